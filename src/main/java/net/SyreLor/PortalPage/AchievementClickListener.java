/*
 * Marks the player signed in, saves and shows that state through the activity, then opens the
 * achievements screen through the games helper.
 */
package net.SyreLor.PortalPage;

import android.view.View;

class AchievementClickListener implements View.OnClickListener{

	final PortalMain activity;
	AchievementClickListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(View v) {
		activity.signedIn = true;
		activity.updateSignInState();
		activity.gameHelper.showAchievements();
	}

}
