/*
 * Runs one sliding-tile game: it reads the mode and preferences, sizes SlideView to the screen
 * above the banner, and holds gameState, which the listeners read and set. State 0 is an ordered
 * board, 1 a fresh shuffle, 2 a board the player has moved, and 3 automatic solving. startGame
 * shuffles by a random walk of the hole and records the cells it passes in moveCols and moveRows,
 * so solveStep can undo the walk one move per call. savedTiles keeps the shuffled board for a
 * later restore.
 */
package net.SyreLor.Puzzle.Slide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import net.SyreLor.PortalPage.PortalApp;
import net.SyreLor.Puzzle.TileView;
import net.SyreLor.games.GamesHelper;
import net.SyreLor.util.FullScreenHelper;

public class SlideMain extends Activity
{
	private int screenWidth;
	private int screenHeight;
	private int adHeight;
	private int gameMode = EASY_MODE;
	private int rows;
	private int columns;
	private boolean fullScreen;
	SlideView slideView;
	InterstitialAd interstitialAd;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The interstitial appears on leaving only when it has loaded and the timer has passed 60
		// seconds.
		if ((interstitialAd != null) && (interstitialAd.isLoaded()) && (slideView.controlPanel.seconds > 60)) {
			interstitialAd.show();
		}
	}
	int gameState;
	MediaPlayer clickSound, applauseSound;
	boolean soundEnabled = true;
	boolean paused;
	private static final int EASY_MODE = 1;
	private static final int MEDIUM_MODE = 2;
	private static final int HARD_MODE = 3;
	private static final int CUSTOM_MODE = 4;
	private int defaultGameMode = MEDIUM_MODE;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Load settings
		gameMode = getIntent().getExtras().getInt("GameModeId");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		soundEnabled = prefs.getBoolean("Sound", true);
		fullScreen = prefs.getBoolean("FullScreen", false);
		// Set up grid size
		if (gameMode == EASY_MODE) {
			columns = 4;
			rows = 4;
		} else if (gameMode == MEDIUM_MODE) {
			columns = 6;
			rows = 6;
		} else if (gameMode == HARD_MODE) {
			columns = 8;
			rows = 8;
		} else if (gameMode == CUSTOM_MODE) {
			columns = prefs.getInt("ColSize", 3);
			rows = prefs.getInt("RowSize", 3);
		}
		FullScreenHelper.setFullScreen(this, fullScreen);
		// Show the game
		setContentView(R.layout.main);
		// load ads
		adView = (AdView) findViewById(R.id.adView);
		// The banner's pixel height is kept so onWindowFocusChanged can subtract it from the game
		// area.
		adHeight = adView.getAdSize().getHeightInPixels(getApplicationContext());
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// create the interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
		if (!interstitialAd.isLoaded()) {
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(interstitialRequest);
		}
		// Set screen mode
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
		// prepare to interstitial ads
		interstitialAd.setAdListener(new SlideAdListener(this));
		// get the view
		slideView = (SlideView) findViewById(R.id.SlideView);
		// This must run before the listener loops below, because it creates the tile views they
		// attach to.
		slideView.setGridSize(columns, rows);
		// add listeners for the top bar buttons
		slideView.controlPanel.markView.setOnTouchListener(controlListener);
		slideView.controlPanel.pictureView.setOnTouchListener(controlListener);
		slideView.controlPanel.pauseButton.setOnTouchListener(controlListener);
		slideView.controlPanel.playButton.setOnTouchListener(controlListener);
		slideView.controlPanel.restartButton.setOnTouchListener(controlListener);
		// add listeners for all the tiles
		for (int r = 0; r < slideView.rows; ++r)
		for (int c = 0; c < slideView.columns; ++c)
			slideView.tiles[c][r].setOnTouchListener(tileListener);
		// calculate a good amount of shuffling when we start a game
		shuffleMoves = columns * rows * 6;
		// shuffleMoves is six walk steps per cell, so 4x4 gives 96 and 8x8 gives 384, but a 2x2
		// grid is cut to 3.
		if (columns * rows == 4) shuffleMoves = 3;
		clickSound = MediaPlayer.create(getApplicationContext(), R.raw.click);
		clickSound.setVolume(0.01f, 0.01f);
		applauseSound = MediaPlayer.create(getApplicationContext(), R.raw.applause);
		applauseSound.setVolume(0.01f, 0.01f);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The players are stopped only while sound is enabled, but they are released in every
		// case.
		if (soundEnabled) {
			clickSound.stop();
			applauseSound.stop();
		}
		clickSound.release();
		applauseSound.release();
		//destroy the advert
		adView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer stops while the activity is hidden; onResume restarts it only when gameState
		// is above 0.
		slideView.controlPanel.setTimerEnable(false);
		paused = true;
		//pause the advert
		adView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// reset to current settings
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		soundEnabled = prefs.getBoolean("Sound", true);
		fullScreen = prefs.getBoolean("FullScreen", false);
		FullScreenHelper.setFullScreen(this, fullScreen);
		// resume timer if we are in the middle of a game
		if (gameState > 0)
			slideView.controlPanel.setTimerEnable(true);
		paused = false;
		// resume the advert
		adView.resume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fullScreen = prefs.getBoolean("FullScreen", false);
		FullScreenHelper.setFullScreen(this, fullScreen);
		// Works out the game area once focus is gained: the display height minus the status bar
		// (when not full-screen) minus the banner. For example, 1920 px with a 72 px bar and a 150
		// px banner leaves 1698 px for the frame and SlideView.
		if (hasFocus) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			if (!fullScreen) {
				// The status bar height is measured once, from the top of the visible frame, and
				// then cached; 0 means it has not been measured yet.
				if (statusBarHeight == 0) {
					Rect rect = new Rect();
					Window window = getWindow();
					window.getDecorView().getWindowVisibleDisplayFrame(rect);
					statusBarHeight = rect.top;
				}
				screenHeight -= statusBarHeight;
			}
			screenHeight -= adHeight;
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(screenWidth, screenHeight);
			FrameLayout simpleLayout = (FrameLayout) findViewById(R.id.SimpleLayout);
			simpleLayout.setLayoutParams(layoutParam);
			slideView.setSize(screenWidth, screenHeight);
			LinearLayout.LayoutParams layoutParamAd = new LinearLayout.LayoutParams(screenWidth, adHeight);
			LinearLayout advertLayout = (LinearLayout) findViewById(R.id.AdvertLayout);
			advertLayout.setLayoutParams(layoutParamAd);
		}
	}

	private int[] moveCols;
	private int[] moveRows;
	int shuffleMoves;
	int moveIndex;

	/**
	 * Have we matched all tags up with location
	 */
	@SuppressWarnings("deprecation")
	final boolean isSolved()
	{
		// Walks the cells in row order expecting tags 1, 2, 3 and so on, skipping the bottom-right
		// cell, which belongs to the empty tile. The break leaves only the inner loop, but done
		// stays false, so the result holds.
		int t = 1;
		boolean done = true;
		for (int r = 0; r < slideView.rows; ++r)
		for (int c = 0; c < slideView.columns; ++c){
			if (c != slideView.columns - 1 || r != slideView.rows - 1)
				if (slideView.tiles[c][r].tag != t) {
					done = false;
					break;
				}
			++t;
		}
		if (done) {
			// add achievement and score
			long score = 1000 * slideView.controlPanel.seconds;
			long averageScore = score / (slideView.columns * slideView.rows);
			GamesHelper gameHelper = ((PortalApp)getApplication()).getPortalMain().gameHelper;
			if (gameHelper != null) {
				if (gameMode == EASY_MODE) {
					gameHelper.submitProgress(R.string.leaderboard_easy_best_time, R.string.achievement_win_50_easy_games, R.string.achievement_win_easy_games, score);
				} else if (gameMode == MEDIUM_MODE) {
					gameHelper.submitProgress(R.string.leaderboard_medium_best_time, R.string.achievement_win_50_medium_games, R.string.achievement_win_medium_games, score);
				} else if (gameMode == HARD_MODE) {
					gameHelper.submitProgress(R.string.leaderboard_hard_best_time, R.string.achievement_win_50_hard_games, R.string.achievement_win_hard_games, score);
				} else if ((gameMode == CUSTOM_MODE) && ((slideView.columns * slideView.rows) > 4)) {
					gameHelper.submitProgress(R.string.leaderboard_custom_best_average_time, 0, 0, averageScore);
				}
			}
		}
		return done;
	}

	/**
	 * Put the tiles back in order and reset info
	 */
	final void resetBoard()
	{
		// Returns to state 0: the timer is stopped but still shown, the picture button is offered,
		// and play and pause are hidden.
		gameState = 0;
		slideView.controlPanel.timerText.setVisibility(View.VISIBLE);
		slideView.controlPanel.pictureView.setHide(false);
		slideView.controlPanel.setTimerEnable(false);
		slideView.controlPanel.playButton.setHide(true);
		slideView.controlPanel.pauseButton.setHide(true);
		// Selection sort by tag in row order. For each cell it finds the tile with the expected
		// tag among this and later cells and swaps it in, so cells already placed are never
		// disturbed. The last cell expects tag 0, the empty tile.
		int t = 1;		// locator tag
		for (int r = 0; r < slideView.rows; ++r)
		for (int c = 0; c < slideView.columns; ++c)
		{
			if (c == slideView.columns - 1 && r == slideView.rows - 1) t = 0;	//end
			// The search starts at column c in row r and at column 0 in later rows, so for cell
			// (2,1) it scans (2,1), (3,1), then (0,2) onward. Setting r2 past the last row after a
			// swap ends both loops.
			for (int r2 = r, c2 = 0; r2 < slideView.rows; r2 += 1, c2 = 0)		//search row (r2) from column (c2)
			for (            c2 = c2+((r2==r)?c:0); c2 < slideView.columns; c2 += 1)
				if (slideView.tiles[c2][r2].tag == t) {
					TileView holder      = slideView.tiles[c][r];
					slideView.tiles[c][r]   = slideView.tiles[c2][r2];
					slideView.tiles[c2][r2] = holder;
					r2 = slideView.rows + 1;
					break;
				}
			// Each tile gets the same display flags createTiles gives it, and none is hidden.
			slideView.tiles[c][r].setForeground(false);
			slideView.tiles[c][r].setBackground(true);
			slideView.tiles[c][r].setBorder(false);
			slideView.tiles[c][r].setHide(false);
			++t;
		}
		slideView.placeTiles();
	}

	/**
	 * Start a new game
	 */
	final void startGame()
	{
		// The bar is set up the same way in every state: the timer is reset and running, the
		// picture button is hidden, and play is offered.
		slideView.controlPanel.timerText.setVisibility(View.VISIBLE);
		slideView.controlPanel.pictureView.setHide(true);
		slideView.controlPanel.resetTimer();
		slideView.controlPanel.setTimerEnable(true);
		slideView.controlPanel.playButton.setHide(false);
		slideView.controlPanel.pauseButton.setHide(true);
		// Only state 0 shuffles, and states 2 and 3 restore savedTiles. In state 1 the board stays
		// as it is, and only the timer and moveIndex restart.
		if (gameState == 0)
		{
			gameState = 1;
			for (int r = 0; r < slideView.rows; ++r)
			for (int c = 0; c < slideView.columns; ++c) {
				slideView.tiles[c][r].setForeground(true);
				slideView.tiles[c][r].setBackground(true);
				slideView.tiles[c][r].setBorder(true);
				slideView.tiles[c][r].setHide(false);
			}
			// start at the end
			int movesNeeded = shuffleMoves;
			int c0 = slideView.columns-1, c1 = c0;
			int r0 = slideView.rows-1,    r1 = r0;
			slideView.tiles[c0][r0].setHide(true);
			// store moves needed
			moveCols = new int[shuffleMoves];
			moveRows = new int[shuffleMoves];
			// The walk starts from the bottom-right hole. The last slot holds that start cell and
			// is written again by the first accepted move.
			moveCols[movesNeeded-1] = c0;
			moveRows[movesNeeded-1] = r0;
			Random random = new Random();
			// randomly move tiles until we reach the moves needed
			while (movesNeeded > 0)
			{
				int nextc = c0, nextr = r0;
				// Each pass proposes one step for the hole. Steps off the grid, or straight back
				// to the previous cell (c1, r1), are rejected and retried until shuffleMoves steps
				// are accepted.
				switch (random.nextInt(4))
				{
					case 0: nextc += 1; break;
					case 1: nextr -= 1; break;
					case 2: nextc -= 1; break;
					case 3: nextr += 1; break;
				}
				if ((nextc >= 0 && nextr >= 0) && (nextc < slideView.columns && nextr < slideView.rows))
				if ((nextc != c0 - 1 || (nextr != r0 - 1 && nextr != r0 + 1))
				&&  (nextc != c0 + 1 || (nextr != r0 - 1 && nextr != r0 + 1))
				&&  (nextc != c1     || nextr != r1	))
				{
					TileView holder         = slideView.tiles[nextc][nextr];
					         slideView.tiles[nextc][nextr] = slideView.tiles[c0][r0];
					         slideView.tiles[c0][r0]       = holder;
					// Moves are stored from the end backwards: the cell the hole left goes at the
					// new movesNeeded. Index 0 then holds the cell left by the final step, so
					// solveStep, reading from 0 upward, undoes the walk in reverse.
					movesNeeded -= 1;
					moveCols[movesNeeded] = c0;
					moveRows[movesNeeded] = r0;
					c1 = c0; c0 = nextc;
					r1 = r0; r0 = nextr;
				}
			}

			// remember the shuffled board for restoring
			for (int r = 0; r < slideView.rows; ++r)
			for (int c = 0; c < slideView.columns; ++c) {
				slideView.savedTiles[c][r] = slideView.tiles[c][r];
			}
		} else if ((gameState == 2) || (gameState == 3)) {	// 恢复游戏
			gameState = 1;
			for (int r = 0; r < slideView.rows; ++r)
			for (int c = 0; c < slideView.columns; ++c) {
				slideView.tiles[c][r] = slideView.savedTiles[c][r];
			}
		}
		// Restarting at 0 also fits a restore, because the restored board is exactly where the
		// shuffle ended.
		moveIndex = 0;
		slideView.placeTiles();
	}

	/**
	 * Make one automatic move towards solution
	 */
	@SuppressWarnings("deprecation")
	final void solveStep()
	{
		// Each call moves the hole back to the cell recorded at moveIndex, so moveIndex must stay
		// below shuffleMoves.
		gameState = 3;

		boolean found = false;		// did we find a free location
		int c1 = 0, r1 = 0;			// free location
		int c0 = moveCols[moveIndex];	// move to locations
		int r0 = moveRows[moveIndex];

		// Scans the 3x3 block around the target for tag 0, skipping cells off the grid and the
		// four diagonals. On an unmoved board, the hole is the neighbour the walk reached from
		// this cell.
		for (int r = r0 - 1; r <= r0 + 1; ++r) {	// Find empty locations
			for (int c = c0 - 1; c <= c0 + 1; ++c) {
				if (c >= 0 && r >= 0) if (c < slideView.columns && r < slideView.rows) if ((c != c0-1 || (r != r0-1 && r != r0+1))
				&& (c != c0+1 || (r != r0-1 && r != r0+1)))
				if (slideView.tiles[c][r].tag == 0) {
					found = true;
					c1 = c;
					r1 = r;
					break;
				}
			}
			if (found) break;
		}
		// If no hole is next to the target, nothing moves, but moveIndex still advances.
		if (found) {	// we found a hole (empty square)
			TileView holder            = slideView.tiles[c1][r1];
			         slideView.tiles[c1][r1] = slideView.tiles[c0][r0];
			         slideView.tiles[c0][r0] = holder;
			slideView.placeTiles();
		}
		moveIndex += 1;
	}

	//when a player click on a tile
	// Field initialisers run at construction, so both listeners exist before onCreate attaches
	// them.
	private View.OnTouchListener tileListener = new TileTouchListener(this);

	// listener for the top bar buttons
	private View.OnTouchListener controlListener = new ControlButtonListener(this);

	// timer to trigger consecutive moves while solving puzzle
	Handler handler = new Handler();

	// runnable posted on the handler while solving
	Runnable solveRunnable = new SlideTimer(this);

	private int statusBarHeight = 0;
}
