/*
 * Connects UserSellDetailActivity's @BindView fields to the views in a layout. The constructor
 * looks up every id in the given source view and assigns the result to the matching field on
 * target. unbind sets all those fields back to null and releases target, so the activity no longer
 * holds its views. Construction must come before unbind, and unbind may run only once.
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

/**
 * The type parameter lets a subclass of the activity reuse this binding while its fields keep
 * their declared types.
 */
public class UserSellDetailActivity_ViewBinding<T extends UserSellDetailActivity> implements Unbinder {
  /**
   * This is non-null from construction until unbind. The null value is how unbind tells that the
   * bindings are already cleared.
   */
  protected T target;

  /**
   * Lookups touch views, so the constructor must run on the UI thread.
   */
  @UiThread
  public UserSellDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once with a message naming the field when the id is missing
    // or has the wrong class. The quoted description exists only for that message.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.attention_time = Utils.findRequiredViewAsType(source, R.id.attention_time, "field 'attention_time'", TextView.class);
    target.term_of_validity = Utils.findRequiredViewAsType(source, R.id.term_of_validity, "field 'term_of_validity'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.sell_time = Utils.findRequiredViewAsType(source, R.id.sell_time, "field 'sell_time'", TextView.class);
    target.ll_qrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'll_qrcode'", LinearLayout.class);
    target.ll_redeem_code = Utils.findRequiredViewAsType(source, R.id.ll_redeem_code, "field 'll_redeem_code'", LinearLayout.class);
    target.ll_card_number = Utils.findRequiredViewAsType(source, R.id.ll_card_number, "field 'll_card_number'", LinearLayout.class);
    target.card_number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
    target.redeem_code = Utils.findRequiredViewAsType(source, R.id.redeem_code, "field 'redeem_code'", TextView.class);
    // redeem_code_line is declared as a plain View, so it uses the untyped lookup and needs no
    // cast check.
    target.redeem_code_line = Utils.findRequiredView(source, R.id.redeem_code_line, "field 'redeem_code_line'");
    target.tv_card_number = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tv_card_number'", TextView.class);
    target.tv_redeem_code = Utils.findRequiredViewAsType(source, R.id.tv_redeem_code, "field 'tv_redeem_code'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.ll_collection_info = Utils.findRequiredViewAsType(source, R.id.ll_collection_info, "field 'll_collection_info'", LinearLayout.class);
    target.collection_account = Utils.findRequiredViewAsType(source, R.id.collection_account, "field 'collection_account'", TextView.class);
    target.alipay_account = Utils.findRequiredViewAsType(source, R.id.alipay_account, "field 'alipay_account'", TextView.class);
    target.collection_time = Utils.findRequiredViewAsType(source, R.id.collection_time, "field 'collection_time'", TextView.class);
    target.copy_order_no = Utils.findRequiredViewAsType(source, R.id.copy_order_no, "field 'copy_order_no'", TextView.class);
    target.spe = Utils.findRequiredViewAsType(source, R.id.spe, "field 'spe'", TextView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to views from this layout.
    target.activity_back = null;
    target.activity_title = null;
    target.ll_root = null;
    target.image_view = null;
    target.commodity_name = null;
    target.num = null;
    target.attention_time = null;
    target.term_of_validity = null;
    target.price = null;
    target.sell_time = null;
    target.ll_qrcode = null;
    target.ll_redeem_code = null;
    target.ll_card_number = null;
    target.card_number = null;
    target.redeem_code = null;
    target.redeem_code_line = null;
    target.tv_card_number = null;
    target.tv_redeem_code = null;
    target.submit = null;
    target.ll_collection_info = null;
    target.collection_account = null;
    target.alipay_account = null;
    target.collection_time = null;
    target.copy_order_no = null;
    target.spe = null;
    target.ll_layout = null;

    // Clearing target is what makes a later call hit the guard above.
    this.target = null;
  }
}
