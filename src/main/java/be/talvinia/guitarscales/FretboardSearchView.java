/*
 * Draws the overlay for the note search: the tuning name, the tuning notes and one labelled icon
 * for each selected fret, on top of the background provided by FretboardView. Selected frets live
 * in a sorted set that addFret toggles. Each toggle drops the cached overlay bitmaps and keeps the
 * background, so the next draw rebuilds the overlay for the current orientation. setTuning
 * replaces the Fretboard, which supplies the tuning for the labels.
 */
package be.talvinia.guitarscales;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;

import be.talvinia.guitarscales.instruments.Fret;
import be.talvinia.guitarscales.parcel.FretParcel;
import be.talvinia.guitarscales.support.Fretboard;
import be.talvinia.guitarscales.support.NoteUtil;
import be.talvinia.guitarscales.support.Tuning;
import be.talvinia.guitarscales.util.FretboardDrawUtil;
import be.talvinia.guitarscales.util.PaintUtil;
import be.talvinia.guitarscales.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class FretboardSearchView extends FretboardView {

    /**
     * Sorted set, so membership and duplicates are decided by Fret's ordering, and the parcel list
     * comes out in that order.
     */
    protected TreeSet<Fret> fretList;

    public FretboardSearchView(Context context) {
        super(context.getApplicationContext());
        fretList = new TreeSet<Fret>();
    }

    public FretboardSearchView(Context context, AttributeSet attr) {
        super(context.getApplicationContext(), attr);
        fretList = new TreeSet<Fret>();

    }

    @Override
    protected Bitmap drawOverlayBitmap(boolean isPortraitOrientation, int width, int height) {

        final Tuning tuning = fretboard.getTuning();

        // The bitmap is at least as large as both the view and the fretboard background, so text
        // to the right of the board still fits.
        Bitmap bmp = Bitmap.createBitmap(Math.max(width, bitmapWidth), Math.max(height, bitmapHeight), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Text starts one scaled fret radius to the right of the board's bitmap.
        final int startTextX = bitmapWidth + screenUtil.getScaledPixel(FretboardDrawUtil.FRET_RADIUS, ScreenUtil.getBitmapScaleResult());

        // The name is sized to the width left after startTextX minus 4 pixels, and the notes line
        // below it leaves room for the vertical scrollbar.
        FretboardScaleView.setPaintTextSizeForFit(PaintUtil.myScaleTextPaint, tuning.getName(), screenUtil.getTheRemainingPixelWidthForText(startTextX) - 4);
        c.drawText(tuning.getName(),
                startTextX, screenUtil.getDensityScaledPixel(20.0F), PaintUtil.myScaleTextPaint);

        FretboardScaleView.setPaintTextSizeForFit(PaintUtil.myScaleTextPaint, tuning.toNotesString(instrument.isLeftHanded()), screenUtil.getTheRemainingPixelWidthForText(startTextX) - this.getVerticalScrollbarWidth());
        c.drawText(tuning.toNotesString(instrument.isLeftHanded()),
                startTextX, screenUtil.getDensityScaledPixel(35.0F), PaintUtil.myScaleTextPaint);

        Log.d(ScalesApplication.LOG_TAG, "Length of fretlist is: " + fretList.size());
        for (Fret f : fretList) {
            Log.d(ScalesApplication.LOG_TAG, "Drawing search fret: " + f.toString());
            // Each icon is labelled with the note the fret gives in the current tuning and
            // handedness.
            drawUtil.drawFretIcon(c, f.getXCoord(), f.getYCoord(), NoteUtil.getNoteForFret(f, tuning, instrument.isLeftHanded()).toString(), isPortraitOrientation, FretboardDrawUtil.FRET_RADIUS, ScreenUtil.getBitmapScaleResult());
        }

        // Draw markers
        drawUtil.drawGuides(c, isPortraitOrientation, instrument.getFretGuideIterator(), instrument.getGuideLimit(), ScreenUtil.getBitmapScaleResult());
        return bmp;

    }

    public void setTuning(Tuning t) {
        // Only the overlays are dropped; the scaled background stays because a tuning change does
        // not alter it.
        this.fretboard = new Fretboard(t);
        resetBitmaps(false);
        invalidate();
    }


    public TreeSet<Fret> getFretList() {
        return fretList;
    }

    public void setFretList(TreeSet<Fret> fretList) {
        this.fretList = fretList;
    }

    public void clearFretList() {
        fretList.clear();
        resetAndInvalidate();
    }

    public synchronized void addFret(Fret fret) {

        Log.d(ScalesApplication.LOG_TAG, "Adding fret: " + fret.toString());
        // Tapping a fret that is already selected deselects it.
        if (fretList.contains(fret)) {
            fretList.remove(fret);
        } else {
            fretList.add(fret);
        }
        resetAndInvalidate();
    }

    public void setParcelableFrets(ArrayList<Parcelable> frets) {

        // Adds to the current set without clearing it first.
        Iterator<Parcelable> pIt = frets.iterator();
        FretParcel fretp;
        while (pIt.hasNext()) {
            fretp = (FretParcel) pIt.next();
            fretList.add(new Fret(fretp.getXCoord(), fretp.getYCoord(), fretp.getPosOnString(), fretp.getString()));
        }

    }

    public ArrayList<FretParcel> getParcelableFrets() {
        ArrayList<FretParcel> result = new ArrayList<FretParcel>();

        Iterator<Fret> it = fretList.iterator();
        Fret fret;
        while (it.hasNext()) {
            fret = it.next();
            result.add(new FretParcel(fret));
        }
        return result;

    }

    private void resetAndInvalidate() {

        // postInvalidate lets this run off the UI thread; onDraw rebuilds the overlay lazily.
        resetFretboardBitmaps();
        postInvalidate();
    }

    /**
     * Same as resetBitmaps(false): overlays are recycled and the background is kept.
     */
    public void resetFretboardBitmaps() {
        Log.d(ScalesApplication.LOG_TAG, "Resetting fretboard bitmaps");
        if (bitmapPortrait != null) {
            bitmapPortrait.recycle();
            bitmapPortrait = null;
        }
        if (bitmapLandscape != null) {
            bitmapLandscape.recycle();
            bitmapLandscape = null;
        }
        bitmapCurrent = null;
    }

    @Override
    protected double getFretboardPctOfScreenWidth() {
        return 0.6;
    }
}
