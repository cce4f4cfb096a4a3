/*
 * Handles the exit choice of the quit dialog: it allows exit, then repeats the back press so the
 * activity now finishes.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;

class ExitGameListener implements DialogInterface.OnClickListener{

	final PortalMain activity;
	ExitGameListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitAllowed = true;
		activity.onBackPressed();
	}

}
