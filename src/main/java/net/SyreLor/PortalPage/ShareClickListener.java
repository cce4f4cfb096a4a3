/*
 * Builds a plain-text send intent with a subject and a message that ends in this app's store link,
 * then wraps it in a chooser so the user picks which app shares it.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.view.View;

/**
 * Shares a short message about the game, with its store page, through the chooser.
 */
class ShareClickListener implements View.OnClickListener{

	final PortalMain activity;
	ShareClickListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Slide Puzzle");
		intent.putExtra(Intent.EXTRA_TEXT, "Try this sliding-tile puzzle: market://details?id=" + activity.getPackageName());
		// The chooser is the intent that gets started, and the send intent travels inside it as
		// EXTRA_INTENT, which is where PortalMainTest reads it back.
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}

}
