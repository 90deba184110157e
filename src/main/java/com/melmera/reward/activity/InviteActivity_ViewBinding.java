/*
 * Binds InviteActivity's views. The constructor looks up eleven views under source by ID, checks
 * each one's class and stores it in the field of target with the same name. unbind sets those
 * eleven fields to null, then clears target, so any later unbind throws IllegalStateException.
 * Field names and IDs match one to one, and the quoted string in each lookup names the field used
 * in error messages.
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

public class InviteActivity_ViewBinding<T extends InviteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InviteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the ID is missing from the layout or the view is not
    // the class given. A layout change that drops or retypes one of these views stops construction
    // here, not at a later use of the field.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.tv_view_all = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'tv_view_all'", TextView.class);
    target.iv_view_all = Utils.findRequiredViewAsType(source, R.id.iv_view_all, "field 'iv_view_all'", ImageView.class);
    // The three share and member rows are bound as LinearLayout, so the layout must use that class
    // or a subclass for these IDs.
    target.ll_share_QR_code = Utils.findRequiredViewAsType(source, R.id.ll_share_QR_code, "field 'll_share_QR_code'", LinearLayout.class);
    target.ll_share_url = Utils.findRequiredViewAsType(source, R.id.ll_share_url, "field 'll_share_url'", LinearLayout.class);
    target.ll_directe_member = Utils.findRequiredViewAsType(source, R.id.ll_directe_member, "field 'll_directe_member'", LinearLayout.class);
    target.tv_directe_num = Utils.findRequiredViewAsType(source, R.id.tv_directe_num, "field 'tv_directe_num'", TextView.class);
    target.tv_indirect_num = Utils.findRequiredViewAsType(source, R.id.tv_indirect_num, "field 'tv_indirect_num'", TextView.class);
    target.accumulative_amount = Utils.findRequiredViewAsType(source, R.id.accumulative_amount, "field 'accumulative_amount'", TextView.class);
    target.reward_system = Utils.findRequiredViewAsType(source, R.id.reward_system, "field 'reward_system'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at the end, so a second call reaches this check and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is reset, so the activity keeps no views after unbind. Code that reads
    // them afterwards gets null.
    target.activity_back = null;
    target.activity_title = null;
    target.tv_view_all = null;
    target.iv_view_all = null;
    target.ll_share_QR_code = null;
    target.ll_share_url = null;
    target.ll_directe_member = null;
    target.tv_directe_num = null;
    target.tv_indirect_num = null;
    target.accumulative_amount = null;
    target.reward_system = null;

    // Clearing the reference ends this object's hold on the activity and arms the repeat-call
    // guard.
    this.target = null;
  }
}
