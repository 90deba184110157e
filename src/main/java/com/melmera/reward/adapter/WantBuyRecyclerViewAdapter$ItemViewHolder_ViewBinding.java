/*
 * Fills the eleven view fields of a want-to-buy item holder from its inflated row when the
 * holder's ButterKnife.bind call runs, and unbind sets every one back to null before dropping the
 * holder. The adapter's onBindViewHolder uses these fields directly, so they hold views only
 * between construction and unbind.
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

public class WantBuyRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends WantBuyRecyclerViewAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WantBuyRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // rl_commodity and image_view are looked up as their layout types and the other nine as
    // TextView or a subclass; a missing id or other type throws here, with the quoted field name
    // in the message.
    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.deal_detail = Utils.findRequiredViewAsType(source, R.id.deal_detail, "field 'deal_detail'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.rabbit_price = Utils.findRequiredViewAsType(source, R.id.rabbit_price, "field 'rabbit_price'", TextView.class);
    target.market_value = Utils.findRequiredViewAsType(source, R.id.market_value, "field 'market_value'", TextView.class);
    target.btn_buy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btn_buy'", TextView.class);
    target.deduction_price = Utils.findRequiredViewAsType(source, R.id.deduction_price, "field 'deduction_price'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    target.up = Utils.findRequiredViewAsType(source, R.id.up, "field 'up'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_commodity = null;
    target.image_view = null;
    target.commodity_name = null;
    target.deal_detail = null;
    target.confirm = null;
    target.rabbit_price = null;
    target.market_value = null;
    target.btn_buy = null;
    target.deduction_price = null;
    target.unit = null;
    target.up = null;

    this.target = null;
  }
}
