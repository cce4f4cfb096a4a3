/*
 * A dialog button with no action of its own, so the board and state 2 stay as they are when the
 * dialog closes.
 */
package net.SyreLor.Puzzle.Slide;

import android.content.DialogInterface;

class ResumeClickListener implements DialogInterface.OnClickListener {
	final ControlButtonListener owner;
	ResumeClickListener(ControlButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
