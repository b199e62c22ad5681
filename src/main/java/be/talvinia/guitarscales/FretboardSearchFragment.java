/*
 * Lets the user tap notes on a fretboard and then search for scales that contain them. When the
 * view is created, the fragment reads the instrument and left-handed settings from the default
 * shared preferences and builds the instrument. It installs that instrument on a
 * FretboardSearchView, and taps there toggle selected frets. The scale button turns the selected
 * frets into a 12-slot note mask, which goes with the tuning id to ScalesListActivity. A tuning
 * picked in TuningList comes back through onActivityResult. Any preference change runs
 * ResetAndInitTask, which rebuilds the instrument and clears the selection.
 */
package be.talvinia.guitarscales;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import be.talvinia.guitarscales.instruments.Fret;
import be.talvinia.guitarscales.instruments.Instrument;
import be.talvinia.guitarscales.instruments.InstrumentFactory;
import be.talvinia.guitarscales.parcel.NoteParcel;
import be.talvinia.guitarscales.parcel.ScaleParcel;
import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.NoteUtil;
import be.talvinia.guitarscales.support.Tuning;
import be.talvinia.guitarscales.support.TuningManager;
import be.talvinia.guitarscales.util.AndroidUtil;
import be.talvinia.guitarscales.util.ScreenUtil;

import java.util.ArrayList;
import java.util.TreeSet;

public class FretboardSearchFragment extends Fragment implements OnSharedPreferenceChangeListener {

    private static final int MENU_TEXT = 0;
    private static final int MENU_BASS4 = 1;
    private static final int MENU_GUITAR6 = 2;
    private static final int MENU_TUNING = 3;
    private static final int MENU_CLEAR = 4;
    private static final int MENU_SETTINGS = 5;
    private static final int GROUP_PRO = 1;
    private static final int GROUP_UNRELEASED = 2;
    /**
     * Written to the saved-state bundle under "position".
     */
    private int position = 1;
    private Instrument instrument;
    /**
     * Request code shared by the TuningList launch and the check in onActivityResult.
     */
    private int SUB_ACTIVITY_REQUEST_CODE = 1; //used as constant for onActivityResult
    /**
     * Current tuning; it is sent with the search, saved in state and replaced by picked tunings or
     * by a standard tuning that matches the instrument.
     */
    private Tuning tuning = TuningManager.STANDARD;

    private MenuItem bass4, guitar6;
    private ArrayList<ScaleParcel> mScales;
    private FretboardSearchView mView;
    protected ScreenUtil screenUtil;
    private SharedPreferences prefs;
    /**
     * Static and only ever set to false in this class; passed as the left-handed flag when frets
     * are converted to notes for the search.
     */
    private static boolean leftySupport = false;

    /**
     * Arguments are an empty bundle; the fragment reads nothing from it.
     */
    public static FretboardSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        FretboardSearchFragment f = new FretboardSearchFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(ScalesApplication.LOG_TAG, "FretboardSearchFragment onCreate");
        screenUtil = new ScreenUtil(getActivity().getApplicationContext());

        super.onCreate(savedInstanceState);
        // Locks to portrait unless the device reports the TV feature.
        if (!getActivity().getPackageManager().hasSystemFeature("com.google.android.tv")) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        View v = inflater.inflate(R.layout.fretboard_search_layout, container, false);

        Button scaleButton = v.findViewById(R.id.generatescales);
        mView = v.findViewById(R.id.fretboardview);
        // The view gets the standard tuning before the instrument exists; fretboardViewInit may
        // swap it to match the string count.
        mView.setTuning(TuningManager.STANDARD);

        // Must come before fretboardViewInit, which reads prefs.
        getPrefs();

        ScrollView scrollView = v.findViewById(R.id.ScrollView01);
        scrollView.setFillViewport(true);
        scrollView.setMinimumWidth(240);


        fretboardViewInit();
        mView.setOnTouchListener(myListener);


        scaleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickFromScaleButton();
            }
        });
        return v;
    }

    private void onClickFromScaleButton() {

        TreeSet<Fret> frets = mView.getFretList();
        // An empty selection only shows a toast and starts no activity.
        if (frets.size() < 1) {
            Toast.makeText(getActivity().getApplicationContext(), "Please select at least 1 note", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(this.getActivity().getApplicationContext(), ScalesListActivity.class);
            i.putExtra("checkedNotes", getCheckedNotes(frets));
            i.putExtra("tuning", tuning.getId());
            startActivity(i);
        }

        return;
    }

    private boolean[] getCheckedNotes(TreeSet<Fret> frets) {
        // One slot per note index, so frets that give the same note on different strings set the
        // same slot, and the array records only which notes occur.
        boolean[] result = new boolean[12];
        Note n;
        for (Fret f : frets) {
            n = NoteUtil.getNoteForFret(f, tuning, leftySupport);
            result[n.getIndex()] = true;
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // The menu check guards against a null menu.
            menu.setGroupVisible(R.id.main_menu_notesselect_group, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                Intent intent = new Intent(getActivity(), ScalesTab.class);
                // CLEAR_TOP returns to an existing ScalesTab instance instead of stacking a new
                // one on top of this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            // Opens TuningList with the string count so that it can offer matching tunings; the
            // chosen tuning comes back in onActivityResult.
            case MENU_TUNING: {
                Intent i = new Intent(getActivity(), TuningList.class);
                i.putExtra("nrofstrings", mView.getInstrument().getNrOfStrings());
                startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);
                handled = false;
                break;
            }
            case R.id.menu_clear_notes: {
                // Empties the selection and redraws the overlay.
                mView.clearFretList();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Save values to Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(ScalesApplication.LOG_TAG, "Saving FretboardSearchFragment...");

        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        // Frets are stored as FretParcel objects, and the tuning is stored as its name plus its
        // notes as parcelables.
        outState.putParcelableArrayList("frets", mView.getParcelableFrets());
        outState.putString("tuningname", tuning.getName());
        outState.putParcelableArrayList("tuning", tuning.getTuningAsParcelable());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SUB_ACTIVITY_REQUEST_CODE && data != null) {
            // Any result with data under this code rebuilds the tuning from the "tuningname" and
            // "tuning" extras; the result code is not checked.
            tuning = new Tuning(data.getStringExtra("tuningname"), getTuningNotes(data.getParcelableArrayListExtra("tuning")));
            mView.setTuning(tuning);

        }
    }

    private Note[] getTuningNotes(ArrayList<Parcelable> parcels){
        Note[] notes = new Note[parcels.size()];
        for(int j =0; j<notes.length; j++){
            // Each parcel must be a NoteParcel; only its note index is kept.
            notes[j] = new Note(((NoteParcel) parcels.get(j)).getIndex());
        }
        return notes;
    }

    private OnTouchListener myListener = new OnTouchListener() {

        float currentX, currentY;
        Fret result;

        public boolean onTouch(View v, MotionEvent event) {

            // Only the initial press counts, and only once an instrument is set, so a drag or
            // release never toggles a fret.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mView.getInstrument() != null) {
                currentX = event.getX();
                currentY = event.getY();
                // Touch coordinates are turned back into unscaled bitmap pixels with the current
                // bitmap scale, then the instrument maps them to a fret. A null result means no
                // fret was hit and nothing changes.
                result = mView.getInstrument().getFretForCoordinates(screenUtil.getUnscaledPixel(currentX, ScreenUtil.getBitmapScaleResult()), screenUtil.getUnscaledPixel(currentY, ScreenUtil.getBitmapScaleResult()), 30.0F);
                if (result != null) {
                    mView.addFret(result);
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

    private void getPrefs() {
        // Get the xml/preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
        // Registering here means that every later preference change re-runs ResetAndInitTask until
        // onDestroy unregisters it.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Runs on any key, not only the instrument or left-handed keys.
        new ResetAndInitTask().execute();
    }

    @SuppressLint("CommitPrefEdits")
    private void fretboardViewInit() {

        // On first use, defaults are written: "guitar24" and no left-handed support.
        if (prefs.getString("instrument", null) == null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("LeftySupport", false);
            editor.putString("instrument", "guitar24");
            AndroidUtil.preferencesApply(editor);
        }
        Log.d(ScalesApplication.LOG_TAG, "FretboardView init with instrument: " + prefs.getString("instrument", null));
        // The instrument is rebuilt from the two preferences each time, so changing either of them
        // takes effect here.
        instrument = InstrumentFactory.create(prefs.getString("instrument", null), prefs.getBoolean("LeftySupport", false));
        mView.setInstrument(instrument);
        // The old selection is dropped because its frets belong to the previous instrument layout.
        mView.clearFretList();
        // A tuning for another number of strings gives way to the instrument's standard tuning.
        if (instrument.getNrOfStrings() != tuning.getNumberOfStrings()) {
            // Example: going from a six-string guitar to a four-string instrument gives 4 != 6, so
            // the 4-string standard tuning replaces the old one. Any count other than 4 falls back
            // to the 6-string standard.
            tuning = instrument.getNrOfStrings() == 4 ? TuningManager.get4StringStandard() : TuningManager.get6StringStandard();
            mView.setTuning(tuning);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(ScalesApplication.LOG_TAG, "Activity being stopped!");
        // Unregistering stops further reset tasks; mView is set to null afterwards so that a task
        // already queued sees it and does nothing.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        mView.destroy();
        mView = null;
        mScales = null;
    }

    /**
     * Runs the reset on the UI thread once the background step is done, so it must tolerate the
     * fragment having been destroyed in the meantime.
     */
    private class ResetAndInitTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            // The background step only renames its thread and asks for garbage collection before
            // the bitmaps are rebuilt on the UI thread.
            Thread.currentThread().setName(getClass().getName());
            System.gc();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Skips the reset when onDestroy has already cleared mView.
            if (mView != null) {
                mView.resetBitmaps();
                fretboardViewInit();
            }
        }
    }
}
