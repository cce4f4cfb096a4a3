/*
 * Handles the rate choice of the quit dialog: it runs the rate button's own click handler, then
 * allows exit and repeats the back press so the activity finishes.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;

class RateGameListener implements DialogInterface.OnClickListener{

	final PortalMain activity;
	RateGameListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.portalView.rateButton.callOnClick();
		activity.exitAllowed = true;
		activity.onBackPressed();
	}

}
