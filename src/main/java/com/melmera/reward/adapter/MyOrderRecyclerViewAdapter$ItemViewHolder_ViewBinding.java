/*
 * Connects the order adapter's item holder to the views of its row layout. The constructor looks
 * up ten views by id inside the row root, casts each one to the declared widget type and assigns
 * it to the matching holder field. unbind sets all of those fields and the stored holder to null,
 * so it can run only once per binding.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class MyOrderRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends MyOrderRecyclerViewAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrderRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception if the id is missing from the layout or the view is not of
    // the given class. The quoted text names the field in that error.
    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.oder_number = Utils.findRequiredViewAsType(source, R.id.oder_number, "field 'oder_number'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.pay_amount = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'pay_amount'", TextView.class);
    target.left_btn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'left_btn'", TextView.class);
    target.right_btn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'right_btn'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.need_pay = Utils.findRequiredViewAsType(source, R.id.need_pay, "field 'need_pay'", TextView.class);
    target.contact_us = Utils.findRequiredViewAsType(source, R.id.contact_us, "field 'contact_us'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.rl_commodity = null;
    target.oder_number = null;
    target.status = null;
    target.commodity_name = null;
    target.pay_amount = null;
    target.left_btn = null;
    target.right_btn = null;
    target.image_view = null;
    target.need_pay = null;
    target.contact_us = null;

    // Clearing target last means any later unbind call fails the null check above instead of
    // touching the holder again.
    this.target = null;
  }
}
