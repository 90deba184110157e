/*
 * Pauses the benefits banner's auto-scroll while a finger is on it and starts it again 3 seconds
 * after release, using the activity's delayHandler.
 */
package com.melmera.reward.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 活动及权益（BenefitActivity）轮播图：手指按住时停止自动翻页，松开后 3 秒再继续
 */
public class BannerTouchListener implements View.OnTouchListener {

    private BenefitActivity activity;

    public BannerTouchListener(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Removing every pending callback and message stops any scheduled page turn while
                // the finger is down or moving.
                activity.delayHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.delayHandler.removeCallbacksAndMessages(null);
                // Clearing first and then posting leaves exactly one pending message, so taps
                // close together don't stack several page turns.
                activity.delayHandler.sendEmptyMessageDelayed(0, 3000);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the pager still receives it and swipes
        // keep working.
        return false;
    }
}
