/**
 * Surrounds a square ARGB glyph with a one-pixel border in a shared static buffer of side
 * glyphSize + 2, read back through buffer and bufferSize until the next call. Each call
 * reallocates only when the size changes, clears the buffer, then copies pixels one row and one
 * column in. For example, glyphSize 12 gives a 14 by 14 buffer with the first pixel at index 15.
 * For each non-zero pixel, type 4 marks its four neighbours and types 0 to 3 mark one diagonal. A
 * mark fills only a zero-alpha slot, and glyph pixels copied later overwrite it, so a mark never
 * covers an opaque glyph pixel.
 */
public final class ShadowBuffer {
	public static int outlineColor = 0xff000000;
	
    public static int bufferSize;
    public static int[] buffer;
	
    /**
     * The buffer is sized again whenever a glyph of another size comes, as fonts may differ.
     */
    private static void allocate(int glyphSize) {
      bufferSize = glyphSize + 2;
      buffer = new int[bufferSize * bufferSize];
    }
    
    public static void applyOutline(int[] inputBuffer, int glyphSize, int outlineType) {
      if (buffer == null || bufferSize != glyphSize + 2) {
        allocate(glyphSize);
      }
      // clear buffer
      for (int k = 0; k < buffer.length; k++) {
    	  buffer[k] = 0;
      }
      // copy pixels to buffer
      int destPos = bufferSize + 1;
      int srcPos = 0;
      for (int y = 0; y < glyphSize; y++) {
        for (int x = 0; x < glyphSize; x++) {
          int pixel = inputBuffer[srcPos + x];
          if (pixel != 0) {
              buffer[destPos + x] = pixel;
              if (outlineType == 4) {
                  // fill in adjacent pixels
                  fillOutline(destPos + x - 1);
                  fillOutline(destPos + x + 1);
                  fillOutline(destPos + x - bufferSize);
                  fillOutline(destPos + x + bufferSize);
              }
              else if (outlineType == 0) {
                  fillOutline(destPos + x + bufferSize + 1);
              }
              else if (outlineType == 1) {
                  fillOutline(destPos + x + bufferSize - 1);
              }
              else if (outlineType == 2) {
                  fillOutline(destPos + x - bufferSize - 1);
              }
              else if (outlineType == 3) {
                  fillOutline(destPos + x - bufferSize + 1);
              }
          }
        }
        srcPos += glyphSize;
        destPos += bufferSize;
      }
    }
    
    private static void fillOutline(int outlineIndex) {
        if ((buffer[outlineIndex] & 0xFF000000) == 0) {
            buffer[outlineIndex] = outlineColor;
        }
    }

}
