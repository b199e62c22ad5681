/*
 * Shows one scale from a list passed in the launching intent on a fretboard view, with the chosen
 * tuning and instrument, and lets keys step through the list. onCreate reads the position, tuning
 * name and scale list from the intent and loads preferences. fretboardViewInit then builds the
 * instrument from preferences and pushes the current scale and tuning to the view. The same init
 * runs again whenever any shared preference changes. Every path reads position, mScales and tuning
 * through getScale before calling setScaleAndTuning. Tunings come back from TuningList through
 * onActivityResult, and the saved-instance bundle carries state across recreation.
 */
package be.talvinia.guitarscales;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import be.talvinia.guitarscales.instruments.Instrument;
import be.talvinia.guitarscales.instruments.InstrumentFactory;
import be.talvinia.guitarscales.parcel.NoteParcel;
import be.talvinia.guitarscales.parcel.ScaleParcel;
import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.Scale;
import be.talvinia.guitarscales.support.Tuning;
import be.talvinia.guitarscales.support.TuningManager;
import be.talvinia.guitarscales.util.AndroidUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Shows a {@link be.talvinia.guitarscales.support.Fretboard} with the selected {@link Scale} and {@link Tuning}.
 *
 * @see be.talvinia.guitarscales.support.Fretboard
 */
public class FretboardScaleActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * GROUP_PRO and GROUP_UNRELEASED let setVisibilityForMenu hide items as a group; both groups
     * are hidden each time the menu is built or prepared.
     */
    private static final int GROUP_PRO = 1;

    private static final int GROUP_UNRELEASED = 2;

    private static final int MENU_TEXT = 0;

    private static final int MENU_TUNING = 3;

    private static final int MENU_SETTINGS = 4;

    private FretboardScaleView fretboardView;

    /**
     * Index into mScales that is never clamped; getScale folds any value, negatives included, back
     * into the list.
     */
    private int position = 1;

    private ArrayList<ScaleParcel> mScales;

    private SharedPreferences prefs;

    private AdView mAdView;

    /**
     * Matched in onActivityResult to recognise the reply from TuningList.
     */
    private int SUB_ACTIVITY_REQUEST_CODE = 1;

    /**
     * Replaced from the intent, the saved state or the TuningList result, or by fretboardViewInit
     * when its string count does not match the instrument.
     */
    private Tuning tuning = TuningManager.STANDARD;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView. The lookup only finds the view
        // once the layout is set, so fretboardViewInit looks it up again after setContentView.
        createFretboardViewIfNull();

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The portrait lock is skipped when the device reports the Google TV feature.
        if (!this.getPackageManager().hasSystemFeature("com.google.android.tv")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Preferences must be loaded before fretboardViewInit reads them; registering here also
        // makes later changes rebuild the view.
        getPrefs();

        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String tuningname = bundle.getString("tuning");

            // getInt gives 0 when the extras lack "position", and a missing tuning name falls back
            // to standard tuning.
            position = bundle.getInt("position");
            tuning = tuningname == null ? TuningManager.STANDARD : TuningManager.getTuning(tuningname);
        } else {
            position = 0;
        }

        // getScale needs this list to be present and non-empty.
        mScales = this.getIntent().getParcelableArrayListExtra("scales");
        this.setContentView(R.layout.fretboard_scale_layout);

        Log.d(ScalesApplication.LOG_TAG, "inflating FretboardScaleView");
        final ScrollView sv = this.findViewById(R.id.ScrollView01);
        sv.setFillViewport(true);
        sv.setSmoothScrollingEnabled(true);

        // Must follow setContentView and getPrefs, because it reads prefs, looks the view up in
        // the layout and calls getScale on mScales.
        fretboardViewInit();


        // The ad view is looked up in both branches. It only loads an ad when adsRemoved is false;
        // otherwise GONE hides it so it takes no space.
        if (!ScalesTab.adsRemoved) {
            mAdView = findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the view up only while the field is null; later calls keep the existing reference.
     */
    private synchronized void createFretboardViewIfNull() {
        if (fretboardView == null) {
            fretboardView = findViewById(R.id.scalefretboardview);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Settings is in no group, so it is the only item left visible.
        menu.add(Menu.NONE, MENU_SETTINGS, 0, "Settings");
        menu.add(GROUP_UNRELEASED, MENU_TEXT, 1, "Text Fretboard");
        menu.add(GROUP_PRO, MENU_TUNING, 1, "Tuning");

        setVisibilityForMenu(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        setVisibilityForMenu(menu);
        return true;
    }


    /**
     * Both groups are hidden every time, so Settings stays the only visible item.
     */
    private void setVisibilityForMenu(final Menu menu) {
        setHideMenuGroup(menu, GROUP_UNRELEASED, true);
        setHideMenuGroup(menu, GROUP_PRO, true);
    }

    /**
     * One flag sets both the enabled and the visible state.
     */
    private void setHideMenuGroup(final Menu menu, final int group, final boolean hideGroup) {
        menu.setGroupEnabled(group, !hideGroup);
        menu.setGroupVisible(group, !hideGroup);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue = false;
        final Intent i;

        // Only the home case returns true; settings and tuning start their activity but still
        // return false.
        switch (item.getItemId()) {
            case android.R.id.home:
                // up button was pushed on ActionBar
                Intent intent = new Intent(this, ScalesTab.class);
                // CLEAR_TOP brings back an existing ScalesTab in the task and closes the
                // activities above it, so no new copy is stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                returnValue = true;
                break;
            case MENU_SETTINGS:
                Intent myIntent = new Intent(this.getBaseContext(), Preferences.class);
                this.startActivity(myIntent);
                break;
            case MENU_TUNING:
                i = new Intent(this, TuningList.class);
                // Sends the current instrument's string count along with the request.
                i.putExtra("nrofstrings", fretboardView.getInstrument().getNrOfStrings());
                startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        // DPAD_LEFT and J step position up, and DPAD_RIGHT and K step it down. The D-pad cases
        // still return false, which reports the key as unhandled, while J and K return true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                fretboardView.setScaleAndTuning(getScale(++position), tuning);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                fretboardView.setScaleAndTuning(getScale(--position), tuning);
                break;

            case KeyEvent.KEYCODE_J:
                fretboardView.setScaleAndTuning(getScale(++position), tuning);
                result = true;
                break;

            case KeyEvent.KEYCODE_K:
                fretboardView.setScaleAndTuning(getScale(--position), tuning);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    public Scale getScale(int pos) {
        // With 5 scales, pos 7 gives 7 % 5 = 2, and pos -1 gives -1 % 5 = -1, so abs makes it 1;
        // stepping down from 0 reaches index 1, not 4. An empty list makes % throw
        // ArithmeticException.
        return mScales.get(Math.abs(pos % mScales.size()));
    }

    /**
     * State is saved so when activity is restarted (like when orientation changes) we can revert to old mode
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save away the state of the FretboardScaleView so that it can be restored
        outState.putInt("position", position);
        outState.putParcelableArrayList("scales", mScales);
        // Both the name and the notes are stored, because onRestoreInstanceState rebuilds the
        // tuning from them and does not look it up by name.
        outState.putString("tuningname", tuning.getName());
        outState.putParcelableArrayList("tuning", tuning.getTuningAsParcelable());
    }

    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Restore the old state of the FretboardScaleView from the saved instance state
        Log.d(ScalesApplication.LOG_TAG, "Restoring FretboardScaleView state");
        super.onRestoreInstanceState(savedInstanceState);

        position = savedInstanceState.getInt("position");
        mScales = savedInstanceState.getParcelableArrayList("scales");

        // Rebuilt from the saved name and parceled notes, so the result does not depend on
        // TuningManager knowing the name.
        tuning = new Tuning(savedInstanceState.getString("tuningname"), getTuningNotes(savedInstanceState.getParcelableArrayList("tuning")));

        fretboardView.setScaleAndTuning(getScale(position), tuning);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(ScalesApplication.LOG_TAG, "Restoring FretboardScaleView state");
        super.onActivityResult(requestCode, resultCode, intent);

        // The result code is not checked; any reply with a non-null "tuning" list replaces the
        // tuning and redraws.
        if (requestCode == SUB_ACTIVITY_REQUEST_CODE && intent != null) {
            ArrayList<Parcelable> tun = intent.getParcelableArrayListExtra("tuning");
            if (tun != null) {
                tuning = new Tuning(intent.getStringExtra("tuningname"), getTuningNotes(tun));
                fretboardView.setScaleAndTuning(getScale(position), tuning);
            }
        }

    }


    /**
     * Turns each NoteParcel into a Note by its index and keeps the list order. An item that is not
     * a NoteParcel makes the cast throw ClassCastException.
     */
    private Note[] getTuningNotes(ArrayList<Parcelable> tun) {
        Note[] tuning = new Note[tun.size()];
        for (int x = 0; x < tuning.length; x++) {
            tuning[x] = new Note(((NoteParcel) tun.get(x)).getIndex());
        }
        return tuning;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Only forwards to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    public boolean isTablet() {
        boolean rv = false;
        try {
            // Compute screen size
            DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
            // Dividing pixels by the physical dpi on each axis gives inches, and the diagonal
            // follows. For 1080 x 1920 at 420 dpi that is 2.57 and 4.57 inches, about 5.25
            // diagonal, so false. Any throwable is logged and gives false.
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
            // Tablet devices should have a screen size of at least 6 inches
            rv = size >= 6;
        } catch (Throwable t) {
            Log.e(ScalesApplication.LOG_TAG, "Failed to compute screen size", t);
        }
        return rv;

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        fretboardView.resume();
    }

    @Override
    protected void onPause() {
        // The ad pauses before super.onPause and resumes after super.onResume; the fretboard view
        // pauses after the superclass.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        fretboardView.pause();

    }

    @SuppressLint("CommitPrefEdits")
    private void fretboardViewInit() {
        // With no instrument stored, LeftySupport defaults to false and the instrument to
        // "guitar24" before the instrument is built.
        if (prefs.getString("instrument", null) == null) {
            SharedPreferences.Editor e = prefs.edit();
            e.putBoolean("LeftySupport", false);
            e.putString("instrument", "guitar24");
            AndroidUtil.preferencesApply(e);
        }

        Log.d(ScalesApplication.LOG_TAG, "FretboardView init with instrument: " + prefs.getString("instrument", null));

        createFretboardViewIfNull();
        Instrument instrument = InstrumentFactory.create(prefs.getString("instrument", null), prefs.getBoolean("LeftySupport", false));
        fretboardView.setInstrument(instrument);
        // A tuning for another number of strings gives way to the instrument's standard tuning.
        if (instrument.getNrOfStrings() != tuning.getNumberOfStrings()) {
            // Any string count other than 4 gets the 6-string standard.
            tuning = instrument.getNrOfStrings() == 4 ? TuningManager.get4StringStandard() : TuningManager.get6StringStandard();
        }
        // The view first receives a scale here, so mScales must already be set when
        // fretboardViewInit runs.
        fretboardView.setScaleAndTuning(getScale(position), tuning);

    }

    private void getPrefs() {
        // Get the default shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefs.registerOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // A change to any key rebuilds the instrument and redraws. The null check skips this once
        // onDestroy has cleared fretboardView.
        if (fretboardView != null) {
            fretboardView.resetBitmaps();
            fretboardViewInit();
        }
    }

    @Override
    protected void onDestroy() {

        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.d(ScalesApplication.LOG_TAG, "Activity being stopped!");

        // The view is destroyed after super.onDestroy, and the cleared reference is what the null
        // check in onSharedPreferenceChanged relies on.
        fretboardView.destroy();
        fretboardView = null;
        mScales = null;
    }

}
