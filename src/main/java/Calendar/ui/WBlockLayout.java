package Calendar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The week view's time grid: the WTimeRulerView declared as its child in the layout, and over it
 * the WBlockView blocks, each in its day column (seven equal columns after the ruler's header)
 * from the offset of its start time to that of its end time.
 */
public class WBlockLayout extends ViewGroup {
	private WTimeRulerView mRuler;

	public WBlockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof WTimeRulerView)
				mRuler = (WTimeRulerView) getChildAt(i);
		}
	}

	public WTimeRulerView getRuler() {
		return mRuler;
	}

	public void addBlock(WBlockView block) {
		addView(block);
	}

	/**
	 * Removes every block; the ruler stays.
	 */
	public void removeAllBlocks() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) != mRuler)
				removeViewAt(i);
		}
	}

	private int columnWidth() {
		return (getMeasuredWidth() - mRuler.getHeaderWidth()) / 7;
	}

	private int blockTop(WBlockView block) {
		return mRuler.getTimeVerticalOffset(block.getStartTime());
	}

	/**
	 * A block whose end is missing (0) or not after its start is drawn one hour high.
	 */
	private int blockBottom(WBlockView block) {
		if (block.getEndTime() <= block.getStartTime())
			return blockTop(block) + mRuler.getHourHeight();
		return mRuler.getTimeVerticalOffset(block.getEndTime());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The ruler spans the whole width, so its hour lines run under every column.
		mRuler.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, resolveSize(mRuler.getMeasuredHeight(), heightMeasureSpec));
		int colWidth = columnWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof WBlockView) {
				WBlockView block = (WBlockView) child;
				block.measure(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(blockBottom(block) - blockTop(block), MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mRuler.layout(0, 0, mRuler.getMeasuredWidth(), mRuler.getMeasuredHeight());
		int colWidth = columnWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof WBlockView) {
				WBlockView block = (WBlockView) child;
				int left = mRuler.getHeaderWidth() + block.getColumn() * colWidth;
				block.layout(left, blockTop(block), left + colWidth, blockBottom(block));
			}
		}
	}
}
