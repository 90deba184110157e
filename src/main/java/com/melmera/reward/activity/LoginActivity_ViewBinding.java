/*
 * Connects the twelve views LoginActivity marks with BindView to its fields, and later disconnects
 * them. Each lookup searches source for the id and throws when the view is missing or has another
 * type. The quoted third argument only names the field in that error. unbind sets every field to
 * null and then clears the target reference, so any call after the first throws.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    // The layout must already be inflated into source, or the first required lookup throws.
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.et_phonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'et_phonenumber'", EditText.class);
    target.delete_phonenumber = Utils.findRequiredViewAsType(source, R.id.delete_phonenumber, "field 'delete_phonenumber'", ImageView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.close_eye = Utils.findRequiredViewAsType(source, R.id.close_eye, "field 'close_eye'", ImageView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
    target.forget_password = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forget_password'", TextView.class);
    target.wx_login = Utils.findRequiredViewAsType(source, R.id.wx_login, "field 'wx_login'", ImageView.class);
    target.qq_login = Utils.findRequiredViewAsType(source, R.id.qq_login, "field 'qq_login'", ImageView.class);
    target.sina_login = Utils.findRequiredViewAsType(source, R.id.sina_login, "field 'sina_login'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of quietly clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // From here on the activity's view fields are null, so watchers or network callbacks in
    // LoginActivity that touch them must not run after unbind.
    target.activity_back = null;
    target.activity_title = null;
    target.et_phonenumber = null;
    target.delete_phonenumber = null;
    target.et_password = null;
    target.close_eye = null;
    target.login = null;
    target.register = null;
    target.forget_password = null;
    target.wx_login = null;
    target.qq_login = null;
    target.sina_login = null;

    // Cleared last, after every field, so the null check above catches only a fully completed
    // unbind.
    this.target = null;
  }
}
