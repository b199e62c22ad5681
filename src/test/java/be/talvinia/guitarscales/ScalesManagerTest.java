/*
 * Loads the bundled scales file through ScalesManager and checks that both its pattern list and
 * its string list hold twelve scales. It also checks that Blues parses to the expected twelve
 * semitone flags and that a definition with an x is rejected with ScaleFormatException.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import be.talvinia.guitarscales.support.ScaleFormatException;
import be.talvinia.guitarscales.support.ScalePattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScalesManagerTest {

    @Test
    public void readsTheScalesFileAndRefusesOtherCharacters() throws Exception {
        ArrayList<ScalePattern> patterns = ScalesManager.getScalePatterns(RuntimeEnvironment.getApplication().getResources());
        assertEquals(12, patterns.size());
        assertEquals(12, ScalesManager.getScaleStrings(RuntimeEnvironment.getApplication().getResources()).size());
        for (ScalePattern pattern : patterns) {
            if (pattern.getName().equals("Blues")) {
                // Semitones 0, 3, 5, 6, 7 and 10 from the root. With root A these are A C D D# E
                // G, the Blues A row in the list test.
                assertArrayEquals(new boolean[]{true, false, false, true, false, true, true, true, false, false, true, false},
                        pattern.getPattern());
            }
        }
        try {
            // The x must make parsing fail; reaching fail means the line was accepted.
            ScalesManager.getScalePatterns(new ByteArrayInputStream("Broken=1010110101x1\n".getBytes()));
            fail();
        } catch (ScaleFormatException expected) {
        }
    }
}
