/*
 * Builds the app settings screen from an XML resource, then adds update-check, rate-this-app and
 * contact links in code. When the package name contains "lite", it also adds a link to the
 * professional store listing, points update-check at the lite listing and disables the
 * background-image option. While the screen is resumed, a listener on the default shared
 * preferences rebuilds the enabled/disabled summaries after each change. The listener is
 * registered in onResume and removed in onPause.
 */
package com.zenneria.rushintervaltimer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class ApplicationSettingsActivity extends PreferenceActivity {
	
	/**
	 * Kept in a field so the same instance can be unregistered in onPause; the changed key is
	 * passed on, but LoadSummaryValues refreshes every summary regardless.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
	    public void onSharedPreferenceChanged(SharedPreferences prefs, final String key) {	
	    		LoadSummaryValues(key);
	      }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		addPreferencesFromResource(R.layout.activity_applicationsettings);
		
		//check for update
		Preference pfUpdateCheck = new Preference(this);
		pfUpdateCheck.setTitle(this.getString(R.string.updateCheck));
		pfUpdateCheck.setSummary(this.getString(R.string.updateCheckdesc));
		// Case-insensitive substring test, so any package name with "lite" anywhere in it counts
		// as the lite build.
		if (this.getPackageName().toLowerCase().contains("lite")){
			Preference pfDownloadPROVersion = new Preference(this);
			pfDownloadPROVersion.setTitle(this.getString(R.string.downloadproversion));
			pfDownloadPROVersion.setSummary(this.getString(R.string.downloadproversiondesc));
			pfDownloadPROVersion.setOnPreferenceClickListener(
					new Preference.OnPreferenceClickListener() {
						public boolean onPreferenceClick(Preference preference) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenneria.rushintervaltimer.professional")));
							return false;
						}
					});
			this.getPreferenceScreen().addPreference(pfDownloadPROVersion);
			pfUpdateCheck.setOnPreferenceClickListener(
					new Preference.OnPreferenceClickListener() {
						public boolean onPreferenceClick(Preference preference) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenneria.rushintervaltimer.lite")));
							return false;
						}
					});			
		}else{
			pfUpdateCheck.setOnPreferenceClickListener(
					new Preference.OnPreferenceClickListener() {
						public boolean onPreferenceClick(Preference preference) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenneria.rushintervaltimer.professional")));
							return false;
						}
					});
		}		
		this.getPreferenceScreen().addPreference(pfUpdateCheck);
		
		//rate this app
		Preference pfRateThisApp = new Preference(this);
		pfRateThisApp.setTitle(this.getString(R.string.ratethisapp));
		pfRateThisApp.setSummary(this.getString(R.string.ratethisappdesc));
		// Reuses the update-check listener, so this opens the same store page: the lite listing in
		// a lite package, the professional listing otherwise. It must run after both branches
		// above have set that listener.
		pfRateThisApp.setOnPreferenceClickListener(pfUpdateCheck.getOnPreferenceClickListener());
		this.getPreferenceScreen().addPreference(pfRateThisApp);
		
		//contact us
		Preference pfContactUsLink = new Preference(this);
		pfContactUsLink.setTitle(this.getString(R.string.contactuslink));
		pfContactUsLink.setSummary(this.getString(R.string.contactuslinkdesc));		
		pfContactUsLink.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maker.example/contact/")));
						return false;
					}
				});
		this.getPreferenceScreen().addPreference(pfContactUsLink);
		
		
	}

	
	@Override
	protected void onResume() {

		super.onResume();
		
		PreferenceManager.getDefaultSharedPreferences(this)
	      .registerOnSharedPreferenceChangeListener(prefListener);
		
		// Refreshing on every resume makes the summaries match values that changed while the
		// screen was paused, as well as on first display.
		LoadSummaryValues("");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		PreferenceManager.getDefaultSharedPreferences(this)
	      .unregisterOnSharedPreferenceChangeListener(prefListener);		
	}
	
	private void LoadSummaryValues(String specificPreference){
		// Settings are read fresh from shared preferences on each call rather than cached, so the
		// summaries always show the stored values.
		ApplicationSettings dataSettings = new DataStorage(this).GetCurrentApplicationSettings();
		
		findPreference("cbKeepScreenLit").setSummary(dataSettings.getKeepScreenLit() ? this.getString(R.string.enabled) : this.getString(R.string.disabled));
		findPreference("cbShowBackgroundImage").setSummary(dataSettings.getShowBackgroundImage() ? this.getString(R.string.enabled) : this.getString(R.string.disabled));
		
		// Runs after the summaries are set so that, in the lite package, the pro-only text
		// replaces the enabled/disabled summary of the background option.
		AdjustPreferencesForLiteAndPRO();
	}		
	
	private void AdjustPreferencesForLiteAndPRO(){
		if (this.getPackageName().toLowerCase().contains("lite")){
			findPreference("cbShowBackgroundImage").setEnabled(false); findPreference("cbShowBackgroundImage").setSummary(this.getString(R.string.AvailableInProOnly));			
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

}
