/*
 * Builds the calendar settings screen in code, as one category holding a checkbox and one holding
 * the alarm options. Each preference's key names the value it writes to the app's default shared
 * preferences. CalendarApplication.settAlarm reads ALARM_REPEAT_TYPE, ALARM_REMINDER,
 * ALARM_VIBRATE and ALARM_RINGSTONE from there when it schedules an event.
 */
package com.ralrazo.bdc.Act;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;

public class CalendarSettingPref extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setPreferenceScreen(createPreferenceHierarchy());//re-create hierarchy and refresh view
    }
	
	private PreferenceScreen createPreferenceHierarchy() {
		// Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // Inline preferences
        PreferenceCategory inlinePrefCat = new PreferenceCategory(this);
        inlinePrefCat.setTitle("Cài đặt lịch và sự kiện");        
        root.addPreference(inlinePrefCat);

        // Hide declined event
        CheckBoxPreference togglePref = new CheckBoxPreference(this);
        // The checkbox's boolean is saved under this key.
        togglePref.setKey("hidedecevent");        
        togglePref.setTitle("Hide declined event");
        inlinePrefCat.addPreference(togglePref);
   
        // Dialog based preferences
        PreferenceCategory dialogBasedPrefCat = new PreferenceCategory(this);
        dialogBasedPrefCat.setTitle("Cài đặt thông báo sự kiện");
        root.addPreference(dialogBasedPrefCat);

        
        //Custimizing repeat alarm time
        CharSequence[] listValue = {
                "0", 
                String.valueOf(15*60*1000), 
                String.valueOf(30*60*1000),
                String.valueOf(60*60*1000), 
                String.valueOf(24*60*60*1000),
                String.valueOf(7*24*60*60*1000)
                }; 
        
        // The values above are repeat intervals in milliseconds as strings, for example 15*60*1000
        // = 900000, and weekly 604,800,000 still fits in int. settAlarm passes a non-"0" value to
        // setRepeating, while "0" schedules one alarm. Labels pair with values by index, so both
        // arrays need the same order and length.
        CharSequence[] listitem = {
                "No repeat",
                "15 Min",
                "30 Min",
                "1 Hour",
                "Daily",
                "Weekly"                        
                };
        
        ListPreference listPref = new ListPreference(this);
        listPref.setEntries(listitem);
        listPref.setEntryValues(listValue);
        listPref.setDialogTitle("Alarm Repeat Type");
        listPref.setKey("ALARM_REPEAT_TYPE");
        listPref.setTitle("Set Alarm Repeat");        
        listPref.setSummary("Đặt thời gian thông báo lại sự kiện");
        dialogBasedPrefCat.addPreference(listPref);
        
        //ringtone select
        RingtonePreference rtpref=new RingtonePreference(this);
        rtpref.setTitle("Ringtone select");
        rtpref.setSummary("Chọn nhạc chuông thông báo cho sự kiện");
        rtpref.setRingtoneType(RingtoneManager.TYPE_ALL);
        rtpref.setShowSilent(true);
        rtpref.setShowDefault(false);
        // Saved as a string under ALARM_RINGSTONE; settAlarm uses "0" when nothing has been saved.
        rtpref.setKey("ALARM_RINGSTONE");
        dialogBasedPrefCat.addPreference(rtpref);
        
        // Dialog based vibrate
        CheckBoxPreference vibratepref = new CheckBoxPreference(this);
        vibratepref.setKey("ALARM_VIBRATE");
        vibratepref.setTitle("Vibrate");
        dialogBasedPrefCat.addPreference(vibratepref);

        // Minutes before the event; settAlarm multiplies the parsed number by 60*1000, so "10"
        // moves the alarm 600,000 ms earlier.
        CharSequence[] rmvalue = {
                "0", 
                "5", 
                "10",
                "20", 
                "30",
                "60"
                }; 
        CharSequence[] rmtimelist = {
                "Ontime",
                "5 min",
                "10 min",
                "20 min",
                "30 min",
                "60 min"                        
                };
        // Like the repeat list, this saves the selected value string, not its label, which is why
        // settAlarm parses it with Integer.parseInt.
        ListPreference listrmPref = new ListPreference(this);
        listrmPref.setEntries(rmtimelist);
        listrmPref.setEntryValues(rmvalue);
        listrmPref.setDialogTitle("Alarm before:");
        listrmPref.setKey("ALARM_REMINDER");
        listrmPref.setTitle("Default reminder time");
        listrmPref.setSummary("Đặt thời gian thông báo trước khi có sự kiện");       
        dialogBasedPrefCat.addPreference(listrmPref);

        
  return root;
}
}
