/*
 * Toggles FLAG_FULLSCREEN on the activity's window: true adds the flag and false clears it. All
 * other window flags are left alone, and repeating the same call changes nothing further.
 */
package net.SyreLor.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets or clears the window's full-screen flag; it may be called before or after setContentView.
 */
public class FullScreenHelper {
	public static void setFullScreen(Activity activity, boolean fullScreen) {
		if (fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
