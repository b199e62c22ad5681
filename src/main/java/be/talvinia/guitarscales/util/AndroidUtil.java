/*
 * Picks between newer and older Android APIs by comparing the running SDK level with fixed API
 * levels, and falls back to the older call on older devices. Each method carries
 * @SuppressLint("NewApi") because the version guard is written by hand.
 */
package be.talvinia.guitarscales.util;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;

public class AndroidUtil{
	/**
	 * Read once when the class loads.
	 */
	private final static int SDK_INT = Build.VERSION.SDK_INT;
	/**
	 * API level numbers compared against SDK_INT.
	 */
	private final static int GINGERBREAD = 9;
	private final static int ICS = 14;
	private final static int JELLY_BEAN = 16;
	
	@SuppressLint("NewApi")
	public static void preferencesApply(SharedPreferences.Editor editor){
		if(SDK_INT >= GINGERBREAD){
	      editor.apply();
	  } else{
	      editor.commit();
	  }
	}
	
	@SuppressLint("NewApi")
	public static void setBackground(View view,InsetDrawable insetDrawable){
		if(SDK_INT >= JELLY_BEAN){
			view.setBackground(insetDrawable);
		} else{
			view.setBackgroundDrawable(insetDrawable);
		}
	}
	
	@SuppressLint("NewApi")
	public static void setStrictMode(){
		if(SDK_INT >= GINGERBREAD){
			StrictMode.ThreadPolicy.Builder b = new StrictMode.ThreadPolicy.Builder();
			b.detectAll().penaltyLog();
	        StrictMode.VmPolicy.Builder b2 = new StrictMode.VmPolicy.Builder();
	        b2.detectAll().penaltyLog();
	        StrictMode.setThreadPolicy(b.build());
	        StrictMode.setVmPolicy(b2.build());
        }
	}
	
	@SuppressLint("NewApi")
	public static int getMaximumBitmapHeight(Canvas canvas){
        // Below API 14 this returns a fixed 2048 pixels instead of asking the canvas.
        return SDK_INT >= ICS ? canvas.getMaximumBitmapHeight() : 2048;
	}
	
	@SuppressLint("NewApi")
	public static int getMaximumBitmapWidth(Canvas canvas){
		return SDK_INT >= ICS ? canvas.getMaximumBitmapWidth() : 2048;
	}
}
