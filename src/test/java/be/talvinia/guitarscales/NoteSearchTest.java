/*
 * Robolectric tests of the note-button search tab. Toggling note buttons and pressing generate
 * starts the scales list with a 12-slot checked-notes array, C at index 0. noteSearchTab switches
 * to the second tab and idles the looper so its buttons exist. searchCEG is the fixture other
 * tests use to reach a filled list.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.ToggleButton;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteSearchTest {

    /**
     * Slots 0, 4 and 7 are C, E and G.
     */
    static final boolean[] C_E_G = {true, false, false, false, true, false, false, true, false, false, false, false};

    static ScalesTab noteSearchTab() {
        ScalesTab tab = ScalesTabTest.startAccepted();
        ((FragmentTabHost) tab.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /** C, E and G checked with the buttons open the scales list with them. */
    static Intent searchCEG() {
        ScalesTab tab = noteSearchTab();
        // Each click checks one toggle button before generate reads them all.
        tab.findViewById(R.id.c).performClick();
        tab.findViewById(R.id.e).performClick();
        tab.findViewById(R.id.g).performClick();
        tab.findViewById(R.id.generatescales).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void buttonsSearchTheCheckedNotes() {
        Intent list = searchCEG();
        assertEquals(ScalesListActivity.class.getName(), list.getComponent().getClassName());
        assertArrayEquals(C_E_G, list.getBooleanArrayExtra("checkedNotes"));
    }

    @Test
    public void keysThroughTheHostToggleAndSearch() {
        ScalesTab tab = noteSearchTab();
        // Keys go to the host activity, not the buttons. Plain C, shifted C and E check slots 0, 1
        // and 4, and Enter runs the search.
        tab.onKeyDown(KeyEvent.KEYCODE_C, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
        tab.onKeyDown(KeyEvent.KEYCODE_C, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C, 0, KeyEvent.META_SHIFT_ON));
        tab.onKeyDown(KeyEvent.KEYCODE_E, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E));
        tab.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        boolean[] expected = {true, true, false, false, true, false, false, false, false, false, false, false};
        assertArrayEquals(expected, shadowOf(tab).getNextStartedActivity().getBooleanArrayExtra("checkedNotes"));
    }

    @Test
    public void noNoteShowsToastAndClearNotesUnchecks() {
        ScalesTab tab = noteSearchTab();
        tab.findViewById(R.id.a).performClick();
        // The host inflates the menu and the note fragment shows its clear-notes item.
        Menu menu = new MenuBuilder(tab);
        tab.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertTrue(menu.findItem(R.id.menu_clear_notes).isVisible());
        // Selecting the clear item unchecks A, so generate finds no notes, shows a toast and
        // starts nothing.
        tab.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_clear_notes));
        assertFalse(((ToggleButton) tab.findViewById(R.id.a)).isChecked());
        tab.findViewById(R.id.generatescales).performClick();
        assertEquals("Please select at least 1 note", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());
    }
}
