/*
 * Shows biorhythm percentages for a chosen person and a movable "current" day, and keeps a list of
 * named birthdays in the default shared preferences. onCreateView binds the views, loads the saved
 * list with GetBirthdayList and wires buttons, swipes and dialogs. Every change to today or
 * birthday ends in settext, which recomputes the day count and rewrites all labels and the chart.
 * The list is kept in birthdaylist: its last entry is always the current person, and each add,
 * select or delete goes through commit (save) and then updateView (reparse and redraw).
 */
package com.ralrazo.bdc.fragment;

import Calendar.model.Biorhythms;
import Calendar.ui.pathview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrazo.bdc.Act.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class BiorhythmFragment extends Fragment{
	/**
	 * Both dates are mutated in place: today by the navigation handlers, birthday by the parsing
	 * code, so settext always reads their current values.
	 */
	GregorianCalendar birthday;
	GregorianCalendar today;

	/**
	 * Swipe state. startX is reset after each day step so that a long drag moves one day per
	 * further 15px of travel.
	 */
	float startX, deltaX;
	boolean touchDown;
	pathview pview;
	TextView suckhoe, tinhcam, tritue, tonghop, todaytop, todaybot, nhanxet, chisokhac, ten, ngaysinh;
	Button addbirtdbtn;
	/**
	 * Name label used until a saved entry replaces it.
	 */
	String tensn = "Chưa đặt";
	SharedPreferences prefsbirth;
	/**
	 * 86,400,000 ms. It is computed in int arithmetic, which fits without overflow before being
	 * widened to long.
	 */
	static final long ONE_DAY = 1000 * 60 * 60 * 24;

	Biorhythms biorht = new Biorhythms();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.bioview, container, false);
		today = new GregorianCalendar();
		// Default birthday used when nothing is saved. The month argument is a zero-based Calendar
		// index.
		birthday = new GregorianCalendar(1985 , 8, 19);

		suckhoe = (TextView) view.findViewById(R.id.suckhoe);
		tinhcam = (TextView) view.findViewById(R.id.tinhcam);
		tritue = (TextView) view.findViewById(R.id.tritue);
		tonghop = (TextView) view.findViewById(R.id.tonghop);
		todaytop = (TextView) view.findViewById(R.id.BiotodayText);
		todaybot = (TextView) view.findViewById(R.id.todaybot);
		ten = (TextView) view.findViewById(R.id.tennguoi);
		ngaysinh = (TextView) view.findViewById(R.id.ngaysinh);
		nhanxet = (TextView) view.findViewById(R.id.bionhanxet);
		chisokhac = (TextView) view.findViewById(R.id.biochisokhac);
		pview = (pathview) view.findViewById(R.id.pathview1);

		// Must run after birthday is created above, because it overwrites birthday's fields from
		// the last saved entry.
		GetBirthdayList();

		FrameLayout layout = (FrameLayout) view.findViewById(R.id.frameLayout1);
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.d("bdc", "Action touch Down");
					touchDown = true;
					// Returning true for ACTION_DOWN makes the layout keep receiving the MOVE and
					// UP events of this gesture.
					startX = ev.getX();
					return true;
				case MotionEvent.ACTION_UP:
					Log.d("bdc", "Action touch Up");
					touchDown = false;
					break;
				case MotionEvent.ACTION_MOVE:
					Log.d("bdc", "Action touch Move");
					// Dragging left gives a negative deltaX and moves forward one day; dragging
					// right moves back one day.
					deltaX = ev.getX() - startX;
					// a horizontal swipe of more than 15px moves one day
					if (deltaX < -15) {
						touchDown = false;
						startX = ev.getX();
						today.add(Calendar.DATE, 1);
						settext();
					} else if (deltaX > 15) {
						touchDown = false;
						startX = ev.getX();
						today.add(Calendar.DATE, -1);						
						settext();
					}
					break;
				}
				// UP and MOVE fall through to here, so only DOWN claims the event.
				return false;
			}
		});

		Button nextbtn = (Button) view.findViewById(R.id.Bionextm);
		nextbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				today.add(Calendar.DATE, 1);
				settext();
			}
		});

		Button backtbtn = (Button) view.findViewById(R.id.Biobackm);
		backtbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				today.add(Calendar.DATE, -1);
				settext();
			}
		});

		Button todaybtn = (Button) view.findViewById(R.id.Biotoday);
		todaybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets to the current instant, including time of day, which settext's day count
				// then truncates.
				today = new GregorianCalendar();
				settext();
			}
		});
		addbirtdbtn = (Button) view.findViewById(R.id.bioaddEvent);
		addbirtdbtn.setOnClickListener(addClick);
		// Fills the labels once, for either the saved or the default birthday.
		settext();
		
		   AdView adView = (AdView) view.findViewById(R.id.adView_bio);
	       AdRequest adRequest = new AdRequest.Builder().build();
	       adView.loadAd(adRequest);
		return view;
	}
	/**
	 * Whole days from birthday to today, obtained by dividing the millisecond difference and
	 * truncating toward zero. For example, 2.7 days gives 2. A today before the birthday gives
	 * zero or a negative count.
	 */
	private long CalSinceBirth() {
		long birttime = birthday.getTimeInMillis();
		long todaytime = today.getTimeInMillis();
		return (todaytime - birttime) / ONE_DAY;
	}
	private void settext() {

		// The same count drives both the text values and the chart. requestLayout asks pview to
		// lay itself out again with the new count.
		int daysSincebirthday = (int) CalSinceBirth();
		pview.sincebirth = (int) CalSinceBirth();
		pview.requestLayout();

		// Each level is the value from biorht for the day count and the given second argument. The
		// first four fill the main labels, and the other four are used only in the chisokhac
		// summary.
		double msuckhoe = biorht.level(daysSincebirthday, 23);
		double mtinhcam = biorht.level(daysSincebirthday, 28);
		double mtritue = biorht.level(daysSincebirthday, 33);
		double mtonghop = biorht.level(daysSincebirthday, 21252);
		double tinhthan = biorht.level(daysSincebirthday, 53);
		double nhanthuc = biorht.level(daysSincebirthday, 48);
		double thammy = biorht.level(daysSincebirthday, 43);
		double trucgiac = biorht.level(daysSincebirthday, 38);
		// Values are scaled by 100 and shown with two decimals, so a level of 0.4567 displays as
		// "45.67%".
		DecimalFormat decfor = new DecimalFormat("0.00");
		suckhoe.setText(decfor.format(msuckhoe * 100) + "%");
		tinhcam.setText(decfor.format(mtinhcam * 100) + "%");
		tritue.setText(decfor.format(mtritue * 100) + "%");
		tonghop.setText(decfor.format(mtonghop * 100) + "%");

		// The first threshold the combined level meets picks the comment. For example, 0.65 fails
		// >= 0.80 and matches >= 0.50. A value below -1.0 matches nothing and leaves the previous
		// text.
		if (mtonghop >= 0.80)
			nhanxet.setText("Nhịp sinh học ở mức rất cao, hôm nay là ngày tuyệt vời của bạn");
		else
		if (mtonghop >= 0.50) 
			nhanxet.setText("Nhịp sinh học ở mức cao, đây là ngày may mắn của bạn");
		else
		if (mtonghop >= 0.20) 
			nhanxet.setText("Nhip sinh hoc ở mức trên trung bình");
		else
		if (mtonghop >= 0.00) 
			nhanxet.setText("Nhịp sinh học ở mức trung bình");
		else
		if (mtonghop >= -0.20)
			nhanxet.setText("Nhịp sinh học ở mức dưới trung bình");
		else
		if (mtonghop >= -0.50)
			nhanxet.setText("Nhịp sinh học ở mức thấp");
		else
		if (mtonghop >= -0.80)
			nhanxet.setText("Nhịp sinh học ở mức rất thấp");
		else 
		if (mtonghop >= -1.0)
			nhanxet.setText("Nhịp sinh học ở mức cực kỳ thấp, chúc may mắn đến trong những ngày tiếp theo nhé");

		// One builder is reused for three strings. It is cleared with delete before each new one.
		StringBuilder sb = new StringBuilder();

		sb.append("Các chỉ số khác: Tinh thần: ");
		sb.append(decfor.format(tinhthan * 100) + "% ");
		sb.append("Nhận thức: ");
		sb.append(decfor.format(nhanthuc * 100) + "% ");
		sb.append("Thẩm mỹ: ");
		sb.append(decfor.format(thammy * 100) + "% ");
		sb.append("Trực giác: ");
		sb.append(decfor.format(trucgiac * 100) + "% ");
		chisokhac.setText(sb.toString());
		sb.delete(0, sb.length());		

		sb.append(today.get(Calendar.DAY_OF_MONTH));
		sb.append("/");
		// Calendar months are zero-based, so 1 is added for display as day/month/year.
		sb.append(today.get(Calendar.MONTH) + 1);
		sb.append("/");
		sb.append(today.get(Calendar.YEAR));
		todaytop.setText("Ngày " + sb.toString());
		todaybot.setText(sb.toString());

		sb.delete(0, sb.length());
		sb.append(birthday.get(Calendar.DAY_OF_MONTH));
		sb.append("/");
		sb.append(birthday.get(Calendar.MONTH) + 1);
		sb.append("/");
		sb.append(birthday.get(Calendar.YEAR));

		ngaysinh.setText("Sinh: " + sb.toString());
		ten.setText("Tên: " + tensn);

	}

	/**
	 * Re-reads the current person from the last list entry and redraws. When the list is empty,
	 * the name and birthday fields keep their last values and only the display is refreshed.
	 */
	private void updateView() {
		if (birthdaylist.isEmpty()) {
			settext();
			return;
		}
		// The last element is treated as the selected person; selection moves an entry to the end.
		String s = birthdaylist.get(birthdaylist.size()-1);

		// entries are stored as "name!@#day/month/year"
		String[] list = s.split("!@#");

		tensn = list[0];

		String ngaythang = list[1];
		String[] sub = ngaythang.split("/");
		// The stored month is the zero-based value taken from DatePicker.getMonth, so it is set
		// directly without adjustment.
		birthday.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sub[0]));
		birthday.set(Calendar.MONTH, Integer.parseInt(sub[1]));
		birthday.set(Calendar.YEAR, Integer.parseInt(sub[2]));
		settext();
	}

	/**
	 * Entries in the "name!@#day/month/year" form, in order; the last one is current.
	 */
	private ArrayList<String> birthdaylist = new ArrayList<String>();
	private void AddBirthday(String str) {
		birthdaylist.add(str);
		commit();
		updateView();
	}

	/**
	 * Serializes the list by appending "###" after every entry, including the last, and writes it
	 * synchronously under one preferences key. An empty list writes an empty string.
	 */
	private void commit() {
		StringBuilder sb = new StringBuilder();
		for (String e : birthdaylist) {
			sb.append(e + "###");
		}		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());		
		SharedPreferences.Editor editor = settings.edit();		
		editor.putString("BCalendarBirthdaylistPref", sb.toString());		
		editor.commit();
	}	

	/**
	 * Inverse of commit: strips the final "###", splits the rest into entries and parses the last
	 * entry into tensn and birthday. An empty saved string leaves the list empty and the defaults
	 * in place.
	 */
	private void GetBirthdayList() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String btharray =  settings.getString("BCalendarBirthdaylistPref", "");
		if (!btharray.equals("")) {
			// drop the trailing "###" separator
			btharray =  btharray.substring(0, btharray.length() - 3);

			String[] strarray = btharray.split("###");		

			List<String> mylist = Arrays.asList(strarray);

			// Entries are appended, so calling this twice would duplicate them. Here it is only
			// called from onCreateView.
			birthdaylist.addAll(mylist);

			String str = birthdaylist.get(birthdaylist.size()-1);

			String[] list = str.split("!@#");

			tensn = list[0];

			String ngaythang = list[1];
			String[] sub = ngaythang.split("/");
			birthday.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sub[0]));
			birthday.set(Calendar.MONTH, Integer.parseInt(sub[1]));
			birthday.set(Calendar.YEAR, Integer.parseInt(sub[2]));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		// Menu item ids 1, 2 and 3 choose select, delete and add. The method returns false in
		// every case.
		switch (item.getItemId()) {
		case 1:
			// Builds a parallel array of names only, so a dialog index maps directly to the same
			// birthdaylist index.
			String[] bthlist = birthdaylist.toArray(new String[birthdaylist.size()]);				
			for (int i=0;i<birthdaylist.size();i++)
				bthlist[i] = bthlist[i].split("!@#")[0];
			new AlertDialog.Builder(getActivity())
			.setTitle("Chọn ngày sinh")
			.setSingleChoiceItems(bthlist, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// move the chosen entry to the end so it becomes the current one
					String tmp = birthdaylist.get(whichButton);
					birthdaylist.remove(whichButton);
					birthdaylist.add(tmp);
					commit();
					updateView();
					dialog.dismiss();
				}
			})				
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}})
				.show();
			break;
		case 2:
			String[] bthlist1 = birthdaylist.toArray(new String[birthdaylist.size()]);				
			for (int i=0;i<birthdaylist.size();i++)
				bthlist1[i] = bthlist1[i].split("!@#")[0];
			new AlertDialog.Builder(getActivity())
			.setTitle("Xóa ngày sinh")
			.setSingleChoiceItems(bthlist1, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {					
					// Removing the last entry makes the previous one current. Removing the only
					// entry leaves updateView with an empty list.
					birthdaylist.remove(whichButton);
					commit();
					updateView();
					dialog.dismiss();
				}
			})				
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}})
				.show();
			break;
		case 3:
			performclick();
			break;		
		}
			return false;
	}

	private View.OnClickListener addClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			performclick();
		}
	};

	private void performclick() {
		View textEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.birthdayset, null);		
		new AlertDialog.Builder(getActivity()) 			
		.setTitle("Thêm ngày sinh") 
		.setView(textEntryView) 
		.setPositiveButton("Thêm", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {
				DatePicker datepick= (DatePicker)textEntryView.findViewById(R.id.biodatepick); 
				EditText edtext = (EditText) textEntryView.findViewById(R.id.username_edit); 

				StringBuilder sb = new StringBuilder();
				// The list's separators in a name become spaces, so the saved entry splits back
				// into this name and date.
				sb.append(edtext.getText().toString().replace("!@#", " ").replace("###", " "));
				// Builds an entry in the format parsed by updateView, using DatePicker's
				// zero-based month.
				sb.append("!@#").append(datepick.getDayOfMonth()).append("/").append(datepick.getMonth()).append("/")
				.append(datepick.getYear());
				// Appends the entry as the newest and so current person, saves the list and
				// redraws.
				AddBirthday(sb.toString());

			} 
		}) 
		.setNegativeButton("Hủy", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			} 
		}) 
		.show();		
	}
}
