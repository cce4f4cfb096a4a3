/*
 * Cuts single characters out of a horizontal strip of fixed-width glyphs, where digits 0–9 sit in
 * slots 0–9 and uppercase A–Z in slots 10–35.
 */
package net.SyreLor.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class GlyphSheet {
	private Bitmap sheet;
	private int glyphWidth;
	
	public GlyphSheet(Resources resources, int resourceID, int glyphWidth) {
		this.glyphWidth = glyphWidth;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Density scaling is turned off so pixel offsets match the image file's layout.
		options.inScaled = false;
		
		sheet = BitmapFactory.decodeResource(resources, resourceID, options);
	}
	
	public Bitmap getGlyph(char glyph) {
		int tx = -1; 
		
		if ((glyph >= '0') && (glyph <= '9')) {
			tx = (glyph - '0') * glyphWidth;
		} else if ((glyph >= 'A') && (glyph <= 'Z')) {
			tx = (glyph - 'A' + 10) * glyphWidth;
		}
		
		Bitmap result = null;
		
		// Any other character leaves tx at -1 and returns null. For example, 'C' with width 20
		// gives tx = (2+10)*20 = 240.
		if ((tx >= 0)  && (tx < 36 * glyphWidth)) {
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.postScale(1, 1);
			
			result = Bitmap.createBitmap(sheet, tx, 0, glyphWidth, sheet.getHeight(), matrix, true);
		}
		
		return result;
	}
}
