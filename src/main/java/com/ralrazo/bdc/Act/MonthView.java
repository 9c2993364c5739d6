/*
 * Shows one month as a seven-column grid of solar days, each with its lunar day beneath it, plus
 * today's events, a weather summary and a banner ad. The month on show comes from the
 * application's shared `selectCal`; the navigation buttons, the date picker and the day dialog
 * replace that calendar, and `UpdateMview` rebuilds everything from it. Events and marks are keyed
 * by an int made of the year digits followed by the day-of-year digits. `GetMonthEvent` fills
 * `evtlist` and, as a side effect, `markList`, and the grid adapter reads both of these outer
 * fields when it draws cells. Marks are inserted, retyped or deleted through `dataManager`, and
 * each change redraws the month.
 */
package com.ralrazo.bdc.Act;

import Calendar.control.Constants;
import Calendar.control.LunarCalendarUtils;
import Calendar.model.EventCalendar;
import Calendar.model.MarkItem;
import Calendar.ui.CalLinearLayout;
import Calendar.ui.ExpandableHeightGridView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.bdc.weather.AppState;
import com.ralrazo.bdc.weather.CodeMapping;
import com.ralrazo.bdc.weather.Logger;
import com.ralrazo.bdc.weather.Utils;
import com.ralrazo.bdc.weather.WeatherAppPrefs;
import com.ralrazo.bdc.weather.WeatherManager;
import com.ralrazo.bdc.weather.YahooForecastInfo;
import com.ralrazo.bdc.weather.YahooWeekdayForecastInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class MonthView extends Activity {
	 private static final int SWIPE_MIN_DISTANCE = 120;
	    private static final int SWIPE_MAX_OFF_PATH = 250;
	    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Shared application object holding `selectCal`, `curcal`, `dataManager`, the tab host and a
	 * back reference to this activity in `mview`.
	 */
	CalendarApplication application;
	private GregorianCalendar _calendar;
	/**
	 * True while the tapped day already has a mark, so the mark dialog retypes that mark instead
	 * of inserting a new one.
	 */
	private boolean update=false;
	private String saveDateStr;
	private int month, year;
	/**
	 * Both lists cover the displayed month and are read by `GridCellAdapter.getView`, so they must
	 * be loaded before the grid is drawn or refreshed.
	 */
	private ArrayList<EventCalendar> evtlist;
	private ArrayList<MarkItem> markList;
	private static final int GET_CODE = 0;
	private ListView lview;
	/**
	 * Non-leap month lengths indexed by zero-based month; `printMonth` adds the leap-year February
	 * day itself.
	 */
	private final int[ ] daysOfMonth={31,28,31,30,31,30,31,31,30,31,30,31};
	private GridCellAdapter adapter;
	private ExpandableHeightGridView calendarView;
	TextView tvmonth;
	SharedPreferences prefs;
	TextView code_text, city_text, temp_text,temp_high_text,temp_low_text, speed_text, humidity_text;
	ImageView code_image;
	private LinearLayout weatherlayout;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthview);
		CalLinearLayout linLayout=(CalLinearLayout)findViewById(R.id.monthmain);
		linLayout.setMainActivity(this);
		application=(CalendarApplication)getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		application.mview=this;
		// Takes the month to show from the shared selection, so other screens that set `selectCal`
		// decide what opens here.
		_calendar = application.selectCal;
		month = _calendar.get(Calendar.MONTH);
		year = _calendar.get(Calendar.YEAR);
		
		// The adapter only builds its cell strings here; `evtlist` and `markList` are loaded on
		// the next line, before the grid is attached and any cell is drawn.
		adapter = new GridCellAdapter(getApplicationContext(),month, year);
		evtlist=GetMonthEvent(month,year);
		adapter.notifyDataSetChanged();
		calendarView = (ExpandableHeightGridView) findViewById(R.id.GridView01);
		calendarView.setNumColumns(7);
		calendarView.setExpanded(true);
		calendarView.setAdapter(adapter);
		tvmonth=(TextView)findViewById(R.id.todayText);
		tvmonth.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A tap on the month title reuses the long-press handler, which opens the date
				// picker; the view argument is never read, so null is passed.
				todaylongclick.onLongClick(null);
				
			}
			
		});
		// Format "yyyyD" gives the year followed by the unpadded day of year, the same key the
		// data manager uses, so day 45 ends the key in "45".
		SimpleDateFormat df = new SimpleDateFormat("yyyyD");
		String date = df.format(new Date());
		ShowTodayEvt(Integer.parseInt(date));
		Button addevt = (Button) findViewById(R.id.addEvent);
		addevt.setOnClickListener(addeventclick);
		Button today = (Button) findViewById(R.id.today);
		today.setOnClickListener(todayClick);
		today.setOnLongClickListener(todaylongclick);
		Button nextmonth=(Button)findViewById(R.id.nextm);
		nextmonth.setOnClickListener(nextmonthclk);
		Button prevmonth=(Button)findViewById(R.id.backm);
		prevmonth.setOnClickListener(prevmonthclk);
		settextview();
		//day cell
		GridView grvday = (GridView) findViewById(R.id.GridViewday);
		 // Header row of seven weekday names, starting on Sunday to match how `printMonth` counts
		 // the leading cells.
		 grvday.setAdapter(new DayCellAdapter(this));
		 grvday.setNumColumns(7);
		 //weather init
		 AppState.getInstance().restoreApplicationState(
		            getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF,
		                    MODE_PRIVATE));
		 code_text = (TextView)findViewById(R.id.code_text);
	        city_text = (TextView)findViewById(R.id.city_text);
	        temp_text = (TextView)findViewById(R.id.temp_text);
	        temp_high_text=(TextView)findViewById(R.id.high_temp_text);
	        temp_low_text=(TextView)findViewById(R.id.low_temp_text);
	        speed_text = (TextView)findViewById(R.id.speed_text);
	        humidity_text = (TextView)findViewById(R.id.humidity_text);
	        code_image =(ImageView)findViewById(R.id.code_image);
	        weatherlayout= (LinearLayout) findViewById(R.id.weather_layout);
	        weatherlayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MonthView.this, WeatherInfoActivity.class);
					startActivity(intent);
				}
			});
	        //quang cao
	        AdView adView = new AdView(this);		
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			LinearLayout layout =(LinearLayout) findViewById(R.id.adlayout);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
	        // offer to set a forecast location while the default one is still in use
	        String woeid=AppState.getInstance().getCurrentLocation().getWoeid();
	    	// The prompt appears only while both the stored location id and its display name still
	    	// equal the defaults, and the saved location-setting flag is false.
	    	if(woeid.equalsIgnoreCase(AppState.DEFAULT_LOC_WOEID)){
	    		String line1=AppState.getInstance().getCurrentLocation().getLine1();
	    		if(line1.equalsIgnoreCase(AppState.DEFAULT_LOC_NAME)){
	    			final WeatherAppPrefs pref= new WeatherAppPrefs(
	    		            getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF,
	    		                    MODE_PRIVATE));
	    			if(!pref.getLocationSetting()){
	    			new AlertDialog.Builder(this).setTitle("Thiết lập vị trí")
					.setMessage("Bạn có muốn thiết lập vị trí dự báo thời tiết?")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(MonthView.this, WeatherInfoActivity.class);
							intent.putExtra("FIRST_SETTING", "YES");
							startActivity(intent);
						}
					}).setNegativeButton("Cancel",new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Cancel stores the flag as true, so the check above stops offering
							// the prompt on later launches.
							pref.saveLocationSetting(true);
						}
						
					})
					.show();			
	    			}
	    		}
	    	}
	        
	}
	/**
	 * The title is read from `application.selectCal` rather than the `month` and `year` fields, so
	 * it matches whatever was last selected.
	 */
	private void settextview() {
		tvmonth.setGravity(Gravity.CENTER);
		tvmonth.setText(Constants.getMonth(application.selectCal) + " - "
				+ application.selectCal.get(Calendar.YEAR));
	}
	private View.OnClickListener addeventclick = new View.OnClickListener() {
		public void onClick(View v) {
			// Clearing `editEvent` makes the event screen open as a new event rather than an edit.
			application.editEvent=false;
			startActivity(new Intent(MonthView.this, EventManage.class));
		}
	};
	private View.OnClickListener todayClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Assigns the `curcal` object itself to `selectCal`, then switches the host to tab
			// index 2.
			application.selectCal = application.curcal;
			application.mytabhost.setCurrentTab(2);
		}
	};
	private View.OnClickListener nextmonthclk= new View.OnClickListener() {
		public void onClick(View v) {
			// A new calendar is built instead of calling add on `selectCal`, which `todayClick`
			// may have pointed at the same object as `curcal`. Adding a month to day 31 clamps to
			// the last day of a 30-day month.
			GregorianCalendar bdc =new GregorianCalendar(application.selectCal.get(Calendar.YEAR),
    				application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DATE));
            bdc.add(Calendar.MONTH, 1);
            application.selectCal=bdc;
            UpdateMview();
		}
	};
	private View.OnClickListener prevmonthclk= new View.OnClickListener() {
		public void onClick(View v) {
			GregorianCalendar bdc =new GregorianCalendar(application.selectCal.get(Calendar.YEAR),
    				application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DATE));
            bdc.add(Calendar.MONTH, -1);
            application.selectCal=bdc;
            UpdateMview();
		}
	};
	private View.OnLongClickListener todaylongclick = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			int year = application.selectCal.get(Calendar.YEAR);
			int month = application.selectCal.get(Calendar.MONTH);
			int day = application.selectCal.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dp = new DatePickerDialog(MonthView.this, ondateClick,
					year, month, day);
			dp.show();
			// The long press is consumed, so the click listener does not also run on release.
			return true;
		}
	};
	private DatePickerDialog.OnDateSetListener ondateClick = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Month from the picker is zero-based, the same as `GregorianCalendar` expects, so it
			// is passed through unchanged.
			GregorianCalendar selectCal = new GregorianCalendar(year,
					monthOfYear, dayOfMonth);
			application.selectCal = selectCal;
			application.mytabhost.setCurrentTab(2);
		}

	};

	// show today event
	private void ShowTodayEvt(int date) {
		// The same key is passed as both ends, so only events stored for that single day come
		// back.
		ArrayList<EventCalendar> evtlist = application.dataManager.SelectEventDate(
				date, date);
		// Start times are ints such as 930 or 1430, so a numeric compare orders them by clock
		// time.
		Collections.sort(evtlist, new Comparator<EventCalendar>() {
	        public int compare(EventCalendar o1, EventCalendar o2) {
	            // order by start time
	            return Integer.valueOf(o1.startTime).compareTo(o2.startTime);
	        }
	    });
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
				R.layout.mlistview);
		// Two passes put every all-day event first, followed by the timed events in start order.
		for (EventCalendar evt : evtlist) {
			if (evt.allday == 1) {
				listAdapter.add("All-day:    " + evt.eventTitle);
			}
		}
		for (EventCalendar evt : evtlist) {
			if (evt.allday != 1) {
				StringBuilder sp = new StringBuilder();
				sp.append(evt.startTime);
				// The last two digits are the minutes: 1430 becomes "14:30" and 930 becomes
				// "9:30". A one-digit value such as 5 is padded to "005" and becomes "0:05". A
				// two-digit value such as 30 becomes "0:30".
				if (sp.length() > 2) {
					sp.insert(sp.length() - 2, ":");
				} else if (sp.length() < 2) {
					sp.insert(0, "00");
					sp.insert(sp.length() - 2, ":");
				} else {
					sp.insert(0, "0:");
				}
				sp.append("    ");
				sp.append(evt.eventTitle);
				listAdapter.add(sp.toString());
			}
		}
		lview = (ListView) findViewById(R.id.ListView01);
		lview.setAdapter(listAdapter);
	}

	/**
	 * Builds the month's key range and loads both the events and, into `markList`, the marks for
	 * it; `markList` is filled here, not returned.
	 */
	private ArrayList<EventCalendar> GetMonthEvent(int month,int year){
		///get all event on this month
		StringBuilder sb=new StringBuilder();
		GregorianCalendar cal=new GregorianCalendar(year, month, 1);
		// The start is the day of year of the 1st. In a non-leap year the 1st of March is day 60,
		// and adding March's 31 days lands on the 1st of April, day 91, so the range runs from
		// "…60" to "…91".
		int fromdate=cal.get(Calendar.DAY_OF_YEAR);
		int dayofmont=daysOfMonth[month];
		cal.add(Calendar.DATE, dayofmont);
		int todate=cal.get(Calendar.DAY_OF_YEAR);
		sb.append(year);
		sb.append(fromdate);
		fromdate=Integer.parseInt(sb.toString());
		// For December, adding the month's length would roll into the next year with a small day
		// number, so the end is the year's last day, 365 or 366.
		if (month==11){
			todate=cal.isLeapYear(year)?366:365;
		}
		sb.delete(0, sb.length());
		sb.append(year);
		sb.append(todate);
		todate=Integer.parseInt(sb.toString());
		ArrayList<EventCalendar> evtlist = application.dataManager.SelectEventDate(
				fromdate, todate);
		// `SelectMarkDate` replaces the `markList` field that `getView` and the click handlers
		// search.
		markList=application.dataManager.SelectMarkDate(fromdate, todate);
		return evtlist;
	}
	/**
	 * Builds and draws the day cells. It holds each cell as a string
	 * "day-COLOR-MonthName-year-lunarDay-lunarMonth", where COLOR is GREY for days outside the
	 * shown month and WHITE for days inside it.
	 */
	public class GridCellAdapter extends BaseAdapter implements
			View.OnClickListener {
		private static final String tag = "GridCellAdapter";
		private final Context _context;
		/**
		 * Public so `UpdateMview` can clear and refill it in place.
		 */
		public List<String> list;
		private final String[] weekdays = new String[] { "Sun", "Mon", "Tue",
				"Wed", "Thu", "Fri", "Sat" };
		private final String[] months = { "January", "February", "March",
				"April", "May", "June", "July", "August", "September",
				"October", "November", "December" };
		public int month, year;
		private final int currentDayOfMonth;
		private Button gridcell;
		/**
		 * `prevMonthDays` here is the number of leading cells from the previous month, not that
		 * month's length; `printMonth` uses a local of the same name for the length.
		 */
		int daysInMonth, prevMonthDays;
		private TextView lunarview;
		private String selectedDate;

		public GridCellAdapter(Context context, int month, int year) {
			super();
			this._context = context;
			this.list = new ArrayList<String>();
			this.month = month;
			this.year = year;
			final Calendar calendar = Calendar.getInstance();
			this.currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			printMonth(month, year);
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Appends cells to `list` without clearing it, so a caller that rebuilds must clear the
		 * list first, as `UpdateMview` does.
		 */
		public void printMonth(int mm, int yy) {
			LunarCalendarUtils lun = new LunarCalendarUtils();
			int prevMonth = 0, nextMonth = 0, prevYear = 0, nextYear = 0;
			final GregorianCalendar cal = new GregorianCalendar(yy, mm, 1);
			daysInMonth = daysOfMonth[mm];
			// December and January cross a year boundary, so the neighbouring month and its year
			// are set by hand there.
			if (mm == 11) {
				prevMonth = 10;
				nextMonth = 0;
				prevYear = yy;
				nextYear = yy + 1;
			}else if (mm == 0) {
				prevMonth = 11;
				nextMonth = 1;
				prevYear = yy - 1;
				nextYear = yy;
			}else{
                prevMonth = mm - 1;
                nextMonth = mm + 1;
                nextYear = yy;
                prevYear = yy;
            }
			// A leap February before March leads with its 29th.
			final int prevMonthDays=(prevMonth==1&&cal.isLeapYear(prevYear))?29:daysOfMonth[prevMonth];
			// `DAY_OF_WEEK` counts Sunday as 1, so this is the number of leading cells: 0 when the
			// 1st is a Sunday, 3 when it is a Wednesday.
			int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
			this.prevMonthDays=currentWeekDay;
			// February of a leap year gains its 29th cell.
			if(cal.isLeapYear(cal.get(Calendar.YEAR))&& (mm==1)){
				daysInMonth++;
			}
			int[] lunarday;
			//prev
			for(int i=0;i<currentWeekDay;i++){
				// Leading cells are the last days of the previous month. With 3 leading cells and
				// a 30-day previous month they are 28, 29 and 30. The converter takes a one-based
				// month.
				lunarday=lun.convertSolar2Lunar(prevMonthDays-currentWeekDay+1+i, prevMonth+1, prevYear, lun.TIME_ZONE);
				list.add(String.valueOf((prevMonthDays-currentWeekDay+1+i))+"-"+ "GREY"+"-"+months[prevMonth]+"-"+prevYear+"-"+lunarday[0]+"-"+lunarday[1]);
			}
			//current month
			for (int i=1;i<=daysInMonth;i++){
				lunarday=lun.convertSolar2Lunar(i, mm+1, yy, lun.TIME_ZONE);
				list.add(String.valueOf(i)+"-"+ "WHITE"+"-"+months[mm]+"-"+yy+"-"+lunarday[0]+"-"+lunarday[1]);
			}
			//next month
			for (int i=0;i<(list.size()%7);i++){
					// Trailing cells count up from the 1st of the next month and are tagged GREY.
					lunarday=lun.convertSolar2Lunar(i+1, nextMonth+1, nextYear, lun.TIME_ZONE);
				list.add(String.valueOf(i+1)+"-"+ "GREY"+"-"+months[nextMonth]+"-"+nextYear+"-"+lunarday[0]+"-"+lunarday[1]);
			}
		}
		@Override
		public long getItemId(int position) {
			
			return position;
		}
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View row =convertView;
			if (row==null){
				LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				row=inflater.inflate(R.layout.day_gridcell, parent,false);
			}
			gridcell=(Button)row.findViewById(R.id.day_gridcell);
			lunarview=(TextView)row.findViewById(R.id.lunartext);
			gridcell.setFocusable(true);
			// Splitting on "-" yields, in order, the day number, the colour tag, the month name,
			// the year, the lunar day and the lunar month.
			String[] day_color = list.get(position).split("-");
			gridcell.setText(day_color[0]);
			// The tag has the form "day-MonthName-year", which `dateconvert` and the dialog parse
			// in `onClick`.
			gridcell.setTag(day_color[0] + "-" + day_color[2] + "-" + day_color[3]);
			if(day_color[1].equals("GREY")){
				gridcell.setTextColor(Color.LTGRAY);
				lunarview.setTextColor(Color.LTGRAY);
			}
			// Only days of the shown month get event or mark backgrounds and a click listener, so
			// GREY cells do nothing when tapped.
			if(day_color[1].equals("WHITE")){
				GregorianCalendar mycal = new GregorianCalendar(year, month,
						Integer.parseInt(day_color[0]));
				StringBuilder sb = new StringBuilder();
				sb.append(year);
				sb.append(mycal.get(Calendar.DAY_OF_YEAR));
				// Builds the cell's year-and-day-of-year key and stops at the first event that
				// starts on it.
				for (EventCalendar evt : evtlist) {
					if (evt.startDate == Integer.parseInt(sb.toString())) {
						gridcell.setBackgroundResource(R.drawable.event_calender_bg);
						break;
					}
				}
				// This runs after the event check, so a mark's background replaces the event
				// background on the same day.
				for(MarkItem mark: markList){
					if(mark.itemdate==Integer.parseInt(sb.toString())){
						setbtnBackground(gridcell,mark.itemtype);
						break;
					}
				}
				gridcell.setOnClickListener(this);
				gridcell.setTextColor(Color.BLACK);
			}
			// This is the grid position of today's day number, counting the leading cells. For
			// example, with 3 leading cells, the 10th is at position 12. It is marked only while
			// today's month is shown.
			if(position==currentDayOfMonth+prevMonthDays-1&&month==application.curcal.get(Calendar.MONTH)
					&&year==application.curcal.get(Calendar.YEAR)){
				gridcell.setTextColor(Color.BLUE);
				gridcell.setOnClickListener(this);
				lunarview.setTextColor(Color.BLUE);
			}
			// A lunar day other than 1 shows alone. The first day of a lunar month shows as
			// "1/month" in red.
			if(Integer.valueOf(day_color[4])!=1){
				lunarview.setText(day_color[4]);
			}else{
				StringBuilder sb=new StringBuilder(day_color[4]);
				sb.append("/");
				sb.append(day_color[5]);
				lunarview.setText(sb.toString());
				lunarview.setTextColor(Color.RED);
			}
			return row;
		}
		@Override
		public void onClick(View view) {
			String date_month_year =  (String) view.getTag();
			String datereal=dateconvert(date_month_year);
			Resources res=getResources();
			String[] listItem=res.getStringArray(R.array.month_select_event);
			// Kept in a field because the dialog's callback runs later and reads it from there.
			selectedDate = date_month_year;
			update=false;
			// The date is converted only once, above the loop. If that conversion fails it yields
			// an empty string, and `parseInt` here would throw.
			for(MarkItem item:markList){
				int stdate=Integer.parseInt(datereal);
				if(item.itemdate==stdate){
					listItem=res.getStringArray(R.array.month_rmselect_event);
					update=true;
					break;
				}
			}
			new AlertDialog.Builder(MonthView.this)
			.setTitle(date_month_year)
			.setItems(listItem, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	String mydate = dateconvert(selectedDate);
			        // Item positions are fixed: 0 opens the selected day in tab index 2, 1 starts
			        // a new event on this date, 2 opens the mark picker, and 3 deletes the day's
			        // first matching mark and redraws.
			        switch (which){
			        case 0:
			        	update=false;
			        	// The tag carries the full month name; this pattern uses the short form
			        	// "MMM" but is given the same tag string to parse.
			        	SimpleDateFormat df1 = new SimpleDateFormat("d-MMM-yyyy", Locale.US);
						try {
							Date date = df1.parse(selectedDate);
							GregorianCalendar calendar = new GregorianCalendar();
							calendar.setTime(date);
							application.selectCal=calendar;
							application.mytabhost.setCurrentTab(2);
						} catch (ParseException e) {
							e.printStackTrace();
						}
        				break;
			        case 1:
			        	update=false;
 						// Passes the day's key to the event screen as its start date.
 						application.fromdate = mydate;
 						application.editEvent=false;
 						startActivity(new Intent(MonthView.this,
 								EventManage.class));
 						break;
			        case 2:
			        	showMarkon(selectedDate,update);
 						break;
			        case 3:
			        	update=false;
			        	for(MarkItem item:markList){
							int stdate=Integer.parseInt(mydate);
							if(item.itemdate==stdate){
								application.dataManager.deleteMark(item.id);
								break;
							}
						}
			        	// Redraws through the activity reference held by the application, so the
			        	// deleted mark's background disappears.
			        	application.mview.UpdateMview();
			        	break;
 					}
			    }
			}).create().show();
			
		}
	}
	/**
	 * Fixed header row of seven abbreviated weekday names beginning with Sunday, drawn in white.
	 */
	public class DayCellAdapter extends BaseAdapter {
		Button daycell;
		Context _context;
		final String[] listday = new String[] { "CN ", "Th2", "Th3", "Th4",
				"Th5", "Th6", "Th7" };

		public DayCellAdapter(Context context) {
			_context = context;
		}

		@Override
		public String getItem(int position) {
			return listday[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) _context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.wday_gridcell, parent, false);
			}
			daycell = (Button) row.findViewById(R.id.wday_gridcell);
			daycell.setText(listday[position]);
			daycell.setTextColor(Color.WHITE);
			return row;
		}
		@Override
		public int getCount() {
			return listday.length;
		}
		
	}
	
	//chuyen ngay thanh dang so
		public String dateconvert(String strdate) {
			// Turns a "day-MonthName-year" tag into the "yyyyD" key string. A parse failure is
			// printed and an empty string is returned, which callers must check before `parseInt`.
			String result = "";
			// get date
			SimpleDateFormat df = new SimpleDateFormat("d-MMMM-yyyy", Locale.US);
			Date date;
			try {
				date = df.parse(strdate);
				// format date
				SimpleDateFormat df1 = new SimpleDateFormat("yyyyD");
				result = df1.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
		}
		/**
		 * Sets the new type on every mark whose date equals the key, saves each one, and then
		 * clears `update`.
		 */
		public void updateItem(String strDate,int type){
			for(MarkItem mitem:markList){
				if(mitem.itemdate==Integer.parseInt(strDate)){
					mitem.itemtype=type;
					application.dataManager.updateMark(mitem);
				}
			}
			update=false;
		}
	/**
	 * Shows a single-choice list of mark kinds for the date. Choosing an item maps position i to
	 * mark type i+1, then either retypes the existing mark or inserts a new one, closes the dialog
	 * and redraws the month.
	 */
	public void showMarkon(String strDate,boolean itupdate){
		
		 // Saved in a field because the choice callback runs after this method has returned.
		 saveDateStr=strDate;
		new AlertDialog.Builder(MonthView.this)
				.setTitle("Mark items")
				.setSingleChoiceItems(R.array.select_mark_items, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				MarkItem mark=new MarkItem();
				String stdDate=dateconvert(saveDateStr);
				// An empty key means the date failed to parse; nothing is saved and the dialog
				// stays open.
				if(!stdDate.equalsIgnoreCase("")){
				switch(whichButton){
				case 0:
					mark.itemtype=1;
					mark.itemdate=Integer.parseInt(stdDate);
					if(update) updateItem(stdDate,1);
					else application.dataManager.insertMark(mark);
					break;
				case 1:
					mark.itemtype=2;
					mark.itemdate=Integer.parseInt(stdDate);
					if(update) updateItem(stdDate,2);
					else application.dataManager.insertMark(mark);
					break;
				case 2:
					mark.itemtype=3;
					mark.itemdate=Integer.parseInt(stdDate);
					if(update) updateItem(stdDate,3);
					else application.dataManager.insertMark(mark);
					break;
				case 3:
					mark.itemtype=4;
					mark.itemdate=Integer.parseInt(stdDate);
					if(update) updateItem(stdDate,4);
					else application.dataManager.insertMark(mark);
					break;
				case 4:
					mark.itemtype=5;
					mark.itemdate=Integer.parseInt(stdDate);
					if(update) updateItem(stdDate,5);
					else application.dataManager.insertMark(mark);
					break;
				}
				// Dismissing and redrawing happen after any choice in range, so the new mark
				// background shows at once.
				dialog.dismiss();
				UpdateMview();
				}
		}})
				.create().show();
	}
	/**
	 * Types 1 to 5 map to the five mark drawables. Any other value leaves the cell's background as
	 * it was, including an event background.
	 */
	private void setbtnBackground(Button btn,int type){
		switch(type){
		case 1:
			btn.setBackgroundResource(R.drawable.happy);
			break;
		case 2:
			btn.setBackgroundResource(R.drawable.birthday);
			break;
		case 3:
			btn.setBackgroundResource(R.drawable.important);
			break;
		case 4:
			btn.setBackgroundResource(R.drawable.lovely);
			break;
		case 5:
			btn.setBackgroundResource(R.drawable.note);
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Toast.makeText(getApplicationContext(), "ok have result", Toast.LENGTH_SHORT);
		// Redraws only for this activity's request code and when the result was not a cancel.
		if (requestCode == GET_CODE && resultCode != Activity.RESULT_CANCELED) {
			UpdateMview();
        }
	}

	@Override
	protected void onDestroy() {
		// Saves the weather state that `onCreate` restored, under the same preference name.
		AppState.getInstance().saveApplicationState(
                getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF,
                        MODE_PRIVATE));
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after `onCreate` on first show as well, so the month is rebuilt from `selectCal`
		// every time the screen returns to the front.
		UpdateMview();
		 updateWeather();
	}
	/**
	 * Rebuilds the whole screen from `application.selectCal`. It needs `evtlist` and `markList` to
	 * be non-null, which `onCreate` ensures.
	 */
	public void UpdateMview() {
		// The old lists are emptied before new ones are fetched, so the grid never mixes two
		// months' events or marks.
		evtlist.clear();
		markList.clear();
		month=application.selectCal.get(Calendar.MONTH);
		year=application.selectCal.get(Calendar.YEAR);
		settextview();
		//get events of the selected month
		evtlist=GetMonthEvent(month,year);
		//update month
		adapter.month=month;
		adapter.year=year;
		adapter.list.clear();
		adapter.printMonth(month, year);
		adapter.notifyDataSetChanged();
		// Setting the adapter again makes the grid draw every cell afresh with the new month,
		// events and marks.
		calendarView.setAdapter(adapter);
		//update today's events
		ShowTodayEvt(Integer.parseInt(""+application.curcal.get(Calendar.YEAR)+application.curcal.get(Calendar.DAY_OF_YEAR)));
	}
	/**
	 * Asks the weather manager for forecast data and fills the weather views when the listener is
	 * called.
	 */
	private void updateWeather() {
        WeatherManager weather = new WeatherManager();
        weather.setListener(new WeatherManager.FinishGetWeatherListener() {
            @Override
            public void onReceiveForecastData(YahooForecastInfo pForecastInfo) {
                // A null forecast leaves every weather view showing its previous text.
                if (pForecastInfo != null) {
                    try {
                        // A failure to load the icon is logged, and the remaining fields are still
                        // filled.
                        code_image.setImageDrawable(Utils.getWeatherIcon(MonthView.this, pForecastInfo.getmConditionCode()));
                    }
                    catch (IOException e){
                        Logger.e("IOException, code: " + pForecastInfo.getmConditionCode());
                        e.printStackTrace();
                    }
                    city_text.setText(AppState.getInstance().getCurrentLocation().printLocationName());
                    code_text.setText(CodeMapping.getWeatherConditions().get(pForecastInfo.getmConditionCode()));
                    humidity_text.setText(" Độ ẩm: " + pForecastInfo.getmHumidity() + "%");
                    speed_text.setText("Gió: " + pForecastInfo.getmSpeed() +" " + pForecastInfo.getmSpeedUnit());
                    temp_text.setText(pForecastInfo.getmConditionTemp() + "\u00B0" + pForecastInfo.getmTempUnit());
                    // High and low are taken from the first forecast entry, and only when the list
                    // exists and is not empty.
                    if(pForecastInfo.getmForeCast()!=null&& pForecastInfo.getmForeCast().size()>0){
                    temp_high_text.setText(pForecastInfo.getmForeCast().get(0).getmHigh()
                    		+"\u00B0" + pForecastInfo.getmTempUnit());
                    temp_low_text.setText(pForecastInfo.getmForeCast().get(0).getmLow()
                    		+"\u00B0" + pForecastInfo.getmTempUnit());
                    }
                }
            }
        });
        weather.queryForecastInfo(false);
    }
	/**
	 * The slide-in animation starts before the month changes, then the next-month handler replaces
	 * `selectCal` and redraws.
	 */
	public void nextMonthAnimated(){
		Animation slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        calendarView.startAnimation(slideInRightAnimation);
		nextmonthclk.onClick(null);
	}
	/**
	 * Here the month changes first, and the slide-in-left animation plays on the grid that was
	 * just rebuilt.
	 */
	public void prevMonthAnimated(){
		prevmonthclk.onClick(null);
		Animation slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        calendarView.startAnimation(slideInLeftAnimation);
	}
}
