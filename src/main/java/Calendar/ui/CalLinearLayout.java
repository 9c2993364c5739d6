package Calendar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ralrazo.bdc.Act.MonthView;

/**
 * Root of the month view. A horizontal swipe across it changes the month: right to left shows the
 * next month, left to right the previous one. The touch is taken from the children only once a
 * horizontal move passes the touch slop, so taps still reach the day cells.
 */
public class CalLinearLayout extends LinearLayout {
	// Shortest horizontal travel, in pixels, that counts as a swipe.
	private static final int SWIPE_MIN_DISTANCE = 120;
	private final int touchSlop;
	private MonthView mainActivity;
	private float downX, downY;

	public CalLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMainActivity(MonthView activity) {
		mainActivity = activity;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// From here on the rest of the gesture comes to onTouchEvent.
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				if (dx < 0)
					mainActivity.nextMonthAnimated();
				else
					mainActivity.prevMonthAnimated();
			}
			break;
		}
		return true;
	}
}
