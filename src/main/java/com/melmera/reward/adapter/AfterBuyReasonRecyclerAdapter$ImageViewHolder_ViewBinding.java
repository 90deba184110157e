/*
 * Binds the three views of an after-sale reason row into the holder's fields and clears them again
 * on unbind. The constructor looks up each view by id in the row view and casts it to the field's
 * type. unbind nulls those fields and drops the holder reference, so a second unbind call throws.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class AfterBuyReasonRecyclerAdapter$ImageViewHolder_ViewBinding<T extends AfterBuyReasonRecyclerAdapter.ImageViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AfterBuyReasonRecyclerAdapter$ImageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is missing or a view has another type, this lookup throws, so the row layout must
    // contain all three ids.
    target.ll_reason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'll_reason'", LinearLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_reason = null;
    target.iv = null;
    target.tv_reason = null;

    this.target = null;
  }
}
