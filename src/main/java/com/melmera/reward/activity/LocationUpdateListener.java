/*
 * Receives location updates for LocationCityActivity and turns each new location into a city name
 * through the activity. When the name is non-empty, it is written to the activity's currentCity
 * field, its city text view and the "locationCity" preference.
 */
package com.melmera.reward.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.melmera.reward.utils.PreferenceUtils;

/**
 * 城市选择（LocationCityActivity）：位置更新时按新位置解析城市名，同 requestLocation 只用非空的名字
 */
public class LocationUpdateListener implements LocationListener {

    private LocationCityActivity activity;

    public LocationUpdateListener(LocationCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        String name = activity.resolveCityName(location);
        // A null or empty name leaves the previous city, label and stored preference unchanged.
        if (name != null && name.length() != 0) {
            activity.currentCity = name;
            activity.locationCityView.setText(name);
            PreferenceUtils.putString(activity, "locationCity", name);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
