/*
 * Base view for fretboard screens, which draws two layers: a background of the instrument image
 * scaled to the screen, and an overlay bitmap made by the subclass. The overlay is cached
 * separately for portrait and landscape, and only one of the two is held at a time. onDraw
 * rebuilds a missing layer lazily, so callers only reset bitmaps and invalidate. An orientation
 * sensor listener switches the overlay, and pause, resume and destroy switch both that listener
 * and drawing on or off.
 */
package be.talvinia.guitarscales;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;

import be.talvinia.guitarscales.instruments.Instrument;
import be.talvinia.guitarscales.support.Fretboard;
import be.talvinia.guitarscales.util.AndroidUtil;
import be.talvinia.guitarscales.util.FretboardDrawUtil;
import be.talvinia.guitarscales.util.ScreenUtil;

public abstract class FretboardView extends View {

    protected static final int UNDERSAMPLING = 1;
    /**
     * The mirror matrix flips the image horizontally for left-handed instruments; the normal one
     * scales by 1 and leaves it as it is.
     */
    private static final Matrix mirrorMatrixUpsampler = new Matrix();
    private static final Matrix normalMatrixUpsampler = new Matrix();
    private static final Matrix emptyMatrix = new Matrix();
    /**
     * Static, so pausing any FretboardView stops drawing in every instance until one resumes.
     */
    private static boolean paused = false;


    static {
        mirrorMatrixUpsampler.preScale(-1, 1);
        normalMatrixUpsampler.preScale(1, 1);
    }

    /**
     * Field initializers run after the View constructor, so getContext() is already set here.
     */
    protected final ScreenUtil screenUtil = new ScreenUtil(getContext().getApplicationContext());
    protected final FretboardDrawUtil drawUtil = new FretboardDrawUtil(getContext().getApplicationContext());
    protected Instrument instrument;
    /**
     * Starts as portrait; only the orientation listener changes it.
     */
    protected boolean isCurrentPortraitOrientation;
    OrientationEventListener orient;
    protected Fretboard fretboard;
    private Bitmap backgroundBitmap;
    protected Bitmap bitmapPortrait, bitmapLandscape, bitmapCurrent;
    /**
     * Size of the scaled background, which subclasses use to place text and size overlays.
     */
    protected int bitmapHeight, bitmapWidth;

    public FretboardView(Context context) {
        super(context.getApplicationContext());
        isCurrentPortraitOrientation = true;
        startup(context);
    }

    public FretboardView(Context context, AttributeSet attr) {
        super(context.getApplicationContext(), attr);
        isCurrentPortraitOrientation = true;
        startup(context);
    }

    public Instrument getInstrument() {
        return instrument;
    }

    /**
     * Drops all cached bitmaps, background included, because the drawable and the handedness may
     * differ.
     */
    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
        resetBitmaps();
        setupNewInstrument();
    }

    private void setupNewInstrument() {
        // do nothing
    }

    /**
     * Set the default background image
     */
    protected void setBackground(double pctOfScreenWidth, int canvasHeight, int canvasWidth) {
        final Resources res = super.getResources();

        // The instrument drawable is scaled to the given share of the screen width, within the
        // canvas limits on bitmap size.
        final Bitmap srcBitmap = screenUtil.getScaledBitmap(res, instrument.getDrawableId(), pctOfScreenWidth, UNDERSAMPLING, canvasHeight, canvasWidth);

        // Force background color to be black
        this.setBackgroundColor(Color.BLACK);

        // Left-handed instruments get a horizontally mirrored copy.
        final Bitmap bitmap =
                Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), instrument.isLeftHanded() ? mirrorMatrixUpsampler : normalMatrixUpsampler, false);

        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

        backgroundBitmap = bitmap;
        Log.d(ScalesApplication.LOG_TAG, "Using guidelimit " + instrument.getGuideLimit());
        bitmapWidth = backgroundBitmap.getWidth();
        bitmapHeight = backgroundBitmap.getHeight();

        // Make sure the view is at least as large as the bitmap
        this.setMinimumHeight(bitmapHeight);
        this.setMinimumWidth(bitmapWidth);
    }

    private void startup(Context context) {
        setupOrientationListener(context);

    }

    private void setupOrientationListener(final Context context) {
        if (orient == null) {
            // No listener is made in the layout editor or when one already exists.
            if (!isInEditMode()) {
                orient = new OrientationEventListener(context.getApplicationContext()) {

                    @Override
                    public void onOrientationChanged(int orientation) {
                        Log.d(ScalesApplication.LOG_TAG, "Orientation is: " + orientation);
                        boolean newIsPortrait;
                        // Readings from 240 to 300 degrees count as landscape, for example 270;
                        // anything else, for example 90 or 0, counts as portrait.
                        if(orientation > 300 || orientation < 240){
                            newIsPortrait = true;
                        }else{
                            newIsPortrait = false;
                        }

                        // Unknown readings are ignored, and nothing happens unless the orientation
                        // really changes.
                        if (isCurrentPortraitOrientation != newIsPortrait && orientation != ORIENTATION_UNKNOWN) {
                            isCurrentPortraitOrientation = newIsPortrait;
                            setOrientation(isCurrentPortraitOrientation);
                        }
                    }
                };
                orient.enable();
            }
        }

    }

    public void setOrientation(boolean isPortrait) {
        if (isPortrait) {
            // An overlay is built only when this orientation has none cached, and the other
            // orientation's overlay is recycled first, so at most one is held.
            if (bitmapPortrait == null) {
                Log.d(ScalesApplication.LOG_TAG, "it's portrait");
                if (bitmapLandscape != null) {
                    bitmapLandscape.recycle();
                    bitmapLandscape = null;
                }
                if (getWidth() > 0 && getHeight() > 0) {
                    bitmapPortrait = drawOverlayBitmap(isPortrait, getWidth(), getHeight());
                }else{
                    // Before layout the size is zero, and bitmapCurrent is left unset so that a
                    // later draw retries.
                    return; //don't set bitmapcurrent
                }
                Log.d(ScalesApplication.LOG_TAG, "Invalidating due to orientation, new is portrait: " + isPortrait);
            }

        } else {
            if (bitmapLandscape == null) {
                Log.d(ScalesApplication.LOG_TAG, "it's landscape");
                if (bitmapPortrait != null) {
                    bitmapPortrait.recycle();
                    bitmapPortrait = null;
                }
                if (getWidth() > 0 && getHeight() > 0) {
                    bitmapLandscape = drawOverlayBitmap(isPortrait, getWidth(), getHeight());
                }else{
                    return; // don't set bitmapCurrent
                }
                Log.d(ScalesApplication.LOG_TAG, "Invalidating due to orientation, new is portrait: " + isPortrait);
            }
        }
        bitmapCurrent = isPortrait ? bitmapPortrait : bitmapLandscape;
        this.postInvalidate();
    }

    /**
     * Override to draw fretboard elements
     */
    protected abstract Bitmap drawOverlayBitmap(boolean isPortraitOrientation, int width, int height);

    /**
     * Write to the canvas
     */
    @Override
    protected void onDraw(Canvas c) {

        // Synchronized on the view, as addFret is, so a fret toggle and a draw do not interleave.
        synchronized (this) {
            if (paused) {
                Log.d(ScalesApplication.LOG_TAG, "onDraw but paused");
            } else {
                // Restore scaled background if possible
                if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                    resetBitmaps(true);
                    Log.d(ScalesApplication.LOG_TAG, "backgrounddrawble is null, pct is " + getFretboardPctOfScreenWidth());
                    setBackground(getFretboardPctOfScreenWidth(), AndroidUtil.getMaximumBitmapHeight(c), AndroidUtil.getMaximumBitmapWidth(c));
                }

                // Overlays that were reset are rebuilt here for the current orientation.
                if (bitmapCurrent == null) {
                    setOrientation(isCurrentPortraitOrientation);
                }

                if (instrument.isLeftHanded()) {
                    c.save();
                    // Flip the background in the right position
                    c.translate((float) (instrument.getGuideLimit() * ScreenUtil.getBitmapScaleResult()), 0);
                    c.drawBitmap(backgroundBitmap, emptyMatrix, null);
                    c.restore();
                } else {
                    c.drawBitmap(backgroundBitmap, emptyMatrix, null);
                }
                c.drawBitmap(bitmapCurrent, emptyMatrix, null);
            }
        }
    }

    protected double getFretboardPctOfScreenWidth() {
        return 0.60;
    }

    public void resetBitmaps() {
        resetBitmaps(true);
    }


    /**
     * With deleteBackground false, only the overlays are dropped, so a rebuild can reuse the
     * scaled background.
     */
    public void resetBitmaps(boolean deleteBackground) {
        Log.d(ScalesApplication.LOG_TAG, "Resetting bitmaps, withBackground=" + deleteBackground);
        bitmapCurrent = null;
        if (bitmapPortrait != null) {
            bitmapPortrait.recycle();
            bitmapPortrait = null;
        }
        if (bitmapLandscape != null) {
            bitmapLandscape.recycle();
            bitmapLandscape = null;
        }

        if (deleteBackground) {

            if (getBackground() != null) {
                Log.d(ScalesApplication.LOG_TAG, "setting callback to null");
                // Detaching the background drawable's callback keeps it from holding a reference
                // back to this view.
                getBackground().setCallback(null);
            }
            if (backgroundBitmap != null) {
                Log.d(ScalesApplication.LOG_TAG, "recycling backgroundbitmap");
                backgroundBitmap.recycle();
                backgroundBitmap = null;

            }

        }

    }

    public void pause() {
        Log.d(ScalesApplication.LOG_TAG, "Pausing FretboardView");
        // The background is recycled as well, so onDraw rebuilds it after resume.
        paused = true;
        orient.disable();
        resetBitmaps(true);
    }

    public void resume() {
        Log.d(ScalesApplication.LOG_TAG, "Resuming FretboardView");
        paused = false;
        orient.enable();
        postInvalidate();
    }

    /**
     * Completely destroy the view
     */
    public void destroy() {
        Log.d(ScalesApplication.LOG_TAG, "Destroying FretboardView");
        pause();
        // After this, pause and resume must not be called, because both use orient.
        orient = null;
    }
}
