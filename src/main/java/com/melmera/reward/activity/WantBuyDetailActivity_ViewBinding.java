/*
 * Fills and clears the view fields of WantBuyDetailActivity. The constructor assigns each field
 * from the source view by its id, and unbind sets the same fields back to null. The target is held
 * only until unbind, which empties it, so a second unbind fails.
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

/**
 * T may be the activity or a subclass, so one binding class serves both through the inherited
 * fields.
 */
public class WantBuyDetailActivity_ViewBinding<T extends WantBuyDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  @UiThread
  public WantBuyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each call gets the source view, the view id, a text naming the field and the field's
    // expected class. The activity fields are package-private, so this class in the same package
    // can write them directly.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.deal_detail = Utils.findRequiredViewAsType(source, R.id.deal_detail, "field 'deal_detail'", TextView.class);
    target.rabbit_price = Utils.findRequiredViewAsType(source, R.id.rabbit_price, "field 'rabbit_price'", TextView.class);
    target.market_value = Utils.findRequiredViewAsType(source, R.id.market_value, "field 'market_value'", TextView.class);
    target.buy_now = Utils.findRequiredViewAsType(source, R.id.buy_now, "field 'buy_now'", TextView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.ll_select_specification = Utils.findRequiredViewAsType(source, R.id.ll_select_specification, "field 'll_select_specification'", LinearLayout.class);
    target.deduction_price = Utils.findRequiredViewAsType(source, R.id.deduction_price, "field 'deduction_price'", TextView.class);
    target.ll_cut = Utils.findRequiredViewAsType(source, R.id.ll_cut, "field 'll_cut'", LinearLayout.class);
    target.use_desc = Utils.findRequiredViewAsType(source, R.id.use_desc, "field 'use_desc'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.share = null;
    target.image_view = null;
    target.commodity_name = null;
    target.deal_detail = null;
    target.rabbit_price = null;
    target.market_value = null;
    target.buy_now = null;
    target.ll_root = null;
    target.ll_select_specification = null;
    target.deduction_price = null;
    target.ll_cut = null;
    target.use_desc = null;
    target.num = null;

    this.target = null;
  }
}
