package be.talvinia.guitarscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import be.talvinia.guitarscales.instruments.Instrument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** Waits for the visual search's ResetAndInitTask to rebuild its board. */
    static Instrument rebuilt(FretboardSearchView view, String name, boolean leftHanded) throws InterruptedException {
        for (int i = 0; i < 500 && !(name.equals(view.getInstrument().getName()) && view.getInstrument().isLeftHanded() == leftHanded); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getInstrument();
    }

    @Test
    public void instrumentAndLeftHandedRebuildTheOpenBoards() throws Exception {
        ScalesTab tab = FretboardSearchTest.visualSearchTab();
        FretboardSearchView searchView = (FretboardSearchView) tab.findViewById(R.id.fretboardview);
        FretboardScaleActivity scale = Robolectric.buildActivity(FretboardScaleActivity.class, FretboardScaleActivityTest.fromList(0)).setup().get();
        FretboardScaleView scaleView = (FretboardScaleView) scale.findViewById(R.id.scalefretboardview);
        assertEquals("guitar6_24", scaleView.getInstrument().getName());

        shadowOf(scale).clickMenuItem(4);
        Preferences preferences = Robolectric.buildActivity(Preferences.class, shadowOf(scale).getNextStartedActivity()).setup().get();
        ListPreference instrument = (ListPreference) preferences.findPreference("instrument");
        assertEquals("6-string 24-fret guitar", instrument.getEntry());
        instrument.setValue("bass4");
        assertEquals("bass4", scaleView.getInstrument().getName());
        assertEquals(4, rebuilt(searchView, "bass4", false).getNrOfStrings());

        ((CheckBoxPreference) preferences.findPreference("LeftySupport")).setChecked(true);
        assertTrue(scaleView.getInstrument().isLeftHanded());
        assertTrue(rebuilt(searchView, "bass4", true).isLeftHanded());
    }
}
