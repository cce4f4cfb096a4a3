/*
 * Plays the slide puzzle under Robolectric. Each game is started from the real menu's mode button;
 * tests then touch tiles and control-panel views, advance the main looper's clock, and check board
 * order, timer seconds, game state, sounds, ads and submitted scores. The game states as these
 * tests use them are: 0 ordered, 1 shuffled and untouched, 2 after the player has moved, 3
 * replaying. Private fields are read by reflection by name, so renaming moveCols, moveRows,
 * hidden, pictureIndex, handler or timerTask breaks these tests.
 */
package net.SyreLor.Puzzle.Slide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;
import java.time.Duration;

import net.SyreLor.PortalPage.PortalMain;
import net.SyreLor.PortalPage.PortalView;
import net.SyreLor.PortalPage.Start;
import net.SyreLor.Puzzle.TileView;
import net.SyreLor.sprites.GlyphSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SlideMainTest {
	/**
	 * The controller of the latest game, kept so that tests can pause, resume and destroy it; each
	 * call to game replaces it.
	 */
	private ActivityController<SlideMain> controller;
	/**
	 * Counts closed interstitials through the listener that game installs; the count carries
	 * across several game calls within one test.
	 */
	private int adsShown;

	/**
	 * The static flag and the score and achievement collections outlive a test, so they are
	 * cleared here.
	 */
	@Before
	public void signedOutPlayer() {
		GoogleApiClient.signedIn = false;
		Games.Leaderboards.scores.clear();
		Games.Achievements.steps.clear();
		Games.Achievements.unlocked.clear();
	}

	/** The menu's mode button, then the game that it starts, focused. */
	private SlideMain game(int mode) throws Exception {
		// Going through the menu gives the game the exact intent and extras that the mode button
		// builds.
		PortalMain menu = (PortalMain) Start.launch();
		PortalView portal = (PortalView) menu.findViewById(R.id.PortalView);
		View[] buttons = { portal.easyGameButton, portal.mediumGameButton, portal.hardGameButton, portal.customGameButton };
		buttons[mode - 1].performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		controller = Robolectric.buildActivity(SlideMain.class, started).setup().windowFocusChanged(true);
		SlideMain main = controller.get();
		// Every interstitial that closes raises adsShown by one.
		main.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				adsShown++;
			}
		});
		return main;
	}

	/**
	 * Only Boolean and Integer values are handled; any other type fails the Integer cast. The edit
	 * is committed at once, so the next launch reads it.
	 */
	private static void setPref(String key, Object value) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else editor.putInt(key, (Integer) value);
		editor.commit();
	}

	/**
	 * Sends a single ACTION_DOWN at (1, 1) with no matching UP; the press alone is enough for the
	 * views tested here.
	 */
	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	/**
	 * Moves the main looper's clock forward by millis and runs every task due by then, which is
	 * what drives the timer tick and the replay.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Looks only at fields declared on the object's exact class, not inherited ones; a missing
	 * name throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Reads TileView's private hidden flag; the control-panel items are checked through this flag.
	 */
	private static boolean hidden(TileView view) throws Exception {
		return (Boolean) field(view, "hidden");
	}

	/**
	 * Tiles are indexed [column][row]. Reading row by row, tags must run 1, 2, and so on, with the
	 * last cell holding tag 0, the hole. On 4 by 4, the cell at column 3, row 3 is t = 16, so it
	 * must hold 0.
	 */
	private static boolean inOrder(SlideView view) {
		int t = 1;
		for (int r = 0; r < view.rows; ++r)
			for (int c = 0; c < view.columns; ++c, ++t)
				if (view.tiles[c][r].tag != (t == view.columns * view.rows ? 0 : t)) return false;
		return true;
	}

	/**
	 * Copies each column array so that later moves do not change the copy; the TileView objects
	 * themselves are shared, not copied.
	 */
	private static TileView[][] copy(SlideView view) {
		TileView[][] tiles = new TileView[view.columns][];
		for (int c = 0; c < view.columns; c++) tiles[c] = view.tiles[c].clone();
		return tiles;
	}

	/**
	 * Returns the column and row of the tag-0 cell, or null if there is none.
	 */
	private static int[] hole(SlideView view) {
		for (int r = 0; r < view.rows; ++r)
			for (int c = 0; c < view.columns; ++c)
				if (view.tiles[c][r].tag == 0) return new int[] { c, r };
		return null;
	}

	/** Touches the tiles that undo the shuffle, one by one, as a player would. */
	private static void solveByHand(SlideMain main) throws Exception {
		// Touch i goes to the cell at moveCols[i], moveRows[i]. The loop stops once gameState
		// falls to 0, so no cell is touched after the solve.
		int[] cols = (int[]) field(main, "moveCols");
		int[] rows = (int[]) field(main, "moveRows");
		for (int i = 0; i < cols.length && main.gameState != 0; i++)
			touch(main.slideView.tiles[cols[i]][rows[i]]);
	}

	@Test
	public void boardMatchesTheModeAndTheCustomSize() throws Exception {
		// Easy, medium and hard give square boards of 4, 6 and 8; mode 4 takes its size from
		// ColSize and RowSize instead.
		int[] sizes = { 4, 6, 8 };
		for (int mode = 1; mode <= 3; mode++) {
			SlideMain main = game(mode);
			assertEquals(sizes[mode - 1], main.slideView.columns);
			assertEquals(sizes[mode - 1], main.slideView.rows);
			assertTrue(inOrder(main.slideView));
			assertEquals("1", main.slideView.tiles[0][0].label);
		}
		setPref("ColSize", 5);
		setPref("RowSize", 3);
		SlideMain main = game(4);
		assertEquals(5, main.slideView.columns);
		assertEquals(3, main.slideView.rows);
		// On 5 by 3, cell [3][2] is column 3 of row 2, so its tag is 2 * 5 + 3 + 1 = 14.
		assertEquals("14", main.slideView.tiles[3][2].label);
		assertEquals("00:00", main.slideView.controlPanel.timerText.getText().toString());
		assertFalse(hidden(main.slideView.controlPanel.pictureView));
		assertFalse(hidden(main.slideView.controlPanel.restartButton));
		assertTrue(hidden(main.slideView.controlPanel.playButton));
		// the tiles' glyph sheet holds the letters after the ten digits
		GlyphSheet font = new GlyphSheet(main.getResources(), R.drawable.number, 92);
		assertFalse(font.getGlyph('A').sameAs(font.getGlyph('0')));
	}

	@Test
	public void restartShufflesAndStartsTheTimer() throws Exception {
		SlideMain main = game(1);
		// Two idle seconds before any restart leave the timer at 0: it does not run on a board
		// that has not been shuffled.
		idle(2000);
		assertEquals(0, main.slideView.controlPanel.seconds);
		touch(main.slideView.controlPanel.restartButton);
		assertEquals(1, main.gameState);
		// Easy shuffles with 96 moves, the same count the replay loop below waits for.
		assertEquals(96, main.shuffleMoves);
		assertFalse(inOrder(main.slideView));
		assertFalse(hidden(main.slideView.controlPanel.playButton));
		assertTrue(hidden(main.slideView.controlPanel.pictureView));
		idle(65000);
		int seconds = main.slideView.controlPanel.seconds;
		// 65000 ms may come out as 64 or 65 ticks, depending on when the first tick was queued;
		// the label pads the seconds, so 64 shows 01:04.
		assertTrue(seconds == 64 || seconds == 65);
		assertEquals("01:0" + (seconds - 60), main.slideView.controlPanel.timerText.getText().toString());
		// each tick queues only the next one, a second ahead
		assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis() + 1000);
	}

	/** Touches the far end of the hole's row (or column): the hole walks there, the tiles between move one cell toward it. */
	private static void slideFromFarEnd(SlideView view, boolean row) {
		// far is the end of the line farther from the hole: for size 6 with the hole at 1, far = 5
		// and step = 1. After the touch, cells from h up to far - 1 hold the tiles that were one
		// step beyond them, far holds the old hole tile, and every other cell is unchanged.
		int[] hole = hole(view);
		int size = row ? view.columns : view.rows, h = row ? hole[0] : hole[1];
		int far = h < size / 2 ? size - 1 : 0, step = far > h ? 1 : -1;
		TileView[] before = new TileView[size];
		for (int i = 0; i < size; i++) before[i] = row ? view.tiles[i][hole[1]] : view.tiles[hole[0]][i];
		touch(before[far]);
		for (int i = 0; i < size; i++) {
			TileView expected = i == far ? before[h] : (i - h) * step >= 0 && (far - i) * step > 0 ? before[i + step] : before[i];
			assertSame(expected, row ? view.tiles[i][hole[1]] : view.tiles[hole[0]][i]);
		}
	}

	@Test
	public void aTileInLineWithTheHoleSlidesWithThoseBetweenAndClicks() throws Exception {
		SlideMain main = game(2);
		touch(main.slideView.controlPanel.restartButton);
		SlideView view = main.slideView;
		TileView[][] before = copy(main.slideView);
		int[] hole = hole(view);
		// Touching the hole itself, then a diagonal cell that shares neither its column nor its
		// row, must move nothing and play no click.
		touch(view.tiles[hole[0]][hole[1]]);
		touch(view.tiles[hole[0] == 0 ? 1 : hole[0] - 1][hole[1] == 0 ? 1 : hole[1] - 1]);
		assertArrayEquals(before, view.tiles);
		assertFalse(shadowOf(main.clickSound).isReallyPlaying());
		// The first real move turns state 1 into 2, hides the play button and plays the click.
		slideFromFarEnd(view, true);
		assertEquals(2, main.gameState);
		assertTrue(hidden(main.slideView.controlPanel.playButton));
		assertTrue(shadowOf(main.clickSound).isReallyPlaying());
		// Then a column slide, from wherever the hole now is.
		slideFromFarEnd(view, false);
	}

	@Test
	public void silentWhenSoundIsOff() throws Exception {
		// With Sound off, a complete solve by hand plays neither the click nor the applause.
		setPref("Sound", false);
		SlideMain main = game(1);
		touch(main.slideView.controlPanel.restartButton);
		solveByHand(main);
		assertEquals(0, main.gameState);
		assertFalse(shadowOf(main.clickSound).isReallyPlaying());
		assertFalse(shadowOf(main.applauseSound).isReallyPlaying());
	}

	@Test
	public void solvingStopsTheTimerApplaudsAndSubmitsTheTime() throws Exception {
		// Both the flag and the preference are set so that the game starts signed in.
		GoogleApiClient.signedIn = true;
		setPref("GameSignInOut", true);
		SlideMain main = game(1);
		touch(main.slideView.controlPanel.restartButton);
		// Three idle seconds before solving give at least 2 counted seconds.
		idle(3000);
		solveByHand(main);
		assertEquals(0, main.gameState);
		assertTrue(inOrder(main.slideView));
		assertTrue(shadowOf(main.applauseSound).isReallyPlaying());
		int seconds = main.slideView.controlPanel.seconds;
		assertTrue(seconds >= 2);
		// The easy board receives the time in milliseconds, 1000 per counted second. The win also
		// adds one step to achievement-win-50-easy-games and unlocks achievement-win-easy-games.
		assertEquals(Long.valueOf(1000L * seconds), Games.Leaderboards.scores.get("leaderboard-easy-best-time"));
		assertEquals(Integer.valueOf(1), Games.Achievements.steps.get("achievement-win-50-easy-games"));
		assertTrue(Games.Achievements.unlocked.contains("achievement-win-easy-games"));
		// Five more seconds leave the count unchanged, because solving stops the timer.
		idle(5000);
		assertEquals(seconds, main.slideView.controlPanel.seconds);
	}

	@Test
	public void customSubmitsItsAverageOnlyPastFourCells() throws Exception {
		GoogleApiClient.signedIn = true;
		setPref("GameSignInOut", true);
		setPref("ColSize", 2);
		setPref("RowSize", 2);
		SlideMain main = game(4);
		touch(main.slideView.controlPanel.restartButton);
		// A 2 by 2 board shuffles with 3 moves and, at four cells, submits nothing. A 2 by 3 board
		// submits time per cell in ms with integer division: for example, 12 s over 6 cells gives
		// 2000. It adds no achievement step either.
		assertEquals(3, main.shuffleMoves);
		idle(4000);
		solveByHand(main);
		assertEquals(0, main.gameState);
		assertTrue(Games.Leaderboards.scores.isEmpty());
		setPref("RowSize", 3);
		main = game(4);
		touch(main.slideView.controlPanel.restartButton);
		idle(6000);
		solveByHand(main);
		assertEquals(Long.valueOf(1000L * main.slideView.controlPanel.seconds / 6), Games.Leaderboards.scores.get("leaderboard-custom-best-average-time"));
		assertTrue(Games.Achievements.steps.isEmpty());
	}

	@Test
	public void playReplaysTheShuffleBackAndPauseHaltsIt() throws Exception {
		SlideMain main = game(1);
		touch(main.slideView.controlPanel.restartButton);
		TileView[][] shuffled = copy(main.slideView);
		touch(main.slideView.controlPanel.playButton);
		// Play shows one interstitial (counted when it closes), hides the play button and the
		// timer text, and starts replaying in state 3.
		assertEquals(1, adsShown);
		assertEquals(3, main.gameState);
		assertTrue(hidden(main.slideView.controlPanel.playButton));
		assertEquals(View.INVISIBLE, main.slideView.controlPanel.timerText.getVisibility());
		// one move each 500 ms; the host's clock runs a few ms over per idle
		idle(5000);
		int moved = main.moveIndex;
		assertTrue(moved == 9 || moved == 10);
		// Pause freezes moveIndex and shows play again; pressing play a second time shows no
		// second ad.
		touch(main.slideView.controlPanel.pauseButton);
		assertFalse(hidden(main.slideView.controlPanel.playButton));
		idle(5000);
		assertEquals(moved, main.moveIndex);
		touch(main.slideView.controlPanel.playButton);
		assertEquals(1, adsShown);
		// Polls in 100 ms steps, at most 1000 times, until all 96 moves are replayed. The board is
		// then solved, and 600 ms later it is back to the shuffled layout in state 1.
		for (int i = 0; i < 1000 && main.moveIndex < 96; i++) idle(100);
		assertEquals(3, main.gameState);
		assertTrue(inOrder(main.slideView));
		idle(600);
		assertEquals(1, main.gameState);
		assertArrayEquals(shuffled, main.slideView.tiles);
		// Restart during the replay returns to the shuffle
		touch(main.slideView.controlPanel.playButton);
		// Five replay steps run, then Restart is touched.
		idle(500 * 5);
		touch(main.slideView.controlPanel.restartButton);
		assertEquals(1, main.gameState);
		assertArrayEquals(shuffled, main.slideView.tiles);
		idle(2000);
		// After Restart the replay does not go on: moveIndex is back at 0 and stays there.
		assertEquals(0, main.moveIndex);
	}

	@Test
	public void restartResetsAFreshShuffleAndAsksOnceThePlayerHasMoved() throws Exception {
		SlideMain main = game(1);
		// A second Restart on a shuffled but untouched board puts it back in order, in state 0,
		// without asking.
		touch(main.slideView.controlPanel.restartButton);
		touch(main.slideView.controlPanel.restartButton);
		assertEquals(0, main.gameState);
		assertTrue(inOrder(main.slideView));
		touch(main.slideView.controlPanel.restartButton);
		TileView[][] shuffled = copy(main.slideView);
		int[] hole = hole(main.slideView);
		// Touching a tile in the hole's row moves tiles, so the player now counts as having moved.
		touch(main.slideView.tiles[hole[0] == 0 ? 1 : 0][hole[1]]);
		idle(2000);
		// Once the player has moved, Restart asks first. Positive keeps playing, with the timer
		// still at 2 s; neutral restores the same shuffle with the timer at 0, in state 1.
		touch(main.slideView.controlPanel.restartButton);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(2, main.gameState);
		assertEquals(2, main.slideView.controlPanel.seconds);
		touch(main.slideView.controlPanel.restartButton);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs whatever is already due on the main thread before the checks.
		idle(0);
		assertEquals(1, main.gameState);
		assertEquals(0, main.slideView.controlPanel.seconds);
		assertArrayEquals(shuffled, main.slideView.tiles);
	}

	@Test
	public void pictureButtonCyclesTheNinePicturesOnAResetBoardOnly() throws Exception {
		SlideMain main = game(1);
		// On a reset board, one touch moves to picture 1; on a shuffled board the touch is
		// ignored. After another reset, eight more touches wrap 1 round to 0, which makes nine
		// pictures.
		touch(main.slideView.controlPanel.pictureView);
		assertEquals(1, field(main.slideView, "pictureIndex"));
		touch(main.slideView.controlPanel.restartButton);
		touch(main.slideView.controlPanel.pictureView);
		assertEquals(1, field(main.slideView, "pictureIndex"));
		touch(main.slideView.controlPanel.restartButton);
		for (int i = 0; i < 8; i++) touch(main.slideView.controlPanel.pictureView);
		assertEquals(0, field(main.slideView, "pictureIndex"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeGameLaysOutItsBar() throws Exception {
		SlideMain main = game(3);
		touch(main.slideView.controlPanel.pictureView);
		// The restart button's left edge is the width less 7 percent, in integer division: 470 -
		// 470 * 7 / 100 = 470 - 32 = 438.
		assertEquals(470 - 470 * 7 / 100, main.slideView.controlPanel.restartButton.getLeft());
	}

	@Test
	public void pausingStopsTheTimerAndBackShowsAnAdPastAMinute() throws Exception {
		SlideMain main = game(1);
		touch(main.slideView.controlPanel.restartButton);
		// After 30 s of play and a pause, the count stays frozen for 10 s; after resume, 32 s more
		// take it past 60, so back shows one ad.
		idle(30000);
		controller.pause();
		int seconds = main.slideView.controlPanel.seconds;
		idle(10000);
		assertEquals(seconds, main.slideView.controlPanel.seconds);
		controller.resume();
		idle(32000);
		assertTrue(main.slideView.controlPanel.seconds > 60);
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(1, adsShown);

		main = game(1);
		touch(main.slideView.controlPanel.restartButton);
		// A full 60 s idle is not enough for an ad on back; the count stays at the 1 left by the
		// first game.
		idle(60000);
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(1, adsShown);
		// leaving releases the sounds and ends the bar's tick
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.clickSound).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.applauseSound).getState());
		Object bar = main.slideView.controlPanel;
		// Handler.hasCallbacks needs API 29 or later, so the host must run at that level for this
		// check.
		assertFalse(((Handler) field(bar, "handler")).hasCallbacks((Runnable) field(bar, "timerTask")));
	}
}
