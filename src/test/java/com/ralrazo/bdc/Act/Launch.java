package com.ralrazo.bdc.Act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does and reaches its tabs. */
public final class Launch {
	private Launch() {
	}

	/** MainAct, started through the manifest's launcher intent and resumed. */
	public static MainAct start() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainAct main = Robolectric.buildActivity(MainAct.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Selects tab index (0 month, 1 week, 2 day, 3 biorhythm) and returns its running activity. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(MainAct main, int index) {
		main.getTabHost().setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}
}
