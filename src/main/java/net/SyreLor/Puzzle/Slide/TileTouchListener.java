/*
 * Handles a press on a tile: it finds the touched cell and the empty tile, first among its
 * neighbours, then anywhere in its row or column. It then slides the tiles between them one cell
 * toward the hole. Presses act only in states 1 and 2, and any such press sets state 2, which ends
 * the chance to auto-solve. After each press it checks isSolved; when solved, it stops the timer,
 * plays applause and resets the board to state 0.
 */
package net.SyreLor.Puzzle.Slide;

import android.view.MotionEvent;
import android.view.View;

import net.SyreLor.Puzzle.TileView;

class TileTouchListener implements View.OnTouchListener
{
	final SlideMain main;

	TileTouchListener(SlideMain main) {
		this.main = main;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		if (actionCode == MotionEvent.ACTION_DOWN) {
			if ((main.gameState > 0)&&(main.gameState < 3)) {

				main.gameState = 2;
				int c1 = -1, r1 = -1;	// touched tile location
				// The break leaves only the inner loop, but no other tile can match the same view.
				for (int r = 0; r < main.slideView.rows; ++r)
				for (int c = 0; c < main.slideView.columns; ++c)
				if (view == main.slideView.tiles[c][r]) {
					r1 = r; c1 = c;
					break;
				}
				if (main.slideView.tiles[c1][r1].tag == 0) {	//是空位置，直接返回
					return false;
				}
				boolean found = false;		// did we find a free location
				int c2 = 0, r2 = 0;			// free location
				if (c1 >= 0 && r1 >= 0) {	// touched in-bounds
					// Orthogonal neighbours are checked first, skipping diagonals and off-grid
					// cells; the centre is scanned too, but it cannot be the hole here.
					for (int r = r1 - 1; r <= r1 + 1; ++r) {	//找空位置
						for (int c = c1 - 1; c <= c1 + 1; ++c) {
							if (c >= 0 && r >= 0) if (c < main.slideView.columns && r < main.slideView.rows) if ((c != c1-1 || (r != r1-1 && r != r1+1))
							&& (c != c1+1 || (r != r1-1 && r != r1+1))) {
								if (main.slideView.tiles[c][r].tag == 0) {
									found = true;
									c2 = c;
									r2 = r;
									break;
								}
							}
						}
						if (found) break;
					}
					if (!found) {	// look for hole in the same row		找行
						for (int c = 0; c < main.slideView.columns; ++c) {
							if (main.slideView.tiles[c][r1].tag == 0) {
								found = true;
								c2 = c;
								r2 = r1;
								break;
							}
						}
					}
					if (!found) {	// look for hole in the same column		找列
						for (int r = 0; r < main.slideView.rows; ++r) {
							if (main.slideView.tiles[c1][r].tag == 0) {
								found = true;
								c2 = c1;
								r2 = r;
								break;
							}
						}
					}
				}
				if (found) {	//找到，并移动
					// A hole left of or above the tile is walked toward it by adjacent swaps,
					// sliding every tile in between by one cell. A hole right of or below it is
					// walked back the same way. For example, with the hole at column 0 and a press
					// at column 3, the swaps are (0,1), (1,2), (2,3), and the hole ends at column
					// 3.
					if (r2 == r1) {//行
						if (c2 <= c1) {
							for (int c3 = c2; c3 != c1; ++c3) {
								TileView holder               = main.slideView.tiles[c3][r2];
								         main.slideView.tiles[c3][r2] = main.slideView.tiles[c3+1][r2];
								         main.slideView.tiles[c3+1][r2] = holder;
							}
						} else {
							for (int c3 = c2; c3 != c1; --c3) {
								TileView holder                   = main.slideView.tiles[c3][r2];
								             main.slideView.tiles[c3][r2] = main.slideView.tiles[c3-1][r2];
								             main.slideView.tiles[c3-1][r2] = holder;
							}
						}
					} else if (c2 == c1) {
						if (r2 <= r1) {
							for (int r3 = r2; r3 != r1; ++r3) {
								TileView holder                   = main.slideView.tiles[c1][r3];
								             main.slideView.tiles[c1][r3] = main.slideView.tiles[c1][r3+1];
								             main.slideView.tiles[c1][r3+1] = holder;
							}
						} else {
							for (int r3 = r2; r3 != r1; --r3) {
								TileView holder                   = main.slideView.tiles[c1][r3];
								             main.slideView.tiles[c1][r3] = main.slideView.tiles[c1][r3-1];
								             main.slideView.tiles[c1][r3-1] = holder;
							}
						}
					}
	
					main.slideView.placeTiles();
					if (main.soundEnabled) main.clickSound.start();
					// Play and pause are hidden once the player moves, because the recorded
					// shuffle no longer matches the board.
					main.slideView.controlPanel.playButton.setHide(true);
					main.slideView.controlPanel.pauseButton.setHide(true);
				}

				// This check runs after every press in states 1 and 2, even one that moved
				// nothing.
				if (main.isSolved()) {
					main.slideView.controlPanel.stopTimer();
					if (main.soundEnabled) main.applauseSound.start();
					main.resetBoard();
				}
			}
		}
		return false;
	}

}
