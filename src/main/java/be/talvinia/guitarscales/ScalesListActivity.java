/*
 * Lists the scales that contain a set of checked notes and opens the fretboard view for the scale
 * that is tapped. onCreate reads the checked notes and the tuning from the intent. A worker thread
 * then loads scale patterns through ScalesManager, resolves them against the notes in fillStrings,
 * sorts them and builds one RowHolder per scale. The UI part is posted through mHandler: it sets a
 * ScaleResultAdapter over those rows and shows the empty view when nothing matched. The static
 * mScales list is shared with getScale and onListItemClick, and the window progress bar advances
 * in fixed steps up to 10000 as each stage finishes.
 */
package be.talvinia.guitarscales;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import be.talvinia.guitarscales.parcel.ScaleParcel;
import be.talvinia.guitarscales.support.Core;
import be.talvinia.guitarscales.support.CoreImpl;
import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.NoteUtil;
import be.talvinia.guitarscales.support.Scale;
import be.talvinia.guitarscales.support.ScaleFormatException;
import be.talvinia.guitarscales.support.ScalePattern;
import be.talvinia.guitarscales.support.ScaleSet;
import be.talvinia.guitarscales.support.TuningManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScalesListActivity extends ListActivity {

	/**
	 * One row of display strings per entry of mScales, in the same sorted order, so an adapter
	 * position is also an index into mScales.
	 */
	private List<RowHolder> mRowHolder;
	/**
	 * Twelve flags for the chromatic notes, index 0 = C up to 11 = B, as booleanNotesToList reads
	 * them; it is also saved and restored with the instance state.
	 */
	public boolean[] notes;
	private String tuningId;
	private List<ScalePattern> mScalePatterns = new ArrayList<ScalePattern>();
	/**
	 * Created while the activity object is built on the main thread, so runnables posted from the
	 * worker thread run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Static so that getScale can hand out scales without an activity instance; each run of
	 * fillStrings replaces it.
	 */
	public static List<Scale> mScales;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setProgressBarVisibility(true);
		setProgressBarIndeterminate(true);
		setProgressBarIndeterminateVisibility(true);
		
		requestWindowFeature(Window.FEATURE_PROGRESS);		
		
		// Get information out of the Bundle (if any)
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			notes = bundle.getBooleanArray("checkedNotes");
			String tuningString = bundle.getString("tuning");
			
			// A missing tuning falls back to standard tuning. Otherwise the string is looked up
			// and only its id is kept, to pass on to the fretboard screen.
			if (tuningString == null) {
				tuningId = TuningManager.STANDARD.getId();
			} else {
				tuningId = TuningManager.getTuning(tuningString).getId();  
			}
		}	
		
		setContentView(R.layout.scaleslist);
		TextView empty = findViewById(R.id.empty);
		// The empty-list message starts hidden and is shown only after the worker finds no scales.
		empty.setVisibility(View.GONE);
		
		// Load the scales and resolve them in the background, then show the result on the UI thread.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// On either exception this assignment and the 2222 progress step are skipped.
					// mScalePatterns then keeps its earlier value, an empty list on the first run,
					// and resolving goes on with no patterns.
					mScalePatterns = ScalesManager.getScalePatterns(getResources());		        
		        	postProgress(2222);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ScaleFormatException e) {
					Log.e(ScalesApplication.LOG_TAG, "file read error", e);
				}

				// Runs on the worker thread and fills mScales and mRowHolder before the posted UI
				// runnable below reads them.
				fillStrings();
				postProgress(6666);
				// The adapter and the views may only be touched on the UI thread, so this part is
				// posted to mHandler.
				mHandler.post(new Runnable() {
					public void run() {
						if (mScales.size() == 0) {
							TextView empty = findViewById(R.id.empty);
							empty.setVisibility(View.VISIBLE);
						}
						
						// Set the List Adapter to contain scales that should be visible to the user.
						setListAdapter(new ScaleResultAdapter(getApplicationContext()));					
						postProgress(7777);
													
						getListView().setTextFilterEnabled(true);
						postProgress(10000);
					}
				});				
			}
		});
		t.start();
	}
	
	/**
	 * Posts the value to the UI thread, since most calls come from the worker. The window progress
	 * bar counts 10000 as complete.
	 */
	private void postProgress(final int progress) {
		mHandler.post(new Runnable() {
			public void run() {
				setProgress(progress);
			}
		});
	}
	
	/**
	 * Maps the twelve flags to Note objects in chromatic order from C, using sharps. For example,
	 * flags set at 0, 4 and 7 give [C, E, G]. The array must have at least 12 entries.
	 */
	private List<Note> booleanNotesToList(boolean[] booleanNotes) {
		List<Note> inputnotes = new ArrayList<Note>();
		if (booleanNotes[0])
			inputnotes.add(new Note("C"));

		if (booleanNotes[1])
			inputnotes.add(new Note("C#"));

		if (booleanNotes[2])
			inputnotes.add(new Note("D"));

		if (booleanNotes[3])
			inputnotes.add(new Note("D#"));

		if (booleanNotes[4])
			inputnotes.add(new Note("E"));

		if (booleanNotes[5])
			inputnotes.add(new Note("F"));

		if (booleanNotes[6])
			inputnotes.add(new Note("F#"));

		if (booleanNotes[7])
			inputnotes.add(new Note("G"));

		if (booleanNotes[8])
			inputnotes.add(new Note("G#"));

		if (booleanNotes[9])
			inputnotes.add(new Note("A"));

		if (booleanNotes[10])
			inputnotes.add(new Note("A#"));

		if (booleanNotes[11])
			inputnotes.add(new Note("B"));
		
		return inputnotes;
	}
	
	/**
	 * Resolves the input notes against the loaded patterns via CoreImpl. It then sorts the result
	 * by note count and short name with ScalesComparator, and builds the display rows in that
	 * order.
	 */
	private void fillStrings() {
		// We need a core to get a Scale Set.
		Core algo = new CoreImpl();

		// Convert boolean[] notes to List<Note>
		List<Note> inputNotes = booleanNotesToList(notes);
		Log.i(ScalesApplication.LOG_TAG, "Input Notes: " + inputNotes);		
		Log.i(ScalesApplication.LOG_TAG, mScalePatterns.size() + " Input Scales loaded.");

		ScaleSet scalesSet = algo.resolve(inputNotes, mScalePatterns);
		postProgress(3333);
		mScales = scalesSet.getScalesAsList();
		postProgress(4444);
		mRowHolder = new ArrayList<RowHolder>();
		// Sorting comes before the rows are built so that row order, list position and mScales
		// index all agree.
		Collections.sort(mScales, new ScalesComparator());
		postProgress(5555);
		
		// RowHolder is used as an easy way to map each Scale object to one/more string(s)
		/**
		 * Convert a sorted list of scale arrays to a sorted list of strings. <br>
		 * [Scale1][Scale2][Scale3]... <br>
		 * will be converted to <br>
		 * [s#1][s#2][s#3]...
		 */
		int count =0, size = mScales.size();
		for (Scale scale : mScales) {
			mRowHolder.add(new RowHolder(scale.toShortString(), NoteUtil.toString(scale.getScaleNotes())));
			// Spreads progress from 5555 toward 6666 in integer steps. For 3 scales, 1111/3 = 370,
			// giving 5555, 5925 and 6295. With no scales the loop body never runs, so the division
			// is never reached.
			postProgress(5555+1111/size*(count++));
		}
	}

	/**
	 * Wraps any int into an index: with 12 scales, 14 gives 2 and -1 gives 1. mScales must be
	 * non-empty, because a modulo by zero throws.
	 */
	public static Scale getScale(int selected) {
		return mScales.get(Math.abs(selected%mScales.size()));
	}
	
	/**
	 * A row view built in code on the application context, with the scale name in 20-size text
	 * above its notes in 10-size text.
	 */
	private class ScaleResultView extends LinearLayout {

		private LinearLayout mLinear;
		private TextView mScaleName;
		private TextView mNotes;
		private final int pos;
		private Context appContext;
		private LinearLayout mRow;
		private ImageView mIcon;

		public ScaleResultView(Context context, String nameOfScale, String words, int value) {
			super(context.getApplicationContext());
			appContext = context.getApplicationContext();

			pos = value;
			setOrientation(LinearLayout.HORIZONTAL);
			mRow = new LinearLayout(appContext);
			mRow.setOrientation(LinearLayout.HORIZONTAL);

			mLinear = new LinearLayout(appContext);
			mLinear.setOrientation(LinearLayout.VERTICAL);
			mLinear.setWeightSum(1);

			mScaleName = new TextView(appContext);
			mScaleName.setTextSize(20);
			mScaleName.setText(nameOfScale);
			mLinear.addView(mScaleName, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mNotes = new TextView(appContext);
			mNotes.setText(words);
			mNotes.setTextSize(10);
			mNotes.setPadding(0, 0, 0, 6);
			mLinear.addView(mNotes, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			mRow.addView(mLinear);
			
			addView(mRow, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		
		public void setTitle(String title) {
			mScaleName.setText(title);
		}

		public void setDialogue(String words) {
			mNotes.setText(words);
		}
	}

	/**
	 * This Adapter is used to convert RowHolder-Strings to Views.
	 */
	private class ScaleResultAdapter extends BaseAdapter {
		private Context mContext;

		public ScaleResultAdapter(Context context) {
			mContext = context.getApplicationContext();
		}
		
		public ScaleResultAdapter() {
		}

		public int getCount() {
			return mRowHolder.size();
		}

		/**
		 * Returns the position itself; rows are reached through mRowHolder instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row is reused by swapping its two texts rather than building new views.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ScaleResultView sv;
			if (convertView == null) {
				sv = new ScaleResultView(mContext, mRowHolder.get(position).scaleName,
						mRowHolder.get(position).scaleNotes, position);
			} else {
				sv = (ScaleResultView) convertView;
				sv.setTitle(mRowHolder.get(position).scaleName);
				sv.setDialogue(mRowHolder.get(position).scaleNotes);
			}

			return sv;
		}
	}

	/**
	 * Precomputed name and note text for one scale, so getView does no formatting.
	 */
	private class RowHolder {
		public String scaleName;
		public String scaleNotes;

		public RowHolder(String scaleName, String scaleNotes) {
			this.scaleName = scaleName;
			this.scaleNotes = scaleNotes;
		}
	}

	/**
	 * position indexes the sorted mScales directly. Every scale is parcelled, so the fretboard
	 * screen receives the full list and opens at the tapped one.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent fretBoardScaleIntent = new Intent(getApplicationContext(), FretboardScaleActivity.class);
		
		fretBoardScaleIntent.putExtra("position", position);
		fretBoardScaleIntent.putExtra("tuning", tuningId);

		// Wrap each Scale in a ScaleParcel to be able to send the scales across activities
		ArrayList<ScaleParcel> scaleParcels = new ArrayList<ScaleParcel>();
		for (Scale scale : mScales) {
			scaleParcels.add(new ScaleParcel(scale));
		}

		fretBoardScaleIntent.putParcelableArrayListExtra("scales",scaleParcels);
		startActivity(fretBoardScaleIntent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc = false;
		switch (item.getItemId()) {
		// CLEAR_TOP brings back an existing ScalesTab and finishes the activities above it,
		// instead of stacking a new one.
		case android.R.id.home:
			// Go to the main activity
            Intent intent = new Intent(this, ScalesTab.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            rc = true;
            break;
		default:
			rc = super.onOptionsItemSelected(item);
			break;
		}
		return rc;
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the note flags are kept; onRestoreInstanceState reads them back under the same key.
        outState.putBooleanArray("checkedNotes", notes);
    }
    
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		notes = savedInstanceState.getBooleanArray("checkedNotes");
	}
}
