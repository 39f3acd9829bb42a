/*
 * Downloads the TW_DLL.dll.jar archive from the applet code base into a per-journey folder under
 * the system temp directory, on a background thread, then extracts its TW_DLL.dll entry beside it.
 * While reading, progress text and percentage are written straight into shared TWCanvas fields,
 * and setDownloadState brackets the work. mDownloadComplete is set on success and on failure
 * alike, so the canvas learns only that the thread has finished; an error's message goes to
 * TW_JavaLog.log.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.JarFile;

class DownloadThread extends Thread
{
	TWCanvas mCanvas;
	String mszAppletCodeBase;
	String journeyName;
	DownloadThread( TWCanvas pCanvas,String sCodeBase,String journeyName )	{ mCanvas = pCanvas; mszAppletCodeBase = sCodeBase; this.journeyName = journeyName;}

	/**
	 * Compares canonical forms, so ".." and links are resolved first; the path passes only if it
	 * is the base itself or lies below it, e.g. base /tmp with path /tmp/../etc resolves to /etc
	 * and throws.
	 */
	private static void checkInside( String sBase, String sPath ) throws IOException
	{
		String sBaseCanonical = new File( sBase ).getCanonicalPath();
		String sPathCanonical = new File( sPath ).getCanonicalPath();
		if( !sPathCanonical.equals( sBaseCanonical ) && !sPathCanonical.startsWith( sBaseCanonical + File.separator ) )
			throw new IOException( "Path is outside of " + sBase + " : " + sPath );
	}
	public void run()
	{
		FileOutputStream fos = null, output = null;
		InputStream is = null, jarIs = null;
		JarFile jarFile = null;
		try
		{
			byte buffer[] = new byte[256];
			int bytes_read = -1;
			int iTotalLen =0,iTotalRead =0;

			// both branches download the same archive
			String sURL;
			if( System.getProperty("os.arch").equalsIgnoreCase("x86") )
			{
				sURL = mszAppletCodeBase + "TW_DLL.dll.jar";
			}
			else
			{
				sURL = mszAppletCodeBase + "TW_DLL.dll.jar";
			}

			mCanvas.setDownloadState( true );

			// journeyName comes from the caller, so the folder is checked to stay inside the temp
			// directory before mkdirs creates it.
			checkInside( System.getProperty("java.io.tmpdir"), System.getProperty("java.io.tmpdir") + "/" + journeyName );
			new File( System.getProperty("java.io.tmpdir") + "/" + journeyName ).mkdirs();
			fos = new FileOutputStream( System.getProperty("java.io.tmpdir") + "/" + journeyName + "/TW_DLL.dll.jar" );
			URL url = new URL(sURL);
			URLConnection urlConn = url.openConnection();
			iTotalLen = urlConn.getContentLength();

			Reporter.report( "TW_DLL.dll.jar length : " + iTotalLen );
			
			urlConn.connect();
			is = urlConn.getInputStream();
			while( (bytes_read=is.read(buffer)) > -1 )
			{
				fos.write( buffer,0,bytes_read );
				iTotalRead += bytes_read;
				// Example: 256 of 1000 bytes gives 25.6, shown as 25%; an unknown length (-1 from
				// getContentLength) or zero keeps progress at 0 and avoids dividing by zero.
				float fPerCentRead = iTotalLen > 0 ? 100f*iTotalRead/iTotalLen : 0;
				mCanvas.mszDownloadMessage = "... " + (int)fPerCentRead + "%";
				mCanvas.mProgressPercentage = (int)fPerCentRead;
			}

			//unpack them into temp directory
			mCanvas.mProgressPercentage = 0;
			// Reopens the written archive as a jar and copies its TW_DLL.dll entry out with the
			// same buffer.
			jarFile = new JarFile(System.getProperty("java.io.tmpdir") + "/" + journeyName + "/TW_DLL.dll.jar");
			jarIs = jarFile.getInputStream(jarFile.getEntry("TW_DLL.dll"));
			output = new FileOutputStream(System.getProperty("java.io.tmpdir") + "/" + journeyName + "/TW_DLL.dll");
			while ((bytes_read = jarIs.read(buffer)) > -1)
		    	output.write(buffer, 0, bytes_read);
						
			mCanvas.setDownloadState( false );
			mCanvas.mFont = null;
			is.close();
			fos.close();
			jarIs.close();
			jarFile.close();
			output.close();

			// mark as complete
			mCanvas.mDownloadComplete = true;
		}
		catch( Exception e )
		{
			// A failure still clears the download state and marks completion so the canvas stops
			// waiting; the log file is overwritten, not appended, each time.
			mCanvas.setDownloadState( false );
			mCanvas.mDownloadComplete = true;
			try
			{
				File oFile = new File( System.getProperty("java.io.tmpdir") + "/TW_JavaLog.log" );
				BufferedWriter bw = new BufferedWriter( new FileWriter( oFile ) );
				bw.write( e.getMessage() );
				bw.close();
				if( fos != null )
					fos.close();
				if( is != null )
					is.close();
				if( jarFile != null )
					jarFile.close();
				if( jarIs != null )
					jarIs.close();
				if( output != null )
					output.close();
			}
			catch(Exception ef)
			{
			}
		}
		
	}
}
