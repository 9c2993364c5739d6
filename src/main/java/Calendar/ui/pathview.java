/*
 * Plots four sine-style biorhythm curves across a 61-day window centred on day sincebirth, which
 * must be set before drawing. onDraw draws centre axes with "-30", "+30", "100%" and "-100%"
 * labels and then calls DrawPhys, which draws 60 line segments for each cycle using the same paint
 * field. A dark border is drawn last, over the curves.
 */
package Calendar.ui;

import Calendar.model.Biorhythms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class pathview extends View {
	
	public int width;
	public int height;
	/**
	 * Day number at the centre of the window; DrawPhys plots from sincebirth-30 to sincebirth+30.
	 */
	public int sincebirth;
	Paint paint;
	Paint paintin;
	Paint paintlove;
	
    // Physical cycle
    static final int PHY_PERIOD = 23;

    // Emotional cycle
    static final int EMO_PERIOD = 28;

    // Intellectual cycle
    static final int IN_PERIOD = 33;

	// Combined cycle of the three cycles
	static final int COM_PERIOD = 21252 ;//  23*28*33

	
	public pathview (Context context){
		super(context);
	}
	public pathview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public pathview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);	
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		width=getWidth();
		height=getHeight();
		
		// DrawPhys reuses this paint field, so it has to be created here before that call.
		paint =new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(1);
		
		
		canvas.drawLine(width/2, 0, width/2 , height, paint);
		canvas.drawLine(0, height/2, width, height/2, paint);
		paint.setTextSize(16);
		canvas.drawText("-30",5, height/2, paint);
		canvas.drawText("+30" ,width -35, height/2, paint);
		canvas.drawText("100%", width/2+2, 16, paint);
		canvas.drawText("-100%", width/2 +2, height-10, paint);
		DrawPhys(canvas);
		
		RectF r=new RectF(0,0,width,height);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(r, paint);
		invalidate();
		
	}
	
	
	

	private void DrawPhys(Canvas canvas){		
		Biorhythms bio=new Biorhythms();
		int i;
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		// Each of the 60 steps draws a segment from day i to day i+1 for all four periods: red for
		// 23, green for 28, blue for 33, and yellow for the combined 21252.
		for(i=0;i<60;i++){
			float l1=(float)bio.level(sincebirth-30+i,PHY_PERIOD);
			float l2=(float)bio.level(sincebirth-30+i+1,PHY_PERIOD);	
			
			float lm1=(float) bio.level(sincebirth-30+i,EMO_PERIOD);
			float lm2=(float) bio.level(sincebirth-30+i+1,EMO_PERIOD);
			
			float ln1=(float) bio.level(sincebirth-30+i,IN_PERIOD);
			float ln2=(float) bio.level(sincebirth-30+i+1,IN_PERIOD);
			
			float lo1=(float) bio.level(sincebirth-30+i,COM_PERIOD);
			float lo2=(float) bio.level(sincebirth-30+i+1,COM_PERIOD);
			
			// x is spread over the width in sixtieths. With a width of 600, i = 30 gives x = 300,
			// the vertical axis where day sincebirth sits.
			int x1=(width*i)/60;
			// A level of 1 maps to y = 0 (top), 0 maps to height/2 (the horizontal axis) and -1
			// maps to height (bottom), matching the 100% and -100% labels.
			float y1=height-(height*(1+l1))/2;
			
			int x2=(width*(i+1))/60;
			float y2=height-(height*(1+l2))/2;
			
			
			
			paint.setColor(Color.RED);
			canvas.drawLine(x1, y1, x2, y2, paint);
			
			y1=height-(height*(1+lm1))/2;
			y2=height-(height*(1+lm2))/2;
			paint.setColor(Color.GREEN);
			canvas.drawLine(x1, y1, x2, y2, paint);
			
			y1=height-(height*(1+ln1))/2;
			y2=height-(height*(1+ln2))/2;
			
			paint.setColor(Color.BLUE);
			canvas.drawLine(x1, y1, x2, y2, paint);
			
			y1=height-(height*(1+lo1))/2;
			y2=height-(height*(1+lo2))/2;
			paint.setColor(Color.YELLOW);
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
	
	}
}
