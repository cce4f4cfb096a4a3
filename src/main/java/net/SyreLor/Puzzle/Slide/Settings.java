/*
 * A preference screen that applies the stored FullScreen choice (default false) to its own window
 * before loading its items from the XML resource, so it matches the game's display mode.
 */
package net.SyreLor.Puzzle.Slide;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import net.SyreLor.util.FullScreenHelper;

public class Settings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		boolean fullScreen;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fullScreen = prefs.getBoolean("FullScreen", false);
		FullScreenHelper.setFullScreen(this, fullScreen);
		addPreferencesFromResource(R.xml.preferences);
	}
}
