/*
 * Shows one day of the Vietnamese calendar for application.selectCal. updateCalview fills the text
 * views with the solar date, the weekday, the lunar day, month and year, can-chi names, the hour,
 * the solar term, auspicious hours and a line that is either an event or a random quotation. The
 * touch listener and changeUpdate move selectCal one day forward or back and then refresh. The
 * chosen day lives on the CalendarApplication object rather than in this activity.
 */
package com.ralrazo.bdc.Act;

import Calendar.control.DanhNgon;
import Calendar.control.LunarCalendarUtils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class Agenda extends Activity {
	private CalendarApplication application;
	LinearLayout amlichlo;
	TextView ngaythangnam, ngay, ngaytuan, thangam, ngayam, namam;
	TextView tenthangam, tenngayam, gioam, tietkhi;
	TextView danhngon, giohoangdao;
	DanhNgon listdanhngon = new DanhNgon();
	String sdanhngon;
	LunarCalendarUtils lunarUtil;
	private GestureDetector mgesturedetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app's Application class must be CalendarApplication or this cast throws.
        application =(CalendarApplication) getApplication();
        setContentView(R.layout.amlich);
        ngaythangnam = (TextView)findViewById(R.id.ngaythangnam);
        ngay = (TextView)findViewById(R.id.ngay);
        ngaytuan = (TextView)findViewById(R.id.ngaytuan);
        thangam = (TextView)findViewById(R.id.thangam);
        ngayam = (TextView)findViewById(R.id.ngayam);
        namam = (TextView)findViewById(R.id.namam);
        tenthangam = (TextView)findViewById(R.id.tenthangam);
        tenngayam = (TextView)findViewById(R.id.tenngayam);
        gioam = (TextView)findViewById(R.id.gioam);
        tietkhi = (TextView)findViewById(R.id.tietkhi);
        danhngon = (TextView)findViewById(R.id.danhngon);
        giohoangdao = (TextView)findViewById(R.id.giohoangdao);
        
        amlichlo = (LinearLayout)findViewById(R.id.Linear);
        
        AdView adView = new AdView(this);
         adView.setAdSize(AdSize.BANNER);
         adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
         LinearLayout layout = (LinearLayout)findViewById(R.id.aladlayout);
         
         layout.addView(adView);
         

        // Fills the views once at creation; onResume refreshes again afterwards.
        updateCalview();
           
            
        mgesturedetector=new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
        	@Override
        	public boolean onFling(MotionEvent e1, MotionEvent e2,
        			float velocityX, float velocityY) {
        		// Only year, month and date are copied into a new calendar, and selectCal is
        		// replaced rather than changed in place. A fling faster than 3 px/s to the left
        		// moves to the next day; one to the right moves to the previous day.
        		GregorianCalendar bdc=new GregorianCalendar(application.selectCal.get(Calendar.YEAR), application.selectCal.get(Calendar.MONTH), application.selectCal.get(Calendar.DATE));
				if (velocityX<-3){
				    bdc.add(GregorianCalendar.DAY_OF_MONTH, 1);
				    application.selectCal=bdc;
           	        amlichlo.startAnimation(AnimationUtils.loadAnimation(Agenda.this, R.anim.slide_in_right));
				} else if (velocityX >3){           
			        bdc.add(GregorianCalendar.DAY_OF_MONTH, -1);
			        application.selectCal=bdc;
			        amlichlo.startAnimation(AnimationUtils.loadAnimation(Agenda.this, R.anim.slide_in_left));
				}
				updateCalview();
        	return true;	
        }
        });
        mgesturedetector.setIsLongpressEnabled(false);
        amlichlo.setOnTouchListener(monTouchlistener);
    }
    
    /**
     * startX and touchdown track one swipe for each touch, from ACTION_DOWN until a day change or
     * ACTION_UP.
     */
    private float startX;
	private boolean touchdown;
	public View.OnTouchListener monTouchlistener =new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				Log.d("BDC", "intecept action down");
				startX=event.getX();
				touchdown=true;
				break;
			case MotionEvent.ACTION_UP:
				Log.d("BDC", "intecept action up");
				touchdown=false;
				break;
				
			case MotionEvent.ACTION_MOVE:
				Log.d("BDC", "intecept action move");
				// After one day change, touchdown is cleared, so the rest of the same gesture is
				// ignored until the next ACTION_DOWN. For example, a dx of -25 moves to the next
				// day once.
				if (touchdown){
					GregorianCalendar bdc=new GregorianCalendar(application.selectCal.get(Calendar.YEAR), application.selectCal.get(Calendar.MONTH), application.selectCal.get(Calendar.DATE));
					float dx = event.getX() - startX;
					// Moves within 20 px of the start point are a dead zone and are consumed
					// without any change.
					if (dx > -20 && dx < 20)
						return true;
					if (dx < 0) {
					    bdc.add(GregorianCalendar.DAY_OF_MONTH, 1);
					    application.selectCal=bdc;
            	        amlichlo.startAnimation(AnimationUtils.loadAnimation(Agenda.this, R.anim.slide_in_right));
					}else if (dx > 0) {           
				        bdc.add(GregorianCalendar.DAY_OF_MONTH, -1);
				        application.selectCal=bdc;
				        amlichlo.startAnimation(AnimationUtils.loadAnimation(Agenda.this, R.anim.slide_in_left));
					}
					updateCalview();
					startX=event.getX();
					touchdown=false;
				}
				// ACTION_MOVE returns false, while ACTION_DOWN and ACTION_UP fall through and
				// return true.
				return false;
			}
			return true;
		}
	};
      



    /**
     * The step direction comes from the tap position. With window 720, x = 400 moves forward and x
     * = 360 moves back, since 360 is not greater than 360.
     */
    public void changeUpdate(int window, int x) {
    GregorianCalendar bdc=new GregorianCalendar(application.selectCal.get(Calendar.YEAR), application.selectCal.get(Calendar.MONTH), application.selectCal.get(Calendar.DATE));
        if (x > (window / 2)) {
            bdc.add(GregorianCalendar.DAY_OF_MONTH, 1);
            application.selectCal=bdc;
        }
        else {           
            bdc.add(GregorianCalendar.DAY_OF_MONTH, -1);
            application.selectCal=bdc;

        }
        updateCalview();
    }


    public void updateCalview() {
        int year = application.selectCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added; the lunar helpers below take this 1-based
        // month.
        int month = application.selectCal.get(Calendar.MONTH) + 1;
        int day = application.selectCal.get(Calendar.DAY_OF_MONTH);           
        int dayweek = application.selectCal.get(Calendar.DAY_OF_WEEK);
        // As used below, lunar[0] is the lunar day, lunar[1] the lunar month and lunar[2] the
        // lunar year.
        int[] lunar = LunarCalendarUtils.convertSolar2Lunar(day, month, year, LunarCalendarUtils.TIME_ZONE);
        StringBuilder sb = new StringBuilder();
        sb.append("Ngày ").append(day).append(" Tháng ").append(month).append(" Năm ").append(year);
    	ngaythangnam.setText(sb.toString());
        sb.delete(0, sb.length());
        sb.append(day);
        ngay.setText(sb.toString());
        sb.delete(0, sb.length());
        // DAY_OF_WEEK is 1 for Sunday, which gets its own label; other days print their number, so
        // Monday shows "Thứ 2".
        sb.append("Thứ ").append(dayweek);
    	if (dayweek==1){
    		ngaytuan.setText("Chủ Nhật");
    	}
    	else {
    		ngaytuan.setText(sb.toString());
    	}       
        ngayam.setText(String.valueOf(lunar[0]));
        sb.delete(0, sb.length());
        // Subtracting one turns the 1-based lunar month into a zero-based index for the name
        // lookup.
        sb.append(LunarCalendarUtils.getLunarMonthName(lunar[1]-1));
        thangam.setText(sb.toString());
        sb.delete(0, sb.length());
        namam.setText(LunarCalendarUtils.getLunarYearName(lunar[2]));
        tenngayam.setText(LunarCalendarUtils.getLunarDayCanChiName(LunarCalendarUtils.jdFromDate(day,month,year)));
        // month-1 passes the zero-based solar month here.
        tenthangam.setText(LunarCalendarUtils.getLunarMonthCanChiName(year, month-1));
        gioam.setText(LunarCalendarUtils.getHourCan(LunarCalendarUtils.jdFromDate(day,month,year)));
        tietkhi.setText(LunarCalendarUtils.getTietKhiName(LunarCalendarUtils.jdFromDate(day, month, year)));
        giohoangdao.setText("Giờ hoàng đạo: "+LunarCalendarUtils.getZodiacTime(LunarCalendarUtils.jdFromDate(day,month,year)));
        // A special event on the solar date comes first, then a yearly event on the lunar date,
        // and only then a random quotation.
        if (LunarCalendarUtils.hasSpecialYearlyEvents(day, month)) {
            sdanhngon = LunarCalendarUtils.getDaySpecialYearlyEvent(day, month);
            danhngon.setText(sdanhngon);
        }
        else {
    		if (LunarCalendarUtils.hasYearlyEvents(lunar[0],lunar[1])) {                
    			sdanhngon = LunarCalendarUtils.getDayYearlyEvent(lunar[0],lunar[1]);
		        danhngon.setText(sdanhngon);       
    		}
    		else {
    			// Random.nextInt throws IllegalArgumentException if the quotation list is empty.
    			int indexx=new Random().nextInt(listdanhngon.danhngon.size());
    			sdanhngon = listdanhngon.danhngon.get(indexx);
    			danhngon.setText(sdanhngon);
    		}
        }
        }

 	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes every time the activity returns to the foreground, so the views match the
		// current selectCal.
		updateCalview();
	}
 	
}
