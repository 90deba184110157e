/*
 * Binds the order confirmation screen's widgets to ConfirmOrderActivity's fields and clears them
 * again. The constructor resolves every id under source into its typed field of target and
 * remembers target. unbind sets those same fields to null and then forgets target, so the two
 * methods must list the same fields. The binding is single-use: it is built once and unbound at
 * most once.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

/**
 * 确认订单
 */
public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
	
	/**
	 * Holds the activity between binding and unbinding, and is null afterwards.
	 */
	protected T target;
	
	/**
	 * Must run on the UI thread. If an id is not found under source, or is found with a different
	 * view class than requested, the lookup throws an IllegalStateException whose message carries
	 * the quoted field text. The constructor then stops at the first missing view and leaves later
	 * fields unset.
	 */
	@UiThread
	public ConfirmOrderActivity_ViewBinding(T target, View source) {
		this.target = target;
		
		target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
		target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
		target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
		target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
		target.deal_detail = Utils.findRequiredViewAsType(source, R.id.deal_detail, "field 'deal_detail'", TextView.class);
		target.rabbit_price = Utils.findRequiredViewAsType(source, R.id.rabbit_price, "field 'rabbit_price'", TextView.class);
		target.buy_num = Utils.findRequiredViewAsType(source, R.id.buy_num, "field 'buy_num'", TextView.class);
		target.buy_now = Utils.findRequiredViewAsType(source, R.id.buy_now, "field 'buy_now'", TextView.class);
		target.integral_deduction = Utils.findRequiredViewAsType(source, R.id.integral_deduction, "field 'integral_deduction'", TextView.class);
		target.deduction_money = Utils.findRequiredViewAsType(source, R.id.deduction_money, "field 'deduction_money'", TextView.class);
		target.total_Integral = Utils.findRequiredViewAsType(source, R.id.total_Integral, "field 'total_Integral'", TextView.class);
		target.actual_payment = Utils.findRequiredViewAsType(source, R.id.actual_payment, "field 'actual_payment'", TextView.class);
		target.total_price = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'total_price'", TextView.class);
		target.deduction_price = Utils.findRequiredViewAsType(source, R.id.deduction_price, "field 'deduction_price'", TextView.class);
		target.spe_hint = Utils.findRequiredViewAsType(source, R.id.spe_hint, "field 'spe_hint'", TextView.class);
		// The checkbox id is looked up as CheckBox, so the layout view with that id must be a
		// CheckBox or a subclass of it.
		target.ckeckbox = Utils.findRequiredViewAsType(source, R.id.ckeckbox, "field 'ckeckbox'", CheckBox.class);
		target.deduction_rate = Utils.findRequiredViewAsType(source, R.id.deduction_rate, "field 'deduction_rate'", TextView.class);
		target.ll_total_Integral = Utils.findRequiredViewAsType(source, R.id.ll_total_Integral, "field 'll_total_Integral'", LinearLayout.class);
		target.ll_integral_deduction = Utils.findRequiredViewAsType(source, R.id.ll_integral_deduction, "field 'll_integral_deduction'", LinearLayout.class);
		target.ll_deduction = Utils.findRequiredViewAsType(source, R.id.ll_deduction, "field 'll_deduction'", LinearLayout.class);
		target.ll_discount_coupon = Utils.findRequiredViewAsType(source, R.id.ll_discount_coupon, "field 'll_discount_coupon'", LinearLayout.class);
		target.discount_price = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discount_price'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against a double unbind: target is nulled at the end, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		
		// Releases each view reference. Any field added to the constructor needs a matching line
		// here.
		target.activity_title = null;
		target.activity_back = null;
		target.image_view = null;
		target.commodity_name = null;
		target.deal_detail = null;
		target.rabbit_price = null;
		target.buy_num = null;
		target.buy_now = null;
		target.integral_deduction = null;
		target.deduction_money = null;
		target.total_Integral = null;
		target.actual_payment = null;
		target.total_price = null;
		target.deduction_price = null;
		target.spe_hint = null;
		target.ckeckbox = null;
		target.deduction_rate = null;
		target.ll_total_Integral = null;
		target.ll_integral_deduction = null;
		target.ll_deduction = null;
		target.ll_discount_coupon = null;
		target.discount_price = null;
		
		this.target = null;
	}
}
