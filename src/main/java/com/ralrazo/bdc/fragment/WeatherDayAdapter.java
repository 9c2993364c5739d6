/*
 * Day-by-day forecast rows for InfoWeatherFragment. The caller hands over the forecast list and
 * unit with setWeekDayForecast and then calls notifyDataSetChanged. getView formats each day's
 * date, condition text, low/high range and icon. Rows expose no item or id; only getView reads the
 * list.
 */
package com.ralrazo.bdc.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.bdc.Act.R;
import com.ralrazo.bdc.weather.CodeMapping;
import com.ralrazo.bdc.weather.Utils;
import com.ralrazo.bdc.weather.YahooWeekdayForecastInfo;

import java.io.IOException;
import java.util.List;

public class WeatherDayAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<YahooWeekdayForecastInfo> mForeCast;
	private String tempUnit;
	Activity _context;

	public void setWeekDayForecast(List<YahooWeekdayForecastInfo> pcast, String ptempUnit) {
		mForeCast = pcast;
		tempUnit = ptempUnit;
	}

	public WeatherDayAdapter(Activity act) {
		this._context = act;
		// The inflater comes from the application context, while icons are loaded with the
		// activity held in _context.
		mInflater = LayoutInflater.from(_context.getApplication());
	}

	@Override
	public int getCount() {
		// A null list, before the first forecast arrives, gives an empty list view.
		return mForeCast != null ? mForeCast.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parrent) {
		WeatherItem holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.weather_day_row, null);
			holder = new WeatherItem();
			holder.codeImage = (ImageView) convertView.findViewById(R.id.weather_code_img);
			holder.dayText = (TextView) convertView.findViewById(R.id.weather_day_text);
			holder.hightlowText = (TextView) convertView.findViewById(R.id.weather_day_high_low);
			holder.codeText = (TextView) convertView.findViewById(R.id.weather_day_code_text);
			convertView.setTag(holder);
		} else {
			holder = (WeatherItem) convertView.getTag();
		}
		// A null entry leaves a recycled row showing the values of whatever day it last held.
		YahooWeekdayForecastInfo pcast = mForeCast.get(position);
		if (pcast != null) {
			holder.dayText.setText(Utils.convertDateFormat(pcast.getmDate(), pcast.getmDay()));
			holder.codeText.setText(CodeMapping.getWeatherConditions().get(pcast.getmCode()));
			// The low is shown first. For example, low 20, high 30 and unit "C" give "20°C/30°C".
			holder.hightlowText.setText(pcast.getmLow() + "°" + tempUnit + "/" + pcast.getmHigh() + "°" + tempUnit);
			try {
				// If loading the icon throws IOException, the stack trace is printed and the row
				// keeps its text with whatever image it had.
				holder.codeImage.setImageDrawable(Utils.getWeatherIcon(_context, pcast.getmCode()));
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}

	private class WeatherItem {
		TextView dayText, hightlowText, codeText;
		ImageView codeImage;
	}
}
