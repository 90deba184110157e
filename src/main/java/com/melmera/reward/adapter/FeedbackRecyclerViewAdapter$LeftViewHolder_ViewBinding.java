/*
 * Binds the three views of a left-side feedback message, its time text, round avatar image and
 * content text, to the left holder's fields by id, and unbind nulls them and the stored holder. A
 * missing or wrongly typed view makes the lookup throw during construction. A second unbind throws
 * because the holder is already cleared.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FeedbackRecyclerViewAdapter$LeftViewHolder_ViewBinding<T extends FeedbackRecyclerViewAdapter.LeftViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackRecyclerViewAdapter$LeftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.left_time = Utils.findRequiredViewAsType(source, R.id.left_time, "field 'left_time'", TextView.class);
    target.left_account = Utils.findRequiredViewAsType(source, R.id.left_account, "field 'left_account'", CircleImageView.class);
    target.left_content = Utils.findRequiredViewAsType(source, R.id.left_content, "field 'left_content'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.left_time = null;
    target.left_account = null;
    target.left_content = null;

    this.target = null;
  }
}
