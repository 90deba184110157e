/*
 * Fills the six view fields of WithdrawActivity by id when constructed, and clears them in unbind.
 * Utils.findRequiredViewAsType throws when a view is missing or is of a different class, so the
 * layout must hold each id with the matching widget type. unbind works only once; a second call
 * throws IllegalStateException because target is already null.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WithdrawActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The description string names the field in the exception message when the lookup fails.
        target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
        target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
        target.alipay_account = Utils.findRequiredViewAsType(source, R.id.alipay_account, "field 'alipay_account'", TextView.class);
        target.available = Utils.findRequiredViewAsType(source, R.id.available, "field 'available'", TextView.class);
        target.et_coin = Utils.findRequiredViewAsType(source, R.id.et_coin, "field 'et_coin'", EditText.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activity_back = null;
        target.activity_title = null;
        target.alipay_account = null;
        target.available = null;
        target.et_coin = null;
        target.tv_submit = null;

        this.target = null;
    }
}
