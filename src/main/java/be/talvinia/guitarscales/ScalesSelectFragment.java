/*
 * On the Select tab, the user picks a scale name and a root note from two spinners, and the button
 * opens FretboardScaleActivity with that one scale. setScalesAndPatterns fills a sorted name list
 * and a name-to-pattern map from ScalesManager's cache. onPause drops both, and onResume and the
 * click handler rebuild them when they are null. The click handler turns the two spinner positions
 * into a single ScaleParcel of root note plus pattern and sends it at position 0.
 */
package be.talvinia.guitarscales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import be.talvinia.guitarscales.parcel.ScaleParcel;
import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.NoteUtil;
import be.talvinia.guitarscales.support.ScaleFormatException;
import be.talvinia.guitarscales.support.ScalePattern;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * Fragment to specify the scale for fretboard navigation. 
 */
public class ScalesSelectFragment extends Fragment {

	private static final int MENU_SETTINGS = Menu.FIRST;
	@SuppressWarnings("unused")
	private int mPage;
	/**
	 * Keyed by pattern name, so lookups work even though the name list is sorted separately from
	 * the pattern list.
	 */
	private TreeMap<String, ScalePattern> sortedMap = null;
	private ArrayList<String> scales;
	/**
	 * Reused on each click: cleared and refilled with a single parcel.
	 */
	private ArrayList<ScaleParcel> mScales = new ArrayList<ScaleParcel>();

    /**
     * Returns a new instance of this fragment.
     */ 
    public static ScalesSelectFragment newInstance() {
        Bundle args = new Bundle(); 
        ScalesSelectFragment fragment = new ScalesSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    }
    
	/** Create the File menus. */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		// Shows the notes-select group from the shared main menu.
		menu.setGroupVisible(R.id.main_menu_notesselect_group, true);		
	}   

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {

    	View view = inflater.inflate(R.layout.scalesselect, container, false);
    	// Rebuild the options menu
    	getActivity().supportInvalidateOptionsMenu();	
    	
		// Fill the sorted maps of scales and patterns
		setScalesAndPatterns();

		// PopulateSpinner
		 final Spinner s1 = view.findViewById(R.id.spinner1);
		 // Spinner 1 is backed by the sorted names, so its selected position indexes scales
		 // directly.
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, scales);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 	
		 s1.setAdapter(adapter);
		
		 final Spinner s2 = view.findViewById(R.id.spinner2);
		 // Spinner 2 is backed by NoteUtil.allNotesString, the same array used to build the root
		 // Note on click.
		 ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(view.getContext(),android.R.layout.simple_spinner_item, NoteUtil.allNotesString);
		 adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		 s2.setAdapter(adapter2);
		  
		 final Button go = view.findViewById(R.id.Button01);
		 go.requestFocus();
		 go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The positions are read at click time, not when the spinners change.
				onClickFromScaleButton(s1.getSelectedItemPosition(), s2.getSelectedItemPosition());				
			}
		 });		 
		 
		 return view;
    }
    
	private void setScalesAndPatterns() {
		// Load Scales, Scale Names, Scale positions
		try {
			// Rebuilt only when either field has been cleared, for example by onPause.
			if (sortedMap == null || scales == null) {
				// This is ScalesManager's own name list, so the sort below reorders the shared
				// list in place. Afterwards, name i no longer has to match pattern i.
				scales = ScalesManager.getScaleStrings(getResources());
				Collections.sort(scales);			
				sortedMap = new TreeMap<String,ScalePattern>();			
				ArrayList<ScalePattern> scalePatterns = ScalesManager.getScalePatterns(getResources());
				assert(scales.size() == scalePatterns.size());
				
				// i only walks every pattern. The map is keyed by each pattern's own name, so the
				// reordering from the sort does not matter.
				for (int i=0; i < scales.size(); i++) {
					ScalePattern currentPattern = scalePatterns.get(i);
					sortedMap.put(currentPattern.getName(), currentPattern);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ScaleFormatException e) {
			e.printStackTrace();
		}			
	}  
	
	private void onClickFromScaleButton(int selected, int selectedNote) {
		// make sure we start from a set scales-and-patterns object.
		setScalesAndPatterns();
		
		Intent i = new Intent(getActivity(), FretboardScaleActivity.class);
		// Only one scale is sent, so the fretboard opens at index 0.
		i.putExtra("position", 0);
		mScales.clear();
		Log.d(ScalesApplication.LOG_TAG, "onCLickFromScaleButton: " + sortedMap + " " + mScales + " " + scales);
		// selected indexes the sorted names, and that name finds its pattern in sortedMap.
		// selectedNote picks the root note from the same array that backs spinner 2.
		mScales.add(new ScaleParcel(new Note(NoteUtil.allNotesString[selectedNote]), 
									sortedMap.get(scales.get(selected))));
	    i.putParcelableArrayListExtra("scales", mScales);
		Log.d(ScalesApplication.LOG_TAG, "Selected note, position,scale: " + selectedNote + "," 
				+ selected + "," + mScales.toString());		
		startActivity(i);
	}
	
	/** Release the loaded scales to free memory. */
	@Override
	public void onPause() {
	      super.onPause();

	      // Cleared here and rebuilt in onResume. The patterns stay cached in ScalesManager while
	      // its list is non-empty, so rebuilding does not read the resource again.
	      scales = null;
	      sortedMap = null;
	}

	/**
	 * Reload the scales released in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		setScalesAndPatterns();
	}
}
