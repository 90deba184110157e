/*
 * Assigns the message screen's back, title and recycler view fields from views found by id under
 * the root, and nulls them on unbind. A missing or mistyped view throws in the constructor. unbind
 * runs once, since it clears the stored target and a second call throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class PreferentialRemindActivity_ViewBinding<T extends PreferentialRemindActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PreferentialRemindActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind, the activity's view fields are null, so any later callback that touches them
    // would fail.
    target.activity_back = null;
    target.activity_title = null;
    target.recyclerview = null;

    this.target = null;
  }
}
