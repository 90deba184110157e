// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): a vertical container
// that holds its header, content and footer children. Pulling the content down past its top shows the header and,
// on release, calls the refresh listener; pulling it up past its end shows the footer and calls the load-more
// listener. finishRefresh/finishLoadmore (A/z under their short names) end the state and hide header/footer again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Unlike the library's layout, a ViewGroup that keeps header and footer off-screen and moves the
 * content with the finger before springing it back, this stub stacks them in a vertical
 * LinearLayout. It hides them at inflation and leaves showing them to their state callbacks, so
 * nothing moves while pulling.
 */
public class SmartRefreshLayout extends LinearLayout implements l {

    private h header;
    private i footer;
    private View content;

    private d refreshListener;
    private b_2 loadmoreListener;
    private c multiPurposeListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished = false;
    private RefreshState state = RefreshState.None;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;

    private final Runnable resetState = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The stub triggers at a fixed 60dp pull whatever the header's or footer's height, where
        // the library measures the header and footer and triggers at their height.
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof h && header == null) {
                header = (h) child;
                child.setVisibility(GONE);
            } else if (child instanceof i && footer == null) {
                footer = (i) child;
                child.setVisibility(GONE);
            } else if (content == null) {
                content = child;
                // 内容占满头部和尾部之外的空间
                LayoutParams params = (LayoutParams) content.getLayoutParams();
                params.height = 0;
                params.weight = 1f;
            }
        }
    }

    /** setOnMultiPurposeListener */
    public void a(c listener) {
        setOnMultiPurposeListener(listener);
    }

    /** setOnRefreshListener */
    public void a(d listener) {
        setOnRefreshListener(listener);
    }

    /** setOnLoadmoreListener */
    public void a(b_2 listener) {
        loadmoreListener = listener;
    }

    public void setOnRefreshListener(d listener) {
        refreshListener = listener;
    }

    public void setOnMultiPurposeListener(c listener) {
        multiPurposeListener = listener;
        refreshListener = listener;
        loadmoreListener = listener;
    }

    /** setEnableRefresh */
    public void b(boolean enable) {
        enableRefresh = enable;
    }

    /** setEnableLoadmore */
    public void f(boolean enable) {
        enableLoadmore = enable;
    }

    /** finishLoadmore */
    public void h() {
        z(true);
    }

    /** setLoadmoreFinished */
    public void r(boolean finished) {
        y(finished);
    }

    @Override
    public void A(boolean success) {
        if (state != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        int delay = 0;
        if (header != null) {
            delay = header.onFinish(this, success);
        }
        if (multiPurposeListener != null && header != null) {
            multiPurposeListener.a(header, success);
        }
        postDelayed(resetState, delay);
    }

    @Override
    public void A() {
        z(true);
        loadmoreFinished = true;
    }

    @Override
    public void z(boolean success) {
        if (state != RefreshState.Loading) {
            return;
        }
        setState(RefreshState.LoadFinish);
        int delay = 0;
        if (footer != null) {
            delay = footer.onFinish(this, success);
        }
        if (multiPurposeListener != null && footer != null) {
            multiPurposeListener.a(footer, success);
        }
        postDelayed(resetState, delay);
    }

    @Override
    public void B() {
        loadmoreFinished = false;
    }

    @Override
    public void y(boolean finished) {
        loadmoreFinished = finished;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                return isIdle() && (canPullDown(dy) || canPullUp(dy));
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return isIdle();
            case MotionEvent.ACTION_MOVE:
                onPull(dy);
                return true;
            case MotionEvent.ACTION_UP:
                onRelease();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isPulling()) {
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onPull(float dy) {
        if (!isIdle() && !isPulling()) {
            return;
        }
        float percent = Math.abs(dy) / triggerDistance;
        if (dy > 0 && enableRefresh) {
            setState(percent >= 1 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (multiPurposeListener != null && header != null) {
                // The offset is the raw finger distance without the library's drag damping, and
                // the fixed trigger distance is passed as both the header height and the extend
                // height.
                multiPurposeListener.a(header, percent, (int) dy, triggerDistance, triggerDistance);
            }
        } else if (dy < 0 && enableLoadmore && !loadmoreFinished) {
            setState(percent >= 1 ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            if (multiPurposeListener != null && footer != null) {
                multiPurposeListener.a(footer, percent, (int) -dy, triggerDistance, triggerDistance);
            }
        } else if (isPulling()) {
            setState(RefreshState.None);
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            if (multiPurposeListener != null && header != null) {
                // Only this release callback is sent. The stub never calls the b overloads of c
                // for rebound or animation start, which the library does call.
                multiPurposeListener.a(header, triggerDistance, triggerDistance);
            }
            if (refreshListener != null) {
                refreshListener.b(this);
            }
        } else if (state == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
            if (multiPurposeListener != null && footer != null) {
                multiPurposeListener.a(footer, triggerDistance, triggerDistance);
            }
            if (loadmoreListener != null) {
                loadmoreListener.a(this);
            }
        } else if (isPulling()) {
            setState(RefreshState.None);
        }
    }

    private boolean isIdle() {
        return state == RefreshState.None || state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish;
    }

    private boolean isPulling() {
        return state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh
                || state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad;
    }

    private boolean canPullDown(float dy) {
        View target = scrollTarget();
        return dy > touchSlop && enableRefresh && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp(float dy) {
        View target = scrollTarget();
        return dy < -touchSlop && enableLoadmore && !loadmoreFinished
                && (target == null || !target.canScrollVertically(1));
    }

    /** 内容里真正滚动的视图（没有时就是内容本身） */
    private View scrollTarget() {
        View target = findScrolling(content);
        return target != null ? target : content;
    }

    private View findScrolling(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                View target = findScrolling(group.getChildAt(index));
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        removeCallbacks(resetState);
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.a(this, oldState, newState);
        }
    }
}
