package Calendar.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * One event of the week view: its text on a coloured block. The start and end times (HHmm) and
 * the day column (0 Sunday to 6 Saturday) tell WBlockLayout where to put it.
 */
public class WBlockView extends TextView {
	private String blockId;
	private long startTime, endTime;
	private int column;

	/**
	 * @param flag not read; the callers always pass false
	 */
	public WBlockView(Context context, String id, String text, long start, long end, boolean flag, int column) {
		super(context);
		blockId = id;
		startTime = start;
		endTime = end;
		this.column = column;
		setText(text);
		setTextSize(11);
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFF90CAF9);
		setPadding(2, 2, 2, 2);
	}

	public String getBlockId() {
		return blockId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long start) {
		startTime = start;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long end) {
		endTime = end;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}
}
