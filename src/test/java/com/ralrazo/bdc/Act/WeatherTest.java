/*
 * Runs the app in Robolectric against a WeatherService started on a free local port, whose URL
 * goes into the weather.service.base system property before each test and is restored after it.
 * open() takes each test from the month tab's weather header to a built weather screen. The
 * helpers search, pick and waitFor then drive the search, saved-place, unit and GPS controls.
 * Because results come back from background threads, every check that waits for them goes through
 * waitFor, which keeps running the main looper. One test feeds XML straight to the two SAX
 * parsers, with no activity involved.
 */
package com.ralrazo.bdc.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.bdc.fragment.FrgmSearch;
import com.ralrazo.bdc.weather.AppState;
import com.ralrazo.bdc.weather.GEOWoeidResponseParser;
import com.ralrazo.bdc.weather.WeatherAppPrefs;
import com.ralrazo.bdc.weather.WoeidInfo;
import com.ralrazo.bdc.weather.YahooForecastInfo;
import com.ralrazo.bdc.weather.YahooWeatherFeedParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import stubs.weather.WeatherService;

/** The weather screen through the running app, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	/**
	 * Kept in a field so tests can still check the month tab's own header after open() returns.
	 */
	private MonthView month;
	/**
	 * Kept so the GPS test can take the screen through pause, stop and destroy itself.
	 */
	private ActivityController<WeatherInfoActivity> weather;
	/**
	 * The property's value from before the test, put back in stopService.
	 */
	private String base;

	@Before
	public void startService() throws Exception {
		base = System.getProperty("weather.service.base");
		// Port 0 lets the service bind any free port; start returns the bound port, which goes
		// into the URL the app queries.
		System.setProperty("weather.service.base", "http://127.0.0.1:" + WeatherService.start(0) + "/v1/public/yql");
		// AppState is a process singleton: start each test from a fresh one.
		Field state = AppState.class.getDeclaredField("mAppState");
		state.setAccessible(true);
		// A static field takes null as its receiver, so this clears the singleton reference
		// itself.
		state.set(null, null);
	}

	@After
	public void stopService() {
		// Stopped before the property is restored, so no later test reaches this port.
		WeatherService.stop();
		System.setProperty("weather.service.base", base);
	}

	/** Runs the main looper until the condition holds; the app's tasks run on real threads. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The sleep sits in the loop's update part, so the condition is first checked at once and
		// then every 50 ms, for up to 15 seconds.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			// Runs whatever background work has posted to the main looper, so the views are
			// updated before the condition reads them.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		// Throws AssertionError, which ends the test with this message.
		fail("timed out");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String first(ListView lv) {
		// Gives an empty string while the list has no adapter or no rows, so waitFor can poll it
		// before any results arrive.
		return lv.getAdapter() == null || lv.getCount() == 0 ? "" : lv.getItemAtPosition(0).toString();
	}

	/** Month tab, its weather header filled, then a tap on it opens the weather screen. */
	private WeatherInfoActivity open() throws Exception {
		month = Launch.tab(Launch.start(), 0);
		// The header's temperature ends in °C only once a forecast has been shown, and the
		// expected unit at start is Celsius.
		waitFor(() -> text(month, R.id.temp_text).endsWith("°C"));
		month.findViewById(R.id.weather_layout).performClick();
		// Robolectric records the tap's intent on the application's shadow without starting
		// anything, so the screen is built from that intent by hand.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WeatherInfoActivity.class.getName(), next.getComponent().getClassName());
		// setup() takes the new activity through create, start and resume, after which it queries
		// the service itself.
		weather = Robolectric.buildActivity(WeatherInfoActivity.class, next).setup();
		WeatherInfoActivity w = weather.get();
		waitFor(() -> text(w, R.id.temp_text).endsWith("°C"));
		return w;
	}

	/** Types a name in the search dialog (opened from the settings page if needed) and searches. */
	private static ListView search(WeatherInfoActivity w, String name) {
		// The search fragment is looked up under the empty tag. If it is absent, a click on the
		// settings search button, followed by idling the looper, lets its transaction commit
		// before the second lookup.
		FrgmSearch s = (FrgmSearch) w.getSupportFragmentManager().findFragmentByTag("");
		if (s == null) {
			w.findViewById(R.id.rb_search_settings).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			s = (FrgmSearch) w.getSupportFragmentManager().findFragmentByTag("");
		}
		((EditText) s.getView().findViewById(R.id.edt_input_search)).setText(name);
		// The search runs in the background. The returned list fills later, so callers wait on it
		// with first().
		s.getView().findViewById(R.id.btn_search).performClick();
		return (ListView) s.getView().findViewById(R.id.lv_results_search);
	}

	private static void pick(ListView lv, int position) {
		// getView with a null convertView builds a fresh row. The position also serves as the item
		// id, and idling runs the work the click posts.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void monthHeaderOpensForecastPageWithDaysAndIcons() throws Exception {
		WeatherInfoActivity w = open();
		// Hà Nội is the place expected when no other has been chosen, both in the month header and
		// on the weather page.
		assertEquals("Hà Nội", text(month, R.id.city_text));
		assertNotNull(((ImageView) month.findViewById(R.id.code_image)).getDrawable());

		assertEquals("Hà Nội", text(w, R.id.city_text));
		assertTrue(text(w, R.id.temp_text).matches("\\d+°C"));
		assertTrue(text(w, R.id.high_temp_text).matches("\\d+°C"));
		assertNotNull(((ImageView) w.findViewById(R.id.code_image)).getDrawable());
		ListView days = (ListView) w.findViewById(R.id.week_day_weather_list);
		// Ten rows, one for each forecast day the service sends.
		assertEquals(10, days.getCount());
		View row = days.getAdapter().getView(1, null, days);
		assertTrue(((TextView) row.findViewById(R.id.weather_day_text)).getText().toString().matches("\\d+-Tháng \\d+\\(.+\\)"));
		assertTrue(((TextView) row.findViewById(R.id.weather_day_high_low)).getText().toString().matches("\\d+°C/\\d+°C"));
		assertNotNull(((TextView) row.findViewById(R.id.weather_day_code_text)).getText());
		assertNotNull(((ImageView) row.findViewById(R.id.weather_code_img)).getDrawable());
	}

	@Test
	public void searchListsPlacesPickMakesCurrentAndSavedPlacesPickAndRemove() throws Exception {
		WeatherInfoActivity w = open();
		// The service matches a lower-cased part of the name, so "đà" finds both Đà Nẵng and Đà
		// Lạt, in the order of its table.
		ListView found = search(w, "đà");
		waitFor(() -> first(found).equals("Đà Nẵng"));
		assertEquals("Đà Lạt", found.getItemAtPosition(1));
		pick(found, 0);
		waitFor(() -> text(w, R.id.city_text).equals("Đà Nẵng"));

		// No place contains "xyz", and the app is expected to show a single "Không tìm thấy" row.
		// The same list is then reused for the next search.
		ListView none = search(w, "xyz");
		waitFor(() -> first(none).equals("Không tìm thấy"));
		assertEquals(1, none.getCount());
		search(w, "Huế");
		waitFor(() -> first(none).equals("Huế"));
		pick(none, 0);
		waitFor(() -> text(w, R.id.city_text).equals("Huế"));
		// 1252431 is Huế's woeid in the service's table.
		assertEquals("1252431", AppState.getInstance().getWoeid());
		assertTrue(text(w, R.id.temp_text).matches("\\d+°C"));

		ListView saved = (ListView) w.findViewById(R.id.lv_known_loc_settings);
		// Both picked places are saved, and the one picked last is expected first in the list.
		assertEquals(2, saved.getCount());
		assertEquals("Huế", ((WoeidInfo) saved.getItemAtPosition(0)).printLocationName());
		// Row 1 is Đà Nẵng, whose woeid 1252376 becomes current.
		pick(saved, 1);
		waitFor(() -> text(w, R.id.city_text).equals("Đà Nẵng"));
		assertEquals("1252376", AppState.getInstance().getWoeid());

		// The row's delete button removes Huế, and the count drops at once, with no looper run.
		// The stored list in the preferences is expected to keep only Đà Nẵng.
		saved.getAdapter().getView(0, null, saved).findViewById(R.id.btn_item_known_loc).performClick();
		assertEquals(1, saved.getCount());
		WeatherAppPrefs prefs = new WeatherAppPrefs(w.getSharedPreferences("yahooweather4dp-pref", Context.MODE_PRIVATE));
		assertEquals("Đà Nẵng", prefs.getKnownLocs().get(0).printLocationName());
		assertEquals(1, prefs.getKnownLocs().size());
	}

	@Test
	public void fahrenheitAndCelsiusQueryAgainInTheirUnit() throws Exception {
		WeatherInfoActivity w = open();
		// Changing the unit sends a new query with u='f'. The service then converts every
		// temperature, so the page ends in °F only after fresh data arrives.
		w.findViewById(R.id.rb_fahrenheit_settings).performClick();
		waitFor(() -> text(w, R.id.temp_text).endsWith("°F"));
		// The chosen unit is also expected to be saved in the preferences.
		assertEquals(AppState.FAHRENHEIT, new WeatherAppPrefs(
				w.getSharedPreferences("yahooweather4dp-pref", Context.MODE_PRIVATE)).getTempUnit());
		ListView days = (ListView) w.findViewById(R.id.week_day_weather_list);
		View row = days.getAdapter().getView(0, null, days);
		assertTrue(((TextView) row.findViewById(R.id.weather_day_high_low)).getText().toString().matches("\\d+°F/\\d+°F"));

		w.findViewById(R.id.rb_celsius_settings).performClick();
		waitFor(() -> text(w, R.id.temp_text).endsWith("°C"));
		// The row is rebuilt from the adapter because the earlier view holds the old text.
		assertTrue(((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.weather_day_high_low))
				.getText().toString().matches("\\d+°C/\\d+°C"));
	}

	@Test
	public void gpsButtonMakesNearestPlaceCurrentOrTellsGpsIsOff() throws Exception {
		WeatherInfoActivity w = open();
		ShadowLocationManager gps = shadowOf((LocationManager) w.getSystemService(Context.LOCATION_SERVICE));
		// With both providers off, the app is expected to show the disabled-GPS dialog instead of
		// waiting for a fix.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		w.findViewById(R.id.rb_use_gps_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GPS đã bị vô hiệu", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// GPS is on but has no last fix, so the app has to register a listener and wait.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With no last fix, the first fix names the place and the listener is let go.
		w.findViewById(R.id.rb_use_gps_settings).performClick();
		// These coordinates are Huế's own in the service's table, so the nearest-place query names
		// Huế.
		Location hue = new Location(LocationManager.GPS_PROVIDER);
		hue.setLatitude(16.46);
		hue.setLongitude(107.59);
		gps.simulateLocation(hue);
		waitFor(() -> text(w, R.id.city_text).equals("Huế"));
		assertTrue(gps.getLocationUpdateListeners().isEmpty());

		// Nearest to Đà Nẵng (16.05, 108.20): the squared distance is about 0.0008, against about
		// 0.53 for Huế. As a last known fix, it is expected to be used without any simulated
		// update.
		Location nearDaNang = new Location(LocationManager.GPS_PROVIDER);
		nearDaNang.setLatitude(16.07);
		nearDaNang.setLongitude(108.22);
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, nearDaNang);
		w.findViewById(R.id.rb_use_gps_settings).performClick();
		waitFor(() -> text(w, R.id.city_text).equals("Đà Nẵng"));
		assertTrue(AppState.getInstance().isUseGPS());
		// A screen closed while it waits for a fix lets the listener go.
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		w.findViewById(R.id.rb_use_gps_settings).performClick();
		assertEquals(1, gps.getLocationUpdateListeners().size());
		weather.pause().stop().destroy();
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}

	/**
	 * Returns the handler it was given, so a test can read the parsed result straight off the
	 * call.
	 */
	private static <T extends DefaultHandler> T parse(T handler, String xml) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		return handler;
	}

	/** Text split around an entity, and the line breaks between tags, as a service may send them. */
	@Test
	public void placeAndFeedTextKeptWholeAcrossChunksAndBetweenTags() throws Exception {
		WoeidInfo place = parse(new GEOWoeidResponseParser(), "<query><results>\n <place>\n  <woeid>1252376</woeid>\n"
				+ "  <country>Vietnam</country>\n  <admin1>Đà Nẵng</admin1>\n  <admin2>Hải Châu &amp; Thanh Khê</admin2>\n"
				+ "  <admin3></admin3>\n  <locality1>Đà Nẵng</locality1>\n </place>\n</results></query>").getWoeidInfoList().get(0);
		assertEquals("1252376", place.getWoeid());
		assertEquals("Vietnam", place.getLine4());
		assertEquals("Đà Nẵng", place.getLine3());
		assertEquals("Hải Châu & Thanh Khê", place.getLine2());
		assertEquals("Đà Nẵng", place.getLine1());

		YahooForecastInfo feed = parse(new YahooWeatherFeedParser(), "<rss><channel>\n<title>Weather - Hải Châu &amp; Thanh Khê</title>\n"
				+ "<description>Weather for Hải Châu &amp; Thanh Khê</description>\n</channel></rss>").getWeatherInfo();
		assertEquals("Weather - Hải Châu & Thanh Khê", feed.getmTitle());
		assertEquals("Weather for Hải Châu & Thanh Khê", feed.getmDescription());
	}

	@Test
	public void searchWithServiceDownShowsNetworkError() throws Exception {
		WeatherInfoActivity w = open();
		// The service is stopped after the screen has loaded, so the search request cannot
		// connect.
		WeatherService.stop();
		search(w, "Huế");
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns the CharSequence title into text, and a null title into "null",
			// so equals can compare it.
			return d != null && "Network Error".equals(String.valueOf(shadowOf(d).getTitle()));
		});
	}
}
