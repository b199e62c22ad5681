/*
 * Describes a four-string bass as fixed points on a 147-wide, 968-high coordinate reference, with
 * one {x, y} pair per fret from 0 to 12 on each string. The constructor builds a right-handed and
 * a left-handed copy of the strings and mirrors the left copy across the width. It starts on the
 * right-handed set and adds six labelled fret guides that callers read through the iterator.
 */
package be.talvinia.guitarscales.instruments;

import be.talvinia.guitarscales.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Bass4String extends InstrumentImpl {
	private final int drawableId = R.drawable.bass;
	private final List<FretGuide> guides = new ArrayList<FretGuide>();
	/**
	 * These fret y values must stay above the string arrays: field initializers run in source
	 * order, so arrays declared earlier would read 0 for every fret.
	 */
	private int fret0 = 35;
	private int fret1 = 138;
	private int fret2 = 233;
	private int fret3 = 321;
	private int fret4 = 406;
	private int fret5 = 486;
	private int fret6 = 564;
	private int fret7 = 637;
	private int fret8 = 703;
	private int fret9 = 774;
	private int fret10 = 831;
	private int fret11 = 887;
	private int fret12 = 951;
	
	/**
	 * Each pair is {x, y}: x is the string's column at that fret and y is the fret's position, so
	 * string1 at fret 5 sits at (36, 486).
	 */
	private final int[][] string1 = new int[][] {{42, fret0},{40, fret1}, {37, fret2}, {37, fret3}, {36,fret4}, {36,fret5}, {34, fret6}, {33, fret7}, {31, fret8}, {31, fret9}, {30, fret10}, {30,fret11}, {27, fret12}};
	private final int[][] string2 = new int[][] {{63, fret0},{62, fret1}, {62, fret2}, {62, fret3}, {62,fret4}, {61,fret5}, {61, fret6}, {60, fret7}, {61, fret8}, {61, fret9}, {60, fret10}, {60,fret11}, {60, fret12}};
	private final int[][] string3 = new int[][] {{83, fret0},{85, fret1}, {85, fret2}, {86, fret3}, {86,fret4}, {88,fret5}, {88, fret6}, {88, fret7}, {89, fret8}, {89, fret9}, {90, fret10}, {90,fret11}, {91, fret12}};
	private final int[][] string4 = new int[][] {{103, fret0},{105, fret1}, {107, fret2}, {108, fret3}, {110,fret4}, {112,fret5}, {114, fret6}, {115, fret7}, {116, fret8}, {118, fret9}, {119, fret10}, {121,fret11}, {121, fret12}};
	
	Bass4String() {
		rightStrings.add(new InstrumentString(string1, 0));
		rightStrings.add(new InstrumentString(string2, 1));
		rightStrings.add(new InstrumentString(string3, 2));
		rightStrings.add(new InstrumentString(string4, 3));
		
		leftStrings.add(new InstrumentString(string1, 0));
		leftStrings.add(new InstrumentString(string2, 1));
		leftStrings.add(new InstrumentString(string3, 2));
		leftStrings.add(new InstrumentString(string4, 3));
		
		// Only the left copies change, because InstrumentString copied each array. string1's
		// fret-0 x of 42 becomes 147 - 42 = 105 there, and the list order flips while each string
		// keeps its pos.
		InstrumentUtil.mirrorFretPositions(leftStrings, getCoordinateWidthReference());
		
		currentStrings = rightStrings;
		
		guides.add(new FretGuide(7, 43, "0"));
		guides.add(new FretGuide(7, 297, "3"));
		guides.add(new FretGuide(7, 466, "5"));
		guides.add(new FretGuide(7, 622, "7"));
		guides.add(new FretGuide(7, 759, "9"));
		guides.add(new FretGuide(7, 937, "12"));
	}
	
	@Override
	public int getDrawableId() {
		return R.drawable.bass;
	}

	@Override
	public Iterator<FretGuide> getFretGuideIterator() {
		return guides.iterator();
	}

	@Override
	public String getName() {
		return "bass4";
	}

	@Override
	public int getCoordinateHeightReference() {
		return 968;
	}

	@Override
	public int getCoordinateWidthReference() {
		return 147;
	}

	@Override
	public int getGuideLimit() {
		return 0;
	}

}
