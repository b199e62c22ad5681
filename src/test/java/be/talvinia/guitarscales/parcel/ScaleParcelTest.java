/*
 * Writes a scale with root A# and a Blues pattern into a Parcel, reads it back through CREATOR,
 * and compares the root index, name, pattern and short text.
 */
package be.talvinia.guitarscales.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.ScalePattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleParcelTest {

    @Test
    public void scaleSurvivesAParcel() {
        boolean[] pattern = {true, false, false, true, false, true, true, true, false, false, true, false};
        Parcel parcel = Parcel.obtain();
        new ScaleParcel(new Note(10), new ScalePattern("Blues", pattern)).writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is reset to 0 before CREATOR
        // reads from the start.
        parcel.setDataPosition(0);
        ScaleParcel read = ScaleParcel.CREATOR.createFromParcel(parcel);
        assertEquals(10, read.getRootNote().getIndex());
        assertEquals("Blues", read.getScalePattern().getName());
        assertArrayEquals(pattern, read.getScalePattern().getPattern());
        // The short form is the pattern name, then the root, and index 10 prints as A#.
        assertEquals("Blues A#", read.toShortString());
    }
}
