/*
 * Trains a Weka LinearRegression on changes converted to Instances by BuildArff.buildArffForEALR,
 * predicts a value for each test change, stores it as that change's risk score and passes the list
 * to Evaluation.evaluate. crossProject pairs each project with every other project, and
 * crossProject2 trains on the other five pooled together. timeWise slides a window over grouped
 * changes, and crossValidation leaves out one fold at a time. In every method the class attribute
 * is the last one, test data is built with -1 as its third argument, and test instances are
 * matched to changes by position.
 */
package model;

import domain.Change;
import domain.Result;

import java.util.ArrayList;
import java.util.List;

import process.BuildArff;
import process.OutputResults;
import process.ReadData;

import weka.classifiers.Classifier;
import weka.classifiers.functions.LinearRegression;
import weka.core.Instances;

public class Supervised {
	public static String round(double d){
		return String.format("%.3f", d);
	}
	
	public static void crossProject(double effortLimit) throws Exception{
		String[] projects = new String[]{"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		
		for(String train: projects){
			System.out.println("---------------------\nTrain project: " + train);
			// The seed increases with each test project, so the five pairs for one training
			// project get seeds 0 through 4; it restarts for each training project.
			int seed = 0;
			for(String test: projects){
				if(test.equals(train))
					continue;
				
				Instances trIns = BuildArff.buildArffForEALR(ReadData.readProjectChanges(train), train, seed ++);
				Instances teIns = BuildArff.buildArffForEALR(ReadData.readProjectChanges(test), test, -1);
				// Weka needs the class index set before building or classifying, and here the last
				// attribute is the target.
				trIns.setClassIndex(trIns.numAttributes() - 1);
				teIns.setClassIndex(teIns.numAttributes() - 1);
				
				Classifier classifier = new LinearRegression();
				classifier.buildClassifier(trIns);
				
				// The test project is read again. changes.get(i) is assumed to match
				// teIns.instance(i), so BuildArff must produce one instance per change in input
				// order.
				List<Change> changes = ReadData.readProjectChanges(test);
				for(int i = 0; i < changes.size(); i++){
					Change change = changes.get(i);
					// The regression output, not a class label, becomes the change's risk score
					// for evaluate.
					double riskScore = classifier.classifyInstance(teIns.instance(i));
					change.setRiskScore(riskScore);
				}
				Result result = Evaluation.evaluate(changes, effortLimit);
				System.out.println(result.getRecall() + " " + result.getPrecision() + " " + result.getF1score() + " "
						+ result.getCIR() + " " + result.getMSC());
			}
		}
	}
	
	public static void crossProject2(double effortLimit) throws Exception{
		String[] projects = new String[]{"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		
		for(String test: projects){
			System.out.println("---------------------\nTest project: " + test);
			int seed = 0;

			// Training data pools all projects except the test one, in array order, under the name
			// ensembleTrain with a fixed seed of 0.
			List<Change> changes = new ArrayList<Change>();
			for(String train: projects){
				if(train.equals(test))
					continue;
				changes.addAll(ReadData.readProjectChanges(train));
			}
			Instances trIns = BuildArff.buildArffForEALR(changes, "ensembleTrain", seed);
			Instances teIns = BuildArff.buildArffForEALR(ReadData.readProjectChanges(test), test, -1);
			
			trIns.setClassIndex(trIns.numAttributes() - 1);
			teIns.setClassIndex(teIns.numAttributes() - 1);
			Classifier classifier = new LinearRegression();
			classifier.buildClassifier(trIns);
				
			// changes is replaced by a fresh read of the test project, so the scores attach to the
			// test changes and not to the pooled training ones.
			changes = ReadData.readProjectChanges(test);
			for(int i = 0; i < changes.size(); i++){
				Change change = changes.get(i);
				double riskScore = classifier.classifyInstance(teIns.instance(i));
				change.setRiskScore(riskScore);
			}
			Result result = Evaluation.evaluate(changes, effortLimit);
			System.out.println("median Recall: " + round(result.getRecall()) + ", Precision: " + round(result.getPrecision()) 
					+ ", F1score: " + round(result.getF1score()) + ", CIR: " + round(result.getCIR()) + ", MSC: " + round(result.getMSC())
					+ ", Popt: " + round(result.getPopt()) + ", MCFA: " + round(result.getMCFA()));
			System.out.println("inspected changes: " + round(result.getInspectChange()));
		}
	}
	
	public static void timeWise(double effortLimit) throws Exception{
		String[] projects = new String[]{"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		
		for(String project: projects){
			List<Change> changes = ReadData.readProjectChanges(project);
 			// Unlike OneWay and Unsupervised, no LT or NUC scaling is applied before the instances
 			// are built.
 			List<List<Change>> groups = ReadData.groupChanges(changes);
			
			List<Result> results = new ArrayList<Result>();
			// Uses the same window as OneWay.timeWise: train on groups i-4 and i-3, test on groups
			// i and i+1. The loop index i also serves as the training seed.
			for(int i = 4; i < groups.size() - 1; i++){
				List<Change> train = new ArrayList<Change>(), test = new ArrayList<Change>();
				train.addAll(groups.get(i - 4));
				train.addAll(groups.get(i - 3));
				test.addAll(groups.get(i));
				test.addAll(groups.get(i + 1));
				
				Instances trIns = BuildArff.buildArffForEALR(train, "train", i);
				Instances teIns = BuildArff.buildArffForEALR(test, "test", -1);
				
				trIns.setClassIndex(trIns.numAttributes() - 1);
				teIns.setClassIndex(teIns.numAttributes() - 1);
				Classifier classifier = new LinearRegression();
				classifier.buildClassifier(trIns);
					
				for(int j = 0; j < test.size(); j++){
					Change change = test.get(j);
					double riskScore = classifier.classifyInstance(teIns.instance(j));
					change.setRiskScore(riskScore);
				}
				Result result = Evaluation.evaluate(test, effortLimit);
				results.add(result);
			}
			System.out.println("\n------\n" + project);
			OutputResults.outputMedian(results);
		}
	}

	public static void crossValidation(double effortLimit) throws Exception{
		String projects[] = {"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		int execTime = 10, Fold = 10;
		
		for(String project: projects){
			List<Result> results = new ArrayList<Result>();
			for(int r = 0; r < execTime; r++){
				List<List<Change>> folds = ReadData.readFoldsFromProject(project, Fold, r);
				// Each fold serves once as test data while the remaining folds form the training
				// set. The run number r doubles as the training seed.
				for(int i = 0; i < folds.size(); i++){
					List<Change> test = folds.get(i);
					List<Change> train = new ArrayList<Change>();
					for(int j = 0; j < folds.size(); j++){
						if(i == j)
							continue;
						train.addAll(folds.get(j));
					}
					Instances trIns = BuildArff.buildArffForEALR(train, "train", r);
					Instances teIns = BuildArff.buildArffForEALR(test, "test", -1);
					
					trIns.setClassIndex(trIns.numAttributes() - 1);
					teIns.setClassIndex(teIns.numAttributes() - 1);
					Classifier classifier = new LinearRegression();
					classifier.buildClassifier(trIns);
						
					for(int j = 0; j < test.size(); j++){
						Change change = test.get(j);
						double riskScore = classifier.classifyInstance(teIns.instance(j));
						change.setRiskScore(riskScore);
					}
					
					Result result = Evaluation.evaluate(test, effortLimit);
					results.add(result);
				}
			}
			
			System.out.println("\n------\n" + project);
			OutputResults.outputMedian(results);
			
			System.out.println();
		}
	}
	
	/**
	 * Runs only the time-wise experiment, with an effort limit of 0.2.
	 */
	public static void main(String args[]) throws Exception{
		Supervised.timeWise(0.2);
	}
}
