package com.zenneria.rushintervaltimer;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String Text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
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
}
