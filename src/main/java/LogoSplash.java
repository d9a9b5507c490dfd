/*
 * Draws a splash animation, one frame per drawFrame call, with each call advancing stage by one.
 * Pieces of a single logo image are cut out by setting a clip and drawing the whole image offset,
 * so that the wanted region falls inside the clip. The position fields are moved or reset per
 * stage and persist between calls. Stages up to 5 show the starting layout, 6 to 14 move and
 * regroup the pieces, and every later stage redraws one final layout.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class LogoSplash
{
	public Image logoImage;
	public Image backImage;
	public Player player;
	public int stage;
	/**
	 * drawFrame changes these positions, so a new LogoSplash is needed to replay the animation
	 * from its starting layout.
	 */
	public int logoX = 20;
	public int logoY = 82;
	public int secondX = 88;
	public int secondY = 87;
	public int thirdX = 138;
	public int thirdY = 81;

	public LogoSplash()
	{
		try
		{
			logoImage = Image.createImage("/mobileLogo.png");
			backImage = Image.createImage("/back.png");
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void drawFrame(Graphics g, boolean playSound)
	{
		try
		{
			// playback starts on the second frame
			if (stage == 1 && playSound)
			{
				// The player is never assigned in this class, so it must be set before stage 1
				// whenever playSound is true.
				player.start();
			}

			g.setColor(0xffffff);
			g.fillRect(0, 0, 208, 208);			
			if (stage <= 5)
			{
				g.setClip(logoX, logoY, 39, 40);
				g.drawImage(logoImage, logoX, logoY, 0);

				// Example: the clip at (88, 87) with the image at x 12 shows image columns 76 to
				// 125.
				g.setClip(secondX, secondY, 50, 22);
				g.drawImage(logoImage, secondX - 76, secondY, 0);

				g.setClip(thirdX, thirdY, 46, 28);
				g.drawImage(logoImage, thirdX - 126, thirdY, 0);
			}

			switch (stage)
			{
			case 6:
				{
					// These offsets add to the current values, so over stages 6 and 7 the first
					// piece moves from y 82 to 112 and then to 162.
					logoY = logoY + 30;
					secondY = secondY + 20;
					thirdY = thirdY + 10;
					g.setClip(logoX, logoY, 39, 40);
					g.drawImage(logoImage, logoX, logoY, 0);

					g.setClip(secondX, secondY, 50, 22);
					g.drawImage(logoImage, secondX - 76, secondY, 0);

					g.setClip(thirdX, thirdY, 46, 28);
					g.drawImage(logoImage, thirdX - 126, thirdY, 0);
					break;
				}
			case 7:
				{
					logoY = logoY + 50;
					secondY = secondY + 30;
					thirdY = thirdY + 20;
					g.setClip(logoX, logoY, 39, 40);
					g.drawImage(logoImage, logoX, logoY, 0);

					g.setClip(secondX, secondY, 50, 22);
					g.drawImage(logoImage, secondX - 76, secondY, 0);

					g.setClip(thirdX, thirdY, 46, 28);
					g.drawImage(logoImage, thirdX - 126, thirdY, 0);
					break;
				}
			case 8:
				{
					// Absolute positions here undo the stage 6 and 7 offsets; stage 9 redraws this
					// same layout.
					logoY = 40;
					secondY = 82;
					thirdY = 123;
					secondX = 87;
					thirdX = 151;
					g.setClip(logoX, logoY, 34, 41);
					g.drawImage(logoImage, logoX - 40, logoY, 0);

					g.setClip(secondX, secondY, 34, 41);
					g.drawImage(logoImage, secondX - 40, secondY, 0);

					g.setClip(thirdX, thirdY, 34, 41);
					g.drawImage(logoImage, thirdX - 40, thirdY, 0);
					break;
				}
			case 9:
				{
					g.setClip(logoX, logoY, 34, 41);
					g.drawImage(logoImage, logoX - 40, logoY, 0);

					g.setClip(secondX, secondY, 34, 41);
					g.drawImage(logoImage, secondX - 40, secondY, 0);

					g.setClip(thirdX, thirdY, 34, 41);
					g.drawImage(logoImage, thirdX - 40, thirdY, 0);
					break;
				}
			case 10:
				{
					thirdY = 60;
					secondY = 82;
					logoY = 103;
					secondX = 87;
					thirdX = 146;
					g.setClip(logoX, logoY, 34, 41);
					g.drawImage(logoImage, logoX - 40, logoY, 0);

					g.setClip(secondX, secondY, 39, 40);
					g.drawImage(logoImage, secondX, secondY, 0);

					g.setClip(thirdX, thirdY, 34, 41);
					g.drawImage(logoImage, thirdX - 40, thirdY, 0);
					break;
				}
			case 11:
				{
					g.setClip(logoX, logoY, 34, 41);
					g.drawImage(logoImage, logoX - 40, logoY, 0);

					g.setClip(secondX, secondY, 39, 40);
					g.drawImage(logoImage, secondX, secondY, 0);

					g.setClip(thirdX, thirdY, 34, 41);
					g.drawImage(logoImage, thirdX - 40, thirdY, 0);
					break;
				}
			case 12:
				{
					logoY = 60;
					secondY = 82;
					thirdY = 103;
					secondX = 87;
					thirdX = 140;
					g.setClip(secondX, secondY, 39, 40);
					g.drawImage(logoImage, secondX, secondY, 0);

					g.setClip(thirdX - 120, thirdY, 47, 22);
					// The clip starts at x 20 and the image at x -58, y 80, so image columns 78 to
					// 124 and rows 23 to 44 show.
					g.drawImage(logoImage, thirdX - 78 - 120, thirdY - 23, 0);
					break;
				}
			case 13:
				{
					logoX = 15;
					thirdY = 60;
					secondY = 82;
					logoY = 95;
					secondX = 87;
					thirdX = 140;
					g.setClip(logoX + 130, logoY, 51, 45);
					// Clip x 145 and image x -31 show image columns 176 to 226.
					g.drawImage(logoImage, logoX - 176 + 130, logoY, 0);

					g.setClip(secondX, secondY, 39, 40);
					g.drawImage(logoImage, secondX, secondY, 0);

					g.setClip(thirdX - 120, thirdY, 47, 22);
					g.drawImage(logoImage, thirdX - 78 - 120, thirdY - 23, 0);
					break;
				}
			case 14:
				{
					logoY = 35;
					g.setClip(logoX + 130, logoY, 51, 45);
					g.drawImage(logoImage, logoX - 176 + 130, logoY, 0);

					g.setClip(secondX, secondY, 39, 40);
					g.drawImage(logoImage, secondX, secondY, 0);

					g.setClip(thirdX - 120, thirdY, 47, 22);
					g.drawImage(logoImage, thirdX - 78 - 120, thirdY - 23, 0);
					break;
				}
			}

			// Every stage past 14 sets the final positions again and draws them, so the last frame
			// repeats for as long as drawFrame is called.
			if (stage > 14)
			{
				logoX = 15;
				logoY = 77;
				secondY = 82;
				thirdY = 87;
				secondX = 87;
				thirdX = 140;
				g.setClip(logoX + 130, logoY, 51, 45);
				g.drawImage(logoImage, logoX - 176 + 130, logoY, 0);

				g.setClip(secondX, secondY, 39, 40);
				g.drawImage(logoImage, secondX, secondY, 0);

				g.setClip(thirdX - 120, thirdY, 47, 22);
				g.drawImage(logoImage, thirdX - 78 - 120, thirdY - 23, 0);
			}

			// The clip is reset before the back image so that the image is not cut to the last
			// piece's rectangle.
			g.setClip(0, 0, 240, 320);
			g.drawImage(backImage, 0, 0, 0);
			// If starting the player throws, this increment is skipped, so stage stays at 1 and
			// the next call tries again.
			stage++;
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
	}
}
