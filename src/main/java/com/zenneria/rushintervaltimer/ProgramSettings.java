/*
 * Lets the user edit the currently selected timer program as a preference screen, with each
 * setting's summary showing its current value. The program is read from DataStorage, and its
 * values are formatted into summaries: the round count, round times as m:ss, break, preparation
 * and warning times, and the theme. The summary listener is registered in onResume and removed in
 * onPause, and onResume also reloads the summaries, so changes made on the round time and custom
 * theme screens show up on return. On finish the program is read back from shared preferences and
 * saved through DataStorage.UpdateProgram.
 */
package com.zenneria.rushintervaltimer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public class ProgramSettings extends PreferenceActivity {	
	/**
	 * Set in finish to the program read back from shared preferences, just before it is saved.
	 */
	Program currentProgram = new Program();
	
	//update preferences values when a value is updated
    SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		// The key is passed on but LoadSummaryValues does not use it, so any change rebuilds every
		// summary.
		public void onSharedPreferenceChanged(SharedPreferences prefs,String key) {
			LoadSummaryValues(key);
		}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//load the currently selected program
    	DataStorage ds = new DataStorage(getApplicationContext());
        Program currentProgram = ds.GetCurrentSharedPreferencesProgram();
        if(currentProgram.getProgramName().length()==0)currentProgram.setProgramName("");
		
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.programsettings);  
        //set listeners for sub preference windows        
        this.findPreference("lpRoundTimeSeconds").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference preference) {
				Intent intent= new Intent(ProgramSettings.this,ProgramSettingsRoundTime.class);
	    		startActivityForResult(intent,1);
				return false;
			}});
        
        //set listeners for sub preference windows
        findPreference("lpChangeTheme").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			// The returned flag decides whether the list keeps the new value. Choosing "1" always
			// opens the custom theme screen, but in a package whose name contains "lite" the
			// choice is not stored.
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean processValueChange = true;
				String selectedValue = newValue.toString();
				if(selectedValue.equals("1")){					
					Intent intent= new Intent(ProgramSettings.this,CustomThemePreferences.class);
			    	startActivityForResult(intent,1);
			    	//only process the value change on the PRO version.
			    	if(getPackageName().toLowerCase().contains("lite"))processValueChange = false;
				}
				return processValueChange;
			}});
		
        
        // Summaries must be filled after addPreferencesFromResource, because findPreference only
        // finds items once the screen is inflated.
        LoadSummaryValues("");
        AdjustPreferencesForLiteAndPRO();
        
        //open the program name editor when the program has no name yet
        if(currentProgram.getProgramName().length()==0){        
	        EditTextPreference programName=(EditTextPreference)findPreference("etProgramName");
	        PreferenceScreen pscreen = (PreferenceScreen)findPreference("pref_Preferences");
			pscreen.onItemClick(null,null,programName.getOrder(),0);		        	        
        }
		
	}
	
	@Override
	public void finish() {	
		//save the current program selection preferences.
		DataStorage ds = new DataStorage(getApplicationContext());
    	// Preference edits are written to shared preferences, so the program is rebuilt from there
    	// and saved before the activity closes.
    	currentProgram = ds.GetCurrentSharedPreferencesProgram();
    	ds.UpdateProgram(currentProgram);
		super.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(prefListener);
	    // Values may have changed on a sub-screen while this one was paused.
	    LoadSummaryValues("");
	}
	protected void onPause() {
		super.onPause();
	    PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(prefListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,	Intent data) {
    		
	}//onActivityResult
	
	
	/**
	 * Reads the program again on every call so that each summary matches the stored values.
	 */
	private void LoadSummaryValues(String specificPreference){
		
		DataStorage ds = new DataStorage(getApplicationContext());
        Program dataSettings = ds.GetCurrentSharedPreferencesProgram();
        
		findPreference("etProgramName").setSummary(dataSettings.getProgramName().length()>0?dataSettings.getProgramName():"");
		findPreference("etProgramName").setDefaultValue(dataSettings.getProgramName());
		
		// Uses the singular word for exactly one round, as in "1 round" or "3 rounds".
		findPreference("lpNumberOfRounds").setSummary(dataSettings.getNumberOfRounds() + (dataSettings.getNumberOfRounds()==1?" " + getString(R.string.round) : " " + getString(R.string.rounds)));
		
        // When all rounds share one time, only round 1's time is shown. For example, 180 seconds
        // gives 180/60=3 and 180%60=0, so "3:00".
        if(dataSettings.areAllRoundTimesTheSame()){
			findPreference("lpRoundTimeSeconds").setSummary(  String.format("%d", dataSettings.getRoundTimeSeconds(1)/60) + ":" + String.format("%02d", dataSettings.getRoundTimeSeconds(1)%60));
        }
        else{
        	String summaryText = "";
        	// Each time is prefixed with " - ". Rounds of 120 and 90 seconds build " - 2:00 -
        	// 1:30", and substring(3) then leaves "2:00 - 1:30".
        	for(int i=1; i <= dataSettings.getNumberOfRounds();i++){
        		summaryText += " - " + String.format("%d", dataSettings.getRoundTimeSeconds(i)/60) + ":" + String.format("%02d", dataSettings.getRoundTimeSeconds(i)%60);
        	}
        	// The length check keeps substring from throwing when there are no rounds.
        	if(summaryText.length()>0)summaryText = summaryText.substring(3);
        	findPreference("lpRoundTimeSeconds").setSummary(summaryText);

        }
        
        // A time of zero shows the "none" text instead of "0:00". The two lines below follow the
        // same rule.
        findPreference("lpBreakTimeSeconds").setSummary(dataSettings.getBreakTimeSeconds()==0?getString(R.string.none):String.format("%d", dataSettings.getBreakTimeSeconds()/60) + ":" + String.format("%02d", dataSettings.getBreakTimeSeconds()%60));
        findPreference("lpStartTimeSeconds").setSummary(dataSettings.getPreparationTimeSeconds()==0?getString(R.string.none):String.format("%d", dataSettings.getPreparationTimeSeconds()/60) + ":" + String.format("%02d", dataSettings.getPreparationTimeSeconds()%60));
        findPreference("lpWarningTimeSeconds").setSummary(dataSettings.getWarningTimeSeconds()==0?getString(R.string.none):String.format("%d", dataSettings.getWarningTimeSeconds()/60) + ":" + String.format("%02d", dataSettings.getWarningTimeSeconds()%60));        

        // Shows the theme's text form with each underscore replaced by a space.
        findPreference("lpChangeTheme").setSummary(dataSettings.getTheme().toString().replace("_", " "));
        AdjustPreferencesForLiteAndPRO();
		
	}//LoadSummaryValues	
	
	private void AdjustPreferencesForLiteAndPRO(){
	}
		
}
