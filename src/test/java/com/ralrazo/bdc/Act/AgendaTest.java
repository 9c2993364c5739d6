/*
 * Drives the day tab (Agenda) the way a user reaches it: a date is picked with the month tab's
 * date picker, then the solar and lunar fields are read, a horizontal swipe steps one day, and a
 * second date checks the Can Chi, solar term, lucky hours and quote fields.
 */
package com.ralrazo.bdc.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Calendar.control.DanhNgon;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a date with the month view's date picker, which opens the day view. */
	private static Agenda choose(MainAct main, int year, int month, int day) {
		// Clicking the month title opens a DatePickerDialog; confirming it switches MainAct to tab
		// 2, which the helper asserts before returning that tab's running activity.
		Launch.<MonthView>tab(main, 0).findViewById(R.id.todayText).performClick();
		idle();
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is 0-based, as in DatePicker, so 1 means February.
		dp.updateDate(year, month, day);
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, main.getTabHost().getCurrentTab());
		return (Agenda) main.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(Agenda a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void chosenDayShowsLunarDateAndSwipeMovesOneDay() {
		MainAct main = Launch.start();
		Agenda a = choose(main, 2026, 1, 17);
		assertEquals("Ngày 17 Tháng 2 Năm 2026", text(a, R.id.ngaythangnam));
		assertEquals("1", text(a, R.id.ngayam));
		assertEquals("Giêng", text(a, R.id.thangam));
		assertEquals("Bính Ngọ", text(a, R.id.namam));
		// On a lunar holiday the quote field shows the holiday name instead; 17 February 2026 is
		// lunar new year.
		assertEquals("Tết Nguyên Đán", text(a, R.id.danhngon));

		// finger moves left: the next day
		View v = a.findViewById(R.id.Linear);
		long t = SystemClock.uptimeMillis();
		// A 100-pixel drag to the left, from x 200 to 100, moves to 18 February, a Wednesday and
		// lunar day 2.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 50, 0));
		idle();
		assertEquals("18", text(a, R.id.ngay));
		assertEquals("2", text(a, R.id.ngayam));
		assertEquals("Thứ 4", text(a, R.id.ngaytuan));

		a = choose(main, 2026, 11, 16);
		assertEquals("8", text(a, R.id.ngayam));
		assertEquals("Mười Một", text(a, R.id.thangam));
		assertEquals("Giáp Tý", text(a, R.id.tenngayam));
		assertEquals("Canh Tý", text(a, R.id.tenthangam));
		assertEquals("Giáp Tý", text(a, R.id.gioam));
		assertEquals("Đại tuyết", text(a, R.id.tietkhi));
		assertEquals("Giờ hoàng đạo: Tý (23-1), Sửu (1-3), Mão (5-7), Ngọ (11-13), Thân (15-17), Dậu (17-19)",
				text(a, R.id.giohoangdao));
		// With no holiday on 16 December 2026 the field holds one of DanhNgon's quotes, so only
		// membership in that list is checked.
		assertTrue(new DanhNgon().danhngon.contains(text(a, R.id.danhngon)));
	}
}
