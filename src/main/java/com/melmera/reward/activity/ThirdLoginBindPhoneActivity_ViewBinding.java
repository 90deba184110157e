/*
 * Connects a ThirdLoginBindPhoneActivity to the views of its inflated layout and later disconnects
 * it. The constructor looks up twelve views by resource id under the source view and writes each
 * one into a field of the activity. unbind clears the same twelve fields and drops the stored
 * activity. Binding must happen first, and unbind can run only once, because a second call finds
 * the stored activity already null and throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class ThirdLoginBindPhoneActivity_ViewBinding<T extends ThirdLoginBindPhoneActivity> implements Unbinder {
  /**
   * The activity whose fields are filled and cleared. It is null once unbind has run, which is how
   * a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ThirdLoginBindPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing under source or
    // the view is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails here rather than later inside the activity.
    target.circle_image = Utils.findRequiredViewAsType(source, R.id.circle_image, "field 'circle_image'", CircleImageView.class);
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.tv_get_verification_code = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'tv_get_verification_code'", TextView.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
    target.et_phonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'et_phonenumber'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.delete_phonenumber = Utils.findRequiredViewAsType(source, R.id.delete_phonenumber, "field 'delete_phonenumber'", ImageView.class);
    target.delete_verification_code = Utils.findRequiredViewAsType(source, R.id.delete_verification_code, "field 'delete_verification_code'", ImageView.class);
    target.close_eye = Utils.findRequiredViewAsType(source, R.id.close_eye, "field 'close_eye'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reads the field once into a local, so the check and the clearing below act on the same
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circle_image = null;
    target.activity_back = null;
    target.activity_title = null;
    target.tv_get_verification_code = null;
    target.register = null;
    target.et_phonenumber = null;
    target.et_verification_code = null;
    target.et_password = null;
    target.delete_phonenumber = null;
    target.delete_verification_code = null;
    target.close_eye = null;
    target.name = null;

    this.target = null;
  }
}
