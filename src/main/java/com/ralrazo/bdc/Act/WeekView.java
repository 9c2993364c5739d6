/*
 * Shows the timed events of the week that contains application.selectCal, as blocks in seven
 * columns from Sunday to Saturday. The week's events are loaded from dataManager by start and end
 * dates encoded as "yyyyD" integers, where the year is followed by the day of the year, so 5
 * January 2024 becomes 20245. Tapping a block opens EventManage to edit that event. A short tap on
 * empty space marks the hour, then opens EventManage with a new event at the tapped day and time.
 * The week buttons shift selectCal and call onResume to rebuild the blocks. The today button and
 * the date label switch the shared tab host to tab 2.
 */
package com.ralrazo.bdc.Act;

import Calendar.control.Constants;
import Calendar.model.EventCalendar;
import Calendar.ui.WBlockLayout;
import Calendar.ui.WBlockView;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

public class WeekView extends Activity{
    CalendarApplication application;
    ArrayList<EventCalendar> wevtlist;
    private WBlockLayout mBlocks;
    private ScrollView mScrollView;
    private View mNowView;
    private boolean blayouttouch = false;
    private WBlockView wblockpress;
    Button wtoday;
    private View.OnClickListener nextweek = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Copies the date into a new calendar, so the shift replaces selectCal instead of
			// changing the old object. onResume then reloads and redraws the week.
			GregorianCalendar bdc =new GregorianCalendar(application.selectCal.get(Calendar.YEAR) , application.selectCal.get(Calendar.MONTH), application.selectCal.get(Calendar.DATE) );
			
			bdc.add(Calendar.WEEK_OF_YEAR ,1);
			application.selectCal = bdc;
			onResume();
			
		}
	};
	private View.OnClickListener prevweek = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GregorianCalendar bdc =new GregorianCalendar(application.selectCal.get(Calendar.YEAR) , application.selectCal.get(Calendar.MONTH), application.selectCal.get(Calendar.DATE) );
			
			bdc.add(Calendar.WEEK_OF_YEAR ,-1);
			application.selectCal = bdc;
			onResume();
			
		}
	};
	
	private View.OnLongClickListener todaylongclick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			Toast.makeText(getApplicationContext(), " Onlong click", Toast.LENGTH_SHORT).show();
			int year = application.selectCal.get(Calendar.YEAR);
			int month = application.selectCal.get(Calendar.MONTH);
			int day = application.selectCal.get(Calendar.DAY_OF_MONTH);
		    // The picker opens on the selected date, and the chosen date is handled by
		    // ondateClick.
		    DatePickerDialog dp = new DatePickerDialog(WeekView.this,ondateClick,year,month,day);
		    dp.show();
			// The long press is consumed, so the click listener does not also run on release.
			return true;
		}
	};
	private DatePickerDialog.OnDateSetListener ondateClick = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			GregorianCalendar selectCal =new GregorianCalendar(year, monthOfYear, dayOfMonth);
			application.selectCal = selectCal;
			application.mytabhost.setCurrentTab(2);
		}
	};
    private View.OnClickListener blvOnclick = new View.OnClickListener() {

        public void onClick(View view) {
            // Block onClick;
            WBlockView wblv = (WBlockView)view;
            // The block id string holds the event id. Every event in the week list whose id
            // matches starts EventManage in edit mode.
            Iterator<EventCalendar> it = wevtlist.iterator();
            EventCalendar evt = null;
            while (it.hasNext()) {
                evt = it.next();
                if (evt.id == Integer.parseInt(wblv.getBlockId())) {
                    Intent intent = new Intent(WeekView.this, EventManage.class);
                    application.editEvent = true;
                    application.selectedEvent = evt;
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Touch-down position, used by ACTION_MOVE to tell a tap from a drag.
     */
    int downx = 0, downy = 0;
    private View.OnTouchListener mblockOntouch = new View.OnTouchListener() {

        public boolean onTouch(View view, MotionEvent event) { 
            int action = event.getAction();
            int x = (int)event.getX(), y = (int)event.getY();

            switch (action){
                case MotionEvent.ACTION_DOWN:
                    // Places the placeholder block at the pressed hour and column, and marks the
                    // gesture as a possible tap.
                    addblockpress(x, y);
                    mBlocks.requestLayout();
                    downx = x;
                    downy = y;
                    blayouttouch = true; break;

                // Only a gesture still counted as a tap creates an event, at the release point.
                case MotionEvent.ACTION_UP:
                    if (blayouttouch) {
                        mBlocks.removeView(wblockpress);
                        WeekNewEvent(x, y);
                    }
                    blayouttouch = false; break;

                case MotionEvent.ACTION_MOVE:
                    if (blayouttouch) {
                        mBlocks.removeView(wblockpress);
                        mBlocks.requestLayout(); 
                    }
                    // A move more than 4 px from the touch-down point cancels the tap. For
                    // example, moving by (3,3) gives about 4.24 px, which cancels it.
                    if (Math.sqrt((x-downx)*(x-downx) + (y-downy)*(y-downy)) > 4)
                        blayouttouch = false;

            }

            // Consuming every event keeps the move and up events coming to this listener.
            return true;
        }
    };
    private View.OnTouchListener blockTouch = new View.OnTouchListener() {

        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    };
    
    @Override  
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	application = (CalendarApplication)getApplication();
    	setContentView(R.layout.weekviewlayout);
    	mScrollView = (ScrollView)findViewById(R.id.wblocks_scroll);
    	mBlocks = (WBlockLayout)findViewById(R.id.wbblocks);
        mNowView = findViewById(R.id.blocks_now); 

        // The layout's touch listener handles taps on empty space, while blocks get their own
        // click listener in showWeekEvent.
        mBlocks.setOnTouchListener(mblockOntouch);
        mBlocks.setDrawingCacheEnabled(true);
        mBlocks.setAlwaysDrawnWithCacheEnabled(true);

        // One placeholder block is reused for every press. Its start time of 0 marks it as never
        // placed, which addblockpress checks before removing it.
        wblockpress = new WBlockView(this, "no id", "", 0, 0, false, 0);
    	GetEvtWeeklist();
    	showWeekEvent();
    	loadbtnwidgetui();
    	
    	Button nextweek1 = (Button)findViewById(R.id.nextw);
    	nextweek1.setOnClickListener(nextweek);
    	Button preWeek = (Button)findViewById(R.id.backw);
    	preWeek.setOnClickListener(prevweek);
    }
    /* load ui button */
    private void loadbtnwidgetui(){
    	Button addevtbtn = (Button)findViewById(R.id.waddevtbtn);
    	addevtbtn.setText(" + ");
    	addevtbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	application.editEvent = false;
        		Intent intent = new Intent(WeekView.this, EventManage.class);
        		startActivity(intent);
            }  }); 
    	
        wtoday = (Button)findViewById(R.id.wtodaybtn);
        wtoday.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v ){
            	
            	// selectCal is pointed at curcal itself rather than a copy.
            	application.selectCal = application.curcal;
            	application.mytabhost.setCurrentTab(2);
            } 
        }); 
        wtoday.setOnLongClickListener(todaylongclick);
        setweektextview();
        GridView grvwday  = (GridView) findViewById(R.id.WGridViewday);
        grvwday.setAdapter(new DayCellAdapter(this));
        // Eight columns: an empty cell above the hour ruler, then seven weekday labels.
        grvwday.setNumColumns(8);
       
    }

    private void setweektextview(){
    	 TextView wtextview = (TextView) findViewById(R.id.wtextview);
         wtextview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Tapping the date label opens the same date picker as a long press on the
					// today button. The listener does not read its view argument, so null is
					// passed.
					todaylongclick.onLongClick(null);
				}
			});
             // lay ve ngay 
         wtextview.setWidth(150);
         wtextview.setGravity(Gravity.CENTER);
         String ngaythang = application.selectCal.get(Calendar.DATE) + "-" +
        		 Constants.getMonth(application.selectCal)+ "-" + application.selectCal.get(Calendar.YEAR);
         
         wtextview.setText(ngaythang);
    }
  //show single week event
    public void showWeekEvent() {
        Iterator<EventCalendar> it = wevtlist.iterator();
        EventCalendar evt;
        while (it.hasNext()) {
            evt = it.next();
            // All-day events (allday == 1) get no block. The others go in the column of their
            // start date's weekday.
            if ( evt.allday != 1){
            	int colum = getColumevt(evt);
            	  WBlockView blv = new WBlockView(this, String.valueOf(evt.id),  evt.eventTitle+"\n"+ evt.location, evt.startTime, evt.endTime, false, colum);
                  
                  blv.setOnClickListener(blvOnclick);
                  mBlocks.addBlock(blv);
            }

        } 
    }

    /**
     * Also called directly by the week buttons. Blocks and the old list are cleared first so
     * events from the previous week do not remain.
     */
    protected void onResume() {
        super.onResume();
        mBlocks.removeAllBlocks();
        if(wevtlist!=null)
        	wevtlist.clear();
        GetEvtWeeklist();
        showWeekEvent();
        setweektextview();
    } 
    private void addblockpress(int x, int y){
    	int headerWidth= mBlocks.getRuler().getHeaderWidth();
		// Column width is the layout width minus the ruler header, split over seven days. For
		// width 750 and header 50, the column width is 100, and x=260 gives column 2.
		int  columwidth = (mBlocks.getWidth() - headerWidth)/7;
		int colum = (x -headerWidth)/columwidth;
    	StringBuilder sb = new StringBuilder();
    	sb.append(y / mBlocks.getRuler().getHourHeight());
    	sb.append("01");
  		// The start time is the hour index followed by "01". With y=250 and an hour height of 60,
  		// the hour is 4, giving 401, and the end time 501.
  		int stime = Integer.parseInt(sb.toString());
  		sb.delete(0, sb.length());
  		sb.append(y / mBlocks.getRuler().getHourHeight() + 1);
  		sb.append("01");
  		int endtime = Integer.parseInt(sb.toString());
  		
  		// uppdate lai view
  		if(wblockpress.getStartTime()!=0)
  			mBlocks.removeView(wblockpress);
		wblockpress.setStartTime(stime);
		wblockpress.setEndTime(endtime);
		wblockpress.setColumn(colum);
		mBlocks.addBlock(wblockpress);
		
    }
    
    private void WeekNewEvent(int x , int y){
    	//create  new event view option
		int headerWidth= mBlocks.getRuler().getHeaderWidth();
		int  columwidth = (mBlocks.getWidth() - headerWidth)/7;
		
		// The 1-based column matches DAY_OF_WEEK, where Sunday is 1. With selectCal on a Wednesday
		// (4), tapping Monday's column (2) moves it back two days, and the later add undoes the
		// shift.
		int selectday = (x -headerWidth)/columwidth+1;
		int currentday = application.selectCal.get(Calendar.DAY_OF_WEEK);
		application.selectCal.add(Calendar.DAY_OF_MONTH, selectday- currentday);
		// new object event calendar
		EventCalendar evt = new EventCalendar();
		Date date = application.selectCal.getTime();
    	SimpleDateFormat df = new SimpleDateFormat("yyyyD");
    	// The new event's start date uses the same "yyyyD" encoding as the week query.
    	evt.startDate = Integer.parseInt(df.format(date));
		application.selectCal.add(Calendar.DAY_OF_MONTH, currentday-selectday);
		StringBuilder sb = new StringBuilder();
		sb.append(y / mBlocks.getRuler().getHourHeight());
		// The pixel remainder within the hour, scaled to minutes, becomes the minute part and is
		// zero-padded to two digits. For example, y=250 and hourHeight=60 give 410.
		int sminusttime = y %mBlocks.getRuler().getHourHeight() * 60 / mBlocks.getRuler().getHourHeight();
		sb.append((sminusttime >=10)? sminusttime:"0"+String.valueOf(sminusttime));
		evt.startTime = Integer.parseInt(sb.toString());
		application.selectedEvent = evt;
		application.editEvent = true;
		Intent intent = new Intent(WeekView.this, EventManage.class);
		startActivity(intent);
    } 
    /**
     * Parses the "yyyyD" start date and maps its US-locale weekday abbreviation to a column, Sun=0
     * to Sat=6. A parse failure leaves column 0.
     */
    private int  getColumevt(EventCalendar evt){
    	int col =0;
    	SimpleDateFormat df = new SimpleDateFormat("yyyyD");
    	SimpleDateFormat df2 = new SimpleDateFormat("E", Locale.US);
    	try {
    		Date d = df.parse(String.valueOf(evt.startDate));
    		String dayweek = df2.format(d);
			if(dayweek.equals("Sun"))
				col = 0;
			else if(dayweek.equals("Mon"))
				col = 1;
			else if(dayweek.equals("Tue"))
				col = 2;
			else if(dayweek.equals("Wed")){
				col = 3;
			}
			else if(dayweek.equals("Thu"))
				col = 4;
			else if(dayweek.equals("Fri"))
				col = 5;
			else if(dayweek.equals("Sat"))
				col = 6; 		
    	} catch (ParseException e) {
			e.printStackTrace();
		}
    	
    	return col;
    }
    
    
    private void GetEvtWeeklist(){
		//date= yyyyD
		GregorianCalendar cal = application.selectCal;
 		// Temporarily moves the shared selectCal to the week's Sunday, then to its Saturday, then
 		// back. For a Wednesday (4), the shifts are -3, +6 and -3, which net to zero.
 		int daywek = cal.get(Calendar.DAY_OF_WEEK);
 		cal.add(Calendar.DATE, (-daywek +1));// first day of the week (Sunday)
 		SimpleDateFormat df = new SimpleDateFormat("yyyyD");
 		int wfromdate = Integer.parseInt(df.format(cal.getTime()));
        cal.add(Calendar.DATE,6);// lay thu 7 trong tuan
        int wenddate = Integer.parseInt(df.format(cal.getTime()));
        wevtlist = application.dataManager.SelectEventDate(wfromdate, wenddate);
        cal.add(Calendar.DATE, (daywek-7)); // lay lai gia tri ban dau
 	}
    public class DayCellAdapter extends BaseAdapter {
    	/**
    	 * The empty first entry is the header cell above the hour ruler.
    	 */
    	final String[] listday = {"", " CN", "Th2", "Th3", "Th4", "Th5", "Th6", "Th7"};
        Button daycell ;
    	Context _context;
    	

    	
    	public DayCellAdapter(Context context){
    		_context = context;
    	}
    	
        public int getCount() {
            return listday.length;
        }

        public String getItem(int position) {
        	
        	return listday[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            // A recycled row is reused, and a new one is inflated only when none is given.
            if (row == null){

                LayoutInflater inflater = (LayoutInflater) _context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.wday_gridcell, parent, false);
            }
            daycell = (Button)row.findViewById(R.id.wday_gridcell);
            if(position == 0)
            {
            	// The first cell takes the ruler's header width so the weekday labels line up with
            	// the block columns.
            	daycell.setWidth(mBlocks.getRuler().getHeaderWidth());

            }
            daycell.setText(listday[position]);
            daycell.setTextColor(Color.WHITE);
            return row;
        }


    }
}
