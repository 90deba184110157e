/*
 * Binds the row container, the name text and the already-followed label of a search suggestion row
 * into the holder's fields, and clears them on unbind. Each lookup throws if the id is absent or
 * the view has another type. After unbind the target is null, so a second unbind call throws
 * IllegalStateException.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class AlreadyAttentionSearchRecyclerViewAdapter$ImageViewHolder_ViewBinding<T extends AlreadyAttentionSearchRecyclerViewAdapter.ImageViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AlreadyAttentionSearchRecyclerViewAdapter$ImageViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.already_attention = Utils.findRequiredViewAsType(source, R.id.already_attention, "field 'already_attention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl = null;
    target.name = null;
    target.already_attention = null;

    this.target = null;
  }
}
