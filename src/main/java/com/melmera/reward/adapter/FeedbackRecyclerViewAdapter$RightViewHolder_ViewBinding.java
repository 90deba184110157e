/*
 * Binds the four views of a right-side feedback message (time, round avatar, content and attached
 * picture) to the right holder's fields by id; unbind sets those fields and the stored holder back
 * to null. Each lookup throws when an id is missing or has another view class, and calling unbind
 * after the holder is cleared throws.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FeedbackRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends FeedbackRecyclerViewAdapter.RightViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.right_time = Utils.findRequiredViewAsType(source, R.id.right_time, "field 'right_time'", TextView.class);
    target.right_account = Utils.findRequiredViewAsType(source, R.id.right_account, "field 'right_account'", CircleImageView.class);
    target.right_content = Utils.findRequiredViewAsType(source, R.id.right_content, "field 'right_content'", TextView.class);
    // right_pic is a plain ImageView; the adapter resizes it from the loaded picture's
    // proportions.
    target.right_pic = Utils.findRequiredViewAsType(source, R.id.right_pic, "field 'right_pic'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.right_time = null;
    target.right_account = null;
    target.right_content = null;
    target.right_pic = null;

    this.target = null;
  }
}
