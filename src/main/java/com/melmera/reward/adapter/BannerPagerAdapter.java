/*
 * Feeds a ViewPager with image pages that loop without end over a list of banners. getCount
 * reports Integer.MAX_VALUE for a non-empty list so swiping never reaches an end, and each page
 * position is mapped back onto the list with a modulo. Every page is a fresh ImageView filled by
 * Glide and removed from the container in destroyItem.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.CommodityViewPager;
import com.melmera.reward.utils.ApiUrls;

import java.util.List;

/**
 * 轮播图（活动及权益页）：无限循环，第 position 页显示第 position % 张数 张图
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<CommodityViewPager.ResultBean> banners;

    public BannerPagerAdapter(Context context, List<CommodityViewPager.ResultBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // An empty list yields zero pages, which also keeps instantiateItem from taking a modulo
        // by zero.
        return banners.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // For example, position 7 with 3 banners loads banner 1 (7 % 3); the banner drawable shows
        // while loading and on failure.
        Glide.with(context)
                .load(ApiUrls.IMAGE_BASE_URL + banners.get(position % banners.size()).getPicUrl())
                .placeholder(R.drawable.banner)
                .error(R.drawable.banner)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
