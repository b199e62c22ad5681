/*
 * Checks a boolean in the default shared preferences and, while it is unset or false, shows a
 * dialog that back and outside taps cannot dismiss. Its accept button stores true; its refuse
 * button finishes the given activity.
 */
package be.talvinia.guitarscales;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import be.talvinia.guitarscales.util.AndroidUtil;

/**
 * Shows the licence agreement until it is accepted. Refusing closes the activity.
 */
public class Eula {
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	public static void show(final Activity activity) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// An absent key reads as false, so clearing the preferences brings the dialog back.
		if (!prefs.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.eula_title)
					.setMessage(R.string.eula_text)
					.setCancelable(false)
					.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AndroidUtil.preferencesApply(prefs.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true));
						}
					})
					.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Nothing is stored here, so the dialog shows again on the next call.
							activity.finish();
						}
					})
					.show();
		}
	}
}
