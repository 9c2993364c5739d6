/*
 * Shows biorhythm percentages for one person on a day the user can browse, and keeps a list of
 * named birthdays in shared preferences. onCreate loads the saved list and takes its last entry as
 * the person shown. It then wires the swipe, next, back and today controls, which move the today
 * calendar, and calls settext, which recomputes every value from the whole days between birthday
 * and today. Adding, choosing or deleting a birthday changes birthdaylist and writes it back
 * through commit. updateView then reloads the name and date from the last entry and redraws. Each
 * entry holds a name and a day/month/year date whose month is 0-based.
 */
package com.ralrazo.bdc.Act;

import Calendar.model.Biorhythms;
import Calendar.ui.pathview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

public class Biorhythm extends Activity {
	
	TextView tinhcam, suckhoe, tritue,ngaysinh,nhanxet, tonghop,todaytop,todaybot,ten,chisokhac;
	GregorianCalendar birthday;
	/**
	 * Name shown until a saved entry is loaded; GetBirthdayList and updateView replace it with the
	 * name part of the last entry.
	 */
	String tensn="Chưa đặt";
    /**
     * Day being displayed; next, back and swipe change this same object in place, while the today
     * button replaces it with a fresh calendar.
     */
    GregorianCalendar today;
    Biorhythms biorht=new Biorhythms();
    Button addbirtdbtn;
	/**
	 * Each element is a name, then "!@#", then day/month/year; the last element is the one
	 * GetBirthdayList and updateView load, so choosing an entry moves it to the end.
	 */
	private ArrayList<String> birthdaylist=new ArrayList<String>();

    
	/**
	 * Milliseconds per day: 1000 * 60 * 60 * 24 = 86,400,000, computed in int and widened to long
	 * on assignment.
	 */
	static final long ONE_DAY = 1000 * 60 * 60 * 24;
	pathview pview;
	SharedPreferences prefsbirth;
    boolean touchDown; //keep track if the touch is active
    float startX;
    float deltaX;
    
    
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.bioview);	    
	        /* get a date to represent "today" */
	        today = new GregorianCalendar();
	        // Kept only when no saved list exists; GregorianCalendar months are 0-based, so month
	        // 8 here is displayed as 9 by settext.
	        birthday =  new GregorianCalendar(1985, 8, 19); //default birthday
	        
	        
	        suckhoe=(TextView)findViewById(R.id.suckhoe);
	        tinhcam=(TextView)findViewById(R.id.tinhcam);
	        tritue=(TextView)findViewById(R.id.tritue);
	        tonghop=(TextView)findViewById(R.id.tonghop);
	        todaytop=(TextView)findViewById(R.id.BiotodayText);
	        todaybot=(TextView)findViewById(R.id.todaybot);
	        ten=(TextView)findViewById(R.id.tennguoi);
	        ngaysinh=(TextView)findViewById(R.id.ngaysinh);
	        nhanxet=(TextView)findViewById(R.id.bionhanxet);
	        chisokhac=(TextView)findViewById(R.id.biochisokhac);
	        pview=(pathview) this.findViewById(R.id.pathview1);
	        
	        // Must run before the first settext below so the screen opens on the last saved person
	        // rather than the default birthday.
	        GetBirthdayList();
	        
	        FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout1);
	        // swipe left/right moves one day forward/back
	        layout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
	                // Returning true here claims the gesture, so the layout keeps receiving the
	                // MOVE and UP events of this touch.
	                case MotionEvent.ACTION_DOWN: {
	                    Log.d("bdc", "Action touch Down");
	                    touchDown = true;
	                    startX = event.getX();
	                    return true;
	                }

	                case MotionEvent.ACTION_UP: {//user finger touch up
	                    Log.d("bdc", "Action touch Up");
	                    touchDown = false;
	                    break;
	                }

	                case MotionEvent.ACTION_MOVE: {
	                    Log.d("bdc", "Action touch Move");
	                    deltaX = event.getX() - startX;
	                    // Dragging left past 15 pixels advances one day; resetting startX makes
	                    // each further 15 pixels of the same drag step another day, so a steady
	                    // 40-pixel drag to the left moves two days.
	                    if (deltaX <-15) {
	                        touchDown = false;
	                        startX = event.getX();
	                        today.add(GregorianCalendar.DATE, 1);
	                        settext();
	                       

	                    } else if (deltaX >15) {
	                    	// Dragging right past 15 pixels goes back one day, stepping the same
	                    	// way.
	                    	touchDown = false;
	                    	startX = event.getX();
	                        today.add(GregorianCalendar.DATE, -1);
	                        settext();
	                       
	                    }
	                    break;
	                }
	                default: {
	                }
	            }
					// Only ACTION_DOWN consumes the event; MOVE, UP and other actions return
					// false.
					return false;
				}
			});

	        
	        Button nextbtn=(Button)findViewById(R.id.Bionextm);
	        nextbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					today.add(GregorianCalendar.DATE, 1);
					settext();
					
				}
			});
	        
	        Button backtbtn=(Button)findViewById(R.id.Biobackm);
	        backtbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					today.add(GregorianCalendar.DATE, -1);
					settext();

				}
			});
	        
	        Button todaybtn=(Button)findViewById(R.id.Biotoday);
	        todaybtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// A new calendar rather than an adjusted one, so the time of day becomes the
					// current one again.
					today=new GregorianCalendar();
					settext();
					
				}
			});
	        
	        addbirtdbtn=(Button)findViewById(R.id.bioaddEvent);
	        addbirtdbtn.setOnClickListener(addClick);	        	 
	        
	        // First draw, after every view is found and the saved birthday is loaded.
	        settext();
	        
	        AdView adView = (AdView)this.findViewById(R.id.adView_bio);
			AdRequest adRequest = new AdRequest.Builder().build();						
			adView.loadAd(adRequest);								

	       
	    }
	  
	    /**
	     * Whole days from birthday to today, truncated by long division: birthday at 00:00 and
	     * today two days later at 10:00 give (172,800,000 + 36,000,000) / 86,400,000 = 2. A today
	     * before the birthday gives a negative count.
	     */
	    private long CalSinceBirth()
	    {
	    	long birttime = birthday.getTimeInMillis();
			long todaytime = today.getTimeInMillis();
			return (todaytime - birttime) / ONE_DAY;
		   
	    }
	    
	    private void settext()
	    {
	    	
	    	int sinceBirth=(int)CalSinceBirth();
	    	//gia tri tòan bộ chiêu của biểu đô 
	    	pview.sincebirth=(int) CalSinceBirth();
	    	//cập nhật lại bieu đô
	    	pview.requestLayout();
	    	//tính toán chu kì cho từng chỉ số
	    	double msuckhoe=biorht.level(sinceBirth, 23);
	    	double mtinhcam=biorht.level(sinceBirth, 28);
	    	double mtritue=biorht.level(sinceBirth, 33);
	    	// 21252 = 23 * 28 * 33, and since these three periods share no factor, they repeat
	    	// together only after that many days; the remark below is chosen from this combined
	    	// value.
	    	double mtonghop=biorht.level(sinceBirth, 21252);
	    	// These four further periods feed only the chisokhac line, not the remark.
	    	double tinhthan=biorht.level(sinceBirth, 53);
	    	double nhanthuc=biorht.level(sinceBirth, 48);
	    	double thammy=biorht.level(sinceBirth, 43);
	    	double trucgiac=biorht.level(sinceBirth, 38);
	    	// định dạng 2 só lẻ
	    	DecimalFormat decfor = new DecimalFormat("0.00");
	    	// gán text cho chỉ số
	    	suckhoe.setText(String.valueOf(decfor.format(msuckhoe * 100)) + "%");
			tinhcam.setText(String.valueOf(decfor.format(mtinhcam*100))+"%");
			tritue.setText(String.valueOf(decfor.format(mtritue *100))+"%");
			// Each value is multiplied by 100 and printed with two decimals, so 0.5 shows as
			// 50.00%. The ladder below takes the first threshold mtonghop reaches: 0.6 gets the >=
			// 0.5 remark, and a value below -1 matches no branch, so the previous remark stays.
			tonghop.setText(String.valueOf(decfor.format(mtonghop*100))+"%");
			// đảnh giá nhạn xét
			if (mtonghop>= 0.8)
				nhanxet.setText("Nhịp sinh học ở mức rất cao, hôm nay là ngày tuyệt vời của bạn");
			else if (mtonghop>=0.5)
				nhanxet.setText("Nhịp sinh học ở mức cao, đây là ngày may mắn của bạn");
			else if (mtonghop>=0.2)
				nhanxet.setText("Nhip sinh hoc ở mức trên trung bình");
			else   if (mtonghop>=0)
				nhanxet.setText("Nhịp sinh học ở mức trung bình");
			else if (mtonghop>=-0.2)
				nhanxet.setText("Nhịp sinh học ở mức dưới trung bình");
			else if (mtonghop>=-0.5)
				nhanxet.setText("Nhịp sinh học ở mức thấp");
			else if (mtonghop>=-0.8)
				nhanxet.setText("Nhịp sinh học ở mức rất thấp");
			else if (mtonghop>=-1)
				nhanxet.setText("Nhịp sinh học ở mức cực kỳ thấp, chúc may mắn đến trong những ngày tiếp theo nhé");
			
			
			// One builder serves three strings; delete(0, length) empties it between them.
			StringBuilder str=new StringBuilder();
			str.append("Các chỉ số khác: Tinh thần: ");
			str.append(String.valueOf(decfor.format(tinhthan*100))+"% ");
			str.append("Nhận thức: ");
			str.append(String.valueOf(decfor.format(nhanthuc*100))+"% ");
			str.append("Thẩm mỹ: ");
			str.append(String.valueOf(decfor.format(thammy*100))+"% ");
			str.append("Trực giác: ");
			str.append(String.valueOf(decfor.format(trucgiac*100))+"% ");
			chisokhac.setText(str.toString());
			str.delete(0, str.length());
			
			
			str.append(today.get(GregorianCalendar.DATE));
			str.append("/");
			// MONTH is 0-based, hence the + 1, so month index 0 prints as 1.
			str.append(today.get(GregorianCalendar.MONTH) + 1);
			str.append("/");
			str.append(today.get(GregorianCalendar.YEAR));
			todaytop.setText("Ngày "+str.toString());
			todaybot.setText(str.toString());
			str.delete(0, str.length());
			
			str.append(birthday.get(GregorianCalendar.DATE));
			str.append("/");
			str.append(birthday.get(GregorianCalendar.MONTH) + 1);
			str.append("/");
			str.append(birthday.get(GregorianCalendar.YEAR));
			ngaysinh.setText("Sinh: "+str.toString());
			
			ten.setText("Tên: "+tensn);
	    }
	    
		private void updateView() {

			// With no entries left nothing is reloaded or redrawn, so the last shown name and
			// birthday stay on screen.
			if (birthdaylist.isEmpty()) {
				return;
			}
			// entries are stored as "name!@#day/month/year"
			String[] arrays = birthdaylist.get(birthdaylist.size() - 1).split("!@#");
			tensn=arrays[0];
			// The entry format is "name!@#day/month/year". The add dialog keeps "!@#" and "###"
			// out of names, which would break this split and the stored list.
			String[] ddmmyy=arrays[1].split("/");
			birthday.set(GregorianCalendar.DATE,Integer.parseInt(ddmmyy[0]));
			// The stored month came from DatePicker.getMonth, which is 0-based like
			// Calendar.MONTH, so it is set without adjustment.
			birthday.set(GregorianCalendar.MONTH,Integer.parseInt(ddmmyy[1]));
			birthday.set(GregorianCalendar.YEAR, Integer.parseInt(ddmmyy[2]));
			settext();

		}
		
		/**
		 * Appending makes the new entry the last one, so after it is saved, updateView displays
		 * it.
		 */
		private void AddBirthday(String str)
		{
			birthdaylist.add(str);
			commit();
			updateView();
			
		}
		
		 private void commit() {
		        StringBuilder sb = new StringBuilder();
		        for(String e : birthdaylist) {
		            // Every entry is followed by "###", so entries x and y are saved as
		            // "x###y###", and an empty list as the empty string.
		            sb.append(e).append("###");
		        }
		        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);				
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("BCalendarBirthdaylistPref", sb.toString());
				// commit writes synchronously, before this method returns.
				editor.commit();
		  
		    }
		 
		
		/**
		 * Fills birthdaylist from preferences and loads the last entry into tensn and birthday
		 * without drawing; the settext at the end of onCreate shows them.
		 */
		private void GetBirthdayList()
		{
			String btharray="";
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);			
			 btharray=settings.getString("BCalendarBirthdaylistPref", "");
			 // An empty stored value, from no save yet or an emptied list, leaves the default name
			 // and birthday in place.
			 if(!btharray.equals(""))
			 {
				 // drop the trailing "###" separator before splitting
				 String[] strarray=btharray.substring(0, btharray.length()-3).split("###");
				 // Arrays.asList gives a fixed-size view, so its items are copied into the
				 // growable birthdaylist.
				 List<String> mylist = Arrays.asList(strarray);
				 birthdaylist.addAll(mylist);
				 // Same name and date parsing as updateView, without the redraw.
				 String[] arrays = birthdaylist.get(birthdaylist.size() - 1).split("!@#");
				 tensn=arrays[0];				 
				 String[] ddmmyy=arrays[1].split("/");
				 birthday.set(GregorianCalendar.DATE,Integer.parseInt(ddmmyy[0]));
				 birthday.set(GregorianCalendar.MONTH,Integer.parseInt(ddmmyy[1]));
				 birthday.set(GregorianCalendar.YEAR, Integer.parseInt(ddmmyy[2]));
			 }
		}

		
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Item ids 1, 2 and 3 are the cases matched in onOptionsItemSelected.
			menu.add(0, 1, 0, "Chọn ngày sinh").setIcon(android.R.drawable.ic_menu_today);
            menu.add(0, 2, 0, "Xóa ngày sinh").setIcon(android.R.drawable.ic_delete);
            menu.add(0, 3, 0, "Thêm ngày sinh").setIcon(android.R.drawable.ic_input_add);
			return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			 switch (item.getItemId()) {
             case 1:
                 
                 // choose a stored birthday; the chosen one moves to the end of the list
                 String[] bthlist=birthdaylist.toArray(new String[birthdaylist.size()]);
                 // Only the name part is listed; positions match birthdaylist, so the dialog's
                 // which indexes it directly.
                 for (int i = 0; i < birthdaylist.size(); i++) {										
					 bthlist[i] =bthlist[i].split("!@#")[0];
				}
                 
                 AlertDialog.Builder choosedialogen=new AlertDialog.Builder(this)
                 .setTitle("Chọn ngày sinh")
                 .setSingleChoiceItems(bthlist, 0,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// Moving the choice to the end makes it the entry updateView loads, and
						// commit saves that order.
						String tmp=birthdaylist.get(which);
						birthdaylist.remove(which);
						birthdaylist.add(tmp);
						commit();
			            updateView();
			            dialog.dismiss();
						
					}
				 })
                 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {

                  }
                 });
                 choosedialogen.show();
                 break;
             case 2:
                 
                 // delete a stored birthday
                 String[] bthlist1=birthdaylist.toArray(new String[birthdaylist.size()]);
                 for (int i = 0; i < birthdaylist.size(); i++) {										
                	 bthlist1[i] =bthlist1[i].split("!@#")[0];
				}
                 
                 AlertDialog.Builder choosedialogen1=new AlertDialog.Builder(this)
                 .setTitle("Xóa ngày sinh")
                 .setSingleChoiceItems(bthlist1, 0,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						
						// If the removed entry was the last one, the one before it becomes
						// current; if none remain, updateView leaves the screen unchanged.
						birthdaylist.remove(which);
						commit();
			            updateView();
			            dialog.dismiss();
						
					}

				 })
                 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {

                  }
                 });
                 choosedialogen1.show();
                 break;
             case 3:
                 
                 // Opens the same dialog as the add button.
                 performclick();
                 break;
             default:
                 
                 break;
			 }
			// Returns false for every item, handled or not.
			return false;
		}
		
		/**
		 * Used by the add button; menu item 3 calls performclick directly.
		 */
		private View.OnClickListener addClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performclick();
				

			}
		};
		
		private void performclick()
		{

            LayoutInflater factory = LayoutInflater.from(this);

            
	        // Inflated with no parent; setView below places it in the dialog.
	        final View textEntryView = factory.inflate(R.layout.birthdayset, null);
	        

	        new AlertDialog.Builder(this) 	                	               
	                .setTitle("Thêm ngày sinh")
	                .setView(textEntryView)
	                .setPositiveButton("Thêm", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {     
	                	
	                	// The views are read when the positive button is pressed, so they hold
	                	// what the user entered.
	                	DatePicker datepick=(DatePicker)textEntryView.findViewById(R.id.biodatepick);	                	
	                	EditText  edtext=(EditText)textEntryView.findViewById(R.id.username_edit);
	                	StringBuilder bthjoin=new StringBuilder();
	                	// The list's separators in a name become spaces, so the saved entry splits
	                	// back into this name and date.
	                	bthjoin.append(edtext.getText().toString().replace("!@#", " ").replace("###", " "));
	                	// The month is DatePicker's 0-based value, stored as is; updateView sets
	                	// it straight into Calendar.MONTH.
	                	bthjoin.append("!@#").append(datepick.getDayOfMonth()).append("/").append(datepick.getMonth()).append("/").append(datepick.getYear());		                	
	                	
	                	AddBirthday(bthjoin.toString());		                	
	                	
	                }
	            })
	            .setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {

	            }
	        })
	        .show();	        
}
		
		
}
