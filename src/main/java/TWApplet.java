import java.applet.Applet;
import java.awt.BorderLayout;

/**
 * The applet the browser starts: it downloads the engine for the journey
 * named by the parameter "journey" and keeps the canvas painted and the engine running.
 */
public class TWApplet extends Applet
{
	TWCanvas mCanvas;
	Thread m_oPaintThread;

	public void init()
	{
		String sCodeBase = getCodeBase().toString(), sJourneyName = getParameter( "journey" );
		setLayout( new BorderLayout() );
		mCanvas = new TWCanvas( sCodeBase, sJourneyName );
		add( mCanvas, BorderLayout.CENTER );
		new DownloadThread( mCanvas, sCodeBase, sJourneyName ).start();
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
