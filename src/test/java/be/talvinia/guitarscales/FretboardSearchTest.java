/*
 * Robolectric tests of the visual search tab, where tapping frets marks notes and the generate
 * button opens the scales list. visualSearchTab switches the tab host to its third tab and drains
 * the main looper so the fragment is in place before views are looked up. tap draws the board
 * first, so instrument coordinates turn into pixels with the current scale.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;

import be.talvinia.guitarscales.util.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FretboardSearchTest {

    static ScalesTab visualSearchTab() {
        ScalesTab tab = ScalesTabTest.startAccepted();
        ((FragmentTabHost) tab.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The tab switch commits its fragment through posted work, so without idling the board
        // would not be found yet.
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    static FretboardSearchFragment fragment(ScalesTab tab) {
        // Looks the fragment up by the tag tab3. findFragmentByTag returns null when no fragment
        // has that tag.
        return (FretboardSearchFragment) tab.getSupportFragmentManager().findFragmentByTag("tab3");
    }

    /** Draws the board, which sets the bitmap scale, then taps at instrument coordinates x, y. */
    static void tap(FretboardSearchView view, int x, int y) {
        FretboardScaleActivityTest.draw(view);
        double scale = ScreenUtil.getBitmapScaleResult();
        // Sends only ACTION_DOWN, with no matching up event. The scaled coordinates are cast to
        // float without rounding, unlike iconAt.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, (float) (x * scale), (float) (y * scale), 0));
    }

    static boolean[] only(int index) {
        // Builds a 12-slot checked-notes array with C at 0 and only one slot set; for example,
        // only(7) marks G.
        boolean[] notes = new boolean[12];
        notes[index] = true;
        return notes;
    }

    @Test
    public void tappedFretSearchesItsNote() {
        ScalesTab tab = visualSearchTab();
        FretboardSearchView view = (FretboardSearchView) tab.findViewById(R.id.fretboardview);
        // The low E string at fret 3 is G.
        tap(view, 62, 429);
        // One tap marks exactly one fret.
        assertEquals(1, view.getFretList().size());
        tab.findViewById(R.id.generatescales).performClick();
        Intent list = shadowOf(tab).getNextStartedActivity();
        assertEquals(ScalesListActivity.class.getName(), list.getComponent().getClassName());
        // Only slot 7, G, is searched, and the list gets the standard six-string tuning name.
        assertArrayEquals(only(7), list.getBooleanArrayExtra("checkedNotes"));
        assertEquals("Standard6", list.getStringExtra("tuning"));
    }

    @Test
    public void secondTapUnmarksAndClearEmptiesTheBoard() {
        ScalesTab tab = visualSearchTab();
        FretboardSearchView view = (FretboardSearchView) tab.findViewById(R.id.fretboardview);
        tap(view, 62, 429);
        // A second tap on the same fret unmarks it, leaving nothing to search, so generate shows a
        // toast and starts nothing.
        tap(view, 62, 429);
        tab.findViewById(R.id.generatescales).performClick();
        assertEquals("Please select at least 1 note", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());

        // Marks a fret again so that clearing has something to remove.
        tap(view, 96, 18);
        tab.onMenuItemSelected(0, new RoboMenuItem(R.id.menu_clear_notes));
        assertTrue(view.getFretList().isEmpty());

        // The up button starts ScalesTab with CLEAR_TOP, which drops the screens above an existing
        // ScalesTab instead of stacking a new one.
        fragment(tab).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent home = shadowOf(tab).getNextStartedActivity();
        assertEquals(ScalesTab.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
