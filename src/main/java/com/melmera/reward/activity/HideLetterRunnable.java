/*
 * Hides LocationCityActivity's tv_index view with GONE, so it also gives up its layout space,
 * whenever the runnable runs.
 */
package com.melmera.reward.activity;

import android.view.View;

/**
 * 城市选择（LocationCityActivity）：字母提示显示一秒后隐藏
 */
public class HideLetterRunnable implements Runnable {

    private LocationCityActivity activity;

    public HideLetterRunnable(LocationCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tv_index.setVisibility(View.GONE);
    }
}
