/*
 * Turns the pages of a banner: each message moves BenefitActivity's benefit_viewpager forward one
 * page, then posts the next message three seconds later.
 */
package com.melmera.reward.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 活动及权益（BenefitActivity）轮播图自动翻页：每 3 秒翻到下一张（同 CommodityActivity 的 handler）
 */
public class DelayHandler extends Handler {

    private BenefitActivity activity;

    public DelayHandler(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no adapter the page turn is skipped, but the message is still reposted, so the loop
        // keeps running.
        if (activity.benefit_viewpager.getAdapter() != null) {
            activity.benefit_viewpager.setCurrentItem(activity.benefit_viewpager.getCurrentItem() + 1);
        }
        sendEmptyMessageDelayed(0, 3000);
    }
}
