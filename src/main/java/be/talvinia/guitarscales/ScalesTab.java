package be.talvinia.guitarscales;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;

import be.talvinia.guitarscales.util.AndroidUtil;
import be.talvinia.guitarscales.util.PaintUtil;

public class ScalesTab extends TabActivity {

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
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent(this, ScalesSelectFragment.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("tab1").setIndicator("Select")
                      .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent(this, SearchScaleNotesButtonFragment.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        spec = tabHost.newTabSpec("tab2").setIndicator("Note Search")
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent(this, FretboardSearchFragment.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        spec = tabHost.newTabSpec("tab3").setIndicator("Visual Search")
                      .setContent(intent);
        tabHost.addTab(spec);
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
