/*
 * Binds ChangeAlipayAccountActivity's four view fields, for back, title, account text and the
 * change control, from the source view, and nulls them on unbind.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class ChangeAlipayAccountActivity_ViewBinding<T extends ChangeAlipayAccountActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws IllegalStateException when the id is missing or the view is not of the
     * requested class, so the layout must provide all four.
     */
    @UiThread
    public ChangeAlipayAccountActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
        target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
        target.alipay_account = Utils.findRequiredViewAsType(source, R.id.alipay_account, "field 'alipay_account'", TextView.class);
        target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activity_back = null;
        target.activity_title = null;
        target.alipay_account = null;
        target.tv_change = null;

        this.target = null;
    }
}
