package com.ralrazo.bdc.Act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import stubs.weather.WeatherService;

/**
 * The start command of the README (mvn -B test -Dtest=ShowApp): starts the app as Android does,
 * with the weather stand-in running, shows each tab and the weather screen and saves a screenshot
 * of each as target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class ShowApp {
	@Test
	public void show() throws Exception {
		System.setProperty("weather.service.base", "http://127.0.0.1:" + WeatherService.start(0) + "/v1/public/yql");
		try {
			MainAct main = Launch.start();
			MonthView month = Launch.tab(main, 0);
			waitForText(month, R.id.city_text);
			save(main, "month");
			String[] names = {"month", "week", "day", "biorhythm"};
			for (int i = 1; i < names.length; i++) {
				Launch.tab(main, i);
				save(main, names[i]);
			}
			Launch.tab(main, 0);
			month.findViewById(R.id.weather_layout).performClick();
			Intent intent = shadowOf((Activity) main).getNextStartedActivity();
			Activity weather = Robolectric.buildActivity(WeatherInfoActivity.class, intent).setup().get();
			waitForText(weather, R.id.city_text);
			save(weather, "weather");
		} finally {
			WeatherService.stop();
		}
	}

	/** The forecast arrives from a background task: runs the main looper until it shows. */
	private static void waitForText(Activity activity, int id) throws InterruptedException {
		for (int i = 0; i < 200 && ((TextView) activity.findViewById(id)).length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void save(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screen-" + name + ".png");
	}
}
