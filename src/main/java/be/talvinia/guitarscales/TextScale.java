/*
 * Shows one found scale as a monospaced text fretboard in standard tuning, with its name above.
 * The scale is looked up by list position in ScalesListActivity, first from the "position" extra
 * and then from key presses. The menu hands the same position and all found scales, wrapped as
 * ScaleParcel objects, to FretboardScaleActivity and closes this screen.
 */
package be.talvinia.guitarscales;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import be.talvinia.guitarscales.parcel.ScaleParcel;
import be.talvinia.guitarscales.support.Fretboard;
import be.talvinia.guitarscales.support.Scale;
import be.talvinia.guitarscales.support.TuningManager;

import java.util.ArrayList;

public class TextScale extends Activity {

    private static final int MENU_GRAPHICS = 1;
    private Scale currentScale;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.textscale);

        final Bundle extras = getIntent().getExtras();
        // Read without a null check, so the starting intent must carry extras; a missing
        // "position" key gives 0.
        position = extras.getInt("position");

        setPositionAndScale(position);

    }

    /**
     * Called again for every navigation key; it replaces the contents of both text views in place
     * instead of starting a new activity.
     */
    private void setPositionAndScale(int position) {
        currentScale = ScalesListActivity.getScale(position);
        // remember the shown scale so key navigation moves on from it
        this.position = position;
        final TextView text = findViewById(R.id.fretboard);
        Fretboard fretboard = new Fretboard(TuningManager.STANDARD, currentScale);
        // Horizontal scrolling with a monospaced face keeps each text row on one line with its
        // characters in aligned columns.
        text.setHorizontallyScrolling(true);
        text.setTypeface(Typeface.MONOSPACE);
        text.setText(fretboard.toString());

        TextView scaleName = findViewById(R.id.scalename);
        scaleName.setText(currentScale.toString());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_GRAPHICS, 0, "Graphics Fretboard");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case MENU_GRAPHICS:
                final Intent intent = new Intent(getApplicationContext(), FretboardScaleActivity.class);
                intent.putExtra("position", position);
                // FretboardScaleActivity steps through the found scales, sent as ScaleParcels.
                ArrayList<ScaleParcel> scaleParcels = new ArrayList<ScaleParcel>();
                // The position sent alongside indexes this same list, so both describe
                // ScalesListActivity.mScales as it stands at this moment.
                for (Scale scale : ScalesListActivity.mScales) {
                    scaleParcels.add(new ScaleParcel(scale));
                }
                intent.putParcelableArrayListExtra("scales", scaleParcels);
                startActivity(intent);
                // and never come back
                finish();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            // Up and K step back one scale, Down and J step forward one; the new index goes
            // straight to ScalesListActivity.getScale.
            case KeyEvent.KEYCODE_DPAD_UP:
                setPositionAndScale(position - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                setPositionAndScale(position + 1);
                break;
            case KeyEvent.KEYCODE_J:
                setPositionAndScale(position + 1);
                break;
            case KeyEvent.KEYCODE_K:
                setPositionAndScale(position - 1);
                break;

            default:
                // Other keys fall to Activity's default handling, so Back still works.
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
