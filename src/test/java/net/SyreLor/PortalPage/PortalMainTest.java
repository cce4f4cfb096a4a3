/*
 * Drives the portal menu under Robolectric as a user would. Each test launches it through
 * Start.launch, clicks its views or dialog buttons, then checks the started intents, dialogs,
 * stored preferences and layout values. Sign-in state lives in the static GoogleApiClient.signedIn
 * flag and the Games.Leaderboards.scores map, which the @Before step resets so that one test
 * cannot leak into the next. A live connection is probed by submitting a score through the menu's
 * gameHelper and looking for it in that map.
 */
package net.SyreLor.PortalPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import net.SyreLor.Puzzle.Slide.IntListPreference;
import net.SyreLor.Puzzle.Slide.R;
import net.SyreLor.Puzzle.Slide.Settings;
import net.SyreLor.Puzzle.Slide.SlideMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PortalMainTest {
	/**
	 * Runs before each test. The static flag and the score map outlive a single test, so without
	 * this a sign-in or score from one test would carry into the next.
	 */
	@Before
	public void signedOutPlayer() {
		GoogleApiClient.signedIn = false;
		Games.Leaderboards.scores.clear();
	}

	/**
	 * Starts whatever activity the manifest marks as launcher; the cast throws ClassCastException
	 * if that activity is not PortalMain.
	 */
	private static PortalMain menu() throws Exception {
		return (PortalMain) Start.launch();
	}

	/**
	 * Returns the newest dialog Robolectric has recorded. That is only the dialog this click
	 * opened if the click opens one; otherwise an older dialog or null comes back.
	 */
	private static AlertDialog clickForDialog(View button) {
		button.performClick();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Idling the main looper runs whatever the click posted to the main thread, so the test's
	 * checks see its effects.
	 */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Submits 7 to the easy best-time board and reports whether a score appeared under that
	 * board's id string. The score stays in the map, so a test that probes twice must clear the
	 * map in between.
	 */
	private static boolean connected(PortalMain menu) {
		menu.gameHelper.submitProgress(R.string.leaderboard_easy_best_time, 0, 0, 7);
		return Games.Leaderboards.scores.containsKey(menu.getString(R.string.leaderboard_easy_best_time));
	}

	@Test
	public void menuOpensLaidOutAboveTheAdStrip() throws Exception {
		PortalMain menu = menu();
		// The menu area and the ad strip split the height as 420 and 50; the same 470 - 50 is
		// expected again once full screen is on.
		assertEquals(420, menu.findViewById(R.id.PortalLayout).getLayoutParams().height);
		assertEquals(50, menu.findViewById(R.id.AdvertLayout).getLayoutParams().height);
		FrameLayout.LayoutParams exit = (FrameLayout.LayoutParams) menu.portalView.exitGameButton.getLayoutParams();
		// The exit button sits at fixed fractions of the menu, using integer division: left is 320
		// * 230 / 720 = 102 and top is 420 * 620 / 1090 = 238.
		assertEquals(320 * 230 / 720, exit.leftMargin);
		assertEquals(420 * 620 / 1090, exit.topMargin);
		// Fourteen children, each with a positive width, shows that every button was given a real
		// pixel size rather than left at the negative WRAP_CONTENT or MATCH_PARENT values.
		assertEquals(14, menu.portalView.getChildCount());
		for (int i = 0; i < 14; i++)
			assertTrue(menu.portalView.getChildAt(i).getLayoutParams().width > 0);
		// While signed out, the sign-in button shows and the games button is hidden.
		assertEquals(View.VISIBLE, menu.portalView.signInButton.getVisibility());
		assertEquals(View.INVISIBLE, menu.portalView.gameButton.getVisibility());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeMenuUsesItsOwnPlaces() throws Exception {
		PortalMain menu = menu();
		FrameLayout.LayoutParams exit = (FrameLayout.LayoutParams) menu.portalView.exitGameButton.getLayoutParams();
		// Landscape uses its own fractions of 470: left is 470 * 240 / 720 = 156 and width is 470
		// * 260 / 720 = 169.
		assertEquals(470 * 240 / 720, exit.leftMargin);
		assertEquals(470 * 260 / 720, exit.width);
	}

	@Test
	public void modeButtonsStartTheGameWithTheirMode() throws Exception {
		PortalMain menu = menu();
		View[] buttons = { menu.portalView.easyGameButton, menu.portalView.mediumGameButton,
				menu.portalView.hardGameButton, menu.portalView.customGameButton };
		// Buttons are ordered easy, medium, hard, custom, so the one at index mode - 1 must start
		// SlideMain with GameModeId equal to mode.
		for (int mode = 1; mode <= 4; mode++) {
			buttons[mode - 1].performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(SlideMain.class.getName(), started.getComponent().getClassName());
			assertEquals(mode, started.getExtras().getInt("GameModeId"));
		}
	}

	@Test
	public void exitDialogResumesRatesOrExits() throws Exception {
		PortalMain menu = menu();
		// Positive is resume, so the menu stays open. Back then brings up the exit dialog again,
		// and neutral both opens the store page and finishes the menu.
		press(clickForDialog(menu.portalView.exitGameButton), DialogInterface.BUTTON_POSITIVE);
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals("market://details?id=net.SyreLor.Puzzle.Slide", shadowOf(menu).getNextStartedActivity().getDataString());
		assertTrue(menu.isFinishing());

		// A fresh menu is launched because the first has finished; negative exits without starting
		// anything.
		PortalMain other = menu();
		press(clickForDialog(other.portalView.exitGameButton), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void signInConnectsSwapsTheButtonsAndSignOutUndoesIt() throws Exception {
		PortalMain menu = menu();
		AlertDialog dialog = clickForDialog(menu.portalView.signInButton);
		// The negative button is labelled SignIn. Pressing it starts sign-in for a result with
		// request code 9001 and stores GameSignInOut as true before any result arrives.
		assertEquals("SignIn", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);
		assertEquals(ConnectionResult.ACTION_SIGN_IN, signIn.intent.getAction());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("GameSignInOut", false));
		// The menu is not connected until the result comes back; RESULT_OK then connects it and
		// swaps which button is visible.
		assertFalse(connected(menu));
		shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		assertTrue(connected(menu));
		assertEquals(View.INVISIBLE, menu.portalView.signInButton.getVisibility());
		assertEquals(View.VISIBLE, menu.portalView.gameButton.getVisibility());

		// While signed in, the games button's dialog offers SignOut on its negative button.
		// Pressing it clears the flag and the preference and swaps the buttons back.
		dialog = clickForDialog(menu.portalView.gameButton);
		assertEquals("SignOut", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(GoogleApiClient.signedIn);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("GameSignInOut", true));
		assertEquals(View.VISIBLE, menu.portalView.signInButton.getVisibility());
		assertEquals(View.INVISIBLE, menu.portalView.gameButton.getVisibility());
		// The earlier probe left a score behind, so the map is cleared before probing again.
		Games.Leaderboards.scores.clear();
		assertFalse(connected(menu));
	}

	@Test
	public void cancelAndAFailedSignInLeaveThePlayerOut() throws Exception {
		PortalMain menu = menu();
		// Positive is the cancel choice here, so no sign-in activity is started.
		press(clickForDialog(menu.portalView.signInButton), DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(menu).getNextStartedActivityForResult());
		// A leaderboard click while signed out starts sign-in instead. A cancelled result then
		// shows a dialog whose message begins with SignIn Fail and leaves the player disconnected.
		menu.portalView.leaderboardButton.performClick();
		ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
		shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		AlertDialog fail = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(fail).getMessage().toString().startsWith("SignIn Fail"));
		assertFalse(connected(menu));
	}

	@Test
	public void storedSignInReconnectsOnStart() throws Exception {
		// Both the signed-in flag and the stored GameSignInOut preference are set before launch,
		// so the menu connects on start without any click.
		GoogleApiClient.signedIn = true;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("GameSignInOut", true).commit();
		PortalMain menu = menu();
		assertTrue(connected(menu));
		assertEquals(View.VISIBLE, menu.portalView.gameButton.getVisibility());
	}

	@Test
	public void leaderboardsAndAchievementsSignInFirstThenOpen() throws Exception {
		PortalMain menu = menu();
		View[] buttons = { menu.portalView.leaderboardButton, menu.portalView.achievementButton };
		String[] screens = { "com.google.android.gms.games.SHOW_LEADERBOARDS", "com.google.android.gms.games.SHOW_ACHIEVEMENTS" };
		// The first click only asks for sign-in (code 9001) and queues no screen. After RESULT_OK,
		// each button opens its screen with request code 5001 and its own games action.
		buttons[0].performClick();
		ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);
		assertNull(shadowOf(menu).getNextStartedActivityForResult());
		shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		for (int i = 0; i < 2; i++) {
			buttons[i].performClick();
			ShadowActivity.IntentForResult screen = shadowOf(menu).getNextStartedActivityForResult();
			assertEquals(5001, screen.requestCode);
			assertEquals(screens[i], screen.intent.getAction());
		}
	}

	@Test
	public void infoShowsVersionAndDates() throws Exception {
		PortalMain menu = menu();
		AlertDialog info = clickForDialog(menu.portalView.infoButton);
		String message = shadowOf(info).getMessage().toString();
		// The message is passed as the assertion text, so a failure prints what the dialog
		// actually said.
		assertTrue(message, message.contains("Version: 1.0") && message.contains("FirstInstall: ") && message.contains("LastUpdate: "));
	}

	@Test
	public void shareRateAndMoreOpenTheirPages() throws Exception {
		PortalMain menu = menu();
		// Share starts a chooser that wraps the send intent; rate and more start view intents
		// directly on their store URIs.
		menu.portalView.shareButton.performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=net.SyreLor.Puzzle.Slide"));
		menu.portalView.rateButton.performClick();
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=net.SyreLor.Puzzle.Slide", rate.getDataString());
		menu.portalView.moreButton.performClick();
		assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsStoreIntsAndFullScreenAppliesOnFocus() throws Exception {
		PortalMain menu = menu();
		// Settings is built from the very intent the click started, so it receives the same
		// extras. It lists four preferences, and ColSize reads as "3" when nothing is stored.
		menu.portalView.settingsButton.performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		Settings settings = Robolectric.buildActivity(Settings.class, started).setup().get();
		assertEquals(4, settings.getPreferenceScreen().getPreferenceCount());
		IntListPreference columns = (IntListPreference) settings.findPreference("ColSize");
		assertEquals("3", columns.getValue());
		// Setting the text value "7" stores the int 7, through IntListPreference.persistString.
		columns.setValue("7");
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(menu).getInt("ColSize", 0));
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("FullScreen", true).commit();
		// A second Settings, built after FullScreen is stored, starts with the flag already set
		// and shows the stored "7".
		settings = Robolectric.buildActivity(Settings.class, started).setup().get();
		assertEquals("7", ((IntListPreference) settings.findPreference("ColSize")).getValue());
		assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The menu is expected to apply the stored full-screen choice when its window gains focus,
		// so the test hands it focus before checking the flag.
		menu.onWindowFocusChanged(true);
		assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(470 - 50, menu.findViewById(R.id.PortalLayout).getLayoutParams().height);
	}
}
