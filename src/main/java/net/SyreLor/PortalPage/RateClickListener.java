/*
 * Opens this app's own store details page. The URI is built from the activity's package name at
 * click time, so it always names the package actually installed.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this game's page in the store.
 */
class RateClickListener implements View.OnClickListener{

	final PortalMain activity;
	RateClickListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}

}
