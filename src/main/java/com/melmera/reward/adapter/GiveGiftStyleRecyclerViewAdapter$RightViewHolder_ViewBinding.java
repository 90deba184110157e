/*
 * Binds the three views of a gift-style row (the clickable root, the label and the icon) to the
 * fields of GiveGiftStyleRecyclerViewAdapter.RightViewHolder, and clears them on unbind. Each id
 * must exist in the inflated item layout with the expected type, or the constructor throws.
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

public class GiveGiftStyleRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends GiveGiftStyleRecyclerViewAdapter.RightViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GiveGiftStyleRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.style_text = Utils.findRequiredViewAsType(source, R.id.style_text, "field 'style_text'", TextView.class);
    target.style_icon = Utils.findRequiredViewAsType(source, R.id.style_icon, "field 'style_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_root = null;
    target.style_text = null;
    target.style_icon = null;

    this.target = null;
  }
}
