/*
 * Runs each experiment with its printed output captured by Capture.out, and checkMedians requires
 * one median line per project, values in [0,1] and no NaN; some tests also bound the mean
 * precision. Unsupervised.computeRiskScore is checked directly on two hand-built changes.
 */
package model;

import static org.junit.Assert.*;

import domain.Change;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import util.Capture;

public class ExperimentsTest {
	static final String[] PROJECTS={"bugzilla","columba","jdt","platform","mozilla","postgres"};

	/**
	 * Checks that each project gets one line of medians with recall and precision in [0,1], and
	 * returns the mean precision of those lines.
	 */
	static double checkMedians(String out,boolean names){
		// The pattern below matches only digits and dots, so a NaN would just go unmatched; this
		// check catches it.
		assertFalse(out,out.contains("NaN"));
		if(names)
			for(String project:PROJECTS)
				assertTrue(project,out.contains(project));
		Matcher m=Pattern.compile("median Recall: ([0-9.]+), Precision: ([0-9.]+)").matcher(out);
		int lines=0;
		double precision=0;
		while(m.find()){
			double r=Double.parseDouble(m.group(1)),p=Double.parseDouble(m.group(2));
			assertTrue(r>=0&&r<=1&&p>=0&&p<=1);
			precision+=p;
			lines++;
		}
		// Requiring six lines first also keeps the mean from being 0/0.
		assertEquals(PROJECTS.length,lines);
		return precision/lines;
	}

	@Test
	public void unsupervisedRanksByOneMetric() throws Exception{
		List<Change> changes=new ArrayList<Change>();
		for(double la:new double[]{3,0}){
			Change change=new Change();
			change.setLA(la);
			change.setDensity(3);
			changes.add(change);
		}
		Unsupervised.computeRiskScore(changes,"LA");
		// LA 3 and 0 give 1/(3+1) and 1/(0+1), so smaller LA scores higher, while Density 3 gives
		// 0.75.
		assertEquals(0.25,changes.get(0).getRiskScore(),1e-9);
		assertEquals(1,changes.get(1).getRiskScore(),1e-9);
		Unsupervised.computeRiskScore(changes,"Density");
		assertEquals(0.75,changes.get(0).getRiskScore(),1e-9);

		checkMedians(Capture.out(()->Unsupervised.timeWise("LT",0.2)),true);
		checkMedians(Capture.out(()->Unsupervised.crossProject("LT",0.2)),true);
		checkMedians(Capture.out(()->Unsupervised.crossValidation("LT",0.2)),true);
	}

	@Test
	public void oneWayPicksTheBestMetric() throws Exception{
		assertTrue(checkMedians(Capture.out(()->OneWay.timeWise(0.2)),true)>0.5);
		checkMedians(Capture.out(()->OneWay.crossProject(0.2)),true);
		// Project names are not required in this output.
		checkMedians(Capture.out(()->OneWay.crossValidation(0.2)),false);
	}

	@Test
	public void supervisedRegressionOnDensity() throws Exception{
		assertTrue(checkMedians(Capture.out(()->Supervised.timeWise(0.2)),true)>0.4);
		checkMedians(Capture.out(()->Supervised.crossProject2(0.2)),true);
		checkMedians(Capture.out(()->Supervised.crossValidation(0.2)),true);
		String out=Capture.out(()->Supervised.crossProject(0.2));
		assertFalse(out,out.contains("NaN"));
		// split drops the trailing empty string, so 42 lines for six projects means seven lines
		// per training project, its header included.
		assertEquals(PROJECTS.length,out.split("Train project").length-1);
		assertEquals(PROJECTS.length*(PROJECTS.length+1),out.split("\n").length);
	}

	@Test
	public void cbsClassifiesWithThresholdBoost() throws Exception{
		assertTrue(checkMedians(Capture.out(()->CBS.timeWise(0.2,0.5)),true)>0.5);
		assertTrue(checkMedians(Capture.out(()->CBS.crossProject(0.2,0.5)),true)>0.5);
		checkMedians(Capture.out(()->CBS.crossValidation(0.2,0.5)),true);
	}
}
