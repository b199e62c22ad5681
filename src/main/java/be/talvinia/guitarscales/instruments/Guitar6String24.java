/*
 * Describes a six-string, 24-fret guitar as fixed points on a 296-wide, 2074-high coordinate
 * reference, with one {x, y} pair per fret from 0 to 24 on each string. The constructor builds
 * right- and left-handed copies of the strings, mirrors the left copy across the width, and starts
 * on the right-handed set. It then registers eleven labelled fret guides, which callers read
 * through the iterator.
 */
package be.talvinia.guitarscales.instruments;

import be.talvinia.guitarscales.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Guitar6String24 extends InstrumentImpl {
	private final int drawableId = R.drawable.prs_full_cleaned_cropped_usm_rescaled_cleaned_8bit;
	private final List<FretGuide> guides = new ArrayList<FretGuide>();
	/**
	 * These fret y values must stay above the string arrays: field initializers run in source
	 * order, so arrays declared earlier would read 0 for every fret.
	 */
	private int fret0 = 18;
	private int fret1 = 156;
	private int fret2 = 291;
	private int fret3 = 429;
	private int fret4 = 552;
	private int fret5 = 668;
	private int fret6 = 782;
	private int fret7 = 885;
	private int fret8 = 989;
	private int fret9 = 1087;
	private int fret10 = 1178;
	private int fret11 = 1260;
	private int fret12 = 1344;
	private int fret13 = 1419;
	private int fret14 = 1495;
	private int fret15 = 1558;
	private int fret16 = 1622;
	private int fret17 = 1686;
	private int fret18 = 1745;
	private int fret19 = 1800;
	private int fret20 = 1855;
	private int fret21 = 1906;
	private int fret22 = 1956;
	private int fret23 = 1999;
	private int fret24 = 2040;

	
	/**
	 * Pairs are {x, y}, and x drifts across the neck as the fret rises: string1 goes from (66, 18)
	 * at fret 0 to (42, 2040) at fret 24.
	 */
	private final int[][] string1 = new int[][] {{66, fret0},{66, fret1}, {64, fret2}, {62, fret3}, {62,fret4}, {60,fret5}, {58, fret6}, {56, fret7}, {56, fret8}, {54, fret9}, {54, fret10}, {52,fret11}, {52, fret12}, 
			{50, fret13}, {50,fret14}, {48,fret15}, {48, fret16}, {46, fret17}, {46, fret18}, {46, fret19}, {44, fret20}, {44, fret21}, {44, fret22}, {42, fret23}, {42, fret24}};
	private final int[][] string2 = new int[][] {{96, fret0},{96, fret1}, {96, fret2}, {96, fret3}, {96,fret4}, {96,fret5}, {96, fret6}, {94, fret7}, {94, fret8}, {92, fret9}, {92, fret10}, {90,fret11}, {90, fret12},
			{88, fret13}, {88,fret14}, {88,fret15}, {88, fret16}, {88, fret17}, {86, fret18}, {86, fret19}, {86, fret20}, {86, fret21}, {86, fret22}, {84, fret23}, {84, fret24}};
	private final int[][] string3 = new int[][] {{126, fret0},{126, fret1}, {126, fret2}, {126, fret3}, {126,fret4}, {126,fret5}, {126, fret6}, {126, fret7}, {126, fret8}, {126, fret9}, {126, fret10}, {128,fret11}, {128, fret12},
			{128, fret13}, {128,fret14}, {128,fret15}, {128, fret16}, {128, fret17}, {128, fret18}, {128, fret19}, {128, fret20}, {128, fret21}, {128, fret22}, {126, fret23}, {126, fret24}};
	private final int[][] string4 = new int[][] {{158, fret0},{158, fret1}, {158, fret2}, {158, fret3}, {158,fret4}, {158,fret5}, {158, fret6}, {160, fret7}, {160, fret8}, {162, fret9}, {162, fret10}, {164,fret11}, {164, fret12},
			{162, fret13}, {164,fret14}, {166,fret15}, {166, fret16}, {166, fret17}, {166, fret18}, {166, fret19}, {168, fret20}, {166, fret21}, {168, fret22}, {166, fret23}, {168, fret24}};
	private final int[][] string5 = new int[][] {{186, fret0},{186, fret1}, {186, fret2}, {188, fret3}, {188,fret4}, {190,fret5}, {190, fret6}, {192, fret7}, {192, fret8}, {194, fret9}, {194, fret10}, {200,fret11}, {200, fret12},
			{202, fret13}, {202,fret14}, {204,fret15}, {206, fret16}, {206, fret17}, {208, fret18}, {208, fret19}, {208, fret20}, {210, fret21}, {208, fret22}, {208, fret23}, {210, fret24}};
	private final int[][] string6 = new int[][] {{216, fret0},{216, fret1}, {218, fret2}, {222, fret3}, {226,fret4}, {226,fret5}, {230, fret6}, {232, fret7}, {234, fret8}, {234, fret9}, {234, fret10}, {238,fret11}, {240, fret12},
			{242, fret13}, {244,fret14}, {246,fret15}, {246, fret16}, {246, fret17}, {250, fret18}, {250, fret19}, {250, fret20}, {252, fret21}, {252, fret22}, {252, fret23}, {254, fret24}};

	/**
	 * The superclass fields rightStrings and leftStrings already exist when this runs, since
	 * InstrumentImpl's initializers complete before the body of this constructor.
	 */
	Guitar6String24() {
		rightStrings.add(new InstrumentString(string1, 0));
		rightStrings.add(new InstrumentString(string2, 1));
		rightStrings.add(new InstrumentString(string3, 2));
		rightStrings.add(new InstrumentString(string4, 3));
		rightStrings.add(new InstrumentString(string5, 4));
		rightStrings.add(new InstrumentString(string6, 5));
		
		// These must be separate InstrumentString objects, because mirroring edits the left copies
		// in place; sharing the right-hand objects would flip both sets.
		leftStrings.add(new InstrumentString(string1, 0));
		leftStrings.add(new InstrumentString(string2, 1));
		leftStrings.add(new InstrumentString(string3, 2));
		leftStrings.add(new InstrumentString(string4, 3));
		leftStrings.add(new InstrumentString(string5, 4));
		leftStrings.add(new InstrumentString(string6, 5));
		
		// With width 296, string1's fret-0 x of 66 becomes 230 in the left-handed set. The list is
		// reversed, but every string keeps its original pos value.
		InstrumentUtil.mirrorFretPositions(leftStrings, getCoordinateWidthReference());
		
		// Right-handed strings stay in use until setLeftHanded selects otherwise, for example
		// through InstrumentFactory.create.
		currentStrings = rightStrings;
		
		// All guide labels share x 8 and mark frets 0, 3, 5, 7, 9, 12, 15, 17, 19, 21 and 24 at
		// the listed y values.
		guides.add(new FretGuide(8, 26, "0"));
		guides.add(new FretGuide(8, 393, "3"));
		guides.add(new FretGuide(8, 641, "5"));
		guides.add(new FretGuide(8, 864, "7"));
		guides.add(new FretGuide(8, 1063, "9"));
		guides.add(new FretGuide(8, 1327, "12"));
		guides.add(new FretGuide(8, 1551, "15"));
		guides.add(new FretGuide(8, 1681, "17"));
		guides.add(new FretGuide(8, 1799, "19"));
		guides.add(new FretGuide(8, 1904, "21"));
		guides.add(new FretGuide(8, 2040, "24"));
	}
	
	
	@Override
	public int getDrawableId() {
		return R.drawable.prs_full_cleaned_cropped_usm_rescaled_cleaned_8bit;
	}

	@Override
	public Iterator<FretGuide> getFretGuideIterator() {
		return guides.iterator();
	}

	@Override
	public String getName() {
		return "guitar6_24";
	}

	/**
	 * Same as the inherited version: returns the live currentStrings list, so changes made by the
	 * caller affect this cached instance.
	 */
	@Override
	public List<InstrumentString> getStrings() {
		return currentStrings;
	}

	@Override
	public int getCoordinateHeightReference() {
		return 2074;
	}

	@Override
	public int getCoordinateWidthReference() {
		return 296;
	}


	@Override
	public int getGuideLimit() {
		return 26;
	}

}
