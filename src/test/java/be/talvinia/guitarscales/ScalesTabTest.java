/*
 * Tests the start screen's agreement dialog and its three tabs. startAccepted, which most other
 * tests use, builds ScalesTab and presses accept only when the dialog is showing. The second test
 * checks that acceptance is stored and that refusing closes the screen.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScalesTabTest {

    /** Starts the app as a user does, accepting the agreement through its dialog when it shows. */
    static ScalesTab startAccepted() {
        ScalesTab tab = Robolectric.buildActivity(ScalesTab.class).setup().get();
        // Either null or not showing is treated as already accepted, and no button is pressed.
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        if (eula != null && eula.isShowing()) {
            eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the click's posted work, which includes dismissing the dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tab;
    }

    @Test
    public void startAcceptsAgreementAndShowsThreeTabs() {
        ScalesTab tab = Robolectric.buildActivity(ScalesTab.class).setup().get();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(eula.isShowing());
        assertFalse(tab.isFinishing());
        assertNotNull(tab.findViewById(R.id.spinner1));
        FragmentTabHost host = (FragmentTabHost) tab.findViewById(android.R.id.tabhost);
        // Each tab is checked after idling, as its fragment arrives through posted work. Tab 1 has
        // the note buttons and tab 2 the fretboard.
        host.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab.findViewById(R.id.csharp));
        host.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab.findViewById(R.id.fretboardview));
    }

    @Test
    public void acceptingIsRememberedAndRefusingCloses() {
        startAccepted();
        Robolectric.buildActivity(ScalesTab.class).setup();
        // The second start reads the stored flag and shows no dialog, so the latest dialog is
        // still the dismissed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the preferences removes the flag, so the next start asks again.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        ScalesTab tab = Robolectric.buildActivity(ScalesTab.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.isFinishing());
    }
}
