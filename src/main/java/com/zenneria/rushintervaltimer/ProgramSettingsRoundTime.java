/*
 * Edits the time of each round of the current program, one list per round, with keys
 * lpRoundTimeSeconds1 to lpRoundTimeSecondsN. onCreate adds those lists under a category, writes
 * each round's current seconds into shared preferences and records the round count. A listener,
 * active only between onResume and onPause, turns a changed round's seconds into an m:ss summary.
 * When the set-all list is chosen, the listener copies its value to every round key and then
 * clears it.
 */
package com.zenneria.rushintervaltimer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

public class ProgramSettingsRoundTime extends PreferenceActivity{
	/**
	 * Set from the program in onCreate; it bounds the set-all copy loop.
	 */
	private int roundNumber = 0;
	String programID = "";
	
	//update preferences values when a value is updated
	SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Empty values are ignored, including the set-all key being cleared below, which fires
			// this listener again.
			if(prefs.getString(key, "").length()>0){
				if(key.equals("lpSetAllRoundTimeSeconds")){
					DataStorage ds = new DataStorage(getApplicationContext());
			        ds.GetProgramByID(programID);
					SharedPreferences.Editor editor = prefs.edit();
					// Copies the chosen seconds to every round. For example, "90" with three
					// rounds is written to lpRoundTimeSeconds1, 2 and 3.
					for(int i=1;i<=roundNumber;i++){
						editor.putString("lpRoundTimeSeconds" + String.valueOf(i), prefs.getString(key, "60"));			
					}
					// Clears the set-all key so it holds no time of its own; the whole batch is
					// then committed together.
					editor.putString(key, "");
					editor.commit();
					LoadSummaryValues();
				}
				else{
					// A single round changed. Its value is a seconds string, so "150" shows as
					// "2:30", and text that is not a number makes parseInt throw.
					findPreference(key).setSummary(String.format("%d", (Integer.parseInt(prefs.getString(key, "60"))) / 60)
							+ ":" + String.format("%02d", (Integer.parseInt(prefs.getString(key, "60"))) % 60));
				}
			}
		}
	};//prefListener
			
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.programsettingsroundtime);
        // The per-round lists are added to this category.
        PreferenceCategory pc = (PreferenceCategory)findPreference("pcRountTimeCategory");
        
		DataStorage ds = new DataStorage(getApplicationContext());
        Program dataSettings = ds.GetCurrentSharedPreferencesProgram();

		//set shared preferences defaults
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A single editor collects every seeded value and is committed once after the loop.
		SharedPreferences.Editor editor = sharedPref.edit();					
        for(int i=1;i<=dataSettings.getNumberOfRounds();i++){
			// Seeds each round's key with its stored time, so its list opens on the current value.
			editor.putString("lpRoundTimeSeconds" + String.valueOf(i), String.valueOf(dataSettings.getRoundTimeSeconds(i)));
			ListPreference lp = new ListPreference(this);
			lp.setEntries(R.array.listRoundTimeSecondsFormatted);
			lp.setEntryValues(R.array.listRoundTimeSeconds);
			lp.setKey("lpRoundTimeSeconds" + String.valueOf(i));
			lp.setTitle(getString(R.string.round) + " " + String.valueOf(i));
			// This first summary is overwritten by LoadSummaryValues at the end of onCreate.
			lp.setSummary("lpRoundTimeSeconds" + String.valueOf(i) + 
					"-  " + 
					  String.format("%d", dataSettings.getRoundTimeSeconds(i)/60) + ":" + String.format("%02d", dataSettings.getRoundTimeSeconds(i)%60));
			pc.addPreference(lp);			
		}        
		editor.commit();
		roundNumber = dataSettings.getNumberOfRounds();
		LoadSummaryValues();
	}//onCreate
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(prefListener);
	}
	protected void onPause() {
		super.onPause();
	    PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(prefListener);
	}
	
	/**
	 * Sets each round's summary from the stored program. It needs a list for every round number,
	 * which onCreate adds.
	 */
	private void LoadSummaryValues(){
		DataStorage ds = new DataStorage(this);
        Program dataSettings = ds.GetCurrentSharedPreferencesProgram();
        
        for(int i=1;i<=dataSettings.getNumberOfRounds();i++){
        	Preference p = findPreference("lpRoundTimeSeconds"+String.valueOf(i));
	        p.setSummary( 
	        		String.format("%d", dataSettings.getRoundTimeSeconds(i)/60) + ":" + String.format("%02d", dataSettings.getRoundTimeSeconds(i)%60));							
	    }
	}//LoadSummaryValues	
	
	private void AdjustPreferencesForLiteAndPRO(){
		//no lite-specific adjustments are made yet
		if(getPackageName().toLowerCase().contains("lite")){
		}
		
	}
	
}
