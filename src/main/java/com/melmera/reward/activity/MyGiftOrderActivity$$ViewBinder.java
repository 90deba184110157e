/*
 * Connects the activity's view fields to the views of its inflated layout and later disconnects
 * them. bind delegates to createUnbinder, whose ViewUnbinder constructor does every lookup at
 * once, so when bind returns all listed fields are set. The returned Unbinder is the only handle
 * for clearing them. unbind may be called at most once, and only after binding, because it nulls
 * the fields and then its own target reference.
 */
package com.melmera.reward.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melmera.reward.R;

/**
 * Generic over MyGiftOrderActivity and its subclasses, so the same binder can fill those inherited
 * fields on any such subclass.
 */
public class MyGiftOrderActivity$$ViewBinder<T extends com.melmera.reward.activity.MyGiftOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Being public and non-final, it can be overridden to supply another Unbinder, and bind always
   * goes through it.
   */
  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends com.melmera.reward.activity.MyGiftOrderActivity> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    protected T target;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup finds the view by id in source and checks it against the given class. If the
      // view is missing or of another type, it fails with an error naming the quoted field, so a
      // layout lacking any of these 23 ids cannot bind at all.
      target.send_out_recycleview = finder.findRequiredViewAsType(source, R.id.send_out_recycleview, "field 'send_out_recycleview'", android.support.v7.widget.RecyclerView.class);
      target.activity_title = finder.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", android.widget.TextView.class);
      target.activity_back = finder.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", android.widget.RelativeLayout.class);
      target.all_order = finder.findRequiredViewAsType(source, R.id.all_order, "field 'all_order'", android.widget.TextView.class);
      target.pending_payment = finder.findRequiredViewAsType(source, R.id.pending_payment, "field 'pending_payment'", android.widget.TextView.class);
      target.pending_give = finder.findRequiredViewAsType(source, R.id.pending_give, "field 'pending_give'", android.widget.TextView.class);
      target.completed = finder.findRequiredViewAsType(source, R.id.completed, "field 'completed'", android.widget.TextView.class);
      target.canceled = finder.findRequiredViewAsType(source, R.id.canceled, "field 'canceled'", android.widget.TextView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", com.scwang.smartrefresh.layout.header.ClassicsHeader.class);
      target.footer = finder.findRequiredViewAsType(source, R.id.footer, "field 'footer'", com.scwang.smartrefresh.layout.footer.ClassicsFooter.class);
      target.send_out = finder.findRequiredViewAsType(source, R.id.send_out, "field 'send_out'", android.widget.RelativeLayout.class);
      target.recive = finder.findRequiredViewAsType(source, R.id.recive, "field 'recive'", android.widget.RelativeLayout.class);
      target.ll_send_out = finder.findRequiredViewAsType(source, R.id.ll_send_out, "field 'll_send_out'", android.widget.LinearLayout.class);
      target.rl_recive = finder.findRequiredViewAsType(source, R.id.rl_recive, "field 'rl_recive'", android.widget.RelativeLayout.class);
      target.recive_recycleview = finder.findRequiredViewAsType(source, R.id.recive_recycleview, "field 'recive_recycleview'", android.support.v7.widget.RecyclerView.class);
      target.recive_refreshLayout = finder.findRequiredViewAsType(source, R.id.recive_refreshLayout, "field 'recive_refreshLayout'", com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
      target.recive_header = finder.findRequiredViewAsType(source, R.id.recive_header, "field 'recive_header'", com.scwang.smartrefresh.layout.header.ClassicsHeader.class);
      target.recive_footer = finder.findRequiredViewAsType(source, R.id.recive_footer, "field 'recive_footer'", com.scwang.smartrefresh.layout.footer.ClassicsFooter.class);
      target.tv_send_out = finder.findRequiredViewAsType(source, R.id.tv_send_out, "field 'tv_send_out'", android.widget.TextView.class);
      target.line_send_out = finder.findRequiredViewAsType(source, R.id.line_send_out, "field 'line_send_out'", android.widget.TextView.class);
      target.tv_recive = finder.findRequiredViewAsType(source, R.id.tv_recive, "field 'tv_recive'", android.widget.TextView.class);
      target.line_recive = finder.findRequiredViewAsType(source, R.id.line_recive, "field 'line_recive'", android.widget.TextView.class);
    }

    @Override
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
}
