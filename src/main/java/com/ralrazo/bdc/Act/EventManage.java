package com.ralrazo.bdc.Act;

import Calendar.model.EventCalendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Adds, edits or deletes one event. With application.editEvent set it works on
 * application.selectedEvent (an id of 0 means a new event that WeekView filled in), else on a
 * new event dated application.fromdate or, without it, application.selectCal.
 */
public class EventManage extends Activity {
	CalendarApplication application;
	EventCalendar event;
	// yyyyD dates and HHmm times, written to the event only on save
	int startDate, endDate, startTime, endTime;
	EditText title, location, description;
	CheckBox allday;
	Button startDateBtn, endDateBtn, startTimeBtn, endTimeBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (CalendarApplication) getApplication();
		setContentView(R.layout.eventmanage);
		title = (EditText) findViewById(R.id.evttitle);
		location = (EditText) findViewById(R.id.evtlocation);
		description = (EditText) findViewById(R.id.evtdescription);
		allday = (CheckBox) findViewById(R.id.evtallday);
		startDateBtn = (Button) findViewById(R.id.evtstartdate);
		endDateBtn = (Button) findViewById(R.id.evtenddate);
		startTimeBtn = (Button) findViewById(R.id.evtstarttime);
		endTimeBtn = (Button) findViewById(R.id.evtendtime);

		if (application.editEvent) {
			event = application.selectedEvent;
		} else {
			event = new EventCalendar();
			// fromdate is the day chosen in MonthView's day menu. It is cleared here, because
			// the month view's add button does not reset it.
			if (application.fromdate != null) {
				event.startDate = Integer.parseInt(application.fromdate);
				application.fromdate = null;
			} else {
				event.startDate = Integer.parseInt(new SimpleDateFormat("yyyyD")
						.format(application.selectCal.getTime()));
			}
			event.startTime = new GregorianCalendar().get(Calendar.HOUR_OF_DAY) * 100;
		}
		startDate = event.startDate;
		endDate = event.endDate;
		startTime = event.startTime;
		endTime = event.endTime;
		// A new event has only its start: it ends one hour later on the same day.
		if (event.id == 0) {
			endDate = startDate;
			endTime = (startTime < 2300) ? startTime + 100 : 2359;
		}
		title.setText(event.eventTitle);
		location.setText(event.location);
		description.setText(event.description);
		allday.setChecked(event.allday == 1);
		showDateTime();

		startDateBtn.setOnClickListener(dateClick);
		endDateBtn.setOnClickListener(dateClick);
		startTimeBtn.setOnClickListener(timeClick);
		endTimeBtn.setOnClickListener(timeClick);
		((Button) findViewById(R.id.evtsave)).setOnClickListener(saveClick);
		Button delete = (Button) findViewById(R.id.evtdelete);
		delete.setOnClickListener(deleteClick);
		// an event not stored yet has nothing to delete
		delete.setVisibility(event.id == 0 ? View.GONE : View.VISIBLE);
	}

	private void showDateTime() {
		startDateBtn.setText(dateText(startDate));
		endDateBtn.setText(dateText(endDate));
		startTimeBtn.setText(timeText(startTime));
		endTimeBtn.setText(timeText(endTime));
	}

	// yyyyD int -> "dd/MM/yyyy"
	static String dateText(int date) {
		try {
			Date d = new SimpleDateFormat("yyyyD").parse(String.valueOf(date));
			return new SimpleDateFormat("dd/MM/yyyy").format(d);
		} catch (ParseException e) {
			return String.valueOf(date);
		}
	}

	// HHmm int -> "HH:mm"
	static String timeText(int time) {
		return String.format(Locale.US, "%02d:%02d", time / 100, time % 100);
	}

	private View.OnClickListener dateClick = new View.OnClickListener() {
		public void onClick(final View v) {
			GregorianCalendar cal = new GregorianCalendar();
			try {
				cal.setTime(new SimpleDateFormat("yyyyD").parse(
						String.valueOf(v == startDateBtn ? startDate : endDate)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			new DatePickerDialog(EventManage.this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					int date = Integer.parseInt(new SimpleDateFormat("yyyyD").format(
							new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime()));
					if (v == startDateBtn)
						startDate = date;
					else
						endDate = date;
					showDateTime();
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	private View.OnClickListener timeClick = new View.OnClickListener() {
		public void onClick(final View v) {
			int time = (v == startTimeBtn) ? startTime : endTime;
			new TimePickerDialog(EventManage.this, new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if (v == startTimeBtn)
						startTime = hourOfDay * 100 + minute;
					else
						endTime = hourOfDay * 100 + minute;
					showDateTime();
				}
			}, time / 100, time % 100, true).show();
		}
	};

	private View.OnClickListener saveClick = new View.OnClickListener() {
		public void onClick(View v) {
			event.eventTitle = title.getText().toString();
			event.location = location.getText().toString();
			event.description = description.getText().toString();
			event.allday = allday.isChecked() ? 1 : 0;
			event.startDate = startDate;
			event.endDate = endDate;
			event.startTime = startTime;
			event.endTime = endTime;
			// The alarm is set after the insert, since its request code is the event id.
			if (event.id == 0)
				event.id = application.dataManager.insertEvent(event);
			else
				application.dataManager.updateEvent(event);
			application.settAlarm(event);
			finish();
		}
	};

	private View.OnClickListener deleteClick = new View.OnClickListener() {
		public void onClick(View v) {
			application.dataManager.deleteEvent(event.id);
			application.cancelAlarm(event);
			finish();
		}
	};
}
