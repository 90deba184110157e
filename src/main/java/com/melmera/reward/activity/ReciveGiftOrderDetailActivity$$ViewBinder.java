package com.melmera.reward.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melmera.reward.R;

public class ReciveGiftOrderDetailActivity$$ViewBinder<T extends ReciveGiftOrderDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ReciveGiftOrderDetailUnbinder<>(target, finder, source);
  }

  protected static class ReciveGiftOrderDetailUnbinder<T extends ReciveGiftOrderDetailActivity> implements Unbinder {
    protected T target;

    protected ReciveGiftOrderDetailUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.activity_back = finder.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
      target.activity_title = finder.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
      target.commodity_name = finder.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
      target.price = finder.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
      target.order_num = finder.findRequiredViewAsType(source, R.id.order_num, "field 'order_num'", TextView.class);
      target.order_time = finder.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
      target.card_number = finder.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
      target.card_secret = finder.findRequiredViewAsType(source, R.id.card_secret, "field 'card_secret'", TextView.class);
      target.nickname = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
      target.leave_message = finder.findRequiredViewAsType(source, R.id.leave_message, "field 'leave_message'", TextView.class);
      target.pay_method = finder.findRequiredViewAsType(source, R.id.pay_method, "field 'pay_method'", TextView.class);
      target.pay_time = finder.findRequiredViewAsType(source, R.id.pay_time, "field 'pay_time'", TextView.class);
      target.order_status = finder.findRequiredViewAsType(source, R.id.order_status, "field 'order_status'", TextView.class);
      target.left_btn = finder.findRequiredViewAsType(source, R.id.left_btn, "field 'left_btn'", TextView.class);
      target.right_btn = finder.findRequiredViewAsType(source, R.id.right_btn, "field 'right_btn'", TextView.class);
      target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
      target.user_rule = finder.findRequiredViewAsType(source, R.id.user_rule, "field 'user_rule'", TextView.class);
      target.rl_leave_message = finder.findRequiredViewAsType(source, R.id.rl_leave_message, "field 'rl_leave_message'", RelativeLayout.class);
      target.ll_friends = finder.findRequiredViewAsType(source, R.id.ll_friends, "field 'll_friends'", LinearLayout.class);
      target.pay_num = finder.findRequiredViewAsType(source, R.id.pay_num, "field 'pay_num'", TextView.class);
      target.copy = finder.findRequiredViewAsType(source, R.id.copy, "field 'copy'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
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

      this.target = null;
    }
  }
}
