/*
 * Tests the scales list screen opened by a note search. It lists matching scales with their notes
 * and opens a chosen row on the fretboard screen along with every listed scale. When no scale
 * matches, it shows an empty text. open polls because the list fills its adapter from a worker
 * thread, and rowText digs through nested layouts to read a row's two text views.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import be.talvinia.guitarscales.parcel.ScaleParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScalesListActivityTest {

    /** Opens the scales list as the search started it. */
    static ScalesListActivity open(Intent search) throws InterruptedException {
        return open(ScalesListActivity.class, search);
    }

    /** Opens a list screen with its intent and waits for its worker thread to post the rows. */
    static <T extends ListActivity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T list = Robolectric.buildActivity(screen, intent).setup().get();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // rows posted from the worker get applied. If the adapter never arrives, the list is
        // returned without one and the caller's asserts fail.
        for (int i = 0; i < 500 && list.getListAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /** A row's two texts: the name, then the notes. */
    static String rowText(ListView listView, int position) {
        // Builds a fresh row view from the adapter, with no old view to reuse.
        View row = listView.getAdapter().getView(position, null, listView);
        // Follows each first child that is itself a group, so any number of wrappers works. The
        // innermost group's first two children are read as the name and the notes.
        while (((ViewGroup) row).getChildAt(0) instanceof ViewGroup) {
            row = ((ViewGroup) row).getChildAt(0);
        }
        ViewGroup texts = (ViewGroup) row;
        return ((TextView) texts.getChildAt(0)).getText() + " / " + ((TextView) texts.getChildAt(1)).getText();
    }

    @Test
    public void listsMatchingScalesFewestNotesFirstAndOpensOne() throws Exception {
        ScalesListActivity list = open(NoteSearchTest.searchCEG());
        ListView listView = list.getListView();
        // 28 scales hold C, E and G. The first rows have 5, 5, 6 and 7 notes, so fewer notes come
        // first.
        assertEquals(28, listView.getAdapter().getCount());
        assertEquals("Major Pentatonic C / C D E G A", rowText(listView, 0));
        assertEquals("Minor Pentatonic A / A C D E G", rowText(listView, 1));
        assertEquals("Blues A / A C D D# E G", rowText(listView, 2));
        assertEquals("Aeolian Mode (Natural Minor) A / A B C D E F G", rowText(listView, 3));
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());

        shadowOf(listView).performItemClick(2);
        Intent scale = shadowOf(list).getNextStartedActivity();
        assertEquals(FretboardScaleActivity.class.getName(), scale.getComponent().getClassName());
        // The clicked position and the whole list go to the fretboard screen, so it can step to
        // the other scales.
        assertEquals(2, scale.getIntExtra("position", -1));
        assertEquals("Standard6", scale.getStringExtra("tuning"));
        ArrayList<ScaleParcel> scales = scale.getParcelableArrayListExtra("scales");
        assertEquals(28, scales.size());
        assertEquals("Blues A", scales.get(2).toShortString());

        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(ScalesTab.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void notesThatNoScaleHoldsShowTheEmptyText() throws Exception {
        ScalesTab tab = NoteSearchTest.noteSearchTab();
        // Checks C, C#, D, D# and E, five adjacent semitones, then presses generate; no scale
        // holds them all.
        for (int id : new int[]{R.id.c, R.id.csharp, R.id.d, R.id.dsharp, R.id.e, R.id.generatescales}) {
            tab.findViewById(id).performClick();
        }
        ScalesListActivity list = open(shadowOf(tab).getNextStartedActivity());
        // An adapter is set even when it is empty, which is what ends the polling in open.
        assertNotNull(list.getListAdapter());
        assertEquals(0, list.getListAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
    }
}
