/*
 * Binds the views of a CommodityActivity layout to the activity's fields, and clears them again.
 * The constructor looks up each view by resource id under the given source view and checks it
 * against the field's type. unbind sets every one of those same fields to null and drops the
 * target. The two must be called in that order, and unbind at most once, because a second call
 * throws.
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
 * One instance serves one activity and one inflated view tree; it is created after the content
 * view exists, and unbind is called when the views go away.
 */
public class CommodityActivity_ViewBinding<T extends CommodityActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind, and that is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public CommodityActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // from source or the view is not of the given class; StickHeaderScrollView here must therefore
    // be that custom class, not a plain ScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StickHeaderScrollView.class);
    // The banner pager and its dot container are bound separately, so both ids must exist in the
    // same layout as source.
    target.commodity_viewpager = Utils.findRequiredViewAsType(source, R.id.commodity_viewpager, "field 'commodity_viewpager'", BannerViewPager.class);
    target.dot_layout = Utils.findRequiredViewAsType(source, R.id.dot_layout, "field 'dot_layout'", LinearLayout.class);
    // The field names and ids are crossed here: header_all_category reads
    // R.id.header_ll_all_category as a TextView, while header_ll_all_category, further down, reads
    // R.id.header_all_category as a LinearLayout. Renaming either id means changing both lookups.
    target.header_all_category = Utils.findRequiredViewAsType(source, R.id.header_ll_all_category, "field 'header_all_category'", TextView.class);
    target.fl_search = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'fl_search'", FrameLayout.class);
    target.rl_sort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rl_sort'", RelativeLayout.class);
    // Each sort and category control is bound twice, once under a plain id and once under a
    // header_ id, so every one of these paired ids must be present or binding fails.
    target.header_rl_sort = Utils.findRequiredViewAsType(source, R.id.header_rl_sort, "field 'header_rl_sort'", RelativeLayout.class);
    // all_category reads R.id.ll_all_category as a TextView, while ll_all_category, further down,
    // reads R.id.all_category as a LinearLayout; the names run opposite to the ids.
    target.all_category = Utils.findRequiredViewAsType(source, R.id.ll_all_category, "field 'all_category'", TextView.class);
    target.recyclerview_commodity = Utils.findRequiredViewAsType(source, R.id.recyclerview_commodity, "field 'recyclerview_commodity'", RecyclerView.class);
    // The bottom tabs are bound as containers plus icons; only some tabs also get an ImageView
    // field, so the others exist here only as RelativeLayouts.
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.rl_benefit = Utils.findRequiredViewAsType(source, R.id.rl_benefit, "field 'rl_benefit'", RelativeLayout.class);
    target.iv_benefit = Utils.findRequiredViewAsType(source, R.id.iv_benefit, "field 'iv_benefit'", ImageView.class);
    target.rl_personal_center = Utils.findRequiredViewAsType(source, R.id.rl_personal_center, "field 'rl_personal_center'", RelativeLayout.class);
    target.iv_personal_center = Utils.findRequiredViewAsType(source, R.id.iv_personal_center, "field 'iv_personal_center'", ImageView.class);
    target.comprehensive_sort = Utils.findRequiredViewAsType(source, R.id.comprehensive_sort, "field 'comprehensive_sort'", TextView.class);
    target.header_comprehensive_sort = Utils.findRequiredViewAsType(source, R.id.header_comprehensive_sort, "field 'header_comprehensive_sort'", TextView.class);
    // point_sort and header_point_sort are LinearLayouts whose text and icon are bound separately
    // through tv_ and iv_ fields, so changing one of them to a TextView would break the type
    // check.
    target.point_sort = Utils.findRequiredViewAsType(source, R.id.point_sort, "field 'point_sort'", LinearLayout.class);
    target.header_point_sort = Utils.findRequiredViewAsType(source, R.id.header_point_sort, "field 'header_point_sort'", LinearLayout.class);
    target.tv_point_sort = Utils.findRequiredViewAsType(source, R.id.tv_point_sort, "field 'tv_point_sort'", TextView.class);
    target.header_tv_point_sort = Utils.findRequiredViewAsType(source, R.id.header_tv_point_sort, "field 'header_tv_point_sort'", TextView.class);
    target.iv_point_sort = Utils.findRequiredViewAsType(source, R.id.iv_point_sort, "field 'iv_point_sort'", ImageView.class);
    target.header_iv_point_sort = Utils.findRequiredViewAsType(source, R.id.header_iv_point_sort, "field 'header_iv_point_sort'", ImageView.class);
    target.attention_priority = Utils.findRequiredViewAsType(source, R.id.attention_priority, "field 'attention_priority'", TextView.class);
    target.header_attention_priority = Utils.findRequiredViewAsType(source, R.id.header_attention_priority, "field 'header_attention_priority'", TextView.class);
    // This id is bound as a TextView even though its name reads like a layout; the layout element
    // must be a TextView or a subclass of it.
    target.header_ll_sort_line = Utils.findRequiredViewAsType(source, R.id.header_ll_sort_line, "field 'header_ll_sort_line'", TextView.class);
    target.iv_commodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'iv_commodity'", ImageView.class);
    target.tv_commodity = Utils.findRequiredViewAsType(source, R.id.tv_commodity, "field 'tv_commodity'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", ImageView.class);
    target.recyclerview_commodity_type = Utils.findRequiredViewAsType(source, R.id.recyclerview_commodity_type, "field 'recyclerview_commodity_type'", RecyclerView.class);
    target.header_recyclerview_commodity_type = Utils.findRequiredViewAsType(source, R.id.header_recyclerview_commodity_type, "field 'header_recyclerview_commodity_type'", RecyclerView.class);
    target.search_content = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'search_content'", TextView.class);
    target.iv_all_category = Utils.findRequiredViewAsType(source, R.id.iv_all_category, "field 'iv_all_category'", ImageView.class);
    target.header_iv_all_category = Utils.findRequiredViewAsType(source, R.id.header_iv_all_category, "field 'header_iv_all_category'", ImageView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.fl_search_line = Utils.findRequiredViewAsType(source, R.id.fl_search_line, "field 'fl_search_line'", TextView.class);
    // The refresh layout and its header and footer are typed as the SmartRefreshLayout library
    // classes, so using other header or footer classes in the XML fails here at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_all_category = Utils.findRequiredViewAsType(source, R.id.all_category, "field 'll_all_category'", LinearLayout.class);
    target.header_ll_all_category = Utils.findRequiredViewAsType(source, R.id.header_all_category, "field 'header_ll_all_category'", LinearLayout.class);
    target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same set of fields the constructor filled, so the activity keeps no reference to
    // the old views after unbind.
    target.scrollView = null;
    target.commodity_viewpager = null;
    target.dot_layout = null;
    target.header_all_category = null;
    target.fl_search = null;
    target.rl_sort = null;
    target.header_rl_sort = null;
    target.all_category = null;
    target.recyclerview_commodity = null;
    target.rl_home = null;
    target.iv_home = null;
    target.rl_commodity = null;
    target.rl_benefit = null;
    target.iv_benefit = null;
    target.rl_personal_center = null;
    target.iv_personal_center = null;
    target.comprehensive_sort = null;
    target.header_comprehensive_sort = null;
    target.point_sort = null;
    target.header_point_sort = null;
    target.tv_point_sort = null;
    target.header_tv_point_sort = null;
    target.iv_point_sort = null;
    target.header_iv_point_sort = null;
    target.attention_priority = null;
    target.header_attention_priority = null;
    target.header_ll_sort_line = null;
    target.iv_commodity = null;
    target.tv_commodity = null;
    target.empty_view = null;
    target.recyclerview_commodity_type = null;
    target.header_recyclerview_commodity_type = null;
    target.search_content = null;
    target.iv_all_category = null;
    target.header_iv_all_category = null;
    target.ll_search = null;
    target.fl_search_line = null;
    target.refreshLayout = null;
    target.ll_all_category = null;
    target.header_ll_all_category = null;
    target.status_bar = null;
    target.header = null;
    target.footer = null;

    // Dropping the target both releases the activity and arms the check against a repeated unbind.
    this.target = null;
  }
}
