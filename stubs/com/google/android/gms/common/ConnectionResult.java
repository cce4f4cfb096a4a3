// Stand-in for Google Play services' failed connection: the player is signed out, and the
// resolution is a sign-in screen that signs the player in.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public final class ConnectionResult {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

	public boolean hasResolution() {
		return true;
	}

	/**
	 * Signs the player in at once, whatever the user does on that screen.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
		GoogleApiClient.signedIn = true;
	}
}
