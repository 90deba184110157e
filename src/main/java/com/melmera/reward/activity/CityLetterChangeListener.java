/*
 * Keeps the city list in step with the letter index bar: each touched letter is shown, and the
 * list scrolls to the first city whose pinyin starts with it.
 */
package com.melmera.reward.activity;

import com.melmera.reward.view.QuickIndexBar;

/**
 * 城市选择（LocationCityActivity）：触摸字母条时显示该字母，列表跳到第一个以它开头的城市（列表有一个头部，位置加一）
 */
public class CityLetterChangeListener implements QuickIndexBar.OnLetterChangeListener {

    private LocationCityActivity activity;

    public CityLetterChangeListener(LocationCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChange(String letter) {
        activity.showLetter(letter);
        // The scan runs from the top, so the first match wins; if no pinyin starts with the
        // letter, the list stays where it is.
        for (int i = 0; i < activity.cityList.size(); i++) {
            if (activity.cityList.get(i).pinyin.startsWith(letter)) {
                activity.listview.setSelection(i + 1);
                break;
            }
        }
    }
}
