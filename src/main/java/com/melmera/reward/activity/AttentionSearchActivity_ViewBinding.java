/*
 * ButterKnife view binding for AttentionSearchActivity, created when onCreate calls
 * ButterKnife.bind(this) after setContentView. It copies each annotated view from the inflated
 * layout into the activity's package-visible fields, and unbind sets them to null again.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class AttentionSearchActivity_ViewBinding<T extends AttentionSearchActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, which marks the binding as used
   * up.
   */
  protected T target;

  @UiThread
  public AttentionSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the layout lacks the id or the view
    // has another type, so a layout mismatch fails at bind time rather than later.
    target.search_content = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'search_content'", EditText.class);
    target.edittext_del = Utils.findRequiredViewAsType(source, R.id.edittext_del, "field 'edittext_del'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.recyclerview_already = Utils.findRequiredViewAsType(source, R.id.recyclerview_already, "field 'recyclerview_already'", RecyclerView.class);
    target.tv_already_attention = Utils.findRequiredViewAsType(source, R.id.tv_already_attention, "field 'tv_already_attention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references keeps the activity from holding views after they are released.
    target.search_content = null;
    target.edittext_del = null;
    target.back = null;
    target.search = null;
    target.recyclerview = null;
    target.recyclerview_already = null;
    target.tv_already_attention = null;

    this.target = null;
  }
}
