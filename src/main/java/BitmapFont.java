/*
 * Loads a bitmap font from a stream and draws single characters with it. The data gives the glyph
 * size, a character count, the characters, then one row of bits per glyph line: 16 bits wide for
 * glyphs up to 16 pixels, 32 otherwise. drawChar finds the glyph by linear search. It then either
 * fills runs of set bits as one-pixel-high rectangles or, when useBuffer is set, builds an ARGB
 * image, outlines it through ShadowBuffer and draws it with drawRGB.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont
{
	public char[] chars;
	public int glyphSize;
	public boolean loaded;
	public int bitWidth;
	public boolean useBuffer = true;
	public short[] rows16;
	public int[] rows32;
	public boolean is16Bit;
	public int[] pixelBuffer;

    
	public final void load(InputStream input) throws IOException
	{
		// available() and a single read() may not return the whole stream, so it is read until
		// it ends.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int count;
		while ((count = input.read(chunk)) != -1)
		{
			bytes.write(chunk, 0, count);
		}
		parse(bytes.toByteArray());
	}

	private void parse(byte[] data)
	{
		ByteReader reader = new ByteReader(data);
		this.glyphSize = reader.readInt();
		int count = reader.readInt();
		this.chars = new char[count];
		for (int i = 0; i < count; i++)
		{
			this.chars[i] = reader.readChar();
		}
		this.is16Bit = this.glyphSize <= 16;
		this.bitWidth = this.is16Bit ? 16 : 32;
		// Example: glyphSize 12 and 100 characters need 100 * 12 * 2 = 2400 bytes.
		byte[] pixelData = new byte[count * this.glyphSize * (is16Bit ? 2 : 4)];
		// Drawing is skipped entirely unless readFully reports exactly the expected byte count.
		this.loaded = reader.readFully(pixelData) == pixelData.length;
		reader.close();
		if (this.is16Bit)
		{
			this.rows16 = PixelDecoder.decode(pixelData);
		}
		else
		{
			this.rows32 = PixelDecoder.decode32(pixelData);
		}	
		// pixelBuffer exists only if useBuffer was true at this point.
		if (useBuffer)
			pixelBuffer = new int[glyphSize * glyphSize];
	}

	private int firstRowOf(char c)
	{
		int result = -1;
		for (int i = 0; i < chars.length; i++)
		{
			if (chars[i] == c)
			{
				result = i;
				break;
			}
		}
		// The index becomes the glyph's first row in rows16 or rows32; -1 means the character is
		// absent.
		if (result > 0)
		{
			result *= glyphSize;
		}
		return result;
	}

	private void drawRow(Graphics g, int rowBits, int startX, int y)
	{
		int runStart = 0;
		int runLength = 0;
		// Bit 0 is the leftmost pixel. Example: rowBits 0b0110 fills one rectangle at startX + 1,
		// two pixels wide. A run that reaches the last bit is flushed below, since no clear bit
		// follows it.
		for (int bitPos = 0; bitPos < bitWidth; bitPos++)
		{
			if ((rowBits & 1 << bitPos) == 0)
			{
				if (runLength > 0)
				{
					g.fillRect(startX + runStart, y, runLength, 1);
				}
				runLength = 0;
			}
			else
			{
				if (runLength++ == 0)
				{
					runStart = bitPos;
				}
				if (bitPos >= bitWidth - 1)
				{
					g.fillRect(startX + runStart, y, runLength, 1);
				}
			}
		}
	}
	private void drawGlyphRows(Graphics g, int glyphStart, int x, int y)
	{
		for (int row = glyphStart; row < glyphStart + this.glyphSize; row++)
		{
			int rowBits = this.is16Bit ? this.rows16[row] : this.rows32[row];
			this.drawRow(g, rowBits, x, y++);
		}
	}
	
	private void drawGlyphBuffered(Graphics g, int glyphStart, int x, int y, int effect, int outlineType)
	{
		// Set pixels are forced opaque so that drawRGB shows them and ShadowBuffer does not treat
		// them as empty; clear pixels stay 0, fully transparent.
		int color = g.getColor() | 0xff000000;
		int[] pixels;
		int width = glyphSize;
		int i = 0;
		for (int row = glyphStart; row < glyphStart + this.glyphSize; row++)
		{
			int rowBits = this.is16Bit ? this.rows16[row] : this.rows32[row];
			
			for (int col = 0; col < glyphSize; col++)
			{
				this.pixelBuffer[i + col] = 
					(rowBits & 1 << col) == 0 ? 0 : color;
			}
			i += glyphSize;
		}
		pixels = pixelBuffer;
		
		if (effect > -1)
			OutlineEffect.apply(pixelBuffer, glyphSize, glyphSize, color, effect);
		
		if (outlineType > -1)
		{
			// The outlined image is glyphSize + 2 wide and is drawn from x, y, so the glyph itself
			// lands one pixel right and down.
			ShadowBuffer.applyOutline(pixelBuffer, glyphSize, outlineType);
			pixels = ShadowBuffer.buffer;
			width = ShadowBuffer.bufferSize;
		}
		
		g.drawRGB(pixels, 0, width, x, y, width, width, true);
	}
	
	private void drawCharEffect(Graphics g, char c, int x, int y, int effect, int outlineType)
	{
		if (!this.loaded)
		{
			return;
		}
		int glyphStart = this.firstRowOf(c);
		if (glyphStart < 0)
		{
			return;
		}
		// Any exception while drawing is dropped, and the character is simply not drawn.
		try
		{
			if (useBuffer)
			{
				drawGlyphBuffered(g, glyphStart, x, y, effect, outlineType);
			}
			else 
			{
				this.drawGlyphRows(g, glyphStart, x, y);
			}
		}
		catch (Exception e)
		{
			return;
		}
	}

	public static int colorOf(int colorCode)
	{
		int result = 0;
		
		switch(colorCode)
		{
			case 0:
				result = 0xffcc77;
				break;
			case 1:
				result = 0x2299ee;
				break;
			case 2:
				result = 0xffffff;
				break;
			case 3:
				result = 0xff0000;
				break;
			case 4:
				result = 0x22ff55;
				break;
			case 5:
				result = 0x00ffff;
				break;
			case 6:
				result = 0x9923ba;
				break;
			case 7:
				result = 0x23BA;
				break;
			case 8:
				result = 0xffffff;
				break;				
			default:
				result = 0x992300;
		}
		return result;
	}
	
	public final void drawChar(Graphics g, char character, int x, int y)
	{
		// Effect -1 skips OutlineEffect; outline type 4 gives each glyph pixel a four-neighbour
		// border.
		this.drawCharEffect(g, character, x, y, -1, 4);
	}
}
