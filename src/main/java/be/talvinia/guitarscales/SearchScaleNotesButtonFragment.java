/*
 * Lets the user pick any of the twelve pitch classes on toggle buttons and then opens
 * ScalesListActivity for the picked set. Button state moves through one twelve-slot boolean array
 * ordered C, C#, D up to B. getCheckedNotes builds that array, setCheckedNotes applies it,
 * onSaveInstanceState stores it, the clear menu item resets it and the launch intent carries it.
 * On launch, readNotesFromScreen also turns the checked buttons into Note objects in the static
 * inputNotes list. Keyboard input reaches the buttons only through myOnKeyDown, which overrides
 * nothing and so must be called from outside.
 */
package be.talvinia.guitarscales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import be.talvinia.guitarscales.support.Note;

import java.util.ArrayList;
import java.util.List;

public class SearchScaleNotesButtonFragment extends Fragment {

    public static String LOG_TAG = "GuitarScales";
    private ToggleButton mA;
    private ToggleButton mAs;
    private ToggleButton mB;
    private ToggleButton mC;
    private ToggleButton mCs;
    private ToggleButton mD;
    private ToggleButton mDs;
    private ToggleButton mE;
    private ToggleButton mF;
    private ToggleButton mFs;
    private ToggleButton mG;
    private ToggleButton mGs;
    private Button mCheckScalesButton;
    /**
     * Rebuilt on every launch attempt and left empty when nothing is checked; being static and
     * public, it can be read by class name without a fragment instance.
     */
    public static List<Note> inputNotes;

    private static final int MENU_CLEAR = 0;
    private static final int MENU_SWITCH = 1;
    private static final int MENU_SETTINGS = 2;

    /**
     * Twelve false values in the same C-to-B order as getCheckedNotes, passed to setCheckedNotes
     * to uncheck every button.
     */
    private static final boolean[] clearAllNotes =
            new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false};

    /**
     * Attaches an empty argument Bundle; nothing here reads arguments, so state comes only from
     * the buttons or the saved instance state.
     */
    public static SearchScaleNotesButtonFragment newInstance() {
        Bundle args = new Bundle();
        SearchScaleNotesButtonFragment fragment = new SearchScaleNotesButtonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework does not route onCreateOptionsMenu or onOptionsItemSelected
        // to this fragment, so the clear-notes item would not reach it.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notesselect, container, false);

        mC = view.findViewById(R.id.c);
        mCs = view.findViewById(R.id.csharp);
        mD = view.findViewById(R.id.d);
        mDs = view.findViewById(R.id.dsharp);
        mE = view.findViewById(R.id.e);
        mF = view.findViewById(R.id.f);
        mFs = view.findViewById(R.id.fsharp);
        mG = view.findViewById(R.id.g);
        mGs = view.findViewById(R.id.gsharp);
        mA = view.findViewById(R.id.a);
        mAs = view.findViewById(R.id.asharp);
        mB = view.findViewById(R.id.b);

        mCheckScalesButton = view.findViewById(R.id.generatescales);
        mCheckScalesButton.requestFocus();

        mCheckScalesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickFromScaleButton();
            }
        });

        // Restored only after all twelve buttons are bound, since setCheckedNotes writes straight
        // into them; on a fresh start the buttons keep the layout's defaults.
        if (savedInstanceState != null) {
            setCheckedNotes(savedInstanceState.getBooleanArray("checkedNotes"));
        }

        return view;
    }


    /**
     * Index i maps to the i-th semitone above C (index 6 is F#), so the array must come from
     * getCheckedNotes or follow the same order.
     */
    private void setCheckedNotes(boolean[] checkedNotes) {

        final int nrOfNotes = 12;
        assert checkedNotes.length == nrOfNotes;

        mC.setChecked(checkedNotes[0]);
        mCs.setChecked(checkedNotes[1]);
        mD.setChecked(checkedNotes[2]);
        mDs.setChecked(checkedNotes[3]);
        mE.setChecked(checkedNotes[4]);
        mF.setChecked(checkedNotes[5]);
        mFs.setChecked(checkedNotes[6]);
        mG.setChecked(checkedNotes[7]);
        mGs.setChecked(checkedNotes[8]);
        mA.setChecked(checkedNotes[9]);
        mAs.setChecked(checkedNotes[10]);
        mB.setChecked(checkedNotes[11]);

    }

    private boolean[] getCheckedNotes() {

        return new boolean[]{
                mC.isChecked(),
                mCs.isChecked(),
                mD.isChecked(),
                mDs.isChecked(),
                mE.isChecked(),
                mF.isChecked(),
                mFs.isChecked(),
                mG.isChecked(),
                mGs.isChecked(),
                mA.isChecked(),
                mAs.isChecked(),
                mB.isChecked()
        };
    }

    /**
     * Shared by the launch button and the S and Enter keys. The intent carries the raw twelve-slot
     * array under "checkedNotes", the same key used for saved state, while inputNotes holds the
     * Note form; with no note checked only a short toast is shown and nothing starts.
     */
    private void onClickFromScaleButton() {
        inputNotes = readNotesFromScreen();
        if (!(inputNotes.size() < 1)) {
            Intent intent = new Intent(getActivity().getApplicationContext(), ScalesListActivity.class);
            intent.putExtra("checkedNotes", getCheckedNotes());
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Please select at least 1 note", Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    /**
     * Scans in chromatic order from C, so checking G and then C yields [C, G], whatever the order
     * of pressing.
     */
    private List<Note> readNotesFromScreen() {
        List<Note> inputnotes = new ArrayList<>();
        if (mC.isChecked()) {
            inputnotes.add(new Note("C"));
        }
        if (mCs.isChecked()) {
            inputnotes.add(new Note("C#"));
        }
        if (mD.isChecked()) {
            inputnotes.add(new Note("D"));
        }
        if (mDs.isChecked()) {
            inputnotes.add(new Note("D#"));
        }
        if (mE.isChecked()) {
            inputnotes.add(new Note("E"));
        }
        if (mF.isChecked()) {
            inputnotes.add(new Note("F"));
        }
        if (mFs.isChecked()) {
            inputnotes.add(new Note("F#"));
        }
        if (mG.isChecked()) {
            inputnotes.add(new Note("G"));
        }
        if (mGs.isChecked()) {
            inputnotes.add(new Note("G#"));
        }
        if (mA.isChecked()) {
            inputnotes.add(new Note("A"));
        }
        if (mAs.isChecked()) {
            inputnotes.add(new Note("A#"));
        }
        if (mB.isChecked()) {
            inputnotes.add(new Note("B"));
        }
        return inputnotes;
    }

    /**
     * Letter keys edit the toggles through keyChecker, with Shift choosing the sharp; E and B have
     * no sharp button, so they are only set checked, not toggled. Returns false for unmapped keys
     * so the caller can pass them on.
     */
    public boolean myOnKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_C:
                keyChecker(mC, mCs, event);
                break;
            case KeyEvent.KEYCODE_D:
                keyChecker(mD, mDs, event);
                break;
            case KeyEvent.KEYCODE_E:
                mE.setChecked(true);
                break;
            case KeyEvent.KEYCODE_F:
                keyChecker(mF, mFs, event);
                break;
            case KeyEvent.KEYCODE_G:
                keyChecker(mG, mGs, event);
                break;
            case KeyEvent.KEYCODE_A:
                keyChecker(mA, mAs, event);
                break;
            case KeyEvent.KEYCODE_B:
                mB.setChecked(true);
                break;
            case KeyEvent.KEYCODE_S:
                onClickFromScaleButton();
                break;
            case KeyEvent.KEYCODE_ENTER:
                onClickFromScaleButton();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * Flips one button per call: with Shift held, C toggles C#; without it, C toggles C.
     */
    private void keyChecker(ToggleButton box, ToggleButton boxsharp, KeyEvent event) {
        if (event.isShiftPressed()) {
            boxsharp.setChecked(!boxsharp.isChecked());
        } else {
            box.setChecked(!box.isChecked());
        }

    }

    private void onClearNotes() {
        setCheckedNotes(clearAllNotes);
    }

    @Override
    @SuppressWarnings("UnusedParameters")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nothing is inflated here; the method only makes visible a group that the passed-in menu
        // already holds.
        if (menu != null) {
            menu.setGroupVisible(R.id.main_menu_notesselect_group, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Unchecks all buttons but leaves inputNotes as it was until the next launch.
            case R.id.menu_clear_notes:
                onClearNotes();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreateView reads back, so checked notes survive recreation
        // such as rotation.
        outState.putBooleanArray("checkedNotes", getCheckedNotes());
    }


}
