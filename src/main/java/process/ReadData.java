/*
 * Loads a project's changes from a tab-separated file, deriving each change's effort and defect
 * density. It also offers ways to arrange the changes: chronological month groups, an effort
 * filter and seeded random folds. readFoldsFromProject reads the file itself, while groupChanges
 * and deleteOutliers take a list from the caller, and groupChanges sorts that list in place.
 */
package process;

import domain.Change;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import util.FileUtil;

public class ReadData {

	/**
	 * Orders changes by ascending date; any object that is not a Change fails the cast.
	 */
	public static class SortByDate implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			Change c1=(Change)obj1;
			Change c2=(Change)obj2;
			
			if(c1.getDate().getTime()<c2.getDate().getTime()) 
				return -1;
			else if(c1.getDate().getTime()>c2.getDate().getTime())
				return 1;
			return 0;
		}
		
	}
	public static List<Change> readProjectChanges(String project){
		List<Change> changes=new ArrayList<Change>();
		List<String> lines=FileUtil.readLinesFromFile("data/"+project);
		for(String line:lines){
			// StringTokenizer drops empty fields, so consecutive tabs shift later columns; each
			// line needs at least 17 tokens.
			StringTokenizer st=new StringTokenizer(line,"\t");
			List<String> tokens=new ArrayList<String>();
			while(st.hasMoreTokens()){
				tokens.add(st.nextToken());
			}
			Change change=new Change();
			change.setTransactionID(tokens.get(0));
			
			change.setCommitDate(tokens.get(1));
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// A date that fails to parse prints a message and the line is skipped.
			try{
				change.setDate(formatter.parse(change.getCommitDate()));
			}catch(Exception e){
				System.out.println("parse date error!");
				e.printStackTrace();
				continue;
			}
			
			// Only date errors are caught; a non-numeric field throws NumberFormatException out of
			// the method.
			change.setNS(new Double(tokens.get(2)));
			change.setND(new Double(tokens.get(3)));
			change.setNF(new Double(tokens.get(4)));
			change.setEntropy(new Double(tokens.get(5)));
			change.setLA(new Double(tokens.get(6)));
			change.setLD(new Double(tokens.get(7)));
			change.setLT(new Double(tokens.get(8)));
			change.setFIX(new Double(tokens.get(9)));
			change.setNDEV(new Double(tokens.get(10)));
			change.setAGE(new Double(tokens.get(11)));
			change.setNUC(new Double(tokens.get(12)));
			change.setEXP(new Double(tokens.get(13)));
			change.setREXP(new Double(tokens.get(14)));
			change.setSEXP(new Double(tokens.get(15)));
			// Effort is (LA+LD)*LT*NF/2, with a zero LT*NF replaced by 1; e.g. LA=10, LD=4, LT=50,
			// NF=2 gives 700, and with NF=0 it gives 7.
			double lt=change.getLT()*change.getNF();
			if(lt==0) lt+=1;
			change.setEffort(((change.getLA()+change.getLD())*lt)/2);
			if(tokens.get(16).equals("1"))
				change.setDefect(true);
			else
				change.setDefect(false);
			// Density is 1/(effort+1) for defects, so the effort-700 change above gets 1/701;
			// clean changes get 0.
			if(change.isDefect())
			    change.setDensity(1.0/(change.getEffort()+1));
			else change.setDensity(0.0);
			changes.add(change);
		}
		return changes;
	}
	
	public static List<List<Change>> groupChanges(List<Change> changes){
		List<List<Change>> groups=new ArrayList<List<Change>>();
		Collections.sort(changes,new SortByDate());
		List<Change> group=new ArrayList<Change>();
		// An empty list throws here; sorted changes stay in one group while year and month match,
		// giving groups in chronological order.
		group.add(changes.get(0));
		for(int i=1;i<changes.size();i++){
			if(changes.get(i).getDate().getYear()==changes.get(i-1).getDate().getYear()&&
					changes.get(i).getDate().getMonth()==changes.get(i-1).getDate().getMonth())
				group.add(changes.get(i));
			else{
				groups.add(group);
				group=new ArrayList<Change>();
				group.add(changes.get(i));
			}
		}
		groups.add(group);
		return groups;
	}
	
	public static List<Change> deleteOutliers(List<Change> changes){
		List<Change> res=new ArrayList<Change>();
		List<Double> efforts=new ArrayList<Double>();
		for(Change change:changes)
			efforts.add(change.getEffort());
		Collections.sort(efforts);
		double lowerQuartile=efforts.get((int)(0.25*(efforts.size()+1)));
		double upperQuartile=efforts.get((int)(0.75*(efforts.size()+1)));
		double interQuartile=upperQuartile-lowerQuartile;
		double threshold=upperQuartile+3*interQuartile;
		threshold=400;
		// Keeps, in input order, each change whose effort is at most 400.
		for(Change change:changes){
			if(change.getEffort()<=threshold)
				res.add(change);
		}
		return res;
	}
	
	public static List<List<Change>> readFoldsFromProject(String project,int foldNum,int seed){
		List<Change> changes=readProjectChanges(project);
		Collections.shuffle(changes,new Random(seed));//for random partitioning
		// Fold size is the ceiling of n/foldNum; 103 changes in 10 folds give nine folds of 11 and
		// a last fold of 4, while 12 changes in 5 folds give four folds of 3 and an empty fifth.
		int foldSize=changes.size()%foldNum==0?changes.size()/foldNum:changes.size()/foldNum+1;
		List<List<Change>> folds=new ArrayList<List<Change>>();
		for(int i=0;i<foldNum;i++){
			List<Change> fold=new ArrayList<Change>();
			int begin=i*foldSize;
			int end=Math.min(begin+foldSize,changes.size());
			for(int j=begin;j<end;j++)
				fold.add(changes.get(j));
			folds.add(fold);
		}
		return folds;
	}
	
	public static void main(String[] args) throws Exception{
		 
	     List<Change> changes=ReadData.readProjectChanges("bugzilla");
	    
		// Prints the defect count, the total and the defect ratio, then every change's effort.
		double defects=0;
		for(Change change:changes){
			if(change.isDefect()) {
				defects++;
			}
		}
		System.out.println(defects+" "+changes.size()+" "+defects/changes.size());
		
		
		for(Change change:changes){
			
				System.out.println(change.getEffort());
			
		}
		
	}
	

	
}
