/*
 * Binds GiftActivity's views. The constructor finds each view by its ID under source, checks its
 * type and stores it in the matching field of target. unbind clears those fields and the target
 * reference, so a second unbind throws IllegalStateException.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class GiftActivity_ViewBinding<T extends GiftActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GiftActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has a
    // different class. The quoted field name appears in that error.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.pay_num = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'pay_num'", TextView.class);
    target.et_leave_message = Utils.findRequiredViewAsType(source, R.id.et_leave_message, "field 'et_leave_message'", EditText.class);
    target.give = Utils.findRequiredViewAsType(source, R.id.give, "field 'give'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeat calls fail loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.image_view = null;
    target.commodity_name = null;
    target.price = null;
    target.pay_num = null;
    target.et_leave_message = null;
    target.give = null;

    // Dropping target also stops this object from keeping the activity reachable.
    this.target = null;
  }
}
