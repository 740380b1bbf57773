/*
 * Sets a ringtone preference's summary to the title of the chosen ringtone, or "-" when the URI
 * string is empty. Values that are not strings leave the summary unchanged. It always returns
 * true, so the new value is stored.
 */
package com.zenneria.rushintervaltimer;

import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;

class RingToneOnPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	private PreferenceActivity activity = null;
	
	public RingToneOnPreferenceChangeListener(PreferenceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		if (newValue != null && newValue instanceof String) {
			String uri = (String)newValue;
			
			pref.setSummary((uri.length() != 0) ?
					RingtoneManager.getRingtone(
						activity, Uri.parse(uri)).getTitle(activity): "-");
		}
		
		return true;
	}

}
