/*
 * Connects AttentionActivity's annotated view fields to the views of a given layout and releases
 * them again. The constructor assigns every field once, and unbind clears them all and then the
 * target, so one binding can be undone only once.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class AttentionActivity_ViewBinding<T extends AttentionActivity> implements Unbinder {
  protected T target;

  /**
   * Assigns each field of target whatever Utils.findRequiredViewAsType returns for that field's layout id, passing the
   * expected view class and a string that names the field.
   */
  @UiThread
  public AttentionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview_attention = Utils.findRequiredViewAsType(source, R.id.recyclerview_attention, "field 'recyclerview_attention'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.recyclerview_left = Utils.findRequiredViewAsType(source, R.id.recyclerview_left, "field 'recyclerview_left'", RecyclerView.class);
    target.recyclerview_right = Utils.findRequiredViewAsType(source, R.id.recyclerview_right, "field 'recyclerview_right'", RecyclerView.class);
    target.my_attention_edit = Utils.findRequiredViewAsType(source, R.id.my_attention_edit, "field 'my_attention_edit'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.ll_cover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'll_cover'", LinearLayout.class);
    target.ll_cover_bottom = Utils.findRequiredViewAsType(source, R.id.ll_cover_bottom, "field 'll_cover_bottom'", RelativeLayout.class);
    target.rl_attention = Utils.findRequiredViewAsType(source, R.id.rl_attention, "field 'rl_attention'", RelativeLayout.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", RelativeLayout.class);
    target.select_ok = Utils.findRequiredViewAsType(source, R.id.select_ok, "field 'select_ok'", ImageView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the views it was bound to.
    target.recyclerview_attention = null;
    target.back = null;
    target.recyclerview_left = null;
    target.recyclerview_right = null;
    target.my_attention_edit = null;
    target.ll_search = null;
    target.rl_search = null;
    target.ll_cover = null;
    target.ll_cover_bottom = null;
    target.rl_attention = null;
    target.ll_parent = null;
    target.select_ok = null;
    target.tv_add = null;

    // Clearing target is what makes the check above fail on any later call.
    this.target = null;
  }
}
