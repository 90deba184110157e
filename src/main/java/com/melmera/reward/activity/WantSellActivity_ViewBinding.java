/*
 * Binds the eight @BindView fields of WantSellActivity to views inside a given source view, and
 * clears them again on unbind. The constructor resolves each id with Utils.findRequiredViewAsType,
 * which fails when a view is missing or has another type. unbind sets every field and the stored
 * target to null.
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;

public class WantSellActivity_ViewBinding<T extends WantSellActivity> implements Unbinder {
  /**
   * Kept until unbind, which sets it to null so a second call can be detected.
   */
  protected T target;

  @UiThread
  public WantSellActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the field's type; the quoted text
    // names the field in the error message.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.classify_recyclerview = Utils.findRequiredViewAsType(source, R.id.classify_recyclerview, "field 'classify_recyclerview'", RecyclerView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.classify_recyclerview = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.footer = null;
    target.header = null;
    target.ll_search = null;

    // Dropping the reference releases the activity from this binding object.
    this.target = null;
  }
}
