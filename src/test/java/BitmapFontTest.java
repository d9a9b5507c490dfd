import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

/**
 * Loads fonts that the tests build, in the format BitmapFont reads, and checks what drawChar hands
 * to the Graphics.
 */
public class BitmapFontTest
{
	/** Keeps the colour and what drawRGB and fillRect receive, as a screen would. */
	static class RecordingGraphics extends Graphics
	{
		int color;
		int[] rgb;
		int rgbX;
		int rgbY;
		int rgbWidth;
		StringBuffer rects = new StringBuffer();

		public void setColor(int color)
		{
			this.color = color;
		}

		public int getColor()
		{
			return color;
		}

		public void drawRGB(int[] data, int offset, int scanLength, int x, int y, int width, int height, boolean alpha)
		{
			// scanLength is not used, so this reads one packed block of width * height from
			// offset.
			rgb = new int[width * height];
			System.arraycopy(data, offset, rgb, 0, rgb.length);
			rgbX = x;
			rgbY = y;
			rgbWidth = width;
		}

		public void fillRect(int x, int y, int width, int height)
		{
			rects.append(x + "," + y + "," + width + "," + height + ";");
		}

		int pixel(int x, int y)
		{
			return rgb[y * rgbWidth + x];
		}
	}

	/** A font file: glyph size, count, the characters, then the rows, 16 or 32 bits each. */
	private static BitmapFont load(int size, String chars, int[] rows, int cutBytes) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(size);
		out.writeInt(chars.length());
		// writeChars gives two big-endian bytes per character, the order ByteReader.readChar
		// reads.
		out.writeChars(chars);
		for (int i = 0; i < rows.length; i++)
		{
			// The same split as PixelDecoder: up to 16 pixels a short per row, wider an int.
			if (size <= 16)
			{
				out.writeShort(rows[i]);
			}
			else
			{
				out.writeInt(rows[i]);
			}
		}
		// cutBytes drops that many from the end, so the load sees fewer pixel bytes than its
		// header promises.
		byte[] data = bytes.toByteArray();
		BitmapFont font = new BitmapFont();
		// In two pieces, as from a jar: available() and one read() give only the first.
		font.load(new SequenceInputStream(new ByteArrayInputStream(data, 0, 8),
			new ByteArrayInputStream(data, 8, data.length - 8 - cutBytes)));
		return font;
	}

	@Before
	public void newOutlineBuffer()
	{
		// Each test starts as the game does, with no outline buffer yet.
		ShadowBuffer.buffer = null;
	}

	@Test
	public void drawsTheGlyphWithItsOutlineAndNothingForMissingCharacters() throws IOException
	{
		// 'A' is empty; 'B', the second glyph, lights column 2 of row 1.
		BitmapFont font = load(4, "AB", new int[] {0, 0, 0, 0, 0, 1 << 2, 0, 0}, 0);
		assertTrue(font.loaded);
		RecordingGraphics g = new RecordingGraphics();
		g.setColor(0x123456);
		font.drawChar(g, 'B', 10, 20);

		assertEquals(10, g.rgbX);
		assertEquals(20, g.rgbY);
		// The 4-pixel glyph plus a one-pixel border on each side: 4 + 2 = 6.
		assertEquals(6, g.rgbWidth);
		// The glyph sits one pixel in from the outline's border.
		assertEquals(0xff123456, g.pixel(3, 2));
		assertEquals(ShadowBuffer.outlineColor, g.pixel(2, 2));
		assertEquals(ShadowBuffer.outlineColor, g.pixel(4, 2));
		assertEquals(ShadowBuffer.outlineColor, g.pixel(3, 1));
		assertEquals(ShadowBuffer.outlineColor, g.pixel(3, 3));
		// The lit pixel and its four edge neighbours make 5; the diagonals get no outline.
		int lit = 0;
		for (int i = 0; i < g.rgb.length; i++)
		{
			lit += g.rgb[i] == 0 ? 0 : 1;
		}
		assertEquals(5, lit);

		RecordingGraphics missing = new RecordingGraphics();
		font.drawChar(missing, 'C', 0, 0);
		// A character the font lacks draws nothing.
		assertNull(missing.rgb);
	}

	@Test
	public void unbufferedRowsAreDrawnAsRuns() throws IOException
	{
		// A run in the middle of the row, and one that ends on its last bit.
		BitmapFont font = load(16, "A", new int[] {0x0006 | 0xc000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0);
		font.useBuffer = false;
		RecordingGraphics g = new RecordingGraphics();
		font.drawChar(g, 'A', 5, 7);
		// Bit 0 is leftmost: bits 1 and 2 start at 5 + 1 = 6, bits 14 and 15 at 5 + 14 = 19, each
		// a run 2 wide and 1 high.
		assertEquals("6,7,2,1;19,7,2,1;", g.rects.toString());
	}

	@Test
	public void glyphsWiderThanSixteenUseThirtyTwoBitRows() throws IOException
	{
		int[] rows = new int[20];
		// Pixel (18, 3), beyond what a 16-bit row holds.
		rows[3] = 1 << 18;
		BitmapFont font = load(20, "W", rows, 0);
		assertTrue(font.loaded);
		RecordingGraphics g = new RecordingGraphics();
		// A smaller font drawn first must not leave the outline buffer too small for this one.
		load(4, "A", new int[] {1, 1, 1, 1}, 0).drawChar(g, 'A', 0, 0);
		g.setColor(0xff0000);
		font.drawChar(g, 'W', 0, 0);
		// 20 pixels plus a border on each side make 22, and the border moves the lit pixel to (19,
		// 4).
		assertEquals(22, g.rgbWidth);
		assertEquals(0xffff0000, g.pixel(19, 4));
	}

	@Test
	public void shortPixelDataLeavesTheFontUnloaded() throws IOException
	{
		// One byte short of the eight that four 16-bit rows need.
		BitmapFont font = load(4, "A", new int[] {1, 1, 1, 1}, 1);
		assertFalse(font.loaded);
		RecordingGraphics g = new RecordingGraphics();
		font.drawChar(g, 'A', 0, 0);
		assertNull(g.rgb);
		// An unloaded font draws nothing, whether buffered or as runs.
		assertEquals("", g.rects.toString());
	}

	@Test
	public void dropShadowsFallOnTheirOwnDiagonals()
	{
		// One lit pixel in the middle of a 3x3 glyph, so the 5x5 buffer holds it at (2, 2).
		int[] glyph = {0, 0, 0, 0, 0xffffffff, 0, 0, 0, 0};
		// Each type puts its one shadow pixel on a different diagonal of the centre; type 0 is
		// down and right.
		int[][] shadowAt = {{3, 3}, {1, 3}, {1, 1}, {3, 1}};
		for (int type = 0; type < 4; type++)
		{
			ShadowBuffer.applyOutline(glyph, 3, type);
			for (int i = 0; i < ShadowBuffer.buffer.length; i++)
			{
				// The padded buffer is 5 wide, so these walk it row by row.
				int x = i % 5;
				int y = i / 5;
				int expected = x == 2 && y == 2 ? 0xffffffff
					: x == shadowAt[type][0] && y == shadowAt[type][1] ? ShadowBuffer.outlineColor : 0;
				assertEquals("type " + type + " at " + x + "," + y, expected, ShadowBuffer.buffer[i]);
			}
		}
	}
}
