/*
 * Shows the current weather for AppState's current location along with a list of day forecasts.
 * Each updateWeather call creates a WeatherManager, registers a listener that fills the views, and
 * starts the query. The refresh button calls it again, and onActivityCreated calls it once when
 * the fragment is set up.
 */
package com.ralrazo.bdc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.bdc.Act.R;
import com.ralrazo.bdc.weather.AppState;
import com.ralrazo.bdc.weather.CodeMapping;
import com.ralrazo.bdc.weather.Logger;
import com.ralrazo.bdc.weather.Utils;
import com.ralrazo.bdc.weather.WeatherManager;
import com.ralrazo.bdc.weather.WeatherManager.FinishGetWeatherListener;
import com.ralrazo.bdc.weather.YahooForecastInfo;

import java.io.IOException;

public class InfoWeatherFragment extends Fragment{
	
	TextView code_text,city_text,temp_text,temp_high_text,temp_low_text,speed_text,humidity_text;
	ImageView code_image;
	Button refresh_btn;
	private ListView mListView = null;
	private WeatherDayAdapter weatherAdapter = null;
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weather_detail_fragment, container, false);
		code_text = (TextView) view.findViewById(R.id.code_text);
		city_text = (TextView) view.findViewById(R.id.city_text);
		temp_text = (TextView) view.findViewById(R.id.temp_text);
		temp_high_text = (TextView) view.findViewById(R.id.high_temp_text);
		temp_low_text = (TextView) view.findViewById(R.id.low_temp_text);
		speed_text = (TextView) view.findViewById(R.id.speed_text);
		humidity_text = (TextView) view.findViewById(R.id.humidity_text);
		code_image = (ImageView) view.findViewById(R.id.code_image);
		refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
		mListView = (ListView) view.findViewById(R.id.week_day_weather_list);
		// The day list adapter starts empty, with a count of 0, until the first forecast arrives
		// through setWeekDayForecast.
		weatherAdapter = new WeatherDayAdapter(getActivity());
		mListView.setAdapter(weatherAdapter);
		refresh_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				updateWeather();				
			}
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The first load starts here, after onCreateView has bound the views the listener writes
		// into.
		updateWeather();
	}
	
	public void updateWeather(){
		// A new WeatherManager is made on each call, so two quick refreshes each run their own
		// query and listener.
		WeatherManager weather = new WeatherManager();
		weather.setListener(new FinishGetWeatherListener() {

			@Override
			public void onReceiveForecastData(YahooForecastInfo pForecastInfo) {

				if (pForecastInfo != null) {
					// A null forecast is ignored. A missing activity means the fragment is no
					// longer attached when the result comes back, so no view is touched then.
					if (InfoWeatherFragment.this.getActivity() != null) {
						Toast.makeText(InfoWeatherFragment.this.getActivity(), "Đã cập nhật thời tiết", Toast.LENGTH_SHORT).show();
						// If the icon fails with IOException, the condition code is logged and the
						// text fields are still filled.
						try {
							code_image.setImageDrawable(Utils.getWeatherIcon(InfoWeatherFragment.this.getActivity(), pForecastInfo.getmConditionCode()));
						} catch (IOException e) {
							Logger.e("IOException, code: " + pForecastInfo.getmConditionCode());
							e.printStackTrace();
						}
						
						city_text.setText(AppState.getInstance().getCurrentLocation().printLocationName());
						code_text.setText(CodeMapping.getWeatherConditions().get(pForecastInfo.getmConditionCode()));
						humidity_text.setText(" Độ ẩm: "+pForecastInfo.getmHumidity()+"%");
						speed_text.setText("Gió: "+pForecastInfo.getmSpeed() +" "+ pForecastInfo.getmSpeedUnit());
						temp_text.setText(pForecastInfo.getmConditionTemp() + "°" + pForecastInfo.getmTempUnit());
						// Today's high and low come from the first forecast entry. With no
						// entries, those two fields keep their previous text.
						if(pForecastInfo.getmForeCast()!=null && pForecastInfo.getmForeCast().size()>0){
							temp_high_text.setText(pForecastInfo.getmForeCast().get(0).getmHigh()+ "°" + pForecastInfo.getmTempUnit());
							temp_low_text.setText(pForecastInfo.getmForeCast().get(0).getmLow()+ "°" + pForecastInfo.getmTempUnit());
						}
						
						// The adapter receives the list and unit, and then notifyDataSetChanged
						// redraws the rows.
						weatherAdapter.setWeekDayForecast(pForecastInfo.getmForeCast(), pForecastInfo.getmTempUnit());
						weatherAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		
		// Results arrive only through the listener set above.
		weather.queryForecastInfo(false);
	}

	
}
