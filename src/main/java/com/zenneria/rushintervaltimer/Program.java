/*
 * Holds one interval-timer program's settings in fields marked @Expose for Gson: rounds, per-round
 * work times, break, preparation and warning times, sound and image names, theme and a unique ID.
 * Per-round times are kept in one comma-separated string. setallRoundTimesSeconds(int) builds that
 * string from the round count, getRoundTimeSeconds reads one entry back, and
 * areAllRoundTimesTheSame compares the entries with each other.
 */
package com.zenneria.rushintervaltimer;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public class Program {
	public Program() {
		// Each new program gets a fresh random UUID; setID can replace it afterwards.
		ID = UUID.randomUUID().toString();
	}
	
	public void setTheme(ThemePackEnum theme) {
		themePackEnum = theme;
	}
	
	public ThemePackEnum getTheme() {
		return themePackEnum;
	}
	
	public void setNumberOfRounds(int rounds) {
		numberOfRounds = rounds;
	}
	
	public int getNumberOfRounds() {
		return numberOfRounds;
	}
	
	public void setBreakTimeSeconds(int roundResetTime) {
		breakTimeSeconds = roundResetTime;
	}
	
	public int getBreakTimeSeconds() {
		return breakTimeSeconds;
	}
	
	public void setPreparationTimeSeconds(int prepTime) {
		preparationTimeSeconds = prepTime;
	}
	
	public int getPreparationTimeSeconds() {
		return preparationTimeSeconds;
	}
	
	public void setWarningTimeSeconds(int warningTime) {
		warningTimeSeconds = warningTime;
	}
	
	public int getWarningTimeSeconds() {
		return warningTimeSeconds;
	}
	
	public void setProgramName(String progName) {
		programName = progName;
	}
	
	public String getProgramName() {
		return programName;
	}
	
	/**
	 * Returns true when the string is empty or every comma-separated entry equals the first.
	 * Entries are compared as text, so "15,015" counts as different. Any exception is swallowed
	 * and the flag's current value is returned.
	 */
	public boolean areAllRoundTimesTheSame() {
		boolean allSame = true;
		try {
			String last = "";
			if (allRoundTimesSeconds.length() > 0) {
				String[] roundtimeArray = allRoundTimesSeconds.split(",");
				int count = 1;
				// compare every round time with the first one
				while (count <= roundtimeArray.length) {
					if (count == 1)
						last = roundtimeArray[count - 1];
					
					if (last.equals(roundtimeArray[count - 1])) {
						count++;
					} else {
						allSame = false;
						break;
					}
				}
			}
		} catch(Exception ex) {
			
		}
		
		return allSame;
	}
	
	/**
	 * Reads getNumberOfRounds, so set the round count first. For example, 3 rounds and 20 builds
	 * ",20,20,20" and then drops the leading comma to give "20,20,20". With zero rounds the string
	 * stays empty.
	 */
	public void setallRoundTimesSeconds(int roundTime) {
		// set all the times the same and build the allRoundTimesSeconds variable
		String allRoundTimeSeconds = "";
		for (int count = 1; count <= getNumberOfRounds(); count++) {
			allRoundTimeSeconds = allRoundTimeSeconds + "," + Integer.toString(roundTime);
		}
		
		if (allRoundTimeSeconds.length() > 0) {
			if (allRoundTimeSeconds.subSequence(0, 1).equals(",")) {
				allRoundTimeSeconds = allRoundTimeSeconds.substring(1);
			}
		}
		setallRoundTimesSeconds(allRoundTimeSeconds);
	}
	
	public void setallRoundTimesSeconds(String newallRoundTimesSeconds) {
		allRoundTimesSeconds = newallRoundTimesSeconds;
	}
	
	public String getallRoundTimesSeconds() {
		return allRoundTimesSeconds;
	}
	
	/**
	 * round is 1-based. An empty string or an unparsable entry yields 60. A round past the end of
	 * the list reuses the last entry, so "30,60" gives 60 for round 3.
	 */
	public int getRoundTimeSeconds(int round) {
		int roundTimeSeconds = 60; // default
		if (allRoundTimesSeconds.length() > 0) {
			String[] roundtimeArray = allRoundTimesSeconds.split(",");
			String roundTimeInSeconds;
			if (roundtimeArray.length >= round) {
				roundTimeInSeconds = roundtimeArray[round - 1];
			} else {
				// since we don't have enough round times return the last round time instead
				roundTimeInSeconds = roundtimeArray[roundtimeArray.length - 1];
			}
			
			try {
				roundTimeSeconds = Integer.parseInt(roundTimeInSeconds);
			} catch(Exception ex) {
				
			}
		}
		
		return roundTimeSeconds;
	}
	
	public void setID(String identifier) {
		ID = identifier;
	}
	
	public String getID() {
		return ID;
	}
	
	public void setWarningSound(String sound) {
		warningTimeSound = sound;
	}
	
	public String getWarningSound() {
		return warningTimeSound;
	}
	
	public void setEndSound(String sound) {
		breakTimeSound = sound;
	}
	
	public String getEndSound() {
		return breakTimeSound;
	}
	
	public void setStartSound(String sound) {
		startTimeSound = sound;
	}
	
	public String getStartSound() {
		return startTimeSound;
	}
	
	public void setEndWorkoutSound(String sound) {
		endWorkoutSound = sound;
	}
	
	public String getEndWorkoutSound() {
		return endWorkoutSound;
	}
	
	public void setBackgroundImage(String image) {
		backgroundImage = image;
	}
	
	public String getBackgroundImage() {
		return backgroundImage;
	}
	
	@Expose private String ID = "";
	@Expose private int numberOfRounds = 6;
	@Expose private int breakTimeSeconds = 15;
	@Expose private int preparationTimeSeconds = 5;
	@Expose private int warningTimeSeconds = 5;
	/**
	 * Comma-separated work seconds, one per round in order; this default matches the six default
	 * rounds.
	 */
	@Expose private String allRoundTimesSeconds = "15,15,15,15,15,15";
	@Expose private String warningTimeSound = "";
	@Expose private String breakTimeSound = "";
	@Expose private String startTimeSound = "";
	@Expose private String endWorkoutSound = "";
	@Expose private String backgroundImage = "";
	@Expose private String programName = "";
	@Expose private ThemePackEnum themePackEnum = ThemePackEnum.MMA;
}
