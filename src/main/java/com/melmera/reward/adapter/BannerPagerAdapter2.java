/*
 * Adds no behavior of its own; it passes the context and banner list to BannerPagerAdapter and
 * reuses its looping pages as they are.
 */
package com.melmera.reward.adapter;

import android.content.Context;

import com.melmera.reward.bean.CommodityViewPager;

import java.util.List;

/**
 * 轮播图（可兑换商品页）：同 BannerPagerAdapter
 */
public class BannerPagerAdapter2 extends BannerPagerAdapter {

    public BannerPagerAdapter2(Context context, List<CommodityViewPager.ResultBean> banners) {
        super(context, banners);
    }
}
