/*
 * Assigns MyGiftActivity's thirteen view fields from the given root view and later clears them.
 * The constructor runs on the UI thread and looks up every view, so once it returns all thirteen
 * fields are set. unbind clears the same fields and then its own target. The target is cleared
 * last, so unbind may run only once after binding. Subclasses that override unbind must call this
 * version.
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

public class MyGiftActivity_ViewBinding<T extends MyGiftActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyGiftActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from source or
    // the view found is not of the given class. The layout therefore has to hold all thirteen
    // views for binding to succeed.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_receive_gift = Utils.findRequiredViewAsType(source, R.id.tv_receive_gift, "field 'tv_receive_gift'", TextView.class);
    target.tv_give_gift = Utils.findRequiredViewAsType(source, R.id.tv_give_gift, "field 'tv_give_gift'", TextView.class);
    // The two divider views are bound as plain View, so any view type in the layout satisfies
    // these two lookups.
    target.receive_gift_line = Utils.findRequiredViewAsType(source, R.id.receive_gift_line, "field 'receive_gift_line'", View.class);
    target.give_gift_line = Utils.findRequiredViewAsType(source, R.id.give_gift_line, "field 'give_gift_line'", View.class);
    target.ll_receive_gift = Utils.findRequiredViewAsType(source, R.id.ll_receive_gift, "field 'll_receive_gift'", LinearLayout.class);
    target.ll_give_gift = Utils.findRequiredViewAsType(source, R.id.ll_give_gift, "field 'll_give_gift'", LinearLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is read once into a local, so a second unbind is caught here before any activity
    // field is written.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.recyclerview = null;
    target.tv_receive_gift = null;
    target.tv_give_gift = null;
    target.receive_gift_line = null;
    target.give_gift_line = null;
    target.ll_receive_gift = null;
    target.ll_give_gift = null;
    target.ll_root = null;
    target.footer = null;
    target.header = null;
    target.refreshLayout = null;

    // Cleared only after the fields, which is what makes the guard above fire on a repeated call.
    this.target = null;
  }
}
