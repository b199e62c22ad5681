package be.talvinia.guitarscales.instruments;

import java.util.Iterator;
import java.util.List;

public interface Instrument {
	
	public String getName();
	
	public int getDrawableId();
	
	/**
	 * Handedness decides whether mirrored or unmirrored fret coordinates are in use.
	 */
	public boolean isLeftHanded();
	
	/**
	 * The height of the coordinate system containing the fret Y coordinates, for calculating distances 
	 * properly.
	 */
	public int getCoordinateHeightReference();
	
	/**
	 * The width of the coordinate system containing the fret X coordinates, for calculating distances 
	 * properly.
	 */
	public int getCoordinateWidthReference();
	
	public int getGuideLimit();
	
	/**
	 * Returns the fret in the instrument closest to the coordinates, if any within the threshold range, otherwise null.
	 */
	public Fret getFretForCoordinates(float xCoord, float yCoord, float threshold);
	
	/**
	 * In InstrumentImpl this is the live list for the current handedness, not a copy.
	 */
	public List<InstrumentString> getStrings();
	
	public Iterator<InstrumentString> getStringIterator();
	
	public Iterator<FretGuide> getFretGuideIterator();
	
	public int getNrOfStrings();
}
