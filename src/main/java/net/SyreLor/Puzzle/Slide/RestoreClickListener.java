/*
 * A dialog button that restores the saved shuffle: with gameState at 2, startGame copies
 * savedTiles back and sets state 1.
 */
package net.SyreLor.Puzzle.Slide;

import android.content.DialogInterface;

class RestoreClickListener implements DialogInterface.OnClickListener {
	final ControlButtonListener owner;
	RestoreClickListener(ControlButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.main.startGame();
	}
}
