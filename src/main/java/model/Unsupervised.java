/*
 * Scores changes without any training. computeRiskScore turns one chosen change metric into a risk
 * score per change. timeWise, crossProject and crossValidation apply one metric across six
 * projects, evaluate it with Evaluation.evaluate, and print medians and cross-project averages.
 * OneWay also calls computeRiskScore repeatedly to compare metrics, and because the score is
 * stored on each Change, the last call decides what evaluate sees.
 */
package model;

import domain.Change;
import domain.Result;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import process.OutputResults;
import process.ReadData;

public class Unsupervised {
	/**
	 * Orders changes by descending risk score so the riskiest sorts first; equal scores compare as
	 * 0.
	 */
	public static class ChangeComparator implements Comparator<Change>{
		@Override
		public int compare(Change c1, Change c2) {
			if(c1.getRiskScore() > c2.getRiskScore())
				return -1;
			if(c1.getRiskScore() < c2.getRiskScore())
				return 1;
			return 0;
		}
	}
	public static String round(double d){
		return String.format("%.3f", d);
	}
	
	/**
	 * Each if is tested on its own rather than as else-if, but the names differ, so at most one
	 * branch sets the value. An unrecognised name leaves riskScore null and prints a message.
	 */
	public static void computeRiskScore(List<Change> changes, String metric){
		for(Change change: changes){
			Double riskScore = null;
			if(metric.equals("NS")){
				riskScore = change.getNS();
			}
			if(metric.equals("ND")){
				riskScore = change.getND();
			}
			if(metric.equals("NF")){
				riskScore = change.getNF();
			}
			if(metric.equals("Entropy")){
				riskScore = change.getEntropy();
			}
			if(metric.equals("LA")){
				riskScore = change.getLA();
			}
			if(metric.equals("LD")){
				riskScore = change.getLD();
			}

			if(metric.equals("LT")){
				riskScore = change.getLT();
			}
			if(metric.equals("FIX")){
				riskScore = change.getFIX();
			}
			if(metric.equals("NDEV")){
				riskScore = change.getNDEV();
			}
			if(metric.equals("AGE")){
				riskScore = change.getAGE();
			}
			if(metric.equals("NUC")){
				riskScore = change.getNUC();
			}
			if(metric.equals("EXP")){
				riskScore = change.getEXP();
			}
			if(metric.equals("REXP")){
				riskScore = change.getREXP();
			}
			if(metric.equals("SEXP")){
				riskScore = change.getSEXP();
			}
			// Sort uses effort, so after the final transform the smallest changes get the highest
			// scores.
			if(metric.equals("Sort")){
				riskScore = change.getEffort();
			}
			// Density is inverted before the final 1/(v+1), so density 3 gives 1/(1/3+1)=0.75 and
			// density 1 gives 0.5; here higher density means higher risk.
			if(metric.equals("Density")){
				riskScore = (1d / change.getDensity());
			}
			if(riskScore == null)
				System.out.println("wrong metric!!!");
			// smaller metric values give a higher risk score
			riskScore = 1 / (riskScore + 1);
			// As worked values, v=0 gives 1 and v=3 gives 0.25, so the result lies in (0,1] for
			// non-negative v. Any earlier score on the change is overwritten.
			change.setRiskScore(riskScore);
		}
	}
	
	/**
	 * No training window is used: only test groups i and i+1 are scored, with i starting at 4 so
	 * the tested windows match the Supervised and OneWay time-wise runs.
	 */
	public static void timeWise(String metric, double effortLimit){
		double avgPopt = 0, avgMSC = 0, avgF1score = 0, avgPrecision = 0, avgCIR = 0, avgRecall = 0;
		String projects[] = {"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		
		for(String project: projects){
			List<Change> changes = ReadData.readProjectChanges(project);
			// Matches the LT and NUC scaling in OneWay.timeWise.
			for(Change change: changes){
				change.setLT(change.getLT() * change.getNF());
				change.setNUC(change.getNUC() * change.getNF());
			}
			List<List<Change>> groups = ReadData.groupChanges(changes);
			
			List<Result> results = new ArrayList<Result>();
			for(int i = 4; i < groups.size() - 1; i++){
				List<Change> test = new ArrayList<Change>();
				test.addAll(groups.get(i));
				test.addAll(groups.get(i + 1));
				
				computeRiskScore(test, metric);
				
				Result result = Evaluation.evaluate(test, effortLimit);
				results.add(result);
			}
			// Each project contributes its median result, and the closing line divides the sums by
			// six.
			Result median = Evaluation.getMedian(results);
			avgRecall += median.getRecall();
			avgCIR += median.getCIR();
			avgPrecision += median.getPrecision();
			avgF1score += median.getF1score();
			avgMSC += median.getMSC();
			avgPopt += median.getPopt();
			System.out.println("\n------\n" + project);
			OutputResults.outputMedian(results);
		}
		System.out.println("avgRecall: " + avgRecall / projects.length + ", avgPrecision: " + avgPrecision / projects.length
				+ ", avgF1score: " + avgF1score / projects.length + ", avgCIR: " + avgCIR / projects.length + ", avgMSC: " + avgMSC / projects.length
		         + ", avgPopt: " + avgPopt / projects.length);
	}
	
	public static void crossProject(String metric, double effortLimit){
		double avgPopt = 0, avgMSC = 0, avgF1score = 0, avgPrecision = 0, avgCIR = 0, avgRecall = 0;
		String[] projects = {"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		
		for(String project: projects){
			System.out.println("\n------\n" + project);
			List<Change> changes = ReadData.readProjectChanges(project);
			// Only LT is scaled; NUC is left as read.
			for(Change change: changes){
				change.setLT(change.getLT() * change.getNF());
			}
			
			// Each project is scored as a whole with one evaluate call, so the printed "median"
			// values come from that single result.
			computeRiskScore(changes, metric);
			
			Result result = Evaluation.evaluate(changes, effortLimit);
			avgRecall += result.getRecall();
			avgPrecision += result.getPrecision();
			avgF1score += result.getF1score();
			avgCIR += result.getCIR();
			avgMSC += result.getMSC();
			avgPopt += result.getPopt();
			
			System.out.println("median Recall: " + round(result.getRecall()) + ", Precision: " + round(result.getPrecision()) 
					+ ", F1score: " + round(result.getF1score()) + ", CIR: " + round(result.getCIR()) + ", MSC: " + round(result.getMSC())
					+ ", Popt: " + round(result.getPopt()) + ", MCFA: " + round(result.getMCFA()));
			System.out.println("inspected changes: " + round(result.getInspectChange()));
		}
		System.out.println("avgRecall: " + avgRecall / projects.length + ", avgPrecision: " + avgPrecision / projects.length
				+ ", avgF1score: " + avgF1score / projects.length + ", avgCIR: " + avgCIR / projects.length + ", avgMSC: " + avgMSC / projects.length
			    + ", avgPopt: " + avgPopt / projects.length);
	
	}
	
	public static void crossValidation(String metric, double effortLimit){
		String[] projects = new String[]{"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		int execTime = 10, Fold = 10;
		double avgPopt = 0, avgMSC = 0, avgF1score = 0, avgPrecision = 0, avgCIR = 0, avgRecall = 0;
		
		for(String project: projects){
			List<Result> results = new ArrayList<Result>();
			for(int r = 0; r < execTime; r++){
				List<List<Change>> folds = ReadData.readFoldsFromProject(project, Fold, r);
				//feature transformation here
				for(List<Change> changes: folds){
					for(Change change: changes){
						change.setLT(change.getLT() * change.getNF());
					}
					
					computeRiskScore(changes, metric);
					
					Result result = Evaluation.evaluate(changes, effortLimit);
					results.add(result);
				}
			}
			
			// Takes the median over all folds of all ten runs for this project.
			Result median = Evaluation.getMedian(results);
			avgRecall += median.getRecall();
			avgCIR += median.getCIR();
			avgPrecision += median.getPrecision();
			avgF1score += median.getF1score();
			avgMSC += median.getMSC();
			avgPopt += median.getPopt();
			
			System.out.println("\n------\n" + project);
			OutputResults.outputMedian(results);
			System.out.println();
		}
		System.out.println("avgRecall: " + avgRecall / projects.length + ", avgPrecision: " + avgPrecision / projects.length
				+ ", avgF1score: " + avgF1score / projects.length + ", avgCIR: " + avgCIR / projects.length + ", avgMSC: " + avgMSC / projects.length
		         + ", avgPopt: " + avgPopt / projects.length);
	}
	
	public static void main(String args[]){
		// Runs the time-wise experiment with the LT metric and an effort limit of 0.2.
		Unsupervised.timeWise("LT", 0.2);
	}
}
