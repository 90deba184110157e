/*
 * Connects a UserBuyDetailActivity to the forty-six views of its detail layout and disconnects it
 * again. The constructor resolves each view by resource id under the source view and assigns it to
 * a field of the activity. Three of these are untyped line views and the rest are cast to specific
 * widget classes. unbind nulls the same forty-six fields in the same order and then clears the
 * stored activity. The activity can rely on these fields only between a successful construction
 * and the call to unbind.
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

public class UserBuyDetailActivity_ViewBinding<T extends UserBuyDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  @UiThread
  public UserBuyDetailActivity_ViewBinding(T target, View source) {
    // The activity is stored before any lookup. Fields assigned before a failing lookup stay set
    // on the activity, because nothing here undoes them when a later lookup throws.
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.click_view = Utils.findRequiredViewAsType(source, R.id.click_view, "field 'click_view'", ImageView.class);
    // ll_root is cast to RelativeLayout here, so the view with this id in this layout must be a
    // RelativeLayout. The field of the same name in UserBuyActivity's binding is a LinearLayout,
    // and each binding checks only against its own layout.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.attention_time = Utils.findRequiredViewAsType(source, R.id.attention_time, "field 'attention_time'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.use_desc = Utils.findRequiredViewAsType(source, R.id.use_desc, "field 'use_desc'", TextView.class);
    target.ll_qrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'll_qrcode'", LinearLayout.class);
    target.ll_redeem_code = Utils.findRequiredViewAsType(source, R.id.ll_redeem_code, "field 'll_redeem_code'", LinearLayout.class);
    target.ll_card_number = Utils.findRequiredViewAsType(source, R.id.ll_card_number, "field 'll_card_number'", LinearLayout.class);
    target.card_number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
    target.redeem_code = Utils.findRequiredViewAsType(source, R.id.redeem_code, "field 'redeem_code'", TextView.class);
    // redeem_code_line and card_number_line, like discount_line at the end, use findRequiredView.
    // Only the presence of the id is checked, and the activity receives an uncast View.
    target.redeem_code_line = Utils.findRequiredView(source, R.id.redeem_code_line, "field 'redeem_code_line'");
    target.card_number_line = Utils.findRequiredView(source, R.id.card_number_line, "field 'card_number_line'");
    target.tv_redeem_code = Utils.findRequiredViewAsType(source, R.id.tv_redeem_code, "field 'tv_redeem_code'", TextView.class);
    target.tv_card_number = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tv_card_number'", TextView.class);
    // submit, the copy_ fields and confirm_used are bound as TextView. Replacing one of them in
    // the layout with an ImageView makes binding throw, while a Button still passes because Button
    // extends TextView.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.copy_redeem_code = Utils.findRequiredViewAsType(source, R.id.copy_redeem_code, "field 'copy_redeem_code'", TextView.class);
    target.copy_card_number = Utils.findRequiredViewAsType(source, R.id.copy_card_number, "field 'copy_card_number'", TextView.class);
    target.ll_use_info = Utils.findRequiredViewAsType(source, R.id.ll_use_info, "field 'll_use_info'", LinearLayout.class);
    target.ll_after_sell = Utils.findRequiredViewAsType(source, R.id.ll_after_sell, "field 'll_after_sell'", LinearLayout.class);
    target.sell_time = Utils.findRequiredViewAsType(source, R.id.sell_time, "field 'sell_time'", TextView.class);
    // These seven account, time, price and platform fields are plain TextViews. The binding
    // supplies only the references and sets no text on them.
    target.collection_account = Utils.findRequiredViewAsType(source, R.id.collection_account, "field 'collection_account'", TextView.class);
    target.alipay_account = Utils.findRequiredViewAsType(source, R.id.alipay_account, "field 'alipay_account'", TextView.class);
    target.collection_time = Utils.findRequiredViewAsType(source, R.id.collection_time, "field 'collection_time'", TextView.class);
    target.alipay_no = Utils.findRequiredViewAsType(source, R.id.alipay_no, "field 'alipay_no'", TextView.class);
    target.alipay_time = Utils.findRequiredViewAsType(source, R.id.alipay_time, "field 'alipay_time'", TextView.class);
    target.alipay_price = Utils.findRequiredViewAsType(source, R.id.alipay_price, "field 'alipay_price'", TextView.class);
    target.collection_platform = Utils.findRequiredViewAsType(source, R.id.collection_platform, "field 'collection_platform'", TextView.class);
    target.copy_order_no = Utils.findRequiredViewAsType(source, R.id.copy_order_no, "field 'copy_order_no'", TextView.class);
    target.spe = Utils.findRequiredViewAsType(source, R.id.spe, "field 'spe'", TextView.class);
    target.deduction_price = Utils.findRequiredViewAsType(source, R.id.deduction_price, "field 'deduction_price'", TextView.class);
    target.pay_method = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'pay_method'", TextView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.confirm_used = Utils.findRequiredViewAsType(source, R.id.confirm_used, "field 'confirm_used'", TextView.class);
    target.rl_confirm_used = Utils.findRequiredViewAsType(source, R.id.rl_confirm_used, "field 'rl_confirm_used'", RelativeLayout.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_give_gift = Utils.findRequiredViewAsType(source, R.id.tv_give_gift, "field 'tv_give_gift'", TextView.class);
    target.ll_discount_info = Utils.findRequiredViewAsType(source, R.id.ll_discount_info, "field 'll_discount_info'", LinearLayout.class);
    target.coupons_name = Utils.findRequiredViewAsType(source, R.id.coupons_name, "field 'coupons_name'", TextView.class);
    target.ll_coupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'll_coupons'", LinearLayout.class);
    target.ll_deduction_price = Utils.findRequiredViewAsType(source, R.id.ll_deduction_price, "field 'll_deduction_price'", LinearLayout.class);
    // This is the last lookup. A missing required view throws before the constructor returns, so
    // any binding that is returned has set all forty-six fields to non-null views.
    target.discount_line = Utils.findRequiredView(source, R.id.discount_line, "field 'discount_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a repeated unbind instead of silently clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared through the local copy in the order they were bound. The order has no
    // effect, since each assignment is independent of the others.
    target.activity_back = null;
    target.activity_title = null;
    target.click_view = null;
    target.ll_root = null;
    target.image_view = null;
    target.commodity_name = null;
    target.num = null;
    target.attention_time = null;
    target.price = null;
    target.use_desc = null;
    target.ll_qrcode = null;
    target.ll_redeem_code = null;
    target.ll_card_number = null;
    target.card_number = null;
    target.redeem_code = null;
    target.redeem_code_line = null;
    target.card_number_line = null;
    target.tv_redeem_code = null;
    target.tv_card_number = null;
    target.submit = null;
    target.copy_redeem_code = null;
    target.copy_card_number = null;
    target.ll_use_info = null;
    target.ll_after_sell = null;
    target.sell_time = null;
    target.collection_account = null;
    target.alipay_account = null;
    target.collection_time = null;
    target.alipay_no = null;
    target.alipay_time = null;
    target.alipay_price = null;
    target.collection_platform = null;
    target.copy_order_no = null;
    target.spe = null;
    target.deduction_price = null;
    target.pay_method = null;
    target.ll_layout = null;
    target.confirm_used = null;
    target.rl_confirm_used = null;
    target.iv_flag = null;
    target.tv_give_gift = null;
    target.ll_discount_info = null;
    target.coupons_name = null;
    target.ll_coupons = null;
    target.ll_deduction_price = null;
    target.discount_line = null;

    // Done only after every field is cleared. From here on, any further unbind call on this
    // binding throws.
    this.target = null;
  }
}
