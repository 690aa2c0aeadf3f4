/*
 * Holds the evaluation metrics of one test run as filled in by Evaluation.evaluate and
 * Evaluation.getMedian; ordering compares recall only.
 */
package domain;

import java.util.List;

public class Result implements Comparable<Result>{
	double recall;
	double CIR;//change inspection rate
	
	double precision;
	double f1score;
	double MSC;//changes inspected before the first defective one
	double Popt;
	double MCFA;//measure Max # of continuous clean changes
	
	/**
	 * Recall reached at each whole percent of total effort, index k holding the value at k+1
	 * percent.
	 */
	List<Double> PoptDetail;
	/**
	 * Count of changes inspected before the effort limit or a zero risk score ended the walk.
	 */
	double inspectChange;
	
	
	/**
	 * Ascending by recall; results with equal recall compare as 0 whatever their other metrics.
	 */
	public int compareTo(Result result) {
		if(this.recall<result.recall)
			return -1;
		else if (this.recall > result.recall)
			return 1;
		else
			return 0;
	}

	public double getRecall() {
		return recall;
	}

	public void setRecall(double recall) {
		this.recall = recall;
	}

	public double getCIR() {
		return CIR;
	}

	public void setCIR(double cIR) {
		CIR = cIR;
	}

	public double getPrecision() {
		return precision;
	}

	public void setPrecision(double precision) {
		this.precision = precision;
	}

	public double getF1score() {
		return f1score;
	}

	public void setF1score(double f1score) {
		this.f1score = f1score;
	}

	public double getMSC() {
		return MSC;
	}

	public void setMSC(double mSC) {
		MSC = mSC;
	}

	public double getPopt() {
		return Popt;
	}

	public void setPopt(double popt) {
		Popt = popt;
	}

	public List<Double> getPoptDetail() {
		return PoptDetail;
	}

	public void setPoptDetail(List<Double> poptDetail) {
		PoptDetail = poptDetail;
	}

	public double getInspectChange() {
		return inspectChange;
	}

	public void setInspectChange(double inspectChange) {
		this.inspectChange = inspectChange;
	}

	public double getMCFA() {
		return MCFA;
	}

	public void setMCFA(double mCFA) {
		MCFA = mCFA;
	}
}
