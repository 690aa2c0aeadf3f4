/*
 * Tests data preparation on bundled project data: ReadData parses changes, derives effort and
 * density, groups by month, drops outliers and builds folds; BuildArff makes Weka instances and
 * resamples; OutputResults formats Result lists; small main programs are captured and matched
 * against ReadData counts.
 */
package process;

import static org.junit.Assert.*;

import domain.Change;
import domain.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import util.Capture;

import weka.core.Instances;

public class ProcessTest {
	/**
	 * Base-2 log of x+1, the transform EALR attributes should carry.
	 */
	static double log2(double x){
		return Math.log(x+1)/Math.log(2);
	}

	@Test
	public void readChanges(){
		List<Change> changes=ReadData.readProjectChanges("jdt");
		assertEquals(78,changes.size());
		// line 1: LA 261, LD 56, LT 223, NF 9, defect
		assertEquals("141a44",changes.get(0).getTransactionID());
		// Effort is (LA+LD)*LT*NF/2, here (261+56)*223*9/2.
		assertEquals(317*223*9/2.0,changes.get(0).getEffort(),1e-9);
		assertEquals(1/(317*223*9/2.0+1),changes.get(0).getDensity(),1e-15);
		// line 3: LA and LD 0
		assertEquals(0,changes.get(2).getEffort(),0);
		// line 34: LT 0 counts LT*NF as 1, defect
		assertEquals(35.5,changes.get(33).getEffort(),1e-9);
		// Effort 35.5 is 71*1/2, so LA+LD is 71 there.
		assertEquals(1/36.5,changes.get(33).getDensity(),1e-12);
		assertFalse(changes.get(8).isDefect());
		assertEquals(0,changes.get(8).getDensity(),0);

		List<List<Change>> groups=ReadData.groupChanges(changes);
		assertEquals(8,groups.size());
		int n=0;
		for(int i=0;i<groups.size();i++){
			for(Change change:groups.get(i)){
				// Every change shares its group's month and year, and group starts rise strictly,
				// so groups are distinct months in date order.
				assertEquals(groups.get(i).get(0).getDate().getMonth(),change.getDate().getMonth());
				assertEquals(groups.get(i).get(0).getDate().getYear(),change.getDate().getYear());
			}
			if(i>0)
				assertTrue(groups.get(i-1).get(0).getDate().before(groups.get(i).get(0).getDate()));
			n+=groups.get(i).size();
		}
		// Sizes add to 78, so grouping drops no change.
		assertEquals(78,n);

		List<Change> kept=ReadData.deleteOutliers(changes);
		int small=0;
		for(Change change:changes)
			if(change.getEffort()<=400) small++;
		// Matching the count and checking each kept change means exactly efforts up to 400 are
		// kept.
		assertEquals(small,kept.size());
		for(Change change:kept)
			assertTrue(change.getEffort()<=400);

		List<List<Change>> folds=ReadData.readFoldsFromProject("jdt",10,3);
		assertEquals(10,folds.size());
		assertEquals(8,folds.get(0).size());
		assertEquals(6,folds.get(9).size());
		Set<String> ids=new HashSet<String>();
		for(List<Change> fold:folds)
			for(Change change:fold)
				ids.add(change.getTransactionID());
		assertEquals(78,ids.size());
		// The same arguments must give the same folds.
		assertEquals(folds.get(4).get(0).getTransactionID(),
				ReadData.readFoldsFromProject("jdt",10,3).get(4).get(0).getTransactionID());
	}

	@Test
	public void buildArff() throws Exception{
		List<Change> changes=ReadData.readProjectChanges("jdt");
		Change first=changes.get(0);
		Instances ealr=BuildArff.buildArffForEALR(changes,"jdt",-1);
		assertEquals(78,ealr.numInstances());
		// NS and SEXP are log-transformed, FIX is kept raw, and density is attribute 10.
		assertEquals(11,ealr.numAttributes());
		assertEquals(log2(first.getNS()),ealr.instance(0).value(0),1e-9);
		assertEquals(log2(first.getSEXP()),ealr.instance(0).value(9),1e-9);
		assertEquals(first.getFIX(),ealr.instance(0).value(4),0);
		assertEquals(first.getDensity(),ealr.instance(0).value(10),1e-12);

		Instances cls=BuildArff.buildArffForClassification(changes,"jdt",-1);
		// The first change, a defect, takes class index 0; the second is labelled clean.
		assertEquals(0,cls.instance(0).value(10),0);
		assertEquals("clean",cls.attribute(10).value((int)cls.instance(1).value(10)));
		// undersampled to 31 defects and 31 of the 47 clean changes
		assertEquals(62,BuildArff.buildArffForClassification(changes,"jdt",1).numInstances());

		List<Change> under=BuildArff.underSampling(changes,1);
		assertEquals(62,under.size());
		int defects=0;
		for(Change change:under)
			if(change.isDefect()) defects++;
		assertEquals(31,defects);
		// Repeated calls give the same sample, and a single change yields none.
		assertEquals(under,BuildArff.underSampling(changes,1));
		assertTrue(BuildArff.underSampling(changes.subList(0,1),1).isEmpty());

		// 47 clean and 31 defect changes give 47 + 1*31
		List<Change> over=BuildArff.overSampling(changes,1);
		assertEquals(78,over.size());
		assertEquals(over,BuildArff.overSampling(changes,1));
	}

	@Test
	public void outputResults() throws Exception{
		List<Result> results=new ArrayList<Result>();
		for(double recall:new double[]{0.25,0.5}){
			Result r=new Result();
			r.setRecall(recall);
			r.setPrecision(1);
			r.setPoptDetail(Arrays.asList(recall));
			results.add(r);
		}
		String out=Capture.out(()->OutputResults.outputMedian(results));
		// Median of 0.25 and 0.5 is 0.375, three decimals; F1 was never set.
		assertTrue(out,out.startsWith("median Recall: 0.375, Precision: 1.000, F1score: 0.000"));
		assertTrue(out,out.contains("inspected changes: 0.000"));
		assertTrue(out,out.trim().endsWith("[0.25]"));
		// The chosen field of each run in run order, in parentheses.
		assertEquals("(0.250,0.500)",Capture.out(()->OutputResults.outputAllRuns(results,"recall")).trim());
	}

	@Test
	public void smallPrograms() throws Exception{
		String[] lines=Capture.out(()->ReadData.main(null)).split("\n");
		assertEquals("38.0 77 "+38.0/77,lines[0]);
		assertEquals(78,lines.length);
		assertEquals(String.valueOf(ReadData.readProjectChanges("bugzilla").get(5).getEffort()),lines[6]);

		int zero=0;
		for(String project:new String[]{"bugzilla","columba","jdt","platform","mozilla","postgres"})
			for(Change change:ReadData.readProjectChanges(project))
				if(change.getEffort()==0) zero++;
		// Statistics prints as many lines as there are zero-effort changes in the six projects.
		assertEquals(zero,Capture.out(()->Statistics.main(null)).split("\n").length);

		String header=Capture.out(()->main.tmp.main(null));
		// The header lists columns 1 to 100 after an empty first cell.
		assertTrue(header.startsWith(",1,2,3,"));
		assertTrue(header.endsWith(",99,100"));
	}
}
