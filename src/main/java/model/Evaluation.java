/*
 * Scores a ranked list of changes under an effort budget. evaluate sorts copies of the list three
 * ways, worst, optimal and by Change.compareTo, measures each with getArea to derive Popt, then
 * walks the predicted order to count inspected changes and defects. getMedian combines many
 * results into one.
 */
package model;

import domain.Change;
import domain.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Evaluation {
	//Comparators
	public static class OptimalComparator implements Comparator<Change> {
		/**
		 * Descending density, giving the order whose area serves as the upper reference for Popt.
		 */
		public int compare(Change c0, Change c1) {
			if(c0.getDensity() > c1.getDensity())
				return -1;
			else if(c0.getDensity() < c1.getDensity())
				return 1;
			else return 0;
		}
	}

	public static class WorstComparator implements Comparator<Change> {
		public int compare(Change c0, Change c1) {
			if(c0.getDensity() > c1.getDensity())
				return 1;
			else if(c0.getDensity() < c1.getDensity())
				return -1;
			else return 0;
		}
	}

	/**
	 * Trapezoid area under cumulative recall plotted against cumulative effort fraction, in list
	 * order. Efforts 1 and 3 with only the first defective give 0.125 + 0.75 = 0.875. With no
	 * defective changes recall is 0/0 and the area is NaN.
	 */
	public static double getArea(List<Change> changes) {
		double area = 0.0;
		double newRecall = 0.0;
		double oldRecall = 0.0;
		double totEffort = 0.0;
		double totDefects = 0.0;
		double curDefects = 0.0;

		for(Change change: changes){
			totEffort += change.getEffort();
			if(change.isDefect())
				totDefects++;
		}

		double h;
		for (Change change : changes){
			if(change.isDefect())
				curDefects++;
			newRecall = curDefects / totDefects;
			h = change.getEffort() / totEffort;
			area += (oldRecall + newRecall) * h * 0.5;
			oldRecall = newRecall;
		}

		return area;
	}

	public static List<Double> getPoptDetail(List<Change> changes) {
		double newRecall = 0.0;

		double totEffort = 0.0;
		double totDefects = 0.0;
		double curDefects = 0.0;

		for(Change change: changes){
			totEffort += change.getEffort();
			if(change.isDefect())
				totDefects++;
		}

		List<Double> yList = new ArrayList<Double>();//recall reached at each percent of total effort
		int x = 1;

		double curEffort = 0.0;

		int p;
		for (Change change : changes){
			if(change.isDefect())
				curDefects++;
			newRecall = curDefects / totDefects;

			curEffort += change.getEffort();
			// p is the floor of the effort percent spent so far; the current recall is appended
			// once for each whole percent from x up to p, so a change taking effort from 0 to 30
			// percent adds 30 entries.
			p = (int) (curEffort / totEffort * 100);
			if(p >= x){
				for (; x <= p; ++x)
					yList.add(newRecall);
			}        
		}

		return yList;
	}

	//do the evaluation, return a result
	public static Result evaluate(List<Change> changes, double effortLimit){  
		// Sorting copies leaves the caller's list order untouched, though the Change objects are
		// shared.
		List<Change> tmp = new ArrayList<Change>();
		tmp.addAll(changes);
		Collections.sort(tmp, new WorstComparator());
		double worstArea = getArea(tmp);
		tmp.clear();
		tmp.addAll(changes);
		Collections.sort(tmp, new OptimalComparator());
		double optimalArea = getArea(tmp);
		tmp.clear();
		
		Result result = new Result();
		result.setMSC(0);

		double inspectDefect = 0.0;//true positives
		double inspectChange = 0.0;
		double sumLOC = 0.0;
		double curLOC = 0.0;
		double sumDefect = 0.0;

		//Calculate current Effort Limit
		for (Change change: changes){
			sumLOC += change.getEffort();

			if (change.isDefect())
				sumDefect++;
		}
		
		// A limit below 1 is a fraction of total effort, 0.2 of 500 giving 100; a limit of 1 or
		// more is an absolute effort.
		if(effortLimit<1)
			effortLimit = sumLOC * effortLimit;
		
		tmp = new ArrayList<Change>();
		tmp.addAll(changes);
		Collections.sort(tmp);
		double predictionArea = getArea(tmp);
		
		// Optimal area 0.9, worst 0.3 and predicted 0.7 give 1 - 0.2/0.6 = 0.667.
		double Popt = 1 - (optimalArea - predictionArea) / (optimalArea - worstArea);
		
		double MCFA = 0;
		result.setMCFA(MCFA);
		
		//calculate metrics
		result.setMSC(-1);//no defective change found yet
		for (Change change: tmp){
			if(change.getRiskScore()==0)//changes without a risk score are not inspected
				break;
			
			curLOC += change.getEffort();
			inspectChange++;
			
			if(change.isDefect()){
				MCFA = 0;
				inspectDefect++;
				if(inspectDefect == 1)
					result.setMSC(inspectChange-1);
			}
			else{
				MCFA ++;
				result.setMCFA(Math.max(MCFA, result.getMCFA()));
			}
			
			// Checked after counting, so the change that crosses the limit is still inspected.
			if(curLOC >= effortLimit)
				break;
		}
		
		// With no defective change inspected, MSC counts every inspected change.
		if(result.getMSC()==-1)
			result.setMSC(inspectChange);
		
		// Zero inspected changes make precision 0/0, and the F1 check below then sees NaN rather
		// than 0.
		result.setPrecision(inspectDefect/inspectChange);
		result.setRecall(inspectDefect/sumDefect);
		result.setCIR(inspectChange/changes.size());
		
		if((result.getRecall() + result.getPrecision())==0)
			result.setF1score(0);
		else
			result.setF1score(2*result.getRecall()*result.getPrecision()/(result.getRecall() + result.getPrecision()));
		
		result.setPopt(Popt);
		
		result.setPoptDetail(getPoptDetail(tmp));
		result.setInspectChange(inspectChange);
		return result;
	}

	//median of each metric over all results
	public static Result getMedian(List<Result> results){
		Result median = new Result();
		List<Double> tmp = new ArrayList<Double>();
		
		for (Result result: results)
			tmp.add(result.getRecall());
		Collections.sort(tmp);
		// Averages indices size/2 and (size-1)/2: for 5 values both are 2, for 4 they are 2 and 1;
		// an empty list throws.
		median.setRecall((tmp.get(tmp.size() / 2) + tmp.get((tmp.size()-1)/2))/2);
		
		tmp.clear();
		for (Result result: results)
			tmp.add(result.getPrecision());
		Collections.sort(tmp);
		median.setPrecision((tmp.get(tmp.size() / 2) + tmp.get((tmp.size()-1)/2))/2);
		
		tmp.clear();
		for (Result result: results)
			tmp.add(result.getF1score());
		Collections.sort(tmp);
		median.setF1score((tmp.get(tmp.size() / 2) + tmp.get((tmp.size()-1)/2))/2);
		
		tmp.clear();
		for (Result result: results)
			tmp.add(result.getCIR());
		Collections.sort(tmp);
		median.setCIR((tmp.get(tmp.size() / 2) + tmp.get((tmp.size()-1)/2))/2);
		
		tmp.clear();
		for (Result result: results)
			tmp.add(result.getMSC());
		Collections.sort(tmp);
		median.setMSC((tmp.get(tmp.size() / 2) + tmp.get((tmp.size()-1)/2))/2);
		
		tmp.clear();
		for (Result result: results)
			tmp.add(result.getPopt());
		Collections.sort(tmp);
		median.setPopt((tmp.get(tmp.size() / 2) + tmp.get((tmp.size()-1)/2))/2);
		
		tmp.clear();
		for (Result result: results)
			tmp.add(result.getMCFA());
		Collections.sort(tmp);
		median.setMCFA((tmp.get(tmp.size() / 2) + tmp.get((tmp.size()-1)/2))/2);
		
		
		tmp.clear();//keep the Popt curve of the result closest to the median recall
		double min = 100000;
		for (Result result: results){
			// Strict comparison keeps the first result among ties.
			if(Math.abs(result.getRecall()-median.getRecall())<min){
				min = Math.abs(result.getRecall()-median.getRecall());
				median.setPoptDetail(result.getPoptDetail());
			}
		}
		
		for (Result result: results)
			tmp.add(result.getInspectChange());
		Collections.sort(tmp);
		median.setInspectChange((tmp.get(tmp.size() / 2) + tmp.get((tmp.size()-1)/2))/2);
		tmp.clear();
		
		return median;
	}
}
