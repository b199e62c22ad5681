/*
 * Checks how an instrument built by InstrumentFactory maps a tap to a fret, and how the
 * left-handed layout mirrors positions while keeping each string's notes.
 */
package be.talvinia.guitarscales.instruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import be.talvinia.guitarscales.support.NoteUtil;
import be.talvinia.guitarscales.support.TuningManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstrumentTest {

    @Test
    public void tapFindsTheNearestFretOnlyWithinTheThreshold() {
        Instrument guitar = InstrumentFactory.create(InstrumentFactory.guitar24, false);
        // The tap lands 3 px right of and 4 px below the fret at (62, 429), inside the threshold
        // of 30. It resolves to fret 3 of string 0, and low E plus three semitones gives G.
        Fret fret = guitar.getFretForCoordinates(62 + 3, 429 + 4, 30);
        assertEquals(3, fret.getPosOnString());
        assertEquals(0, fret.getString().getPos());
        assertEquals("G", NoteUtil.getNoteForFret(fret, TuningManager.STANDARD, false).toString());
        // Exactly the threshold away is too far.
        assertNull(guitar.getFretForCoordinates(62, 429 + 30, 30));
    }

    @Test
    public void leftHandedBoardMirrorsFretsAndKeepsEachStringsNotes() {
        Instrument bass = InstrumentFactory.create(InstrumentFactory.bass4, false);
        int[][] right = bass.getStrings().get(0).getFrets();
        // The right-handed note at fret 5 of string 0 is the reference that the mirrored board
        // must reproduce.
        String rightNote = NoteUtil.getNoteForFret(bass.getFretForCoordinates(right[5][0], right[5][1], 5),
                TuningManager.STANDARD4, false).toString();

        bass = InstrumentFactory.create(InstrumentFactory.bass4, true);
        InstrumentString lowString = bass.getStrings().get(3);
        assertEquals(0, lowString.getPos());
        // In the left-handed layout the low string sits at list index 3 but keeps position 0. Each
        // x becomes 147 minus its right-handed value.
        assertEquals(147 - right[5][0], lowString.getFrets()[5][0]);
        Fret mirrored = bass.getFretForCoordinates(lowString.getFrets()[5][0], lowString.getFrets()[5][1], 5);
        assertEquals(rightNote, NoteUtil.getNoteForFret(mirrored, TuningManager.STANDARD4, true).toString());
        InstrumentFactory.create(InstrumentFactory.bass4, false);
    }
}
