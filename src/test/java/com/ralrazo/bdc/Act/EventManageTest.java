/*
 * Covers the event flow end to end: adding an event from a month-view day, its listing in the
 * month and week tabs, the AlarmManager alarm its save schedules, the ViewEvent screen that alarm
 * opens, editing and deleting it, how the reminder, repeat, vibrate and ringtone settings shape
 * the alarm, and the data manager's date-range queries. start() pins the app's current and
 * selected dates to the fixed day, so at() and dayKey name the day the screens show. Activities
 * the app starts are caught with next() and built from their recorded intent.
 */
package com.ralrazo.bdc.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Calendar.model.EventCalendar;
import Calendar.model.MarkItem;
import Calendar.ui.WBlockLayout;
import Calendar.ui.WBlockView;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class EventManageTest {
	private final CalendarApplication app = (CalendarApplication) RuntimeEnvironment.getApplication();
	private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	// "today" is fixed to Wednesday 13 March 2030, so the test does not depend on the real date
	private final GregorianCalendar day = new GregorianCalendar(2030, 2, 13);
	/**
	 * Dates are stored as the year followed by the unpadded day of the year; 13 March 2030 is day
	 * 31 + 28 + 13 = 72, so the key is 203072.
	 */
	private final int dayKey = Integer.parseInt(new SimpleDateFormat("yyyyD").format(day.getTime()));

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MainAct start() {
		// Both fields are set before launch so every tab opens on the fixed day.
		app.curcal = day;
		app.selectCal = day;
		return Launch.start();
	}

	private <T extends Activity> T next(Class<T> cls) {
		// Takes the next start recorded on the application, checks its target class and builds
		// that activity from the same intent through setup().
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static String[] listed(MonthView mv) {
		ListView lv = (ListView) mv.findViewById(R.id.ListView01);
		String[] items = new String[lv.getAdapter().getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = (String) lv.getAdapter().getItem(i);
		return items;
	}

	private static WBlockView block(WeekView wv) {
		// Returns the first event block in the week grid, or null when there is none, which is how
		// a deleted event is checked.
		WBlockLayout blocks = (WBlockLayout) wv.findViewById(R.id.wbblocks);
		for (int i = 0; i < blocks.getChildCount(); i++)
			if (blocks.getChildAt(i) instanceof WBlockView)
				return (WBlockView) blocks.getChildAt(i);
		return null;
	}

	// the settings screen, opened from the options menu; picks item of the list preference at row
	private void setting(MainAct main, int row, int item) {
		// Menu item 1 opens CalendarSettingPref; row is the preference's position in its list and
		// item the choice in the dialog that row opens.
		main.onOptionsItemSelected(new RoboMenuItem(1));
		CalendarSettingPref pref = next(CalendarSettingPref.class);
		pref.getListView().performItemClick(null, row, row);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static void save(EventManage em, String title, int hour, int minute) {
		((EditText) em.findViewById(R.id.evttitle)).setText(title);
		// The start time is set through the TimePickerDialog, and saving must finish the editor.
		click(em, R.id.evtstarttime);
		TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
		tp.updateTime(hour, minute);
		tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(em, R.id.evtsave);
		assertTrue(em.isFinishing());
	}

	private long at(int hour, int minute) {
		return new GregorianCalendar(2030, 2, 13, hour, minute).getTimeInMillis();
	}

	@Test
	public void eventAddedFromDayMenuIsListedAlarmedEditedAndDeleted() {
		MainAct main = start();
		setting(main, 6, 2); // reminder: 10 min
		MonthView mv = Launch.tab(main, 0);
		// Day cells are tagged day-monthname-year; tapping one opens a menu whose second item adds
		// an event on that day.
		mv.findViewById(R.id.GridView01).findViewWithTag("13-March-2030").performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // add event
		idle();
		EventManage em = next(EventManage.class);
		assertEquals("13/03/2030", ((TextView) em.findViewById(R.id.evtstartdate)).getText().toString());
		save(em, "Họp", 9, 30);

		WeekView wv = Launch.tab(main, 1);
		assertEquals("Họp\n", block(wv).getText().toString());
		mv = Launch.tab(main, 0);
		assertEquals("9:30    Họp", listed(mv)[0]);
		ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		// With the 10-minute reminder the alarm fires at 9:20 for a 9:30 start, and an interval of
		// 0 means it does not repeat.
		assertEquals(at(9, 20), alarm.triggerAtTime);
		assertEquals(0, alarm.interval);
		// The alarm's PendingIntent targets ViewEvent with the event in its extras, so a ViewEvent
		// built from it shows the saved title and start.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ViewEvent.class.getName(), fired.getComponent().getClassName());
		ViewEvent ve = Robolectric.buildActivity(ViewEvent.class, fired).setup().get();
		assertEquals("Họp", ((TextView) ve.findViewById(R.id.vetitle)).getText().toString());
		assertEquals("Bắt đầu: 13/03/2030 09:30", ((TextView) ve.findViewById(R.id.vestart)).getText().toString());

		// edit from the week view's block
		wv = Launch.tab(main, 1);
		block(wv).performClick();
		em = next(EventManage.class);
		((EditText) em.findViewById(R.id.evttitle)).setText("Họp nhóm");
		click(em, R.id.evtsave);
		Launch.tab(main, 0);
		wv = Launch.tab(main, 1);
		assertEquals("Họp nhóm\n", block(wv).getText().toString());
		// Saving the edit leaves a single alarm carrying the new title rather than adding a second
		// one.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals("Họp nhóm", shadowOf(alarm.operation).getSavedIntent().getStringExtra("eventTitle"));

		// delete
		block(wv).performClick();
		em = next(EventManage.class);
		click(em, R.id.evtdelete);
		assertTrue(em.isFinishing());
		// Deleting cancels the alarm and removes the row; the month list and the week grid both
		// come back empty.
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
		assertTrue(app.dataManager.SelectEventDate(dayKey, dayKey).isEmpty());
		assertEquals(0, listed(Launch.<MonthView>tab(main, 0)).length);
		assertNull(block(Launch.<WeekView>tab(main, 1)));

		// the day menu's date was used once: a plain add takes the shown month's day
		mv = Launch.tab(main, 0);
		click(mv, R.id.nextm);
		click(mv, R.id.addEvent);
		em = next(EventManage.class);
		assertEquals("13/04/2030", ((TextView) em.findViewById(R.id.evtstartdate)).getText().toString());
	}

	@Test
	public void settingsShapeTheAlarmAndItsScreenRingsVibratesAndStops() {
		MainAct main = start();
		setting(main, 3, 1); // repeat: 15 min
		main.onOptionsItemSelected(new RoboMenuItem(1));
		// Row 5 is the vibrate preference, set by the click alone.
		next(CalendarSettingPref.class).getListView().performItemClick(null, 5, 5); // vibrate
		// what the ringtone picker stores
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("ALARM_RINGSTONE", tone.toString()).commit();
		// Registers a 5000 ms clip for the URI so the shadow MediaPlayer can load it as the
		// ringtone.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new MediaInfo(5000, 0));
		MonthView mv = Launch.tab(main, 0);
		click(mv, R.id.addEvent);
		save(next(EventManage.class), "Họp", 9, 30);

		ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		// No reminder is set in this test, so the alarm fires at the start time and repeats every
		// 15 minutes, 900000 ms.
		assertEquals(at(9, 30), alarm.triggerAtTime);
		assertEquals(15 * 60 * 1000, alarm.interval);
		ViewEvent ve = Robolectric.buildActivity(ViewEvent.class,
				shadowOf(alarm.operation).getSavedIntent()).setup().get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The intent carries a ringtone and the vibrate flag, so the player is started and the
		// vibrator runs until the stop button releases the player (END) and cancels the vibration.
		assertEquals(State.STARTED, shadowOf(ve.player).getState());
		assertTrue(shadowOf(vibrator).isVibrating());
		click(ve, R.id.vestop);
		assertEquals(State.END, shadowOf(ve.player).getState());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(ve.isFinishing());
	}

	@Test
	public void datesAreSelectedInInclusiveRangesAndMarksFollowWrites() {
		// Keys as in dayKey: 20301 to 203010 are 1, 2, 9 and 10 January 2030, 2029150 is day 150
		// of 2029 and 2029365 is 31 December 2029.
		for (int date : new int[] {20301, 20302, 20309, 203010, 2029150, 2029365}) {
			EventCalendar evt = new EventCalendar();
			evt.startDate = date;
			app.dataManager.insertEvent(evt);
			MarkItem mark = new MarkItem();
			mark.itemdate = date;
			mark.itemtype = 1;
			app.dataManager.insertMark(mark);
		}
		// Both ends of the range are included: 2 and 9 January.
		assertEquals(2, app.dataManager.SelectEventDate(20302, 20309).size());
		// 2029150 and 2029365 lie between 203094 and 2030100 as numbers, not as dates.
		assertTrue(app.dataManager.SelectEventDate(203094, 2030100).isEmpty());
		// the week of 27 December 2029 to 2 January 2030
		assertEquals(3, app.dataManager.SelectEventDate(2029361, 20302).size());
		// A range across the year end covers days 361 to 365 of 2029 and then days 1 and 2 of
		// 2030, three dates, and marks are selected the same way as events.
		assertEquals(3, app.dataManager.SelectMarkDate(2029361, 20302).size());
		ArrayList<MarkItem> marks = app.dataManager.SelectMarkDate(20302, 20309);
		assertEquals(2, marks.size());
		// updateMark writes the changed type and deleteMark removes by id, so one mark of type 4
		// remains in the range.
		marks.get(0).itemtype = 4;
		app.dataManager.updateMark(marks.get(0));
		app.dataManager.deleteMark(marks.get(1).id);
		marks = app.dataManager.SelectMarkDate(20302, 20309);
		assertEquals(1, marks.size());
		assertEquals(4, marks.get(0).itemtype);
	}
}
