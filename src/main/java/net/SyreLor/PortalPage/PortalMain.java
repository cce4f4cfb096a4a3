/*
 * Runs the launcher screen: it builds the menu from PortalView and wires each button to a small
 * listener class that holds a reference back to it. It also keeps the package-visible flags
 * signedIn, signInChecked and exitAllowed, which those listeners read and change. Sign-in state
 * survives restarts through the GameSignInOut preference, which onCreate reads and
 * updateSignInState writes, and onStart connects the games helper once when that flag is set. Each
 * focus gain sizes the menu area to the screen minus the status bar (when not full screen) and the
 * banner ad, then lays out PortalView's buttons. Back presses first show a quit dialog; its exit
 * and rate choices set exitAllowed and press back again.
 */
package net.SyreLor.PortalPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.SyreLor.Puzzle.Slide.R;
import net.SyreLor.util.FullScreenHelper;
import net.SyreLor.games.GamesHelper;

@SuppressWarnings("deprecation")
public class PortalMain extends Activity {
	/**
	 * Created in onCreate; the listeners and onStart call connect, signOut and the show methods on
	 * it, so it must exist before any button or onStart runs.
	 */
	public GamesHelper gameHelper = null;
	/**
	 * Found in onCreate; the listeners reach its buttons through this field at click time.
	 */
	PortalView portalView;
	private AdView adView;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Banner height in pixels, taken from the ad size in onCreate and subtracted from the menu
	 * height on focus changes.
	 */
	private int adHeight;
	/**
	 * Zero means not yet measured; once a nonzero value is read, it is kept for later focus
	 * changes.
	 */
	private int statusBarHeight = 0;
	private boolean fullScreen = false;
	
	/**
	 * Gate for onBackPressed: false shows the quit dialog, true lets the default back behavior
	 * run. The exit and rate dialog choices set it.
	 */
	boolean exitAllowed = false;
	/**
	 * Makes onStart connect at most once per activity instance while signed in; the sign-in toggle
	 * clears or sets it.
	 */
	boolean signInChecked = false;
	
	/**
	 * Mirror of the GameSignInOut preference; listeners change it and then call updateSignInState
	 * to store and display it.
	 */
	boolean signedIn = false;
	/**
	 * Writes signedIn to the default preferences and shows either the sign-in button or the game
	 * button. The two share one slot, so exactly one of them is visible.
	 */
	final void updateSignInState(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putBoolean("GameSignInOut", signedIn);
		// commit writes synchronously, so the next onCreate reads the value just stored.
		prefEditor.commit();
		if(signedIn){
			portalView.signInButton.setVisibility(View.INVISIBLE);
			portalView.gameButton.setVisibility(View.VISIBLE);
		}else{
			portalView.signInButton.setVisibility(View.VISIBLE);
			portalView.gameButton.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Only results for request code 9001 are handled; any other code does nothing beyond the
		// superclass call.
		if(requestCode == 9001){
			if(resultCode == RESULT_OK){
				// On success the helper connects unless an attempt is already underway, and the
				// game button replaces the sign-in button.
				if(!gameHelper.isConnecting())
					gameHelper.connect();
				portalView.signInButton.setVisibility(View.INVISIBLE);
				portalView.gameButton.setVisibility(View.VISIBLE);
			}else{
				// Any non-OK result, including a cancelled sign-in, opens a dialog reporting the
				// failure; its OK button only closes it.
				AlertDialog.Builder builder=new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setMessage("SignIn Fail, Please check your network.");
				builder.setNeutralButton("OK", new SignInFailListener(this));
				builder.show();
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		// The first press shows the dialog; the exit and rate choices set exitAllowed and call
		// this again, which then reaches the default handler and finishes the activity.
		if(exitAllowed){
			super.onBackPressed();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle("Game Exit");
			builder.setMessage("Please Rate Our Game Before Exit Game, Thanks.");
			builder.setPositiveButton("Resume Game", new ResumeGameListener(this));
			builder.setNeutralButton("Rate Game", new RateGameListener(this));
			builder.setNegativeButton("Exit Game", new ExitGameListener(this));
			builder.show();
		}
	}
	
	/**
	 * These listeners are built during field initialization, before onCreate, and only store this
	 * reference; they read portalView and gameHelper when clicked. modeListener serves all four
	 * mode buttons, and gameServiceListener serves both the sign-in and game buttons.
	 */
	private View.OnClickListener modeListener = new ModeSelectListener(this);
	private View.OnClickListener backListener = new BackPressListener(this);
	private View.OnClickListener moreListener = new MoreClickListener(this);
	private View.OnClickListener leaderboardListener = new LeaderboardClickListener(this);
	private View.OnClickListener achievementListener = new AchievementClickListener(this);
	private View.OnClickListener infoListener = new InfoClickListener(this);
	private View.OnClickListener shareListener = new ShareClickListener(this);
	private View.OnClickListener rateListener = new RateClickListener(this);
	private View.OnClickListener settingsListener = new SettingsClickListener(this);
	private View.OnClickListener gameServiceListener = new GameServiceClickListener(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        fullScreen = prefs.getBoolean("FullScreen", false);
        // Restores the sign-in state written by updateSignInState so the right button is shown at
        // once.
        signedIn = prefs.getBoolean("GameSignInOut", false);
        FullScreenHelper.setFullScreen(this, fullScreen);
        setContentView(R.layout.portal_main);
        ((PortalApp)this.getApplication()).registerActivity(this);
        adView = (AdView) this.findViewById(R.id.AdvertView);
        // The ad height is read here, before any layout, so onWindowFocusChanged can reserve room
        // for the banner.
        adHeight = adView.getAdSize().getHeightInPixels(getApplicationContext());
        AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The helper is created in onCreate, so onStart can use it right after when signedIn is
		// true.
		gameHelper = new GamesHelper(this);
		portalView = (PortalView)this.findViewById(R.id.PortalView);
        // Applies the same visibility rule as updateSignInState, without writing the preference
        // back.
        if(signedIn){
            portalView.signInButton.setVisibility(View.INVISIBLE);
        	portalView.gameButton.setVisibility(View.VISIBLE);
        }else{
            portalView.signInButton.setVisibility(View.VISIBLE);
        	portalView.gameButton.setVisibility(View.INVISIBLE);
        }
        
        portalView.exitGameButton.setOnClickListener(backListener);
        portalView.easyGameButton.setOnClickListener(modeListener);
        portalView.mediumGameButton.setOnClickListener(modeListener);
        portalView.hardGameButton.setOnClickListener(modeListener);
        portalView.customGameButton.setOnClickListener(modeListener);
        portalView.leaderboardButton.setOnClickListener(leaderboardListener); 
        portalView.achievementButton.setOnClickListener(achievementListener);
        portalView.moreButton.setOnClickListener(moreListener);
        portalView.infoButton.setOnClickListener(infoListener);
        portalView.shareButton.setOnClickListener(shareListener);
        portalView.rateButton.setOnClickListener(rateListener);
        portalView.settingsButton.setOnClickListener(settingsListener);
        // Both slot-sharing buttons open the same dialog, whose toggle label follows signedIn.
        portalView.signInButton.setOnClickListener(gameServiceListener);
        portalView.gameButton.setOnClickListener(gameServiceListener);
    }
	
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// The ad view follows the activity lifecycle: it is paused, resumed and destroyed along
    	// with it.
    	adView.destroy();
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	adView.pause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onResume(){
    	super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read again on resume so a changed FullScreen preference takes effect when the activity
        // returns to the foreground.
        fullScreen = prefs.getBoolean("FullScreen", false);
        FullScreenHelper.setFullScreen(this, fullScreen);
    	adView.resume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart(){
    	super.onStart();
        // Connects only for a saved signed-in state and only on the first start of this instance,
        // not on every return from the background.
        if(!signInChecked && signedIn){
        	signInChecked = true;
        	gameHelper.connect();
        }
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    	super.onWindowFocusChanged(hasFocus);
        // Full-screen mode is applied again on every focus change, gained or lost, before the size
        // is measured.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        fullScreen = prefs.getBoolean("FullScreen", false);
        FullScreenHelper.setFullScreen(this, fullScreen);
    	if(hasFocus){
    		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    		// Starts from the whole display size, then subtracts the status bar and ad heights.
    		// Example: 1080 by 1920 with a 72-pixel status bar and a 150-pixel ad leaves 1080 by
    		// 1698 for the menu.
    		screenWidth = wm.getDefaultDisplay().getWidth();
    		screenHeight = wm.getDefaultDisplay().getHeight();
    		if(!fullScreen){
                // The top of the visible frame gives the status bar height; it is measured once
                // and cached, and a zero reading is retried on the next focus gain.
                if(statusBarHeight == 0){
                	Rect contentFrame = new Rect();
                    Window win = getWindow(); //屏幕的窗口对象
                    View view = win.getDecorView();
                    view.getWindowVisibleDisplayFrame(contentFrame);
                    statusBarHeight = contentFrame.top;
                }
                screenHeight -= statusBarHeight;
    		}
	        // The ad row is subtracted in both modes because the ad layout below takes adHeight
	        // for itself.
	        screenHeight -= adHeight;
	        LayoutParams lp = new LayoutParams(screenWidth, screenHeight);
    		FrameLayout layout = (FrameLayout)findViewById(R.id.PortalLayout);
    		layout.setLayoutParams(lp);
	        // The menu view gets the same size as its container, so its scaled positions match the
	        // area set on the layout above.
	        portalView.updateLayout(screenWidth, screenHeight);
	        // The ad layout spans the full width and exactly the banner height.
	        lp = new LayoutParams(screenWidth, adHeight);
    		LinearLayout adLayout = (LinearLayout)this.findViewById(R.id.AdvertLayout);
    		adLayout.setLayoutParams(lp);
    	}
    }
}
