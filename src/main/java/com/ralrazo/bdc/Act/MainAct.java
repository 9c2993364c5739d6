package com.ralrazo.bdc.Act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

/**
 * The start: a tab for each view, by index 0 month, 1 week, 2 day, 3 biorhythm. The views switch
 * tabs through application.mytabhost.
 */
public class MainAct extends TabActivity {
	private static final int MENU_SETTINGS = Menu.FIRST;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CalendarApplication application = (CalendarApplication) getApplication();
		TabHost tabHost = getTabHost();
		application.mainapp = this;
		application.mytabhost = tabHost;
		addTab(tabHost, "month", "Tháng", MonthView.class);
		addTab(tabHost, "week", "Tuần", WeekView.class);
		addTab(tabHost, "day", "Ngày", Agenda.class);
		addTab(tabHost, "bio", "Nhịp sinh học", Biorhythm.class);
	}

	private void addTab(TabHost tabHost, String tag, String label, Class<?> activity) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label)
				.setContent(new Intent(this, activity)));
	}

	// Tabs that have no menu of their own show this one.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SETTINGS, 0, "Cài đặt").setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SETTINGS) {
			startActivity(new Intent(this, CalendarSettingPref.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
