import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The applet's drawing surface: shows the download's progress, then loads
 * the downloaded engine and runs it, and feeds its own key and mouse events
 * to the JavaInputManager that the engine enquires.
 */
class TWCanvas extends Canvas implements Runnable
{
	// written by the download threads and the applet, read by the painting thread
	volatile String mszDownloadMessage = "";
	volatile int mProgressPercentage = 0;
	volatile Font mFont;
	volatile boolean mDownloadComplete = false;
	volatile boolean m_bDownloaderFileDownloaded = false;
	volatile boolean m_bDownloading = false;
	volatile boolean m_bRunning = false;

	JavaInputManager m_oInputManager = new JavaInputManager();
	String m_sCodeBase, m_sJourneyName;
	boolean m_bEngineTried = false, m_bEngineLoaded = false;

	// The engine's entry points, in TW_DLL.dll
	native void EngineStart( String sCodeBase, String sJourneyName );
	native void EngineUpdate();

	TWCanvas( String sCodeBase, String sJourneyName )
	{
		m_sCodeBase = sCodeBase;
		m_sJourneyName = sJourneyName;
		enableEvents( AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );
	}

	void setDownloadState( boolean bDownloading )
	{
		m_bDownloading = bDownloading;
	}

	public void paint( Graphics g )
	{
		if( !m_bDownloading )
			return;
		Font oFont = mFont;
		if( oFont == null )
			mFont = oFont = new Font( "SansSerif", Font.BOLD, 16 );
		g.setFont( oFont );
		g.drawString( mszDownloadMessage, 20, 40 );
		g.drawRect( 20, 50, 200, 16 );
		g.fillRect( 20, 50, 2 * mProgressPercentage, 16 );
	}

	// Called by the engine: downloads a file to a full path
	void DownloadFileForEngine( String sURL, String sFileFullPath )
	{
		m_bDownloaderFileDownloaded = false;
		new DownloadThreadForEngine( this, sURL, sFileFullPath ).start();
	}

	// Loads the downloaded engine and starts it
	boolean LoadEngine()
	{
		m_bEngineTried = true;
		try
		{
			System.load( System.getProperty("java.io.tmpdir") + "/" + m_sJourneyName + "/TW_DLL.dll" );
		}
		catch( UnsatisfiedLinkError e )
		{
			Reporter.report( "Unable to load engine : " + e.getMessage() );
			return false;
		}
		EngineStart( m_sCodeBase, m_sJourneyName );
		return true;
	}

	// Repaints and runs the engine's frames until the applet stops
	public void run()
	{
		while( m_bRunning )
		{
			if( mDownloadComplete && !m_bEngineTried )
				m_bEngineLoaded = LoadEngine();
			if( m_bEngineLoaded )
				EngineUpdate();
			repaint();
			try
			{
				Thread.sleep( 40 );
			}
			catch( InterruptedException e )
			{
				return;
			}
		}
	}

	protected void processKeyEvent( KeyEvent e )
	{
		int iKeyCode = e.getKeyCode() == KeyEvent.VK_SHIFT && e.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT ? JavaInputManager.VK_RIGHT_SHIFT : e.getKeyCode();
		if( e.getID() == KeyEvent.KEY_PRESSED )
			m_oInputManager.OnKeyPressed( iKeyCode );
		else if( e.getID() == KeyEvent.KEY_RELEASED )
			m_oInputManager.OnKeyReleased( iKeyCode );
		super.processKeyEvent( e );
	}

	protected void processMouseEvent( MouseEvent e )
	{
		boolean bPressed = e.getID() == MouseEvent.MOUSE_PRESSED;
		if( bPressed || e.getID() == MouseEvent.MOUSE_RELEASED )
		{
			if( e.getButton() == MouseEvent.BUTTON1 )
				m_oInputManager.OnMouseLeftButton( bPressed );
			else if( e.getButton() == MouseEvent.BUTTON3 )
				m_oInputManager.OnMouseRightButton( bPressed );
		}
		super.processMouseEvent( e );
	}

	protected void processMouseMotionEvent( MouseEvent e )
	{
		m_oInputManager.m_iMouseX = e.getX();
		m_oInputManager.m_iMouseY = e.getY();
		super.processMouseMotionEvent( e );
	}
}
