/*
 * Decodes image resources scaled to a share of the screen's shorter side, capped by maximum
 * dimensions, and converts pixel sizes by stored factors. The constructor writes display density,
 * horizontal dpi and the shorter screen side into static fields that the static decode reads, so a
 * ScreenUtil must be constructed before decoding. The decode reads the source bounds first,
 * derives a requested size, shrinks it to fit the caps, and stores the combined scale, which also
 * goes to PaintUtil. It then picks a sample size and target density for the real decode.
 * getBitmapScaledPixel reads whichever scale the most recent decode stored.
 */
package be.talvinia.guitarscales.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import be.talvinia.guitarscales.ScalesApplication;

@SuppressWarnings("deprecation")
public class ScreenUtil {

	private static double densityFactor;
	private static double densityValue;
	/**
	 * Equals 320 divided by the shorter screen side, e.g. 0.667 for a 480-pixel side.
	 */
	private static double screenWidthFactor;
	private static double screenWidthValue;
	/**
	 * Each decode overwrites this, so it reflects only the most recent bitmap.
	 */
	private static double bitmapScaleResult;
	private boolean isFourOrHigher;
	
	/**
	 * Helpers that set one decode option or the bitmap density at a time.
	 */
	static class WrapNew{
		static void setPurgeable(BitmapFactory.Options options, boolean value){
			options.inPurgeable=value;
		}
		static void setTargetDensity(BitmapFactory.Options options, int value){
			options.inTargetDensity=value;
			Log.d(ScalesApplication.LOG_TAG,"Drawing background with targetDensity="+options.inTargetDensity);
		}

		static void setBitmapDensity(Bitmap bitmap, int value){
			bitmap.setDensity(value);
		}
	}
	
	
	public ScreenUtil(Context context) {
		this.densityFactor = context.getResources().getDisplayMetrics().density;
		this.densityValue = context.getResources().getDisplayMetrics().xdpi;
		// Taking the smaller dimension keeps the value the same in portrait and landscape.
		this.screenWidthValue=Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
		this.screenWidthFactor=320.0/this.screenWidthValue;
		isFourOrHigher=Build.VERSION.SDK_INT >= 4;
	}
	
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
	        double percentageOfScreenWidth, int underSampling, int maximumBitmapHeight, int maximumBitmapWidth) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);
	    
	    //determine wanted dimensions
	    double reqWidth=percentageOfScreenWidth*screenWidthValue;
	    // Example: a 480 side at 0.5 gives reqWidth 240; a 600x300 source gives correctScale 0.4
	    // and reqHeight 120.
	    double correctScale=reqWidth/options.outWidth;
	    double reqHeight=correctScale*options.outHeight;
	    
	    //see if too big
	    double correctionFactor=calculateCorrectingScale(reqWidth,reqHeight,((double)maximumBitmapWidth)/underSampling,((double)maximumBitmapHeight)/underSampling	   );
	    
	    // The correction applies to both sides, so the aspect ratio holds. The caps were divided
	    // by underSampling before the check.
	    reqWidth*=correctionFactor;
	    reqHeight*=correctionFactor;
	    setBitmapScaleResult(correctScale*correctionFactor);
	    
	    //make correction for targetDensity...weird?
	    // The bounds-only decode fills in inDensity. With inDensity 160 and a scale of 0.4, the
	    // target becomes 64, so the decoder scales by the combined factor.
	    options.inTargetDensity=(int) Math.floor(options.inDensity*getBitmapScaleResult());

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
	    // The decoder scales the sampled-down image, so the target density makes up for the sampling.
	    options.inTargetDensity *= options.inSampleSize;

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    options.inScaled = true;
	    options.inPreferredConfig=Bitmap.Config.ARGB_8888;
	    Bitmap bitmap=BitmapFactory.decodeResource(res, resId, options);   
		// The returned bitmap is tagged with the display's horizontal dpi instead of the density
		// used for decoding.
		bitmap.setDensity((int)densityValue);
		Log.d(ScalesApplication.LOG_TAG, "outwidth, outheight = " + options.outWidth
				+ " " + options.outHeight + " reqwidth, reqHeight = " + reqWidth + " " + reqHeight + " scaling result = " + getBitmapScaleResult() + " insamplesize = " + options.inSampleSize
				+ " densityFactor = " + densityFactor + " screenwidthvalue = " + screenWidthValue + "  max is width, height" + maximumBitmapHeight + "," + maximumBitmapWidth 
				+" returned bitmap width, height="+bitmap.getWidth()+","+bitmap.getHeight());
	    return bitmap;
	}
	
    /**
     * Returns 1 when both sides fit. Otherwise it returns the cap over the larger requested side,
     * e.g. 600x300 with maxWidth 400 gives 400/600 = 0.667.
     */
    public static double calculateCorrectingScale(double reqWidth, double reqHeight, double maxWidth, double maxHeight) {
        double inSampleSize = 1;

        if (reqHeight > maxHeight || reqWidth > maxWidth) {

            // Calculate ratios of height and width to requested height and width
            if (reqWidth > reqHeight) {
                inSampleSize = ((float) maxWidth) / ((float) reqWidth);
            } else {
                inSampleSize = ((float) maxHeight) / ((float) reqHeight);
            }
        }
        return inSampleSize;
    }
	
	 /**
	  * Uses the shorter source side's ratio, rounded to nearest. Example: 600x300 with reqHeight
	  * 120 gives 300/120 = 2.5, which rounds to 3.
	  */
	 public static int calculateInSampleSize(
	            int width, int height, double reqWidth, double reqHeight) {
	        int inSampleSize = 1;

	        if (height > reqHeight || width > reqWidth) {

	            // Calculate ratios of height and width to requested height and width
	        	if(width>height){
	                inSampleSize = Math.round((float)height / (float)reqHeight);
	            } else {
	                inSampleSize = Math.round((float)width/ (float)reqWidth);
	            }
	        }

	        return inSampleSize;
	     }

		public static double getBitmapScaleResult() {
			return bitmapScaleResult;
		}

		/**
		 * The text paint is rescaled with the same factor so text keeps its size relative to the
		 * bitmap.
		 */
		public static void setBitmapScaleResult(double scaleResult) {
			ScreenUtil.bitmapScaleResult = scaleResult;
			PaintUtil.setMyTextPaint(bitmapScaleResult);
		}	
	 
	 
	 public int getScaledPixel(int pixels, double factor) {
		 return (int) Math.round(pixels*factor);
	 }
	 
	 public int getBitmapScaledPixel(float pixels) {
		 return (int) Math.round(pixels * bitmapScaleResult);
	 }
	 
	 public int getDensityScaledPixel(float pixels) {
		 return (int) Math.round(pixels * densityFactor);
	 }
	 
	 /**
	  * Undoes getScaledPixel with the same factor, subject to rounding both ways.
	  */
	 public int getUnscaledPixel(float pixels, double factor) {
		 return (int) Math.round(pixels/factor);
	 }
	 
	 /**
	  * Instance entry point that delegates to the static decode, which uses fields set by this
	  * instance's constructor.
	  */
	 public Bitmap getScaledBitmap(Resources res, int id, double percentageOfScreenWidth, int undersampling, int maximumBitmapHeight, int maximumBitmapWidth) {
		 return decodeSampledBitmapFromResource(res, id, percentageOfScreenWidth, undersampling, maximumBitmapHeight, maximumBitmapWidth);
	 }
	 
	 /**
	  * Measured against the shorter screen side. The result goes negative if the bitmap is wider
	  * than that side.
	  */
	 public int getTheRemainingPixelWidthForText(int bitmapWidth) {
		 return (int) (screenWidthValue-bitmapWidth);
	 }


}
