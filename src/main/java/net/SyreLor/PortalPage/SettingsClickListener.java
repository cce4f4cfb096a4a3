/*
 * Opens the Settings activity with a plain intent when the settings button is clicked; no extras
 * are passed and no result is awaited.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.view.View;

import net.SyreLor.Puzzle.Slide.Settings;

class SettingsClickListener implements View.OnClickListener{
	final PortalMain activity;
	SettingsClickListener(PortalMain pa){
		this.activity = pa;
	}
	@Override
	public void onClick(View v) {
		Intent it = new Intent(activity,Settings.class);
		activity.startActivity(it);
	}
}
