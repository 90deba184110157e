/*
 * Connects the personal center layout to NewPersonalCenterActivity. The constructor fetches each
 * required view from the inflated root by id and stores it, typed, in the matching activity field.
 * unbind reverses this by setting every one of those fields to null. Both methods work on the same
 * protected target reference, which is the only state kept here. Calls must come in order:
 * construct once with the inflated view, then unbind once; unbinding twice throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import de.hdodenhof.circleimageview.CircleImageView;

public class NewPersonalCenterActivity_ViewBinding<T extends NewPersonalCenterActivity> implements Unbinder {
  /**
   * Holds the bound activity between construction and unbind and is null afterwards; unbind checks
   * it to detect a repeated call.
   */
  protected T target;

  @UiThread
  public NewPersonalCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // All 26 lookups are required. If any id is absent from source, or the found view is not of
    // the requested class, ButterKnife throws IllegalStateException naming the field from the
    // quoted string, and construction aborts. Adding a field means adding a lookup here and a
    // matching null-out in unbind.
    target.circle_image = Utils.findRequiredViewAsType(source, R.id.circle_image, "field 'circle_image'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.ll_help_center = Utils.findRequiredViewAsType(source, R.id.ll_help_center, "field 'll_help_center'", LinearLayout.class);
    target.ll_feedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.iv_commodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'iv_commodity'", ImageView.class);
    target.rl_benefit = Utils.findRequiredViewAsType(source, R.id.rl_benefit, "field 'rl_benefit'", RelativeLayout.class);
    target.iv_benefit = Utils.findRequiredViewAsType(source, R.id.iv_benefit, "field 'iv_benefit'", ImageView.class);
    target.rl_personal_center = Utils.findRequiredViewAsType(source, R.id.rl_personal_center, "field 'rl_personal_center'", RelativeLayout.class);
    target.iv_personal_center = Utils.findRequiredViewAsType(source, R.id.iv_personal_center, "field 'iv_personal_center'", ImageView.class);
    target.tv_personal_center = Utils.findRequiredViewAsType(source, R.id.tv_personal_center, "field 'tv_personal_center'", TextView.class);
    target.red_dot = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'red_dot'", ImageView.class);
    target.ll_update = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    target.current_version = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'current_version'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_news = Utils.findRequiredViewAsType(source, R.id.ll_news, "field 'll_news'", LinearLayout.class);
    target.ll_invite_friends = Utils.findRequiredViewAsType(source, R.id.ll_invite_friends, "field 'll_invite_friends'", LinearLayout.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.rl_personal_info = Utils.findRequiredViewAsType(source, R.id.rl_personal_info, "field 'rl_personal_info'", RelativeLayout.class);
    target.msg_red_dot = Utils.findRequiredViewAsType(source, R.id.msg_red_dot, "field 'msg_red_dot'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.ll_my_gift_order = Utils.findRequiredViewAsType(source, R.id.ll_my_gift_order, "field 'll_my_gift_order'", LinearLayout.class);
    target.ll_my_order = Utils.findRequiredViewAsType(source, R.id.ll_my_order, "field 'll_my_order'", LinearLayout.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were bound; the assignments are independent, so
    // only completeness matters, not order.
    target.circle_image = null;
    target.userName = null;
    target.ll_help_center = null;
    target.ll_feedback = null;
    target.rl_home = null;
    target.iv_home = null;
    target.rl_commodity = null;
    target.iv_commodity = null;
    target.rl_benefit = null;
    target.iv_benefit = null;
    target.rl_personal_center = null;
    target.iv_personal_center = null;
    target.tv_personal_center = null;
    target.red_dot = null;
    target.ll_update = null;
    target.current_version = null;
    target.refreshLayout = null;
    target.ll_news = null;
    target.ll_invite_friends = null;
    target.ll_setting = null;
    target.rl_personal_info = null;
    target.msg_red_dot = null;
    target.header = null;
    target.ll_my_gift_order = null;
    target.ll_my_order = null;
    target.edit = null;

    // Cleared last, after the fields, so the guard above trips only once every field has been
    // nulled.
    this.target = null;
  }
}
