/**
 * A one-pixel outline drawn inside the glyph buffer itself, unlike ShadowBuffer's padded one: the
 * empty pixels that touch a glyph pixel take the effect's colour.
 */
public final class OutlineEffect
{
	public static void apply(int[] pixels, int width, int height, int color, int effect)
	{
		// The alpha bits keep the outline nonzero, so a pixel written earlier in this pass is
		// never taken as empty.
		int outline = BitmapFont.colorOf(effect) | 0xff000000;
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// The x checks stop a pixel at a row's edge from taking the end of the next or
				// previous row as its neighbour.
				int i = y * width + x;
				// Only glyph pixels count as neighbours, so the outline does not grow out of itself.
				if (pixels[i] == 0
					&& (x > 0 && pixels[i - 1] == color || x < width - 1 && pixels[i + 1] == color
					|| y > 0 && pixels[i - width] == color || y < height - 1 && pixels[i + width] == color))
				{
					pixels[i] = outline;
				}
			}
		}
	}
}
