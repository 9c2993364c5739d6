/*
 * Checks that launching MainAct registers it and its TabHost on the CalendarApplication and that
 * each of the four tabs runs its own activity, a child of MainAct, with its layout in place; also
 * that the options menu reaches the settings screen from a tab.
 */
package com.ralrazo.bdc.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	@Test
	public void startRunsEachTabActivityWithItsViews() {
		MainAct main = Launch.start();
		CalendarApplication application = (CalendarApplication) main.getApplication();
		assertSame(main, application.mainapp);
		assertSame(main.getTabHost(), application.mytabhost);

		Class<?>[] tabs = {MonthView.class, WeekView.class, Agenda.class, Biorhythm.class};
		// One view id from each tab's layout, in tab order, shows that layout was inflated.
		int[] views = {R.id.GridView01, R.id.wbblocks, R.id.ngaythangnam, R.id.pathview1};
		for (int i = 0; i < tabs.length; i++) {
			Activity activity = Launch.tab(main, i);
			assertEquals(tabs[i], activity.getClass());
			assertSame(main, activity.getParent());
			assertNotNull(activity.findViewById(views[i]));
		}
	}

	@Test
	public void optionsMenuOpensSettings() {
		MainAct main = Launch.start();
		Activity day = Launch.tab(main, 2);
		// A tab without a menu of its own hands the menu to MainAct.
		day.onOptionsItemSelected(new RoboMenuItem(1));
		// The start is looked for on MainAct, the activity the tab hands the item to.
		Intent started = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(CalendarSettingPref.class.getName(), started.getComponent().getClassName());
	}
}
