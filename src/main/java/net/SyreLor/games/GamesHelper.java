/*
 * Wraps one GoogleApiClient bound to an activity, configured with the Plus and Games APIs and
 * scopes, and guards each Games call behind an isConnected check, so calls made while disconnected
 * are silently dropped. connect is asynchronous and must complete before submitProgress or signOut
 * have any effect. showAchievements and showLeaderboards start a connect themselves, but they
 * return at once unless the client is already connected, so a tap made before the connection
 * completes does nothing. A suspended connection is reconnected, and a failure that has a
 * resolution launches the resolution flow.
 */
package net.SyreLor.games;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class GamesHelper implements ConnectionCallbacks, OnConnectionFailedListener {
	private GoogleApiClient client;
	private Activity activity = null;
	public GamesHelper(Activity activity) {
		this.activity = activity;
		this.client = new GoogleApiClient.Builder(this.activity)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
			.addApi(Games.API).addScope(Games.SCOPE_GAMES)
			.build();
	}
	
	public void connect() {
		if (this.client != null)
			this.client.connect();
	}
	
	public void submitProgress(int leaderboardID, int achievementID_INC, int achievementID_OPEN, long score) {
		if (this.client == null || !this.client.isConnected())
			return;
		
		// A resource ID of 0 skips that action, so callers pass 0 for whichever of the three they
		// don't want.
		if (leaderboardID != 0) {
			Games.Leaderboards.submitScore(this.client, this.activity.getString(leaderboardID), score);
		}
		if (achievementID_INC != 0) {
			// Each call adds exactly one step to the incremental achievement.
			Games.Achievements.increment(this.client, this.activity.getString(achievementID_INC), 1);
		}
		if (achievementID_OPEN != 0) {
			Games.Achievements.unlock(this.client, this.activity.getString(achievementID_OPEN));
		}
	}
	
	public void signOut() {
		if (this.client != null && this.client.isConnected()) {
			Games.signOut(client);
			client.disconnect();
		}
	}
	
	public boolean isConnecting() {
		return this.client != null && this.client.isConnecting();
	}
	
	public void showAchievements() {
		if (!isConnecting())
			connect();
		if (this.client == null || !this.client.isConnected())
			return;
		
		try {
			// Both screens use request code 5001, and any exception from building or starting the
			// intent is swallowed.
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(this.client), 5001);
		} catch (final Exception e) {
			
		}
	}
	
	public void showLeaderboards() {
		if (!isConnecting())
			connect();
		if (this.client == null || !this.client.isConnected())
			return;
		
		try {
			activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(this.client), 5001);
		} catch (final Exception e) {
			
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
		if (this.client != null)
			client.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure without a resolution is ignored and no reconnect is attempted.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, 9001);
			} catch (IntentSender.SendIntentException e) {
				if (this.client != null)
					client.connect();
			}
		}
	}
}
