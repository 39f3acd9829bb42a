/*
 * Tests the applet end to end and in parts. One test starts it through TWAppletHost and waits for
 * the engine's log lines. Others drive FileDownloader, DownloadThread and the engine's download
 * call directly, and the last feeds events into a canvas. All tests share the system temp folder
 * and the CODEBASE directory, and check results by reading files there and searching the log.
 * Downloads and the engine run on their own threads, so results are awaited by polling.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import org.junit.Test;

public class TWAppletTest
{
	/**
	 * CODEBASE is a relative path, so the tests must run from the project root.
	 */
	static final String TEMP = System.getProperty( "java.io.tmpdir" ), CODEBASE = "target/codebase";

	static String read( String sPath ) throws Exception
	{
		// Both sides of each comparison decode with the same default charset, so comparing the
		// strings compares the files.
		return new String( Files.readAllBytes( new File( sPath ).toPath() ) );
	}

	static boolean logged( String sLine ) throws Exception
	{
		return read( TEMP + "/TW_Java.log" ).contains( sLine );
	}

	// the log may not be there yet
	static void waitFor( Callable<Boolean> oCondition ) throws Exception
	{
		// Polls up to 200 times and sleeps 50 ms after each miss, so a condition gets about 10
		// seconds before the test fails.
		for( int i = 0; i < 200; i++, Thread.sleep( 50 ) )
			try
			{
				if( oCondition.call() )
					return;
			}
			catch( IOException e )
			{
			}
		fail();
	}

	@Test
	public void hostStartsAppletThatDownloadsAndRunsTheEngine() throws Exception
	{
		// main returns after start(), while the download and painting threads keep running.
		TWAppletHost.main( new String[] { new File( CODEBASE ).toURI().toString(), "start" } );
		// Takes the last listed frame as the host's; its first component is the applet that main
		// added.
		TWCanvas oCanvas = ((TWApplet)Frame.getFrames()[Frame.getFrames().length - 1].getComponent( 0 )).mCanvas;
		waitFor( () -> logged( "Engine: requested file arrived" ) );
		// By the time the engine's requested file arrives, the first download has finished and
		// left its final progress message.
		assertEquals( "... 100%", oCanvas.mszDownloadMessage );
		assertTrue( logged( "TW_DLL.dll.jar length : " + new File( CODEBASE + "/TW_DLL.dll.jar" ).length() ) );
		// The engine library and the journey's files are expected in a temp subfolder named after
		// the journey.
		assertEquals( read( "target/TW_DLL.dll" ), read( TEMP + "/start/TW_DLL.dll" ) );
		assertEquals( read( CODEBASE + "/packfiles/packfilemap.pfm" ), read( TEMP + "/start/packfiles/packfilemap.pfm" ) );
		assertEquals( read( CODEBASE + "/journey.txt" ), read( TEMP + "/start/journey.txt" ) );

		oCanvas.dispatchEvent( new KeyEvent( oCanvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a' ) );
		waitFor( () -> logged( "Engine: key 30 pressed" ) );
	}

	@Test
	public void fileDownloaderRoutesPackFilesAndRefusesNamesLeavingTheJourney() throws Exception
	{
		String sCodeBase = new File( CODEBASE ).toURI().toString();
		new File( TEMP + "/files" ).mkdirs();
		Files.write( new File( CODEBASE + "/packfiles/a.zip" ).toPath(), "zip".getBytes() );
		// The third argument names the journey subfolder of temp: a.zip and packfilemap.pfm must
		// land under packfiles, and journey.txt at its root.
		FileDownloader.DownloadFile( sCodeBase, "a.zip", "files" );
		FileDownloader.DownloadFile( sCodeBase, "packfilemap.pfm", "files" );
		FileDownloader.DownloadFile( sCodeBase, "journey.txt", "files" );
		assertEquals( "zip", read( TEMP + "/files/packfiles/a.zip" ) );
		assertEquals( read( CODEBASE + "/packfiles/packfilemap.pfm" ), read( TEMP + "/files/packfiles/packfilemap.pfm" ) );
		assertEquals( read( CODEBASE + "/journey.txt" ), read( TEMP + "/files/journey.txt" ) );

		// the source exists: only the journey folder's bounds refuse it
		FileDownloader.DownloadFile( sCodeBase + "packfiles/", "../journey.txt", "files" );
		assertTrue( logged( "unable to download : " + sCodeBase + "packfiles/../journey.txt" ) );
		assertFalse( new File( TEMP + "/journey.txt" ).exists() );
	}

	@Test
	public void engineDownloadFailureIsLogged() throws Exception
	{
		String sURL = new File( CODEBASE + "/absent.txt" ).toURI().toString();
		new TWCanvas( CODEBASE, "absent" ).DownloadFileForEngine( sURL, TEMP + "/absent.txt" );
		waitFor( () -> logged( "Unable to download (Download call from engine) : " + sURL ) );
	}

	@Test
	public void downloadFailuresAreLoggedAndNothingLeavesTheTempFolder() throws Exception
	{
		TWCanvas oCanvas = new TWCanvas( CODEBASE, "missing" );
		String sNoArchive = new File( "target/classes" ).toURI().toString();
		// Calling run() instead of start() keeps the download on the test thread, so the
		// assertions see its final state. TW_DLL.dll.jar is absent there, so the failure must name
		// it and still mark the download complete.
		new DownloadThread( oCanvas, sNoArchive, "missing" ).run();
		assertTrue( oCanvas.mDownloadComplete );
		assertTrue( read( TEMP + "/TW_JavaLog.log" ).contains( "TW_DLL.dll.jar" ) );

		new DownloadThread( oCanvas, sNoArchive, "../x" ).run();
		assertTrue( read( TEMP + "/TW_JavaLog.log" ).startsWith( "Path is outside of" ) );
		assertFalse( new File( TEMP, "../x" ).exists() );
	}

	@Test
	public void canvasEventsSetTheMappedInputState()
	{
		// The protected process methods are called directly, skipping AWT dispatch, so the state
		// can be checked at once.
		TWCanvas oCanvas = new TWCanvas( CODEBASE, "missing" );
		boolean[] bKeys = oCanvas.m_oInputManager.m_bKeyState, bMouse = oCanvas.m_oInputManager.m_bMouseState;
		oCanvas.processKeyEvent( new KeyEvent( oCanvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a' ) );
		oCanvas.processKeyEvent( new KeyEvent( oCanvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED ) );
		// VK_A maps to index 30 and Escape to index 1, and a release clears the same index.
		assertTrue( bKeys[30] && bKeys[1] );
		oCanvas.processKeyEvent( new KeyEvent( oCanvas, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a' ) );
		assertFalse( bKeys[30] );

		// Position 5,6, one click, no popup trigger, then the button: BUTTON1 sets mouse index 0
		// and BUTTON3 sets index 1.
		oCanvas.processMouseEvent( new MouseEvent( oCanvas, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 6, 1, false, MouseEvent.BUTTON1 ) );
		oCanvas.processMouseEvent( new MouseEvent( oCanvas, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 6, 1, false, MouseEvent.BUTTON3 ) );
		assertTrue( bMouse[0] && bMouse[1] );
		oCanvas.processMouseEvent( new MouseEvent( oCanvas, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 6, 1, false, MouseEvent.BUTTON1 ) );
		assertFalse( bMouse[0] );

		oCanvas.processMouseMotionEvent( new MouseEvent( oCanvas, MouseEvent.MOUSE_MOVED, 0, 0, 7, 8, 0, false ) );
		assertEquals( 7, oCanvas.m_oInputManager.m_iMouseX );
		assertEquals( 8, oCanvas.m_oInputManager.m_iMouseY );
	}
}
