/*
 * Scans six projects and prints a line for each change whose effort is zero, which happens only
 * when LA+LD is zero.
 */
package process;

import domain.Change;

import java.util.List;

public class Statistics {
	public static String round(double d) {
		return String.format("%.3f",d);
	}
	
	public static void main(String[] args){
		String[] projects={"bugzilla","columba","jdt","platform","mozilla","postgres"};
		
		for(String project:projects){
			List<Change> changes=ReadData.readProjectChanges(project);
			for(Change change : changes){
				if(change.getEffort()==0)
					System.out.println("fuck");
			}
			
		}
		
		
	}
}
