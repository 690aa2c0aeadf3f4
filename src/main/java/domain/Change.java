/*
 * Holds one change's metric values, its defect label, its inspection effort and the risk score
 * given by the models in CBS, and defines the inspection order through compareTo. Evaluation sorts
 * lists of these objects with compareTo and with its own density comparators, then walks them to
 * compute recall, precision, Popt and the other results. getMetric looks up any of the fourteen
 * metric fields by name.
 */
package domain;

import java.util.Date;

public class Change implements Comparable<Change>{
	String transactionID;
	String commitDate;
	/**
	 * Parsed date compared by tmp.SortByDate; the string commitDate is stored separately.
	 */
	Date date;
	double NS;
	double ND;
	double NF;
	double Entropy;
	double LA;
	double LD;
	double LT;
	double FIX;
	double NDEV;
	double AGE;
	double NUC;
	double EXP;
	double REXP;
	double SEXP;
	boolean isDefect;
	/**
	 * CBS sets this to probability/(effort+1), plus 10 when the probability reaches its threshold;
	 * Evaluation stops inspecting at the first change whose score is 0.
	 */
	double riskScore;
	double effort;
	/**
	 * Compared by Evaluation's optimal and worst comparators; compareTo does not read it and
	 * derives its own density from isDefect and effort.
	 */
	double density;

	/**
	 * When both scores are 0, orders by ascending effort; otherwise by descending risk score, then
	 * ascending local density (1/(effort+1) for a defective change, else 0), then descending
	 * effort. A change scored 0 against one scored 0.2 takes the second branch and returns 1, so
	 * unscored changes sort after scored ones.
	 */
	@Override
	public int compareTo(Change change) {
		double density1, density2;
		if(isDefect)
			density1 = 1.0 / (effort + 1);
		else density1 = 0;
		
		if(change.isDefect)
			density2 = 1.0 / (change.effort + 1);
		else density2 = 0;
		
		if(this.riskScore==0 && change.riskScore==0){
			if(this.effort<change.effort)
				return -1;
			else if (this.effort > change.effort)
				return 1;
			else
				return 0;
		}else{
			if(riskScore<change.riskScore)
				return 1;
			else if(riskScore>change.riskScore)
				return -1;
			else if(density1<density2)
				return -1;
			else if(density1>density2)
				return 1;
			else if(this.effort<change.effort)
				return 1;
			else if (this.effort > change.effort)
				return -1;
			else
				return 0;
		}
	}
	
	/**
	 * Matches names case-sensitively; any unknown name returns -1, and a null name throws
	 * NullPointerException from equals.
	 */
	public double getMetric(String metric){
		if(metric.equals("NS"))
			return this.getNS();
		else if(metric.equals("ND"))
			return this.getND();
		else if(metric.equals("NF"))
			return this.getNF();
		else if(metric.equals("Entropy"))
			return this.getEntropy();
		else if(metric.equals("LA"))
			return this.getLA();
		else if(metric.equals("LD"))
			return this.getLD();
		else if(metric.equals("LT"))
			return this.getLT();
		else if(metric.equals("FIX"))
			return this.getFIX();
		else if(metric.equals("NDEV"))
			return this.getNDEV();
		else if(metric.equals("AGE"))
			return this.getAGE();
		else if(metric.equals("NUC"))
			return this.getNUC();
		else if(metric.equals("EXP"))
			return this.getEXP();
		else if(metric.equals("REXP"))
			return this.getREXP();
		else if(metric.equals("SEXP"))
			return this.getSEXP();
		else
			return -1;
	}
	
	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getCommitDate() {
		return commitDate;
	}

	public void setCommitDate(String commitDate) {
		this.commitDate = commitDate;
	}

	public double getNS() {
		return NS;
	}

	public void setNS(double nS) {
		NS = nS;
	}

	public double getND() {
		return ND;
	}

	public void setND(double nD) {
		ND = nD;
	}

	public double getNF() {
		return NF;
	}

	public void setNF(double nF) {
		NF = nF;
	}

	public double getEntropy() {
		return Entropy;
	}

	public void setEntropy(double entropy) {
		Entropy = entropy;
	}

	public double getLA() {
		return LA;
	}

	public void setLA(double lA) {
		LA = lA;
	}

	public double getLD() {
		return LD;
	}

	public void setLD(double lD) {
		LD = lD;
	}

	public double getLT() {
		return LT;
	}

	public void setLT(double lT) {
		LT = lT;
	}

	public double getFIX() {
		return FIX;
	}

	public void setFIX(double fIX) {
		FIX = fIX;
	}

	public double getNDEV() {
		return NDEV;
	}

	public void setNDEV(double nDEV) {
		NDEV = nDEV;
	}

	public double getAGE() {
		return AGE;
	}

	public void setAGE(double aGE) {
		AGE = aGE;
	}

	public double getNUC() {
		return NUC;
	}

	public void setNUC(double nUC) {
		NUC = nUC;
	}

	public double getEXP() {
		return EXP;
	}

	public void setEXP(double eXP) {
		EXP = eXP;
	}

	public double getREXP() {
		return REXP;
	}

	public void setREXP(double rEXP) {
		REXP = rEXP;
	}

	public double getSEXP() {
		return SEXP;
	}

	public void setSEXP(double sEXP) {
		SEXP = sEXP;
	}

	public boolean isDefect() {
		return isDefect;
	}

	public void setDefect(boolean isDefect) {
		this.isDefect = isDefect;
	}

	public double getRiskScore() {
		return riskScore;
	}

	public void setRiskScore(double riskScore) {
		this.riskScore = riskScore;
	}

	public double getEffort() {
		return effort;
	}

	public void setEffort(double effort) {
		this.effort = effort;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public double getDensity() {
		return density;
	}

	public void setDensity(double density) {
		this.density = density;
	}
}
