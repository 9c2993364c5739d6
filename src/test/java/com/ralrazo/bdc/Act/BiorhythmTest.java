/*
 * Tests the biorhythm tab: the shown physical level, adding birthdays through the add dialog,
 * stepping the shown day, choosing and deleting saved birthdays from the options menu, and the
 * level formula itself. Saved birthdays live in the default shared preferences under
 * BCalendarBirthdaylistPref, so a new launch through Launch.start shows what an earlier one
 * stored. physical() recomputes the expected text apart from the activity.
 */
package com.ralrazo.bdc.Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Calendar.model.Biorhythms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BiorhythmTest {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Writes day/month/year with a 1-based month, the form the screen shows.
	 */
	private static String date(GregorianCalendar c) {
		return c.get(GregorianCalendar.DATE) + "/" + (c.get(GregorianCalendar.MONTH) + 1) + "/" + c.get(GregorianCalendar.YEAR);
	}

	/** Physical level as shown for the given day, counted from the birthday. */
	private static String physical(GregorianCalendar day, GregorianCalendar birth) {
		// Whole days since birth, truncated by the integer division, feed a 23-day sine scaled to
		// a percentage with two decimals.
		long days = (day.getTimeInMillis() - birth.getTimeInMillis()) / 86400000L;
		return new DecimalFormat("0.00").format(Math.sin(2 * Math.PI * days / 23) * 100) + "%";
	}

	/**
	 * Clicks an options-menu item, then the entry at index which in the list dialog that item
	 * opens.
	 */
	private static void pickFromMenu(Activity a, int item, int which) {
		shadowOf(a).clickMenuItem(item);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		idle();
	}

	/**
	 * Fills the add dialog's name and date picker, whose month is 0-based, and confirms it.
	 */
	private static void add(Biorhythm b, String name, int year, int month, int day) {
		b.findViewById(R.id.bioaddEvent).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText(name);
		((DatePicker) dialog.findViewById(R.id.biodatepick)).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void addedBirthdayIsShownKeptAndStepped() {
		Biorhythm b = Launch.tab(Launch.start(), 3);
		GregorianCalendar today = new GregorianCalendar();
		assertEquals("Ngày " + date(today), text(b, R.id.BiotodayText));
		// With no saved birthday the screen starts from 19 September 1985.
		assertEquals("Sinh: 19/9/1985", text(b, R.id.ngaysinh));
		assertEquals(physical(today, new GregorianCalendar(1985, 8, 19)), text(b, R.id.suckhoe));

		add(b, "An", 2000, 0, 1);
		GregorianCalendar birth = new GregorianCalendar(2000, 0, 1);
		assertEquals("Tên: An", text(b, R.id.tennguoi));
		assertEquals("Sinh: 1/1/2000", text(b, R.id.ngaysinh));
		assertEquals(physical(today, birth), text(b, R.id.suckhoe));

		// Next and back each move the shown day by one, and the level follows the new day count.
		b.findViewById(R.id.Bionextm).performClick();
		today.add(GregorianCalendar.DATE, 1);
		assertEquals(date(today), text(b, R.id.todaybot));
		assertEquals(physical(today, birth), text(b, R.id.suckhoe));
		b.findViewById(R.id.Biobackm).performClick();
		today.add(GregorianCalendar.DATE, -1);
		assertEquals(physical(today, birth), text(b, R.id.suckhoe));

		// A fresh launch reads the saved list back, so the added entry is still the one shown.
		b = Launch.tab(Launch.start(), 3);
		assertEquals("Tên: An", text(b, R.id.tennguoi));
		assertEquals("Sinh: 1/1/2000", text(b, R.id.ngaysinh));

		// The list's separators typed in a name do not split the saved entry.
		add(b, "Lan!@#Anh###Vy", 1990, 5, 2);
		b = Launch.tab(Launch.start(), 3);
		assertEquals("Tên: Lan Anh Vy", text(b, R.id.tennguoi));
		assertEquals("Sinh: 2/6/1990", text(b, R.id.ngaysinh));
	}

	@Test
	public void levelAtQuarterHalfAndWholePeriod() {
		Biorhythms bio = new Biorhythms();
		// level(day, period) follows a sine of day over period: a quarter period gives 1, half
		// gives 0, three quarters -1, and a negative day of -7 also lands at -1.
		assertEquals(0, bio.level(0, 28), 1e-9);
		assertEquals(1, bio.level(7, 28), 1e-9);
		assertEquals(0, bio.level(14, 28), 1e-9);
		assertEquals(-1, bio.level(21, 28), 1e-9);
		assertEquals(0, bio.level(28, 28), 1e-9);
		assertEquals(-1, bio.level(-7, 28), 1e-9);
	}

	@Test
	public void chooseAndDeleteFromMenu() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("BCalendarBirthdaylistPref", "An!@#1/0/2000###Binh!@#2/1/1990###").commit();
		Biorhythm b = Launch.tab(Launch.start(), 3);
		assertEquals("Tên: Binh", text(b, R.id.tennguoi));
		pickFromMenu(b, 1, 0);
		assertEquals("Tên: An", text(b, R.id.tennguoi));
		assertEquals("Sinh: 1/1/2000", text(b, R.id.ngaysinh));

		// After this delete Binh is shown and is the only entry left, since the next delete of
		// index 0 empties the list.
		pickFromMenu(b, 2, 1);
		assertEquals("Tên: Binh", text(b, R.id.tennguoi));
		assertEquals("Sinh: 2/2/1990", text(b, R.id.ngaysinh));
		// deleting the only entry keeps the screen working
		pickFromMenu(b, 2, 0);
		// Deleting the last entry stores an empty string, and stepping forward still computes the
		// level from the birthday last shown.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(b).getString("BCalendarBirthdaylistPref", null));
		b.findViewById(R.id.Bionextm).performClick();
		GregorianCalendar tomorrow = new GregorianCalendar();
		tomorrow.add(GregorianCalendar.DATE, 1);
		assertEquals(date(tomorrow), text(b, R.id.todaybot));
		assertEquals(physical(tomorrow, new GregorianCalendar(1990, 1, 2)), text(b, R.id.suckhoe));
	}
}
