/*
 * Creates the game canvas, runs it on its own thread and makes it the current display, all from
 * the constructor; the lifecycle callbacks do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ARPG extends MIDlet 
{
	private GameCanvas canvas;
	Thread thread;
	private Display display;

	public ARPG() 
	{
		canvas = new GameCanvas(this);

		thread = new Thread(canvas);

		display = Display.getDisplay(this);
		display.setCurrent(canvas);
		thread.start();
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
