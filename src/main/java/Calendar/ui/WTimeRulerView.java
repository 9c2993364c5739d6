/*
 * Draws a vertical time ruler with one row of mHourHeight pixels for each hour from mStartHour up
 * to but not including mEndHour, each row with a divider line, a filled header cell and a
 * right-aligned hour label. The constructor reads sizes, colors and the hour range from styled
 * attributes once. onMeasure and onDraw then share those fields for sizing and painting.
 * getTimeVerticalOffset maps an HHmm number onto the same pixel scale, and the getters expose the
 * header width and hour height that this scale is built on.
 */
package Calendar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.ralrazo.bdc.Act.R;

public class WTimeRulerView extends View {

    //MARK: Properties

    private int mHeaderWidth = 70, mHourHeight = 90, mLabelTextSize = 20, mLabelPaddingLeft = 8, mLabelColor = Color.BLACK;

    private boolean mHorizontalDivider = true;
    private int mDividerColor = Color.LTGRAY;
    private int mStartHour = 0, mEndHour = 23;

    private Paint mDividerPaint = new Paint(), mLabelPaint = new Paint();

    //MARK: Constructor

    public WTimeRulerView(Context context) {
        this(context, null);
    }


    public WTimeRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WTimeRulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //init attr
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WTimeRulerView, defStyle, 0);
        mHeaderWidth = ta.getDimensionPixelSize(0, mHeaderWidth);
        mHourHeight = ta.getDimensionPixelSize(1, mHourHeight);
        mHorizontalDivider = ta.getBoolean(2, mHorizontalDivider);
        mLabelTextSize = ta.getDimensionPixelSize(3, mLabelTextSize);
        mLabelPaddingLeft = ta.getDimensionPixelSize(4, mLabelPaddingLeft);

        mLabelColor = ta.getColor(5, mLabelColor);
        mDividerColor = ta.getColor(6, mDividerColor);

        mStartHour = ta.getInt(7, mStartHour);
        mEndHour = ta.getInt(8, mEndHour);

        // The TypedArray goes back to the framework pool here, so it must not be read after this
        // line.
        ta.recycle();
    }


    // MARK: Public

    /**
     * Get vertical offset from top
     *
     * @param time time as number in the form HHmm
     * @return vertical offset
     */
    public int getTimeVerticalOffset(long time) {
        //1630 => 30 16
        int hour = 0;
        int min;

        // The digits are split by string length. For 1630 the hour is 16 and the minute is 30; for
        // 905 they are 9 and 5; for 45 or 5 the hour stays 0 and the whole value is the minute.
        StringBuilder sb = new StringBuilder();
        sb.append(time);
        if (sb.length() > 2) {
            hour = Integer.parseInt(sb.substring(0, sb.length() - 2));
        }
        if (sb.length() <= 1) {
            min = Integer.parseInt(sb.toString());
        } else {
            min = Integer.parseInt(sb.substring(sb.length() - 2, sb.length()));
        }


        // These are minutes counted from mStartHour, so a time before the start hour gives a
        // negative offset. With mStartHour 0 and mHourHeight 90, 1630 gives 990 minutes and
        // 90*990/60 = 1485 px, with integer division truncating.
        int mstart = (hour - mStartHour) * 60 + min;
        return mHourHeight * mstart / 60;
    }


    //MARK: Override

    /**
     * {@inheritDoc}
     */
    @Override
    synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        // The row count is end minus start, so the defaults 0 and 23 give 23 rows (0 to 22) and a
        // height of 90*23 = 2070 px before resolveSize.
        int hour = mEndHour - mStartHour;
        //计算边界
        width = mHeaderWidth;
        height = mHourHeight * hour;

        // resolveSize keeps the wanted size unless the parent's spec is EXACTLY or a smaller
        // AT_MOST.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paints are reconfigured on every draw from the current fields.
        int dheight = mHourHeight;
        {
            // draw divider
            int color = mDividerColor;
            Paint p = mDividerPaint;
            p.setColor(color);

            p.setStyle(Paint.Style.FILL);

            Paint lp = mLabelPaint;
            lp.setColor(mLabelColor);
            lp.setTextSize(mLabelTextSize);
            lp.setTypeface(Typeface.DEFAULT_BOLD);
            lp.setAntiAlias(true);

            Paint.FontMetricsInt fincm = lp.getFontMetricsInt();
            float dintv = Math.abs(fincm.ascent);
            // This baseline offset puts the text ascent in the middle of the row. With an ascent
            // of -19 and a row of 90, it is 19 + (90-19)/2 = 54 px below the row top.
            int ddintv = (int) dintv + (dheight - (int) dintv) / 2;

            // draw hour divider
            int right = getRight();
            for (int i = 0, hour = mEndHour - mStartHour; i < hour; i++) {
                // yt and yt2 are the top and bottom of row i; the header rectangle uses the
                // divider paint, so the cell is filled with mDividerColor.
                int yt = dheight * i, yt2 = dheight * (i + 1);
                // draw horizontal divider line
                canvas.drawLine(0, yt, right, yt, p);

                // draw header background gray area
                canvas.drawRect(0, yt, mHeaderWidth, yt2, p);

                // draw time label

                String hourStr;

                int curhour = mStartHour + i;
                if (DateFormat.is24HourFormat(getContext())) {
                    hourStr = curhour + ":00";
                } else {
                    // The 12-hour branch maps 0 to "0am", 1 to 11 to "am", 12 to "12pm" and 13 to
                    // 23 to 1pm through 11pm.
                    if (curhour == 0) {
                        hourStr = "0am";
                    } else if (curhour <= 11) {
                        hourStr = curhour + "am";
                    } else if (curhour == 12) {
                        hourStr = "12pm";
                    } else {
                        hourStr = curhour - 12 + "pm";
                    }

                }

                float lxw = lp.measureText(hourStr);
                // The label is right-aligned inside the header, so mLabelPaddingLeft acts as the
                // gap to the header's right edge.
                float x = mHeaderWidth - lxw - mLabelPaddingLeft;
                canvas.drawText(hourStr, 0, hourStr.length(), x, yt + ddintv, lp);
            }

        }
    }

    public int getHeaderWidth() {
        return mHeaderWidth;
    }

    public int getHourHeight() {
        return mHourHeight;
    }
}
