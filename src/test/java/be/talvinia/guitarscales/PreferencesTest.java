/*
 * Checks that changing the instrument or the left-handed preference rebuilds both an open visual
 * search board and an open scale board. Each change goes through rebuilt, so the search view's
 * instrument is compared before and after its background rebuild finishes. The last checks confirm
 * the bass tuning reaches both the scale drawing and the search intent.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import be.talvinia.guitarscales.instruments.Instrument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesTest {

    /**
     * Makes the change while AsyncTask's serial executor is held, then waits for the visual
     * search's ResetAndInitTasks, which run in turn there. Their background step leaves the view
     * alone; it changes on the main thread.
     */
    static Instrument rebuilt(FretboardSearchView view, Runnable change) throws InterruptedException {
        Semaphore held = new Semaphore(0);
        // The first queued task blocks on a semaphore with no permits, so every task the change
        // queues waits behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(held::acquireUninterruptibly);
        change.run();
        // Read while the executor is held, so this is the instrument from before any rebuild.
        Instrument before = view.getInstrument();
        held.release();
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this latch falls only after every task
        // queued by the change has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails instead of hanging if the queued work does not finish within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The same object after the background work shows the view has not been changed off the
        // main thread.
        assertSame(before, view.getInstrument());
        // Running the posted main-thread work installs the new instrument, which is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view.getInstrument();
    }

    @Test
    public void instrumentAndLeftHandedRebuildTheOpenBoards() throws Exception {
        ScalesTab tab = FretboardSearchTest.visualSearchTab();
        FretboardSearchView searchView = (FretboardSearchView) tab.findViewById(R.id.fretboardview);
        FretboardScaleActivity scale = Robolectric.buildActivity(FretboardScaleActivity.class, FretboardScaleActivityTest.fromList(0)).setup().get();
        FretboardScaleView scaleView = (FretboardScaleView) scale.findViewById(R.id.scalefretboardview);
        // The scale board starts on the instrument named guitar6_24.
        assertEquals("guitar6_24", scaleView.getInstrument().getName());

        shadowOf(scale).clickMenuItem(4);
        Preferences preferences = Robolectric.buildActivity(Preferences.class, shadowOf(scale).getNextStartedActivity()).setup().get();
        ListPreference instrument = (ListPreference) preferences.findPreference("instrument");
        assertEquals("6-string 24-fret guitar", instrument.getEntry());
        // Switching to bass4 gives the search board four strings and renames the scale board's
        // instrument as well.
        assertEquals(4, rebuilt(searchView, () -> instrument.setValue("bass4")).getNrOfStrings());
        assertEquals("bass4", scaleView.getInstrument().getName());

        // Left-handed is applied on top of bass4, to both boards.
        assertTrue(rebuilt(searchView, () -> ((CheckBoxPreference) preferences.findPreference("LeftySupport")).setChecked(true)).isLeftHanded());
        assertTrue(scaleView.getInstrument().isLeftHanded());

        // The bass takes its own standard tuning, which left-handed reads G D A E: C major
        // pentatonic marks the second open string, D, where the guitar's tuning would give B.
        assertEquals("G D A E ", scaleView.fretboard.getTuning().toNotesString(true));
        assertTrue(FretboardScaleActivityTest.isGray(FretboardScaleActivityTest.iconAt(FretboardScaleActivityTest.draw(scaleView), 64, 35)));
        // A tap on the rebuilt board marks a note, and the search then sends the bass tuning name
        // Standard4.
        FretboardSearchTest.tap(searchView, 110, 321);
        tab.findViewById(R.id.generatescales).performClick();
        assertEquals("Standard4", shadowOf(tab).getNextStartedActivity().getStringExtra("tuning"));
    }
}
