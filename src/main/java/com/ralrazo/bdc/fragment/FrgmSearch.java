/*
 * Dialog where the user types a place name, runs a lookup and picks one result as the weather
 * location. The search button starts QueryWoeidTask with a URL from Utils. The task calls back
 * onPrepareQueryWoeid to show a loading dialog and onReceiveWoeidQueryResult to fill the list or
 * show a single "not found" row. Picking a row stores the location in AppState, turns GPS off,
 * registers the place with FrgmSettings and asks WeatherInfoActivity for a forecast. Input text
 * and results live in fields that the host can read and set, and onCreateView restores them into a
 * newly created view.
 */
package com.ralrazo.bdc.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ralrazo.bdc.Act.R;
import com.ralrazo.bdc.Act.WeatherInfoActivity;
import com.ralrazo.bdc.weather.AppState;
import com.ralrazo.bdc.weather.Logger;
import com.ralrazo.bdc.weather.QueryWoeidTask;
import com.ralrazo.bdc.weather.Utils;
import com.ralrazo.bdc.weather.WeatherAppPrefs;
import com.ralrazo.bdc.weather.WoeidInfo;

import java.util.ArrayList;

/**
 * This dialog is to help user to select location to show weather info.
 * It shows a search field to help user enter the location name.
 * After pressing search button the dialog will display a list under the search field. The
 *  list shows results of search.
 * 
 * 1)Display search results when searching task successes.
 * 2)Display a "not found" item when the search has no results.
 *
 * The dialog keeps its input and results in member variables. 
 */
public class FrgmSearch extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        QueryWoeidTask.ISearchLocRequester{

	private EditText mEdtInput;
	private ImageButton mBtnSearch;
	private ListView mListView;
	private WeatherInfoActivity mMainActivity;
	private View mView;       
	private ArrayList<WoeidInfo> mWoeidInfoList;
	private FrgmSettings mFrgmSetting;
	private String mStrInput;
	/**
	 * Set only by onCancel, so the host can tell a user cancel apart from a dismiss after a
	 * selection.
	 */
	private boolean mHasCancledFlag = false; 
	/**
	 * Defers the network error dialog until onResume, when the activity reference has been
	 * assigned in onActivityCreated.
	 */
	private boolean mSetShowNetworkErrFlag = false;

	public void setShowNetworkErr(boolean pIsSetShowNetworkErr) {
		mSetShowNetworkErrFlag = pIsSetShowNetworkErr;
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
	        Bundle pSavedInstanceState) {

		getDialog().setTitle("Tìm Địa Điểm -Thành phố");
		// Inflate the layout for this fragment
		mView = pInflater.inflate(R.layout.frgm_search, pContainer,
		        false);
		// Restores results and input that were set before the view existed, for example through
		// setSearchResults and setInputText.
		if(mView != null){
			try{
				mBtnSearch = (ImageButton)mView.findViewById(R.id.btn_search);
				mEdtInput = (EditText)mView.findViewById(R.id.edt_input_search);
				mListView	 = (ListView)mView.findViewById(R.id.lv_results_search);
				if(mWoeidInfoList != null){
					showListResults();
				}
				mBtnSearch.setOnClickListener(this); 
				if(mStrInput != null){
					mEdtInput.setText(mStrInput);
				}
			}catch(ClassCastException e){
				e.printStackTrace();
				throw e;
			}
		}
		return mView;
	}


	@Override
	public void onActivityCreated(Bundle pSavedInstanceState) {
		try{
			mMainActivity = (WeatherInfoActivity)getActivity();
		}catch(ClassCastException e){
			e.printStackTrace();
			throw new ClassCastException("activity must be main acitivy");
		}
		super.onActivityCreated(pSavedInstanceState);
	}

	@Override
	public void onResume() {
		// The flag is cleared after use, so the error dialog is shown once per
		// setShowNetworkErr(true).
		if(mSetShowNetworkErrFlag){
			mMainActivity.showNetworkErrorDialog();
			mSetShowNetworkErrFlag = false;
		}
		super.onResume();
	}


	@Override
	public void onCancel(DialogInterface pDialog) {
		mHasCancledFlag = true;
		super.onCancel(pDialog);
	}

	public void setFrgmSetting(FrgmSettings pFrgmSettings){
		mFrgmSetting = pFrgmSettings;
	}
	@Override
	public void onItemClick(AdapterView<?> pParent, View pView, int pPosition,
	        long pId) {

		// Requires setFrgmSetting to have been called. Otherwise the click is only logged and the
		// dialog stays open.
		if (mWoeidInfoList != null && mFrgmSetting != null) {
			if (mMainActivity == null) {
				try {
					mMainActivity = (WeatherInfoActivity) getActivity();
				} catch (ClassCastException e) {
					e.printStackTrace();
					throw new ClassCastException("activity must be MainActivity");
				}
			}
			// The row position indexes mWoeidInfoList directly, because showListResults adds names
			// in list order.
			WoeidInfo info = mWoeidInfoList.get(pPosition);
			AppState.getInstance().setCurrentLocation(info,
			        mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF,
			                Context.MODE_PRIVATE));
			AppState.getInstance().setUseGPS(false,
			        mMainActivity.getSharedPreferences(WeatherAppPrefs.YAHOOWEATHER4DP_PREF,
			                Context.MODE_PRIVATE));
			mFrgmSetting.addKnownLoc(info);
			mMainActivity.queryForecastInfo();
			dismiss();
		} else {
			Logger.e("woeid list must be initialized");
		}
	}

	@Override
	public void onClick(View pV) {
		if(pV.getId() == R.id.btn_search){
			// Blocks cancelling while the query runs. onReceiveWoeidQueryResult turns cancelling
			// back on.
			setCancelable(false);
			if(mEdtInput != null){
				mStrInput = mEdtInput.getText().toString();
				// The text is saved to mStrInput first, so getInputText and a later view can
				// restore it.
				new QueryWoeidTask(this).execute(Utils.createQueryWoeidURL(mStrInput));
			}
		}
	}

	@Override
	public void onPrepareQueryWoeid() {
		mMainActivity.showLoadingDialog("Đang tìm kiếm");
	}

	@Override
	public void onReceiveWoeidQueryResult(ArrayList<WoeidInfo> pResult, boolean pMetNetworkError) {
		try{
			// The catch covers the case where the callback arrives after the dialog or its
			// activity is gone, when these calls can throw IllegalStateException.
			mMainActivity.hideLoadingDialog();
			setCancelable(true);
			if(pMetNetworkError){
				mMainActivity.showNetworkErrorDialog();
			}else{
				// A null or empty result keeps any earlier mWoeidInfoList, but the list view shows
				// only the "not found" row.
				if(pResult != null && pResult.size() > 0){
					mWoeidInfoList = pResult;
					showListResults();
				}else{
					showListResultWithNoResultItem();
				}
			}
		}catch(IllegalStateException e){
			e.printStackTrace();
			Logger.e("SearchDialog is not exist anymore");
		}
	}
	
	/**
	 * Rebuilds the adapter from mWoeidInfoList on each call. It is called both after a search and
	 * when the view is recreated.
	 */
	private void showListResults(){
		if(mWoeidInfoList != null){
			ArrayAdapter<String> resultAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1);
			for(WoeidInfo info : mWoeidInfoList){
				resultAdapter.add(info.printLocationName());
			}
			if(mListView != null){
			mListView.setAdapter(resultAdapter);
			mListView.setOnItemClickListener(this);
			}else{
				Logger.e("mListview is not initialized");
			}
		}
	}
	
	/**
	 * Shows a single "not found" item in the result list.
	 */
	public void showListResultWithNoResultItem(){
		if(mMainActivity != null){
		ArrayAdapter<String> resultAdapter = new ArrayAdapter<String>(mMainActivity,
		        android.R.layout.simple_list_item_1);
		resultAdapter.add("Không tìm thấy");
		if (mListView != null){
			mListView.setAdapter(resultAdapter);
			// Removes the click listener so the "not found" row cannot be picked as a location.
			mListView.setOnItemClickListener(null);
		}else{
			Logger.e("mListView must be intialized");
		}
		}
	}
	
	public ArrayList<WoeidInfo> getSearchResults(){
		return mWoeidInfoList;
	}
	
	public void setSearchResults(ArrayList<WoeidInfo> pWoeidInfoList){
		mWoeidInfoList = pWoeidInfoList;
	}
	
	public void setInputText(String pInput){
		mStrInput = pInput;
	}
	
	/**
	 * Prefers the live text field when the view exists, and otherwise returns the last saved
	 * input.
	 */
	public String getInputText(){
		if(mEdtInput != null){
			mStrInput = mEdtInput.getText().toString();
		}
		return mStrInput;
	}
	public boolean hasCanceled(){
		return mHasCancledFlag;
	}
}
