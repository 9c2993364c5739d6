/*
 * Hosts a two-page pager, with the weather info fragment on page 0 and the location settings
 * fragment on page 1, and drives the forecast download for the current location. queryForecastInfo
 * starts a QueryForecastTask, which calls prepareForQueryForecast to show a loading dialog and
 * later onReceiveForecastData with the result. A good result is stored in AppState, and the
 * weather page is brought forward and refreshed. A null result shows a network error alert.
 * ReloadHandler turns delayed REFRESH_FORECAST messages back into queryForecastInfo calls, and at
 * most one such message is kept queued.
 */
package com.ralrazo.bdc.Act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.ralrazo.bdc.fragment.FrgmSearch;
import com.ralrazo.bdc.fragment.FrgmSettings;
import com.ralrazo.bdc.fragment.InfoWeatherFragment;
import com.ralrazo.bdc.weather.AppState;
import com.ralrazo.bdc.weather.Logger;
import com.ralrazo.bdc.weather.QueryForecastTask;
import com.ralrazo.bdc.weather.Utils;
import com.ralrazo.bdc.weather.WoeidInfo;
import com.ralrazo.bdc.weather.YahooForecastInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeatherInfoActivity extends FragmentActivity implements QueryForecastTask.IForecastRequester {
    /**
     * Message code shared by delayReload, clearDelayQueue and ReloadHandler, so all three act on
     * the same queued refresh.
     */
    private static final int REFRESH_FORECAST = 1;
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the positions getItem handles: positions 0 and 1 return fragments, and
         * anything else returns null.
         */
        private static int NUM_ITEMS = 2;
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: // weather info page
                    return new InfoWeatherFragment();
                case 1: // location settings page
                    return new FrgmSettings();
                default:
                    return null;
            }
        }
        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the second title.
            return (position==0)?"Thông tin thời tiết":"Cài đặt vị trí";
        }
    }

    ViewPager vpPager;
    MyPagerAdapter adapterViewPager;
    // search screen
    private FrgmSearch mFrgmSearch = null;

    // flags
    private boolean mFrgmSearchFlag = false;
    private boolean mLoadingDialogFlag = false;
    private boolean mNetworkErrDialogFlag = false;
    private boolean mGPSErrDialogFlag = false;

    // data
    private ArrayList<WoeidInfo> mSearchResults = null;
    private String mStrInput = null;
    private ProgressDialog mLoadingDialog = null;
    private Dialog mNetworkErrDialog = null;
    private Dialog mGPSErrDialog = null;

    // handlers, receivers etc
    private QueryForecastTask mQueryForecastTask = null;

    /**
     * The handler reaches the activity only through a weak reference, so a queued delayed message
     * does not keep a strong reference to it.
     */
    private ReloadHandler mHandler = new ReloadHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity); // sets layout
        vpPager = (ViewPager) findViewById(R.id.vpPager);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //If you setting first load app. show Fragment Setting
        String first=getIntent().getStringExtra("FIRST_SETTING");
        // The settings page opens first only when the FIRST_SETTING extra equals "YES", ignoring
        // case. A missing or different extra leaves page 0 showing.
        if (first!=null && first.equalsIgnoreCase("YES"))
        {
            vpPager.setCurrentItem(1);
        }
    }


    /**
     * Hands the cached search results, input text and network-error flag to a new search dialog,
     * then drops the cached results so the next dialog does not reuse them.
     */
    public void showSearchDialog(FrgmSettings pFrgmSettings) {
        mFrgmSearch = new FrgmSearch();
        mFrgmSearch.setFrgmSetting(pFrgmSettings);
        mFrgmSearch.setSearchResults(mSearchResults);
        mFrgmSearch.setInputText(mStrInput);
        mFrgmSearch.setShowNetworkErr(mNetworkErrDialogFlag);
        mFrgmSearch.show(getSupportFragmentManager(), "");
        mFrgmSearchFlag = false;
        mSearchResults = null;
    }
    public void showLoadingDialog(String pMsg) {
        // An earlier loading dialog is dismissed first, so only one is ever tracked in
        // mLoadingDialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        try {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setIcon(null);
            mLoadingDialog.setMessage(pMsg);
            mLoadingDialog.show();
            mLoadingDialogFlag = false;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            hideLoadingDialog();
        }
    }
    public void hideLoadingDialog() {
        try {
            // The reference is cleared only for a dialog that is showing. A non-showing one stays
            // referenced until the next showLoadingDialog dismisses it.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialogFlag = false;
        }
        catch(IllegalStateException | IllegalArgumentException ignored) {
        }
    }

    public void showNetworkErrorDialog() {
        Logger.d("showNetworkErrorDialog");
        try {
            // A new alert is built only when none is on screen, so repeated failures do not stack
            // error dialogs.
            if (mNetworkErrDialog == null || !mNetworkErrDialog.isShowing()) {
                Logger.d("showNetworkErrorDialog ___ ");
                mNetworkErrDialog = new AlertDialog.Builder(this)
                        .setTitle("Network Error").setPositiveButton("OK", null)
                        .show();
            }
            mNetworkErrDialogFlag = false;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
    public void showGPSDisableInformDialog() {
        new AlertDialog.Builder(this)
                .setTitle("GPS đã bị vô hiệu").setPositiveButton("OK", null)
                .show();
        mGPSErrDialogFlag = false;
    }
    /**
     * Any pending delayed refresh is cancelled first. A new task starts only when none is running,
     * and mQueryForecastTask is cleared again in onReceiveForecastData.
     */
    public void queryForecastInfo() {
        Logger.d("queryForecastInfo");
        clearDelayQueue(); // reload instant
        if (mQueryForecastTask == null) {
            mQueryForecastTask = new QueryForecastTask(this);
            // Requires AppState to hold a current location, because its woeid is dereferenced
            // directly to build the query URL.
            mQueryForecastTask.execute(Utils.createYahooWeatherQueryURL(AppState.getInstance().getCurrentLocation().getWoeid()));
        }
    }
    private void clearDelayQueue() {
        mHandler.removeMessages(REFRESH_FORECAST);
    }

    /**
     * Minutes become milliseconds in long arithmetic, so 30 gives 30*60*1000 = 1,800,000 ms. The
     * fresh message is not in the queue yet, so removeMessages drops only an older refresh and
     * leaves a single one pending.
     */
    private void delayReload(int pMinutes) {
        Message msg = mHandler.obtainMessage(REFRESH_FORECAST);
        mHandler.removeMessages(REFRESH_FORECAST);
        mHandler.sendMessageDelayed(msg, pMinutes*60L*1000L);
    }
    @Override
    public void prepareForQueryForecast() {
        showLoadingDialog("Đang tải dữ liệu thời tiết");
    }
    @Override
    public void onReceiveForecastData(YahooForecastInfo pForecastInfo) {
        try {
            hideLoadingDialog();
            // Cleared before the result is inspected so a later queryForecastInfo can start a new
            // task, even if updating the UI throws below.
            mQueryForecastTask = null;
            // A null result is the task's failure signal and is reported as a network error.
            if (pForecastInfo != null) {
                pForecastInfo.setUpdateTime(Utils.getCurrentTimeInMinutes());
                AppState.getInstance().setForecastInfo(pForecastInfo);
                vpPager.setCurrentItem(0);
                // instantiateItem returns the page-0 fragment the adapter already holds, or
                // creates one, so updateWeather reaches the fragment on screen.
                InfoWeatherFragment fragment = (InfoWeatherFragment)adapterViewPager.instantiateItem(vpPager, 0);
                fragment.updateWeather();
            }
            else {
                showNetworkErrorDialog();
            }
        }
        catch(NullPointerException ne) {
            ne.printStackTrace();
        }
        catch(IllegalStateException ie) {
            ie.printStackTrace();
        }
    }

    /*
     * reload handler
     */
    static class ReloadHandler extends Handler {
        private final WeakReference<WeatherInfoActivity> mmainActivity;
        public ReloadHandler(WeatherInfoActivity pMainActivity) {
            mmainActivity = new WeakReference<WeatherInfoActivity>(pMainActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            // After the activity has been collected, the message is dropped without querying.
            WeatherInfoActivity mainActivity = mmainActivity.get();
            if (mainActivity != null) {
                switch(msg.what) {
                    case REFRESH_FORECAST:
                        mainActivity.queryForecastInfo();
                        break;
                }
            }
        }
    }


}
