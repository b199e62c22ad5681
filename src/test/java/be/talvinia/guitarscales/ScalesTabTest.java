package be.talvinia.guitarscales;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScalesTabTest {

    /** Starts the app as a new user does and accepts the agreement through its dialog. */
    static ScalesTab startAccepted() {
        ScalesTab tab = Robolectric.buildActivity(ScalesTab.class).setup().get();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    @Test
    public void startAcceptsAgreementAndShowsThreeTabs() {
        ScalesTab tab = startAccepted();
        assertFalse(tab.isFinishing());
        assertNotNull(tab.findViewById(R.id.spinner1));
        FragmentTabHost host = (FragmentTabHost) tab.findViewById(android.R.id.tabhost);
        host.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab.findViewById(R.id.csharp));
        host.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab.findViewById(R.id.fretboardview));
    }
}
