import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.junit.Test;

public class TWAppletTest
{
	static final String TEMP = System.getProperty( "java.io.tmpdir" );

	static String read( String sPath ) throws Exception
	{
		return new String( Files.readAllBytes( new File( sPath ).toPath() ) );
	}

	static void waitFor( BooleanSupplier oCondition ) throws Exception
	{
		for( int i = 0; i < 200 && !oCondition.getAsBoolean(); i++ )
			Thread.sleep( 50 );
		assertTrue( oCondition.getAsBoolean() );
	}

	@Test
	public void hostStartsAppletThatDownloadsAndUnpacksEngine() throws Exception
	{
		File oCodeBase = new File( "target/test-codebase" );
		oCodeBase.mkdirs();
		try( JarOutputStream oJar = new JarOutputStream( new FileOutputStream( new File( oCodeBase, "TW_DLL.dll.jar" ) ) ) )
		{
			oJar.putNextEntry( new ZipEntry( "TW_DLL.dll" ) );
			oJar.write( "engine".getBytes() );
		}
		TWAppletHost.main( new String[] { oCodeBase.toURI().toString(), "start" } );
		TWApplet oApplet = (TWApplet)Frame.getFrames()[Frame.getFrames().length - 1].getComponent( 0 );
		waitFor( () -> oApplet.mCanvas.mDownloadComplete );
		assertEquals( "... 100%", oApplet.mCanvas.mszDownloadMessage );
		assertEquals( "engine", read( TEMP + "/start/TW_DLL.dll" ) );
		assertTrue( read( TEMP + "/TW_Java.log" ).contains( "TW_DLL.dll.jar length : " + new File( oCodeBase, "TW_DLL.dll.jar" ).length() ) );
	}

	@Test
	public void downloadFailuresAreLoggedAndNothingLeavesTheTempFolder() throws Exception
	{
		TWCanvas oCanvas = new TWCanvas();
		String sNoArchive = new File( "target/classes" ).toURI().toString();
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
		TWCanvas oCanvas = new TWCanvas();
		boolean[] bKeys = oCanvas.m_oInputManager.m_bKeyState, bMouse = oCanvas.m_oInputManager.m_bMouseState;
		oCanvas.processKeyEvent( new KeyEvent( oCanvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a' ) );
		oCanvas.processKeyEvent( new KeyEvent( oCanvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED ) );
		assertTrue( bKeys[30] && bKeys[1] );
		oCanvas.processKeyEvent( new KeyEvent( oCanvas, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a' ) );
		assertFalse( bKeys[30] );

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
