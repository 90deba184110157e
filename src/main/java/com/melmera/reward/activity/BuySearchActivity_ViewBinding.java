/*
 * Looks up the sixteen views that BuySearchActivity's fields expect, assigns each to its field,
 * and clears all of them on unbind. They include the search input with its clear icon, two
 * TagFlowLayouts, a SmartRefreshLayout with a ClassicsFooter around a RecyclerView, and several
 * LinearLayout and RelativeLayout containers. Every lookup is by id and type only; nothing else is
 * configured here.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.melmera.reward.R;

public class BuySearchActivity_ViewBinding<T extends BuySearchActivity> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredViewAsType call throws IllegalStateException when its id is missing from
   * source or resolves to another view type. The target's layout must therefore define all sixteen
   * ids with matching types; the string names the field in that error message.
   */
  @UiThread
  public BuySearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.edittext_del = Utils.findRequiredViewAsType(source, R.id.edittext_del, "field 'edittext_del'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.search_content = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'search_content'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.hot_search_flowlayout = Utils.findRequiredViewAsType(source, R.id.hot_search_flowlayout, "field 'hot_search_flowlayout'", TagFlowLayout.class);
    target.history_search_flowlayout = Utils.findRequiredViewAsType(source, R.id.history_search_flowlayout, "field 'history_search_flowlayout'", TagFlowLayout.class);
    target.clear_history_search = Utils.findRequiredViewAsType(source, R.id.clear_history_search, "field 'clear_history_search'", RelativeLayout.class);
    // refreshLayout and footer are bound as separate fields; the footer must be a ClassicsFooter
    // found by its own id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.recyclerview_commodity = Utils.findRequiredViewAsType(source, R.id.recyclerview_commodity, "field 'recyclerview_commodity'", RecyclerView.class);
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.rl_another_batch = Utils.findRequiredViewAsType(source, R.id.rl_another_batch, "field 'rl_another_batch'", RelativeLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_data_bg = Utils.findRequiredViewAsType(source, R.id.ll_data_bg, "field 'll_data_bg'", LinearLayout.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field, in the same order as binding, so the target no longer holds views
    // after unbind.
    target.edittext_del = null;
    target.back = null;
    target.search_content = null;
    target.search = null;
    target.hot_search_flowlayout = null;
    target.history_search_flowlayout = null;
    target.clear_history_search = null;
    target.refreshLayout = null;
    target.footer = null;
    target.recyclerview_commodity = null;
    target.ll_detail = null;
    target.ll_root = null;
    target.rl_another_batch = null;
    target.ll_no_data = null;
    target.ll_data_bg = null;
    target.rl_search = null;

    // Finally the binder drops its own reference to the target.
    this.target = null;
  }
}
