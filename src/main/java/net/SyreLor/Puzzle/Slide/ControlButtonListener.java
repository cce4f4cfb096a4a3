/*
 * Turns presses on the top bar into game actions, choosing the action from the pressed view and
 * from SlideMain's shared gameState. It changes that state, the board and the bar's timer and
 * buttons, and it posts or cancels the solve runnable on the main handler.
 */
package net.SyreLor.Puzzle.Slide;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class ControlButtonListener implements View.OnTouchListener
{
	final SlideMain main;

	ControlButtonListener(SlideMain main) {
		this.main = main;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		if (actionCode == MotionEvent.ACTION_DOWN) {
			if (view == main.slideView.controlPanel.markView) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
				main.startActivity(intent);

			} else if (view == main.slideView.controlPanel.pictureView) {
				// The picture can change only in state 0. The board is put in order first, so tile
				// t receives piece t from applyPicture.
				if (main.gameState == 0) {
					main.resetBoard();
					main.slideView.controlPanel.resetTimer();
					main.slideView.nextPicture();
				}
			} else if (view == main.slideView.controlPanel.pauseButton) {
				// Pausing only cancels the pending step and leaves gameState at 3, so play can
				// resume and restart can still restore.
				if (main.gameState == 3) {
					main.handler.removeCallbacks(main.solveRunnable);
					main.slideView.controlPanel.playButton.setHide(false);
					main.slideView.controlPanel.pauseButton.setHide(true);
				}
			} else if (view == main.slideView.controlPanel.playButton) {
				// Auto-solving replays the recorded shuffle, so it starts only from state 1 or
				// resumes from state 3; after a player move (state 2) play does nothing. The
				// interstitial shows only on a fresh start.
				if ((main.gameState == 1)||(main.gameState == 3)) {
					if ((main.gameState == 1) && (main.interstitialAd != null) && (main.interstitialAd.isLoaded())) {
						main.interstitialAd.show();
					}
					main.gameState = 3;
					main.handler.postDelayed(main.solveRunnable, REFRESH_RATE);
					main.slideView.controlPanel.timerText.setVisibility(View.INVISIBLE);
					main.slideView.controlPanel.stopTimer();
					main.slideView.controlPanel.playButton.setHide(true);
					main.slideView.controlPanel.pauseButton.setHide(false);
				}
			} else if (view == main.slideView.controlPanel.restartButton) {
				// Restart depends on the state: 0 shuffles a new game, 1 orders the board, 2 asks
				// before restoring the saved shuffle, and 3 stops solving and restores it through
				// startGame.
				if (main.gameState == 0) {
					main.startGame();
				} else if (main.gameState == 1) {//正在进行游戏
					main.resetBoard();
					main.slideView.controlPanel.resetTimer();
				} else if (main.gameState == 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(main);
					builder.setTitle("Game Restore");
					builder.setMessage("Click Restore button to restore game or Resume to return to current game.");
					builder.setPositiveButton("Resume Game", new ResumeClickListener(this));
					builder.setNeutralButton("Restore Game", new RestoreClickListener(this));
					builder.show();
				}
				else if (main.gameState == 3) {
					main.handler.removeCallbacks(main.solveRunnable);
					main.startGame();
				}
			}
		}
		return false;
	}

	static final int REFRESH_RATE = 500;	//500 milliseconds

}
