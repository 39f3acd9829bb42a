// Stand-in for the browser's Java plug-in, a host that can't be had here. It does the
// browser's part for the applet and no more: codebase and parameter, a Frame, and the
// applet's init(), start(), stop() and destroy().
// Usage: TWAppletHost <codebase URL ending in /> <journey name>
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

class TWAppletHost implements AppletStub
{
	URL m_oCodeBase;
	String m_sJourneyName;

	TWAppletHost( URL oCodeBase, String sJourneyName )
	{
		m_oCodeBase = oCodeBase;
		m_sJourneyName = sJourneyName;
	}

	public boolean isActive()						{ return true; }
	public URL getDocumentBase()					{ return m_oCodeBase; }
	public URL getCodeBase()						{ return m_oCodeBase; }
	public String getParameter( String sName )		{ return sName.equals( "journey" ) ? m_sJourneyName : null; }
	public AppletContext getAppletContext()			{ return null; }
	public void appletResize( int iWidth, int iHeight )	{ }

	public static void main( String[] args ) throws Exception
	{
		final TWApplet oApplet = new TWApplet();
		final Frame oFrame = new Frame( "TW" );
		oApplet.setStub( new TWAppletHost( new URL( args[0] ), args[1] ) );
		oFrame.add( oApplet );
		oFrame.setSize( 640, 480 );
		oFrame.addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				oApplet.stop();
				oApplet.destroy();
				oFrame.dispose();
			}
		} );
		oApplet.init();
		oFrame.setVisible( true );
		oApplet.start();
	}
}
