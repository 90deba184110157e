/*
 * A ScrollView that passes each scroll change to up to two listeners. Each listener sits in its
 * own field and is set through its own overload of setScrollViewListener. Scrolling itself is
 * unchanged: super runs first, then the ScrollViewListener, then the OnScrollChangedListener.
 */
package com.melmera.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView，吸顶效果由调用方根据滚动位置自己处理
 */
public class StickHeaderScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;
    private OnScrollChangedListener onScrollChangedListener;

    public StickHeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Shares its name with the other setter, so the argument's static type picks the field. A bare
     * null matches both overloads and will not compile without a cast.
     */
    public void setScrollViewListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
