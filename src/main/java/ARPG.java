import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas runs its own loop on a separate thread started here in the constructor, not in startApp.
 */
public class ARPG extends MIDlet 
{
	private GameCanvas arpg;
	Thread t;
	private Display d;

	public ARPG() 
	{
		arpg = new GameCanvas(this);

		// The canvas is the Runnable, so the thread drives its loop.
		t = new Thread(arpg);

		d = Display.getDisplay(this);
		d.setCurrent(arpg);
		t.start();
	}

	public void startApp() 
	{
	}

	public void pauseApp() 
	{
	}

	public void destroyApp(boolean unconditional) 
	{
	}
}
