/*
 * Copies each annotated view from the inflated layout into the matching field of the activity. A
 * missing id or a view of the wrong type makes construction fail. unbind clears those fields
 * again, so the activity no longer holds the views.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;

public class InformationStrategyActivity_ViewBinding<T extends InformationStrategyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InformationStrategyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the type differs; the quoted text
    // names the field in that error.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once only: the first call nulls target at the end, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.activity_back = null;
    target.activity_title = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.header = null;
    target.footer = null;

    this.target = null;
  }
}
