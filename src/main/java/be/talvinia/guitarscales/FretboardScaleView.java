/*
 * Draws the scale layer of a fretboard. The chosen scale lives in a static field shared by every
 * instance; a Fretboard is built from it and the tuning, and an overlay bitmap is rendered from
 * that Fretboard. setScaleAndTuning must run before drawing, because drawOverlayBitmap reads
 * currentScale and fretboard. Starting at x = bitmapWidth, the overlay holds the tuning name, the
 * tuning's notes and the scale name. It also marks each in-scale fret with the note's index in the
 * scale and adds the legend and guides.
 */
package be.talvinia.guitarscales;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import be.talvinia.guitarscales.instruments.InstrumentString;
import be.talvinia.guitarscales.support.Fretboard;
import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.Scale;
import be.talvinia.guitarscales.support.Tuning;
import be.talvinia.guitarscales.util.FretboardDrawUtil;
import be.talvinia.guitarscales.util.PaintUtil;
import be.talvinia.guitarscales.util.ScreenUtil;

import java.util.Iterator;

public class FretboardScaleView extends FretboardView {

    /**
     * Static, so all instances share it and it keeps its value when the activity is recreated.
     */
    public static Scale currentScale;

    public FretboardScaleView(final Context context) {
        // The application context is passed up instead of the activity's.
        super(context.getApplicationContext());
    }

    public FretboardScaleView(final Context context, final AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    public static void setPaintTextSizeForFit(TextPaint myTextPaint, String text, int textWidth) {
        // Starts at 20 and steps down by 1 until the text is narrower than textWidth, or stops at
        // 1. Example: text 150 px wide at size 20 against a width of 100, shrinking about 7.5 px
        // per step, stops at 13 (97.5 px).
        myTextPaint.setTextSize(20);
        // shrink the text until it fits the given width
        while (myTextPaint.measureText(text) >= textWidth && myTextPaint.getTextSize() > 1) {


            myTextPaint.setTextSize(myTextPaint.getTextSize() - 1);
        }
        Log.d(ScalesApplication.LOG_TAG, "Found text size, width = " + textWidth + " current size = " + myTextPaint.getTextSize());
    }

    protected Bitmap drawOverlayBitmap(boolean isPortraitOrientation, int totalXSpace, int totalYSpace) {
        // Each side is the larger of the available space and the fretboard bitmap size, so the
        // overlay is never smaller than that bitmap.
        Bitmap overlay = Bitmap.createBitmap(Math.max(totalXSpace, bitmapWidth), Math.max(totalYSpace, bitmapHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);

        int currentString = 0;
        Iterator<InstrumentString> it = instrument.getStringIterator();
        float currentY;

        String tuningName = fretboard.getTuning().getName();
        String tuningNames = fretboard.getTuning().toNotesString(instrument.isLeftHanded());
        // The size is fitted to whichever string has more characters, and both tuning lines share
        // it; the width is the space left for text minus 4 px.
        setPaintTextSizeForFit(PaintUtil.mySideTextPaint, tuningName.length() > tuningNames.length() ? tuningName : tuningNames,
                screenUtil.getTheRemainingPixelWidthForText(bitmapWidth) - 4);
        setPaintTextSizeForFit(PaintUtil.myScaleTextPaint, currentScale.toShortString(),
                screenUtil.getTheRemainingPixelWidthForText(bitmapWidth) - 4);

        currentY = screenUtil.getDensityScaledPixel(20);
        // Text starts at x = bitmapWidth, and each line moves down by getHeight of its paint.
        int startx = bitmapWidth;
        int currentX = startx;
        canvas.drawText(tuningName, currentX, currentY, PaintUtil.mySideTextPaint);
        currentY = currentY + getHeight(PaintUtil.mySideTextPaint);
        canvas.drawText(tuningNames, currentX, currentY, PaintUtil.mySideTextPaint);
        currentY = currentY + getHeight(PaintUtil.mySideTextPaint);
        canvas.drawText(currentScale.toShortString(), currentX, currentY, PaintUtil.myScaleTextPaint);

        Log.d(ScalesApplication.LOG_TAG, "tuning name:" + tuningName + " iterator length " + instrument.getNrOfStrings() + " " + instrument.getName());

        InstrumentString is;
        int[][] frets;

        double localscaleresult = ScreenUtil.getBitmapScaleResult();

        while (it.hasNext()) {
            is = it.next();
            frets = is.getFrets();

            for (int i = 0; i < frets.length; i++) {
                // currentString counts in iterator order and is passed as the string index to
                // isInScale and positionOnStringToNote; the label is that note's index within the
                // scale.
                if (fretboard.isInScale(currentString, i, instrument.isLeftHanded())) {
                    drawUtil.drawFretIcon(canvas, frets[i][0], frets[i][1],
                            String.valueOf(fretboard.getScale().getNoteIndex(new Note(fretboard.positionOnStringToNote(currentString, i, instrument.isLeftHanded())))),
                            isPortraitOrientation,
                            FretboardDrawUtil.FRET_RADIUS, localscaleresult);
                }
            }
            currentString++;
        }

        // The legend starts one legend line height below the last text line.
        drawUtil.drawLegend(canvas, isPortraitOrientation, startx, (int) (currentY + getHeight(PaintUtil.myLegendTextPaint)), currentScale.getScaleNotes().iterator(), PaintUtil.myLegendTextPaint);
        drawUtil.drawGuides(canvas, isPortraitOrientation, instrument.getFretGuideIterator(), instrument.getGuideLimit(), ScreenUtil.getBitmapScaleResult());

        return overlay;
    }

    protected float getHeight(TextPaint pnt) {
        // top is negative, so with size 20, top -19 and bottom 5 this gives -14 + 40 = 26.
        return (pnt.getFontMetrics().top + pnt.getFontMetrics().bottom) + (pnt.getTextSize() * 2);
    }

    public void setScaleAndTuning(final Scale scale, final Tuning tuning) {
        currentScale = scale;
        this.setTuning(tuning);
    }


    public void setTuning(Tuning tuning) {
        // Every call builds a new Fretboard from the static currentScale, so setScaleAndTuning has
        // to set the scale first.
        fretboard = new Fretboard(tuning, currentScale);
        // The overlay shows the old scale and tuning until it is rebuilt.
        resetBitmaps(false);
        invalidate();
    }

}
