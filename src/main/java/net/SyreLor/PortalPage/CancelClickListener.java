/*
 * Handles the Cancel button of the game-service dialog by doing nothing, so pressing it only
 * closes the dialog.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

	@SuppressWarnings("unused")
	final GameServiceClickListener owner;
	CancelClickListener(GameServiceClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do; the dialog just closes.
	}

}
