/*
 * Holds shared, app-wide Paint objects for fret circles and text. A static initializer sets them
 * up with fixed sizes, and setContextDependentValues later resizes them for screen density.
 * Because the objects are static and mutable, any change made here or by a caller affects every
 * view that draws with them.
 */
package be.talvinia.guitarscales.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

public class PaintUtil{
	public final static Paint whiteBorderPaint = new Paint();
	public final static Paint grayFillPaint = new Paint();
	public final static Paint redFillPaint = new Paint();
	public final static Paint myTextPaint = new Paint();
	public final static TextPaint mySideTextPaint = new TextPaint();
	public final static TextPaint myGuidePaint = new TextPaint();
	//initial value can get overruled by context depending values
	protected static int arcStrokeWidth = 20;
	public final static TextPaint myScaleTextPaint;
	public final static TextPaint myLegendTextPaint;
	static{
		{
	  whiteBorderPaint.setARGB(255,255,255,255);
	  whiteBorderPaint.setAntiAlias(true);
	  whiteBorderPaint.setStyle(Paint.Style.STROKE);
	  whiteBorderPaint.setStrokeWidth(1);   
		}
 {
   grayFillPaint.setARGB(150,155,155,155);
   grayFillPaint.setAntiAlias(true);
   grayFillPaint.setStyle(Paint.Style.FILL);
   grayFillPaint.setStrokeWidth(arcStrokeWidth);
	}
	 {
   redFillPaint.setARGB(150,255,0,0);
   redFillPaint.setAntiAlias(true);
   redFillPaint.setStyle(Paint.Style.FILL);
   redFillPaint.setStrokeWidth(arcStrokeWidth);
	}
	 {
   myTextPaint.setARGB(255,255,255,255);
   myTextPaint.setAntiAlias(true);
   myTextPaint.setStyle(Paint.Style.FILL);
   myTextPaint.setTextAlign(Paint.Align.CENTER);
   myTextPaint.setTextSize(12f);
   myTextPaint.setStrokeWidth(arcStrokeWidth);
	}
	 {
   myGuidePaint.setARGB(255,255,255,255);
   myGuidePaint.setAntiAlias(true);
   myGuidePaint.setStyle(Paint.Style.FILL);
   myGuidePaint.setTextAlign(Paint.Align.LEFT);
   myGuidePaint.setTextSize(18f);
   myGuidePaint.setStrokeWidth(arcStrokeWidth);
	}
	 {
   mySideTextPaint.setARGB(255,255,255,255);
   mySideTextPaint.setAntiAlias(true);
   mySideTextPaint.setStyle(Paint.Style.FILL);
   mySideTextPaint.setTextAlign(Paint.Align.LEFT);
   mySideTextPaint.setTextSize(20f);
   mySideTextPaint.setStrokeWidth(arcStrokeWidth);
   // Two copies of mySideTextPaint, taken after its setup, so they start identical but change
   // independently. Being final, they must be assigned in this static block.
   myScaleTextPaint = new TextPaint(mySideTextPaint);
   myLegendTextPaint = new TextPaint(mySideTextPaint);
	}
	}

	/**
	 * Scales the base size of 12. Example: scale 1.5 gives 18. It replaces any size set by
	 * setContextDependentValues.
	 */
	public static void setMyTextPaint(double scale){
		myTextPaint.setTextSize((float)(12 * scale));
	}

	/**
	 * Rescales stroke widths and text sizes by screen density through ScreenUtil.
	 * whiteBorderPaint, mySideTextPaint and myLegendTextPaint are not touched and keep their
	 * static values.
	 */
	public static void setContextDependentValues(Context context){
		ScreenUtil screenUtil = new ScreenUtil(context.getApplicationContext());
		arcStrokeWidth = screenUtil.getDensityScaledPixel(20f);
		  grayFillPaint.setStrokeWidth(arcStrokeWidth);
		  redFillPaint.setStrokeWidth(arcStrokeWidth);
		  myTextPaint.setStrokeWidth(arcStrokeWidth);
		  myGuidePaint.setStrokeWidth(arcStrokeWidth);
		  myScaleTextPaint.setStrokeWidth(arcStrokeWidth);
	   myTextPaint.setTextSize(screenUtil.getDensityScaledPixel(12f));
	   myGuidePaint.setTextSize(screenUtil.getDensityScaledPixel(18f));
	   myScaleTextPaint.setTextSize(screenUtil.getDensityScaledPixel(18f));
	}
}
