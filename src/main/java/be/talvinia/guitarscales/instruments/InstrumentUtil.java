package be.talvinia.guitarscales.instruments;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InstrumentUtil {

	/**
	 * Should be called once (e.g. by an instrument implementation's class for initialization):
	 * reverses the string order, renumbers the strings and mirrors the fret X coordinates vertically.
	 * 
	 *  @param strings the strings for which the frets must be mirrored
	 *  @param widthReference the width of the instrument used as an X axis to calculate the mirror
	 */
	public static List<InstrumentString> mirrorFretPositions(List<InstrumentString> strings, int widthReference) {
		// The list and its strings are changed in place. After reversal each string gets pos
		// size-1 minus its index. With pos starting equal to list index, as in the callers, four
		// strings end up in order 3, 2, 1, 0 and each keeps its own number. A second call restores
		// both the order and X.
		int posCounter = strings.size() - 1;
		Collections.reverse(strings);

		Iterator<InstrumentString> iter = strings.iterator();
		InstrumentString nextString;
		while (iter.hasNext()) {
			nextString = iter.next();
			nextString.setPos(posCounter);
			int[][] fretCoords = nextString.getFrets();
			for (int i = 0; i < fretCoords.length; i++) {
				fretCoords[i][0] = widthReference - fretCoords[i][0];
			}
			posCounter--;
		}
		return strings;
	}
}
