/*
 * Builds the top strip of the puzzle screen: a mark image, an mm:ss timer text and four image
 * tiles (picture, pause, play, restart), laid out as percentages of the bar size. A handler posts
 * TimerTask every second from construction until the bar is detached; TimerTask advances seconds
 * only while timerRunning is set and stops counting at 99:59. Callers place everything with
 * setBarGeometry and control the clock with setTimerEnable, stopTimer and resetTimer.
 */
package net.SyreLor.Puzzle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.SyreLor.Puzzle.Slide.R;

public class TopBar extends FrameLayout {

    /**
     * Public because TimerTask rewrites its text on each tick.
     */
    public TextView timerText;

    private int barWidth;
    private int barHeight;

    public int seconds = 0;
    /**
     * Package-visible so TimerTask can check it; the tick keeps running while this is false.
     */
    boolean timerRunning = false;
    public TileView markView;
    public TileView pictureView;

    public TileView playButton;
    public TileView pauseButton;
    public TileView restartButton;

    public TopBar(Context context) {
        super(context);
        this.setWillNotDraw(false);
        // Fixed 200-pixel height until setBarGeometry replaces the layout params.
        FrameLayout.LayoutParams barParams
                = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT
                , 200, Gravity.TOP);
        this.setLayoutParams(barParams);
        initViews(context);
    }

    private void initViews(Context context) {

        barWidth = 0;
        barHeight = 0;
        timerRunning = false;

        setBackgroundColor(Color.rgb(238, 238, 238));

        markView = new TileView(context);
        markView.tag = 99;
        markView.label = "";
        // Only a source image is given, so it is decoded now but not scaled or drawn until
        // setGeometry gives the tile a size.
        markView.setImages( R.drawable.mark, 0,0,null );
        // Invisible at first; callers must show it.
        markView.setVisibility(View.INVISIBLE);
        addView(markView);

        timerText = new TextView(context);
        timerText.setTextColor(Color.BLACK);
        timerText.setTextSize(30);
        timerText.setText("00:00");
        addView(timerText);

        pictureView = new TileView(context);
        pictureView.setImages(R.drawable.title_picture, 0,0,null);
        pictureView.setBackground(false);
        addView(pictureView);

        playButton = new TileView(context);
        playButton.setImages(R.drawable.title_play, 0,0,null);
        playButton.setBackground(false);
        // Play and pause start hidden, so they neither draw nor react to touch until
        // setHide(false).
        playButton.setHide(true);
        addView(playButton);

        pauseButton = new TileView(context);
        pauseButton.setImages(R.drawable.title_pause, 0,0,null);
        pauseButton.setBackground(false);
        pauseButton.setHide(true);
        addView(pauseButton);

        restartButton = new TileView(context);
        restartButton.setImages(R.drawable.title_restart, 0,0,null);
        restartButton.setBackground(false);
        addView(restartButton);

        // Ticks start at once and stop when the bar leaves the window. timerRunning only decides
        // whether seconds advance.
        handler.postDelayed(timerTask, 1000);
    }

    Handler handler = new Handler();
    Runnable timerTask = new TimerTask(this);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback ends the self-reposting chain; without it ticks would keep running
        // after the bar leaves the window.
        handler.removeCallbacks(timerTask);
    }


    /**
     * The running state is left as it was, so a running clock carries on counting from zero.
     */
    public void resetTimer() {
        seconds = 0;
        timerText.setText("00:00");
    }

    /**
     * Portrait example: width 1000 and height 100 give a 300x100 timer at (20, 11), a 200x60 mark
     * at (10, 20), and 100x100 tiles at x 450, 570, 700 and 850, all at y 5.
     */
    public void setBarGeometry(int xPos, int yPos, int width, int height) {

        barWidth = width;
        barHeight = height;

        FrameLayout.LayoutParams barParams
                = new FrameLayout.LayoutParams(barWidth, barHeight);
        barParams.leftMargin = xPos;
        barParams.topMargin = yPos;
        this.setLayoutParams(barParams);

        FrameLayout.LayoutParams timerParams
                = new FrameLayout.LayoutParams(3 * barHeight, barHeight);
        timerParams.leftMargin = 20;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            timerParams.topMargin = barHeight * 11 / 100;
        else
            timerParams.topMargin = barHeight * 11 / 100;
        timerText.setLayoutParams(timerParams);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the mark fills its whole box (10 tenths); in landscape it uses 9.
            markView.setGeometry(10
                    , barHeight * 20 / 100, barHeight * 2, barHeight * 6 / 10, 10, false);
            markView.setBackground(false);
            pictureView.setGeometry(barWidth * 45 / 100
                    , barHeight * 5 / 100, barHeight, barHeight, 9, true);
            pauseButton.setGeometry(barWidth * 57 / 100
                    , barHeight * 5 / 100, barHeight, barHeight, 9, true);
            playButton.setGeometry(barWidth * 70 / 100
                    , barHeight * 5 / 100, barHeight, barHeight, 9, true);
            restartButton.setGeometry(barWidth * 85 / 100
                    , barHeight * 5 / 100, barHeight, barHeight, 9, true);
        }
        else {
            markView.setGeometry(10
                    , barHeight * 20 / 100, barHeight * 2, barHeight * 6 / 10, 9, false);
            markView.setBackground(false);
            // Landscape tiles are placed back from the right edge: width 2000 and height 100 put
            // picture, pause, play and restart at 1560, 1660, 1760 and 1860.
            pictureView.setGeometry(barWidth - (barWidth * 22 / 100)
                    , barHeight * 5 / 100, barHeight, barHeight, 9, true);
            pauseButton.setGeometry(barWidth - (barWidth * 17 / 100)
                    , barHeight * 5 / 100, barHeight, barHeight, 9, true);
            playButton.setGeometry(barWidth - (barWidth * 12 / 100)
                    , barHeight * 5 / 100, barHeight, barHeight, 9, true);
            restartButton.setGeometry(barWidth - (barWidth * 7 / 100)
                    , barHeight * 5 / 100, barHeight, barHeight, 9, true);
        }
    }

    /**
     * Pauses counting without clearing seconds; ticks keep refreshing the same text.
     */
    public void stopTimer() {
        timerRunning = false;
    }

    /**
     * Passing true resumes counting from the current seconds value.
     */
    public void setTimerEnable(boolean on) {
        timerRunning = on;
    }
}
