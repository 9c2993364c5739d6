/*
 * Checks the week tab against events inserted through the application's data manager. Blocks must
 * sit in the day columns and hour rows of the ruler, measured in pixels, and a tap on an empty
 * slot must open the event form for that slot. The next week must show no blocks. A second test
 * has the ruler draw itself onto a recording canvas and checks its hour labels on a 12-hour clock.
 */
package com.ralrazo.bdc.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Calendar.model.EventCalendar;
import Calendar.ui.WBlockLayout;
import Calendar.ui.WBlockView;
import Calendar.ui.WTimeRulerView;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WeekViewTest {
	private final CalendarApplication app = (CalendarApplication) RuntimeEnvironment.getApplication();

	/**
	 * Times like 930 are read as 9:30, which places the block's top 9.5 hours down the ruler
	 * below.
	 */
	private long addEvent(int date, int start, int end) {
		EventCalendar evt = new EventCalendar();
		evt.eventTitle = "Họp";
		evt.location = "";
		evt.description = "";
		evt.startDate = date;
		evt.endDate = date;
		evt.startTime = start;
		evt.endTime = end;
		return app.dataManager.insertEvent(evt);
	}

	private static WBlockView block(WBlockLayout blocks, long id) {
		for (int i = 0; i < blocks.getChildCount(); i++) {
			if (blocks.getChildAt(i) instanceof WBlockView
					&& ((WBlockView) blocks.getChildAt(i)).getBlockId().equals(String.valueOf(id)))
				return (WBlockView) blocks.getChildAt(i);
		}
		throw new AssertionError("no block " + id);
	}

	// hdpi: an hour is 90 px, so pixels and minutes differ.
	@Test
	@Config(qualifiers = "hdpi")
	public void blocksInDayColumnsAndTapOpensForm() {
		long meeting = addEvent(202642, 930, 1100); // Wednesday 11 February 2026
		// An end time of 0 is expected to give a one-hour block, from 8 to 9.
		long noEnd = addEvent(202639, 800, 0); // Sunday 8 February 2026
		// GregorianCalendar months start at 0, so 1 is February. The week shown runs from Sunday
		// the 8th, which is column 0.
		app.selectCal = new GregorianCalendar(2026, 1, 13);
		WeekView wv = Launch.tab(Launch.start(), 1);
		WBlockLayout blocks = (WBlockLayout) wv.findViewById(R.id.wbblocks);
		WTimeRulerView ruler = blocks.getRuler();
		// The ruler's attributes from weekviewlayout: 40dp header, 60dp hours, 0 to 24 h.
		assertEquals(60, ruler.getHeaderWidth());
		int hour = ruler.getHourHeight();
		assertEquals(90, hour);
		assertEquals(24 * hour, ruler.getHeight());

		// Integer division, so any pixels left over at the right edge belong to no column.
		int header = ruler.getHeaderWidth(), col = (blocks.getWidth() - header) / 7;
		WBlockView b = block(blocks, meeting);
		// Wednesday is column 3, counting from Sunday at 0.
		assertEquals(header + 3 * col, b.getLeft());
		assertEquals(col, b.getWidth());
		assertEquals(9 * hour + hour / 2, b.getTop());
		assertEquals(11 * hour, b.getBottom());
		b = block(blocks, noEnd);
		assertEquals(header, b.getLeft());
		assertEquals(8 * hour, b.getTop());
		assertEquals(9 * hour, b.getBottom());

		// The middle of Wednesday's column at 14.5 hours, a slot with no event, which the form is
		// expected to open at 1430.
		int x = header + 3 * col + col / 2, y = 14 * hour + hour / 2;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, are read as a tap.
		blocks.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		blocks.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(EventManage.class.getName(), started.getComponent().getClassName());
		assertTrue(app.editEvent);
		assertEquals(202642, app.selectedEvent.startDate);
		assertEquals(1430, app.selectedEvent.startTime);
		assertEquals(Calendar.FRIDAY, app.selectCal.get(Calendar.DAY_OF_WEEK));

		// The next week has no events: only the ruler stays.
		wv.findViewById(R.id.nextw).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The one child left is the ruler, which is kept across weeks.
		assertEquals(1, blocks.getChildCount());
		assertEquals(ruler, blocks.getRuler());
	}

	@Test
	public void rulerLabelsNoonPmOnTwelveHourClock() {
		// The value "12" selects the 12-hour clock for the views.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		WeekView wv = Launch.tab(Launch.start(), 1);
		List<String> labels = new ArrayList<>();
		((WBlockLayout) wv.findViewById(R.id.wbblocks)).getRuler().draw(new Canvas() {
			@Override
			public void drawText(String text, int start, int end, float x, float y, Paint paint) {
				labels.add(text);
			}
		});
		assertEquals("11am", labels.get(11));
		assertEquals("12pm", labels.get(12));
		assertEquals("1pm", labels.get(13));
	}
}
