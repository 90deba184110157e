/*
 * Fires a ClickableSpan when the finger lifts over it within the long-press timeout of the last
 * press. Touches that miss a link are reported as unhandled to the TextView.
 */
package com.melmera.reward.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 链接点击：手指抬起时才触发 ClickableSpan；按住超过长按时间或按在链接外时不触发，交给 TextView 自己处理
 */
public class DelayedLinkMovementMethod extends LinkMovementMethod {
    /**
     * Time of the last ACTION_DOWN, read by the next ACTION_UP to measure how long the press
     * lasted.
     */
    private long downTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = event.getEventTime();
        }
        // Moves, cancels and other actions go to LinkMovementMethod; down and up are handled here
        // without calling super.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Converts the touch point into layout coordinates by removing padding and adding scroll,
        // so the offset lookup matches the text under the finger.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        // With a 500 ms timeout, a down at 1000 and an up at 1300 gives 300 and clicks. An up at
        // 1600 gives 600 and does nothing, yet the event is still consumed. Only the first span at
        // the offset is clicked.
        if (action == MotionEvent.ACTION_UP
                && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
            links[0].onClick(widget);
        }
        return true;
    }
}
