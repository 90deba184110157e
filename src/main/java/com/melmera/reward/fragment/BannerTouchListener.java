/*
 * Drives the fragment's handler from touch events on the banner.
 */
package com.melmera.reward.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 活动及权益 tab（BenefitFragment）轮播图：手指按住时停止自动翻页，松开后 3 秒再继续
 */
public class BannerTouchListener implements View.OnTouchListener {

    private BenefitFragment fragment;

    public BannerTouchListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Clears every pending callback and message, since a null token matches all of
                // them.
                fragment.handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.handler.removeCallbacksAndMessages(null);
                // Queues message 0 once, 3000 ms after release; clearing first keeps at most one
                // queued.
                fragment.handler.sendEmptyMessageDelayed(0, 3000);
                break;
            default:
                break;
        }
        // Returns false so the touch is not consumed and the view's own touch handling still runs.
        return false;
    }
}
