/*
 * Tests the app-wide settings screen as a user reaches it from the main screen, using the Screens
 * helpers. Each test clicks the settings button on its own main activity and starts the requested
 * settings activity from the intent that main recorded. It then taps preference rows and hands the
 * result back with Return before checking the main activity. The checks cover the keep-screen-lit
 * window flag, muting a timer that is already running, the disabled background image on the lite
 * edition, and the store and contact links firing view intents.
 */
package com.zenneria.rushintervaltimer;

import static com.zenneria.rushintervaltimer.Screens.Click;
import static com.zenneria.rushintervaltimer.Screens.Return;
import static com.zenneria.rushintervaltimer.Screens.Sounds;
import static com.zenneria.rushintervaltimer.Screens.Started;
import static com.zenneria.rushintervaltimer.Screens.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsActivityTest {

	/**
	 * JUnit builds a new test instance for each test method, so each test gets a freshly created
	 * and resumed main activity with default preferences.
	 */
	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

	/**
	 * The click must come first: Started pops the next intent main started and asserts that it
	 * targets the settings activity, so without the click it finds no intent.
	 */
	private ActivityController<ApplicationSettingsActivity> OpenSettings() {
		Click(main, R.id.btnSettings);
		return Started(main, ApplicationSettingsActivity.class);
	}

	private boolean KeepsScreenOn() {
		// The flag is on when its bit survives the mask, whatever other window flags are set.
		return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	/** The summary that the preference's row shows. */
	private static String Shown(ActivityController<ApplicationSettingsActivity> settings, String key) {
		// The row view is bound from the preference with no recycled view, so the test reads the
		// summary text the list actually shows, not only the preference object's value.
		View row = settings.get().findPreference(key).getView(null, settings.get().getListView());
		return ((TextView) row.findViewById(android.R.id.summary)).getText().toString();
	}

	@Test
	public void keepScreenLitSetsAndClearsTheWindowFlag() {
		// The main screen starts with the flag set, which matches the "Enabled" summary seen next.
		assertTrue(KeepsScreenOn());
		ActivityController<ApplicationSettingsActivity> settings = OpenSettings();
		assertEquals("Enabled", settings.get().findPreference("cbKeepScreenLit").getSummary());
		Tap(settings.get(), "cbKeepScreenLit");
		assertEquals("Disabled", settings.get().findPreference("cbKeepScreenLit").getSummary());
		// The window flag only changes after Return delivers the settings result to main, which is
		// why the check comes after it.
		Return(settings, main);
		assertFalse(KeepsScreenOn());

		// A second round trip toggles the option back and must restore the flag.
		settings = OpenSettings();
		Tap(settings.get(), "cbKeepScreenLit");
		Return(settings, main);
		assertTrue(KeepsScreenOn());
	}

	@Test
	public void muteSilencesTheRunningTimer() {
		Click(main, R.id.actionButton);
		// Ten seconds covers the default 5 s preparation, so round 1 has begun and its start clip
		// has played. The played list is then cleared, so later checks only see clips played after
		// muting.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(10));
		ShadowSoundPool sounds = Sounds(main);
		assertTrue(sounds.wasResourcePlayed(R.raw.boxing_roundstart));
		sounds.clearPlayed();

		ActivityController<ApplicationSettingsActivity> settings = OpenSettings();
		assertEquals("Disabled", Shown(settings, "cbMuteSounds"));
		Tap(settings.get(), "cbMuteSounds");
		assertEquals("Enabled", Shown(settings, "cbMuteSounds"));
		Return(settings, main);

		// With 70 s elapsed in total: preparation ends at 5 s, round 1 runs 5–20, the break 20–35,
		// round 2 35–50, the break 50–65, and round 3 starts at 65, hence "Round 3/6". Unmuted,
		// this span would have played the warning, the round end and a round start.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("Round 3/6", Screens.Text(main, R.id.tvRoundNumber));
		for (int clip : new int[] {R.raw.boxing_roundstart, R.raw.boxing_roundendwarning, R.raw.mma_roundend}) {
			assertFalse(sounds.wasResourcePlayed(clip));
		}
	}

	@Test
	public void backgroundImageIsProOnlyOnLite() {
		ActivityController<ApplicationSettingsActivity> settings = OpenSettings();
		assertFalse(settings.get().findPreference("cbShowBackgroundImage").isEnabled());
		assertEquals("Available in Pro only", settings.get().findPreference("cbShowBackgroundImage").getSummary());
		Return(settings, main);
		// Muting and the other settings leave the lite background a solid black gradient.
		GradientDrawable background = (GradientDrawable) main.findViewById(R.id.mainView).getBackground();
		assertEquals(Color.BLACK, background.getColors()[0]);
	}

	@Test
	public void linksOpenTheStoreListingAndTheContactPage() {
		ActivityController<ApplicationSettingsActivity> settings = OpenSettings();
		// Each pair is a row title and the data URI its tap must open.
		String[][] links = {
				{"Download PRO version", "market://details?id=com.zenneria.rushintervaltimer.professional"},
				{"Check for updates", "market://details?id=com.zenneria.rushintervaltimer.lite"},
				{"Rate this app", "market://details?id=com.zenneria.rushintervaltimer.lite"},
				{"Contact us", "http://maker.example/contact/"}};
		for (String[] link : links) {
			Tap(settings.get(), link[0]);
			// getNextStartedActivity consumes intents in order, so each pass reads the intent
			// fired by that pass's tap.
			Intent opened = shadowOf(settings.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(link[1], opened.getDataString());
		}
	}
}
