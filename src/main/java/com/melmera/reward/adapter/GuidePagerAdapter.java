/*
 * Feeds a ViewPager one page per drawable id in imageIds, each inflated from main_viewpager_item
 * with the drawable set as the image's background. Only the final page gets a click handler, and
 * it forwards to whatever listener setListener stored. Each inflated page is added to the
 * container when created, returned as its own key, and removed again on destroy.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmera.reward.R;

public class GuidePagerAdapter extends PagerAdapter {

    private OnGuideItemClickListener listener = null;
    private Context context;
    private Integer[] imageIds;

    public GuidePagerAdapter(Context context, Integer[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the inflated view itself
        // as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.main_viewpager_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setBackgroundResource(imageIds[position]);
        // 只有最后一页可以点击
        if (position == imageIds.length - 1) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the page was built
                    // still receives clicks; with none set the tap is ignored.
                    if (null != listener) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 设置ITEM的点击事件
     */
    public void setListener(OnGuideItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * ITEM的点击监听
     */
    public interface OnGuideItemClickListener {
        void onItemClick(View view, int position);
    }
}
