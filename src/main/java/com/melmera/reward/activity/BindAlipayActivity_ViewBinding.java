/*
 * Connects the thirteen view fields of BindAlipayActivity to views found by id under a given root,
 * and later clears them. The constructor fetches each view with Utils.findRequiredViewAsType,
 * passing a field description for its error message. unbind nulls every field, then the target, so
 * a second call throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class BindAlipayActivity_ViewBinding<T extends BindAlipayActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  protected T target;

  @UiThread
  public BindAlipayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description and field keep the acitivity spelling to match the activity's field.
    target.acitivity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'acitivity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.ID_number = Utils.findRequiredViewAsType(source, R.id.ID_number, "field 'ID_number'", EditText.class);
    target.alipay_account = Utils.findRequiredViewAsType(source, R.id.alipay_account, "field 'alipay_account'", EditText.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    target.delete_name = Utils.findRequiredViewAsType(source, R.id.delete_name, "field 'delete_name'", ImageView.class);
    target.delete_ID_number = Utils.findRequiredViewAsType(source, R.id.delete_ID_number, "field 'delete_ID_number'", ImageView.class);
    target.delete_alipay_account = Utils.findRequiredViewAsType(source, R.id.delete_alipay_account, "field 'delete_alipay_account'", ImageView.class);
    target.delete_verification_code = Utils.findRequiredViewAsType(source, R.id.delete_verification_code, "field 'delete_verification_code'", ImageView.class);
    target.tv_get_verification_code = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'tv_get_verification_code'", TextView.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.acitivity_back = null;
    target.activity_title = null;
    target.name = null;
    target.ID_number = null;
    target.alipay_account = null;
    target.tv_submit = null;
    target.et_verification_code = null;
    target.delete_name = null;
    target.delete_ID_number = null;
    target.delete_alipay_account = null;
    target.delete_verification_code = null;
    target.tv_get_verification_code = null;
    target.rl_root = null;

    // Drops the reference to the activity once every view field is cleared.
    this.target = null;
  }
}
