/*
 * Butter Knife view binding for Coupons2GoodsActivity. The constructor finds each required view
 * under source by id and stores it in the matching activity field, failing if a view is missing or
 * has the wrong type. unbind clears those fields and then the target, so the binding can be
 * released only once.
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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;

public class Coupons2GoodsActivity_ViewBinding<T extends Coupons2GoodsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public Coupons2GoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    // The field recyclerview_commodity is filled from the view with id R.id.recyclerview, because
    // the id and the field name differ.
    target.recyclerview_commodity = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview_commodity'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.recyclerview_commodity = null;
    target.refreshLayout = null;
    target.header = null;

    this.target = null;
  }
}
