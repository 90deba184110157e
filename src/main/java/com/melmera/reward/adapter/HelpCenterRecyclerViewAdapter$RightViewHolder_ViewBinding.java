/*
 * Assigns five views of a help-center row, each found by id in the source view, to the fields of
 * the RightViewHolder, and sets them back to null on unbind. Each lookup throws if its id is
 * absent or the view has another type.
 */
package com.melmera.reward.adapter;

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

public class HelpCenterRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends HelpCenterRecyclerViewAdapter.RightViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HelpCenterRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.contact_us_detail = Utils.findRequiredViewAsType(source, R.id.contact_us_detail, "field 'contact_us_detail'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ll_contact_us = Utils.findRequiredViewAsType(source, R.id.ll_contact_us, "field 'll_contact_us'", LinearLayout.class);
    target.iv_contact_us = Utils.findRequiredViewAsType(source, R.id.iv_contact_us, "field 'iv_contact_us'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contact_us_detail = null;
    target.content = null;
    target.title = null;
    target.ll_contact_us = null;
    target.iv_contact_us = null;

    // Clearing target last leaves the binding holding no reference to the holder.
    this.target = null;
  }
}
