/*
 * Turns a chosen city into the city screen's result: the name is kept in a static field and in
 * preferences under locationCity, handed back under the extra cityName, and the calling activity
 * is finished.
 */
package com.melmera.reward.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melmera.reward.utils.PreferenceUtils;

/**
 * 城市选择（LocationCityActivity）：点列表中的城市即选中它（列表有一个头部，位置减一）
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {

    private LocationCityActivity activity;

    public CityItemClickListener(LocationCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row, so taps on it are ignored; for example, position 3 selects
        // cityList.get(2).
        if (position < 1) {
            return;
        }
        choose(activity, activity.cityList.get(position - 1).name);
    }

    /**
     * 选中一个城市：记下它（selectedCity 和 locationCity），作为结果 cityName 交回打开者，关闭选择页
     */
    public static void choose(Activity activity, String city) {
        LocationCityActivity.selectedCity = city;
        PreferenceUtils.putString(activity, "locationCity", city);
        Intent data = new Intent();
        data.putExtra("cityName", city);
        // The result has to be set before finish so that the opener receives cityName in
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
