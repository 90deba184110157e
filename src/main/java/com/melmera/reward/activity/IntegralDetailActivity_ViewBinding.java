/*
 * Binds the views of an inflated layout onto the fields of an IntegralDetailActivity, and later
 * clears them. The constructor looks up every view id under the given source view and stores each
 * result straight into a field of the target. The target object must therefore exist and its
 * layout must be inflated before this binding is built. unbind reverses the work by nulling the
 * same fields and dropping the held target, and it may run only once per binding.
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
import com.melmera.reward.R;
import com.melmera.reward.view.GradientColorTextView;
import com.melmera.reward.view.StickHeaderScrollView;

public class IntegralDetailActivity_ViewBinding<T extends IntegralDetailActivity> implements Unbinder {
  /**
   * Kept so unbind knows whose fields to clear; it becomes null after unbind, and that null is how
   * a second unbind is detected.
   */
  protected T target;

  @UiThread
  public IntegralDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source view tree for the id and casts the view to the named class.
    // ButterKnife's Utils throws if the view is missing, with the quoted field text in the
    // message. A layout that lacks one of these ids therefore fails here at bind time, not later
    // through a null field.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.usable_point = Utils.findRequiredViewAsType(source, R.id.usable_point, "field 'usable_point'", GradientColorTextView.class);
    target.already_used_point = Utils.findRequiredViewAsType(source, R.id.already_used_point, "field 'already_used_point'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StickHeaderScrollView.class);
    target.ll_user_sell = Utils.findRequiredViewAsType(source, R.id.ll_user_sell, "field 'll_user_sell'", LinearLayout.class);
    // The divider lines are bound as plain View, so no cast is done and any view type in the
    // layout is accepted.
    target.user_sell_line = Utils.findRequiredView(source, R.id.user_sell_line, "field 'user_sell_line'");
    target.ll_user_buy = Utils.findRequiredViewAsType(source, R.id.ll_user_buy, "field 'll_user_buy'", LinearLayout.class);
    target.user_buy_line = Utils.findRequiredView(source, R.id.user_buy_line, "field 'user_buy_line'");
    target.user_sell = Utils.findRequiredViewAsType(source, R.id.user_sell, "field 'user_sell'", TextView.class);
    target.user_buy = Utils.findRequiredViewAsType(source, R.id.user_buy, "field 'user_buy'", TextView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.ll_top_user_sell = Utils.findRequiredViewAsType(source, R.id.ll_top_user_sell, "field 'll_top_user_sell'", LinearLayout.class);
    target.top_user_sell_line = Utils.findRequiredView(source, R.id.top_user_sell_line, "field 'top_user_sell_line'");
    target.ll_top_user_buy = Utils.findRequiredViewAsType(source, R.id.ll_top_user_buy, "field 'll_top_user_buy'", LinearLayout.class);
    target.top_user_buy_line = Utils.findRequiredView(source, R.id.top_user_buy_line, "field 'top_user_buy_line'");
    target.top_user_sell = Utils.findRequiredViewAsType(source, R.id.top_user_sell, "field 'top_user_sell'", TextView.class);
    target.top_user_buy = Utils.findRequiredViewAsType(source, R.id.top_user_buy, "field 'top_user_buy'", TextView.class);
    target.top_line = Utils.findRequiredView(source, R.id.top_line, "field 'top_line'");
    target.activity_toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'activity_toolbar'", RelativeLayout.class);
    target.ll_unusable = Utils.findRequiredViewAsType(source, R.id.ll_unusable, "field 'll_unusable'", LinearLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", GradientColorTextView.class);
    target.ll_integral_detail = Utils.findRequiredViewAsType(source, R.id.ll_integral_detail, "field 'll_integral_detail'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the first call sets target to null at its end, so a repeat
    // call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.activity_back = null;
    target.activity_title = null;
    target.usable_point = null;
    target.already_used_point = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.footer = null;
    target.scrollView = null;
    target.ll_user_sell = null;
    target.user_sell_line = null;
    target.ll_user_buy = null;
    target.user_buy_line = null;
    target.user_sell = null;
    target.user_buy = null;
    target.ll_top = null;
    target.ll_top_user_sell = null;
    target.top_user_sell_line = null;
    target.ll_top_user_buy = null;
    target.top_user_buy_line = null;
    target.top_user_sell = null;
    target.top_user_buy = null;
    target.top_line = null;
    target.activity_toolbar = null;
    target.ll_unusable = null;
    target.submit = null;
    target.ll_integral_detail = null;

    // Cleared last, after every field is nulled, so the guard above only trips once all the views
    // have been released.
    this.target = null;
  }
}
