/*
 * Tests the text scale screen. After a C, E, G search fills the list, the screen is opened with
 * only a position and must show the first found scale as seven text rows. It also steps through
 * scales with keys and opens the graphical board on the scale then shown.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextScaleTest {

    static String text(TextScale activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFoundScaleStepsAndOpensItGraphically() throws Exception {
        // The intent below carries only a position, so the found scales come from opening the list
        // first.
        ScalesListActivityTest.open(NoteSearchTest.searchCEG());
        Intent intent = new Intent().putExtra("position", 0);
        TextScale activity = Robolectric.buildActivity(TextScale.class, intent).setup().get();
        assertTrue(text(activity, R.id.scalename).startsWith("Major Pentatonic C"));
        String[] rows = text(activity, R.id.fretboard).split("\n");
        assertEquals(7, rows.length);
        // Rows 0 and 5 are both E strings and draw the same frets for this scale.
        assertTrue(rows[0].startsWith("E  3|---|---|--4|---|--5|"));
        assertTrue(rows[5].startsWith("E  3|---|---|--4|---|--5|"));

        // DPAD_DOWN moves on to row 1. J followed by K leaves the scale where it was.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(text(activity, R.id.scalename).startsWith("Minor Pentatonic A"));
        activity.onKeyDown(KeyEvent.KEYCODE_J, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_J));
        activity.onKeyDown(KeyEvent.KEYCODE_K, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K));
        assertTrue(text(activity, R.id.scalename).startsWith("Minor Pentatonic A"));

        // Menu item id 1 starts the fretboard screen, which opens on the scale shown here, not on
        // row 0.
        shadowOf(activity).clickMenuItem(1);
        Intent graphics = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(FretboardScaleActivity.class, graphics).setup();
        assertEquals("Minor Pentatonic A", FretboardScaleView.currentScale.toShortString());
    }
}
