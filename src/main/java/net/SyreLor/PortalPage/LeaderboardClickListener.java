/*
 * Marks the player signed in, saves and shows that state through the activity, then opens the
 * leaderboards through the games helper.
 */
package net.SyreLor.PortalPage;

import android.view.View;

class LeaderboardClickListener implements View.OnClickListener{

	final PortalMain activity;
	LeaderboardClickListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(View v) {
		activity.signedIn = true;
		activity.updateSignInState();
		activity.gameHelper.showLeaderboards();
	}

}
