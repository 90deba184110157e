/*
 * Binds the six views of the coupon picker, namely back row, title, list, no-coupon row, its flag
 * icon and its label, into the activity's fields by id. Each lookup fails at once if the id is
 * missing or the view has another class. unbind() nulls every bound field and then the target, and
 * refuses a second call.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class GoodsDiscountCouponActivity_ViewBinding<T extends GoodsDiscountCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsDiscountCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each assignment writes straight into the activity's package-visible field, so those fields
    // cannot be private.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ll_no_use = Utils.findRequiredViewAsType(source, R.id.ll_no_use, "field 'll_no_use'", LinearLayout.class);
    target.no_use_flag = Utils.findRequiredViewAsType(source, R.id.no_use_flag, "field 'no_use_flag'", ImageView.class);
    target.no_usable_coupon = Utils.findRequiredViewAsType(source, R.id.no_usable_coupon, "field 'no_usable_coupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared; calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.recyclerview = null;
    target.ll_no_use = null;
    target.no_use_flag = null;
    target.no_usable_coupon = null;

    // Clearing the target last releases the activity reference once every field is nulled.
    this.target = null;
  }
}
