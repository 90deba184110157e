/*
 * Wires the views of a SelectPayActivity layout into that activity's fields, then clears them
 * again. The constructor looks up each id under source and stores the typed view straight into the
 * matching field of target. It also keeps target, so that unbind can reach it. unbind sets the
 * same ten fields to null and then drops target, so each instance binds once and unbinds once.
 */
package com.melmera.reward.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class SelectPayActivity_ViewBinding<T extends SelectPayActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the main thread. If an id is missing, or its view has another type, binding stops
   * with an exception that names the field in the quoted description.
   */
  @UiThread
  public SelectPayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", TextView.class);
    target.deduction = Utils.findRequiredViewAsType(source, R.id.deduction, "field 'deduction'", TextView.class);
    target.count_down = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'count_down'", TextView.class);
    target.rl_wxpay = Utils.findRequiredViewAsType(source, R.id.rl_wxpay, "field 'rl_wxpay'", RelativeLayout.class);
    target.rl_alipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rl_alipay'", RelativeLayout.class);
    target.wx_select = Utils.findRequiredViewAsType(source, R.id.wx_select, "field 'wx_select'", ImageView.class);
    target.ali_select = Utils.findRequiredViewAsType(source, R.id.ali_select, "field 'ali_select'", ImageView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
  }

  /**
   * Subclasses that override this must call super. A second call finds target already null and
   * throws, so callers must unbind exactly once.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.pay_money = null;
    target.deduction = null;
    target.count_down = null;
    target.rl_wxpay = null;
    target.rl_alipay = null;
    target.wx_select = null;
    target.ali_select = null;
    target.pay = null;

    this.target = null;
  }
}
