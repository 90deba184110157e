/*
 * Copies twelve views of an AccountSecurityActivity into that activity's fields when constructed,
 * and sets them back to null on unbind, which can run only once per instance.
 */
package com.melmera.reward.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class AccountSecurityActivity_ViewBinding<T extends AccountSecurityActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public AccountSecurityActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each call looks up the id under source and casts it to the given type; a missing or
    // mismatched view makes the constructor fail, naming the field in the message. A layout used
    // with this activity therefore needs all twelve ids.
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.bind_wx = Utils.findRequiredViewAsType(source, R.id.bind_wx, "field 'bind_wx'", TextView.class);
    target.bind_QQ = Utils.findRequiredViewAsType(source, R.id.bind_QQ, "field 'bind_QQ'", TextView.class);
    target.bind_sina = Utils.findRequiredViewAsType(source, R.id.bind_sina, "field 'bind_sina'", TextView.class);
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", TextView.class);
    target.phone_number_modify = Utils.findRequiredViewAsType(source, R.id.phone_number_modify, "field 'phone_number_modify'", TextView.class);
    target.rl_change_password = Utils.findRequiredViewAsType(source, R.id.rl_change_password, "field 'rl_change_password'", RelativeLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.wx_name = Utils.findRequiredViewAsType(source, R.id.wx_name, "field 'wx_name'", TextView.class);
    target.qq_name = Utils.findRequiredViewAsType(source, R.id.qq_name, "field 'qq_name'", TextView.class);
    target.sina_name = Utils.findRequiredViewAsType(source, R.id.sina_name, "field 'sina_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views, so after unbind the
    // activity no longer reaches them through these fields.
    target.activity_title = null;
    target.activity_back = null;
    target.bind_wx = null;
    target.bind_QQ = null;
    target.bind_sina = null;
    target.phone_number = null;
    target.phone_number_modify = null;
    target.rl_change_password = null;
    target.line = null;
    target.wx_name = null;
    target.qq_name = null;
    target.sina_name = null;

    this.target = null;
  }
}
