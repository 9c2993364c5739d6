/*
 * Settings screen that chooses where the weather comes from and which temperature unit it uses.
 * Each choice is written into the shared AppState singleton and its private preferences, and then
 * the hosting WeatherInfoActivity is asked to query the forecast again. The GPS option runs
 * requestGPSLocation, gets a last known or fresh fix through MyLocationListener, then goes through
 * requestWOEID and QueryWoeidTask to onReceiveWoeidQueryResult. Saved locations are listed by
 * KnownLocationListAdapter over AppState's own list: tapping a row selects it, and its remove
 * button reports back through onClick. mMainActivity is only set in onActivityCreated, and most
 * handlers dereference it.
 */
package com.ralrazo.bdc.fragment;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ralrazo.bdc.Act.R;
import com.ralrazo.bdc.Act.WeatherInfoActivity;
import com.ralrazo.bdc.weather.AppState;
import com.ralrazo.bdc.weather.Logger;
import com.ralrazo.bdc.weather.QueryWoeidTask;
import com.ralrazo.bdc.weather.QueryWoeidTask.ISearchLocRequester;
import com.ralrazo.bdc.weather.Utils;
import com.ralrazo.bdc.weather.WeatherAppPrefs;
import com.ralrazo.bdc.weather.WoeidInfo;

import java.util.ArrayList;

public class FrgmSettings extends Fragment implements OnClickListener, OnItemClickListener, ISearchLocRequester {

	/**
	 * These are passed to requestLocationUpdates as the minimum time between updates (1 ms) and
	 * the minimum distance (100 m), so in practice the first fix is delivered as soon as a
	 * provider has one.
	 */
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1;
	public static final long UPDATE_INTERVAL_IN_METRES = 100;

	private WeatherInfoActivity mMainActivity;

	private View mView;
	private ListView mLvKnownWoeid;
	private RadioButton mRbUseGPS;
	private Button mRbSearchLoc;

	/**
	 * This single listener instance is both registered and unregistered, so removeUpdates in
	 * onDestroy and onLocationChanged cancels exactly the request made in requestGPSLocation.
	 */
	private MyLocationListener mLocationListener = new MyLocationListener();

	private RadioButton mRbCelsius;
	private RadioButton mRbFahrenheit;

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		mView = pInflater.inflate(R.layout.frgm_settings, pContainer, false);

		// A ClassCastException raised while binding the widgets is rethrown with a message, so a
		// layout whose ids point at the wrong widget types fails at once.
		if (mView != null) {
			try {
				mLvKnownWoeid = (ListView) mView.findViewById(R.id.lv_known_loc_settings);

				mRbUseGPS = (RadioButton) mView.findViewById(R.id.rb_use_gps_settings);
				mRbSearchLoc = (Button) mView.findViewById(R.id.rb_search_settings);
				mRbUseGPS.setOnClickListener(this);
				mRbSearchLoc.setOnClickListener(this);
				// Checked while GPS mode is on. Picking a saved or searched location clears it.
				if (AppState.getInstance().isUseGPS()) {
					mRbUseGPS.setChecked(true);
				}

				mRbCelsius = (RadioButton) mView.findViewById(R.id.rb_celsius_settings);
				mRbFahrenheit = (RadioButton) mView.findViewById(R.id.rb_fahrenheit_settings);
				mRbCelsius.setOnClickListener(this);
				mRbFahrenheit.setOnClickListener(this);

				// Any unit other than CELSIUS, including null, shows Fahrenheit as checked.
				if (TextUtils.equals(AppState.getInstance().getTempUnit(), AppState.CELSIUS)) {
					mRbCelsius.setChecked(true);
				} else {
					mRbFahrenheit.setChecked(true);
				}

			} catch (ClassCastException e) {
				throw new ClassCastException("view elements declearation are wrong");
			}
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle pSavedInstanceState) {
		try {
			// The activity is assigned before the list refresh because refreshKnownLocsListView
			// clears the list when mMainActivity is still null.
			mMainActivity = (WeatherInfoActivity) getActivity();
			refreshKnownLocsListView();
		} catch (ClassCastException e) {
			throw new ClassCastException("activity must be main acitivy");
		}
		super.onActivityCreated(pSavedInstanceState);
	}

	@Override
	public void onDestroy() {
		// A fix still awaited when the screen goes is no longer wanted.
		((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
		super.onDestroy();
	}

	private void requestGPSLocation() {
		if (mMainActivity != null) {
			LocationManager locationManager = (LocationManager) mMainActivity.getSystemService(Context.LOCATION_SERVICE);

			// kiem tra xem gps da duoc bat chua
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// gps chua bat
				mRbUseGPS.setChecked(false);
				mMainActivity.showGPSDisableInformDialog();

			} else {

				// gps da bat
				// bat progress bar
				try {
					mMainActivity.showLoadingDialog("Đang tìm vị trí GPS");
				} catch (IllegalStateException e) {
					Logger.e(e.toString());
				}

				Criteria criteria = new Criteria();
				// Passing false lets getBestProvider return a provider even when it is disabled.
				// An empty Criteria sets no requirements.
				String provider = locationManager.getBestProvider(criteria, false);
				Location location = locationManager.getLastKnownLocation(provider);
				// A cached fix skips the wait entirely. Without one, updates are delivered on the
				// main looper, so the listener may touch views.
				if (location == null) {
					// phai request location update
					locationManager.requestLocationUpdates(UPDATE_INTERVAL_IN_MILLISECONDS, UPDATE_INTERVAL_IN_METRES, criteria, mLocationListener, mMainActivity.getMainLooper());
				} else {
					// da co lastknown location
					requestWOEID(location);
				}

			}
		}
	}

	private void requestWOEID(Location pLocation) {

		// Latitude and longitude are turned into strings with String.valueOf before the lookup URL
		// is built. The task then reports back to this fragment as its ISearchLocRequester.
		String request = Utils.createQueryWoeidURL(String.valueOf(pLocation.getLatitude()), String.valueOf(pLocation.getLongitude()));
		
		QueryWoeidTask getWoeidTask = new QueryWoeidTask(this);
		getWoeidTask.execute(request);
	}

	public void addKnownLoc(WoeidInfo pLocInfo) {
		// The new location is stored in AppState and its preferences first. The GPS radio is then
		// re-read from AppState rather than assumed, and the list is rebuilt so the entry appears.
		AppState.getInstance().addAKnownWoeid(pLocInfo, mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF, Context.MODE_PRIVATE));
		mRbUseGPS.setChecked(AppState.getInstance().isUseGPS());
		refreshKnownLocsListView();
	}

	private void refreshKnownLocsListView() {
		ArrayList<WoeidInfo> knownsList = AppState.getInstance().getKnownWoeidList();
		// A fresh adapter is built on each call over AppState's own list object. A null or empty
		// list, or no activity yet, leaves the ListView with no adapter.
		if (knownsList != null && knownsList.size() > 0 && mMainActivity != null) {
			KnownLocationListAdapter knownListAdapter = new KnownLocationListAdapter(mMainActivity, R.layout.item_known_loc, knownsList);
			// This fragment receives the remove-button clicks, which arrive in onClick under
			// btn_item_known_loc.
			knownListAdapter.setRemoveClickListener(this);
			mLvKnownWoeid.setAdapter(knownListAdapter);
			mLvKnownWoeid.setOnItemClickListener(this);
		} else {
			mLvKnownWoeid.setAdapter(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
		// The row position indexes AppState's list directly. This works because the adapter was
		// built over that same list.
		WoeidInfo info = AppState.getInstance().getKnownWoeidList().get(pPosition);
		AppState.getInstance().setCurrentLocation(info, mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF, Context.MODE_PRIVATE));
		// Picking a saved location turns GPS mode off in both state and UI before the forecast is
		// re-queried for it.
		AppState.getInstance().setUseGPS(false, mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF, Context.MODE_PRIVATE));
		mRbUseGPS.setChecked(false);
		mMainActivity.queryForecastInfo();
	}

	@Override
	public void onClick(View pV) {
		switch (pV.getId()) {
		case R.id.rb_use_gps_settings:
			requestGPSLocation();
			break;
		case R.id.rb_search_settings:
			mMainActivity.showSearchDialog(this);
			break;

		case R.id.rb_fahrenheit_settings:
			// The unit is only switched, and a query made, when it actually changes. Tapping the
			// already checked unit does nothing.
			if (TextUtils.equals(AppState.getInstance().getTempUnit(), AppState.CELSIUS)) {
				AppState.getInstance().setTempUnit(false, mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF, Context.MODE_PRIVATE));
				mMainActivity.queryForecastInfo();
			}
			break;
		case R.id.rb_celsius_settings:
			if (TextUtils.equals(AppState.getInstance().getTempUnit(), AppState.FAHRENHEIT)) {
				AppState.getInstance().setTempUnit(true, mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF, Context.MODE_PRIVATE));
				mMainActivity.queryForecastInfo();
			}
			break;

		case R.id.btn_item_known_loc:
			// The tag is the row position set by the adapter's getView. The list is rebuilt to
			// match and then the whole state is saved to preferences.
			AppState.getInstance().removeAKnownWoeid((Integer) pV.getTag());
			refreshKnownLocsListView();
			AppState.getInstance().saveApplicationState(mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF, Context.MODE_PRIVATE));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPrepareQueryWoeid() {
		try {
			// The lookup shows its own loading dialog. A failure to show it is logged rather than
			// stopping the query.
			mMainActivity.showLoadingDialog("Tìm địa điểm");
		} catch (IllegalStateException e) {
			Logger.e(e.toString());
		}

	}

	@Override
	public void onReceiveWoeidQueryResult(ArrayList<WoeidInfo> pResult, boolean pMetNetworkError) {
		// The dialog is hidden on every outcome, including a null result with no network error,
		// which changes nothing else.
		mMainActivity.hideLoadingDialog();
		if (pResult != null) {
			// Each returned entry is toasted, set as current with GPS mode on, and queried in
			// turn. With several results, the last one set stays current, and an empty list
			// changes nothing.
			for (WoeidInfo info : pResult) {
				Toast.makeText(mMainActivity, info.printLocationName(), Toast.LENGTH_SHORT).show();
				AppState.getInstance().setUseGPS(true, mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF, Context.MODE_PRIVATE));
				AppState.getInstance().setCurrentLocation(info, mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF, Context.MODE_PRIVATE));
				mMainActivity.queryForecastInfo();
			}
		} else if (pMetNetworkError) {
			// Only a null result flagged as a network failure unchecks GPS and shows the error
			// dialog.
			mRbUseGPS.setChecked(false);
			mMainActivity.showNetworkErrorDialog();
		}

	}

	class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location pLocation) {
			// Hides the GPS dialog. The WOEID task shows its own dialog through
			// onPrepareQueryWoeid. One fix is enough, so later moves start no more lookups.
			mMainActivity.hideLoadingDialog();
			((LocationManager) mMainActivity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);

			// A null fix is only logged. Updates are already removed above, so no further fix
			// arrives for this request.
			if (pLocation != null) {
				requestWOEID(pLocation);
			} else {
				Logger.e("MyLocationListener: location change to a null Location???");
			}
		}

		@Override
		public void onProviderDisabled(String pProvider) {
			// Hiding the dialog keeps the GPS spinner from staying up when the provider is
			// switched off mid-search.
			mMainActivity.hideLoadingDialog();

			Logger.d("MyLocationListener: onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String pProvider) {
			Logger.d("MyLocationListener: onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {
			Logger.d("MyLocationListener: onStatusChanged");
		}

	};

}
