/*
 * Binds the after-sale screen's views to its annotated fields and releases them again. The
 * constructor looks up each view by id in the source view and casts it to the field's type. unbind
 * clears every field and can run only once.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

/**
 * The type parameter lets the binding accept AfterBuyActivity or any subclass as its target.
 */
public class AfterBuyActivity_ViewBinding<T extends AfterBuyActivity> implements Unbinder {
  /**
   * The field holds the bound activity until unbind runs; a null value marks the binding as
   * already released.
   */
  protected T target;

  /**
   * ButterKnife's findRequiredViewAsType throws if an id is missing or the view has a different
   * type, and the quoted field name appears in that error. A layout change that drops or retypes
   * one of these ids therefore fails when the binding is made, not later.
   */
  @UiThread
  public AfterBuyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.spe = Utils.findRequiredViewAsType(source, R.id.spe, "field 'spe'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    // submit is declared as a TextView, so the layout may use a TextView or any subclass of it,
    // such as a Button, for this id.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version, because it is the one that clears the
   * fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of doing nothing, because the first call set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were bound, one per lookup in the constructor.
    target.activity_back = null;
    target.activity_title = null;
    target.image_view = null;
    target.commodity_name = null;
    target.spe = null;
    target.num = null;
    target.price = null;
    target.recyclerview = null;
    target.et_remark = null;
    target.submit = null;

    // Dropping the target reference lets the activity be collected and makes any later unbind fail
    // the guard.
    this.target = null;
  }
}
