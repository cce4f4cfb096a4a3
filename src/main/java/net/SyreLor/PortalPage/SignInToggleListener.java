package net.SyreLor.PortalPage;

import android.content.DialogInterface;

class SignInToggleListener implements DialogInterface.OnClickListener{

	final GameServiceClickListener m;
	SignInToggleListener(GameServiceClickListener m){
		this.m = m;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(m.activity.signedIn){
			m.activity.signedIn = false;
			m.activity.signInChecked = false;
			m.activity.gameHelper.signOut();
		}else{
			m.activity.signedIn = true;
			m.activity.signInChecked = true;
			m.activity.gameHelper.connect();
		}
		m.activity.updateSignInState();
	}

}
