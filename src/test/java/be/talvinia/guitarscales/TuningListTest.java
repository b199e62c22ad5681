/*
 * Checks that a tuning picked from TuningList reaches the screens that asked for it. `open` starts
 * the list with the intent a screen sent, and `choose` clicks a row and returns the result the
 * list set. Each test feeds that result back through the same request intent. The tests then check
 * the scale board, its state after a restart, the visual search extras, and the row count for four
 * strings.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TuningListTest {

    /** Opens the tuning list with the caller's intent and waits for its rows. */
    static ListView open(Intent pick) throws InterruptedException {
        return ScalesListActivityTest.open(TuningList.class, pick).getListView();
    }

    /** Taps the row of the named tuning and returns the list's result. */
    static Intent choose(ListView rows, String name) {
        // Every row whose text matches gets clicked; the loop does not stop at the first match. If
        // no row matches, nothing sets RESULT_OK and the check below fails.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Matching the name plus the separator stops a name from matching rows whose name only
            // begins with it.
            if (ScalesListActivityTest.rowText(rows, i).startsWith(name + " / ")) {
                shadowOf(rows).performItemClick(i);
            }
        }
        // The list view's context is the TuningList activity, so its shadow holds the result that
        // the click set.
        TuningList list = (TuningList) rows.getContext();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return shadowOf(list).getResultIntent();
    }

    @Test
    public void chosenTuningRedrawsTheScaleBoardAndSurvivesRestart() throws Exception {
        Intent intent = FretboardScaleActivityTest.fromList(0);
        // `setup()` carries the activity through create, start and resume, so its menu handler can
        // start activities.
        ActivityController<FretboardScaleActivity> controller = Robolectric.buildActivity(FretboardScaleActivity.class, intent).setup();
        FretboardScaleActivity activity = controller.get();
        // The hidden Tuning item (MENU_TUNING) is how the app starts the list.
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        // This intent is passed back as the request at 54, so the activity matches the result to
        // the request it made.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Six strings select the six-string tunings, and there are nine of them.
        assertEquals(6, pick.getIntExtra("nrofstrings", 0));
        ListView rows = open(pick);
        assertEquals(9, rows.getAdapter().getCount());
        Intent result = choose(rows, "Dropped D");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        FretboardScaleView view = (FretboardScaleView) activity.findViewById(R.id.scalefretboardview);
        // Dropped D lowers only the lowest string from E to D. The other five notes stay as in
        // standard tuning, each followed by a space.
        assertEquals("D A D G B E ", view.fretboard.getTuning().toNotesString(false));

        Bundle state = new Bundle();
        // The state is saved before destroy, and the new activity built with `setup(state)` uses
        // the same intent. The tuning name must therefore come back from the bundle.
        controller.pause().saveInstanceState(state).stop().destroy();
        view = (FretboardScaleView) Robolectric.buildActivity(FretboardScaleActivity.class, intent).setup(state).get()
                .findViewById(R.id.scalefretboardview);
        assertEquals("Dropped D", view.fretboard.getTuning().getName());
    }

    @Test
    public void chosenTuningIsUsedByTheVisualSearch() throws Exception {
        ScalesTab tab = FretboardSearchTest.visualSearchTab();
        FretboardSearchTest.fragment(tab).onOptionsItemSelected(new RoboMenuItem(3));
        Intent pick = shadowOf(tab).getNextStartedActivityForResult().intent;
        // This follows the same pick-and-return path as above, but the request comes from the
        // visual search tab.
        shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, choose(open(pick), "Dropped D"));
        // The open low string now sounds D.
        FretboardSearchTest.tap((FretboardSearchView) tab.findViewById(R.id.fretboardview), 66, 18);
        tab.findViewById(R.id.generatescales).performClick();
        Intent search = shadowOf(tab).getNextStartedActivity();
        // Note index 2 is D, counting C as 0, so the tapped open low string is the only checked
        // note.
        assertArrayEquals(FretboardSearchTest.only(2), search.getBooleanArrayExtra("checkedNotes"));
        // The tuning extra is the tuning name followed by the string count.
        assertEquals("Dropped D6", search.getStringExtra("tuning"));
    }

    @Test
    public void fourStringsListTheBassTunings() throws Exception {
        ScalesTab tab = ScalesTabTest.startAccepted();
        // Four strings narrow the list to the two bass tunings.
        assertEquals(2, open(new Intent(tab, TuningList.class).putExtra("nrofstrings", 4)).getAdapter().getCount());
    }
}
