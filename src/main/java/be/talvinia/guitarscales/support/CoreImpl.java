package be.talvinia.guitarscales.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Finds every transposition of each scale pattern that contains all the given notes.
 */
public class CoreImpl
    implements Core
{
    /**
     * Resolve a list of Notes to a set of detected scales based on a given list of
     * scale patterns.
     * @param aNoteSet
     * @param aScalePatternSet
     * @return detected scales
     */
    @Override
    public ScaleSet resolve(List<Note> aNoteSet, List<ScalePattern> aScalePatternSet)
    {
        ScaleSet scales = new ScaleSet();
        Iterator<ScalePattern> it = aScalePatternSet.iterator();
        while (it.hasNext()) {
            ScalePattern scalepattern = it.next();
            // for each scalepattern, try to resolve root note for each set of notes
            ScaleSet scalesOfPattern = match(aNoteSet, scalepattern);
            // add the found scales to the total result set
            scales.add(scalesOfPattern);
        }
        return scales;
    }


    /**
     * Match noteSet on given scalePattern and find all possible root notes that qualify
     * @param aNoteSet
     * @param aScalePattern
     * @return all the matching scales of given pattern
     */
    public ScaleSet match(List<Note> aNoteSet, ScalePattern aScalePattern)
    {
        ScaleSet result = new ScaleSet();
        boolean[] origPattern = aScalePattern.getPattern();
        // create a copy of the scalepattern
        boolean[] scalepattern = new boolean[origPattern.length];
        // The copy is needed because rightRotatePattern works in place; rotating the original
        // would alter the caller's ScalePattern.
        System.arraycopy(origPattern, 0, scalepattern, 0, origPattern.length);
        // After k right rotations the pattern is transposed up k semitones, so pass k tests root
        // k. For example, the major pattern rotated twice marks D, E, F#, and so on. The matched
        // Scale keeps the unrotated pattern.
        for (int rootnoteindex = 0; rootnoteindex < scalepattern.length; rootnoteindex++) {
            // verify if all notes in set conform with the scalepattern
            if (checkPattern(aNoteSet, scalepattern)) {
                // yes. create scale
                Scale match = new Scale(new Note(rootnoteindex), aScalePattern);
                result.add(match);
            }
            // in any case rotate match pattern
            rightRotatePattern(scalepattern);
        }

        return result;
    }


    /**
     * Get the boolean pattern for given noteset
     * @param aNoteSet
     * @return a boolean array with length 12
     */
    public boolean[] getNotePattern(List<Note> aNoteSet)
    {
        boolean[] pattern = new boolean[12];
        Arrays.fill(pattern, false);
        Iterator<Note> it = aNoteSet.iterator();
        while (it.hasNext()) {
            Note note = it.next();
            // Note indexes must be 0..11; index -1 throws ArrayIndexOutOfBoundsException.
            pattern[note.getIndex()] = true;
        }
        return pattern;
    }


    /**
     * Rotates a pattern 1 position to the right 
     * @param aPattern
     */
    public void rightRotatePattern(boolean[] aPattern)
    {
        // For example, [a,b,c] becomes [c,a,b]. An empty array throws; length 1 is unchanged.
        boolean lastvalue = aPattern[aPattern.length - 1];
        for (int i = aPattern.length - 1; i != 0; i--) {
            aPattern[i] = aPattern[i - 1];
        }
        aPattern[0] = lastvalue;
    }


    /**
     * Check to see if given set of notes are contained within given pattern
     * @param aNoteSet
     * @param aScalePattern
     * @return true if all notes in set match the pattern
     */
    public boolean checkPattern(List<Note> aNoteSet, boolean[] aScalePattern)
    {
        Iterator<Note> it = aNoteSet.iterator();
        while (it.hasNext()) {
            Note note = it.next();
            // A note index outside the pattern length throws rather than returning false.
            if (aScalePattern[note.getIndex()] == false) {
                return false;
            }
        }
        return true;
    }

    public static void main(String[] args)
    {
        Core algo = new CoreImpl();
        Note c = new Note("C");
        Note a = new Note("A");
        Note ac = new Note("A#");
        Note b = new Note("B");
        List<Note> inputnotes = new ArrayList<Note>();
        inputnotes.add(c);
        inputnotes.add(a);
        inputnotes.add(ac);
        inputnotes.add(b);
        System.out.println("Input Notes: " + inputnotes);
        ScalePattern pattern = new ScalePattern("Ionian Mode (Major)", new boolean[] { true, false, true,
            false, true, true, false, true, false, true, false, true });
        ArrayList<ScalePattern> patternset = new ArrayList<ScalePattern>();
        patternset.add(pattern);
        System.out.println("Input Scales:\n" + patternset);
        ScaleSet scales = algo.resolve(inputnotes, patternset);
        System.out.println("Found Scales:\n" + scales);
    }
}
