/*
 * Runs the game as a MIDlet. The first start creates the canvas, shows it and runs it on its own
 * thread; later starts only show it again. Pause and destroy are passed on to it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GloftDH3M extends MIDlet
{
	public static GloftDH3M instance;
	public static GameCanvas canvas;
	
	public GloftDH3M()
	{
		instance = this;
	}

	public final void startApp()
	{
		if (canvas == null)
		{
			canvas = new GameCanvas();
			GameCanvas.midlet = this;
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		}
		else
		{
			if (Display.getDisplay(this).getCurrent() != canvas)
				Display.getDisplay(this).setCurrent(canvas);
		}		
	}

	public final void pauseApp()
	{
		canvas.hideNotify();
		GameCanvas.pause();
	}
	
	public final void destroyApp(boolean unconditional)
	{
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
		instance = null;
	}
}
