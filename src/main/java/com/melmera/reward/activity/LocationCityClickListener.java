/*
 * Handles taps on the current-city header: a non-empty currentCity is passed to
 * CityItemClickListener.choose, and an empty or null one makes the tap do nothing.
 */
package com.melmera.reward.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 城市选择（LocationCityActivity）：点头部的当前城市即选中它
 */
public class LocationCityClickListener implements View.OnClickListener {

    private LocationCityActivity activity;

    public LocationCityClickListener(LocationCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.currentCity)) {
            CityItemClickListener.choose(activity, activity.currentCity);
        }
    }
}
