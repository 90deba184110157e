/*
 * Looks up nine views by id in the source view and stores them in the target activity's fields,
 * eight of them text views showing order and payment details. The constructor does all binding at
 * once. unbind() clears every field and the stored target, so it must follow the constructor and
 * can run only once.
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

public class GoldRecycleDetailActivity_ViewBinding<T extends GoldRecycleDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoldRecycleDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the requested class;
    // the quoted field name is used in that error message.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.order_number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", TextView.class);
    target.apply_time = Utils.findRequiredViewAsType(source, R.id.apply_time, "field 'apply_time'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.pay_number = Utils.findRequiredViewAsType(source, R.id.pay_number, "field 'pay_number'", TextView.class);
    target.pay_time = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'pay_time'", TextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", TextView.class);
    target.reduce_amount = Utils.findRequiredViewAsType(source, R.id.reduce_amount, "field 'reduce_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.order_number = null;
    target.apply_time = null;
    target.account = null;
    target.pay_number = null;
    target.pay_time = null;
    target.pay_money = null;
    target.reduce_amount = null;

    // Dropping the target both releases the activity and arms the check above for any later call.
    this.target = null;
  }
}
