/*
 * Splits a grid bitmap into equal cells and returns a copy of one cell, with cells numbered from 1
 * in row-major order.
 */
package net.SyreLor.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class TileSheet {
	private Bitmap sheet;
	
	private int columns;
	private int rows;
	
	private int cellWidth;
	private int cellHeight;
	
	public TileSheet(Resources resources, int resourceID, int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		
		sheet = BitmapFactory.decodeResource(resources, resourceID, options);
		// Integer division drops leftover edge pixels when the image size isn't a multiple of the
		// grid.
		cellWidth = sheet.getWidth() / columns;
		cellHeight = sheet.getHeight() / rows;
	}
	
	public Bitmap getTile(int index) {
		Bitmap result = null;
		
		// Index is 1-based: with 4 columns, index 6 gives c=1, r=1. Any index of 0 or below makes
		// c or r negative, so the check below returns null.
		int c = (index - 1) % (columns);
		int r = (index - 1) / (columns);
		
		int tx = c * cellWidth;
		int ty = r * cellHeight;
		
		if ( (tx >= 0)  && (ty >= 0) ) {
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.postScale(1, 1);
			
			result = Bitmap.createBitmap(sheet, tx, ty, cellWidth, cellHeight, matrix, true);
		}
		
		return result;
	}
}
