/*
 * Connects the @BindView fields of a FragmentActivity to views in a layout and later clears them.
 * The constructor assigns each field the result of Utils.findRequiredViewAsType for its view id, passing a description
 * string that names the field. unbind sets every field back to null and drops the target. A second
 * call to unbind throws IllegalStateException. The fields have default access, and this class
 * lives in the same package, which lets it assign them directly.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class FragmentActivity_ViewBinding<T extends FragmentActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind. unbind uses null here to detect that
   * the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public FragmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The ids match the @BindView annotations on the activity's fields, and each description
    // string names the field it fills. The class argument is the field's declared type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.tv_commodity = Utils.findRequiredViewAsType(source, R.id.tv_commodity, "field 'tv_commodity'", TextView.class);
    target.iv_commodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'iv_commodity'", ImageView.class);
    target.rl_benefit = Utils.findRequiredViewAsType(source, R.id.rl_benefit, "field 'rl_benefit'", RelativeLayout.class);
    target.iv_benefit = Utils.findRequiredViewAsType(source, R.id.iv_benefit, "field 'iv_benefit'", ImageView.class);
    target.tv_benefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'tv_benefit'", TextView.class);
    target.rl_personal_center = Utils.findRequiredViewAsType(source, R.id.rl_personal_center, "field 'rl_personal_center'", RelativeLayout.class);
    target.iv_personal_center = Utils.findRequiredViewAsType(source, R.id.iv_personal_center, "field 'iv_personal_center'", ImageView.class);
    target.tv_personal_center = Utils.findRequiredViewAsType(source, R.id.tv_personal_center, "field 'tv_personal_center'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
    target.benefit_select = Utils.findRequiredViewAsType(source, R.id.benefit_select, "field 'benefit_select'", ImageView.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.rl_tutorial = Utils.findRequiredViewAsType(source, R.id.rl_tutorial, "field 'rl_tutorial'", RelativeLayout.class);
    target.know_button = Utils.findRequiredViewAsType(source, R.id.know_button, "field 'know_button'", ImageView.class);
    target.rl_tutorial1 = Utils.findRequiredViewAsType(source, R.id.rl_tutorial1, "field 'rl_tutorial1'", RelativeLayout.class);
    target.know_button1 = Utils.findRequiredViewAsType(source, R.id.know_button1, "field 'know_button1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views. Using any of these fields
    // after unbind finds null.
    target.container = null;
    target.rl_home = null;
    target.iv_home = null;
    target.tv_home = null;
    target.rl_commodity = null;
    target.tv_commodity = null;
    target.iv_commodity = null;
    target.rl_benefit = null;
    target.iv_benefit = null;
    target.tv_benefit = null;
    target.rl_personal_center = null;
    target.iv_personal_center = null;
    target.tv_personal_center = null;
    target.select = null;
    target.benefit_select = null;
    target.rl_root = null;
    target.rl_tutorial = null;
    target.know_button = null;
    target.rl_tutorial1 = null;
    target.know_button1 = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
