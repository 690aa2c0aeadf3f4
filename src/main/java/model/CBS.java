/*
 * Runs three experiment setups over six projects: a sliding time window, cross-project training
 * and repeated k-fold cross-validation. Each setup builds Weka Instances through BuildArff, trains
 * a Logistic model, turns the model's first-class probability into a risk score per test change,
 * and passes the scored changes to Evaluation.evaluate. Test Instances are indexed alongside the
 * change list, so instance j must describe change j. Per-project results are printed and their
 * metrics averaged over the six projects.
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
import weka.classifiers.functions.Logistic;
import weka.core.Instances;

public class CBS {
	
	public static String round(double d){
		return String.format("%.3f", d);
	}
	
	/**
	 * For each group index g from 4, trains on groups g-4 and g-3 and tests on groups g and g+1,
	 * leaving the two groups between them out; the bound size-1 keeps g+1 in range. With fewer
	 * than six groups the loop body never runs and getMedian receives an empty list, whose
	 * indexing throws.
	 */
	public static void timeWise(double effortLimit, double threshold) throws Exception{
		double avgRecall=0, avgCIR=0, avgPrecision=0, avgF1score=0, avgMSC=0, avgPopt=0;
		String[] projects = {"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		for(String projectName: projects){
			List<Change> changes;
			List<List<Change>> groups;
			List<Result> results = new ArrayList<Result>();
			changes = ReadData.readProjectChanges(projectName);
			groups = ReadData.groupChanges(changes);
			
			for (int currentGroup=4; currentGroup<groups.size()-1; currentGroup++){
				List<Change> trainChanges = new ArrayList<Change>();
				List<Change> testChanges = new ArrayList<Change>();
				trainChanges.addAll(groups.get(currentGroup-4));
				trainChanges.addAll(groups.get(currentGroup-3));
				testChanges.addAll(groups.get(currentGroup));
				testChanges.addAll(groups.get(currentGroup+1));
				Instances train = BuildArff.buildArffForClassification(trainChanges, "train", currentGroup);
				Instances test = BuildArff.buildArffForClassification(testChanges, "test", -1);
				// The class attribute is taken to be the last one in both sets.
				train.setClassIndex(train.numAttributes()-1);
				test.setClassIndex(test.numAttributes()-1);
					
				Classifier classifier = new Logistic();
				classifier.buildClassifier(train);
				
				for(int j=0; j<testChanges.size(); j++){	
					Change change = testChanges.get(j);
					// Score is p/(effort+1), plus 10 when p reaches the threshold. With threshold
					// 0.5, p=0.6 and effort 9 give 10.06, while p=0.4 gives 0.04; for nonnegative
					// effort p/(effort+1) is at most 1, so every change at or above the threshold
					// ranks before every one below.
					if(classifier.distributionForInstance(test.instance(j))[0] >= threshold)
						change.setRiskScore(classifier.distributionForInstance(test.instance(j))[0]/(change.getEffort()+1) + 10 );
					else
						change.setRiskScore(classifier.distributionForInstance(test.instance(j))[0]/(change.getEffort()+1));
				}
				
				results.add(Evaluation.evaluate(testChanges, effortLimit));
			}		
				
			// The median of the window results represents the project; only six of its metrics
			// enter the averages, and MCFA is left out.
			Result median = Evaluation.getMedian(results);
			avgRecall += median.getRecall();
			avgCIR += median.getCIR();
			avgPrecision += median.getPrecision();
			avgF1score += median.getF1score();
			avgMSC += median.getMSC();
			avgPopt += median.getPopt();
			
			System.out.println("\n------\n" + projectName);
			OutputResults.outputMedian(results);
	
		}
		System.out.println("avgRecall: " + (avgRecall/projects.length) + ", avgPrecision: " + (avgPrecision/projects.length) +
				", avgF1score: " + (avgF1score/projects.length) + ", avgCIR: " + (avgCIR/projects.length) +
				", avgMSC: " + (avgMSC/projects.length) + ", avgPopt: " + (avgPopt/projects.length));
	}
	
	/**
	 * Each project in turn is the test set and the changes of the other five are pooled for
	 * training; one Result per test project, not a median, enters the averages.
	 */
	public static void crossProject(double effortLimit, double threshold) throws Exception{
		double avgRecall=0, avgCIR=0, avgPrecision=0, avgF1score=0, avgMSC=0, avgPopt=0;
		String[] projects = {"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		for(String testProject: projects){//for testing
			System.out.println("---------------------\nTest project: " + testProject);

			List<Change> changes;
			int seed = 0;
			
			changes = new ArrayList<Change>();
			
			for(String trainProject: projects){//for training
				if(!trainProject.equals(testProject)){
					changes.addAll(ReadData.readProjectChanges(trainProject));
				}
			}
			
			Instances train = BuildArff.buildArffForClassification(changes, "ensembleTrain", seed);
			Instances test = BuildArff.buildArffForClassification(ReadData.readProjectChanges(testProject), testProject, -1);
			train.setClassIndex(train.numAttributes()-1);
			test.setClassIndex(test.numAttributes()-1);
			
			Classifier classifier = new Logistic();
			classifier.buildClassifier(train);
				
			// The test project is read again to obtain the Change objects that get scored; index j
			// here must match instance j of the test set built above.
			changes = ReadData.readProjectChanges(testProject);
			for(int j=0; j<changes.size(); j++){
				Change change = changes.get(j);
				if(classifier.distributionForInstance(test.instance(j))[0] >= threshold)
					change.setRiskScore(classifier.distributionForInstance(test.instance(j))[0]/(change.getEffort()+1) + 10);
				else
					change.setRiskScore(classifier.distributionForInstance(test.instance(j))[0]/(change.getEffort()+1));
			}
			
			Result result = Evaluation.evaluate(changes, effortLimit);
			// Labelled median, but prints the single Result of this test project.
			System.out.println("median Recall: " + round(result.getRecall()) + ", Precision: " + round(result.getPrecision()) +
					", F1score: " + round(result.getF1score()) + ", CIR: " + round(result.getCIR()) +
					", MSC: " + round(result.getMSC())  + ", Popt: " + round(result.getPopt()) + ", MCFA: " + round(result.getMCFA()));
			System.out.println("inspected changes: " + round(result.getInspectChange()));
			avgRecall += result.getRecall();
			avgPrecision += result.getPrecision();
			avgF1score += result.getF1score();
			avgCIR += result.getCIR();
			avgMSC += result.getMSC();
			avgPopt += result.getPopt();
		}
		
		System.out.println("avgRecall: " + (avgRecall/projects.length) + ", avgPrecision: " + (avgPrecision/projects.length) +
				", avgF1score: " + (avgF1score/projects.length) + ", avgCIR: " + (avgCIR/projects.length) +
				", avgMSC: " + (avgMSC/projects.length) + ", avgPopt: " + (avgPopt/projects.length));
	}
	
	/**
	 * Repeats fold splitting iterationTime times, passing the repetition index to ReadData; each
	 * fold is tested once against a model trained on all other folds, so with 10 folds over 10
	 * repetitions a project gets 100 results whose median is averaged.
	 */
	public static void crossValidation(double effortLimit, double threshold) throws Exception{
		String[] projects = {"bugzilla", "columba", "jdt", "platform", "mozilla", "postgres"};
		
		int iterationTime = 10;
		int foldNum = 10;
		
		double avgRecall=0, avgCIR=0, avgPrecision=0, avgF1score=0, avgMSC=0, avgPopt=0;
		
		for(String projectName: projects){
			List<Result> results = new ArrayList<Result>();
		
			for (int time = 0; time < iterationTime; time++){
				List<List<Change>> foldChangeList = ReadData.readFoldsFromProject(projectName, foldNum, time);
				for(int i=0; i<foldChangeList.size(); i++){//for testing
					List<Change> testChanges = foldChangeList.get(i);
					List<Change> trainChanges = new ArrayList<Change>();
			
					for(int j=0; j<foldChangeList.size(); j++){//for training
						if(i!=j){
							trainChanges.addAll(foldChangeList.get(j));
						}
					}
			
					Instances train = BuildArff.buildArffForClassification(trainChanges, "train", time);
					Instances test = BuildArff.buildArffForClassification(testChanges, "test", -1);
					train.setClassIndex(train.numAttributes()-1);
					test.setClassIndex(test.numAttributes()-1);
					
					Classifier classifier = new Logistic();
					classifier.buildClassifier(train);
				
					for(int j=0; j<testChanges.size(); j++){
						Change change = testChanges.get(j);
						if(classifier.distributionForInstance(test.instance(j))[0] >= threshold)
							change.setRiskScore(classifier.distributionForInstance(test.instance(j))[0]/(change.getEffort()+1) + 10);
						else
							change.setRiskScore(classifier.distributionForInstance(test.instance(j))[0]/(change.getEffort()+1));
					}
			
					Result result = Evaluation.evaluate(testChanges, effortLimit);
					results.add(result);
				}
			}
			
			Result median = Evaluation.getMedian(results);
			avgRecall += median.getRecall();
			avgCIR += median.getCIR();
			avgPrecision += median.getPrecision();
			avgF1score += median.getF1score();
			avgMSC += median.getMSC();
			avgPopt += median.getPopt();
			
			System.out.println("\n------\n" + projectName);
			OutputResults.outputMedian(results);
			System.out.println();
		}
		
		System.out.println("avgRecall: " + (avgRecall/projects.length) + ", avgPrecision: " + (avgPrecision/projects.length) +
				", avgF1score: " + (avgF1score/projects.length) + ", avgCIR: " + (avgCIR/projects.length) +
				", avgMSC: " + (avgMSC/projects.length) + ", avgPopt: " + (avgPopt/projects.length));
	}

	
	public static void main(String[] args) throws Exception {
		// An effort limit below 1 is read by Evaluation as a fraction of total effort, so 0.2
		// inspects up to 20 percent; 0.5 is the probability threshold for the +10 boost.
		timeWise(0.2, 0.5);
	}
}
