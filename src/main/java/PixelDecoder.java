/**
 * Turns the font's pixel bytes into glyph rows, big-endian as the rest of the file; bit 0 of a
 * row is its leftmost pixel.
 */
public final class PixelDecoder
{
	/** Two bytes a row, for glyphs up to 16 pixels wide. */
	public static short[] decode(byte[] data)
	{
		// An odd trailing byte is dropped: 5 bytes make 2 rows.
		short[] rows = new short[data.length / 2];
		for (int i = 0; i < rows.length; i++)
		{
			// Bytes 0x80 and 0x01 give 0x8001; the cast keeps bit 15, so such a row comes out
			// negative.
			rows[i] = (short) ((data[i * 2] & 0xff) << 8 | data[i * 2 + 1] & 0xff);
		}
		return rows;
	}

	/** Four bytes a row, for glyphs up to 32 pixels wide. */
	public static int[] decode32(byte[] data)
	{
		// One to three trailing bytes are dropped.
		int[] rows = new int[data.length / 4];
		for (int i = 0; i < rows.length; i++)
		{
			int p = i * 4;
			rows[i] = (data[p] & 0xff) << 24 | (data[p + 1] & 0xff) << 16 | (data[p + 2] & 0xff) << 8 | data[p + 3] & 0xff;
		}
		return rows;
	}
}
