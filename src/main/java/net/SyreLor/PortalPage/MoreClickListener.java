/*
 * A click on the menu's more button starts a view intent on a store search URI, which Android
 * hands to whichever installed app claims that scheme, and launches it through the menu activity
 * held since construction.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the publisher's other games in the store.
 */
class MoreClickListener implements View.OnClickListener{

	final PortalMain activity;
	MoreClickListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
		activity.startActivity(intent);
	}

}
