/*
 * Butter Knife view binding for ExamineStatusActivity. It fills the activity's back and title
 * fields from views under source, failing if either is missing or has the wrong type. unbind nulls
 * both fields and the target, so a second unbind throws IllegalStateException.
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

public class ExamineStatusActivity_ViewBinding<T extends ExamineStatusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExamineStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null here, and the check stops the fields from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;

    this.target = null;
  }
}
