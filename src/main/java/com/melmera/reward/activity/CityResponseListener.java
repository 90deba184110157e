/*
 * Parses the city-list reply into a CityBean and, when it reports success and has a result, hands
 * that result to the activity to fill cityList, then attaches a new adapter over it.
 */
package com.melmera.reward.activity;

import com.android.volley.Response;
import com.melmera.reward.bean.CityBean;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;

/**
 * 城市选择（LocationCityActivity）：服务器的城市列表按拼音排好放进列表
 */
public class CityResponseListener implements Response.Listener<String> {

    private LocationCityActivity activity;

    public CityResponseListener(LocationCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.log("cityList", response);
        CityBean cityBean = JsonUtils.fromJson(response, CityBean.class);
        // A failed parse, a false success flag or a missing result leaves both the list and the
        // adapter untouched.
        if (cityBean != null && cityBean.isSuccess() && cityBean.getResult() != null) {
            activity.fillCityList(cityBean.getResult());
            // The adapter is created after fillCityList so that it reads the filled list;
            // CityAdapter is an inner class of the activity, hence activity.new.
            activity.listview.setAdapter(activity.new CityAdapter());
        }
    }
}
