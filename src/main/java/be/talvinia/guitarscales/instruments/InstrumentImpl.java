/*
 * Shared base for instruments: subclasses fill rightStrings and leftStrings, and currentStrings
 * points at whichever set the handedness flag selects. Hit-testing, string counts and iteration
 * all read currentStrings, so switching handedness changes every later result.
 */
package be.talvinia.guitarscales.instruments;

import android.util.Log;

import be.talvinia.guitarscales.ScalesApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class InstrumentImpl implements Instrument {

	protected List<InstrumentString> rightStrings = new ArrayList<InstrumentString>();
	protected List<InstrumentString> leftStrings = new ArrayList<InstrumentString>();
	/**
	 * Stays null until a subclass or setLeftHanded assigns it; the subclasses shown set it in
	 * their constructors.
	 */
	protected List<InstrumentString> currentStrings;
	private boolean leftHanded;
	
	@Override
	public Fret getFretForCoordinates(float x, float y, float threshold) {
		// Starting the minimum at the threshold keeps only frets strictly closer than it. On equal
		// distances the first fret scanned wins, and its array index i becomes posOnString.
		double smallestDistance = threshold;
		Fret smallestFret = null;
		int[][] fretCoords;
		Iterator<InstrumentString> iter = currentStrings.iterator();
		InstrumentString nextString;
		while(iter.hasNext()) {
			nextString = iter.next();
			fretCoords = nextString.getFrets();
			for (int i = 0; i < fretCoords.length; i++) {
				double currentDistance = calculateDistance(x, y, fretCoords[i]);
				if(currentDistance < smallestDistance) {
					smallestDistance = currentDistance;
					smallestFret = new Fret(fretCoords[i][0], fretCoords[i][1], i, nextString);
				}
			}
		}
		Log.d(ScalesApplication.LOG_TAG, smallestFret == null ? "" : smallestFret.toString());
		return smallestDistance < threshold ? smallestFret : null;
	}
	
	@Override
	public final int getNrOfStrings() {
		return currentStrings.size();
	}
	
	@Override
	public abstract int getDrawableId();
	
	/**
	 * Euclidean distance in reference coordinates: point (45, 39) against fret {42, 35} gives
	 * sqrt(9 + 16) = 5.
	 */
	protected final double calculateDistance(float x, float y, int[] fretCoords) {
		return Math.sqrt(Math.pow(x - fretCoords[0], 2) + Math.pow(y - fretCoords[1], 2));
	}
	
	@Override
	public abstract Iterator<FretGuide> getFretGuideIterator();
	
	@Override
	public Iterator<InstrumentString> getStringIterator() {
		return currentStrings.iterator();
	}
	
	@Override
	public List<InstrumentString> getStrings() {
		return currentStrings;
	}
	
	@Override
	public boolean isLeftHanded() {
		return leftHanded;
	}
	
	/**
	 * Sets whether the instrument is left handed and switches to the matching set of strings.
	 */
	public void setLeftHanded(boolean leftHanded) {
		this.leftHanded = leftHanded;
		if(this.leftHanded) {
			currentStrings = leftStrings;
		} else {
			currentStrings = rightStrings;
		}
	}
}
