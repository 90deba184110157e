/*
 * Handler that, on any message, moves the fragment's banner pager forward by one and sends message
 * 0 to itself again after 3000 ms, so one initial send starts an endless loop.
 */
package com.melmera.reward.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 活动及权益 tab（BenefitFragment）轮播图自动翻页：每 3 秒翻到下一张
 */
public class MessageHandler extends Handler {

    private BenefitFragment fragment;

    public MessageHandler(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.benefit_viewpager != null && fragment.benefit_viewpager.getAdapter() != null) {
            fragment.benefit_viewpager.setCurrentItem(fragment.benefit_viewpager.getCurrentItem() + 1);
        }
        // This is re-posted even when the pager or adapter is missing, so the loop runs until its
        // messages are removed.
        sendEmptyMessageDelayed(0, 3000);
    }
}
