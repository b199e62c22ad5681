/*
 * Loads scale definitions from a key-value resource into two static lists kept in step:
 * ScalePattern objects and their names. getScalePatterns(Resources) parses the raw scales_minimal
 * resource only while the pattern list is empty; after that it returns the cached list. The
 * InputStream variants parse on every call and append to both lists. Each value must be a
 * 12-character string of 0s and 1s, one flag per chromatic note, which getBooleanArray turns into
 * a boolean array.
 */
package be.talvinia.guitarscales;

import android.content.res.Resources;

import be.talvinia.guitarscales.support.FileReader;
import be.talvinia.guitarscales.support.ScaleFormatException;
import be.talvinia.guitarscales.support.ScalePattern;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class that can be used to find the permitted scales 
 */
public class ScalesManager {

    // lazy fill these lists on first needing it.
    private static ArrayList<ScalePattern> mScalePatterns = new ArrayList<ScalePattern>();
    /**
     * Scale names, each added together with its pattern, so index i names mScalePatterns entry i
     * until a caller reorders this list. Callers get this same list object, not a copy.
     */
    private static ArrayList<String> mScales = new ArrayList<String>();

    public static ArrayList<String> getScaleStrings(Resources aResources) throws IOException, ScaleFormatException {
    	getScalePatterns(aResources);
    	return mScales;
	}

	public static ArrayList<ScalePattern> getScalePatterns(Resources aResources) throws IOException, ScaleFormatException {
    	// An empty list means nothing is loaded yet. A resource with no valid entry is therefore
    	// read again on every call.
    	if (mScalePatterns.size() == 0)
    		return getScalePatterns(aResources.openRawResource(R.raw.scales_minimal));
    	return mScalePatterns;
	}
	
	/**
	 * Each call appends to the shared lists, so parsing the same data twice yields duplicate
	 * entries.
	 */
	public static ArrayList<ScalePattern> getScalePatterns(InputStream aInputStream) throws IOException, ScaleFormatException {
		Hashtable<String, String> ht = FileReader.readFile(aInputStream);
		parseScales(ht);	// throws scaleformatexception
		return mScalePatterns;
	}
	
	public static ArrayList<String> getScaleStrings(InputStream aInputStream) throws IOException, ScaleFormatException {
		getScalePatterns(aInputStream);
    	return mScales;
	}
	
	// Create separate scale object
    private static void parseScales(Hashtable<String, String> aKeyValuePairs) throws ScaleFormatException {
    	// Hashtable enumeration order is unspecified, so the list order does not follow the file
    	// order.
    	Enumeration<String> keys = aKeyValuePairs.keys();
    	while (keys.hasMoreElements()) {
    		// Get scale name
    		String scalename = keys.nextElement().trim();
    		
    		// get scale definition;
    		String bitstring = aKeyValuePairs.get(scalename).trim();
    		
    		// Create Boolean array and save in the object model.
    		if (bitstring.length() == 12) {
	    		// Values whose trimmed length is not 12 are skipped without error, so
	    		// getBooleanArray's own length check is not reached from here. A 12-character
	    		// value with other characters still throws.
	    		boolean[] boolNotes = getBooleanArray(scalename, bitstring);
	    		
	    		// save ScalePattern
	    		ScalePattern scalePattern = new ScalePattern(scalename, boolNotes);
	    		mScalePatterns.add(scalePattern);
	    		mScales.add(scalename);
    		}
    	}
    }
    
    private static boolean[] getBooleanArray(String aScaleName, String aBitString) throws ScaleFormatException {

		if (aBitString.length() != 12) {
			throw new ScaleFormatException("Scale " + aScaleName
					+ " does not contain 12 notes. Please check you scales definition file.");
		}

		boolean[] result = new boolean[aBitString.length()];
		// Example: "101010010100" marks the notes at indexes 0, 2, 4, 7 and 9.
		for (int i = 0; i != aBitString.length(); i++) {
			char c = aBitString.charAt(i);
			if (c != '0' && c != '1') {
				throw new ScaleFormatException("Scale definition of " + aScaleName
						+ " should only contain 0's and 1's.");
			}
			result[i] = aBitString.charAt(i) == '1';
		}
		return result;
	}
}
