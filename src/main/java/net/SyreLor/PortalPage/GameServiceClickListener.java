/*
 * Shows a dialog for the sign-in and game buttons that offers Cancel and a sign-in toggle; the
 * toggle's label follows the activity's signedIn flag at the moment the dialog is built.
 */
package net.SyreLor.PortalPage;

import android.app.AlertDialog;
import android.view.View;

class GameServiceClickListener implements View.OnClickListener{

	final PortalMain activity;
	GameServiceClickListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder=new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("Google Game Service");
		builder.setMessage("You Must Be SignIn To Use Leaderboards and Achievements.");
		builder.setPositiveButton("Cancel", new CancelClickListener(this));
		// The label is fixed when the dialog is built; SignInToggleListener reads signedIn again
		// itself when it is pressed.
		builder.setNegativeButton(activity.signedIn? "SignOut" : "SignIn", new SignInToggleListener(this));
		builder.show();
	}

}
