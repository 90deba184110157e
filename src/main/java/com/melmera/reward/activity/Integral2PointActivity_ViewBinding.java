/*
 * Connects the views of Integral2PointActivity to its annotated fields: the constructor looks up
 * each view by id in the source view and stores it on the target. unbind sets every field back to
 * null and drops the target, so a second unbind call throws instead of doing nothing.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;

public class Integral2PointActivity_ViewBinding<T extends Integral2PointActivity> implements Unbinder {
  /**
   * Set to null by unbind, and unbind uses that null to detect that it has already run.
   */
  protected T target;

  @UiThread
  public Integral2PointActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.classify_recyclerview = Utils.findRequiredViewAsType(source, R.id.classify_recyclerview, "field 'classify_recyclerview'", RecyclerView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.classify_open = Utils.findRequiredViewAsType(source, R.id.classify_open, "field 'classify_open'", ImageView.class);
    // Looked up without a class argument because the field is declared as a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.rl_button = Utils.findRequiredViewAsType(source, R.id.rl_button, "field 'rl_button'", RelativeLayout.class);
    target.close_button = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'close_button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.classify_recyclerview = null;
    target.recyclerview = null;
    target.classify_open = null;
    target.line = null;
    target.refreshLayout = null;
    target.header = null;
    target.footer = null;
    target.ll_root = null;
    target.rl_button = null;
    target.close_button = null;

    // Clearing the target last makes this instance refuse any further unbind calls.
    this.target = null;
  }
}
