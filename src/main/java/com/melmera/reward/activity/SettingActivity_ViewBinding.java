/*
 * Binds the setting screen's views: the constructor looks up each view by its id in the source
 * view and stores it, cast to the expected class, in the matching field of the target activity.
 * unbind sets all those fields back to null and drops the target reference. Butter Knife's
 * findRequiredViewAsType throws if an id is missing or the view has the wrong class, and the
 * quoted field text is what its error message uses.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * The activity whose fields were filled; it is set to null once unbind runs, and that null marks
   * the bindings as cleared.
   */
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.rl_about_us = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", TextView.class);
    target.point_remind_switch = Utils.findRequiredViewAsType(source, R.id.point_remind_switch, "field 'point_remind_switch'", ImageView.class);
    target.clear_cache = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'clear_cache'", RelativeLayout.class);
    target.cache_size = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cache_size'", TextView.class);
    target.rl_account_security = Utils.findRequiredViewAsType(source, R.id.rl_account_security, "field 'rl_account_security'", RelativeLayout.class);
    target.rl_give_good_comment = Utils.findRequiredViewAsType(source, R.id.rl_give_good_comment, "field 'rl_give_good_comment'", RelativeLayout.class);
    target.rl_feedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
    target.ll_update = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    target.current_version = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'current_version'", TextView.class);
    target.red_dot = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'red_dot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of doing nothing, because the first call left target
    // as null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.rl_about_us = null;
    target.exit = null;
    target.point_remind_switch = null;
    target.clear_cache = null;
    target.cache_size = null;
    target.rl_account_security = null;
    target.rl_give_good_comment = null;
    target.rl_feedback = null;
    target.ll_update = null;
    target.current_version = null;
    target.red_dot = null;

    // Dropping the reference lets the activity be collected and makes the check above fire on any
    // later call.
    this.target = null;
  }
}
