/*
 * Runs the plucked-string sound code against Robolectric with AudioTrack replaced by a shadow. The
 * shadow counts write calls and non-zero samples. One test plays a whole scale through
 * KarplusEngine and waits for its string thread to finish. The other drives a single GuitarString
 * on its own thread, unloads it after three writes, and checks that only the first block is loud.
 * Both tests reset the shared static counters before any sound is written.
 */
package be.talvinia.guitarscales.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import be.talvinia.guitarscales.ScalesManager;
import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.Scale;
import be.talvinia.guitarscales.support.ScalePattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KarplusEngineTest.RecordingAudioTrack.class)
public class KarplusEngineTest {

    /** Robolectric's audio track, counting the writes and the non-silent samples written as shorts. */
    @Implements(AudioTrack.class)
    public static class RecordingAudioTrack extends ShadowAudioTrack {
        /**
         * The counters are static because the shadow is created by Robolectric, not by the test.
         * They are atomic because the string thread updates them while the test thread reads them.
         */
        static final AtomicInteger loudSamples = new AtomicInteger();
        static final AtomicInteger writes = new AtomicInteger();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            writes.incrementAndGet();
            for (int i = offset; i < offset + size; i++) {
                if (data[i] != 0) {
                    loudSamples.incrementAndGet();
                }
            }
            return size;
        }
    }

    @Test
    public void playsTheScaleAndStopsItsString() throws Exception {
        ScalePattern major = null;
        // If no pattern has this exact name, `major` stays null and the scale is built without a
        // pattern.
        for (ScalePattern pattern : ScalesManager.getScalePatterns(RuntimeEnvironment.getApplication().getResources())) {
            if (pattern.getName().equals("Ionian Mode (Major)")) {
                major = pattern;
            }
        }
        // The counter is reset before the engine is built, because the test joins the engine's
        // string thread right after construction.
        RecordingAudioTrack.loudSamples.set(0);
        KarplusEngine engine = new KarplusEngine(new Scale(new Note("C"), major));
        // The join waits at most 5 s, and the next line fails if the thread is still playing then.
        engine.guitarStringThread.join(5000);
        assertFalse(engine.guitarStringThread.isAlive());
        // The string released its track, so its thread ran to the end.
        assertNull(engine.guitarString.audioTrack);
        // Each new note sounds again, so more than one block is loud.
        assertTrue(RecordingAudioTrack.loudSamples.get() > 6600);
    }

    @Test
    public void aPluckedNoteFallsSilentAfterItsDuration() throws Exception {
        GuitarString string = new GuitarString(441);
        string.setDuration(100);
        string.changeGuitarString(441);
        RecordingAudioTrack.loudSamples.set(0);
        RecordingAudioTrack.writes.set(0);
        Thread thread = new Thread(string);
        thread.start();
        // Polling until three writes have happened guarantees that at least two blocks after the
        // first were written before `unload` stops the string.
        while (RecordingAudioTrack.writes.get() < 3) {
            Thread.sleep(1);
        }
        string.unload();
        thread.join(5000);
        // 100 ms fit in the first 6600-sample block; the blocks after it are silent.
        int loud = RecordingAudioTrack.loudSamples.get();
        // Requiring loud > 0 shows the pluck actually sounded within the first block.
        assertTrue(loud > 0 && loud <= 6600);
    }
}
