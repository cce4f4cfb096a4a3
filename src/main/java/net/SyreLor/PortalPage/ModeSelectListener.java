/*
 * Starts the puzzle activity with a game mode chosen by which of the four mode buttons was
 * clicked.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.SyreLor.Puzzle.Slide.SlideMain;

class ModeSelectListener implements View.OnClickListener{
	final PortalMain activity;
	ModeSelectListener(PortalMain pa){
		this.activity = pa;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// Buttons are matched by identity: easy gives 1, medium 2, hard 3 and custom 4; any other
		// view leaves the bundle empty, and the activity still starts without GameModeId.
		if(v == activity.portalView.easyGameButton){
			bundle.putInt("GameModeId",  1);
		}else if(v == activity.portalView.mediumGameButton){
			bundle.putInt("GameModeId",  2);
		}else if(v == activity.portalView.hardGameButton){
			bundle.putInt("GameModeId",  3);
		}else if(v == activity.portalView.customGameButton){
			bundle.putInt("GameModeId", 4);
		}
		Intent it = new Intent(activity,SlideMain.class);
	    it.putExtras(bundle);
		activity.startActivity(it);
	}
}
