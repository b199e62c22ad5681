/*
 * Robolectric tests of the fretboard scale screen opened from the C, E, G search list. They draw
 * the board into a bitmap and check icon colours at instrument coordinates scaled by ScreenUtil's
 * bitmap scale. They also step through the found scales with keys and check that the current scale
 * survives a save and restore of state. PreferencesTest reuses draw, iconAt, isRed and isGray.
 * draw must come before iconAt so the view is drawn and the scale is set.
 */
package be.talvinia.guitarscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import be.talvinia.guitarscales.util.ScreenUtil;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FretboardScaleActivityTest {

    /** The row of the C, E, G search opened at the given position. */
    static Intent fromList(int position) throws InterruptedException {
        // Opens the list from a real note search, so the started intent carries the same extras
        // the app builds.
        ScalesListActivity list = ScalesListActivityTest.open(NoteSearchTest.searchCEG());
        shadowOf(list.getListView()).performItemClick(position);
        // Returns the intent rather than a running screen, so each test builds its own activity
        // from it.
        return shadowOf(list).getNextStartedActivity();
    }

    static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour of the fret icon at instrument coordinates x, y, a little left of its label. */
    static int iconAt(Bitmap bitmap, int x, int y) {
        double scale = ScreenUtil.getBitmapScaleResult();
        // Multiplies the instrument coordinates by the bitmap scale and rounds them, then moves 7
        // pixels left off the label onto the icon. For example, with scale 1.5, x 96 and y 429
        // read pixel 137, 644.
        return bitmap.getPixel((int) Math.round(x * scale) - 7, (int) Math.round(y * scale));
    }

    static boolean isRed(int color) {
        // Channels run 0..255, so a high red with little green counts as the red root icon.
        return Color.red(color) > 150 && Color.green(color) < 60;
    }

    static boolean isGray(int color) {
        // Red and green must be close together and bright enough, which rules out the red root
        // icon.
        return Color.green(color) > 90 && Math.abs(Color.red(color) - Color.green(color)) < 30;
    }

    @Test
    public void drawsTheScaleAndStepsThroughTheList() throws Exception {
        Intent intent = fromList(0);
        ActivityController<FretboardScaleActivity> controller = Robolectric.buildActivity(FretboardScaleActivity.class, intent).setup();
        FretboardScaleActivity activity = controller.get();
        View view = activity.findViewById(R.id.scalefretboardview);
        Bitmap bitmap = draw(view);
        // Major Pentatonic C: C on the A string's third fret is the root, A on the low E's fifth is 5.
        assertTrue(isRed(iconAt(bitmap, 96, 429)));
        assertTrue(isGray(iconAt(bitmap, 60, 668)));
        assertEquals(View.VISIBLE, ((AdView) activity.findViewById(R.id.adView)).getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_J, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_J));
        assertEquals("Minor Pentatonic A", FretboardScaleView.currentScale.toShortString());
        bitmap = draw(view);
        // After J the list is at row 1, Minor Pentatonic A, so the A at that fret is now the root
        // and turns red.
        assertTrue(isRed(iconAt(bitmap, 60, 668)));
        // DPAD_RIGHT returns to row 0. The DPAD_LEFT below moves back to row 1, and the restored
        // screen must show row 1.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("Major Pentatonic C", FretboardScaleView.currentScale.toShortString());
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

        Bundle state = new Bundle();
        // The screen is destroyed and rebuilt from the saved bundle with the same intent. This
        // checks that the restored position wins over the intent's starting row 0.
        controller.pause().saveInstanceState(state).stop().destroy();
        Robolectric.buildActivity(FretboardScaleActivity.class, intent).setup(state);
        assertEquals("Minor Pentatonic A", FretboardScaleView.currentScale.toShortString());
    }

    @Test
    @Config(qualifiers = "w240dp-h400dp-mdpi")
    public void aNarrowScreenSamplesThePictureToTheMarksScale() throws Exception {
        FretboardScaleActivity activity = Robolectric.buildActivity(FretboardScaleActivity.class, fromList(0)).setup().get();
        FretboardView view = (FretboardView) activity.findViewById(R.id.scalefretboardview);
        draw(view);
        // Within the rounding of the whole-number target density.
        assertEquals(Math.round(296 * ScreenUtil.getBitmapScaleResult()), view.bitmapWidth, 3);
    }

    @Test
    public void settingsOpensPreferences() throws Exception {
        FretboardScaleActivity activity = Robolectric.buildActivity(FretboardScaleActivity.class, fromList(0)).setup().get();
        // Menu item id 4 starts Preferences, the same item PreferencesTest clicks.
        shadowOf(activity).clickMenuItem(4);
        assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
