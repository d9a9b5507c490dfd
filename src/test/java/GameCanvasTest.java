import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts the real MIDlet in MicroEmulator, headless and in this class loader, and follows it from
 * the splash to the title, through a pause and a resume, to its end.
 */
public class GameCanvasTest
{
	private static final long WAIT_MILLIS = 10000;

	private static int stage()
	{
		return GloftDH3M.canvas.splash.stage;
	}

	/** Sleeps a moment and tells whether a wait begun at start may go on. */
	private static boolean waiting(long start) throws InterruptedException
	{
		// The short sleep keeps the polling loops below from spinning while the MIDlet's threads
		// run.
		Thread.sleep(10);
		return System.currentTimeMillis() < start + WAIT_MILLIS;
	}

	private static void waitForStage(int stage) throws InterruptedException
	{
		long start = System.currentTimeMillis();
		while (stage() < stage && waiting(start))
		{
		}
		// Checked again after the loop, so a timeout fails with the stage it reached.
		assertTrue("splash stage " + stage() + " short of " + stage, stage() >= stage);
	}

	/** How many pixels on the emulator's screen have this colour. */
	private static int pixelsOf(int color)
	{
		Image display = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		int[] screen = new int[display.getWidth() * display.getHeight()];
		display.getRGB(screen, 0, display.getWidth(), 0, 0, display.getWidth(), display.getHeight());
		int count = 0;
		for (int i = 0; i < screen.length; i++)
		{
			// Only the RGB bits are compared, whatever alpha the display image carries.
			if ((screen[i] & 0xffffff) == color)
			{
				count++;
			}
		}
		return count;
	}

	private static Thread frameThread()
	{
		// Spare slots, because enumerate drops threads that do not fit and some may start after
		// activeCount.
		Thread[] threads = new Thread[Thread.activeCount() + 8];
		int count = Thread.enumerate(threads);
		for (int i = 0; i < count; i++)
		{
			// The frame thread is known only by GameCanvas.run on its stack, so it must be found
			// while that loop still runs.
			StackTraceElement[] stack = threads[i].getStackTrace();
			for (int j = 0; j < stack.length; j++)
			{
				if (stack[j].getClassName().equals("GameCanvas") && stack[j].getMethodName().equals("run"))
				{
					return threads[i];
				}
			}
		}
		return null;
	}

	@Test
	public void splashTitlePauseResumeAndExit() throws Exception
	{
		// --usesystemclassloader keeps the MIDlet's statics in this class loader, so the test can
		// read GloftDH3M.canvas.
		Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "GloftDH3M"});
		long start = System.currentTimeMillis();
		while (GloftDH3M.canvas == null && waiting(start))
		{
		}
		// Held here because destroyApp clears the instance.
		GloftDH3M midlet = GloftDH3M.instance;
		assertNotNull("the canvas was not built", GloftDH3M.canvas);
		assertNotNull("the splash has no player", GloftDH3M.canvas.splash.player);
		assertTrue("the font did not load", GloftDH3M.canvas.font.loaded);
		// The clip tells its end only if it was started.
		final StringBuffer events = new StringBuffer();
		GloftDH3M.canvas.splash.player.addPlayerListener(new PlayerListener()
		{
			public void playerUpdate(Player player, String event, Object data)
			{
				events.append(event);
			}
		});

		// By stage 2 drawFrame has had its second frame, which starts the player.
		waitForStage(2);
		start = System.currentTimeMillis();
		while (events.indexOf(PlayerListener.END_OF_MEDIA) < 0 && waiting(start))
		{
		}
		assertTrue("the splash's sound did not play", events.indexOf(PlayerListener.END_OF_MEDIA) >= 0);
		// The pause has to come mid-splash, or the stage check below shows nothing.
		assertTrue("the splash ended before the pause", stage() < GameCanvas.SPLASH_FRAMES);
		midlet.pauseApp();
		int paused = stage();
		Thread.sleep(5 * GameCanvas.FRAME_MILLIS);
		// A frame already under way when the pause came may still finish.
		assertTrue("the splash went on while paused", stage() <= paused + 1);

		// Resuming shows the canvas again once something else was showing; setCurrent is queued.
		Form away = new Form("away");
		Display.getDisplay(midlet).setCurrent(away);
		start = System.currentTimeMillis();
		while (Display.getDisplay(midlet).getCurrent() != away && waiting(start))
		{
		}
		// Showing the canvas again is what clears the pause, through showNotify.
		midlet.startApp();
		waitForStage(GameCanvas.SPLASH_FRAMES);
		start = System.currentTimeMillis();
		// Polled, because the first title frame may not be on the screen yet.
		while (pixelsOf(BitmapFont.colorOf(0)) == 0 && waiting(start))
		{
		}
		assertTrue("no title on the screen", pixelsOf(BitmapFont.colorOf(0)) > 0);

		// Taken before destroyApp, after which the thread may already be gone.
		Thread frames = frameThread();
		assertNotNull(frames);
		midlet.destroyApp(true);
		// The join is bounded, so a thread that never ends fails the test instead of hanging it.
		frames.join(WAIT_MILLIS);
		assertFalse("the frame thread outlived the MIDlet", frames.isAlive());
	}
}
