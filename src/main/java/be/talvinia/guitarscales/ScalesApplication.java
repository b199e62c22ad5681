/*
 * Static app-wide settings: the log tag and switches for strict mode, tracing, test ads and lite
 * mode.
 */
package be.talvinia.guitarscales;

public class ScalesApplication {
	public static String LOG_TAG = "GuitarScales";
	
	public static boolean STRICTMODE = true;
	public static final boolean TRACING = false;
	public static final boolean TEST_ADS = false;
	public static final boolean LITE = true;
}
