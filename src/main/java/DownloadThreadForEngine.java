/*
 * Streams one URL to a caller-given file path on a background thread, reporting progress as a
 * percentage in the shared TWCanvas. m_bDownloaderFileDownloaded is set only after both streams
 * close on success; on failure it stays unchanged and the error message overwrites TW_JavaLog.log.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadThreadForEngine extends Thread
{
	TWCanvas mCanvas;
	String msDownloadURL,msFileFullPath;
	public boolean isDownloaded = false;
	
	DownloadThreadForEngine( TWCanvas pCanvas,String sDownloadURL,String sFileFullPath )
	{
		mCanvas = pCanvas;
		msDownloadURL = sDownloadURL;
		msFileFullPath = sFileFullPath;
	}
	
	public void run()
	{
		FileOutputStream fos = null;
		InputStream is = null;
		try
		{
			byte buffer[] = new byte[2048];
			int bytes_read = -1;
			int iTotalLen =0,iTotalRead =0;

			Reporter.report( "DownLoading (call from engine) File to : " + msFileFullPath );			
			URL url = new URL(msDownloadURL);
			URLConnection urlConn = url.openConnection();
			iTotalLen = urlConn.getContentLength();

			Reporter.report( "Download file (from engine) length : " + iTotalLen );
			
			urlConn.connect();
			// The output file is created only after connect succeeds, so an unreachable URL leaves
			// no empty file behind.
			fos = new FileOutputStream(msFileFullPath);
			is = urlConn.getInputStream();
			while( (bytes_read=is.read(buffer)) > -1 )
			{
				fos.write( buffer,0,bytes_read );
				iTotalRead += bytes_read;
				// Truncated to a whole percent, and 0 when the length is unknown (-1) or zero.
				float fPerCentRead = iTotalLen > 0 ? 100f*iTotalRead/iTotalLen : 0;
				mCanvas.mProgressPercentage = (int)fPerCentRead;
			}
			mCanvas.mFont = null;			
			is.close();
			fos.close();
			mCanvas.m_bDownloaderFileDownloaded = true;
		}
		catch( Exception e )
		{
			Reporter.report( "Unable to download (Download call from engine) : " + msDownloadURL );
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
			}
			catch(Exception ef)
			{
			}
		}
	}
}
