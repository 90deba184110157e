/*
 * Binds the ten annotated view fields of ChangeRecordDetailActivity by id in the constructor and
 * sets them to null in unbind. After one unbind, the binder refuses another.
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

public class ChangeRecordDetailActivity_ViewBinding<T extends ChangeRecordDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChangeRecordDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from source or the view is not the declared type.
        // A layout lacking any of these ten ids therefore fails here, during binding, rather than
        // at first use.
        target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
        target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
        target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.order_num = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'order_num'", TextView.class);
        target.order_time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
        target.card_number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
        target.card_secret = Utils.findRequiredViewAsType(source, R.id.card_secret, "field 'card_secret'", TextView.class);
        target.user_rule = Utils.findRequiredViewAsType(source, R.id.user_rule, "field 'user_rule'", TextView.class);
        target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target becomes null after the first unbind, so this check makes a second call throw
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field drops the activity's references to the views of its layout.
        target.activity_back = null;
        target.activity_title = null;
        target.commodity_name = null;
        target.price = null;
        target.order_num = null;
        target.order_time = null;
        target.card_number = null;
        target.card_secret = null;
        target.user_rule = null;
        target.copy = null;

        // Drops the reference to the activity and marks this binder as used up.
        this.target = null;
    }
}
