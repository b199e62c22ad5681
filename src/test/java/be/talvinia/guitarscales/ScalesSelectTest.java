/*
 * Tests the first tab's scale and root spinners. Both list twelve entries, and choosing a scale
 * and a root and pressing the button starts the fretboard screen with one scale at position 0.
 * That screen then shows the chosen scale.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import be.talvinia.guitarscales.parcel.ScaleParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScalesSelectTest {

    @Test
    public void chosenScaleAndRootOpenTheFretboard() {
        ScalesTab tab = ScalesTabTest.startAccepted();
        Spinner names = (Spinner) tab.findViewById(R.id.spinner1);
        Spinner roots = (Spinner) tab.findViewById(R.id.spinner2);
        assertEquals(12, names.getCount());
        assertEquals("Aeolian Mode (Natural Minor)", names.getItemAtPosition(0));
        assertEquals("Phrygian Mode", names.getItemAtPosition(11));
        assertEquals(12, roots.getCount());
        assertEquals("B", roots.getItemAtPosition(11));

        names.setSelection(2);
        roots.setSelection(2);
        // Idles the looper so both selections are delivered before the button reads them.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.Button01).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("position", -1));
        ArrayList<ScaleParcel> scales = intent.getParcelableArrayListExtra("scales");
        assertEquals(1, scales.size());
        // Name index 2 is Dorian Mode, and root index 2 is D, since the roots run from C at 0 to B
        // at 11.
        assertEquals("Dorian Mode D", scales.get(0).toShortString());

        Robolectric.buildActivity(FretboardScaleActivity.class, intent).setup();
        assertEquals("Dorian Mode D", FretboardScaleView.currentScale.toShortString());
    }
}
