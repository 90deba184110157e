/*
 * A ViewPager with only the (Context, AttributeSet) constructor, so it can be inflated from
 * layouts but not built from a Context alone.
 */
package com.melmera.reward.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图 ViewPager（自动翻页、无限循环由调用方处理）
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
