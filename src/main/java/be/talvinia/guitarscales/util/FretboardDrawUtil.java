/*
 * Draws fretboard markers onto a Canvas: numbered circles, guide labels and a vertical note
 * legend. Logical coordinates are turned into pixels through ScreenUtil scaling. All text goes
 * through drawRotatedText, which centers it vertically on the point and, outside portrait mode,
 * rotates it 90 degrees about that point. Paints come from the static objects in PaintUtil, so
 * alignment and size set here persist for later drawing elsewhere.
 */
package be.talvinia.guitarscales.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import be.talvinia.guitarscales.FretboardScaleView;
import be.talvinia.guitarscales.instruments.FretGuide;
import be.talvinia.guitarscales.support.Note;

import java.util.Iterator;

public class FretboardDrawUtil{
	
	/**
	 * Unscaled circle radius. It is a public static non-final field, so a write to it changes all
	 * later drawing.
	 */
	public static int FRET_RADIUS = 13;
	
	protected ScreenUtil screenUtil;
	
	public FretboardDrawUtil(Context context){
		screenUtil = new ScreenUtil(context.getApplicationContext());
	}
	
	/**
	 * Entries stack downward from starty, starting one offset below it. counter is 1-based and is
	 * the label inside each circle, so the first entry gets the red fill.
	 */
	public void drawLegend(Canvas canvas,boolean portrait,int startx,final int starty,Iterator<Note> noteIter,
			TextPaint paint){
		int counter = 0;
		int currentX = startx + screenUtil
				.getScaledPixel(FRET_RADIUS,ScreenUtil.getBitmapScaleResult());
		int currentY;
		
		//space between the legend entries is the max of the text size and the diameter of the fret icon
		int offset = (int)(Math.max(FRET_RADIUS*2,paint.getTextSize()) + FRET_RADIUS / 2.0);		
		
		while(noteIter.hasNext()){
			counter++;
			Note note = noteIter.next();
			currentY = starty + (counter * offset);
			drawFretIcon(canvas,currentX,currentY,String.valueOf(counter),portrait,FRET_RADIUS, 1.0);
			// The alignment is set on the caller's paint and left there after the call.
			if(portrait){
				paint.setTextAlign(Paint.Align.LEFT);
			} else{
				paint.setTextAlign(Paint.Align.CENTER);
			}
			drawRotatedText(canvas,note.toString(),portrait,currentX + FRET_RADIUS * 2,currentY,paint, 1.0);
		}
	}
	
	public void drawGuides(Canvas canvas, boolean portrait, Iterator<FretGuide> guideIter,int guideLimit, double scale){
		// Calls setPaintTextSizeForFit on the shared guide paint, with sample text "24" and
		// guideLimit converted by getBitmapScaledPixel. It runs once before any guide is drawn,
		// and the paint change persists.
		FretboardScaleView.setPaintTextSizeForFit(PaintUtil.myGuidePaint,"24",screenUtil.getBitmapScaledPixel(guideLimit));
		while(guideIter.hasNext()){
			FretGuide guide = guideIter.next();
			drawGuideIcon(canvas,guide.x,guide.y,guide.guideText,portrait,PaintUtil.myGuidePaint, scale);
		}
	}
	
	public void drawGuideIcon(Canvas canvas,int posx,int posy,String number,boolean portrait,Paint paint, double scale){
			drawRotatedText(canvas,number,portrait,posx,posy,paint, scale);
	}
	
	public void drawFretIcon(Canvas canvas,int posx,int posy,String number,boolean portrait,int radius, double scale){
		// A white stroke circle one pixel larger is drawn first, so the fill on top leaves a
		// border ring. Label "1" is filled red and every other label gray.
		canvas.drawCircle(screenUtil.getScaledPixel(posx, scale),screenUtil.getScaledPixel(posy, scale),screenUtil.getScaledPixel(radius, scale) + 1,PaintUtil.whiteBorderPaint);
		canvas.drawCircle(screenUtil.getScaledPixel(posx, scale),screenUtil.getScaledPixel(posy, scale),screenUtil.getScaledPixel(radius, scale),
				number.equals("1") ? PaintUtil.redFillPaint : PaintUtil.grayFillPaint);
		drawRotatedText(canvas,number,portrait,posx,posy,PaintUtil.myTextPaint, scale);
	}

	public void drawRotatedText(Canvas canvas,String number,boolean portrait,int posx,int posy,Paint paint){
		// Uses ScreenUtil's bitmap scale result as the scale.
		drawRotatedText(canvas,number,portrait,posx,posy,paint,ScreenUtil.getBitmapScaleResult());
	}
	
	public void drawRotatedText(Canvas canvas,String number,boolean portrait,int posx,int posy,Paint paint, double scale){
		int scaledPosX = screenUtil.getScaledPixel(posx,scale);
		
		// ascent is negative, so this shifts the baseline down by half the glyph height to center
		// the text on posy. Example: ascent -15 and descent 4 give round(5.5) = 6 pixels.
		int scaledPosYCenteredText = screenUtil.getScaledPixel(posy,scale)
				+ (int)Math.round(0.5 * (-paint.ascent() - paint.descent()));
		
		if(portrait){
			canvas.drawText(number,scaledPosX,scaledPosYCenteredText,paint);
		} else{
			// save and restore keep the rotation from leaking into later drawing. The pivot is the
			// unshifted scaled point, so the text turns about the marker center.
			canvas.save();
			canvas.rotate(90,scaledPosX,screenUtil.getScaledPixel(posy,scale));
			canvas.drawText(number,scaledPosX,scaledPosYCenteredText,paint);
			canvas.restore();
		}
	}

}
