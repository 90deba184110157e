/*
 * Fills HomeFragment's view fields from its inflated layout and later clears them, following
 * ButterKnife's Unbinder contract. The constructor looks up twelve ids under the source view and
 * stores each, cast to its class, on the target. unbind nulls the same twelve fields and then
 * drops the target, so it may run only once.
 */
package com.melmera.reward.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    /**
     * The fragment being filled. It stays set from construction until unbind, and null afterwards
     * marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Must run on the UI thread. Each lookup searches only under source. ButterKnife's Utils
     * throws IllegalStateException, naming the field from the quoted text, when an id is absent or
     * its view is not of the given class, so a layout change fails here at bind time.
     */
    @UiThread
    public HomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.ll_attenton_more_card = Utils.findRequiredViewAsType(source, R.id.ll_attenton_more_card, "field 'll_attenton_more_card'", LinearLayout.class);
        target.member_account_num = Utils.findRequiredViewAsType(source, R.id.member_account_num, "field 'member_account_num'", TextView.class);
        target.beat_percent = Utils.findRequiredViewAsType(source, R.id.beat_percent, "field 'beat_percent'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", ImageView.class);
        target.msg_num = Utils.findRequiredViewAsType(source, R.id.msg_num, "field 'msg_num'", ImageView.class);
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
        target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
        target.btn_msg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btn_msg'", RelativeLayout.class);
        target.ll_tv_attention_member_account = Utils.findRequiredViewAsType(source, R.id.ll_tv_attention_member_account, "field 'll_tv_attention_member_account'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call super. The null check makes a repeated call fail
     * loudly rather than silently doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerview = null;
        target.ll_attenton_more_card = null;
        target.member_account_num = null;
        target.beat_percent = null;
        target.refreshLayout = null;
        target.msg = null;
        target.msg_num = null;
        target.rl_root = null;
        target.header = null;
        target.status_bar = null;
        target.btn_msg = null;
        target.ll_tv_attention_member_account = null;

        // Cleared last, after the fields, so that the check above rejects any later call.
        this.target = null;
    }
}
