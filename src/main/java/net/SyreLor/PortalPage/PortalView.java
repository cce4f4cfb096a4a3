/*
 * Builds the menu view, creating its image buttons in code and positioning them itself rather than
 * through a layout file. initViews picks portrait or landscape artwork from the current
 * configuration and adds the buttons, and PortalMain wires their listeners. Positions are set only
 * by updateLayout, which PortalMain calls with the usable size on each window focus gain. Sizes
 * and margins are fractions of a 720 by 1090 reference grid scaled to the given width and height,
 * with a row of five small buttons along the bottom.
 */
package net.SyreLor.PortalPage;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import net.SyreLor.Puzzle.Slide.R;

public class PortalView extends FrameLayout {
	private Context context;
	
	/**
	 * Size last passed to updateLayout; every button size and margin is computed from these.
	 */
	private int viewWidth, viewHeight;
    public ImageButton exitGameButton;
    public ImageButton easyGameButton;
    public ImageButton mediumGameButton;
    public ImageButton hardGameButton;
    public ImageButton customGameButton;
    public ImageButton leaderboardButton;
    public ImageButton achievementButton;
    public ImageButton moreButton;
    
    public ImageButton infoButton;
    public ImageButton rateButton;
    public ImageButton shareButton;
    /**
     * signInButton and gameButton occupy the same bottom-right slot; PortalMain keeps exactly one
     * of them visible.
     */
    public ImageButton signInButton;
    public ImageButton gameButton;
    public ImageButton settingsButton;
	
	public PortalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public PortalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PortalView(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * All three constructors call this, so a view inflated from XML or built in code gets the same
	 * children.
	 */
	private void initViews(Context context){
		this.context = context;
		// Orientation is read at construction, so each button's artwork is chosen once and is not
		// swapped if the orientation later changes for this same view.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			this.setBackgroundResource(R.drawable.portal_main_p);
		}else{
			this.setBackgroundResource(R.drawable.portal_main_l);
		}
        // A FrameLayout, as a ViewGroup, skips its own drawing by default; this turns drawing back
        // on.
        this.setWillNotDraw(false);
        
        // Fills the parent; PortalMain later sets the parent's size to the measured usable area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP);
        this.setLayoutParams(lp);
        
	    // Children are added in this order, which is also their drawing order, so later buttons
	    // draw over earlier ones where they overlap.
	    exitGameButton=new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        exitGameButton.setBackgroundResource(R.drawable.portal_exitgame_p);
		}else{
	        exitGameButton.setBackgroundResource(R.drawable.portal_exitgame_l);
		}
	    addView(exitGameButton);
	    
	    easyGameButton=new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        easyGameButton.setBackgroundResource(R.drawable.portal_easygame_p);
		}else{
	        easyGameButton.setBackgroundResource(R.drawable.portal_easygame_l);
		}
	    addView(easyGameButton);
	    
	    mediumGameButton=new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        mediumGameButton.setBackgroundResource(R.drawable.portal_mediumgame_p);
		}else{
	        mediumGameButton.setBackgroundResource(R.drawable.portal_mediumgame_l);
		}
	    addView(mediumGameButton);
	    
	    hardGameButton=new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        hardGameButton.setBackgroundResource(R.drawable.portal_hardgame_p);
		}else{
	        hardGameButton.setBackgroundResource(R.drawable.portal_hardgame_l);
		}
	    addView(hardGameButton);
	    
	    customGameButton=new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        customGameButton.setBackgroundResource(R.drawable.portal_customgame_p);
		}else{
	        customGameButton.setBackgroundResource(R.drawable.portal_customgame_l);
		}
	    addView(customGameButton);
	    
	    leaderboardButton=new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        leaderboardButton.setBackgroundResource(R.drawable.portal_leaderboard_p);
		}else{
	        leaderboardButton.setBackgroundResource(R.drawable.portal_leaderboard_p);
		}
	    addView(leaderboardButton);
	    
	    achievementButton=new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        achievementButton.setBackgroundResource(R.drawable.portal_achievement_p);
		}else{
	        achievementButton.setBackgroundResource(R.drawable.portal_achievement_p);
		}
	    addView(achievementButton);

	    moreButton=new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        moreButton.setBackgroundResource(R.drawable.portal_more_p);
		}else{
	        moreButton.setBackgroundResource(R.drawable.portal_more_l);
		}
	    addView(moreButton);
	    
	    // The five bottom-row buttons use the same artwork in both orientations.
	    settingsButton=new ImageButton(context);
	    settingsButton.setBackgroundResource(R.drawable.settings);
	    addView(settingsButton);
	    
 	    infoButton=new ImageButton(context);
 	    infoButton.setBackgroundResource(R.drawable.more);
	    addView(infoButton);
	    
 	    rateButton=new ImageButton(context);
 	    rateButton.setBackgroundResource(R.drawable.star);
	    addView(rateButton);
	    
 	    shareButton=new ImageButton(context);
 	    shareButton.setBackgroundResource(R.drawable.share);
	    addView(shareButton);
	    
 	    signInButton=new ImageButton(context);
 	    signInButton.setBackgroundResource(R.drawable.google);
	    addView(signInButton);
	    
	    // Added last, so it sits above signInButton in the shared slot; visibility decides which
	    // one is shown.
	    gameButton=new ImageButton(context);
	    gameButton.setBackgroundResource(R.drawable.game);
	    addView(gameButton);
	}
	
	/**
	 * Positions every child as fractions of a 720 by 1090 reference grid: width factors are
	 * divided by 720 and height factors by 1090, and integer division rounds each result down.
	 */
	public void updateLayout(int w, int h){
		this.viewWidth = w;
		this.viewHeight = h;
		FrameLayout.LayoutParams lp;
		// Portrait and landscape use different fractions. In a portrait area of exactly 720 by
		// 1090, the reference numbers apply directly: the exit button is 280 by 137 at left 230,
		// top 620.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			lp = new FrameLayout.LayoutParams(viewWidth * 280 / 720, viewHeight * 137 / 1090);
			lp.leftMargin = viewWidth * 230 / 720;
			lp.topMargin = viewHeight * 620 / 1090;
		}else{
			lp = new FrameLayout.LayoutParams(viewWidth * 260 / 720, viewHeight * 160 / 1090);
			lp.leftMargin = viewWidth * 240 / 720;
			lp.topMargin = viewHeight * 620 / 1090;
		}
        exitGameButton.setLayoutParams(lp);
        
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			// Example at 1080 by 1635: the easy button is 1080*280/720 = 420 wide and
			// 1635*137/1090 = 205 high (205.5 truncated), at left 555 and top 450.
			lp = new FrameLayout.LayoutParams(viewWidth * 280 / 720, viewHeight * 137 / 1090);
			lp.leftMargin = viewWidth * 370 / 720;
			lp.topMargin = viewHeight * 300 / 1090;
		}else{
			lp = new FrameLayout.LayoutParams(viewWidth * 260 / 720, viewHeight * 160 / 1090);
			lp.leftMargin = viewWidth * 370 / 720;
			lp.topMargin = viewHeight * 270 / 1090;
		}
		easyGameButton.setLayoutParams(lp);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			lp = new FrameLayout.LayoutParams(viewWidth * 280 / 720, viewHeight * 137 / 1090);
			// Medium and hard share the left column and easy and custom the right one; hard and
			// custom form the second row.
			lp.leftMargin = viewWidth * 80 / 720;
			lp.topMargin = viewHeight * 300 / 1090;
		}else{
			lp = new FrameLayout.LayoutParams(viewWidth * 260 / 720, viewHeight * 160 / 1090);
			lp.leftMargin = viewWidth * 110 / 720;
			lp.topMargin = viewHeight * 270 / 1090;
		}
		mediumGameButton.setLayoutParams(lp);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			lp = new FrameLayout.LayoutParams(viewWidth * 280 / 720, viewHeight * 137 / 1090);
			lp.leftMargin = viewWidth * 80 / 720;
			lp.topMargin = viewHeight * 460 / 1090;
		}else{
			lp = new FrameLayout.LayoutParams(viewWidth * 260 / 720, viewHeight * 160 / 1090);
			lp.leftMargin = viewWidth * 110 / 720;
			lp.topMargin = viewHeight * 440 / 1090;
		}
		hardGameButton.setLayoutParams(lp);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			lp = new FrameLayout.LayoutParams(viewWidth * 280 / 720, viewHeight * 137 / 1090);
			lp.leftMargin = viewWidth * 370 / 720;
			lp.topMargin = viewHeight * 460 / 1090;
		}else{
			lp = new FrameLayout.LayoutParams(viewWidth * 260 / 720, viewHeight * 160 / 1090);
			lp.leftMargin = viewWidth * 370 / 720;
			lp.topMargin = viewHeight * 440 / 1090;
		}
		customGameButton.setLayoutParams(lp);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			// The leaderboard and achievement buttons are square, with both sides taken from the
			// height, so they keep their shape on any aspect ratio.
			lp = new FrameLayout.LayoutParams(viewHeight * 137 / 1090, viewHeight * 137 / 1090);
			lp.leftMargin = viewWidth * 560 / 720;
			lp.topMargin = viewHeight * 620 / 1090;
		}else{
			lp = new FrameLayout.LayoutParams(viewHeight * 180 / 1090, viewHeight * 180 / 1090);
			lp.leftMargin = viewWidth * 555 / 720;
			lp.topMargin = viewHeight * 610 / 1090;
		}
		leaderboardButton.setLayoutParams(lp);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			lp = new FrameLayout.LayoutParams(viewHeight * 137 / 1090, viewHeight * 137 / 1090);
			// Achievement sits at the left and leaderboard at the right; in portrait they share
			// the exit button's top of 620.
			lp.leftMargin = viewWidth * 35 / 720;
			lp.topMargin = viewHeight * 620 / 1090;
		}else{
			lp = new FrameLayout.LayoutParams(viewHeight * 180 / 1090, viewHeight * 180 / 1090);
			lp.leftMargin = viewWidth * 120 / 720;
			lp.topMargin = viewHeight * 610 / 1090;
		}
		achievementButton.setLayoutParams(lp);
		
		// Full-width strip: 720/720 of the width, starting at the left edge.
		lp = new FrameLayout.LayoutParams(viewWidth * 720 / 720, viewHeight * 137 / 1090);
		lp.leftMargin = viewWidth * 0 / 720;
		lp.topMargin = viewHeight * 800 / 1090;
		moreButton.setLayoutParams(lp);

        // Bottom-row icons are squares sized from the height only. Example: a 1635-pixel height
        // gives 1635*86/1090 = 129 pixels.
        int buttonHeight = viewHeight * 86 / 1090;
        int buttonWidth = viewHeight* 86 / 1090;
        int buttonTop = 0 ;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			buttonTop = viewHeight * 980 / 1090;
		}else{
			buttonTop = viewHeight * 990 / 1090;
		}
        // The width is split into five equal slots and each icon is centred in its slot. Example:
        // a width of 1080 gives 216-pixel slots, so the first icon starts at (216-129)/2 = 43 and
        // the next ones at 259, 475, 691 and 907.
        int buttonSpan = viewWidth/5;
        int buttonLeft = (buttonSpan-buttonWidth)/2;
        lp=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
    	lp.leftMargin=buttonLeft;
    	lp.topMargin=buttonTop;
        settingsButton.setLayoutParams(lp);
		
		lp=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		// Each later icon moves one slot to the right of the previous left edge.
		buttonLeft += buttonSpan;
    	lp.leftMargin=buttonLeft;
    	lp.topMargin=buttonTop;
        infoButton.setLayoutParams(lp);
		
		lp=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		buttonLeft += buttonSpan;
    	lp.leftMargin=buttonLeft;
    	lp.topMargin=buttonTop;
        shareButton.setLayoutParams(lp);
		
		lp=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		buttonLeft += buttonSpan;
    	lp.leftMargin=buttonLeft;
    	lp.topMargin=buttonTop;
        rateButton.setLayoutParams(lp);
        
		lp=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		buttonLeft += buttonSpan;
		lp.leftMargin=buttonLeft;
    	lp.topMargin=buttonTop;
    	// signInButton takes the fifth slot, the last one in the row.
    	signInButton.setLayoutParams(lp);
    	
		// The game button shares the sign-in button's slot; only one of them is visible.
		lp=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		lp.leftMargin=buttonLeft;
    	lp.topMargin=buttonTop;
    	gameButton.setLayoutParams(lp);
	}
}
