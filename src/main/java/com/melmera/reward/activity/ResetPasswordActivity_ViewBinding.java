/*
 * ButterKnife binding for ResetPasswordActivity. The constructor looks up seven required views in
 * source by id and assigns them to the activity's fields. unbind nulls the same seven fields and
 * releases the target. Each lookup throws if its id is missing from the layout or the view has
 * another type.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The class argument both checks and casts the found view, so the layout's view types must
    // match the field types.
    target.reset_password_submit = Utils.findRequiredViewAsType(source, R.id.reset_password_submit, "field 'reset_password_submit'", Button.class);
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    target.delete_password = Utils.findRequiredViewAsType(source, R.id.delete_password, "field 'delete_password'", ImageView.class);
    target.delete_confirm_password = Utils.findRequiredViewAsType(source, R.id.delete_confirm_password, "field 'delete_confirm_password'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind target is null, so any second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reset_password_submit = null;
    target.activity_back = null;
    target.activity_title = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.delete_password = null;
    target.delete_confirm_password = null;

    // Dropping the reference lets the activity be collected and marks the binding as cleared.
    this.target = null;
  }
}
