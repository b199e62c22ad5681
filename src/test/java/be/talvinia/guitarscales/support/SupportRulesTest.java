/*
 * Checks the note and scale rules in the support code. It covers matching and resolving notes
 * against scale patterns, the comparator's order, scale-degree numbers, the text fretboard layout,
 * tuning lookup, and parsing the scales file. Two fixed patterns are shared by these tests.
 */
package be.talvinia.guitarscales.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import be.talvinia.guitarscales.ScalesComparator;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class SupportRulesTest {

    /**
     * Each of the twelve flags is a semitone above the root, true where the scale has that note.
     */
    static final ScalePattern MAJOR = new ScalePattern("Ionian Mode (Major)",
            new boolean[]{true, false, true, false, true, true, false, true, false, true, false, true});
    static final ScalePattern MINOR_PENTATONIC = new ScalePattern("Minor Pentatonic",
            new boolean[]{true, false, false, true, false, true, false, true, false, false, true, false});

    static List<Note> notes(String... names) {
        List<Note> notes = new ArrayList<Note>();
        for (String name : names) {
            notes.add(new Note(name));
        }
        return notes;
    }

    @Test
    public void matchFindsEveryRootWhosePatternHoldsAllNotes() {
        List<String> roots = new ArrayList<String>();
        // `match` tries every root against the pattern. C, E and G all fit the major pattern on C,
        // F and G.
        for (Object scale : new CoreImpl().match(notes("C", "E", "G"), MAJOR).toList()) {
            roots.add(((Scale) scale).getRootNote().toString());
        }
        Collections.sort(roots);
        assertEquals(Arrays.asList("C", "F", "G"), roots);
        // C, C# and D are three adjacent semitones, which neither pattern contains, so nothing
        // resolves.
        assertEquals(0, new CoreImpl().resolve(notes("C", "C#", "D"), Arrays.asList(MAJOR, MINOR_PENTATONIC)).size());
    }

    @Test
    public void comparatorPutsFewerNotesFirstThenNames() {
        List<Scale> scales = new ArrayList<Scale>(Arrays.asList(new Scale(new Note("C"), MAJOR),
                new Scale(new Note("A"), MINOR_PENTATONIC), new Scale(new Note("A"), MAJOR)));
        // The five-note pentatonic sorts before the seven-note scales, and equal note counts sort
        // by root, A before C.
        Collections.sort(scales, new ScalesComparator());
        assertEquals("Minor Pentatonic A", scales.get(0).toShortString());
        assertEquals("Ionian Mode (Major) A", scales.get(1).toShortString());
        assertEquals("Ionian Mode (Major) C", scales.get(2).toShortString());
    }

    @Test
    public void noteIndexCountsScaleDegreesFromTheRoot() {
        Scale aMinor = new Scale(new Note("A"), MINOR_PENTATONIC);
        // Degrees start at 1 on the root. C is the second pentatonic note above A, and G is the
        // fifth.
        assertEquals(1, aMinor.getNoteIndex(new Note("A")));
        assertEquals(2, aMinor.getNoteIndex(new Note("C")));
        assertEquals(5, aMinor.getNoteIndex(new Note("G")));
    }

    @Test
    public void fretNumbersStandUnderTheirFrets() {
        String[] rows = new Fretboard(TuningManager.STANDARD, new Scale(new Note("C"), MAJOR)).toString().split("\n");
        String lowE = rows[5];
        String numbers = rows[6];
        // In C major, open E is degree 3 and F at fret 1 is degree 4. Each fret takes four columns
        // ending in a wire.
        assertTrue(lowE.startsWith("E  3|--4|---|--5|"));
        for (int fret : new int[]{1, 3, 5, 7, 9, 12, 15, 17, 19}) {
            // The wire for fret n is at column 4n + 4, so fret 12 sits at 52, and its number ends
            // in that same column.
            int wire = 4 * fret + 4;
            assertEquals('|', lowE.charAt(wire));
            assertEquals(String.valueOf(fret), numbers.substring(wire + 1 - String.valueOf(fret).length(), wire + 1));
        }
    }

    @Test
    public void tuningsAreFoundByNameAndStringCount() {
        // Tunings are keyed by name plus string count, so the bare name finds nothing.
        assertSame(TuningManager.STANDARD, TuningManager.getTuning("Standard6"));
        assertSame(TuningManager.STANDARD4, TuningManager.getTuning("Standard4"));
        assertNull(TuningManager.getTuning("Standard"));
        assertEquals(9, TuningManager.getStringTunings(6).size());
    }

    @Test
    public void fileReaderSkipsCommentsAndBlanksAndTrims() throws Exception {
        // Comment lines starting with # and blank lines are skipped. Keys and values are trimmed
        // on each side of the equals sign.
        Hashtable<String, String> read = FileReader.readFile(new ByteArrayInputStream(
                "# scales\n\n  Blues = 100101110010  \nDorian Mode=101101010110\n".getBytes()));
        assertEquals(2, read.size());
        assertEquals("100101110010", read.get("Blues"));
    }
}
