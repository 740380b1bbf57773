/*
 * Keeps the app's data in the default shared preferences in three forms. The saved program list is
 * one Gson JSON string under RUSHIntProgramList. The program being edited is spread over per-field
 * preference keys that the settings screens bind to. The three app-wide flags are booleans. List
 * changes read the whole list, build a new one and rewrite the full JSON. Gson is built with
 * excludeFieldsWithoutExposeAnnotation, so only @Expose fields are saved and restored, and each
 * write commits synchronously.
 */
package com.zenneria.rushintervaltimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DataStorage {

	/**
	 * Used only to reach the default shared preferences, which each method fetches again.
	 */
	private Context context = null;
	
	public DataStorage(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Replaces every entry whose ID matches, keeping list order, or inserts the program at the
	 * front when none matches. Example: [A,B] updated with B' gives [A,B']; adding a new C gives
	 * [C,A,B]. The program's ID must be non-null, because equals is called on it.
	 */
	public void UpdateProgram(Program program)
	{
		ProgramList oldProgramList = GetProgramList(); 
		ProgramList newProgramList = new ProgramList();
		if(oldProgramList == null)
		{
			oldProgramList = new ProgramList();
		}
		boolean foundMatch = false;
		
		for(Program currentProgram : oldProgramList.GetPrograms())
		{		
			if(program.getID().equals(currentProgram.getID()))
			{
				// Reassigning the loop variable only changes what goes into the new list; the old
				// list is never modified.
				currentProgram = program;
				foundMatch = true;
			}
			
			newProgramList.GetPrograms().add(currentProgram);
		}
		
		if(!foundMatch)
		{			
			// Index 0, so newly added programs come first in the saved list.
			newProgramList.GetPrograms().add(0, program);			
		}
		
		// Same Gson setup as GetProgramList, so what is written here reads back with the same
		// fields.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		String strSettingsData = gson.toJson(newProgramList);		
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();		
		editor.putString("RUSHIntProgramList", strSettingsData);
			
		editor.commit();
	}
	
	/**
	 * Drops every entry with the given ID. An unknown ID rewrites the list unchanged, and with
	 * nothing stored an empty list is written.
	 */
	public void RemoveProgram(Program program)
	{
		ProgramList oldProgramList = GetProgramList(); 
		ProgramList newProgramList = new ProgramList();
		if(oldProgramList == null)
		{
			oldProgramList = new ProgramList();
		}

		for(Program currentProgram : oldProgramList.GetPrograms())
		{
			if(!program.getID().equals(currentProgram.getID()))
			{				
				newProgramList.GetPrograms().add(currentProgram);
			}
		}
				
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		String strSettingsData = gson.toJson(newProgramList);		
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();		
		editor.putString("RUSHIntProgramList", strSettingsData);
			
		editor.commit();
	}		
	
	/**
	 * Returns null rather than an empty list when the key is missing or empty, so callers must
	 * check for null.
	 */
	public ProgramList GetProgramList()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String strProgramListData = sharedPref.getString("RUSHIntProgramList", "");
		
		ProgramList programList = null;
		if(strProgramListData.length() > 0)
		{
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			programList = gson.fromJson(strProgramListData, ProgramList.class);
		}
		
		return programList;
	}
	
	/**
	 * Linear scan without a break, so with duplicate IDs the last match wins; returns null when
	 * there is no list or no match.
	 */
	public Program GetProgramByID(String ID){
		ProgramList currentProgramList = GetProgramList();
		
		Program currentProgram = null;
		if(currentProgramList != null)
		{
			for(Program program : currentProgramList.GetPrograms())
			{
				if(program.getID().equals(ID))
				{
					currentProgram = program;
				}
			}
		}
		
		return currentProgram;
		
	}  
		  
	/**
	 * Copies the program into the per-field editor keys that the preference screens show. Commit
	 * is the last step, so an exception before it writes nothing and is only printed.
	 */
	public void SaveSharedPreferencesSettings(Program currentProgram)
	{
		try 
		{
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPref.edit();
			
			editor.putString("programID", currentProgram.getID());
			editor.putString("lpNumberOfRounds", Integer.toString(currentProgram.getNumberOfRounds()));			
			
			// Round times are comma-separated. Example: "60,45,30" puts "60", "45" and "30" in
			// lpRoundTimeSeconds1 to 3, and the loop below clears 4 to 20.
			String[] allRoundTimeSeconds = currentProgram.getallRoundTimesSeconds().split(",");
			int i=1;
			for(; i <= allRoundTimeSeconds.length; i++)
			{
				editor.putString("lpRoundTimeSeconds" + String.valueOf(i), allRoundTimeSeconds[i-1]);
			}
			// clear the remaining round slots
			int maxRounds = 20;
			// Clearing slots up to 20 stops an earlier program's longer round list from showing
			// through. With more than 20 times this loop does nothing, and the extra slots were
			// already written above.
			for(i = allRoundTimeSeconds.length+1; i <= maxRounds; i++)
			{
				editor.putString("lpRoundTimeSeconds" + String.valueOf(i), "");
			}
			
			editor.putString("lpBreakTimeSeconds", Integer.toString(currentProgram.getBreakTimeSeconds()));
			// The preparation time is stored under the lpStartTimeSeconds key.
			editor.putString("lpStartTimeSeconds", Integer.toString(currentProgram.getPreparationTimeSeconds()));
				
			editor.putString("lpWarningTimeSeconds", Integer.toString(currentProgram.getWarningTimeSeconds()));
			editor.putString("etProgramName", currentProgram.getProgramName());
			editor.putString("rtEndOfRoundWarningSound", currentProgram.getWarningSound());
			editor.putString("rtEndOfRoundSound", currentProgram.getEndSound());
			editor.putString("rtRoundStartSound", currentProgram.getStartSound());
			editor.putString("rtEndOfWorkoutSound", currentProgram.getEndWorkoutSound());
			editor.putString("pImageBackground", currentProgram.getBackgroundImage());
			
			// The theme is stored as its numeric type in string form and read back through
			// ThemePackEnum.GetByAttribute.
			editor.putString("lpChangeTheme", Integer.toString(currentProgram.getTheme().GetNumericType()));			
				
			editor.commit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public ApplicationSettings GetCurrentApplicationSettings()
	{
		ApplicationSettings settingData = new ApplicationSettings();		
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			
		// Defaults used when a key has never been written: screen lit on, background image off,
		// sounds on.
		settingData.setKeepScreenLit(sharedPref.getBoolean("cbKeepScreenLit", true));
		settingData.setShowBackgroundImage(sharedPref.getBoolean("cbShowBackgroundImage", false));
		settingData.setMuteSounds(sharedPref.getBoolean("cbMuteSounds", false));			
		
		return settingData;
	}
	
	public void SaveSharedPreferencesSettings(ApplicationSettings currentApplicationSettings)
	{
		try 
		{
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			
			SharedPreferences.Editor editor = sharedPref.edit();			
			editor.putBoolean("cbKeepScreenLit", currentApplicationSettings.getKeepScreenLit());
			editor.putBoolean("cbShowBackgroundImage", currentApplicationSettings.getShowBackgroundImage());
			editor.putBoolean("cbMuteSounds", currentApplicationSettings.getMuteSounds());
			editor.commit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Starts from a new Program's defaults and overrides only fields whose keys hold a value. A
	 * non-numeric stored number makes parseInt throw, and nothing in this method catches it.
	 */
	public Program GetCurrentSharedPreferencesProgram()
	{
		Program settingData = new Program();		
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			
		if(sharedPref.getString("programID", "") != "")
		{
			settingData.setID(sharedPref.getString("programID", ""));
		}
		if (sharedPref.getString("lpNumberOfRounds", "") != "")
		{			
			settingData.setNumberOfRounds(Integer.parseInt(sharedPref.getString("lpNumberOfRounds", "")));
		}
		String allRoundTimeSeconds = "";
		String lastRoundValue = "60";		
		// An empty slot repeats the previous round's time, and the first defaults to "60".
		// Example: 3 rounds with slots "45", "" and "30" build ",45,45,30". Zero rounds leaves the
		// string empty.
		for(int i=1; i <= settingData.getNumberOfRounds(); i++)
		{
			if(sharedPref.getString("lpRoundTimeSeconds" + String.valueOf(i), "").length() > 0)
			{
				lastRoundValue = sharedPref.getString("lpRoundTimeSeconds" + String.valueOf(i), "");
			}
			allRoundTimeSeconds = allRoundTimeSeconds + "," + lastRoundValue;
		}
		// Removes the leading comma the loop adds before the first value.
		if(allRoundTimeSeconds.length() > 0 && allRoundTimeSeconds.subSequence(0, 1).equals(","))
		{
			allRoundTimeSeconds = allRoundTimeSeconds.substring(1);
		}
		settingData.setallRoundTimesSeconds(allRoundTimeSeconds);
		
		if(sharedPref.getString("lpBreakTimeSeconds", "") != ""){ settingData.setBreakTimeSeconds(Integer.parseInt(sharedPref.getString("lpBreakTimeSeconds", ""))); }
		if(sharedPref.getString("lpStartTimeSeconds", "") != ""){ settingData.setPreparationTimeSeconds(Integer.parseInt(sharedPref.getString("lpStartTimeSeconds", ""))); }
		if(sharedPref.getString("lpWarningTimeSeconds", "") != ""){ settingData.setWarningTimeSeconds(Integer.parseInt(sharedPref.getString("lpWarningTimeSeconds", ""))); }
		settingData.setProgramName(sharedPref.getString("etProgramName", ""));
		if(sharedPref.getString("rtEndOfRoundWarningSound", "") != ""){ settingData.setWarningSound(sharedPref.getString("rtEndOfRoundWarningSound", "")); }
		if(sharedPref.getString("rtEndOfRoundSound", "") != ""){ settingData.setEndSound(sharedPref.getString("rtEndOfRoundSound", "")); }
		if(sharedPref.getString("rtRoundStartSound", "") != ""){ settingData.setStartSound(sharedPref.getString("rtRoundStartSound", "")); }
		if(sharedPref.getString("rtEndOfWorkoutSound", "") != ""){ settingData.setEndWorkoutSound(sharedPref.getString("rtEndOfWorkoutSound", ""));}
		if(sharedPref.getString("pImageBackground", "") != ""){ settingData.setBackgroundImage(sharedPref.getString("pImageBackground", "")); }
		if(sharedPref.getString("lpChangeTheme", "") != ""){ settingData.setTheme(ThemePackEnum.GetByAttribute(Integer.parseInt(sharedPref.getString("lpChangeTheme", "")))); }
		
		return settingData;
	}	
	
	/**
	 * True only while the RUSHFirstTimeRun flag is unset, and that same call sets it to false, so
	 * only the first call ever returns true. Any exception yields false.
	 */
	public boolean IsFirstTimeRun()
	{
		boolean firstTime = false;
		try
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			if(pref.getBoolean("RUSHFirstTimeRun", true))
			{
				firstTime = true;
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("RUSHFirstTimeRun", false); // Set to false so it will be set for all future times
				editor.commit();
			}
		}
		catch(Exception ex)
		{
			
		}
		return firstTime;
	}	
}
