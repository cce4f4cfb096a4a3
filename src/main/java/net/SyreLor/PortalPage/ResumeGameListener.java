/*
 * Click handler for the exit dialog's resume button that does nothing itself; an AlertDialog
 * closes after any of its buttons is clicked, so the menu just stays open.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;

/**
 * Positive, "Resume Game", button of the exit dialog; it only closes the dialog.
 */
class ResumeGameListener implements DialogInterface.OnClickListener{

	@SuppressWarnings("unused")
	final PortalMain activity;
	ResumeGameListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do; the dialog just closes.
	}

}
