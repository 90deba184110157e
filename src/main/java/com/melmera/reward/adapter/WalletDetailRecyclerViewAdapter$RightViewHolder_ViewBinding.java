/*
 * Fills the four view fields of a wallet detail row holder from its inflated row, and empties them
 * again on unbind; ButterKnife.bind in the holder's constructor is what creates this object.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class WalletDetailRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends WalletDetailRecyclerViewAdapter.RightViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WalletDetailRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or it is not of the requested type,
    // naming the quoted field in the message, so a layout change breaks as soon as a holder is
    // built.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.time = null;
    target.point = null;
    target.ll_root = null;

    this.target = null;
  }
}
