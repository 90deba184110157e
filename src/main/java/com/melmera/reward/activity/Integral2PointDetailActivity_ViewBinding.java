/*
 * Wires the views of an Integral2PointDetailActivity layout into that activity's fields, and later
 * clears them. The constructor looks up each view by resource id in the source view, checks its
 * type and assigns it to the matching field on the target. unbind sets every one of those fields
 * back to null and drops the target. Call them in that order, once each, because a second unbind
 * throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

/**
 * The type parameter accepts any subclass of the activity, so the fields are set on whatever
 * concrete instance is passed in.
 */
public class Integral2PointDetailActivity_ViewBinding<T extends Integral2PointDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind runs. Its being null afterwards is how unbind detects a
   * repeated call.
   */
  protected T target;

  /**
   * Must run on the main thread, since it reads the view tree. Each lookup throws
   * IllegalStateException if the id is absent from source or the view has another type, and the
   * message names the field using its description string. Binding then stops, leaving earlier
   * fields set and later ones unassigned.
   */
  @UiThread
  public Integral2PointDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.deal_des = Utils.findRequiredViewAsType(source, R.id.deal_des, "field 'deal_des'", TextView.class);
    target.upload_qrcode = Utils.findRequiredViewAsType(source, R.id.upload_qrcode, "field 'upload_qrcode'", ImageView.class);
    target.upload_success = Utils.findRequiredViewAsType(source, R.id.upload_success, "field 'upload_success'", TextView.class);
    target.select_endtime = Utils.findRequiredViewAsType(source, R.id.select_endtime, "field 'select_endtime'", ImageView.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
    // The field name differs from the id here: redeem_code_text receives the ImageView with id
    // redeem_code.
    target.redeem_code_text = Utils.findRequiredViewAsType(source, R.id.redeem_code, "field 'redeem_code_text'", ImageView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    // Bound as an EditText, so despite the tv_ prefix this view takes input. The same holds for
    // tv_card_number below.
    target.tv_redeem_code = Utils.findRequiredViewAsType(source, R.id.tv_redeem_code, "field 'tv_redeem_code'", EditText.class);
    target.release = Utils.findRequiredViewAsType(source, R.id.release, "field 'release'", TextView.class);
    target.ll_qrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'll_qrcode'", RelativeLayout.class);
    target.ll_redeem_code = Utils.findRequiredViewAsType(source, R.id.ll_redeem_code, "field 'll_redeem_code'", RelativeLayout.class);
    target.ll_card_number = Utils.findRequiredViewAsType(source, R.id.ll_card_number, "field 'll_card_number'", RelativeLayout.class);
    target.iv_card_number = Utils.findRequiredViewAsType(source, R.id.iv_card_number, "field 'iv_card_number'", ImageView.class);
    target.tv_card_number = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tv_card_number'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.ll_upload_qrcode = Utils.findRequiredViewAsType(source, R.id.ll_upload_qrcode, "field 'll_upload_qrcode'", LinearLayout.class);
    target.ll_redeem = Utils.findRequiredViewAsType(source, R.id.ll_redeem, "field 'll_redeem'", LinearLayout.class);
    target.ll_card = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'll_card'", LinearLayout.class);
    target.ll_endtime = Utils.findRequiredViewAsType(source, R.id.ll_endtime, "field 'll_endtime'", LinearLayout.class);
    target.tv_redeem = Utils.findRequiredViewAsType(source, R.id.tv_redeem, "field 'tv_redeem'", TextView.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    target.exchange_method = Utils.findRequiredViewAsType(source, R.id.exchange_method, "field 'exchange_method'", TextView.class);
    target.ll_underwriting = Utils.findRequiredViewAsType(source, R.id.ll_underwriting, "field 'll_underwriting'", LinearLayout.class);
    target.ll_release = Utils.findRequiredViewAsType(source, R.id.ll_release, "field 'll_release'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first call target is null, so this guard makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be released while the activity object lives on. Reading
    // any of these fields afterwards yields null.
    target.activity_back = null;
    target.activity_title = null;
    target.deal_des = null;
    target.upload_qrcode = null;
    target.upload_success = null;
    target.select_endtime = null;
    target.tv_endtime = null;
    target.redeem_code_text = null;
    target.ll_root = null;
    target.tv_redeem_code = null;
    target.release = null;
    target.ll_qrcode = null;
    target.ll_redeem_code = null;
    target.ll_card_number = null;
    target.iv_card_number = null;
    target.tv_card_number = null;
    target.submit = null;
    target.ll_upload_qrcode = null;
    target.ll_redeem = null;
    target.ll_card = null;
    target.ll_endtime = null;
    target.tv_redeem = null;
    target.tv_card = null;
    target.exchange_method = null;
    target.ll_underwriting = null;
    target.ll_release = null;

    // Clearing the reference marks the binding as used up, so the check above fires on any later
    // call.
    this.target = null;
  }
}
