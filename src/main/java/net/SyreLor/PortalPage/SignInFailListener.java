package net.SyreLor.PortalPage;

import android.content.DialogInterface;

/**
 * OK button of the sign-in failure dialog; it only closes the dialog.
 */
class SignInFailListener implements DialogInterface.OnClickListener{

	@SuppressWarnings("unused")
	final PortalMain activity;
	SignInFailListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do; the dialog just closes.
	}

}
