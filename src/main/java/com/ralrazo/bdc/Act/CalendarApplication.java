package com.ralrazo.bdc.Act;

import Calendar.data.DAO.DataManager;
import Calendar.model.EventCalendar;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TabHost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

//Custom application class to store application-wide data and settings
public class CalendarApplication extends Application {

    //Application configuration settings
    public boolean debugEnabled;
    
    //Shared preferences
    SharedPreferences prefs;
	
	public boolean editEvent;
	int requestcode=0;

 
	//Manage data with SQLite
	DataManager dataManager;
    //Manage selected tab and calendar view
	MainAct mainapp;
	TabHost mytabhost;
	GregorianCalendar curcal;
	GregorianCalendar selectCal;
	MonthView mview;
	String choosedate;
	String fromdate;
	
	EventCalendar selectedEvent;
	
    //Called when the application is starting
    @Override
    public void onCreate() {
        super.onCreate();
        
       
        if(debugEnabled) {
            Log.d("BookWorm", "APPLICATION onCreate"); 
        }
        
        editEvent=false;
        prefs=getSharedPreferences("ALARM_SETTING", MODE_PRIVATE); //load stored preferences
        dataManager=new DataManager(this); //start the data manager

        curcal=new GregorianCalendar();
    	// Both fields refer to the same calendar object, so changing one changes the other.
    	selectCal=curcal;

    }
    
    //Application resources can be freed after this method is called
    @Override
    public void onTerminate() {
    
        dataManager.closeDb(); //close db
    	
        super.onTerminate();
    }
    
//////////////////////////////////////// ALARM SETUP ///////////////////////////////////////////////////
  //cancel a previously set alarm
    public  void cancelAlarm(EventCalendar event) {
    	
        
        Intent i=new Intent(getApplicationContext(), ViewEvent.class); //send intent to an activity
       
    	// Cancelling works only if this PendingIntent matches the one from settAlarm. That
    	// requires the same request code and an intent equal by component, and extras are ignored
    	// in that comparison.
    	PendingIntent mAlarmSender = PendingIntent.getActivity(getApplicationContext(),
                (int)event.id, i, 0); //request code is the event id
    	AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE); //create am manager

        am.cancel(mAlarmSender);
    }
    

    public void settAlarm(EventCalendar event) {

    	StringBuilder sb=new StringBuilder();
    	sb.append(event.startDate);
		// startDate is read as a four-digit year followed by the day of the year. For example, day
		// 45 becomes month 2, day 14.
		SimpleDateFormat df =new SimpleDateFormat("yyyyD");
		SimpleDateFormat df1 =new SimpleDateFormat("yyyy:M:d");
		try {
			Date d = df.parse(sb.toString());
			String daystr = df1.format(d);
			String[] strdate = daystr.split(":");
			int year = Integer.parseInt(strdate[0]);
			// Converted back to the zero-based month that GregorianCalendar expects.
			int month = Integer.parseInt(strdate[1]) - 1;
			int day = Integer.parseInt(strdate[2]);
			
	    	sb.delete(0, sb.length());
	    	sb.append(event.startTime);
			// start time is stored as HHmm without separator
			int hour, minute;

			// startTime is an HHmm number with leading zeros dropped. "930" gives 9:30 and "5"
			// gives 0:05, so two or fewer digits mean minutes only.
			if (sb.length() <= 2) {
				hour = 0;
			} else
				hour = Integer.parseInt(sb.substring(0, sb.length() - 2));
			if (sb.length() <= 2) {
				minute = Integer.parseInt(sb.toString());
			} else
				minute = Integer.parseInt(sb.substring(sb.length() - 2,
						sb.length()));
			
			
			// The alarm time is in the device's default time zone.
			GregorianCalendar cal = new GregorianCalendar(year, month, day, hour, minute); //set alarm time
		

	        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
	        String remindbefore=sp.getString("ALARM_REMINDER", "0");
		    String repeattime=sp.getString("ALARM_REPEAT_TYPE", "0");
		    boolean vibrate=sp.getBoolean("ALARM_VIBRATE",false);
		    String ringstone = sp.getString("ALARM_RINGSTONE","0");
		    Log.d("hello", ringstone);
		    

	    	Intent i = new Intent(getApplicationContext(), ViewEvent.class); //send intent to an activity
	    	i.putExtra("id", event.id);
	    	i.putExtra("eventTitle", event.eventTitle);
	    	i.putExtra("location", event.location);	    	
	    	i.putExtra("description", event.description);
	    	i.putExtra("startTime", event.startTime);
	    	i.putExtra("endTime", event.endTime);
	    	i.putExtra("startDate", event.startDate);
	    	i.putExtra("endDate", event.endDate);
	    	i.putExtra("ringtone", ringstone);
	    	i.putExtra("vibrate", vibrate);
	    	
	    	// FLAG_UPDATE_CURRENT puts this event's new extras into a PendingIntent already made
	    	// for it, so an edited event's alarm shows the edit.
	    	PendingIntent mAlarmSender = PendingIntent.getActivity(getApplicationContext(),
	                (int)event.id, i, PendingIntent.FLAG_UPDATE_CURRENT); //request code is the event id
	    	AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE); //create am manager
	    	
	    	// ALARM_REMINDER holds minutes, turned into milliseconds here. ALARM_REPEAT_TYPE holds
	    	// the repeat interval already in milliseconds, and "0" means a single alarm.
	    	if (repeattime.equals("0")) {
	    	            am.set(AlarmManager.RTC_WAKEUP,
	    	            		cal.getTimeInMillis()-((Integer.parseInt(remindbefore))*60*1000),
	    	                    mAlarmSender);
	    		
	    	}
	    	    else
	    	        am.setRepeating(AlarmManager.RTC_WAKEUP, 
	    	        		cal.getTimeInMillis()-((Integer.parseInt(remindbefore))*60*1000), 
	    	                Integer.parseInt(repeattime), mAlarmSender);
	
	    	}
		catch (ParseException e) {
			// If the date cannot be parsed, no alarm is set.
			e.printStackTrace();

			}

    	
     }
   
 
    
  

}
