/*
 * ButterKnife view binding for BenefitSearchActivity. The constructor looks up every annotated
 * view in the inflated layout and stores it in the matching package-visible field of the activity:
 * the search box, the hot and history tag layouts, the sort and category controls, the result list
 * and its refresh layout and footer. unbind sets all of them to null and drops the target, after
 * which the binding cannot be used again. Lookups run in declaration order, so the first missing
 * view stops binding with an exception.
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
import com.melmera.reward.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class BenefitSearchActivity_ViewBinding<T extends BenefitSearchActivity> implements Unbinder {
  /**
   * Activity being bound; it is non-null from construction until unbind.
   */
  protected T target;

  @UiThread
  public BenefitSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks both that the id exists in source and that the view has the declared
    // type. A mismatch throws an exception naming the field.
    target.search_content = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'search_content'", EditText.class);
    target.edittext_del = Utils.findRequiredViewAsType(source, R.id.edittext_del, "field 'edittext_del'", ImageView.class);
    target.rl_another_batch = Utils.findRequiredViewAsType(source, R.id.rl_another_batch, "field 'rl_another_batch'", RelativeLayout.class);
    // TagFlowLayout and SmartRefreshLayout come from library views, so the layout must declare
    // those exact classes or a subclass for the typed lookup to pass.
    target.hot_search_flowlayout = Utils.findRequiredViewAsType(source, R.id.hot_search_flowlayout, "field 'hot_search_flowlayout'", TagFlowLayout.class);
    target.history_search_flowlayout = Utils.findRequiredViewAsType(source, R.id.history_search_flowlayout, "field 'history_search_flowlayout'", TagFlowLayout.class);
    target.clear_history_search = Utils.findRequiredViewAsType(source, R.id.clear_history_search, "field 'clear_history_search'", RelativeLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.recyclerview_search = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'recyclerview_search'", RecyclerView.class);
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_all_category = Utils.findRequiredViewAsType(source, R.id.ll_all_category, "field 'll_all_category'", LinearLayout.class);
    target.iv_all_category = Utils.findRequiredViewAsType(source, R.id.iv_all_category, "field 'iv_all_category'", ImageView.class);
    // Here the id and the field name differ: R.id.tv_all_category is bound to the field
    // all_category. Renaming either side must keep this pairing.
    target.all_category = Utils.findRequiredViewAsType(source, R.id.tv_all_category, "field 'all_category'", TextView.class);
    target.latest_activity = Utils.findRequiredViewAsType(source, R.id.latest_activity, "field 'latest_activity'", TextView.class);
    target.attention_priority = Utils.findRequiredViewAsType(source, R.id.attention_priority, "field 'attention_priority'", TextView.class);
    target.iv_latest_activity = Utils.findRequiredViewAsType(source, R.id.iv_latest_activity, "field 'iv_latest_activity'", ImageView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    // The footer is looked up as ClassicsFooter, so the layout must use that footer class inside
    // the refresh layout.
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.rl_sort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rl_sort'", RelativeLayout.class);
    target.ll_latest_activity = Utils.findRequiredViewAsType(source, R.id.ll_latest_activity, "field 'll_latest_activity'", LinearLayout.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    // These two lines use findRequiredView without a type, so the fields receive plain View
    // objects and any view class in the layout is accepted.
    target.all_category_line = Utils.findRequiredView(source, R.id.all_category_line, "field 'all_category_line'");
    target.point_sort_line = Utils.findRequiredView(source, R.id.point_sort_line, "field 'point_sort_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the fields in the same order they were bound, so no view stays referenced from the
    // activity after unbind.
    target.search_content = null;
    target.edittext_del = null;
    target.rl_another_batch = null;
    target.hot_search_flowlayout = null;
    target.history_search_flowlayout = null;
    target.clear_history_search = null;
    target.search = null;
    target.back = null;
    target.recyclerview_search = null;
    target.ll_detail = null;
    target.refreshLayout = null;
    target.ll_all_category = null;
    target.iv_all_category = null;
    target.all_category = null;
    target.latest_activity = null;
    target.attention_priority = null;
    target.iv_latest_activity = null;
    target.ll_sort = null;
    target.footer = null;
    target.rl_sort = null;
    target.ll_latest_activity = null;
    target.iv_search = null;
    target.all_category_line = null;
    target.point_sort_line = null;

    // Clearing target last lets the null check above detect a repeated call.
    this.target = null;
  }
}
