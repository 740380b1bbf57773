/*
 * Tests the program list screen opened from the main screen: the default list, the highlight of
 * the current program, picking, adding, editing and removing programs, per-round times, and the
 * custom theme on the lite edition. Programs reads every adapter position by binding a new row
 * view, so it sees all entries whether or not they are laid out. Row searches only the laid-out
 * children, so presses on its buttons reach the listeners the screen attached. Each settings
 * screen is started from the intent the previous screen recorded, and results go back through
 * Return before the list or main screen is checked.
 */
package com.zenneria.rushintervaltimer;

import static android.os.Looper.getMainLooper;
import static com.zenneria.rushintervaltimer.Screens.Choose;
import static com.zenneria.rushintervaltimer.Screens.Click;
import static com.zenneria.rushintervaltimer.Screens.Press;
import static com.zenneria.rushintervaltimer.Screens.Return;
import static com.zenneria.rushintervaltimer.Screens.Started;
import static com.zenneria.rushintervaltimer.Screens.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgramSelectorActivityTest {

	/**
	 * A fresh main activity per test means the first opening of the list sees the first-run
	 * default programs.
	 */
	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

	private ActivityController<ProgramSelectorActivity> OpenList() {
		Click(main, R.id.btnPrograms);
		return Started(main, ProgramSelectorActivity.class);
	}

	private static ListView Rows(ActivityController<ProgramSelectorActivity> list) {
		return (ListView) list.get().findViewById(R.id.lvPrograms);
	}

	/** Each row as "name | summary", bound by the list's own adapter. */
	private static List<String> Programs(ActivityController<ProgramSelectorActivity> list) {
		ListView rows = Rows(list);
		List<String> programs = new ArrayList<String>();
		// Binding each position with no recycled view gives an independent row, which keeps the
		// read free of layout state.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			programs.add(((TextView) row.findViewById(R.id.tvProgramName)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.tvProgramSummary)).getText());
		}
		return programs;
	}

	private static View Row(ActivityController<ProgramSelectorActivity> list, String name) {
		ListView rows = Rows(list);
		// Only laid-out children are searched; a program that is not shown fails with an
		// AssertionError naming it.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Text(rows.getChildAt(i), R.id.tvProgramName).equals(name)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError(name + " is not shown");
	}

	private static String Text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ActivityController<ProgramSettings> Edit(ActivityController<ProgramSelectorActivity> list, String name) {
		// The edit button of that row must start ProgramSettings, which Started asserts.
		Press(Row(list, name).findViewById(R.id.btnEdit));
		return Started(list.get(), ProgramSettings.class);
	}

	@Test
	public void firstOpenListsTheDefaultProgramsAndHighlightsTheCurrentOne() {
		ActivityController<ProgramSelectorActivity> list = OpenList();
		List<String> programs = Programs(list);
		// A first opening lists eight default programs, led by the default current program that
		// the main screen shows.
		assertEquals(8, programs.size());
		assertEquals("Sherbatov Bag Work | 6 Rounds, 15s Rounds, 15s Break", programs.get(0));
		assertEquals("HIIT | 10 Rounds, 30s Rounds, 1m Break", programs.get(1));
		assertEquals("Tabata | 8 Rounds, 20s Rounds, 10s Break", programs.get(3));
		assertEquals("Hard Bag Work | 10 Rounds, 3m Rounds, 30s Break", programs.get(7));

		// Pressing a row's summary picks that program. After reopening, the list still has eight
		// entries and only the picked row has the half-transparent red background; the others are
		// fully transparent.
		Press(Row(list, "HIIT").findViewById(R.id.tvProgramSummary));
		Return(list, main);
		list = OpenList();
		assertEquals(8, Programs(list).size());
		assertEquals(0x80FF0000, ((ColorDrawable) Row(list, "HIIT").getBackground()).getColor());
		assertEquals(0x00000000, ((ColorDrawable) Row(list, "Tabata").getBackground()).getColor());
	}

	@Test
	public void pickedProgramBecomesCurrentOnTheMainScreen() {
		ActivityController<ProgramSelectorActivity> list = OpenList();
		Press(Row(list, "Tabata").findViewById(R.id.tvProgramName));
		// Pressing the name picks the program and finishes the list screen at once.
		assertTrue(list.get().isFinishing());

		Return(list, main);
		assertEquals("Tabata", Screens.Text(main, R.id.tvProgramName));
		assertEquals("Round 1/8", Screens.Text(main, R.id.tvRoundNumber));
		assertEquals("0:20", Screens.Text(main, R.id.timerValue));
		assertEquals("Round Time\n0:20", Screens.Text(main, R.id.tvRoundTime));
		assertEquals("Break\n0:10", Screens.Text(main, R.id.tvBreakTime));
		assertEquals("Rounds\n8", Screens.Text(main, R.id.tvNumberOfRounds));

		// The current program is stored: a new start of the screen shows it again.
		MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Tabata", Screens.Text(restarted, R.id.tvProgramName));
		assertEquals("Round 1/8", Screens.Text(restarted, R.id.tvRoundNumber));
	}

	@Test
	public void newProgramOpensTheNameEditorAndJoinsTheList() {
		ActivityController<ProgramSelectorActivity> list = OpenList();
		Programs(list);
		Click(list.get(), R.id.btnNewProgram);
		ActivityController<ProgramSettings> settings = Started(list.get(), ProgramSettings.class);

		// A new program's settings screen opens its name editor dialog straight away.
		AlertDialog nameEditor = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(nameEditor.isShowing());
		((EditTextPreference) settings.get().findPreference("etProgramName")).getEditText().setText("Sprints");
		nameEditor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("Sprints", settings.get().findPreference("etProgramName").getSummary());

		Return(settings, list.get());
		List<String> programs = Programs(list);
		assertEquals(9, programs.size());
		// The new program goes first in the list with the default values: 6 rounds of 15 s and a
		// 15 s break.
		assertEquals("Sprints | 6 Rounds, 15s Rounds, 15s Break", programs.get(0));
	}

	@Test
	public void editShowsTheStoredValuesAndTheListShowsTheChanges() {
		ActivityController<ProgramSelectorActivity> list = OpenList();
		ActivityController<ProgramSettings> settings = Edit(list, "MMA Workout");
		assertEquals("MMA Workout", settings.get().findPreference("etProgramName").getSummary());
		assertEquals("3 Rounds", settings.get().findPreference("lpNumberOfRounds").getSummary());
		assertEquals("5:00", settings.get().findPreference("lpRoundTimeSeconds").getSummary());
		assertEquals("0:30", settings.get().findPreference("lpBreakTimeSeconds").getSummary());
		assertEquals("0:05", settings.get().findPreference("lpStartTimeSeconds").getSummary());
		assertEquals("MMA", settings.get().findPreference("lpChangeTheme").getSummary());

		// Choose uses the entry values: break "0" shows as "None", a count of "1" gives the
		// singular "1 Round", and theme value "4" shows that theme's name.
		Choose(settings.get(), "lpNumberOfRounds", "1");
		Choose(settings.get(), "lpBreakTimeSeconds", "0");
		Choose(settings.get(), "lpWarningTimeSeconds", "15");
		Choose(settings.get(), "lpChangeTheme", "4");
		assertEquals("1 Round", settings.get().findPreference("lpNumberOfRounds").getSummary());
		assertEquals("None", settings.get().findPreference("lpBreakTimeSeconds").getSummary());
		assertEquals("0:15", settings.get().findPreference("lpWarningTimeSeconds").getSummary());
		assertEquals("Street Fighter", settings.get().findPreference("lpChangeTheme").getSummary());

		Return(settings, list.get());
		// The list summary also uses singular forms and "no Break". The count stays at eight
		// because the edit replaced the program by its ID.
		assertTrue(Programs(list).contains("MMA Workout | 1 Round, 5m Round, no Break"));
		assertEquals(8, Programs(list).size());
	}

	@Test
	public void removeAsksFirstAndOnlyYesRemovesTheRow() {
		ActivityController<ProgramSelectorActivity> list = OpenList();
		// The first remove is answered No, and the list keeps all eight rows.
		Press(Row(list, "HIIT").findViewById(R.id.btnRemove));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Remove this program?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(8, Programs(list).size());

		// Yes removes the row from the list and from storage: both hold seven.
		Press(Row(list, "HIIT").findViewById(R.id.btnRemove));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(7, Programs(list).size());
		assertFalse(Programs(list).toString().contains("HIIT"));
		assertEquals(7, new DataStorage(main).GetProgramList().GetPrograms().size());
	}

	@Test
	public void roundTimesSetAllThenOneRoundMixesThem() {
		ActivityController<ProgramSelectorActivity> list = OpenList();
		ActivityController<ProgramSettings> settings = Edit(list, "MMA Workout");
		// Tapping the round-time row opens a screen with one preference per round, keyed by the
		// round number 1 to 3.
		Tap(settings.get(), "lpRoundTimeSeconds");
		ActivityController<ProgramSettingsRoundTime> roundTimes = Started(settings.get(), ProgramSettingsRoundTime.class);
		assertEquals("5:00", roundTimes.get().findPreference("lpRoundTimeSeconds3").getSummary());

		// Set-all writes 30 s into every round. Setting round 3 alone afterwards gives mixed
		// times.
		Choose(roundTimes.get(), "lpSetAllRoundTimeSeconds", "30");
		for (int round = 1; round <= 3; round++) {
			assertEquals("0:30", roundTimes.get().findPreference("lpRoundTimeSeconds" + round).getSummary());
		}
		Choose(roundTimes.get(), "lpRoundTimeSeconds3", "60");
		assertEquals("1:00", roundTimes.get().findPreference("lpRoundTimeSeconds3").getSummary());

		Return(roundTimes, settings.get());
		// Mixed times show joined with " - " in settings, and grouped by length as "2x30s Rounds,
		// 1x1m Round" in the list.
		assertEquals("0:30 - 0:30 - 1:00", settings.get().findPreference("lpRoundTimeSeconds").getSummary());
		Return(settings, list.get());
		assertTrue(Programs(list).contains("MMA Workout | 3 Rounds, 2x30s Rounds, 1x1m Round, 30s Break"));

		Press(Row(list, "MMA Workout").findViewById(R.id.tvProgramName));
		Return(list, main);
		// With mixed times, the main screen's round-time label shows only " - ", while the clock
		// starts at round 1's 30 s.
		assertEquals("Round Time\n - ", Screens.Text(main, R.id.tvRoundTime));
		assertEquals("0:30", Screens.Text(main, R.id.timerValue));
	}

	@Test
	public void customThemeOnLiteIsProOnlyAndNotStored() {
		ActivityController<ProgramSelectorActivity> list = OpenList();
		ActivityController<ProgramSettings> settings = Edit(list, "Tabata");
		// Theme value "1" opens the custom theme screen, where on lite all four sounds and the
		// background image are disabled.
		Choose(settings.get(), "lpChangeTheme", "1");

		ActivityController<CustomThemePreferences> custom = Started(settings.get(), CustomThemePreferences.class);
		for (String key : new String[] {"rtRoundStartSound", "rtEndOfRoundWarningSound", "rtEndOfRoundSound",
				"rtEndOfWorkoutSound", "pImageBackground"}) {
			assertFalse(custom.get().findPreference(key).isEnabled());
			assertEquals("Available in Pro only", custom.get().findPreference(key).getSummary());
		}
		Return(custom, settings.get());
		// After returning, the theme summary and the stored value "5" are still the program's
		// earlier theme, so the custom choice was dropped.
		assertEquals("CrossFit", settings.get().findPreference("lpChangeTheme").getSummary());
		assertEquals("5", PreferenceManager.getDefaultSharedPreferences(main).getString("lpChangeTheme", null));
		// The custom screen does not open any further screen.
		assertNull(shadowOf(custom.get()).getNextStartedActivity());
	}

	@Test
	public void customThemeOpensWhenAStoredSoundWasSinceDeleted() {
		ActivityController<ProgramSettings> settings = Edit(OpenList(), "Tabata");
		// A sound URI stored under the end-of-round key still lets the custom screen open, and its
		// row shows the Pro-only summary.
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putString("rtEndOfRoundSound", "content://media/internal/audio/media/4711").commit();
		Choose(settings.get(), "lpChangeTheme", "1");

		ActivityController<CustomThemePreferences> custom = Started(settings.get(), CustomThemePreferences.class);
		assertEquals("Available in Pro only", custom.get().findPreference("rtEndOfRoundSound").getSummary());
	}
}
