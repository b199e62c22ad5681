package be.talvinia.guitarscales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import be.talvinia.guitarscales.util.AndroidUtil;
import be.talvinia.guitarscales.util.PaintUtil;

public class ScalesTab extends FragmentActivity {

    /** Stays false: nothing in this app buys ad removal. */
    public static boolean adsRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Strict mode is enabled before any other startup work, so it also covers the EULA and
        // paint setup.
        if (ScalesApplication.STRICTMODE)
        	AndroidUtil.setStrictMode();
        
    	Eula.show(this);

    	PaintUtil.setContextDependentValues(getApplicationContext());

    	// Tabs
        FragmentTabHost tabHost = new FragmentTabHost(this);  // The activity TabHost
        setContentView(tabHost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab

        // Initialize a TabSpec for each tab and add it to the TabHost with its fragment
        spec = tabHost.newTabSpec("tab1").setIndicator("Select");
        tabHost.addTab(spec, ScalesSelectFragment.class, null);

        // Do the same for the other tabs
        spec = tabHost.newTabSpec("tab2").setIndicator("Note Search");
        tabHost.addTab(spec, SearchScaleNotesButtonFragment.class, null);

        spec = tabHost.newTabSpec("tab3").setIndicator("Visual Search");
        tabHost.addTab(spec, FretboardSearchFragment.class, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Key presses go to the note search while its tab is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment notes = getSupportFragmentManager().findFragmentByTag("tab2");
        if (notes != null && notes.isVisible() && ((SearchScaleNotesButtonFragment) notes).myOnKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc = false;
		switch (item.getItemId()) {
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
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Does not call super, so no state is saved for this activity or its views.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) {}
}
