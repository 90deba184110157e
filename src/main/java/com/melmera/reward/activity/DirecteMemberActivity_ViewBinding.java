/*
 * Butter Knife view binding for DirecteMemberActivity. The constructor looks up the back button,
 * title, RecyclerView, refresh layout and footer under source by id and writes them into the
 * activity, throwing if any view is absent or of the wrong type. unbind nulls every field and the
 * target, so calling it again throws.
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
import com.melmera.reward.R;

public class DirecteMemberActivity_ViewBinding<T extends DirecteMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DirecteMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The footer field must be a ClassicsFooter, because setupRefreshLayout calls its g method
    // right after binding.
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind is rejected with IllegalStateException once target has been cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.footer = null;

    this.target = null;
  }
}
