/*
 * Tests the month tab: the grid of solar days with lunar dates and grey leading days from the
 * previous month, month changes by swipe and buttons, today's colour, and marking days through the
 * day menu, with marks kept in the data manager across launches. open() sets the selected date to
 * the 10th of the given month and relaunches the app, so each call shows that month afresh. The
 * grid starts on Sunday, and cells before the 1st hold the previous month's last days.
 */
package com.ralrazo.bdc.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import Calendar.model.MarkItem;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {
	private final CalendarApplication app = (CalendarApplication) RuntimeEnvironment.getApplication();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MonthView open(int year, int month) {
		// The 10th is simply a day inside the month; the month is 0-based.
		app.selectCal = new GregorianCalendar(year, month, 10);
		return Launch.tab(Launch.start(), 0);
	}

	private static View cell(MonthView mv, int position) {
		return ((GridView) mv.findViewById(R.id.GridView01)).getChildAt(position);
	}

	private static Button day(MonthView mv, int position) {
		return (Button) cell(mv, position).findViewById(R.id.day_gridcell);
	}

	private static String title(MonthView mv) {
		return ((TextView) mv.findViewById(R.id.todayText)).getText().toString();
	}

	/**
	 * A horizontal drag across the view's vertical middle, with two moves before the finger lifts.
	 */
	private static void swipe(View v, float fromX, float toX) {
		float y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
	}

	private static int colour(Button b) {
		// A marked day has a GradientDrawable background whose colour depends on the mark type; an
		// unmarked day has another kind.
		return ((GradientDrawable) b.getBackground()).getColor().getDefaultColor();
	}

	private static void pick(int item) {
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void monthGridWithLunarDaysSwipesAndButtons() {
		MonthView mv = open(2026, 1);
		// 1 February 2026 is a Sunday: no leading cells; the 17th is lunar new year.
		assertEquals("Tháng 2 - 2026", title(mv));
		assertEquals("1", day(mv, 0).getText().toString());
		assertEquals("17", day(mv, 16).getText().toString());
		TextView tet = (TextView) cell(mv, 16).findViewById(R.id.lunartext);
		assertEquals("1/1", tet.getText().toString());
		// The 1/1 of lunar new year is drawn in red.
		assertEquals(Color.RED, tet.getCurrentTextColor());

		View root = mv.findViewById(R.id.monthmain);
		// Right to left moves one month forward, left to right one month back.
		swipe(root, root.getWidth() - 20, 20);
		assertEquals("Tháng 3 - 2026", title(mv));
		mv.findViewById(R.id.backm).performClick();
		mv.findViewById(R.id.backm).performClick();
		idle();
		// 1 January 2026 is a Thursday: four grey December days lead.
		assertEquals("Tháng 1 - 2026", title(mv));
		assertEquals("28", day(mv, 0).getText().toString());
		// Days from the previous month are drawn light grey.
		assertEquals(Color.LTGRAY, day(mv, 0).getCurrentTextColor());
		assertEquals("1", day(mv, 4).getText().toString());
		swipe(root, 20, root.getWidth() - 20);
		assertEquals("Tháng 12 - 2025", title(mv));
	}

	@Test
	public void todayIsBlueInItsOwnMonthOnly() {
		GregorianCalendar today = new GregorianCalendar();
		MonthView mv = open(today.get(GregorianCalendar.YEAR), today.get(GregorianCalendar.MONTH));
		today.set(GregorianCalendar.DATE, 1);
		// The 1st sits at cell DAY_OF_WEEK − 1 (Sunday = 1 gives 0), so date d is at DAY_OF_WEEK −
		// 2 + d; in February 2026 the 17th is at 1 − 2 + 17 = 16.
		int position = today.get(GregorianCalendar.DAY_OF_WEEK) - 2 + new GregorianCalendar().get(GregorianCalendar.DATE);
		assertEquals(Color.BLUE, day(mv, position).getCurrentTextColor());
		mv.findViewById(R.id.nextm).performClick();
		idle();
		for (int i = 0; i < ((GridView) mv.findViewById(R.id.GridView01)).getChildCount(); i++)
			assertNotEquals(Color.BLUE, day(mv, i).getCurrentTextColor());
	}

	@Test
	public void leadingCellsAfterLeapFebruary() {
		// 1 March 2024 is a Friday; February 2024 ends on the 29th.
		MonthView mv = open(2024, 2);
		assertEquals("25", day(mv, 0).getText().toString());
		assertEquals("29", day(mv, 4).getText().toString());
		assertEquals("1", day(mv, 5).getText().toString());
	}

	@Test
	public void markKeptAfterRestartChangedThenRemoved() {
		MonthView mv = open(2026, 1);
		// Cell 19 is 20 February 2026; the third item of its menu marks it, and the second mark
		// type is the birthday.
		day(mv, 19).performClick();
		idle();
		pick(2); // mark
		pick(1); // birthday
		mv = open(2026, 1);
		assertEquals(0xFFF8BBD0, colour(day(mv, 19))); // birthday
		// A marked day's menu closed unused leaves the next day's mark a new one.
		day(mv, 19).performClick();
		idle();
		ShadowDialog.getLatestDialog().cancel();
		// Cell 20 is 21 February 2026, key 202652, since 31 + 21 makes day 52.
		day(mv, 20).performClick();
		idle();
		pick(2); // mark
		pick(0);
		assertEquals(1, app.dataManager.SelectMarkDate(202652, 202652).size());

		day(mv, 19).performClick();
		idle();
		pick(2); // change mark
		// The fifth type choice is saved as itemtype 5 on the same row, not as a new mark.
		pick(4); // note
		ArrayList<MarkItem> marks = app.dataManager.SelectMarkDate(202651, 202651);
		assertEquals(1, marks.size());
		assertEquals(5, marks.get(0).itemtype);
		assertEquals(0xFFC8E6C9, colour(day(mv, 19))); // note

		day(mv, 19).performClick();
		idle();
		pick(3); // remove mark
		assertEquals(0, app.dataManager.SelectMarkDate(202651, 202651).size());
		// Removing the mark deletes its row and drops the coloured background.
		assertFalse(day(mv, 19).getBackground() instanceof GradientDrawable);
	}

	@Test
	public void lastDayOfLeapYearKeepsItsMark() {
		// 1 December 2028 is a Friday: the 30th and 31st are cells 34 and 35.
		MonthView mv = open(2028, 11);
		// In leap 2028, 30 and 31 December are days 365 and 366, keys 2028365 and 2028366; both
		// get a birthday mark.
		for (int position : new int[] {34, 35}) {
			day(mv, position).performClick();
			idle();
			pick(2); // mark
			pick(1); // birthday
		}
		mv = open(2028, 11);
		assertEquals(0xFFF8BBD0, colour(day(mv, 35)));
		day(mv, 35).performClick();
		idle();
		CharSequence[] items = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems();
		// The fourth item of the last day's menu is the remove entry, so that day is still known
		// as marked after the relaunch.
		assertEquals("Bỏ đánh dấu", items[3].toString());
	}
}
