/*
 * Sends a click on the exit button to the activity's back handling, which asks before exiting.
 */
package net.SyreLor.PortalPage;

import android.view.View;

class BackPressListener implements View.OnClickListener{
	final PortalMain activity;
	BackPressListener(PortalMain pa){
		this.activity = pa;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
