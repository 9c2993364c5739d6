package com.ralrazo.bdc.Act;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

/**
 * The alarm screen, opened by the PendingIntent that CalendarApplication.settAlarm schedules.
 * It shows the event from the intent's extras, plays the chosen ringtone and vibrates when set.
 */
public class ViewEvent extends Activity {
	private static final long VIBRATE_TIME = 2000;
	MediaPlayer player;
	Vibrator vibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewevent);
		Intent i = getIntent();
		((TextView) findViewById(R.id.vetitle)).setText(i.getStringExtra("eventTitle"));
		((TextView) findViewById(R.id.velocation)).setText(i.getStringExtra("location"));
		((TextView) findViewById(R.id.vedescription)).setText(i.getStringExtra("description"));
		((TextView) findViewById(R.id.vestart)).setText("Bắt đầu: "
				+ EventManage.dateText(i.getIntExtra("startDate", 0)) + " "
				+ EventManage.timeText(i.getIntExtra("startTime", 0)));
		((TextView) findViewById(R.id.veend)).setText("Kết thúc: "
				+ EventManage.dateText(i.getIntExtra("endDate", 0)) + " "
				+ EventManage.timeText(i.getIntExtra("endTime", 0)));

		// "0" is settAlarm's default when no ringtone was chosen, "" the silent choice.
		String tone = i.getStringExtra("ringtone");
		if (tone != null && !tone.equals("0") && !tone.equals("")) {
			// It rings on the alarm stream, over and over, until the button stops it.
			player = new MediaPlayer();
			try {
				player.setDataSource(this, Uri.parse(tone));
				player.setAudioStreamType(AudioManager.STREAM_ALARM);
				player.setLooping(true);
				player.prepare();
				player.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (i.getBooleanExtra("vibrate", false)) {
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_TIME);
		}

		((Button) findViewById(R.id.vestop)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (player != null)
					player.release();
				if (vibrator != null)
					vibrator.cancel();
				finish();
			}
		});
	}
}
