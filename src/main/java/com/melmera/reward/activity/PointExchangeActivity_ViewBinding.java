/*
 * Fills the exchange screen's title, back and recycler view fields with views found by id under
 * the given root, and clears them again on unbind. The constructor either fills every field or
 * throws. unbind nulls the fields and then the stored target, so it can run only once.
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

public class PointExchangeActivity_ViewBinding<T extends PointExchangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PointExchangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws when the id is missing or the view has another class, so a layout mismatch
    // fails here at bind time, not later as a null.
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target was cleared at the end of the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_title = null;
    target.activity_back = null;
    target.recyclerview = null;

    this.target = null;
  }
}
