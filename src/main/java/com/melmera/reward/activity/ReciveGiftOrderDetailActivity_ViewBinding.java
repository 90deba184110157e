/*
 * Binds the twenty-one views of the received gift order detail screen into the activity's fields
 * and clears them again. The constructor finds each id in source and casts it, then stores it on
 * target. unbind nulls every one of those fields and then drops target, so it must follow the
 * constructor and may run only once.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class ReciveGiftOrderDetailActivity_ViewBinding<T extends ReciveGiftOrderDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards means the bindings are cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup throws if its id is missing from source or the view has
   * a different class, so the layout has to contain all twenty-one ids. The quoted field name only
   * appears in that error message.
   */
  @UiThread
  public ReciveGiftOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.order_num = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'order_num'", TextView.class);
    target.order_time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
    target.card_number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
    target.card_secret = Utils.findRequiredViewAsType(source, R.id.card_secret, "field 'card_secret'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.leave_message = Utils.findRequiredViewAsType(source, R.id.leave_message, "field 'leave_message'", TextView.class);
    target.pay_method = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'pay_method'", TextView.class);
    target.pay_time = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'pay_time'", TextView.class);
    target.order_status = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'order_status'", TextView.class);
    // left_btn and right_btn are bound as TextView, so the layout views with these ids must be
    // TextViews or a subclass of TextView.
    target.left_btn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'left_btn'", TextView.class);
    target.right_btn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'right_btn'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.user_rule = Utils.findRequiredViewAsType(source, R.id.user_rule, "field 'user_rule'", TextView.class);
    // rl_leave_message and ll_friends are container layouts, not text views. A change of their
    // type in the layout needs a matching change here.
    target.rl_leave_message = Utils.findRequiredViewAsType(source, R.id.rl_leave_message, "field 'rl_leave_message'", RelativeLayout.class);
    target.ll_friends = Utils.findRequiredViewAsType(source, R.id.ll_friends, "field 'll_friends'", LinearLayout.class);
    target.pay_num = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'pay_num'", TextView.class);
    // copy is also bound as a TextView, even though it is looked up the same way as the labels
    // above.
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.activity_back = null;
    target.activity_title = null;
    target.commodity_name = null;
    target.price = null;
    target.order_num = null;
    target.order_time = null;
    target.card_number = null;
    target.card_secret = null;
    target.nickname = null;
    target.leave_message = null;
    target.pay_method = null;
    target.pay_time = null;
    target.order_status = null;
    target.left_btn = null;
    target.right_btn = null;
    target.phone = null;
    target.user_rule = null;
    target.rl_leave_message = null;
    target.ll_friends = null;
    target.pay_num = null;
    target.copy = null;

    // Clearing the reference last lets the activity be collected even if this binder is still
    // held.
    this.target = null;
  }
}
