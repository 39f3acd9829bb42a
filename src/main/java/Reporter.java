/*
 * Writes log lines to TW_Java.log in the temp directory: the static block truncates it once when
 * the class loads, and each report call reopens it in append mode, flushing and closing it per
 * message. Write failures are silently dropped.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;

class Reporter
{
	public static void report(String message)
	{
		//Appends the message to the log file.
		String std_basefilename = System.getProperty("java.io.tmpdir") + "/TW_Java.log";
		FileOutputStream ostream = null;
		try
		{
			ostream = new FileOutputStream(std_basefilename, true);		//Open in append
			PrintStream outprinter = new PrintStream(ostream);
			outprinter.println(message);
			outprinter.flush();
			outprinter.close();
		}
		catch (Exception e)
		{
		}
	}

	// Starts a fresh log file
	static
	{
		FileOutputStream ostream = null;
		try
		{
			// Without the append flag this replaces any log left by an earlier run.
			ostream = new FileOutputStream(System.getProperty("java.io.tmpdir") + "/TW_Java.log");		
			PrintStream outprinter = new PrintStream(ostream);
			outprinter.println("Log file written by Java Applet code");
			outprinter.flush();
			outprinter.close();
		}
		catch (Exception e)
		{
			try
			{
				File oFile = new File( System.getProperty("java.io.tmpdir") + "/TW_JavaLog.log" );
				BufferedWriter bw = new BufferedWriter( new FileWriter( oFile ) );
				bw.write( e.getMessage() );
				bw.close();
			}
			catch(Exception ef)
			{
			}
		}
	}
  
}
