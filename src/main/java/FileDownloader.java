/*
 * Synchronously downloads one named file from a base URL into the journey's folder under the
 * system temp directory, with pack files (names containing .zip, and packfilemap.pfm) fetched from
 * and stored in a packfiles subfolder on both sides. Each target path is canonically checked
 * against its folder before writing. Errors are caught, reported and written to TW_JavaLog.log,
 * and the method returns normally, so callers cannot tell success from failure.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class FileDownloader
{

	/**
	 * Returns sPath unchanged when it lies within sBase, letting the check wrap the
	 * FileOutputStream argument inline.
	 */
	private static String checkInside( String sBase, String sPath ) throws IOException
	{
		String sBaseCanonical = new File( sBase ).getCanonicalPath();
		String sPathCanonical = new File( sPath ).getCanonicalPath();
		if( !sPathCanonical.equals( sBaseCanonical ) && !sPathCanonical.startsWith( sBaseCanonical + File.separator ) )
			throw new IOException( "Path is outside of " + sBase + " : " + sPath );
		return sPath;
	}

	public static void DownloadFile( String sURL, String sFileName, String sJourneyName )
	{
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			int iTotalRead = 0;
			String sTempDir = System.getProperty("java.io.tmpdir");
			checkInside( sTempDir, sTempDir + "/" + sJourneyName );
			// Example: base URL B with "map.zip" becomes B + "packfiles/map.zip", saved as
			// <tmp>/<journey>/packfiles/map.zip.
			if( sFileName.contains(".zip") || sFileName.equals("packfilemap.pfm") )
			{
				sURL = sURL + "packfiles/";
				File oDirectory = new File( System.getProperty("java.io.tmpdir") + "/" + sJourneyName + "/packfiles" );
				if(!oDirectory.exists())
				{
					// mkdir creates one level only, so the journey folder must already exist;
					// otherwise this fails and the FileOutputStream below throws into the catch.
					if( oDirectory.mkdir() )
					{
						File oFile = new File( System.getProperty("java.io.tmpdir") + "/TW_JavaLog.log" );
						BufferedWriter bw = new BufferedWriter( new FileWriter( oFile ) );
						bw.write( "Directory created: /" + sJourneyName );
						bw.close();
					}
				}
			}
			Reporter.report( "DownLoading File to : " + System.getProperty("java.io.tmpdir") + "/" + sJourneyName + "/" + sFileName );
			Reporter.report( "DownLoading File from: " + sURL + sFileName );
			URL url = new URL(sURL + sFileName);
			URLConnection urlConn = url.openConnection();
			urlConn.connect();

			is = urlConn.getInputStream();
			// The file name is checked against its target folder, so a name containing ".." that
			// resolves outside it is rejected.
			if( sFileName.contains(".zip") || sFileName.equals("packfilemap.pfm") )
				fos = new FileOutputStream( checkInside( sTempDir + "/" + sJourneyName + "/packfiles", System.getProperty("java.io.tmpdir") + "/" + sJourneyName + "/packfiles/" + sFileName ) );
			else
				fos = new FileOutputStream( checkInside( sTempDir + "/" + sJourneyName, System.getProperty("java.io.tmpdir") + "/" + sJourneyName + "/" + sFileName ) );
			byte buffer[] = new byte[256];
			int bytes_read = -1;

			int iTotalLen = urlConn.getContentLength();
			Reporter.report( sFileName + " content length: " + iTotalLen );

			while( (bytes_read=is.read(buffer)) > -1 )
			{
				fos.write( buffer,0,bytes_read );
				iTotalRead += bytes_read;
			}
			is.close();
			fos.close();
		}
		catch( Exception e )
		{
			Reporter.report( "unable to download : " + sURL + sFileName );
			try
			{
				File oFile = new File( System.getProperty("java.io.tmpdir") + "/TW_JavaLog.log" );
				BufferedWriter bw = new BufferedWriter( new FileWriter( oFile ) );
				bw.write( e.getMessage() );
				bw.close();
				if( is != null )
					is.close();
				if( fos != null )
					fos.close();
			}
			catch(Exception ef)
			{
			}
		}
	}
}
