/*
 * Binds the ten views of the change-password screen into a ChangePasswordActivity's fields,
 * looking each up by id in the given root view and checking its class, and nulls them all on
 * unbind. ButterKnife.bind in the activity's onCreate creates this binding, and the listeners and
 * watchers wired after it assume every field is set.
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

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, with the field name in the message, so
    // the layout ids and the declared field types must stay in step.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.tv_get_verification_code = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'tv_get_verification_code'", TextView.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    target.delete_verification_code = Utils.findRequiredViewAsType(source, R.id.delete_verification_code, "field 'delete_verification_code'", ImageView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    target.delete_password = Utils.findRequiredViewAsType(source, R.id.delete_password, "field 'delete_password'", ImageView.class);
    target.delete_confirm_password = Utils.findRequiredViewAsType(source, R.id.delete_confirm_password, "field 'delete_confirm_password'", ImageView.class);
    target.reset_password_submit = Utils.findRequiredViewAsType(source, R.id.reset_password_submit, "field 'reset_password_submit'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind is one-shot: after the first call target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the activity's hold on the views; any listener that reads them
    // afterwards sees null.
    target.activity_back = null;
    target.activity_title = null;
    target.tv_get_verification_code = null;
    target.et_verification_code = null;
    target.delete_verification_code = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.delete_password = null;
    target.delete_confirm_password = null;
    target.reset_password_submit = null;

    this.target = null;
  }
}
