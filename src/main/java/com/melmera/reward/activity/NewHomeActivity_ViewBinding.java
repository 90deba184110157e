/*
 * Binds the home screen's views into NewHomeActivity's fields and clears them again, following the
 * ButterKnife Unbinder pattern. The constructor looks up each view by id in the given root view
 * and casts it to the field's type. unbind nulls the same fields and then drops the target
 * reference. The constructor must run once after the layout is inflated, and unbind at most once
 * after that; a second unbind call throws. The type parameter lets a subclass of NewHomeActivity
 * reuse this binding.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class NewHomeActivity_ViewBinding<T extends NewHomeActivity> implements Unbinder {
  /**
   * Activity whose fields get filled; it is set in the constructor and nulled at the end of
   * unbind, so it marks whether the bindings are still live.
   */
  protected T target;

  @UiThread
  public NewHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails fast with an IllegalStateException if the id is missing from source or the
    // view has another class, and the quoted field name goes into that error message. So every id
    // listed here must exist in the inflated layout.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ll_attenton_more_card = Utils.findRequiredViewAsType(source, R.id.ll_attenton_more_card, "field 'll_attenton_more_card'", LinearLayout.class);
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
    target.rl_benefit = Utils.findRequiredViewAsType(source, R.id.rl_benefit, "field 'rl_benefit'", RelativeLayout.class);
    target.rl_personal_center = Utils.findRequiredViewAsType(source, R.id.rl_personal_center, "field 'rl_personal_center'", RelativeLayout.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.member_account_num = Utils.findRequiredViewAsType(source, R.id.member_account_num, "field 'member_account_num'", TextView.class);
    target.beat_percent = Utils.findRequiredViewAsType(source, R.id.beat_percent, "field 'beat_percent'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.msg_num = Utils.findRequiredViewAsType(source, R.id.msg_num, "field 'msg_num'", ImageView.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.circle_image = Utils.findRequiredViewAsType(source, R.id.circle_image, "field 'circle_image'", CircleImageView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
    target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: target is nulled only at the very end, so a second call sees
    // null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the activity no longer references its views once unbound.
    target.recyclerview = null;
    target.ll_attenton_more_card = null;
    target.rl_home = null;
    target.rl_commodity = null;
    target.rl_benefit = null;
    target.rl_personal_center = null;
    target.iv_home = null;
    target.tv_home = null;
    target.member_account_num = null;
    target.beat_percent = null;
    target.refreshLayout = null;
    target.msg = null;
    target.share = null;
    target.msg_num = null;
    target.rl_root = null;
    target.header = null;
    target.circle_image = null;
    target.select = null;
    target.status_bar = null;

    this.target = null;
  }
}
