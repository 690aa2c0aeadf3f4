package util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a piece of code and returns what it printed to System.out.
 */
public class Capture {
	public interface Action{
		void run() throws Exception;
	}

	public static String out(Action action) throws Exception{
		PrintStream old=System.out;
		ByteArrayOutputStream buffer=new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer,true));
		try{
			action.run();
		}finally{
			System.setOut(old);
		}
		return buffer.toString();
	}
}
