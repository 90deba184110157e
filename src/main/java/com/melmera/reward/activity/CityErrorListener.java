/*
 * Handles a failed city-list request for LocationCityActivity by only logging the Volley error;
 * the list and the rest of the screen are left as they were.
 */
package com.melmera.reward.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melmera.reward.utils.LogUtils;

/**
 * 城市选择（LocationCityActivity）：城市列表请求失败，列表保持空
 */
public class CityErrorListener implements Response.ErrorListener {

    private LocationCityActivity activity;

    public CityErrorListener(LocationCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.log("volleyerror", String.valueOf(error));
    }
}
