/*
 * Lists the tunings that TuningManager has for a given string count and returns the picked one to
 * the caller as an activity result. The string count arrives as the "nrofstrings" extra and is
 * kept across recreation through saved state. A worker thread fills mTunings and the parallel
 * mRowHolder rows, then posts to mHandler so the adapter is set on the UI thread. A click reads
 * the tuning at the same index of mTunings, so row order must match between the two lists.
 */
package be.talvinia.guitarscales;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import be.talvinia.guitarscales.support.Tuning;
import be.talvinia.guitarscales.support.TuningManager;

import java.util.ArrayList;
import java.util.List;

public class TuningList extends ListActivity {

    /**
     * One row per tuning, same index as mTunings; filled by the worker thread before the adapter
     * exists.
     */
    private List<RowHolder> mRowHolder = new ArrayList<>();
    private List<Tuning> mTunings = new ArrayList<>();
    /**
     * Constructed with the activity on the main thread, so Runnables posted to it run on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays 0 when the intent has no extras and no saved state restores it.
     */
    public int nrOfStrings;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setProgressBarVisibility(true);
        setProgressBarIndeterminate(true);
        setProgressBarIndeterminateVisibility(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nrOfStrings = extras.getInt("nrofstrings");
        }

        setContentView(R.layout.scaleslist);

        final TextView empty = findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        empty.setText("No Tunings found.");

        // The TuningManager lookup and row building stay off the UI thread; the view is touched
        // again only in the posted Runnable, after both are done.
        new Thread(new Runnable() {
            public void run() {
                mTunings = TuningManager.getStringTunings(nrOfStrings);

                //populate rows
                fillRowsWithNamesAndNotes();

                //work done, marshal results back to the GUI for display
                mHandler.post(new Runnable() {
                    public void run() {
                        if (mTunings.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                        }
                        // Set only after the rows exist, since getCount reports the size of
                        // mRowHolder.
                        setListAdapter(new ScaleResultAdapter(getApplicationContext()));
                        getListView().setTextFilterEnabled(true);
                    }
                });

            }
        }).start();
    }

    private void fillRowsWithNamesAndNotes() {
        for (Tuning tuning : mTunings) {
            mRowHolder.add(new RowHolder(tuning.getName(), tuning.toNotesString(false)));
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Used only to carry the result back: the caller gets the position, the tuning name and
        // its notes as parcelables under "tuning".
        final Intent intent = new Intent(getApplicationContext(), TuningList.class);
        intent.putExtra("position", position);
        intent.putExtra("tuningname", mTunings.get(position).getName());
        intent.putParcelableArrayListExtra("tuning", mTunings.get(position).getTuningAsParcelable());

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private class ScaleResultAdapter extends BaseAdapter {
        private Context mContext;

        public ScaleResultAdapter(Context context) {
            mContext = context.getApplicationContext();
        }

        public ScaleResultAdapter() {
            super();
        }

        public int getCount() {
            return mRowHolder.size();
        }

        /**
         * Returns the index itself rather than a tuning; rows are looked up by position in
         * mRowHolder or mTunings.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row by rewriting its two texts, otherwise builds a new one; the cast
         * holds because this adapter hands out only ScaleResultView rows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ScaleResultView sv;
            if (convertView == null) {
                sv = new ScaleResultView(mContext, mRowHolder.get(position).scaleName, mRowHolder.get(position).scaleNotes);
            } else {
                sv = (ScaleResultView) convertView;
                sv.setTitle(mRowHolder.get(position).scaleName);
                sv.setDialogue(mRowHolder.get(position).scaleNotes);
            }
            return sv;
        }
    }

    /**
     * Two stacked text views: a 20sp name line over a 10sp notes line, whose 6-pixel bottom
     * padding separates rows.
     */
    private class ScaleResultView extends LinearLayout {
        private TextView mScaleName;
        private TextView mNotes;

        public ScaleResultView(Context context, String title, String words) {
            super(context.getApplicationContext());
            this.setOrientation(VERTICAL);

            mScaleName = new TextView(context.getApplicationContext());
            mScaleName.setTextSize(20);
            mScaleName.setText(title);

            addView(mScaleName, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            mNotes = new TextView(context.getApplicationContext());
            mNotes.setTextSize(10);
            mNotes.setPadding(0, 0, 0, 6);
            mNotes.setText(words);

            addView(mNotes, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        }

        public void setTitle(String title) {
            mScaleName.setText(title);
        }

        public void setDialogue(String words) {
            mNotes.setText(words);
        }
    }

    private class RowHolder {
        public String scaleName;
        public String scaleNotes;

        public RowHolder(String scaleName, String scaleNotes) {
            this.scaleName = scaleName;
            this.scaleNotes = scaleNotes;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with onRestoreInstanceState, which reads the same "nrofstrings" key back.
        outState.putInt("nrofstrings", nrOfStrings);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        nrOfStrings = savedInstanceState.getInt("nrofstrings");
    }


}
