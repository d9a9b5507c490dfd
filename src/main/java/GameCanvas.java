import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The game's one canvas: its thread draws the logo splash frame by frame, then the title screen.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	/**
	 * paint reads the title from it, so it must be set before the splash ends.
	 */
	public static GloftDH3M midlet;
	/** Set by pause and cleared when the canvas is shown again, so a paused game draws no frames. */
	private static boolean paused;
	/** The splash draws stages 0 to 14, then holds its final layout for ten frames. */
	public static final int SPLASH_FRAMES = 25;
	public static final int FRAME_MILLIS = 100;

	public LogoSplash splash;
	public BitmapFont font;

	public GameCanvas()
	{
		setFullScreenMode(true);
		splash = new LogoSplash();
		// Without sound or font the game goes on, silent or with no title text.
		try
		{
			splash.player = Manager.createPlayer(getClass().getResourceAsStream("/logo.wav"), "audio/x-wav");
		}
		catch (Exception e)
		{
			ErrorHolder.record(e, "sound");
		}
		font = new BitmapFont();
		try
		{
			font.load(getClass().getResourceAsStream("/font.bin"));
		}
		catch (Exception e)
		{
			ErrorHolder.record(e, "font");
		}
	}

	public void run()
	{
		// destroyApp clears the instance, which ends the frames.
		while (GloftDH3M.instance != null)
		{
			try
			{
				if (!paused)
				{
					repaint();
					// serviceRepaints waits for paint to return, so each frame is finished before
					// the thread sleeps.
					serviceRepaints();
				}
				// An interrupt lands in the catch below and the loop goes on; only a null instance
				// ends it.
				Thread.sleep(FRAME_MILLIS);
			}
			catch (Exception e)
			{
				ErrorHolder.record(e, "run");
			}
		}
	}

	protected void paint(Graphics g)
	{
		if (splash.stage < SPLASH_FRAMES)
		{
			// drawFrame starts the player on its second frame, so it is asked to only when there is one.
			splash.drawFrame(g, splash.player != null);
			return;
		}
		int width = getWidth();
		int height = getHeight();
		g.setClip(0, 0, width, height);
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(BitmapFont.colorOf(0));
		String name = midlet.getAppProperty("MIDlet-Name");
		// A 10-character name in 8-pixel glyphs on a 240-wide screen starts at (240 - 80) / 2 =
		// 80; a name wider than the screen starts left of it.
		int x = (width - name.length() * font.glyphSize) / 2;
		int y = (height - font.glyphSize) / 2;
		for (int i = 0; i < name.length(); i++)
		{
			font.drawChar(g, name.charAt(i), x + i * font.glyphSize, y);
		}
	}

	public static void pause()
	{
		paused = true;
	}

	public void hideNotify()
	{
		// The splash's sound stops while the game is away.
		if (splash.player != null)
		{
			try
			{
				splash.player.stop();
			}
			catch (Exception e)
			{
				ErrorHolder.record(e, "stop");
			}
		}
	}

	protected void showNotify()
	{
		// This is the only place that clears paused, so frames resume only once the canvas is
		// shown again.
		paused = false;
	}
}
