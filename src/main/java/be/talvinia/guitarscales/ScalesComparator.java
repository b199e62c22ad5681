package be.talvinia.guitarscales;

import be.talvinia.guitarscales.support.Scale;

import java.util.Comparator;

/**
 * The purpose of this class is to give users a consistent list of scales.
 * The scales will be sorted by the number of notes and then alphabetically.
 */
public class ScalesComparator implements Comparator<Scale> {
	public ScalesComparator() {
	}
	
	@Override
	public int compare(Scale scale1, Scale scale2) {
		// Scales with fewer notes come first, and ties are broken by short name. For example,
		// every 5-note scale sorts before any 7-note scale.
		return (scale1.getScaleNotes().size() > scale2.getScaleNotes().size()? 1 : 
			   (scale1.getScaleNotes().size() < scale2.getScaleNotes().size()? -1 :
				scale1.toShortString().compareTo(scale2.toShortString())));
	}
}
