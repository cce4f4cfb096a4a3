/*
 * Draws one puzzle cell or bar button as layered bitmaps: an optional cell-sized background
 * (normal or pressed), an optional white-and-black double border, and a centered foreground that
 * is either one image or a row of frames. Images are decoded from resource ids, then rescaled
 * whenever geometry, images or frames change, so onDraw only draws cached scaled copies. Touch
 * events switch the pressed state, and a handler-posted FlashTask toggles flashVisible every half
 * second to blink the single foreground image.
 */
package net.SyreLor.Puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TileView extends FrameLayout {

    private Context context = null;

    // non-xml bitmap units
    private int srcResId;
    /**
     * Resource ids where 0 means none; loadBitmaps skips decoding for any id that is 0.
     */
    private int normalResId;
    private int pressedResId;
    private Bitmap srcBitmap; // from src attr (usually foreground)
    private Bitmap normalBitmap; //used in "framed" image buttons
    private Bitmap pressedBitmap; //used in "framed" image buttons

    // for scaled images
    private Bitmap scaledSrcBitmap; // scaled from srcBitmap
    private Bitmap scaledNormalBitmap; // scaled from normalBitmap
    private Bitmap scaledPressedBitmap; // scaled from pressedBitmap

    //for the manual frame anim
    private int frameCount;
    /**
     * Unscaled frames are kept so rescaleBitmaps can rebuild the scaled frames array for each new
     * geometry.
     */
    private Bitmap[] sourceFrames;
    private Bitmap[] frames;

    /**
     * Zero until setGeometry runs; rescaleBitmaps does nothing while either dimension is 0.
     */
    private int cellWidth; // size of the cell
    private int cellHeight;

    private boolean scaleToSquare;
    /**
     * Foreground size in tenths of the cell, so 6 gives 60 percent.
     */
    private int scalePercent;
    /**
     * Top-left position of the scaled foreground, set by rescaleBitmaps.
     */
    private int offsetX;
    private int offsetY;

    private boolean pressed;
    private boolean enabled;
    private boolean foreground;
    private boolean background;
    private boolean flashing;
    /**
     * Package-visible so FlashTask can toggle it; while true, the single foreground image is
     * skipped.
     */
    boolean flashVisible;
    private boolean hidden;

    private boolean border;

    /**
     * Not read anywhere in this class; callers set them, for example TopBar sets tag 99 on its
     * mark tile.
     */
    public int tag;
    public String label;

    private Matrix matrix;

    private Paint paint;

    public TileView(Context context) {
        super(context);
        this.context = context;
        // ViewGroups skip onDraw by default, so drawing has to be switched back on for the tile to
        // paint itself.
        this.setWillNotDraw(false);
        this.setFocusableInTouchMode(true);
        initState();
    }

    private void initState() {
        cellWidth = 0;
        cellHeight = 0;
        scalePercent = 6; // 0-10
        pressed = false;
        enabled = true;
        foreground = true;
        background = true;
        flashing = false;
        flashVisible = false;
        hidden = false;
        scaleToSquare = true;
        border = false;
        tag = 0;
        label = "1";

        paint = new Paint();
        matrix = new Matrix();

        // All resource ids are still 0 here, so nothing is decoded; real loading happens in
        // setImages.
        loadBitmaps();
    }

    private void loadBitmaps()	{
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Keeps the resource's raw pixel size, so the scale factors below are computed from the
        // real bitmap dimensions.
        opts.inScaled = false; // no automatic scale for density
        if (srcResId	!= 0) srcBitmap	= BitmapFactory.decodeResource(getResources(), srcResId, opts);
        if (normalResId != 0) normalBitmap = BitmapFactory.decodeResource(getResources(), normalResId, opts);
        if (pressedResId != 0) 	pressedBitmap = BitmapFactory.decodeResource(getResources(), pressedResId, opts);
    }

    private void rescaleBitmaps() {
        if (cellWidth > 0 && cellHeight > 0) {
            int sw, sh;
            if (scaleToSquare) {
                // Square example: cell 120x80 at 6 tenths gives scaleTo 80 and sw = sh = 48, so
                // offsetX = (120-48)/2+1 = 37 and offsetY = (80-48)/2+1 = 17.
                int scaleTo = cellWidth > cellHeight ? cellHeight : cellWidth;
                sw = (scaleTo * scalePercent) / 10;
                sh = (scaleTo * scalePercent) / 10;
            }
            else {
                // Non-square example: a 120x80 cell at 6 tenths gives 72x48.
                sw = (cellWidth * scalePercent) / 10;
                sh = (cellHeight * scalePercent) / 10;
            }
            // left/top margins that center the scaled image in the cell
            offsetX = ((cellWidth - sw) / 2) + 1;
            offsetY = ((cellHeight - sh) / 2) + 1;

            if (srcBitmap != null) { // single cell img
                // compute scale factors:
                float scaleX = (float)sw / (float)srcBitmap.getWidth();
                float scaleY = (float)sh / (float)srcBitmap.getHeight();
                // The matrix is shared by all three scalings, so it must be reset or postScale
                // would multiply onto the previous factors.
                matrix.reset();
                matrix.postScale(scaleX, scaleY);
                scaledSrcBitmap = Bitmap.createBitmap( srcBitmap
                        , 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()
                        , matrix, true);
            }

            if (frameCount > 0) {
                // Scale factors come from frame 0 and are applied to every frame, so frames of
                // another size come out at another size.
                float scaleX = (float)sw / (float)sourceFrames[0].getWidth();
                float scaleY = (float)sh / (float)sourceFrames[0].getHeight();
                matrix.reset();
                matrix.postScale(scaleX, scaleY);
                frames = new Bitmap[frameCount];
                for (int i = 0; i < frameCount; i++) {
                    frames[i] = Bitmap.createBitmap( sourceFrames[i]
                            , 0, 0, sourceFrames[i].getWidth(), sourceFrames[i].getHeight()
                            , matrix, true);
                }
            }

            // Both borders are scaled with the pressed bitmap's factors and stretched to the full
            // cell with no offset.
            if (normalBitmap != null && pressedBitmap != null) { // stretched to the whole cell
                float scaleX = (float)cellWidth / (float)pressedBitmap.getWidth();
                float scaleY = (float)cellHeight / (float)pressedBitmap.getHeight();
                matrix.reset();
                matrix.postScale(scaleX, scaleY);
                scaledPressedBitmap = Bitmap.createBitmap( pressedBitmap
                        , 0, 0, pressedBitmap.getWidth(), pressedBitmap.getHeight()
                        , matrix, true);
                scaledNormalBitmap = Bitmap.createBitmap( normalBitmap
                        , 0, 0, normalBitmap.getWidth(), normalBitmap.getHeight()
                        , matrix, true);
            }
        }
    }

    private void setValuesFromXml(AttributeSet a) {
        // from tileview attributes
        srcResId = a.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android"
                , "src", 0);
    }

    /**
     * Places the tile by margins inside the parent FrameLayout, sizes it to the cell, then
     * rebuilds the scaled bitmaps for the new size; percent is in tenths.
     */
    public void setGeometry(int xPos, int yPos, int width, int height
            , int percent, boolean isSquare) {

        cellWidth = width;
        cellHeight= height;
        scalePercent = percent;
        scaleToSquare = isSquare;
        FrameLayout.LayoutParams p
                = new FrameLayout.LayoutParams(cellWidth, cellHeight);
        p.leftMargin = xPos;
        p.topMargin = yPos;
        this.setLayoutParams(p);

        rescaleBitmaps();
    }

    public void setImages(int srcImageResId
            , int normBorderImageResId
            , int pressBorderImageResId
            , Bitmap pressBitmap) {
        srcResId = srcImageResId;
        normalResId = normBorderImageResId;
        pressedResId = pressBorderImageResId;
        normalBitmap = pressBitmap;
        pressedBitmap = normalBitmap; // pressed image shares the given bitmap

        // The reload runs only if there is a source id or a bitmap was passed; otherwise the ids
        // are stored but nothing is decoded or redrawn.
        if (srcResId != 0 || normalBitmap != null) {//(re)set images
            loadBitmaps();
            // Before setGeometry this does nothing, because the cell size is still 0; the images
            // are scaled later.
            rescaleBitmaps();
            invalidate();
        }
    }

    /**
     * Copies the first cnt references from frms, so cnt must not exceed its length; a cnt of 0
     * turns frame drawing off. No invalidate is called, so the new frames appear on the next
     * redraw.
     */
    public void setFrames(Bitmap[] frms, int cnt) {

        frameCount = cnt;
        sourceFrames = new Bitmap[frameCount];
        for (int i = 0; i < frameCount; i++)
            sourceFrames[i] = frms[i];

        rescaleBitmaps();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void onDraw(Canvas canvas) {

        // A tile that has frames but no source or normal image draws nothing here.
        if ((scaledSrcBitmap == null && scaledNormalBitmap == null) || hidden) return;

        if (background) {
            // When pressed but no pressed image was scaled, this falls back to the normal
            // background.
            if (pressed && scaledPressedBitmap != null)
                canvas.drawBitmap(scaledPressedBitmap, 0, 0, null);
            else if(scaledNormalBitmap != null)
                canvas.drawBitmap(scaledNormalBitmap, 0, 0, null);

            // draw double border
            if (border) {
                paint.reset();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0f);
                // The outer white stroke sits on the cell edge, and the black one is inset by 2
                // pixels inside it.
                canvas.drawRect(0, 0, cellWidth-1, cellHeight-1, paint);
                paint.reset();
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0f);
                canvas.drawRect(2, 2, cellWidth-3, cellHeight-3, paint);
            }
        }

        if (foreground) {
            if (frameCount > 0)	{
                int xOffset = offsetX;
                // offsetX centers one frame, so two frames shift left by half a frame: in a
                // 120-wide cell with 48-pixel frames, they start at 13 and 61 and span 13 to 109.
                // Counts above two get no shift.
                if (frameCount == 2) xOffset -= (frames[0].getWidth() / 2);
                int dx = frames[0].getWidth();
                for (int i = 0; i < frameCount; i++) {
                    // The foreground is drawn 5 pixels above its centered position.
                    canvas.drawBitmap( frames[i], dx*i + xOffset, offsetY - 5, null);
                }
            }
            else {
                // flashVisible true is the blink's hidden phase; when not flashing it is false, so
                // the image stays visible.
                if (!flashVisible && scaledSrcBitmap != null)
                    canvas.drawBitmap(scaledSrcBitmap, offsetX, offsetY - 5, null);
            }
        }

    }

    public boolean onTouchEvent(MotionEvent e) {

        if (enabled && !hidden) {
            // The mask removes the pointer index so multi-touch codes match the plain action
            // constants.
            switch( e.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    break;
            }

            invalidate();
        }

        // The superclass still handles click and focus handling, and its result is returned.
        return super.onTouchEvent(e);

    }

    /**
     * Neither this setter nor setForeground calls invalidate; the change shows on the next draw.
     */
    public void setBackground(boolean show) {
        background = show;
    }

    public void setBorder(boolean show) { border = show; }

    /**
     * Keeps this class's flag, which onTouchEvent reads, in step with the View's own enabled
     * state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        super.setEnabled(this.enabled);
    }

    /**
     * Tied to the looper of the thread that creates the view; FlashTask posts itself back here
     * every 500 ms.
     */
    Handler handler = new Handler();
    Runnable flashTask = new FlashTask(this);

    public void setFlash(boolean on) {
        flashing = on;
        if (flashing) {
            // The first toggle comes after half a second, and FlashTask keeps reposting until
            // removeCallbacks below.
            handler.postDelayed(flashTask, 500);
        }
        else {
            handler.removeCallbacks(flashTask);
        }
        // Clearing the flag after stopping leaves the foreground shown rather than stuck in the
        // hidden phase.
        if (!flashing) flashVisible = false;
        invalidate();
    }

    public void setForeground(boolean show) {
        foreground = show;
    }

    /**
     * A hidden tile neither draws nor changes its pressed state on touch.
     */
    public void setHide(boolean hide) {
        hidden = hide;
        invalidate();
    }

}
