/*
 * Drives MainActivity under Robolectric with a paused main looper that Seconds advances, reading
 * views through Screens.Text and played clips through Screens.Sounds. The tests cover the default
 * program's first screen, font sizes by screen size, a whole workout through preparation, rounds
 * and breaks, pause and resume, restart, exit, rotation, and muting. Most tests use the default
 * program from a first run. Launch instead stores a given program as current before the activity
 * is set up. Each click is followed by a looper idle, so the assertions see the screen after all
 * posted work has run.
 */
package com.zenneria.rushintervaltimer;

import static android.os.Looper.getMainLooper;
import static com.zenneria.rushintervaltimer.Screens.Click;
import static com.zenneria.rushintervaltimer.Screens.Sounds;
import static com.zenneria.rushintervaltimer.Screens.Text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * This runs before every test, so each Seconds count yields exactly that many timer ticks.
	 */
	@Before
	public void oneTickASecond() {
		// Without it each setText moves the clock by a frame and n seconds give n-1 ticks.
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
	}

	/** Stores the program as current, as after a first run, and starts the screen. */
	private static ActivityController<MainActivity> Launch(Program program) {
		// The first-run check runs before the save, as on a real first start, so the program
		// stored next is the current one the activity loads.
		Context context = RuntimeEnvironment.getApplication();
		new DataStorage(context).IsFirstTimeRun();
		new DataStorage(context).SaveSharedPreferencesSettings(program);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static void Seconds(int seconds) {
		// idleFor runs every task that falls due within the span, including each one-second tick.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void firstRunShowsTheDefaultProgram() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals("Round 1/6", Text(activity, R.id.tvRoundNumber));
		assertEquals("0:15", Text(activity, R.id.timerValue));
		assertEquals("Start", Text(activity, R.id.actionButton));
		assertEquals("Break\n0:15", Text(activity, R.id.tvBreakTime));
		assertEquals("Round Time\n0:15", Text(activity, R.id.tvRoundTime));
		assertEquals("Rounds\n6", Text(activity, R.id.tvNumberOfRounds));
		// Background images are Pro only: the lite edition shows solid black.
		GradientDrawable background = (GradientDrawable) activity.findViewById(R.id.mainView).getBackground();
		assertEquals(Color.BLACK, background.getColors()[0]);
	}

	@Test
	public void backKeyIsIgnoredAndFontsFollowTheScreenSize() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Back is swallowed, so the activity keeps running.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// 320 pixels wide at 1 pixel a dp: the smallest sizes.
		assertEquals(45f, ((TextView) activity.findViewById(R.id.tvRoundNumber)).getTextSize(), 0f);
		assertEquals(110f, ((TextView) activity.findViewById(R.id.timerValue)).getTextSize(), 0f);
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-large-mdpi")
	public void largeScreensGetLargeFonts() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(50f, ((TextView) activity.findViewById(R.id.tvProgramName)).getTextSize(), 0f);
		assertEquals(90f, ((TextView) activity.findViewById(R.id.tvRoundNumber)).getTextSize(), 0f);
		assertEquals(210f, ((TextView) activity.findViewById(R.id.timerValue)).getTextSize(), 0f);
	}

	@Test
	public void workoutRunsPreparationRoundsAndBreaksThenResets() {
		// The default program: MMA, 5 s preparation, 6 rounds of 15 s, 15 s breaks, warning at 5 s.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		Click(activity, R.id.actionButton);
		// Start first enters the 5 s preparation and turns the button into Pause.
		assertEquals("Preparing", Text(activity, R.id.tvRoundNumber));
		assertEquals("0:05", Text(activity, R.id.timerValue));
		assertEquals("Pause", Text(activity, R.id.actionButton));

		// Preparation ends after 5 s, round 1 shows its full 15 s, and only the start clip has
		// played.
		Seconds(5);
		assertEquals("Round 1/6", Text(activity, R.id.tvRoundNumber));
		assertEquals("0:15", Text(activity, R.id.timerValue));
		assertTrue(Sounds(activity).wasResourcePlayed(R.raw.boxing_roundstart));
		assertFalse(Sounds(activity).wasResourcePlayed(R.raw.boxing_roundendwarning));

		// Ten seconds into the round, 5 s remain, which equals the warning time, so the warning
		// clip plays.
		Seconds(10);
		assertEquals("0:05", Text(activity, R.id.timerValue));
		assertTrue(Sounds(activity).wasResourcePlayed(R.raw.boxing_roundendwarning));

		// At zero the round turns into a 15 s break, shown in green, with the round-end clip.
		Seconds(5);
		TextView roundNumber = (TextView) activity.findViewById(R.id.tvRoundNumber);
		assertEquals("Break", roundNumber.getText().toString());
		assertEquals(Color.rgb(100, 255, 100), roundNumber.getCurrentTextColor());
		assertEquals("0:15", Text(activity, R.id.timerValue));
		assertTrue(Sounds(activity).wasResourcePlayed(R.raw.mma_roundend));

		// After the break, round 2 starts in white and plays the start clip a second time; no
		// workout-end clip has played yet.
		Seconds(15);
		assertEquals("Round 2/6", Text(activity, R.id.tvRoundNumber));
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tvRoundNumber)).getCurrentTextColor());
		assertEquals(2, Sounds(activity).getResourcePlaybacks(R.raw.boxing_roundstart).size());
		assertFalse(Sounds(activity).wasResourcePlayed(R.raw.mma_workoutend));

		// Round 6 ends 15 s after it starts, 4 breaks and rounds later.
		Seconds(4 * 30 + 15);
		assertTrue(Sounds(activity).wasResourcePlayed(R.raw.mma_workoutend));
		assertEquals(6, Sounds(activity).getResourcePlaybacks(R.raw.boxing_roundstart).size());
		assertEquals(5, Sounds(activity).getResourcePlaybacks(R.raw.mma_roundend).size());
		// At the end the screen resets to round 1 with a Start button.
		assertEquals("Round 1/6", Text(activity, R.id.tvRoundNumber));
		assertEquals("0:15", Text(activity, R.id.timerValue));
		assertEquals("Start", Text(activity, R.id.actionButton));
		// The clock stays at 0:15 afterwards, so the timer has stopped rather than started again.
		Seconds(5);
		assertEquals("0:15", Text(activity, R.id.timerValue));
	}

	@Test
	public void streetFighterPlaysEachRoundsOwnStartClip() {
		// Eleven 5 s rounds with no preparation or break and a 2 s warning make a round plus its 0
		// s break take 6 s.
		Program program = new Program();
		program.setTheme(ThemePackEnum.Street_Fighter);
		program.setNumberOfRounds(11);
		program.setallRoundTimesSeconds(5);
		program.setBreakTimeSeconds(0);
		program.setPreparationTimeSeconds(0);
		program.setWarningTimeSeconds(2);
		MainActivity activity = Launch(program).get();

		Click(activity, R.id.actionButton);
		assertEquals("Round 1/11", Text(activity, R.id.tvRoundNumber));
		// A round of 5 s, then a break of 0 s that ends at the next tick.
		Seconds(6 * 11);
		int[] roundStarts = {R.raw.streetfighter_roundstart, R.raw.streetfighter_roundstart2,
				R.raw.streetfighter_roundstart3, R.raw.streetfighter_roundstart4, R.raw.streetfighter_roundstart5,
				R.raw.streetfighter_roundstart6, R.raw.streetfighter_roundstart7, R.raw.streetfighter_roundstart8,
				R.raw.streetfighter_roundstart9};
		// Rounds 1 to 9 each play their own start clip exactly once.
		for (int clip : roundStarts) {
			assertEquals(1, Sounds(activity).getResourcePlaybacks(clip).size());
		}
		// Every round above 9 shares the final clip.
		assertEquals(2, Sounds(activity).getResourcePlaybacks(R.raw.streetfighter_roundstartfinal).size());
		// Every round gets a warning (11), but the last round plays workout end instead of round
		// end, so there are 10 round-end clips.
		assertEquals(10, Sounds(activity).getResourcePlaybacks(R.raw.streetfighter_roundend).size());
		assertEquals(11, Sounds(activity).getResourcePlaybacks(R.raw.streetfighter_roundendwarning).size());
		assertTrue(Sounds(activity).wasResourcePlayed(R.raw.streetfighter_workoutend));
		assertEquals("Start", Text(activity, R.id.actionButton));
	}

	@Test
	public void pauseKeepsTheTimeAndResumeGoesOnFromIt() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Six seconds is 5 s of preparation plus 1 s of round 1, so 0:14 remains.
		Click(activity, R.id.actionButton);
		Seconds(6);
		assertEquals("0:14", Text(activity, R.id.timerValue));

		// Pause turns the button into Resume and freezes the clock through 10 idle seconds.
		Click(activity, R.id.actionButton);
		assertEquals("Resume", Text(activity, R.id.actionButton));
		Seconds(10);
		assertEquals("0:14", Text(activity, R.id.timerValue));

		// A resume takes no second off at once.
		Click(activity, R.id.actionButton);
		assertEquals("Pause", Text(activity, R.id.actionButton));
		assertEquals("0:14", Text(activity, R.id.timerValue));
		// After resuming, the ticks continue from 0:14 down to 0:12 in round 1.
		Seconds(2);
		assertEquals("0:12", Text(activity, R.id.timerValue));
		assertEquals("Round 1/6", Text(activity, R.id.tvRoundNumber));
	}

	@Test
	public void restartStopsTheTimerAndShowsRoundOne() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Click(activity, R.id.actionButton);
		// Twenty seconds is 5 s of preparation plus the 15 s round, so the break has just begun.
		Seconds(20);
		assertEquals("Break", Text(activity, R.id.tvRoundNumber));

		// Restart undoes the break's green colour, resets round and time, and stops the clock, as
		// the 5 s idle with no change shows.
		Click(activity, R.id.btnRestart);
		assertEquals("Round 1/6", Text(activity, R.id.tvRoundNumber));
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tvRoundNumber)).getCurrentTextColor());
		assertEquals("0:15", Text(activity, R.id.timerValue));
		assertEquals("Start", Text(activity, R.id.actionButton));
		Seconds(5);
		assertEquals("0:15", Text(activity, R.id.timerValue));

		// Start after a restart begins with the preparation again.
		Click(activity, R.id.actionButton);
		// The next Start begins with the 5 s preparation again, not with the round.
		assertEquals("0:05", Text(activity, R.id.timerValue));
	}

	@Test
	public void exitFinishesTheActivityAndEndsTheProcess() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Click(activity, R.id.actionButton);
		Seconds(3);
		// System.exit would end the JVM that runs the tests. This manager's checkExit throws
		// instead, carrying the status, and its empty checkPermission lets every other check pass.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SecurityException exit = assertThrows(SecurityException.class,
					() -> activity.findViewById(R.id.btnExit).performClick());
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The finish and the reset to round 1 took effect before the exit call threw.
		assertTrue(activity.isFinishing());
		assertEquals("Round 1/6", Text(activity, R.id.tvRoundNumber));
		assertEquals("0:15", Text(activity, R.id.timerValue));
	}

	@Test
	public void rotationLoadsTheLandscapeLayoutAndTheTimerGoesOn() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Click(activity, R.id.actionButton);
		Seconds(6);
		assertEquals("0:14", Text(activity, R.id.timerValue));

		// The land qualifier makes landscape resources resolve, and the new orientation is then
		// delivered as a configuration change.
		RuntimeEnvironment.setQualifiers("+land");
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);

		// The same instance means the activity handled the change itself instead of being
		// recreated, yet it inflated the landscape layout and kept the running timer.
		assertSame(activity, controller.get());
		assertNotNull(activity.findViewById(R.id.mainView_land));
		assertEquals("Round 1/6", Text(activity, R.id.tvRoundNumber));
		assertEquals("0:14", Text(activity, R.id.timerValue));
		assertEquals("Pause", Text(activity, R.id.actionButton));
		// With 0:14 left, 14 more seconds end round 1 and start the 15 s break.
		Seconds(14);
		assertEquals("Break", Text(activity, R.id.tvRoundNumber));
		assertEquals("0:15", Text(activity, R.id.timerValue));
	}

	@Test
	public void mutedSoundsPlayNoClip() {
		Context context = RuntimeEnvironment.getApplication();
		// The mute flag is committed before the activity is set up, so it is read at creation.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("cbMuteSounds", true).commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Click(activity, R.id.actionButton);
		// Forty seconds reach round 2, which starts at 35 s, yet none of the three clips played.
		Seconds(40);

		assertEquals("Round 2/6", Text(activity, R.id.tvRoundNumber));
		for (int clip : new int[] {R.raw.boxing_roundstart, R.raw.boxing_roundendwarning, R.raw.mma_roundend}) {
			assertFalse(Sounds(activity).wasResourcePlayed(clip));
		}
	}
}
