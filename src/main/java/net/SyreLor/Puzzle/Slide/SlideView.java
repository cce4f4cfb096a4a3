/*
 * Holds the top bar and a grid of tile views and lays them out: the bar takes the top tenth of the
 * given height, and equal cells fill the rest. tiles[c][r] is the tile at column c, row r; other
 * code swaps references in the array and then calls placeTiles to move the views to match.
 * setGridSize rebuilds numbered tiles with the current picture, and nextPicture cycles through the
 * pictures.
 */
package net.SyreLor.Puzzle.Slide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import net.SyreLor.Puzzle.TileView;
import net.SyreLor.Puzzle.TopBar;
import net.SyreLor.sprites.GlyphSheet;
import net.SyreLor.sprites.TileSheet;

public class SlideView extends FrameLayout {
	private Context context;
	private int width, height;
	/**
	 * These sizes are static, so all instances share them; layoutTiles recomputes them from this
	 * view's size.
	 */
	private static int tileWidth, tileHeight;
	private static int topOffset;
	public int columns, rows;
	public TileView[][] tiles, savedTiles;
	public TopBar controlPanel;
	private GlyphSheet numberFont;
	private TileSheet pictureSplitter;
	/**
	 * The portrait and landscape lists are paired by index, and nextPicture wraps using the
	 * portrait length, so both lists need the same count.
	 */
	private static final int[] portraitPictures = new int[] {
		R.drawable.pic_missile_p,
		R.drawable.pic_plane_p,
		R.drawable.pic_rocket_p,
		R.drawable.pic_train_p,
		R.drawable.pic_mantree_p,
		R.drawable.pic_ufo_p,
		R.drawable.pic_windmill_p,
		R.drawable.pic_balloon_p,
		R.drawable.pic_car_p,
	};
	private static final int[] landscapePictures = new int[] {
		R.drawable.pic_missile_l,
		R.drawable.pic_plane_l,
		R.drawable.pic_rocket_l,
		R.drawable.pic_train_l,
		R.drawable.pic_mantree_l,
		R.drawable.pic_ufo_l,
		R.drawable.pic_windmill_l,
		R.drawable.pic_balloon_l,
		R.drawable.pic_car_l,
	};
	private int pictureIndex = 0;

	public SlideView(Context context) {
		super(context);
		init(context);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The grid is 3x3 until setGridSize runs. The tile arrays stay null until then, which
		// removeTiles and placeTiles check for.
		columns = 3;
		rows    = 3;
		setBackgroundColor(Color.BLACK);
		setWillNotDraw(false);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				Gravity.TOP);
		setLayoutParams(params);
		//TopBar, with background and digits
		controlPanel = new TopBar(context);
		addView(controlPanel);
		numberFont = new GlyphSheet(this.context.getResources(), R.drawable.number, 92);
	}

	/**
	 * Uses the old column and row counts, so setGridSize must call it before overwriting them.
	 */
	private void removeTiles() {
		if (tiles == null) return;
		for (int r = 0; r < rows; ++r)
		for (int c = 0; c < columns; ++c)
			if (tiles[c][r] != null) this.removeView(tiles[c][r]);
	}

	private void createTiles() {
		tiles = new TileView[columns][rows];
		savedTiles = new TileView[columns][rows];
		// There are only two glyph slots, so tags must stay below 100; the same array is refilled
		// for each tile.
		Bitmap[] digits = new Bitmap[2];
		int t = 1;		// tag and locator number
		for (int r = 0; r < rows; ++r)
		for (int c = 0; c < columns; ++c) {
			tiles[c][r] = new TileView(context);
			// Every cell except the bottom-right gets its row-order position as its tag, so on 4x4
			// cell (1,2) gets 2*4+1+1 = 10. The bottom-right cell becomes the empty tile, tag 0.
			if (c != columns -1 || r != rows -1) {
				//every tile without empty or null has value (tag) and a digit on it (frame)
				String digitPicture = Integer.valueOf(t).toString();
				int digitCount = digitPicture.length();
				tiles[c][r].tag = t;
				tiles[c][r].label = digitPicture;
				for (int j = 0; j < digitCount; ++j) {
					digits[j] = numberFont.getGlyph(digitPicture.charAt(j));
				}
				tiles[c][r].setFrames(digits, digitCount);
			} else {
				//the last tile in grid does not contain value nor digits
				tiles[c][r].tag = 0;	//empty or null
				tiles[c][r].label = "";
				tiles[c][r].setFrames(digits, 0);
			}
			tiles[c][r].setForeground(false);
			tiles[c][r].setBackground(true);
			tiles[c][r].setBorder(false);
			tiles[c][r].setHide(false);
			addView(tiles[c][r]);
			++t;
		}
	}

	private void applyPicture() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	        pictureSplitter = new TileSheet(getResources(), portraitPictures[pictureIndex],  columns, rows);
	    } else {
	        pictureSplitter = new TileSheet(getResources(), landscapePictures[pictureIndex],  columns, rows);
	    }
		int t = 1;		// tile number
		for (int r = 0; r < rows; ++r)
		for (int c = 0; c < columns; ++c) {
			// Pieces are handed out by grid position, so a tile shows its own piece only when the
			// board is in order.
			tiles[c][r].setImages(0, 0, 0, pictureSplitter.getTile(t));
			++t;
		}
	}

	public void layoutTiles() {
		// For example, 720x1000 with 4x4 gives a topOffset of 100 and tiles 180 wide and
		// (1000-100)/4 = 225 high; integer division drops any remainder.
		tileWidth = width  / columns;
		tileHeight = (height-topOffset) / rows;
		placeTiles();
	}

	public void setSize(int newWidth, int newHeight) {
		width = newWidth;
		height = newHeight;
		// topOffset is a tenth of the height, so 1000 gives 100, and the grid starts below it.
		topOffset = (height*100)/1000;
		controlPanel.setBarGeometry(0, 0, width, topOffset-1);
		layoutTiles();
	}

	/**
	 * Each view is positioned from its array cell, so a swap in tiles shows only after this call.
	 */
	public void placeTiles() {
		if (tiles == null) return;
		for (int r = 0; r < rows; ++r)
		for (int c = 0; c < columns; ++c) if (tiles[c][r] != null)
			tiles[c][r].setGeometry(
					tileWidth * c, tileHeight * r + topOffset,
					tileWidth, tileHeight, 2, true);
	}

	public void setGridSize(int newColumns, int newRows) {
		removeTiles();
		columns = newColumns;
		rows = newRows;
		createTiles();
		applyPicture();
		layoutTiles();
	}

	public void nextPicture() {
		pictureIndex += 1;
		// Wraps after the last picture: with nine pictures, index 8 goes to 9 and then back to 0.
		if (pictureIndex >= portraitPictures.length) pictureIndex = 0;
		applyPicture();
	}
}
