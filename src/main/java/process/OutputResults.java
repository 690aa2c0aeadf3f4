/*
 * Prints evaluation results to standard output, either the median Result's metrics or one chosen
 * metric across all runs, each rounded to three decimals.
 */
package process;

import domain.Result;

import java.util.List;

import model.Evaluation;

public class OutputResults {
	/**
	 * Uses the default locale, so the decimal separator follows it.
	 */
	public static String round(double d) {
		return String.format("%.3f",d);
	}
	
	public static void outputMedian(List<Result> results){
		Result median=Evaluation.getMedian(results);
		System.out.println("median Recall: "+round(median.getRecall())+
				", Precision: "+round(median.getPrecision())+", F1score: "+round(median.getF1score())+
				", CIR: "+round(median.getCIR())+
				", MSC: "+round(median.getMSC())+
				", Popt: "+round(median.getPopt())+
				", MCFA: "+round(median.getMCFA()));
		System.out.println("inspected changes: "+round(median.getInspectChange()));
		System.out.println(median.getPoptDetail());
	}
	
	/**
	 * Prints a list such as (0.512,0.480); eval must exactly match one of the six names, otherwise
	 * only the commas appear.
	 */
	public static void outputAllRuns(List<Result> results,String eval){
		System.out.print("(");
		for(int i=0;i<results.size();i++){
			Result result=results.get(i);
			if(i>0) System.out.print(",");
			if(eval.equals("recall")) System.out.print(round(result.getRecall()));
			if(eval.equals("precision")) System.out.print(round(result.getPrecision()));
			if(eval.equals("f1score")) System.out.print(round(result.getF1score()));
			if(eval.equals("CIR")) System.out.print(round(result.getCIR()));
			if(eval.equals("MSC")) System.out.print(round(result.getMSC()));
			if(eval.equals("Popt")) System.out.print(round(result.getPopt()));
		}
		System.out.println(")");		
	}
	
	public static void main(String[] args){
		
	}
}
