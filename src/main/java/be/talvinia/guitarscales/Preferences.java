package be.talvinia.guitarscales;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The instrument and left-handed settings; the open fretboards listen for their changes.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
