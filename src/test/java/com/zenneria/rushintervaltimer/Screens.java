package com.zenneria.rushintervaltimer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Moves between the app's screens as the system and a user would. */
final class Screens {

	static String Text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void Click(Activity activity, int id) {
		Press(activity.findViewById(id));
	}

	static void Press(View view) {
		view.performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** The sound pool of the main screen's current theme. */
	static ShadowSoundPool Sounds(MainActivity main) {
		Object soundManager = ReflectionHelpers.getField(main, "soundManager");
		return shadowOf((SoundPool) ReflectionHelpers.getField(soundManager, "soundPool"));
	}

	/** Starts the screen that from asked for, with the intent it gave. */
	static <T extends Activity> ActivityController<T> Started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Leaves the screen and hands its result to the one that started it. */
	static void Return(ActivityController<? extends Activity> screen, Activity to) {
		screen.get().finish();
		shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen.get()).getResultCode(),
				shadowOf(screen.get()).getResultIntent());
		screen.pause().stop().destroy();
		shadowOf(getMainLooper()).idle();
	}

	/** Taps the row of the preference with that key or title in the screen's list. */
	static void Tap(PreferenceActivity screen, String keyOrTitle) {
		ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Preference preference = (Preference) rows.getItem(i);
			if (keyOrTitle.equals(preference.getKey()) || keyOrTitle.equals(String.valueOf(preference.getTitle()))) {
				screen.getListView().performItemClick(null, i, i);
			}
		}
		shadowOf(getMainLooper()).idle();
	}

	/** Taps a list preference and picks the entry with the value in its dialog. */
	static void Choose(PreferenceActivity screen, String key, String value) {
		Tap(screen, key);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, ((ListPreference) screen.findPreference(key)).findIndexOfValue(value), 0);
		shadowOf(getMainLooper()).idle();
	}
}
