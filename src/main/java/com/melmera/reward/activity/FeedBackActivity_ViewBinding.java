/*
 * Connects the feedback screen's layout views to the matching fields of a FeedBackActivity, and
 * later releases them. The constructor looks up each required id in the given source view and
 * assigns it with its type checked. unbind nulls the same eight fields and then drops the target,
 * so it may run only once after construction.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public FeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class. The
    // quoted field name is used in that error message.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.recyclerview_feedback = Utils.findRequiredViewAsType(source, R.id.recyclerview_feedback, "field 'recyclerview_feedback'", RecyclerView.class);
    target.tv_enter_feedback = Utils.findRequiredViewAsType(source, R.id.tv_enter_feedback, "field 'tv_enter_feedback'", TextView.class);
    target.ll_feedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.recyclerview_feedback = null;
    target.tv_enter_feedback = null;
    target.ll_feedback = null;
    target.refreshLayout = null;
    target.header = null;
    target.rl_root = null;

    // Dropping the reference lets the activity be collected even if this binding object outlives
    // it.
    this.target = null;
  }
}
