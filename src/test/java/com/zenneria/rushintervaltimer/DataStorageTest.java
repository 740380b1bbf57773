/*
 * Checks DataStorage against the Robolectric application context, building programs with a helper
 * that sets a name, a round count and one time for every round. One test raises the stored rounds
 * preference and reads back the current program, checking how missing round times are filled. The
 * other adds, renames and removes programs in the stored list by ID. New DataStorage instances are
 * used for the reads, so the assertions see what was persisted rather than state kept in one
 * object.
 */
package com.zenneria.rushintervaltimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a program whose every round has the same length; the ID comes from the Program
	 * constructor.
	 */
	private static Program Rounds(String name, int rounds, int seconds) {
		Program program = new Program();
		program.setProgramName(name);
		program.setNumberOfRounds(rounds);
		program.setallRoundTimesSeconds(seconds);
		return program;
	}

	@Test
	public void moreRoundsRepeatTheLastTimeAndNotAnEarlierProgramsSlots() {
		// A longer program with ten 180 s rounds is saved first, so any stored slot leaking from
		// it into a later program would show up as 180.
		new DataStorage(context).SaveSharedPreferencesSettings(Rounds("Long", 10, 180));
		Program mixed = Rounds("Mixed", 3, 30);
		// The comma form replaces the uniform 30 s with distinct per-round times.
		mixed.setallRoundTimesSeconds("30,30,60");
		new DataStorage(context).SaveSharedPreferencesSettings(mixed);
		// As the rounds setting does when it is raised.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lpNumberOfRounds", "5").commit();

		// Raising the rounds from 3 to 5 fills rounds 4 and 5 with the last time, 60, giving
		// "30,30,60,60,60" and not 180 from the earlier program.
		Program current = new DataStorage(context).GetCurrentSharedPreferencesProgram();
		assertEquals(mixed.getID(), current.getID());
		assertEquals("30,30,60,60,60", current.getallRoundTimesSeconds());
		assertFalse(current.areAllRoundTimesTheSame());
		// Round 7 is past the five rounds and still yields the last time, 60.
		assertEquals(60, current.getRoundTimeSeconds(7));
	}

	@Test
	public void updateReplacesByIdInPlaceAddsNewOnesFirstAndRemoveDropsById() {
		DataStorage storage = new DataStorage(context);
		// Before any update there is no stored list at all: null, not an empty list.
		assertNull(storage.GetProgramList());
		Program first = Rounds("First", 3, 60);
		Program second = Rounds("Second", 2, 30);
		// Second is added after First but ends up at index 0, since new programs go first. The
		// renamed First keeps its slot at index 1 because an update with a known ID replaces it in
		// place.
		storage.UpdateProgram(first);
		storage.UpdateProgram(second);
		first.setProgramName("First, renamed");
		storage.UpdateProgram(first);

		ProgramList stored = new DataStorage(context).GetProgramList();
		assertEquals(2, stored.GetPrograms().size());
		assertEquals("Second", stored.GetPrograms().get(0).getProgramName());
		assertEquals("First, renamed", stored.GetPrograms().get(1).getProgramName());
		// A program that never set a theme is stored and read back with the MMA theme.
		assertEquals(ThemePackEnum.MMA, storage.GetProgramByID(first.getID()).getTheme());

		// Removal matches by ID, and a lookup of the removed ID then gives null.
		storage.RemoveProgram(second);
		assertEquals(1, storage.GetProgramList().GetPrograms().size());
		assertNull(storage.GetProgramByID(second.getID()));
	}
}
