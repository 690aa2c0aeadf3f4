/*
 * Turns lists of changes into Weka datasets in two forms: a regression form whose target is each
 * change's density, and a classification form labelled defect or clean. Both builders can first
 * balance the classes with underSampling, using the sampling argument as its seed. They then write
 * ARFF text to one temporary file and read it back as Instances. overSampling balances by
 * replicating the smaller class instead.
 */
package process;

import domain.Change;
import domain.Score;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import util.FileUtil;

import weka.core.Instances;

public class BuildArff {

	/**
	 * Keeps every change of the smaller class plus an equal number drawn at random from the larger
	 * class, interleaved one of each, so the result is twice the smaller class size; equal sizes
	 * take the else branch, and an empty class gives an empty list.
	 */
	public static List<Change> underSampling(List<Change> changes,int seed){
		List<Change> pos=new ArrayList<Change>(),neg=new ArrayList<Change>();
		//divide to the positive class and negative class
		for(Change change:changes){
			if(change.isDefect())
				pos.add(change);
			else
				neg.add(change);
		}
		Random rand=new Random(seed);
		if(pos.size()<neg.size()){
			//randomly sample neg instances
			List<Score> tmp=new ArrayList<Score>();
			// Each index of the larger class gets a random key, and the first pos.size() indices
			// after sorting form a seed-dependent subset without repeats.
			for(int i=0;i<neg.size();i++)
				tmp.add(new Score(rand.nextDouble(),i));
			Collections.sort(tmp);
			List<Change> samples=new ArrayList<Change>();
			for(int i=0;i<pos.size();i++){
				samples.add(pos.get(i));
				samples.add(neg.get(tmp.get(i).getIndex()));
			}
			return samples;
		}
		else{
			//randomly sample pos instances
			List<Score> tmp=new ArrayList<Score>();
			for(int i=0;i<pos.size();i++)
				tmp.add(new Score(rand.nextDouble(),i));
			Collections.sort(tmp);
			List<Change> samples=new ArrayList<Change>();
			for(int i=0;i<neg.size();i++){
				samples.add(neg.get(i));
				samples.add(pos.get(tmp.get(i).getIndex()));
			}
			return samples;
		}		
	}
	
	/**
	 * Copies the larger class once and the smaller class floor(larger/smaller) times, then
	 * shuffles; e.g. 10 defects and 35 clean give times=3 and 35+30=65 changes. An empty smaller
	 * class makes the division throw ArithmeticException.
	 */
	public static List<Change> overSampling(List<Change> changes,int seed){
		List<Change> pos=new ArrayList<Change>(),neg=new ArrayList<Change>();
		//divide to the positive class and negative class
		for(Change change:changes){
			if(change.isDefect())
				pos.add(change);
			else
				neg.add(change);
		}
		Random rand=new Random(seed);
		if(pos.size()<neg.size()){
			//replicate pos instances
			int times=neg.size()/pos.size();
			List<Change> samples=new ArrayList<Change>();
			samples.addAll(neg);
			for(;times>0;times--)
				samples.addAll(pos);
			Collections.shuffle(samples,rand);
			return samples;
		}
		else{
			//replicate neg instances
			int times=pos.size()/neg.size();
			List<Change> samples=new ArrayList<Change>();
			samples.addAll(pos);
			for(;times>0;times--)
				samples.addAll(neg);
			Collections.shuffle(samples,rand);
			return samples;
		}		
	}
	
	public static Instances buildArffForEALR(List<Change> changes,String project,int sampling) throws Exception{
		// Any value other than -1 is used as the under-sampling seed; -1 keeps all changes.
		if(sampling!=-1)
			changes=BuildArff.underSampling(changes,sampling);
		List<String> lines=new ArrayList<String>();
		lines.add("@relation '"+project+"'");
		// This order fixes the attribute order in the header and in every data row, with the class
		// column last.
		String[] metrics={"NS","NF","Entropy","LT","FIX","NDEV","AGE","NUC","EXP","SEXP"};
		for(String metric:metrics)
		     lines.add("@attribute "+metric+" numeric");
		lines.add("@attribute class numeric");
		lines.add("@data");
		for(Change change:changes){
		    String line="";
		    for(String metric:metrics){
			double value=change.getMetric(metric);
			// FIX stays raw; the rest become log2(value+1), so 3 becomes 2 and 0 stays 0.
			if(!metric.equals("FIX"))
			    value=Math.log(value + 1) / Math.log(2);
			line+=new Double(value).toString()+",";
		    }    
		    double dependentVariable=change.getDensity();
		    line+=(new Double(dependentVariable).toString());
		    lines.add(line);
		}  
		// Each call writes and rereads the same path, so calls must not overlap; no class index is
		// set on the result here.
		FileUtil.writeLinesToFile(lines,"data/arff/tmp.arff");
		BufferedReader reader=new BufferedReader(new FileReader("data/arff/tmp.arff"));
		Instances instances=new Instances(reader);
		reader.close();
		return instances;
	}
	
	public static Instances buildArffForClassification(List<Change> changes,String project,int sampling) throws Exception{
		if(sampling!=-1)
			changes=BuildArff.underSampling(changes,sampling);
		List<String> lines=new ArrayList<String>();
		lines.add("@relation '"+project+"'");
		String[] metrics={"NS","NF","Entropy","LT","FIX","NDEV","AGE","NUC","EXP","SEXP"};
		for(String metric:metrics)
		     lines.add("@attribute "+metric+" numeric");
		lines.add("@attribute class {defect,clean}");
		lines.add("@data");
		for(Change change:changes){
		    String line="";
		    for(String metric:metrics){
			double value=change.getMetric(metric);
			if(!metric.equals("FIX"))
			    value=Math.log(value + 1) / Math.log(2);
			line+=new Double(value).toString()+",";
		    }    
		    if(change.isDefect())
		    	line+="defect";
		    else
		    	line+="clean";
		    lines.add(line);
		}  
		FileUtil.writeLinesToFile(lines,"data/arff/tmp.arff");
		BufferedReader reader=new BufferedReader(new FileReader("data/arff/tmp.arff"));
		Instances instances=new Instances(reader);
		reader.close();
		return instances;
	}
	
	public static void main(String[] args) throws Exception{
		List<Change> changes=ReadData.readProjectChanges("mozilla");
	}
}
