/*
 * Binds WantBuyFragment's fourteen views from its inflated layout into the fragment's fields, and
 * later clears them, following ButterKnife's Unbinder contract. These views include three
 * RecyclerViews, a ViewPager, refresh header and footer, and the custom StickHeaderScrollView. The
 * constructor performs one lookup per field under the source view, and unbind nulls every one of
 * those fields before dropping the target. unbind may run only once, since a second call throws.
 */
package com.melmera.reward.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.view.StickHeaderScrollView;

public class WantBuyFragment_ViewBinding<T extends WantBuyFragment> implements Unbinder {
    /**
     * Set from construction until unbind. Null afterwards signals that the bindings are already
     * cleared.
     */
    protected T target;

    /**
     * Must run on the UI thread. Each lookup searches only under source and throws
     * IllegalStateException, naming the field from the quoted text, if the id is missing or the
     * view is of another class.
     */
    @UiThread
    public WantBuyFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.classify_recyclerview = Utils.findRequiredViewAsType(source, R.id.classify_recyclerview, "field 'classify_recyclerview'", RecyclerView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
        target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.top_recyclerview = Utils.findRequiredViewAsType(source, R.id.top_recyclerview, "field 'top_recyclerview'", RecyclerView.class);
        // The view at id scrollView must be the app's own StickHeaderScrollView class, or a
        // subclass of it, not a plain ScrollView.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StickHeaderScrollView.class);
        target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
        target.top_rl_classify = Utils.findRequiredViewAsType(source, R.id.top_rl_classify, "field 'top_rl_classify'", RelativeLayout.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.ad_iv = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'ad_iv'", ImageView.class);
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    }

    /**
     * Subclasses that override this must call super. The null check turns a repeated call into an
     * exception rather than a silent no-op.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.classify_recyclerview = null;
        target.recyclerview = null;
        target.refreshLayout = null;
        target.header = null;
        target.footer = null;
        target.status_bar = null;
        target.viewpager = null;
        target.top_recyclerview = null;
        target.scrollView = null;
        target.framelayout = null;
        target.top_rl_classify = null;
        target.ll_search = null;
        target.ad_iv = null;
        target.rl_root = null;

        // Cleared after all fields are nulled, so that any later call fails the check above.
        this.target = null;
    }
}
