/**
 * Reads big-endian values out of a byte array, in DataInputStream's order. Past the end it gives
 * zeros instead of throwing, so that a short font file only comes out as not loaded.
 */
public final class ByteReader
{
	private byte[] data;
	private int pos;

	public ByteReader(byte[] data)
	{
		this.data = data;
	}

	private int next()
	{
		// The mask keeps each byte in 0 to 255, so a byte like 0x80 shifts in as 128 and never
		// sign-extends over the bytes above it.
		return pos < data.length ? data[pos++] & 0xff : 0;
	}

	public int readInt()
	{
		return next() << 24 | next() << 16 | next() << 8 | next();
	}

	public char readChar()
	{
		return (char) (next() << 8 | next());
	}

	/**
	 * Copies as much of the rest as fits and returns how many bytes that was, fewer than
	 * out.length when the data runs out.
	 */
	public int readFully(byte[] out)
	{
		// Never negative, since next() and close() never move pos past data.length.
		int count = Math.min(out.length, data.length - pos);
		System.arraycopy(data, pos, out, 0, count);
		pos += count;
		return count;
	}

	public void close()
	{
		// An array holds nothing to release; reads after this come out as at the end.
		pos = data.length;
	}
}
