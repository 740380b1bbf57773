/*
 * Shows the current program's sound and background-image preferences, loaded from an XML resource.
 * Each ringtone preference gets a RingToneOnPreferenceChangeListener. The background preference
 * opens the system image picker, and the result stores the picked file path under pImageBackground
 * and shows a trimmed file name as the summary. Summaries are built from DataStorage's program
 * snapshot at creation and again on each preference change while the screen is resumed. In a lite
 * package all five preferences are disabled and show the pro-only text.
 */
package com.zenneria.rushintervaltimer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

public class CustomThemePreferences extends PreferenceActivity{

	/**
	 * Request code passed to the picker and matched in onActivityResult to recognise its result.
	 */
	private static final int SELECT_PHOTO = 100;
	
	SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
	    public void onSharedPreferenceChanged(SharedPreferences prefs, final String key) {	    	
	    		LoadSummaryValues(key);
	      }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.layout.customthemepreferences);
		
		findPreference("rtEndOfRoundWarningSound").setOnPreferenceChangeListener(new RingToneOnPreferenceChangeListener(this));
		findPreference("rtRoundStartSound").setOnPreferenceChangeListener(new RingToneOnPreferenceChangeListener(this));
		findPreference("rtEndOfRoundSound").setOnPreferenceChangeListener(new RingToneOnPreferenceChangeListener(this));		
		findPreference("rtEndOfWorkoutSound").setOnPreferenceChangeListener(new RingToneOnPreferenceChangeListener(this));		
		
		// The empty key loads every summary at creation; onResume here only registers the listener
		// and does not refresh.
		LoadSummaryValues("");
		AdjustPreferencesForLiteAndPRO();		
		
		findPreference("pImageBackground").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					    photoPickerIntent.setType("image/*");
					    // The picked image comes back through onActivityResult with SELECT_PHOTO
					    // as the request code.
					    startActivityForResult(photoPickerIntent, SELECT_PHOTO);
						return false;
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	    super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

	    // Any exception while handling the result is caught and dropped, for example a null cursor
	    // (close in the finally throws) or a result with no row. The preference then keeps its old
	    // value and no message is shown.
	    try
	    {	    
		    switch(requestCode)
		    {
			    case SELECT_PHOTO:
				    // A cancelled pick or a result without a data URI leaves the stored path and
				    // summary unchanged.
				    if(resultCode == RESULT_OK){
				    	if (imageReturnedIntent.getData() != null)
				    	{
				        	Uri selectedImage = imageReturnedIntent.getData();
				        	
						    // MediaStore's DATA column holds the image's file-system path, which
						    // is what gets stored.
						    String[] filePathColumn = {MediaStore.Images.Media.DATA};			
						 
						    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						    String filePath;
						    try {
							    cursor.moveToFirst();			
							 
							    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							    filePath = cursor.getString(columnIndex);			
						    } finally {
							    // The finally block closes the cursor even when reading the path
							    // throws.
							    cursor.close();
						    }
						    
				        	// Images with no file-system path, and paths starting with "http" in
				        	// any case, are refused with a toast and nothing is stored.
				        	if(filePath == null || filePath.toLowerCase().startsWith("http"))
				        	{
				        		Toast.makeText(this, this.getResources().getString(R.string.imagetypenotsupported), Toast.LENGTH_LONG).show();
				        	}
				        	else
				        	{
							    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
							    SharedPreferences.Editor editor = prefs.edit();
								// Same key as the preference and as the one DataStorage reads back
								// as the program's background image; commit writes it before the
								// summary is updated.
								editor.putString("pImageBackground", filePath);
								editor.commit();
							
					        	// Turns the path into a display name. Example:
					        	// "/sdcard/Pictures/my_beach.photo.jpg" becomes
					        	// "my_beach.photo.jpg" after the last slash, "my_beach.photo"
					        	// before the last dot, then "my beach.photo".
					        	String getSummaryName = filePath;
							    if (getSummaryName.lastIndexOf("/")>-1) {getSummaryName = getSummaryName.substring(getSummaryName.lastIndexOf("/")+1);}
							    if (getSummaryName.lastIndexOf(".")>-1) {getSummaryName = getSummaryName.substring(0, getSummaryName.lastIndexOf("."));}
							    // replaceAll takes a regular expression, but "_" has no special
							    // meaning there, so each underscore becomes a space.
							    getSummaryName = getSummaryName.replaceAll("_", " ");
							    
	    				        findPreference("pImageBackground").setSummary(getSummaryName);
				        	}
				    	}
					} 
				    break;
		    }
	    }
	    catch(Exception ex)
	    {}
	}	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		PreferenceManager.getDefaultSharedPreferences(this)
	      .registerOnSharedPreferenceChangeListener(prefListener);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		PreferenceManager.getDefaultSharedPreferences(this)
	    .unregisterOnSharedPreferenceChangeListener(prefListener);
	}
	
	private void LoadSummaryValues(String specificPreference){
		// A fresh Program built from the per-field preference keys, so the summaries follow
		// whatever the editor keys currently hold.
		Program dataSettings = new DataStorage(this).GetCurrentSharedPreferencesProgram();
		
		// An empty stored URI shows "none". Otherwise RingtoneManager resolves the URI to its
		// title, and one whose ringtone was since deleted shows "none" too.
		findPreference("rtEndOfRoundSound").setSummary(dataSettings.getEndSound().length() == 0 ? this.getResources().getString(R.string.none) : Title(RingtoneManager.getRingtone(this, Uri.parse(dataSettings.getEndSound()))));
		findPreference("rtEndOfWorkoutSound").setSummary(dataSettings.getEndWorkoutSound().length() == 0 ? this.getResources().getString(R.string.none) : Title(RingtoneManager.getRingtone(this, Uri.parse(dataSettings.getEndWorkoutSound()))));
		findPreference("rtRoundStartSound").setSummary(dataSettings.getStartSound().length() == 0 ? this.getResources().getString(R.string.none) : Title(RingtoneManager.getRingtone(this, Uri.parse(dataSettings.getStartSound()))));
		findPreference("rtEndOfRoundWarningSound").setSummary(dataSettings.getWarningSound().length() == 0 ? this.getResources().getString(R.string.none) : Title(RingtoneManager.getRingtone(this, Uri.parse(dataSettings.getWarningSound()))));
		
		
	    // Same slash, dot and underscore trimming as in onActivityResult; an empty path skips
	    // trimming.
	    String getSummaryName = dataSettings.getBackgroundImage();
	    if(getSummaryName != null && getSummaryName.length() > 0){
		    if (getSummaryName.lastIndexOf("/")>-1) {getSummaryName = getSummaryName.substring(getSummaryName.lastIndexOf("/")+1);}
		    if (getSummaryName.lastIndexOf(".")>-1) {getSummaryName = getSummaryName.substring(0, getSummaryName.lastIndexOf("."));}
		    getSummaryName = getSummaryName.replaceAll("_", " ");
	    }
	    
        // An empty name shows "none"; this includes a path ending in "/", which trims to an empty
        // string.
        findPreference("pImageBackground").setSummary(getSummaryName.length() == 0 ? this.getResources().getString(R.string.none) : getSummaryName);
		
		// Runs last so that, in a lite package, its pro-only summaries replace the ones set above.
		AdjustPreferencesForLiteAndPRO();		
	}		
	
	private String Title(Ringtone ringtone){
		// getTitle needs a context to look up the ringtone's display title.
		return ringtone == null ? this.getResources().getString(R.string.none) : ringtone.getTitle(this);
	}
	
	private void AdjustPreferencesForLiteAndPRO(){
		if (this.getPackageName().toLowerCase().contains("lite")){			
    		findPreference("rtRoundStartSound").setEnabled(false); findPreference("rtRoundStartSound").setSummary(this.getString(R.string.AvailableInProOnly));					
    		findPreference("rtEndOfRoundWarningSound").setEnabled(false); findPreference("rtEndOfRoundWarningSound").setSummary(this.getString(R.string.AvailableInProOnly));					
    		findPreference("rtEndOfRoundSound").setEnabled(false); findPreference("rtEndOfRoundSound").setSummary(this.getString(R.string.AvailableInProOnly));
    		findPreference("rtEndOfWorkoutSound").setEnabled(false); findPreference("rtEndOfWorkoutSound").setSummary(this.getString(R.string.AvailableInProOnly));
    		findPreference("pImageBackground").setEnabled(false); findPreference("pImageBackground").setSummary(this.getString(R.string.AvailableInProOnly));
		}
	}	
}
