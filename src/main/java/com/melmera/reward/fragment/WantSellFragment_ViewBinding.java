/*
 * Binds WantSellFragment's view fields to views found by id under the source view, and clears them
 * again on unbind. The constructor must run after the layout holding every listed id is inflated,
 * because each lookup is required. unbind may be called only once per binding and leaves the
 * target holding no view references.
 */
package com.melmera.reward.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.melmera.reward.view.MarqueeView;

/**
 * The type parameter lets a subclass of WantSellFragment be bound through the same fields.
 */
public class WantSellFragment_ViewBinding<T extends WantSellFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WantSellFragment_ViewBinding(T target, View source) {
        // The target is kept so unbind knows which object to clear; it is set back to null once
        // unbinding is done.
        this.target = target;

        // Utils.findRequiredViewAsType looks up the id under source and casts it to the given
        // class. The quoted text names the field in the exception raised when the view is missing
        // or of another type, so binding stops at the first such failure.
        target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
        target.ll_question_mark = Utils.findRequiredViewAsType(source, R.id.ll_question_mark, "field 'll_question_mark'", LinearLayout.class);
        target.unused_banlance = Utils.findRequiredViewAsType(source, R.id.unused_banlance, "field 'unused_banlance'", TextView.class);
        target.point_to_realisation = Utils.findRequiredViewAsType(source, R.id.point_to_realisation, "field 'point_to_realisation'", ImageView.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", ImageView.class);
        // MarqueeView, SmartRefreshLayout and ClassicsHeader are typed fields, so the layout must
        // declare those classes, or subclasses of them, at these ids.
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
        target.wallet_balance = Utils.findRequiredViewAsType(source, R.id.wallet_balance, "field 'wallet_balance'", TextView.class);
        target.login_ckeck_balance = Utils.findRequiredViewAsType(source, R.id.login_ckeck_balance, "field 'login_ckeck_balance'", LinearLayout.class);
        target.ll_balance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'll_balance'", LinearLayout.class);
        target.withdraw = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'withdraw'", TextView.class);
        target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", TextView.class);
        target.sell_used = Utils.findRequiredViewAsType(source, R.id.sell_used, "field 'sell_used'", ImageView.class);
        target.invite_good_friens = Utils.findRequiredViewAsType(source, R.id.invite_good_friens, "field 'invite_good_friens'", ImageView.class);
        target.ll_business_cooperation = Utils.findRequiredViewAsType(source, R.id.ll_business_cooperation, "field 'll_business_cooperation'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
        target.msg_num = Utils.findRequiredViewAsType(source, R.id.msg_num, "field 'msg_num'", ImageView.class);
        // btn_msg and msg_num are separate ids, so both must exist even when they sit in the same
        // layout.
        target.btn_msg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btn_msg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the fragment's references to the views, so a destroyed view
        // hierarchy can be garbage collected. After this the fragment must not use these fields.
        target.status_bar = null;
        target.ll_question_mark = null;
        target.unused_banlance = null;
        target.point_to_realisation = null;
        target.msg = null;
        target.marqueeView = null;
        target.wallet_balance = null;
        target.login_ckeck_balance = null;
        target.ll_balance = null;
        target.withdraw = null;
        target.wallet = null;
        target.sell_used = null;
        target.invite_good_friens = null;
        target.ll_business_cooperation = null;
        target.refreshLayout = null;
        target.ll_root = null;
        target.header = null;
        target.msg_num = null;
        target.btn_msg = null;

        // Clearing target is what makes a repeated call hit the check above.
        this.target = null;
    }
}
