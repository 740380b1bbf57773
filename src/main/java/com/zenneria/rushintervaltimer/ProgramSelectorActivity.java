/*
 * Shows the stored timer programs in a list, highlights the one currently kept in shared
 * preferences, and lets the user pick, add, edit or remove a program. Picking a program saves it
 * through DataStorage as the current shared-preferences program and closes the screen. Adding and
 * editing both put the target program into shared preferences first and then open ProgramSettings
 * with request code 1. When that returns, onActivityResult passes the current shared-preferences
 * program to DataStorage.UpdateProgram and rebuilds the list. When no list is stored yet, a set of
 * default programs is created and handed to storage.
 */
package com.zenneria.rushintervaltimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ProgramSelectorActivity extends BaseActivity {
	
	/**
	 * Replaced with a new instance on every LoadListView call.
	 */
	LazyAdapter adapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The no-title feature has to be requested before setContentView, which is why this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_programselector);
        
        DataStorage ds = new DataStorage(getApplicationContext());
		Program currentProgram = ds.GetCurrentSharedPreferencesProgram();
		
		// The current program's ID decides which row is highlighted.
		LoadListView(currentProgram.getID());
		
		Button addProgramButton = (Button)findViewById(R.id.btnNewProgram);
        addProgramButton.setOnClickListener(new OnClickListener() {
		    public void onClick(View v){
		    	
		    	// let's show the settings
				Intent intent = new Intent(ProgramSelectorActivity.this, ProgramSettings.class);
				// An empty programID extra is passed to ProgramSettings here; the edit button
				// passes none.
				Bundle b = new Bundle();
	   		 
	            //Add your data to bundle
	            b.putString("programID", "");
	            //Add the bundle to the intent
	            intent.putExtras(b);
	            
	            DataStorage ds = new DataStorage(getApplicationContext());
            	// A fresh Program, with a new UUID and default values, becomes the current
            	// shared-preferences program before ProgramSettings opens, so onActivityResult
            	// later stores that program.
            	ds.SaveSharedPreferencesSettings(new Program());
	            
	            startActivityForResult(intent, 1);
		    }
		});
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
                    Intent data) {
         // Only requestCode is checked, so the current program is stored whatever resultCode
         // ProgramSettings returns, including RESULT_CANCELED.
         switch(requestCode) {
            case (1):
            {
            	try {
            		DataStorage ds = new DataStorage(getApplicationContext());
            		Program currentProgram = ds.GetCurrentSharedPreferencesProgram();
            		// Writes whatever ProgramSettings left in shared preferences into the stored
            		// list, then rebuilds the rows with that program highlighted.
            		ds.UpdateProgram(currentProgram);
            		
            		LoadListView(currentProgram.getID());
            	} catch(Exception ex) {
            		// Failures from storage or the rebuild show as a short toast and do not end
            		// the activity.
            		Toast.makeText(this, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            	}	
            }
            break;
         }
    }
	
	/**
	 * Rebuilds the whole list from storage on each call; ID is the program to highlight.
	 */
	private void LoadListView(String ID) {
		ListView list = (ListView)findViewById(R.id.lvPrograms);
		ArrayList<ProgramSelectorData> lvProgramList = new ArrayList<ProgramSelectorData>();

		DataStorage ds = new DataStorage(getApplicationContext());
		ProgramList programList = ds.GetProgramList(); 
				
		// A null list means nothing is stored yet. The defaults are created here, and each one
		// goes through DataStorage.UpdateProgram, so later calls read them from storage.
		if (programList == null) {			
			programList = CreateDefaultPrograms();
		}
		
		for(Program currentProgram : programList.GetPrograms()){
			// Each summary is built once here, not when rows are drawn.
			lvProgramList.add(new ProgramSelectorData(currentProgram.getID(), currentProgram.getProgramName(), BuildProgramSummary(currentProgram)));
		}
		
		adapter = new LazyAdapter(this, lvProgramList, ID);
		
		list.setAdapter(adapter);
		// Clicks that the name, summary and buttons don't take just close the screen without
		// changing the current program.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ProgramSelectorActivity.this.finish();
			}
			
		}); 
	}
	
	/**
	 * Builds text like "10 <rounds>, 3m <rounds>, 30s <break>", where the bracketed words come
	 * from string resources. Times under 60 show as seconds. Longer times show whole minutes as
	 * "3m" (180) or minutes and seconds as "2:30m" (150), because the "%02d" remainder is compared
	 * with "00".
	 */
	private String BuildProgramSummary(Program currentProgram)
	{
		String summary = "";
		String seconds = "s";
		String minutes = "m";
		
		summary = summary + (currentProgram.getNumberOfRounds() == 1 ? "1 " + getString(R.string.ProgramSummaryRound) + ", " : String.valueOf(currentProgram.getNumberOfRounds()) + " " + getString(R.string.ProgramSummaryRounds) + ", ");
		
        // When every round has the same time, one time entry is written, and the round-count word
        // is repeated after it.
        if (currentProgram.areAllRoundTimesTheSame()) {
			if (currentProgram.getRoundTimeSeconds(1) < 60) {
				summary = summary + String.valueOf(currentProgram.getRoundTimeSeconds(1)) + seconds;
			} else {
				summary = summary + 
		                (String.format("%02d", (currentProgram.getRoundTimeSeconds(1) % 60)).equals("00") ? String.format("%d",  (currentProgram.getRoundTimeSeconds(1) / 60)) : String.format("%d", (currentProgram.getRoundTimeSeconds(1) / 60)) + ":" + String.format("%02d", (currentProgram.getRoundTimeSeconds(1) % 60))) + minutes;
			}						
		    
			summary = summary + (currentProgram.getNumberOfRounds() == 1 ? " " + getString(R.string.ProgramSummaryRound) + ", " : " " + getString(R.string.ProgramSummaryRounds) + ", ");
		} else {
			// Otherwise consecutive equal round times are grouped as run lengths, so 30,30,60 over
			// 3 rounds gives "2x30s <rounds>, 1x1m <round>, ". A lastRoundTime of 0 marks that no
			// group has started yet.
			int lastRoundTime = 0;
			int incrementNumberOfSameTimes = 0;
			
			for (int count = 1; count <= currentProgram.getNumberOfRounds();count++) {		
				if (lastRoundTime == 0 || lastRoundTime == currentProgram.getRoundTimeSeconds(count)) {
					lastRoundTime = currentProgram.getRoundTimeSeconds(count);
					incrementNumberOfSameTimes++;
				} else {
					// A different time closes the previous group: its count and time are written,
					// and a new group of one starts with this round's time.
					summary = summary + String.valueOf(incrementNumberOfSameTimes) + "x";
					if (lastRoundTime < 60) {
						summary = summary + String.valueOf(lastRoundTime) + seconds;
					} else {
						summary = summary + 
				                (String.format("%02d", (lastRoundTime % 60)).equals("00") ? String.format("%d",  (lastRoundTime / 60)) : String.format("%d", (lastRoundTime / 60)) + ":" + String.format("%02d", (lastRoundTime % 60))) + minutes;
					}
					
					summary = summary + (incrementNumberOfSameTimes == 1 ? " " + getString(R.string.ProgramSummaryRound) + ", " : " " + getString(R.string.ProgramSummaryRounds) + ", ");
					incrementNumberOfSameTimes = 1;
					lastRoundTime = currentProgram.getRoundTimeSeconds(count);
				}
				
				// On the last round the still-open group is written using this round's time, which
				// equals the group's time.
				if (count == currentProgram.getNumberOfRounds()) {
					summary = summary + String.valueOf(incrementNumberOfSameTimes) + "x";
					if (currentProgram.getRoundTimeSeconds(count) < 60) {
						summary = summary + String.valueOf(currentProgram.getRoundTimeSeconds(count)) + seconds;
					} else {
						summary = summary + 
				                (String.format("%02d", (currentProgram.getRoundTimeSeconds(count) % 60)).equals("00") ? String.format("%d",  (currentProgram.getRoundTimeSeconds(count) / 60)) : String.format("%d", (currentProgram.getRoundTimeSeconds(count) / 60)) + ":" + String.format("%02d", (currentProgram.getRoundTimeSeconds(count) % 60))) + minutes;
					}
					
					summary = summary + (incrementNumberOfSameTimes == 1 ? " " + getString(R.string.ProgramSummaryRound) + ", " : " " + getString(R.string.ProgramSummaryRounds) + ", ");
				}
			}
		}
			
		// A zero break reads "no <break>"; any other break uses the same seconds or minutes
		// format.
		if (currentProgram.getBreakTimeSeconds() == 0) {
			summary = summary + "no";
		} else if (currentProgram.getBreakTimeSeconds() < 60) {
			summary = summary + String.valueOf(currentProgram.getBreakTimeSeconds()) + seconds;
		} else {
			summary = summary + 
				                (String.format("%02d", (currentProgram.getBreakTimeSeconds() % 60)).equals("00") ? String.format("%d",  (currentProgram.getBreakTimeSeconds() / 60)) : String.format("%d", (currentProgram.getBreakTimeSeconds() / 60)) + ":" + String.format("%02d", (currentProgram.getBreakTimeSeconds() % 60))) + minutes;
		}
		
		summary = summary + " " + getString(R.string.ProgramSummaryBreak);
		
		return summary;
	}
	
	/**
	 * Each program is inserted at index 0, so the list order is the reverse of creation:
	 * "Sherbatov Bag Work" comes first and "Hard Bag Work" last. Each one is also passed to
	 * DataStorage.UpdateProgram.
	 */
	private ProgramList CreateDefaultPrograms() {
		DataStorage ds = new DataStorage(getApplicationContext());
		ProgramList programs = new ProgramList();
		
		Program hardBagProgram = new Program(); 
		hardBagProgram.setProgramName("Hard Bag Work");
		hardBagProgram.setTheme(ThemePackEnum.Boxing);
		hardBagProgram.setPreparationTimeSeconds(5);
		// The round count is set before setallRoundTimesSeconds(int), which reads it to build one
		// time per round; the same order is kept for every default below.
		hardBagProgram.setNumberOfRounds(10);
		hardBagProgram.setallRoundTimesSeconds(180);
		hardBagProgram.setBreakTimeSeconds(30);
		ds.UpdateProgram(hardBagProgram);
		programs.GetPrograms().add(0, hardBagProgram);
		
		Program easyBagProgram = new Program(); 
		easyBagProgram.setProgramName("Bag Work");
		easyBagProgram.setTheme(ThemePackEnum.Boxing);
		easyBagProgram.setPreparationTimeSeconds(5);
		easyBagProgram.setNumberOfRounds(6);
		easyBagProgram.setallRoundTimesSeconds(180);
		easyBagProgram.setBreakTimeSeconds(30);
		ds.UpdateProgram(easyBagProgram);
		programs.GetPrograms().add(0, easyBagProgram);
		
		
		Program hardmmaProgram = new Program(); 
		hardmmaProgram.setProgramName("Hard MMA Workout");
		hardmmaProgram.setTheme(ThemePackEnum.MMA);
		hardmmaProgram.setPreparationTimeSeconds(5);
		hardmmaProgram.setNumberOfRounds(6);
		hardmmaProgram.setallRoundTimesSeconds(300);
		hardmmaProgram.setBreakTimeSeconds(30);
		ds.UpdateProgram(hardmmaProgram);
		programs.GetPrograms().add(0, hardmmaProgram);
		
		Program easymmaProgram = new Program(); 
		easymmaProgram.setProgramName("MMA Workout");
		easymmaProgram.setTheme(ThemePackEnum.MMA);
		easymmaProgram.setPreparationTimeSeconds(5);
		easymmaProgram.setNumberOfRounds(3);
		easymmaProgram.setallRoundTimesSeconds(300);
		easymmaProgram.setBreakTimeSeconds(30);
		ds.UpdateProgram(easymmaProgram);
		programs.GetPrograms().add(0, easymmaProgram);
		
		Program tabataProgram = new Program(); 
		tabataProgram.setProgramName("Tabata");
		tabataProgram.setTheme(ThemePackEnum.CrossFit);
		tabataProgram.setPreparationTimeSeconds(5);
		tabataProgram.setNumberOfRounds(8);
		tabataProgram.setallRoundTimesSeconds(20);
		tabataProgram.setBreakTimeSeconds(10);
		ds.UpdateProgram(tabataProgram);
		programs.GetPrograms().add(0, tabataProgram);
		
		Program ThirtyThirtyCircuitProgram = new Program(); 
		ThirtyThirtyCircuitProgram.setProgramName("30-30 Circuit");
		ThirtyThirtyCircuitProgram.setTheme(ThemePackEnum.CrossFit);
		ThirtyThirtyCircuitProgram.setPreparationTimeSeconds(5);
		ThirtyThirtyCircuitProgram.setNumberOfRounds(20);
		ThirtyThirtyCircuitProgram.setallRoundTimesSeconds(30);
		ThirtyThirtyCircuitProgram.setBreakTimeSeconds(30);
		ds.UpdateProgram(ThirtyThirtyCircuitProgram);
		programs.GetPrograms().add(0, ThirtyThirtyCircuitProgram);
		
		Program HIITProgram = new Program(); 
		HIITProgram.setProgramName("HIIT");
		HIITProgram.setTheme(ThemePackEnum.CrossFit);
		HIITProgram.setPreparationTimeSeconds(5);
		HIITProgram.setNumberOfRounds(10);
		HIITProgram.setallRoundTimesSeconds(30);
		HIITProgram.setBreakTimeSeconds(60);
		ds.UpdateProgram(HIITProgram);
		programs.GetPrograms().add(0, HIITProgram);
		
		Program BagProgram = new Program(); 
		BagProgram.setProgramName("Sherbatov Bag Work");
		BagProgram.setTheme(ThemePackEnum.MMA);
		BagProgram.setPreparationTimeSeconds(5);
		BagProgram.setNumberOfRounds(6);
		BagProgram.setallRoundTimesSeconds(15);
		BagProgram.setBreakTimeSeconds(15);
		ds.UpdateProgram(BagProgram);
		programs.GetPrograms().add(0, BagProgram);
		
		return programs;
	}
	
	/**
	 * Row data for one list entry: the program's ID, name and prebuilt summary text.
	 */
	public class ProgramSelectorData {
		public String ID = "";
		public String Name = "";
		public String Summary = "";
		
		public ProgramSelectorData(String identifier, String name, String summary) {
			ID = identifier;
			Name = name;
			Summary = summary;
		}
	}
	
	/**
	 * Adapter over the row data. currentProgramID picks the highlighted row, and each row's ID
	 * text view is how its click handlers find the program.
	 */
	public class LazyAdapter extends BaseAdapter {

	    private Activity activity;
	    private ArrayList<ProgramSelectorData> programList;
	    private LayoutInflater inflater=null;
	    private String currentProgramID = "";
	 
	    public LazyAdapter(Activity a, ArrayList<ProgramSelectorData> programSelectorList, String currentProgID) {
	        activity = a;
	        programList=programSelectorList;
	        currentProgramID = currentProgID;
	        	        
	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	 
	    public int getCount() {
	        return programList.size();
	    }
	 
	    /**
	     * Returns the position itself, not the row data.
	     */
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi=convertView;
	        boolean isSelected = false;
	        
	        // Rows are recycled, so every text, listener and background below is set again on each
	        // call.
	        if(convertView == null)vi = inflater.inflate(R.layout.list_row, null);
	        
	        TextView tvProgramName = (TextView)vi.findViewById(R.id.tvProgramName);
	        TextView tvProgramSummary = (TextView)vi.findViewById(R.id.tvProgramSummary);
	        TextView tvProgramID = (TextView)vi.findViewById(R.id.tvProgramID);
	        
	        ProgramSelectorData program = programList.get(position);
	        
	        if (currentProgramID.equals(program.ID)) {
	        	isSelected = true;
	        }
	        
	        // Handlers reach this view through the clicked view's parent, so it must share a
	        // parent with the name, summary and buttons.
	        tvProgramID.setText(program.ID);
	        tvProgramName.setText(program.Name);
	        tvProgramSummary.setText(program.Summary);
	        // Tapping the summary or the name makes that program the current shared-preferences
	        // program and closes the screen.
	        tvProgramSummary.setOnClickListener(new OnClickListener() {
	    		    public void onClick(View v){
	    		    	View parent = (View) v.getParent();
	    		    	String programID = ((TextView) parent.findViewById(R.id.tvProgramID)).getText().toString();
	    		    	DataStorage ds = new DataStorage(getApplicationContext());
	    		    	Program currentProgram = ds.GetProgramByID(programID);
	    		    	new DataStorage(getApplicationContext()).SaveSharedPreferencesSettings(currentProgram);
	    		    	
	    		    	ProgramSelectorActivity.this.finish();
	    		    	
	    		    }
	    		});
	        
	        tvProgramName.setOnClickListener(new OnClickListener() {
			    public void onClick(View v){
			    	View parent = (View) v.getParent();
			    	String programID = ((TextView) parent.findViewById(R.id.tvProgramID)).getText().toString();
			    	DataStorage ds = new DataStorage(getApplicationContext());
			    	Program currentProgram = ds.GetProgramByID(programID);
			    	new DataStorage(getApplicationContext()).SaveSharedPreferencesSettings(currentProgram);
			    	
			    	ProgramSelectorActivity.this.finish();
			    	
			    }
			});
	        
	        // 0x80FF0000 is half-transparent red in ARGB. The transparent else branch clears a
	        // highlight left over on a recycled row.
	        if (isSelected == true) {
	        	vi.setBackgroundColor(0x80FF0000);
	        } else {
	        	vi.setBackgroundColor(0x00000000);
	        }
	        
	        ImageButton imgEditButton = (ImageButton) vi.findViewById(R.id.btnEdit);
	        // Editing makes this program current in shared preferences, then opens ProgramSettings
	        // with request code 1, so onActivityResult stores the edits and reloads the list.
	        imgEditButton.setOnClickListener(new OnClickListener() {
			    public void onClick(View v){
			    	// let's show the settings
					Intent intent = new Intent(ProgramSelectorActivity.this, ProgramSettings.class);
					
					View parent = (View) v.getParent();
			    	String programID = ((TextView) parent.findViewById(R.id.tvProgramID)).getText().toString();
			    	DataStorage ds = new DataStorage(getApplicationContext());
			    	Program currentProgram = ds.GetProgramByID(programID);
			    	new DataStorage(getApplicationContext()).SaveSharedPreferencesSettings(currentProgram);
			    	
		            startActivityForResult(intent, 1);
			    	
			    }
			});
	        
	        ImageButton imgRemoveButton = (ImageButton) vi.findViewById(R.id.btnRemove);
	        imgRemoveButton.setOnClickListener(new OnClickListener() {
			    public void onClick(View v){
			    	// Removal asks for confirmation first. On yes, the program is looked up by its
			    	// ID and removed, and the list is rebuilt with the current shared-preferences
			    	// program highlighted.
			    	new AlertDialog.Builder(v.getContext())
			        .setTitle("Program Removal")
			        .setMessage(R.string.programdeleteconfirmation)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
			        {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            	View parent = (View) v.getParent();
			    	    	String programID = ((TextView) parent.findViewById(R.id.tvProgramID)).getText().toString();
							DataStorage ds = new DataStorage(getApplicationContext());
					    	Program selectedProgram = ds.GetProgramByID(programID);
					    	new DataStorage(getApplicationContext()).RemoveProgram(selectedProgram);
					    	Program currentProgram = new DataStorage(getApplicationContext()).GetCurrentSharedPreferencesProgram();
							LoadListView(currentProgram.getID());
			            }
			        }).setNegativeButton(android.R.string.no, null).show();
			    	
			    }
			});

	        notifyDataSetChanged();
	        return vi;
	    }
	}
}
