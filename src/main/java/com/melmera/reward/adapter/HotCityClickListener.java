/*
 * Click listener tied to one position of a HotCityRecyclerViewAdapter. On click it reads that
 * position's entry from the adapter's cityNames array and passes it, with the hosting Activity, to
 * CityItemClickListener.choose.
 */
package com.melmera.reward.adapter;

import android.app.Activity;
import android.view.View;

import com.melmera.reward.activity.CityItemClickListener;

/**
 * 热门城市（HotCityRecyclerViewAdapter）：点一个热门城市即选中它
 */
public class HotCityClickListener implements View.OnClickListener {

    private HotCityRecyclerViewAdapter adapter;
    private int position;

    public HotCityClickListener(HotCityRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If the view's context is not an Activity, such as a wrapped context, the click is
        // ignored.
        if (v.getContext() instanceof Activity) {
            CityItemClickListener.choose((Activity) v.getContext(), adapter.cityNames[position]);
        }
    }
}
