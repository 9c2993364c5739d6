package com.ralrazo.bdc.weather;

/**
 * Keeps one forecast in AppState as a cache. mQueryForecastTask is non-null while a network fetch
 * started here is in progress.
 */
public class WeatherManager implements QueryForecastTask.IForecastRequester{
    private QueryForecastTask   mQueryForecastTask      = null;
    private FinishGetWeatherListener listener = null;
    public interface FinishGetWeatherListener {
        public void onReceiveForecastData(YahooForecastInfo pForecastInfo);
    }
    /*
     * Use for set the FinishGetWeatherListener
     * @param calback  FinishGetWeatherListener
     */
    
    public void setListener(FinishGetWeatherListener calback){
        this.listener = calback;
    }
    
    /*
     * invoker can select whether to get weather info from the cache or from the network.
     * it should be invoked after check the location information available
     */
    public void queryForecastInfo(boolean immediate) {
        Logger.d("queryForecastInfo");
        // Starts a fetch even if one is running and replaces the tracked task. The current
        // location must be set before this call.
        if (immediate) {
            // a new task will pick up the latest data
            mQueryForecastTask = new QueryForecastTask(this);
            mQueryForecastTask.execute(Utils.createYahooWeatherQueryURL(AppState.getInstance()
                    .getCurrentLocation().getWoeid()));
        } else {
            YahooForecastInfo pInfo = AppState.getInstance().getForecastInfo();
            if (null != pInfo) {
                // check the info updated timestamp
                long currentTime = Utils.getCurrentTimeInMinutes();
                long lastUpdate = pInfo.getUpdateTime();

                // The cache is used for under 60 minutes. Stamped at minute 1000, it is reused
                // through minute 1059 and fetched again at 1060.
                if (currentTime - lastUpdate < 60) {
                    // use the cache info
                    if (null != listener) {
                        listener.onReceiveForecastData(pInfo);
                    }
                    return;
                }
            }
            // if mQueryForecastTask != null, mean other task is in progress,
            // report no data to the listener
            if (null != mQueryForecastTask) {
                // The caller gets null now, and the running task later delivers its result to the
                // same listener.
                if (null != listener) {
                    listener.onReceiveForecastData(null);
                }
                return;
            } else {
                // get the latest info from server
                mQueryForecastTask = new QueryForecastTask(this);
                mQueryForecastTask.execute(Utils.createYahooWeatherQueryURL(AppState.getInstance()
                        .getCurrentLocation().getWoeid()));
            }
        }
    }

    /*
     * QueryForecastTask callback method for forecast start point
     */
    @Override
    public void prepareForQueryForecast() {
    }

    /*
     * QueryForeCastTask callback method, return the forecastinfo obtained from
     * web service
     * 
     * @param pForecastInfo YahooForecastInfo
     */
    @Override
    public void onReceiveForecastData(YahooForecastInfo pForecastInfo) {
        // Clearing the task lets the next non-immediate query start a new fetch, even if the
        // delivery below fails.
        mQueryForecastTask = null;
        try {
            if (null != pForecastInfo) {
                // The stamp is the time of receipt, so cache age counts from the fetch. A null
                // result leaves the cached forecast in place.
                pForecastInfo.setUpdateTime(Utils.getCurrentTimeInMinutes());
                AppState.getInstance().setForecastInfo(pForecastInfo);
            }
            if (null != listener) {
                listener.onReceiveForecastData(pForecastInfo);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
