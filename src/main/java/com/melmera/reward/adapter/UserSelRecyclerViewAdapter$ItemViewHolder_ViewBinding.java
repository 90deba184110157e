package com.melmera.reward.adapter;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class UserSelRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends UserSelRecyclerViewAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @aq
  public UserSelRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_commodity = Utils.b(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.image_view = Utils.b(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.commodity_name = Utils.b(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.down = Utils.b(source, R.id.down, "field 'down'", TextView.class);
    target.attention_time = Utils.b(source, R.id.attention_time, "field 'attention_time'", TextView.class);
    target.num = Utils.b(source, R.id.num, "field 'num'", TextView.class);
    target.spe = Utils.b(source, R.id.spe, "field 'spe'", TextView.class);
    target.price = Utils.b(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @i
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_commodity = null;
    target.image_view = null;
    target.commodity_name = null;
    target.down = null;
    target.attention_time = null;
    target.num = null;
    target.spe = null;
    target.price = null;

    this.target = null;
  }
}
