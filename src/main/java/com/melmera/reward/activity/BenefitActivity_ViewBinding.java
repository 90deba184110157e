/*
 * Binds the benefits screen's views to its fields and releases them again. The constructor looks
 * up each id in the source view and casts it to the field's type. Several controls come in two
 * copies, one plain and one with a "header_" prefix, and each copy is bound to its own id. unbind
 * clears all of them and can run only once.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;
import com.melmera.reward.view.BannerViewPager;
import com.melmera.reward.view.StickHeaderScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The type parameter lets BenefitActivity or any subclass of it be the binding target.
 */
public class BenefitActivity_ViewBinding<T extends BenefitActivity> implements Unbinder {
  /**
   * The field holds the bound activity until unbind runs; a null value means the views are already
   * released.
   */
  protected T target;

  /**
   * Each lookup throws if its id is missing from the layout or has a different type, and the
   * quoted field name identifies the failing field in the error. A layout edit that breaks any one
   * of these fails as soon as the screen binds.
   */
  @UiThread
  public BenefitActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.benefit_city = Utils.findRequiredViewAsType(source, R.id.benefit_city, "field 'benefit_city'", LinearLayout.class);
    // The scroll container must be the custom StickHeaderScrollView type, not a plain ScrollView,
    // or the cast fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StickHeaderScrollView.class);
    // The banner pager must be a BannerViewPager; its page dots are bound separately as
    // dot_layout.
    target.benefit_viewpager = Utils.findRequiredViewAsType(source, R.id.benefit_viewpager, "field 'benefit_viewpager'", BannerViewPager.class);
    target.dot_layout = Utils.findRequiredViewAsType(source, R.id.dot_layout, "field 'dot_layout'", LinearLayout.class);
    // The "header_" sort row and category views are separate views from rl_sort and
    // ll_all_category below, so code that updates one copy has to update the other as well.
    target.header_rl_sort = Utils.findRequiredViewAsType(source, R.id.header_rl_sort, "field 'header_rl_sort'", RelativeLayout.class);
    target.header_ll_all_category = Utils.findRequiredViewAsType(source, R.id.header_ll_all_category, "field 'header_ll_all_category'", LinearLayout.class);
    target.fl_search = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'fl_search'", FrameLayout.class);
    target.rl_sort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rl_sort'", RelativeLayout.class);
    target.ll_all_category = Utils.findRequiredViewAsType(source, R.id.ll_all_category, "field 'll_all_category'", LinearLayout.class);
    // This field's name differs from its id: all_category is bound to tv_all_category, so renaming
    // either one means editing this line.
    target.all_category = Utils.findRequiredViewAsType(source, R.id.tv_all_category, "field 'all_category'", TextView.class);
    // The single RecyclerView holds the activity list; when the list is empty, empty_view is the
    // ImageView bound further down.
    target.recyclerview_benefit = Utils.findRequiredViewAsType(source, R.id.recyclerview_benefit, "field 'recyclerview_benefit'", RecyclerView.class);
    // The bottom tab row binds each tab's container and, for some tabs, an icon; rl_benefit has
    // its icon and text bound as iv_benefit and tv_benefit.
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.iv_commodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'iv_commodity'", ImageView.class);
    target.rl_benefit = Utils.findRequiredViewAsType(source, R.id.rl_benefit, "field 'rl_benefit'", RelativeLayout.class);
    target.rl_personal_center = Utils.findRequiredViewAsType(source, R.id.rl_personal_center, "field 'rl_personal_center'", RelativeLayout.class);
    target.iv_personal_center = Utils.findRequiredViewAsType(source, R.id.iv_personal_center, "field 'iv_personal_center'", ImageView.class);
    // The latest-activity and attention-priority labels each come as a plain and a header_ copy,
    // and both copies are bound as TextViews.
    target.latest_activity = Utils.findRequiredViewAsType(source, R.id.latest_activity, "field 'latest_activity'", TextView.class);
    target.header_latest_activity = Utils.findRequiredViewAsType(source, R.id.header_latest_activity, "field 'header_latest_activity'", TextView.class);
    target.header_tv_all_category = Utils.findRequiredViewAsType(source, R.id.header_tv_all_category, "field 'header_tv_all_category'", TextView.class);
    target.iv_all_category = Utils.findRequiredViewAsType(source, R.id.iv_all_category, "field 'iv_all_category'", ImageView.class);
    target.header_iv_all_category = Utils.findRequiredViewAsType(source, R.id.header_iv_all_category, "field 'header_iv_all_category'", ImageView.class);
    target.attention_priority = Utils.findRequiredViewAsType(source, R.id.attention_priority, "field 'attention_priority'", TextView.class);
    target.header_attention_priority = Utils.findRequiredViewAsType(source, R.id.header_attention_priority, "field 'header_attention_priority'", TextView.class);
    target.iv_benefit = Utils.findRequiredViewAsType(source, R.id.iv_benefit, "field 'iv_benefit'", ImageView.class);
    target.tv_benefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'tv_benefit'", TextView.class);
    // empty_view is an ImageView, so an empty list is shown with an image and not with text.
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", ImageView.class);
    // The selected city, its arrow and the search text are bound to separate views, while
    // benefit_city is the container LinearLayout.
    target.selected_city = Utils.findRequiredViewAsType(source, R.id.selected_city, "field 'selected_city'", TextView.class);
    target.city_down = Utils.findRequiredViewAsType(source, R.id.city_down, "field 'city_down'", ImageView.class);
    target.search_content = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'search_content'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.fl_search_line = Utils.findRequiredViewAsType(source, R.id.fl_search_line, "field 'fl_search_line'", TextView.class);
    // The refresh layout and its header and footer use SmartRefreshLayout types, so their ids in
    // the layout must use those classes.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.iv_latest_activity = Utils.findRequiredViewAsType(source, R.id.iv_latest_activity, "field 'iv_latest_activity'", ImageView.class);
    target.header_iv_latest_activity = Utils.findRequiredViewAsType(source, R.id.header_iv_latest_activity, "field 'header_iv_latest_activity'", ImageView.class);
    target.ll_latest_activity = Utils.findRequiredViewAsType(source, R.id.ll_latest_activity, "field 'll_latest_activity'", LinearLayout.class);
    target.header_ll_latest_activity = Utils.findRequiredViewAsType(source, R.id.header_ll_latest_activity, "field 'header_ll_latest_activity'", LinearLayout.class);
    // status_bar is bound as a TextView, so the layout must declare that id as a TextView or a
    // subclass of it.
    target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
    // This field is named just "header", unlike the "header_" prefixed copies; it holds the
    // refresh layout's ClassicsHeader.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
  }

  /**
   * Subclasses that override unbind must call this version, because only it clears the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is cleared here, so a field added to one list must be
    // added to the other.
    target.benefit_city = null;
    target.scrollView = null;
    target.benefit_viewpager = null;
    target.dot_layout = null;
    target.header_rl_sort = null;
    target.header_ll_all_category = null;
    target.fl_search = null;
    target.rl_sort = null;
    target.ll_all_category = null;
    target.all_category = null;
    target.recyclerview_benefit = null;
    target.rl_home = null;
    target.iv_home = null;
    target.rl_commodity = null;
    target.iv_commodity = null;
    target.rl_benefit = null;
    target.rl_personal_center = null;
    target.iv_personal_center = null;
    target.latest_activity = null;
    target.header_latest_activity = null;
    target.header_tv_all_category = null;
    target.iv_all_category = null;
    target.header_iv_all_category = null;
    target.attention_priority = null;
    target.header_attention_priority = null;
    target.iv_benefit = null;
    target.tv_benefit = null;
    target.empty_view = null;
    target.selected_city = null;
    target.city_down = null;
    target.search_content = null;
    target.ll_search = null;
    target.fl_search_line = null;
    target.refreshLayout = null;
    target.iv_latest_activity = null;
    target.header_iv_latest_activity = null;
    target.ll_latest_activity = null;
    target.header_ll_latest_activity = null;
    target.status_bar = null;
    target.header = null;
    target.footer = null;

    // Dropping the target reference lets the activity be collected and arms the guard for any
    // repeated call.
    this.target = null;
  }
}
