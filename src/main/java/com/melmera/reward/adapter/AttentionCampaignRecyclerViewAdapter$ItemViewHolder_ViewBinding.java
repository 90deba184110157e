/*
 * Binds the eleven views of a followed-campaign row into the holder's fields and nulls them again
 * on unbind. The constructor looks up each view by id in the row view and casts it to the field's
 * declared type, throwing if an id is missing or the type differs. unbind reads the target once,
 * refuses a second call with IllegalStateException, and then releases the holder reference.
 */
package com.melmera.reward.adapter;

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

public class AttentionCampaignRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends AttentionCampaignRecyclerViewAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AttentionCampaignRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", TextView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
    target.exchange_number = Utils.findRequiredViewAsType(source, R.id.exchange_number, "field 'exchange_number'", TextView.class);
    target.click_num = Utils.findRequiredViewAsType(source, R.id.click_num, "field 'click_num'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.fl_company_name = Utils.findRequiredViewAsType(source, R.id.fl_company_name, "field 'fl_company_name'", FrameLayout.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
    target.attention_time = Utils.findRequiredViewAsType(source, R.id.attention_time, "field 'attention_time'", TextView.class);
    target.already_over = Utils.findRequiredViewAsType(source, R.id.already_over, "field 'already_over'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor gets a matching null here, so the holder keeps no view
    // after unbinding.
    target.rl_commodity = null;
    target.company_name = null;
    target.commodity_name = null;
    target.point = null;
    target.exchange_number = null;
    target.click_num = null;
    target.tag = null;
    target.fl_company_name = null;
    target.star = null;
    target.attention_time = null;
    target.already_over = null;

    // Clearing the reference is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
