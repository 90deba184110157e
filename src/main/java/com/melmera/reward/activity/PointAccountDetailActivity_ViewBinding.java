/*
 * Binds the views of the point account detail screen into fields of the activity, then clears
 * them. The constructor looks up each of eighteen view ids in the given root view and assigns the
 * cast result to the matching field of target. unbind sets all those fields to null and then drops
 * target. The constructor must therefore run first, and unbind may run only once.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import com.melmera.reward.R;

public class PointAccountDetailActivity_ViewBinding<T extends PointAccountDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; a null value afterwards marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. findRequiredViewAsType throws if an id is absent from source or its
   * view is not of the given class, and the quoted field name goes into that error message.
   * card_icon must be a CircleImageView; every other view here is a plain framework widget.
   */
  @UiThread
  public PointAccountDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.ll_card = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'll_card'", LinearLayout.class);
    target.card_icon = Utils.findRequiredViewAsType(source, R.id.card_icon, "field 'card_icon'", CircleImageView.class);
    target.card_name = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'card_name'", TextView.class);
    target.card_account = Utils.findRequiredViewAsType(source, R.id.card_account, "field 'card_account'", TextView.class);
    target.point_balance = Utils.findRequiredViewAsType(source, R.id.point_balance, "field 'point_balance'", TextView.class);
    target.point_unit = Utils.findRequiredViewAsType(source, R.id.point_unit, "field 'point_unit'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TextView.class);
    target.point_query = Utils.findRequiredViewAsType(source, R.id.point_query, "field 'point_query'", TextView.class);
    target.point_expire = Utils.findRequiredViewAsType(source, R.id.point_expire, "field 'point_expire'", TextView.class);
    target.point_transfer = Utils.findRequiredViewAsType(source, R.id.point_transfer, "field 'point_transfer'", TextView.class);
    target.point_merge = Utils.findRequiredViewAsType(source, R.id.point_merge, "field 'point_merge'", TextView.class);
    target.point_exchange = Utils.findRequiredViewAsType(source, R.id.point_exchange, "field 'point_exchange'", TextView.class);
    target.vip_power = Utils.findRequiredViewAsType(source, R.id.vip_power, "field 'vip_power'", TextView.class);
    target.point_rule = Utils.findRequiredViewAsType(source, R.id.point_rule, "field 'point_rule'", TextView.class);
    target.card_information = Utils.findRequiredViewAsType(source, R.id.card_information, "field 'card_information'", TextView.class);
    target.point_notice = Utils.findRequiredViewAsType(source, R.id.point_notice, "field 'point_notice'", TextView.class);
  }

  /**
   * CallSuper means a subclass that overrides unbind has to call this version, or the fields stay
   * set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of doing nothing, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.ll_card = null;
    target.card_icon = null;
    target.card_name = null;
    target.card_account = null;
    target.point_balance = null;
    target.point_unit = null;
    target.refresh = null;
    target.point_query = null;
    target.point_expire = null;
    target.point_transfer = null;
    target.point_merge = null;
    target.point_exchange = null;
    target.vip_power = null;
    target.point_rule = null;
    target.card_information = null;
    target.point_notice = null;

    // Dropping the reference lets the activity be collected even if this binder object is still
    // held somewhere.
    this.target = null;
  }
}
