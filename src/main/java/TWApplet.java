import java.applet.Applet;
import java.awt.BorderLayout;

/**
 * The applet the browser starts: it downloads the engine for the journey
 * named by the parameter "journey" and keeps the canvas painted.
 */
public class TWApplet extends Applet
{
	TWCanvas mCanvas;
	Thread m_oPaintThread;

	public void init()
	{
		setLayout( new BorderLayout() );
		mCanvas = new TWCanvas();
		add( mCanvas, BorderLayout.CENTER );
		new DownloadThread( mCanvas, getCodeBase().toString(), getParameter( "journey" ) ).start();
	}

	public void start()
	{
		mCanvas.m_bRunning = true;
		m_oPaintThread = new Thread( mCanvas );
		m_oPaintThread.start();
		mCanvas.requestFocus();
	}

	public void stop()
	{
		mCanvas.m_bRunning = false;
		try
		{
			m_oPaintThread.join();
		}
		catch( InterruptedException e )
		{
		}
	}
}
