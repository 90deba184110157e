/*
 * Connects the gift adapter's item holder to the views of its row layout. The constructor looks up
 * eleven views by id inside the row root, casts each one to the declared widget type and assigns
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

public class MyGIftRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends MyGIftRecyclerViewAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyGIftRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception if the id is missing from the layout or the view is not of
    // the given class. The quoted text names the field in that error.
    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    // The go_use field is filled from the view with id down, not from an id of the same name.
    target.go_use = Utils.findRequiredViewAsType(source, R.id.down, "field 'go_use'", TextView.class);
    target.buy_detail = Utils.findRequiredViewAsType(source, R.id.buy_detail, "field 'buy_detail'", TextView.class);
    target.attention_time = Utils.findRequiredViewAsType(source, R.id.attention_time, "field 'attention_time'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.spe = Utils.findRequiredViewAsType(source, R.id.spe, "field 'spe'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.get_time = Utils.findRequiredViewAsType(source, R.id.get_time, "field 'get_time'", TextView.class);
    target.used_flag = Utils.findRequiredViewAsType(source, R.id.used_flag, "field 'used_flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.rl_commodity = null;
    target.image_view = null;
    target.commodity_name = null;
    target.go_use = null;
    target.buy_detail = null;
    target.attention_time = null;
    target.num = null;
    target.spe = null;
    target.price = null;
    target.get_time = null;
    target.used_flag = null;

    this.target = null;
  }
}
