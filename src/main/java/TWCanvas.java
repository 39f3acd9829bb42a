import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The applet's drawing surface: shows the download's progress and
 * feeds its own key and mouse events to the JavaInputManager.
 */
class TWCanvas extends Canvas implements Runnable
{
	// written by the download threads, read by the painting thread
	volatile String mszDownloadMessage = "";
	volatile int mProgressPercentage = 0;
	volatile Font mFont;
	volatile boolean mDownloadComplete = false;
	volatile boolean m_bDownloaderFileDownloaded = false;
	volatile boolean m_bDownloading = false;
	volatile boolean m_bRunning = false;

	JavaInputManager m_oInputManager = new JavaInputManager();

	TWCanvas()
	{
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

	// Repaints until the applet stops
	public void run()
	{
		while( m_bRunning )
		{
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
		if( e.getID() == KeyEvent.KEY_PRESSED )
			m_oInputManager.OnKeyPressed( e.getKeyCode() );
		else if( e.getID() == KeyEvent.KEY_RELEASED )
			m_oInputManager.OnKeyReleased( e.getKeyCode() );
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
		if( bPressed )
			requestFocus();
		super.processMouseEvent( e );
	}

	protected void processMouseMotionEvent( MouseEvent e )
	{
		m_oInputManager.m_iMouseX = e.getX();
		m_oInputManager.m_iMouseY = e.getY();
		super.processMouseMotionEvent( e );
	}
}
