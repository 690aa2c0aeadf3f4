/*
 * Runs a one-way experiment over six projects: it tries every listed metric as an unsupervised
 * risk ranking, keeps the metric with the highest mean of precision, recall, F1 and Popt, and
 * scores that metric with Evaluation.evaluate. timeWise selects the metric on an earlier window
 * and tests on a later one. crossValidation selects and tests on the same fold, and crossProject
 * selects and tests on a whole project. Unsupervised.computeRiskScore writes risk scores into the
 * Change objects, so each evaluate call sees whichever metric was computed last, and the chosen
 * metric must be recomputed after the search loop.
 */
package model;

import domain.Change;
import domain.Result;

import java.util.ArrayList;
import java.util.List;

import process.OutputResults;
import process.ReadData;

public class OneWay {
	/**
	 * Formats to three decimals using the JVM's default locale, so 0.12345 becomes "0.123" and the
	 * decimal separator follows that locale.
	 */
	public static String round(double d){
		return String.format("%.3f", d);
	}
	
	public static void timeWise(double effortLimit){
		double avgMSC = 0, avgF1score = 0, avgPrecision = 0, avgCIR = 0, avgRecall = 0;
		String projects[] = {"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		String[] metrics = new String[]{"NS", "ND", "NF", "Entropy", "LT", "FIX", "NDEV", "AGE", "NUC", "EXP", "REXP", "SEXP"};
		
		for(String project: projects){
			List<Change> changes = ReadData.readProjectChanges(project);
			for(Change change: changes){
				// LT and NUC are scaled by NF in place before grouping, so every window, in both
				// selection and testing, sees the scaled values.
				change.setLT(change.getLT() * change.getNF());
				change.setNUC(change.getNUC() * change.getNF());
			}
			List<List<Change>> groups = ReadData.groupChanges(changes);
			
			List<Result> results = new ArrayList<Result>();
			// Each step trains on groups i-4 and i-3 and tests on groups i and i+1, skipping the
			// two groups between them. With 8 groups, i runs from 4 to 6: i=4 uses groups 0,1 then
			// 4,5, and i=6 uses 2,3 then 6,7. Fewer than 6 groups yields no results.
			for(int i = 4; i < groups.size() - 1; i++){
				List<Change> train = new ArrayList<Change>(), test = new ArrayList<Change>();
				train.addAll(groups.get(i - 4));
				train.addAll(groups.get(i - 3));
				test.addAll(groups.get(i));
				test.addAll(groups.get(i + 1));
				
				// pick the metric that scores best on the training period
				double[] score = new double[metrics.length];
				for(int j = 0; j < metrics.length; j++){
					String metric = metrics[j];
					Unsupervised.computeRiskScore(train, metric);
					Result r = Evaluation.evaluate(train, effortLimit);
					score[j] = (r.getPrecision() + r.getRecall() + r.getF1score() + r.getPopt()) / 4d;
				}
				// The strict > keeps the earliest metric in array order when scores tie.
				int p_id = -1;
				double p = -1;
				for(int j = 0; j < metrics.length; j++){
					if(score[j] > p){
						p = score[j];
						p_id = j;
					}
				}
			    String metric = metrics[p_id];
			    Unsupervised.computeRiskScore(test, metric);
				Result result = Evaluation.evaluate(test, effortLimit);
				results.add(result);
			}
			// Sums the per-project medians; the final line divides each sum by six to average over
			// the projects.
			Result median = Evaluation.getMedian(results);
			avgRecall += median.getRecall();
			avgCIR += median.getCIR();
			avgPrecision += median.getPrecision();
			avgF1score += median.getF1score();
			avgMSC += median.getMSC();
			System.out.println("\n------\n" + project);
			OutputResults.outputMedian(results);
		}
		System.out.println("avgRecall: " + avgRecall / projects.length + ", avgPrecision: " + avgPrecision / projects.length
				+ ", avgF1score: " + avgF1score / projects.length + ", avgCIR: " + avgCIR / projects.length + ", avgMSC: " + avgMSC / projects.length);	
	
	}
	
	public static void crossValidation(double effortLimit){
		String projects[] = {"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		String[] metrics = new String[]{"NS", "ND", "NF", "Entropy", "LT", "FIX", "NDEV", "AGE", "NUC", "EXP", "REXP", "SEXP"};
		int execTime = 10, Fold = 10;
		
		for(String project: projects){
			List<Result> results = new ArrayList<Result>();
			for(int r = 0; r < execTime; r++){
				List<List<Change>> folds = ReadData.readFoldsFromProject(project, Fold, r);
				//feature transformation here
				for(List<Change> changes: folds){
					for(Change change: changes){
						// Only LT is scaled here, unlike timeWise, which also scales NUC.
						change.setLT(change.getLT() * change.getNF());
					}
					
					// Metric selection and the final evaluation both run on this same fold.
					double[] score = new double[metrics.length];
					for(int j = 0; j < metrics.length; j++){
						String metric = metrics[j];
						Unsupervised.computeRiskScore(changes, metric);
						Result result = Evaluation.evaluate(changes, effortLimit);
						score[j] = (result.getPrecision() + result.getRecall() + 
								result.getF1score() + result.getPopt()) / 4d;
					}
					int p_id = -1;
					double p = -1;
					for(int j = 0; j < metrics.length; j++){
						if(score[j] > p){
							p = score[j];
							p_id = j;
						}
					}
					
					String metric = metrics[p_id];
				    Unsupervised.computeRiskScore(changes, metric);
					Result result = Evaluation.evaluate(changes, effortLimit);
					
					results.add(result);
				}
			}
			
			OutputResults.outputMedian(results);
			// Prints the number of collected results, one per fold per run.
			System.out.println(results.size());
			System.out.println();
		}
	}
	
	public static void crossProject(double effortLimit){
		String[] projects = new String[]{"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		String[] metrics = new String[]{"NS", "ND", "NF", "Entropy", "LT", "FIX", "NDEV", "AGE", "NUC", "EXP", "REXP", "SEXP"};
		
		for(String project: projects){
			System.out.println("\n------\n" + project);
			List<Change> changes = ReadData.readProjectChanges(project);
			for(Change change: changes){
				change.setLT(change.getLT() * change.getNF());
			}
			
			double[] score = new double[metrics.length];
			for(int j = 0; j < metrics.length; j++){
				String metric = metrics[j];
				Unsupervised.computeRiskScore(changes, metric);
				Result r = Evaluation.evaluate(changes, effortLimit);
				score[j] = (r.getPrecision() + r.getRecall() + r.getF1score() + r.getPopt()) / 4d;
			}
			int p_id = -1;
			double p = -1;
			for(int j = 0; j < metrics.length; j++){
				if(score[j] > p){
					p = score[j];
					p_id = j;
				}
			}
		    String metric = metrics[p_id];
		    Unsupervised.computeRiskScore(changes, metric);
			Result result = Evaluation.evaluate(changes, effortLimit);
			// Prints the single evaluation of the chosen metric on the whole project.
			System.out.println("median Recall: " + round(result.getRecall()) + ", Precision: " + round(result.getPrecision()) 
					+ ", F1score: " + round(result.getF1score()) + ", CIR: " + round(result.getCIR()) + ", MSC: " + round(result.getMSC())
					+ ", Popt: " + round(result.getPopt()) + ", MCFA: " + round(result.getMCFA()));
			System.out.println("inspected changes: " + round(result.getInspectChange()));
		}
	}

	/**
	 * Runs only the time-wise experiment, with an effort limit of 0.2.
	 */
	public static void main(String args[]){
		OneWay.timeWise(0.2);
	}
}
