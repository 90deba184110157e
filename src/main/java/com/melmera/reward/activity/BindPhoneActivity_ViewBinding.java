/*
 * Connects BindPhoneActivity's eight annotated view fields to the views in its layout, and clears
 * them again. ButterKnife.bind(this) in onCreate leads to this constructor, with the window's root
 * view as source; unbind reverses it exactly once.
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

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws IllegalStateException if the id is absent from source or the view has a
   * different type, so a layout change fails at bind time rather than at first use. T lets
   * subclasses of the activity reuse these bindings.
   */
  @UiThread
  public BindPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.et_phonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'et_phonenumber'", EditText.class);
    target.delete_phonenumber = Utils.findRequiredViewAsType(source, R.id.delete_phonenumber, "field 'delete_phonenumber'", ImageView.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    target.delete_verification_code = Utils.findRequiredViewAsType(source, R.id.delete_verification_code, "field 'delete_verification_code'", ImageView.class);
    target.tv_get_verification_code = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'tv_get_verification_code'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.et_phonenumber = null;
    target.delete_phonenumber = null;
    target.et_verification_code = null;
    target.delete_verification_code = null;
    target.tv_get_verification_code = null;
    target.submit = null;

    // Dropping target releases the activity from this binder.
    this.target = null;
  }
}
