/*
 * Plays the timer's cues for round start, end-of-round warning, round end and workout end,
 * choosing the source by the Program's theme. initSounds fills a SoundPool in a fixed order, so
 * each clip's sound ID is known ahead of time. playSound maps a SoundEffect, and for one theme
 * also the round number, onto those IDs. The Custom theme skips the pool and plays ringtone URIs
 * stored on the Program instead. A mute flag, set at construction or through setMuteSounds,
 * silences every cue without unloading any clip.
 */
package com.zenneria.rushintervaltimer;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;

public class SoundManager
{
	/**
	 * Owned by this object: initSounds releases the previous pool before it builds a new one.
	 */
	private SoundPool soundPool;
	private Context context;
	/**
	 * Read on every playSound call for the theme and, under Custom, for the ringtone URI strings.
	 */
	private Program dataSettings;
	private boolean muteSounds = false;
	
	/**
	 * Construction loads the theme's clips at once by delegating to initSounds.
	 */
	public SoundManager(Context thiscontext, Program dataSetting, boolean muteSound)
	{
		initSounds(thiscontext, dataSetting, muteSound);
	}
	
	/**
	 * Only flips the flag; the clips already loaded stay in the pool.
	 */
	public void setMuteSounds(boolean mute)
	{
		muteSounds = mute;
	}
	
	public void playSound(SoundEffect soundEffect, int roundNumber)
	{
		if (muteSounds == false)
		{
			float volume;
			
			// Full volume on both channels; every play call below also passes priority 1, no loop
			// and normal rate.
			volume = 1.0f;
			
			// Custom loads nothing into the pool, so it has to be handled before any
			// soundPool.play call. A null or empty URI string, or one whose ringtone was since
			// deleted, leaves that effect silent.
			if (dataSettings.getTheme() == ThemePackEnum.Custom)
			{
				if (soundEffect == SoundEffect.RoundEnd)
				{
					if (dataSettings.getEndSound() != null && dataSettings.getEndSound().length() > 0)
					{
				        Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(dataSettings.getEndSound()));
				        if (ringtone != null) ringtone.play();			
					}
				}
				
				if (soundEffect == SoundEffect.RoundEndWarning)
				{
					if (dataSettings.getWarningSound() != null && dataSettings.getWarningSound().length() > 0)
					{
				        Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(dataSettings.getWarningSound()));
				        if (ringtone != null) ringtone.play();			
					}
				}

				if (soundEffect == SoundEffect.RoundStart)
				{
					if (dataSettings.getStartSound() != null && dataSettings.getStartSound().length() > 0)
					{
						Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(dataSettings.getStartSound()));
						if (ringtone != null) ringtone.play();
					}
				}

				if (soundEffect == SoundEffect.WorkoutOver)
				{
					if (dataSettings.getEndWorkoutSound() != null && dataSettings.getEndWorkoutSound().length() > 0)
					{
						Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(dataSettings.getEndWorkoutSound()));
						if (ringtone != null) ringtone.play();
					}
				}
			}
			else 
			{
				if (dataSettings.getTheme() == ThemePackEnum.Street_Fighter)
				{
					// Sound IDs follow the load order in initSounds
					if (soundEffect == SoundEffect.RoundStart)
					{
		        		// Rounds 1 to 9 play IDs 1 to 9, one start clip per round; a round of 0 or
		        		// below matches no branch and plays nothing.
		        		if (roundNumber == 1)
		        		{
		                	soundPool.play(1, volume, volume,1, 0, 1.0f);
		        		}
		
		        		if (roundNumber == 2)
		        		{
		                	soundPool.play(2, volume, volume,1, 0, 1.0f);
		        		}
		
		        		if (roundNumber == 3)
		        		{
		                	soundPool.play(3, volume, volume,1, 0, 1.0f);
		        		}
		
		        		if (roundNumber == 4)
		        		{
		                	soundPool.play(4, volume, volume,1, 0, 1.0f);
		        		}
		
		        		if (roundNumber == 5)
		        		{
		                	soundPool.play(5, volume, volume,1, 0, 1.0f);
		        		}
		
		        		if (roundNumber == 6)
		        		{
		                	soundPool.play(6, volume, volume,1, 0, 1.0f);
		        		}
		        		
		        		if (roundNumber == 7)
		        		{
		                	soundPool.play(7, volume, volume,1, 0, 1.0f);
		        		}
		        		
		        		if (roundNumber == 8)
		        		{
		                	soundPool.play(8, volume, volume,1, 0, 1.0f);
		        		}
		        		
		        		if (roundNumber == 9)
		        		{
		                	soundPool.play(9, volume, volume,1, 0, 1.0f);
		        		}
		        		
		        		// Every later round shares the final start clip, so round 12, for example,
		        		// plays ID 10.
		        		if (roundNumber > 9)
		        		{
		        			soundPool.play(10, volume, volume,1, 0, 1.0f);
		        		}
					}
					else if (soundEffect == SoundEffect.RoundEndWarning)
					{
						// IDs 11 to 13 are the warning, end and workout-end clips loaded after the
						// ten start clips.
						soundPool.play(11, volume, volume,1, 0, 1.0f);
					}
					else if (soundEffect == SoundEffect.RoundEnd)
					{
						soundPool.play(12, volume, volume,1, 0, 1.0f);
					}
					else if (soundEffect == SoundEffect.WorkoutOver)
					{
						soundPool.play(13, volume, volume,1, 0, 1.0f);
					}

				}
				else
				{
					// Boxing, CrossFit and MMA load four clips in SoundEffect order, so the
					// effect's code is its ID: RoundEnd has code 3 and plays the third clip
					// loaded.
					soundPool.play(soundEffect.GetNumericType(), volume, volume,1, 0, 1.0f);
				}
			}
		}
	}
	
	/**
	 * Creates a new pool loaded for the current theme and releases the one before it. playSound
	 * reads the theme on every call, so a theme change needs this call again to keep IDs and clips
	 * matched.
	 */
	@SuppressWarnings("deprecation")
	public void initSounds(Context thiscontext, Program dataSetting, boolean muteSound)
	{
		context = thiscontext;
		dataSettings = dataSetting;
		muteSounds = muteSound;
		// Release the old pool first, since its clips and IDs belong to the previous theme.
		if (soundPool != null) soundPool.release();
		// The pool plays at most two streams at a time, on the music stream.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		
		switch (dataSetting.getTheme())
		{
			case Boxing:
				soundPool.load(context, R.raw.boxing_roundstart, 1);
				soundPool.load(context, R.raw.boxing_roundendwarning, 2);
				soundPool.load(context, R.raw.boxing_roundend, 3);
				soundPool.load(context, R.raw.boxing_workoutend, 4);
				break;
			
			case CrossFit:
				soundPool.load(context, R.raw.crossfit_roundstart, 1);
				soundPool.load(context, R.raw.crossfit_roundendwarning, 2);
				soundPool.load(context, R.raw.crossfit_roundend, 3);
				soundPool.load(context, R.raw.crossfit_workoutend, 4);
				break;
			
			// MMA reuses the Boxing start and warning clips but keeps the same four-clip order.
			case MMA:
				soundPool.load(context, R.raw.boxing_roundstart, 1);
				soundPool.load(context, R.raw.boxing_roundendwarning, 2);
				soundPool.load(context, R.raw.mma_roundend, 3);
				soundPool.load(context, R.raw.mma_workoutend, 4);
				break;
			
			// The ten start clips come first, so rounds 1 to 9 get IDs 1 to 9 and the final clip
			// gets 10.
			case Street_Fighter:
				soundPool.load(context, R.raw.streetfighter_roundstart, 1);
				soundPool.load(context, R.raw.streetfighter_roundstart2, 1);
				soundPool.load(context, R.raw.streetfighter_roundstart3, 1);
				soundPool.load(context, R.raw.streetfighter_roundstart4, 1);
				soundPool.load(context, R.raw.streetfighter_roundstart5, 1);
				soundPool.load(context, R.raw.streetfighter_roundstart6, 1);
				soundPool.load(context, R.raw.streetfighter_roundstart7, 1);
				soundPool.load(context, R.raw.streetfighter_roundstart8, 1);
				soundPool.load(context, R.raw.streetfighter_roundstart9, 1);
				soundPool.load(context, R.raw.streetfighter_roundstartfinal, 1);
				soundPool.load(context, R.raw.streetfighter_roundendwarning, 2);
				soundPool.load(context, R.raw.streetfighter_roundend, 3);
				soundPool.load(context, R.raw.streetfighter_workoutend, 4);
				break;
				
			// Custom loads nothing here; its cues come from ringtones in playSound.
			default:
				break;
		}
	}
	
	/**
	 * Codes 1 to 4 follow the load order of the four-clip themes and serve directly as their pool
	 * IDs.
	 */
	public enum SoundEffect 
	{
		RoundStart(1),
		RoundEndWarning(2),
		RoundEnd(3),
		WorkoutOver(4);
		
		private int type;
		SoundEffect(int numericType) 
		{
			type = numericType;		
		}
		
		public int GetNumericType()
		{
			return type;
		}
	}
}
