/*
 * Runs an interval workout timer on one screen: a one-second Handler tick moves through
 * preparation, training rounds and breaks, updating the countdown, round label, colors and sounds.
 * The program and app settings come from DataStorage. RestartTrainingState reloads the program and
 * stops the tick. The results of the program and settings screens (request codes 1 and 2) decide
 * whether to restart or only reapply settings. LoadInterfaceEvents must run before anything
 * touches views, because it loads the portrait or landscape layout and binds the buttons; it runs
 * again on rotation, after which RefreshTrainingState redraws the kept state.
 */
package com.zenneria.rushintervaltimer;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends BaseActivity {

	/**
	 * Resource id of the root view of the layout in use, where backgrounds are set;
	 * LoadInterfaceEvents switches it between the portrait and landscape ids.
	 */
	private int currentView = 0;
	/**
	 * Errors caught in this class are shown as a toast only when this is true; otherwise they are
	 * dropped.
	 */
	private boolean isDebug = false;
	private Button actionButton;
	/**
	 * Created with the activity, so it posts to the main thread's looper and the tick can update
	 * views directly.
	 */
	private Handler customHandler = new Handler();
	/**
	 * Created on the first LoadTheme call and reinitialized on later ones; the settings result in
	 * onActivityResult uses it, so LoadTheme must have run first.
	 */
	private SoundManager soundManager = null;

	/**
	 * Ended is the idle state, both before the first start and after a restart or the last round;
	 * Starting is the preparation countdown.
	 */
	public enum IntervalState {
		Starting, Training, Resting, Ended;
	}

	IntervalState currentIntervalState;
	/**
	 * Seconds left in the current phase; while Ended it holds the preparation time to count from
	 * at the next start, not the round time shown on screen.
	 */
	int currentTime = 0;
	/**
	 * Round numbers are 1-based and are passed that way to getRoundTimeSeconds and the sound
	 * manager.
	 */
	int currentRound = 0;
	private Program currentProgram = null;
	private ApplicationSettings applicationSettings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set before the layout is loaded; LoadInterfaceEvents overwrites it with the id for the
		// actual orientation.
		currentView = R.id.mainView;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Get settings and perform inital load
		applicationSettings = new DataStorage(getApplicationContext()).GetCurrentApplicationSettings();
		// On a first run a default Program is saved so the later program load finds one; package
		// names containing lite skip turning on the background image.
		if (new DataStorage(getApplicationContext()).IsFirstTimeRun()) {
			new DataStorage(getApplicationContext()).SaveSharedPreferencesSettings(new Program());
			if (!getPackageName().toLowerCase().contains("lite")) {				
				applicationSettings.setShowBackgroundImage(true);
				new DataStorage(getApplicationContext()).SaveSharedPreferencesSettings(applicationSettings);
			}
		}
		// Order matters: the layout and actionButton must exist before RestartTrainingState writes
		// to them, and RestartTrainingState loads currentProgram before LoadTheme reads its theme.
		LoadInterfaceEvents(getResources().getConfiguration().orientation);
		RestartTrainingState();
		FullVersionCheck();
		LoadTheme();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Keep screen on if need come
		if(applicationSettings.getKeepScreenLit()){
			// Applied on each start so a setting saved while the screen was hidden takes effect;
			// the same block runs again after the settings screen returns and after rotation.
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else{
			getWindow()
			.clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}		
	}

	// Built-in app events
	@Override
	public void onBackPressed() {
		// Back presses are swallowed, since the parent handler is not called; the exit button is
		// the way to leave this screen.
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {

			super.onWindowFocusChanged(hasFocus);
		} catch (Exception e) {
			if (isDebug)
				Toast.makeText(this, "Error : " + e.getMessage(),
						Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// Code 1 comes from the programs button, which has already stopped the timer through
			// RestartTrainingState before opening the picker.
			if (requestCode == 1) // Program setting change
			{	
				Program newdataSettings = new DataStorage(getApplicationContext()).GetCurrentSharedPreferencesProgram();

				// The timer and screen are reset to the program that comes back when its ID
				// differs, or when the same program comes back with changed timing, round or name
				// fields.
				if (!newdataSettings.getID().equals(currentProgram.getID())) {
					RestartTrainingState();
				} else {
					if (newdataSettings.getBreakTimeSeconds() != currentProgram.getBreakTimeSeconds()
							|| newdataSettings.getNumberOfRounds() != currentProgram.getNumberOfRounds()
							|| newdataSettings.getPreparationTimeSeconds() != currentProgram.getPreparationTimeSeconds()
							|| newdataSettings.getWarningTimeSeconds() != currentProgram.getWarningTimeSeconds()
							|| !newdataSettings.getallRoundTimesSeconds().equals(currentProgram.getallRoundTimesSeconds())							
							|| !newdataSettings.getProgramName()
							.equals(currentProgram.getProgramName())) {
						RestartTrainingState();
					}
				}
				// Kept even when nothing was restarted, so currentProgram matches what storage
				// returned.
				currentProgram = newdataSettings;
				TextView tvProgramName = ((TextView)findViewById(R.id.tvProgramName));
				tvProgramName.setText(currentProgram.getProgramName());
				// LoadTheme also reloads the SoundManager for the updated program.
				LoadTheme();
			}
			if(requestCode == 2) // General setting change
			{
				// Code 2 re-reads only the general settings; the program and any running timer are
				// left as they are, while the screen flag, background and mute state are applied
				// again.
				applicationSettings = new DataStorage(getApplicationContext()).GetCurrentApplicationSettings();
				if(applicationSettings.getKeepScreenLit()){
					getWindow().addFlags(
							android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}else{
					getWindow()
					.clearFlags(
							android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				// Redrawn because the show-background-image setting may have changed.
				LoadThemeBackGround(currentProgram.getTheme());
				soundManager.setMuteSounds(applicationSettings.getMuteSounds());
			}
		}catch(Exception e){
			if (isDebug)
				Toast.makeText(this, "Error : " + e.getMessage(),
						Toast.LENGTH_SHORT).show();
		}
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);

		//call method after screen rotation
		if(applicationSettings.getKeepScreenLit()){
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else{
			getWindow()
			.clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// setContentView replaces all views, so the new orientation's layout is loaded and rebound
		// first, then RefreshTrainingState redraws labels from the kept fields; a running tick
		// keeps going and finds the new views by id.
		LoadInterfaceEvents(newConfig.orientation);
		RefreshTrainingState();
		LoadThemeBackGround(currentProgram.getTheme());
	}

	/**
	 * True only while a started session is stopped by the action button; no tick is pending while
	 * it is set, and RestartTrainingState clears it.
	 */
	boolean SessionIsPaused = false;
	/**
	 * Runs once per second by re-posting itself. Each tick counts down first and then handles
	 * zero, so a state entered with 0 seconds moves on at the next tick. With a preparation time
	 * of 0 the first tick runs at once and goes straight to round 1; with 10 it shows 0:10 down to
	 * 0:01 first, a second each.
	 */
	private Runnable updateTimerThread = new Runnable() {

		public void run() {
			if (currentTime > 0) {
				currentTime--;
			}
			System.out.println(currentTime);
			System.out.println(currentIntervalState);
			if (currentTime == 0) {
				// The preparation countdown has reached zero, or was zero from the start, so round
				// 1 begins with its own length.
				if (currentIntervalState == IntervalState.Starting) {
					currentIntervalState = IntervalState.Training;
					((TextView)findViewById(R.id.tvRoundNumber)).setTextColor(Color.rgb(255, 255, 255));
					((TextView)findViewById(R.id.timerValue)).setTextColor(Color.rgb(255, 255, 255));
					currentRound = 1;
					currentTime = currentProgram.getRoundTimeSeconds(currentRound);
					((TextView)findViewById(R.id.tvRoundNumber)).setText(getString(R.string.round) + " " + currentRound
							+ "/" + currentProgram.getNumberOfRounds());

					soundManager.playSound(SoundManager.SoundEffect.RoundStart, currentRound);
				} else if (currentIntervalState == IntervalState.Training) {
					// End of training
					if (currentRound >= currentProgram.getNumberOfRounds()) {

						// Play end of rounds alert
						soundManager.playSound(SoundManager.SoundEffect.WorkoutOver, currentRound);
						// RestartTrainingState removes any pending tick and returns to Ended with
						// the preparation time; returning here skips the re-post so the timer
						// stays stopped.
						RestartTrainingState();

						return;
					}										

					// Not the last round, so the round-end sound plays and the break begins.
					soundManager.playSound(SoundManager.SoundEffect.RoundEnd, currentRound);
					currentIntervalState = IntervalState.Resting;
					// A break of 0 seconds still lasts one tick: the next run cannot count below
					// zero, so it goes straight to the next round, e.g. round 2 starts one second
					// after round 1 ends.
					currentTime = currentProgram.getBreakTimeSeconds();
					((TextView)findViewById(R.id.tvRoundNumber)).setText(getString(R.string.breaking));
					((TextView)findViewById(R.id.tvRoundNumber)).setTextColor(Color.rgb(100, 255, 100));
					((TextView)findViewById(R.id.timerValue)).setTextColor(Color.rgb(100, 255, 100));

				} else if (currentIntervalState == IntervalState.Resting) {
					currentIntervalState = IntervalState.Training;
					((TextView)findViewById(R.id.tvRoundNumber)).setTextColor(Color.rgb(255, 255, 255));
					((TextView)findViewById(R.id.timerValue)).setTextColor(Color.rgb(255, 255, 255));
					// The round advances before its sound and length are read, so both refer to
					// the new round.
					currentRound++;
					((TextView)findViewById(R.id.tvRoundNumber)).setText(getString(R.string.round) + " " + currentRound
							+ "/" + currentProgram.getNumberOfRounds());
					soundManager.playSound(SoundManager.SoundEffect.RoundStart, currentRound);
					currentTime = currentProgram.getRoundTimeSeconds(currentRound);
				}
			}

			// The warning plays when the countdown reaches the warning time during a round, e.g. a
			// 180 s round with warning 10 sounds as 0:10 shows; it is skipped when the warning
			// equals the round's full length, where it would sound at the very start of the round.
			if (currentTime == currentProgram.getWarningTimeSeconds()) {
				if (currentIntervalState == IntervalState.Training) {
					if(currentProgram.getWarningTimeSeconds() != currentProgram.getRoundTimeSeconds(currentRound))  {
						soundManager.playSound(SoundManager.SoundEffect.RoundEndWarning, currentRound);						
					}
				}
			}


			// Shown after any state change, so a phase that just began shows its full length, e.g.
			// 3:00, rather than 0:00.
			SetCurrentTime(currentTime);

			// Pausing and restarting work by removing this callback. A resume posts it a second
			// later, so no second is taken off as soon as the session resumes.
			customHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Redraws every label and the action button from the current fields without touching the
	 * timer, for use after the views were recreated.
	 */
	private void RefreshTrainingState(){		
		((TextView) findViewById(R.id.tvProgramName)).setText(currentProgram.getProgramName());
		((TextView) findViewById(R.id.tvBreakTime)).setText(getString(R.string.breaktime)
				+ "\n" + SecondsToTimeFormat(currentProgram.getBreakTimeSeconds()));
		// Mixed round lengths have no single value to show, so a dash is shown instead.
		if(currentProgram.areAllRoundTimesTheSame())
		{
			((TextView) findViewById(R.id.tvRoundTime)).setText(getString(R.string.roundtime)
				+ "\n" + SecondsToTimeFormat(currentProgram.getRoundTimeSeconds(1)));
		}
		else
		{
			((TextView) findViewById(R.id.tvRoundTime)).setText(getString(R.string.roundtime)
					+ "\n" + " - ");
		}
		((TextView) findViewById(R.id.tvNumberOfRounds)).setText(getString(R.string.rounds)
				+ "\n" + currentProgram.getNumberOfRounds());

		// reset the text color here
		((TextView)findViewById(R.id.tvRoundNumber)).setTextColor(Color.rgb(255, 255, 255));
		((TextView)findViewById(R.id.timerValue)).setTextColor(Color.rgb(255, 255, 255));


		// Ended shows round 1's length as RestartTrainingState does; the other states show the
		// live countdown.
		int currentTimeInSeconds = currentTime;
		// If the app is just loaded or ended then use the first round
		// time
		if (currentIntervalState == IntervalState.Ended) {
			currentTimeInSeconds = currentProgram.getRoundTimeSeconds(1);
			actionButton.setText(R.string.startButtonLabel);
			((TextView)findViewById(R.id.tvRoundNumber)).setText(getString(R.string.round) + " " + currentRound
					+ "/" + currentProgram.getNumberOfRounds());
		} else if (currentIntervalState == IntervalState.Starting) {
			((TextView)findViewById(R.id.tvRoundNumber)).setText(getString(R.string.preparing));
			actionButton.setText(R.string.pauseButtonLabel);
		} else if (currentIntervalState == IntervalState.Training) {
			((TextView)findViewById(R.id.tvRoundNumber)).setText(getString(R.string.round) + " " + currentRound
					+ "/" + currentProgram.getNumberOfRounds());
			actionButton.setText(R.string.pauseButtonLabel);
		} else if (currentIntervalState == IntervalState.Resting) {
			((TextView)findViewById(R.id.tvRoundNumber)).setText(getString(R.string.breaking));
			((TextView)findViewById(R.id.tvRoundNumber)).setTextColor(Color.rgb(100, 255, 100));
			((TextView)findViewById(R.id.timerValue)).setTextColor(Color.rgb(100, 255, 100));
			actionButton.setText(R.string.pauseButtonLabel);
		}else{
			actionButton.setText(R.string.resumeButtonLabel);
		}
		// If the current session state is paused then just use the paused text
		// label for the button
		if (SessionIsPaused)
			actionButton.setText(R.string.resumeButtonLabel);

		SetCurrentTime(currentTimeInSeconds);		
	}
	
	/**
	 * Stops the tick and returns to Ended with the program read fresh from storage; used by the
	 * restart, programs and exit buttons, after the last round, and when a changed program comes
	 * back.
	 */
	private void RestartTrainingState() {		
		// reset the text color here
		((TextView)findViewById(R.id.tvRoundNumber)).setTextColor(Color.rgb(255, 255, 255));
		((TextView)findViewById(R.id.timerValue)).setTextColor(Color.rgb(255, 255, 255));

		currentProgram = new DataStorage(getApplicationContext()).GetCurrentSharedPreferencesProgram();
		((TextView) findViewById(R.id.tvProgramName)).setText(currentProgram.getProgramName());

		customHandler.removeCallbacks(updateTimerThread);
		SessionIsPaused = false;
		currentIntervalState = IntervalState.Ended;
		// The preparation time is loaded here, but round 1's length is what is displayed until
		// start is pressed.
		currentTime = currentProgram.getPreparationTimeSeconds();
		currentRound = 1;
		
		SetCurrentTime(currentProgram.getRoundTimeSeconds(1));

		((TextView) findViewById(R.id.tvBreakTime)).setText(getString(R.string.breaktime)
				+ "\n" + SecondsToTimeFormat(currentProgram.getBreakTimeSeconds()));
		if(currentProgram.areAllRoundTimesTheSame())
		{
			((TextView) findViewById(R.id.tvRoundTime)).setText(getString(R.string.roundtime)
				+ "\n" + SecondsToTimeFormat(currentProgram.getRoundTimeSeconds(1)));
		}
		else
		{
			((TextView) findViewById(R.id.tvRoundTime)).setText(getString(R.string.roundtime)
					+ "\n" + " - ");
		}
		((TextView) findViewById(R.id.tvNumberOfRounds)).setText(getString(R.string.rounds)
				+ "\n" + currentProgram.getNumberOfRounds());	    		    
		((TextView)findViewById(R.id.tvRoundNumber)).setText(getString(R.string.round) + " 1/" + currentProgram.getNumberOfRounds()); 
		actionButton.setText(getString(R.string.start));
	}

	private void SetCurrentTime(int thisTime) {
		((TextView)findViewById(R.id.timerValue)).setText(SecondsToTimeFormat(thisTime));
	}

	// Miscellaneous Functions
	private String SecondsToTimeFormat(int sec) {
		// Minutes are neither capped nor padded, and seconds always take two digits: 125 gives
		// 2:05 and 3600 gives 60:00.
		int mins = sec / 60;
		return String.format("%d", mins).trim() + ":"
				+ String.format("%02d", sec % 60).trim();
	}

	/**
	 * Only shows a toast naming the lite or full version, and only when isDebug is set.
	 */
	private void FullVersionCheck() {
		// Full Version Check

		if (getPackageName().toLowerCase().contains("lite")) {
			if (isDebug)
				Toast.makeText(
						this,
						getString(R.string.liteversion),
						Toast.LENGTH_SHORT).show();
		} else {
			if (isDebug)
				Toast.makeText(this, "PRO Version", Toast.LENGTH_SHORT)
				.show();
		}
	}

	/**
	 * Hide the main background
	 */
	private void HideBackGround(){
		// A solid black gradient is used as the background whenever no image is shown.
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
					Color.BLACK, Color.BLACK });
		gd.setCornerRadius(0f);
		findViewById(currentView).setBackgroundDrawable(gd);
	}

	private void LoadThemeBackGround(ThemePackEnum theme)
	{
		try{
			if(this.applicationSettings.getShowBackgroundImage())
			{
				BitmapDrawable bd;
				Bitmap customBitmap;
				switch (theme) {
				case Boxing:
					bd = (BitmapDrawable) this.getResources()
							.getDrawable(R.drawable.boxing_background);
					break;
				case MMA:
					bd = (BitmapDrawable) this.getResources()
							.getDrawable(R.drawable.mma_background);
					break;
				case Street_Fighter:
					bd = (BitmapDrawable) this.getResources()
							.getDrawable(R.drawable.streetfighter_background);
					break;
				case CrossFit:
					bd = (BitmapDrawable) this.getResources()
							.getDrawable(R.drawable.crossfit_background);
					break;
				case Custom:
					// Custom uses a file path from the program; an empty path, one beginning with
					// http, or a file that does not decode falls back to black.
					if(this.currentProgram.getBackgroundImage().length() > 0){

						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decodes at a quarter of the width and height, a sixteenth of the pixels.
						options.inSampleSize = 4;
						if(this.currentProgram.getBackgroundImage().startsWith("http")){
							// Network images are not loaded
							HideBackGround();
							return;
						}
						customBitmap = BitmapFactory.decodeFile(this.currentProgram.getBackgroundImage(), options);
						if(customBitmap == null){
							// A missing or undecodable file leaves the plain background
							HideBackGround();
							return;
						}
						bd = new BitmapDrawable(customBitmap);
					}else{
						HideBackGround();
						return;
					}

					break;
				default:
					bd = (BitmapDrawable) this.getResources()
					.getDrawable(R.drawable.boxing_background);
					break;
				}

				// Scales the image to cover the screen while keeping its aspect ratio: in portrait
				// it fills the height, in landscape the width, and the overflow is centered by a
				// negative offset. Example: a 600x1000 image on a 720x1280 portrait screen gives
				// ratio 0.6, size 768x1280 and left -24.
				int tempScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
				int tempScreenWidth = this.getResources().getDisplayMetrics().widthPixels;

				int intrinsicHeight = bd.getIntrinsicHeight();
				int intrinsicWidth = bd.getIntrinsicWidth();
				float sizeRatio = 1;
				int newHeight;
				int newWidth;
				int top = 0;
				int left = 0;

				if (intrinsicHeight > intrinsicWidth) {
					sizeRatio = (float) intrinsicWidth / intrinsicHeight;
					if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						newWidth = (int) (tempScreenHeight * sizeRatio);
						newHeight = tempScreenHeight;
					} else {
						// Landscape example: the same 600x1000 image on a 1280x720 screen becomes
						// 1280x2133 with top -706.
						newHeight = (int) (tempScreenWidth / sizeRatio);
						newWidth = tempScreenWidth;
					}
				} else {
					sizeRatio = (float) intrinsicHeight / intrinsicWidth;
					if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// A wide image, e.g. 1000x600 on a 720x1280 portrait screen, becomes
						// 2133x1280 with left -706.
						newWidth = (int) (tempScreenHeight / sizeRatio);
						newHeight = tempScreenHeight;
					} else {
						newHeight = (int) (tempScreenWidth * sizeRatio);
						newWidth = tempScreenWidth;
					}
				}

				// Offsets stay 0 when the scaled side fits, so only overflowing sides are shifted.
				if (newWidth > tempScreenWidth) {
					left = -((newWidth - tempScreenWidth) / 2);
				}

				if (newHeight > tempScreenHeight) {
					top = -((newHeight - tempScreenHeight) / 2);
				}

				Bitmap result = Bitmap.createScaledBitmap(bd.getBitmap(),
						newWidth, newHeight, true);

				// Darken the background with a color filter
				Paint p = new Paint(Color.BLACK);

				// LightingColorFilter multiplies each color channel by 132/255, about 52 percent,
				// and adds nothing, which darkens the image; the alpha of the multiplier color is
				// ignored.
				ColorFilter filter = new LightingColorFilter(Color.argb(38, 132,
						132, 132), 0);
				p.setColorFilter(filter);

				Canvas c = new Canvas(result);
				// The scaled bitmap is drawn onto its own canvas at the centering offset through
				// the darkening paint.
				c.drawBitmap(result, left, top, p);

				BitmapDrawable bitmapDrawable = new BitmapDrawable(result);
				bitmapDrawable.draw(c);
				// Repeat tiling fills the view if it is larger than the bitmap.
				bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
				bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);				

				this.findViewById(currentView).setBackgroundDrawable(bitmapDrawable);				
			}else{
				// Hide The background from the form
				HideBackGround();
			}
		} catch (Exception e) {
			if (isDebug)
				Toast.makeText(this, "Error : " + e.getMessage(),
						Toast.LENGTH_SHORT).show();
		}
	}

	private void LoadInterfaceEvents(int orientation) {
		// Landscape and any other orientation value use the landscape layout.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.activity_main);
			currentView = R.id.mainView;
		} else {
			setContentView(R.layout.activity_main_land);
			currentView = R.id.mainView_land;
		}
		// Listeners are rebound on every call because setContentView created new views.
		actionButton = (Button) findViewById(R.id.actionButton);
		actionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {				
				// Resuming waits a full second before the first tick, so no second is lost at
				// once.
				if (SessionIsPaused) {
					customHandler.postDelayed(updateTimerThread, 1000);
					actionButton.setText(R.string.pauseButtonLabel);
					SessionIsPaused = false;
				} else {
					// Any pending tick is removed first, so starting or pausing never leaves two
					// ticks queued.
					customHandler.removeCallbacks(updateTimerThread);
					if (currentIntervalState == IntervalState.Ended) {
						// The Preparing label and countdown are shown only for a nonzero
						// preparation time.
						if (currentProgram.getPreparationTimeSeconds() != 0) {
							((TextView) findViewById(R.id.tvRoundNumber))
							.setText("Preparing");
							SetCurrentTime(currentTime);
						}

						currentIntervalState = IntervalState.Starting;
						// With no preparation, currentTime is 0, so the tick runs at once and
						// opens round 1; otherwise the first tick comes a second later, e.g. a
						// preparation of 10 shows 0:10 for a second, then 0:09.
						customHandler.postDelayed(updateTimerThread, currentTime > 0 ? 1000 : 0);
						actionButton.setText(R.string.pauseButtonLabel);
					} else {
						// Pausing in any running state keeps currentTime and currentRound, so
						// resuming continues where it stopped.
						SessionIsPaused = true;
						actionButton.setText(R.string.resumeButtonLabel);
					}
				}
			}
		});

		// Programs Settings Button Event
		((Button) findViewById(R.id.btnPrograms))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// The timer is reset before another program can be picked; the code 1 result then
				// decides whether to reset again.
				RestartTrainingState();
				Intent intent = new Intent(MainActivity.this,ProgramSelectorActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		// General Settings Button Event
		((Button) findViewById(R.id.btnSettings))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,ApplicationSettingsActivity.class);
				startActivityForResult(intent, 2);
			}
		});

		// Exit button event
		((Button) findViewById(R.id.btnExit))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stops the tick before finishing the activity and ending the process.
				RestartTrainingState();
				finish();
				System.exit(0);
				System.runFinalizersOnExit(true);
			}
		});

		// Restart Button Event
		((Button) findViewById(R.id.btnRestart))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RestartTrainingState();
			}
		});
		
		// Font sizes depend on pixel sizes that change with rotation, so they are recomputed for
		// each layout.
		ResizeFontBasedOnScreenDimensions(orientation);
	}

	private void LoadTheme() {
		LoadThemeBackGround(currentProgram.getTheme());
		// One SoundManager is kept; on later calls it is reloaded for the current program and mute
		// setting.
		if (soundManager == null) {
			soundManager = new SoundManager(this, currentProgram, applicationSettings.getMuteSounds());
		} else {
			soundManager.initSounds(this, currentProgram, applicationSettings.getMuteSounds());
		}
	}
	
	private void ResizeFontBasedOnScreenDimensions(int orientation){
		// Resize fonts according to Device Size
		int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		int tempScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
		int tempScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		TextView tvRoundNumber = (TextView)findViewById(R.id.tvRoundNumber);
		TextView tvtimerValue = (TextView)findViewById(R.id.timerValue);
		TextView tvProgramName = (TextView)findViewById(R.id.tvProgramName);
		Button btnAction = (Button)findViewById(R.id.actionButton);
		// Tall screens get extra vertical padding on the round label; screens 320 px high or less
		// hide the top layout and pull the timer up by 10 px to fit.
		if(tempScreenHeight >= 720){
			tvRoundNumber.setPadding(tvRoundNumber.getPaddingLeft(), 10, 0, 10);
		}else if(tempScreenHeight < 480 && tempScreenHeight <= 320){
			findViewById(R.id.layout_top).setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams ) tvtimerValue.getLayoutParams();
			params.setMargins(0, -10, 0, 0);
			tvtimerValue.setLayoutParams(params);
			params = (ViewGroup.MarginLayoutParams ) btnAction.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			btnAction.setLayoutParams(params);
			tvtimerValue.setPadding(0, 0, 0, 0);
		}
		
		// The first matching branch wins, so the checks run from largest to smallest: the large
		// and normal size classes at 1024 and 800 px come first, then width alone. For example, an
		// 800 px wide normal screen gets 60 and 130 sp, and a 400 px wide screen matches no width
		// tier and gets 50 and 120 sp.
		if (tempScreenWidth >= 1024 && screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				tvProgramName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
				tvRoundNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 110);
				tvtimerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 250);		
		}else if (tempScreenWidth >= 800 && screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {				
				tvProgramName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
				tvRoundNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
				tvtimerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 210);				
		}
		else if (tempScreenWidth >= 1024 && screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			tvRoundNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
			tvtimerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 150);
		}
		else if (tempScreenWidth >= 800 && screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			tvRoundNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
			tvtimerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 130);
		} 
		else if (tempScreenWidth >= 720) {			
			tvRoundNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 52);
			tvtimerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 130);
		} else if (tempScreenWidth >= 480) {
			tvRoundNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 52);
			tvtimerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 120);				
		} else if (tempScreenWidth <= 320){
			tvRoundNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			tvtimerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 110);
			// On a narrow landscape screen the action button is set to 90 px wide.
			if(orientation != Configuration.ORIENTATION_PORTRAIT){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)btnAction.getLayoutParams();
				params.width = 90;
				btnAction.setLayoutParams(params);				
			}
		}
		else {
			tvRoundNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
			tvtimerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 120);
		}
	}
}
