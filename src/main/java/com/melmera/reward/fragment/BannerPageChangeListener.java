/*
 * On each selected page, asks the fragment to redraw its dot indicator for the banner count; the
 * scroll callbacks do nothing.
 */
package com.melmera.reward.fragment;

import android.support.v4.view.ViewPager;

import com.melmera.reward.bean.CommodityViewPager;

import java.util.List;

/**
 * 活动及权益 tab（BenefitFragment）轮播图翻页：小圆点跟着当前这张
 */
public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    private BenefitFragment fragment;
    /**
     * The list object captured at construction; if the fragment later builds a new list, this
     * still counts the old one.
     */
    private List<CommodityViewPager.ResultBean> banners;

    public BannerPageChangeListener(BenefitFragment fragment, List<CommodityViewPager.ResultBean> banners) {
        this.fragment = fragment;
        this.banners = banners;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected position is not passed on; updateDotIndicator gets only the size.
        fragment.updateDotIndicator(banners.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
