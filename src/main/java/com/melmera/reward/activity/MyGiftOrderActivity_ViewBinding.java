/*
 * Connects the activity's view fields to the views of its inflated layout and later disconnects
 * them. The constructor does every lookup at once, so when it returns all listed fields are set.
 * unbind may be called at most once, and only after binding, because it nulls the fields and then
 * its own target reference.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

/**
 * Generic over MyGiftOrderActivity and its subclasses, so the same binding can fill those inherited
 * fields on any such subclass.
 */
public class MyGiftOrderActivity_ViewBinding<T extends com.melmera.reward.activity.MyGiftOrderActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public MyGiftOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and checks it against the given class. If the
    // view is missing or of another type, it fails with an error naming the quoted field, so a
    // layout lacking any of these 23 ids cannot bind at all.
    target.send_out_recycleview = Utils.findRequiredViewAsType(source, R.id.send_out_recycleview, "field 'send_out_recycleview'", android.support.v7.widget.RecyclerView.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", android.widget.TextView.class);
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", android.widget.RelativeLayout.class);
    target.all_order = Utils.findRequiredViewAsType(source, R.id.all_order, "field 'all_order'", android.widget.TextView.class);
    target.pending_payment = Utils.findRequiredViewAsType(source, R.id.pending_payment, "field 'pending_payment'", android.widget.TextView.class);
    target.pending_give = Utils.findRequiredViewAsType(source, R.id.pending_give, "field 'pending_give'", android.widget.TextView.class);
    target.completed = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completed'", android.widget.TextView.class);
    target.canceled = Utils.findRequiredViewAsType(source, R.id.canceled, "field 'canceled'", android.widget.TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", com.scwang.smartrefresh.layout.header.ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", com.scwang.smartrefresh.layout.footer.ClassicsFooter.class);
    target.send_out = Utils.findRequiredViewAsType(source, R.id.send_out, "field 'send_out'", android.widget.RelativeLayout.class);
    target.recive = Utils.findRequiredViewAsType(source, R.id.recive, "field 'recive'", android.widget.RelativeLayout.class);
    target.ll_send_out = Utils.findRequiredViewAsType(source, R.id.ll_send_out, "field 'll_send_out'", android.widget.LinearLayout.class);
    target.rl_recive = Utils.findRequiredViewAsType(source, R.id.rl_recive, "field 'rl_recive'", android.widget.RelativeLayout.class);
    target.recive_recycleview = Utils.findRequiredViewAsType(source, R.id.recive_recycleview, "field 'recive_recycleview'", android.support.v7.widget.RecyclerView.class);
    target.recive_refreshLayout = Utils.findRequiredViewAsType(source, R.id.recive_refreshLayout, "field 'recive_refreshLayout'", com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
    target.recive_header = Utils.findRequiredViewAsType(source, R.id.recive_header, "field 'recive_header'", com.scwang.smartrefresh.layout.header.ClassicsHeader.class);
    target.recive_footer = Utils.findRequiredViewAsType(source, R.id.recive_footer, "field 'recive_footer'", com.scwang.smartrefresh.layout.footer.ClassicsFooter.class);
    target.tv_send_out = Utils.findRequiredViewAsType(source, R.id.tv_send_out, "field 'tv_send_out'", android.widget.TextView.class);
    target.line_send_out = Utils.findRequiredViewAsType(source, R.id.line_send_out, "field 'line_send_out'", android.widget.TextView.class);
    target.tv_recive = Utils.findRequiredViewAsType(source, R.id.tv_recive, "field 'tv_recive'", android.widget.TextView.class);
    target.line_recive = Utils.findRequiredViewAsType(source, R.id.line_recive, "field 'line_recive'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws rather than silently nulling an object that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping every view reference lets the views be collected even if the activity object
    // lives on; any later read of these fields in the activity sees null.
    target.send_out_recycleview = null;
    target.activity_title = null;
    target.activity_back = null;
    target.all_order = null;
    target.pending_payment = null;
    target.pending_give = null;
    target.completed = null;
    target.canceled = null;
    target.refreshLayout = null;
    target.header = null;
    target.footer = null;
    target.send_out = null;
    target.recive = null;
    target.ll_send_out = null;
    target.rl_recive = null;
    target.recive_recycleview = null;
    target.recive_refreshLayout = null;
    target.recive_header = null;
    target.recive_footer = null;
    target.tv_send_out = null;
    target.line_send_out = null;
    target.tv_recive = null;
    target.line_recive = null;

    // Cleared last, so the guard above trips on the next call.
    this.target = null;
  }
}
