/*
 * Handles the toggle button of the game-service dialog: it signs out or connects according to the
 * activity's current signedIn flag, then stores and displays the new state.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;

class SignInToggleListener implements DialogInterface.OnClickListener{

	final GameServiceClickListener owner;
	SignInToggleListener(GameServiceClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(owner.activity.signedIn){
			owner.activity.signedIn = false;
			// signInChecked follows signedIn, so onStart does not start a second connection after
			// a sign-in made here.
			owner.activity.signInChecked = false;
			owner.activity.gameHelper.signOut();
		}else{
			owner.activity.signedIn = true;
			owner.activity.signInChecked = true;
			owner.activity.gameHelper.connect();
		}
		owner.activity.updateSignInState();
	}

}
