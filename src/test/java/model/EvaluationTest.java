/*
 * Tests Evaluation on hand-built changes with fixed risk scores: evaluate is checked against
 * values traced by hand, getMedian on odd and even run counts, and Collections.sort on the
 * inspection order Change defines.
 */
package model;

import static org.junit.Assert.*;

import domain.Change;
import domain.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EvaluationTest {
	/**
	 * Density follows the rule ProcessTest expects from ReadData, 1/(effort+1) for a defect and 0
	 * for a clean change.
	 */
	static Change change(double effort,boolean defect,double score){
		Change change=new Change();
		change.setEffort(effort);
		change.setDefect(defect);
		change.setDensity(defect?1.0/(effort+1):0);
		change.setRiskScore(score);
		return change;
	}

	/**
	 * Total effort 10; the last change has no score and is never inspected.
	 */
	static List<Change> sample(){
		return Arrays.asList(change(3,false,0.8),change(4,false,0),change(1,true,0.9),change(2,true,0.7));
	}

	@Test
	public void evaluateRankedList(){
		// Limit is 0.5 of total effort 10, i.e. 5; by score the efforts are 1 (defect), 3 (clean),
		// 2 (defect), adding up to 1, 4, 6.
		Result r=Evaluation.evaluate(sample(),0.5);
		// inspects 1, 3 and then 2, which crosses the limit of 5 and is still counted
		assertEquals(1,r.getRecall(),1e-9);
		assertEquals(2.0/3,r.getPrecision(),1e-9);
		// F1 = 2*(2/3)*1/(2/3+1) = 0.8.
		assertEquals(0.8,r.getF1score(),1e-9);
		assertEquals(0.75,r.getCIR(),1e-9);
		assertEquals(3,r.getInspectChange(),1e-9);
		assertEquals(0,r.getMSC(),1e-9);
		assertEquals(1,r.getMCFA(),1e-9);
		assertEquals(0.8,r.getPopt(),1e-9);
		List<Double> detail=r.getPoptDetail();
		assertEquals(100,detail.size());
		assertEquals(0.5,detail.get(39),1e-9);
		assertEquals(1,detail.get(40),1e-9);

		// 0.4 of the total effort stops after the second change
		r=Evaluation.evaluate(sample(),0.4);
		// Limit 4 is reached exactly by efforts 1 and 3, which find one of the two defects.
		assertEquals(0.5,r.getRecall(),1e-9);
		assertEquals(2,r.getInspectChange(),1e-9);
		// 1 is an absolute effort, not the whole
		r=Evaluation.evaluate(sample(),1);
		assertEquals(1,r.getInspectChange(),1e-9);
		assertEquals(1,r.getPrecision(),1e-9);
	}

	@Test
	public void noDefectInspected(){
		List<Change> changes=new ArrayList<Change>(sample());
		changes.set(0,change(3,false,1));
		// The clean change now scores highest and its effort 3 uses the whole limit, so F1 must
		// come out 0 with both precision and recall at 0.
		Result r=Evaluation.evaluate(changes,3);
		assertEquals(1,r.getInspectChange(),1e-9);
		assertEquals(0,r.getRecall(),1e-9);
		assertEquals(0,r.getF1score(),1e-9);
		assertEquals(1,r.getMSC(),1e-9);
		assertEquals(1,r.getMCFA(),1e-9);
	}

	@Test
	public void medianOfRuns(){
		List<Result> results=new ArrayList<Result>();
		for(double recall:new double[]{0.1,0.5,0.3}){
			Result r=new Result();
			r.setRecall(recall);
			r.setPoptDetail(Arrays.asList(recall));
			results.add(r);
		}
		Result median=Evaluation.getMedian(results);
		// Median of 0.1, 0.5, 0.3 is 0.3; the PoptDetail entry is combined the same way.
		assertEquals(0.3,median.getRecall(),1e-9);
		assertEquals(Arrays.asList(0.3),median.getPoptDetail());
		Result r=new Result();
		r.setRecall(0.9);
		results.add(r);
		// Four runs make the count even, so the middle values 0.3 and 0.5 are averaged.
		assertEquals(0.4,Evaluation.getMedian(results).getRecall(),1e-9);
	}

	@Test
	public void inspectionOrder(){
		Change zeroLarge=change(5,true,0),zeroSmall=change(2,false,0),top=change(9,false,0.9);
		Change tieClean=change(1,false,0.5),tieDefectSmall=change(1,true,0.5),tieDefectLarge=change(9,true,0.5);
		List<Change> changes=new ArrayList<Change>(Arrays.asList(zeroLarge,tieDefectSmall,zeroSmall,tieDefectLarge,top,tieClean));
		Collections.sort(changes);
		// Higher score first; among equal scores the expected order fits ascending density (0,
		// 1/10, 1/2, and at score 0, 0 before 1/6), not effort.
		assertEquals(Arrays.asList(top,tieClean,tieDefectLarge,tieDefectSmall,zeroSmall,zeroLarge),changes);
	}
}
