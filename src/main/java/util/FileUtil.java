package util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	/**
	 * One entry per line, in file order. An I/O error prints its stack trace and gives an empty list.
	 */
	public static List<String> readLinesFromFile(String path){
		List<String> lines=new ArrayList<String>();
		try{
			lines.addAll(Files.readAllLines(new File(path).toPath()));
		}catch(Exception e){
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * Creates the missing parent folders first.
	 */
	public static void writeLinesToFile(List<String> lines,String path){
		try{
			File file=new File(path);
			if(file.getParentFile()!=null)
				file.getParentFile().mkdirs();
			Files.write(file.toPath(),lines);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
