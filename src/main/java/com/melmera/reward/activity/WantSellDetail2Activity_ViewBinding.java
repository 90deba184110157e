/*
 * Binds the views of WantSellDetail2Activity's layout into that activity's fields, and later
 * clears them. The constructor finds each view by resource id inside the given root view, casts it
 * to the field's widget type and remembers the activity in target. unbind nulls the same fields
 * and then target. The two calls must therefore happen in that order, and unbind may run only
 * once. Typed input fields are EditText, image slots are ImageView and containers are
 * RelativeLayout or LinearLayout.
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

public class WantSellDetail2Activity_ViewBinding<T extends WantSellDetail2Activity> implements Unbinder {
    /**
     * Activity whose fields are filled; it becomes null at the end of unbind, which is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * Reads the view hierarchy, so it must run on the UI thread. Every lookup is required: if an
     * id is absent from view, or the view found is not of the given class, ButterKnife throws with
     * the quoted field name. The layout ids and these lines must therefore change together.
     */
    @UiThread
    public WantSellDetail2Activity_ViewBinding(T t, View view) {
        this.target = t;
        t.activity_back = Utils.findRequiredViewAsType(view, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
        t.activity_title = Utils.findRequiredViewAsType(view, R.id.activity_title, "field 'activity_title'", TextView.class);
        t.image_view = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'image_view'", ImageView.class);
        t.commodity_name = Utils.findRequiredViewAsType(view, R.id.commodity_name, "field 'commodity_name'", TextView.class);
        t.sell_price = Utils.findRequiredViewAsType(view, R.id.sell_price, "field 'sell_price'", TextView.class);
        t.deal_des = Utils.findRequiredViewAsType(view, R.id.deal_des, "field 'deal_des'", TextView.class);
        t.upload_qrcode = Utils.findRequiredViewAsType(view, R.id.upload_qrcode, "field 'upload_qrcode'", ImageView.class);
        t.upload_success = Utils.findRequiredViewAsType(view, R.id.upload_success, "field 'upload_success'", TextView.class);
        t.select_endtime = Utils.findRequiredViewAsType(view, R.id.select_endtime, "field 'select_endtime'", ImageView.class);
        t.tv_endtime = Utils.findRequiredViewAsType(view, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
        // The field name and the id differ here. redeem_code_text is filled from R.id.redeem_code
        // and typed as ImageView, so renaming either side means updating this line.
        t.redeem_code_text = Utils.findRequiredViewAsType(view, R.id.redeem_code, "field 'redeem_code_text'", ImageView.class);
        t.ll_root = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
        // tv_redeem_code and tv_card_number are EditText, unlike the other tv_ fields, which are
        // TextView; changing the widget in the layout makes this cast fail at bind time.
        t.tv_redeem_code = Utils.findRequiredViewAsType(view, R.id.tv_redeem_code, "field 'tv_redeem_code'", EditText.class);
        t.release = Utils.findRequiredViewAsType(view, R.id.release, "field 'release'", TextView.class);
        t.ll_qrcode = Utils.findRequiredViewAsType(view, R.id.ll_qrcode, "field 'll_qrcode'", RelativeLayout.class);
        t.ll_redeem_code = Utils.findRequiredViewAsType(view, R.id.ll_redeem_code, "field 'll_redeem_code'", RelativeLayout.class);
        t.ll_card_number = Utils.findRequiredViewAsType(view, R.id.ll_card_number, "field 'll_card_number'", RelativeLayout.class);
        t.iv_card_number = Utils.findRequiredViewAsType(view, R.id.iv_card_number, "field 'iv_card_number'", ImageView.class);
        t.tv_card_number = Utils.findRequiredViewAsType(view, R.id.tv_card_number, "field 'tv_card_number'", EditText.class);
        t.submit = Utils.findRequiredViewAsType(view, R.id.submit, "field 'submit'", TextView.class);
        t.ll_upload_qrcode = Utils.findRequiredViewAsType(view, R.id.ll_upload_qrcode, "field 'll_upload_qrcode'", LinearLayout.class);
        t.ll_redeem = Utils.findRequiredViewAsType(view, R.id.ll_redeem, "field 'll_redeem'", LinearLayout.class);
        t.ll_card = Utils.findRequiredViewAsType(view, R.id.ll_card, "field 'll_card'", LinearLayout.class);
        t.ll_endtime = Utils.findRequiredViewAsType(view, R.id.ll_endtime, "field 'll_endtime'", LinearLayout.class);
        t.tv_redeem = Utils.findRequiredViewAsType(view, R.id.tv_redeem, "field 'tv_redeem'", TextView.class);
        t.tv_card = Utils.findRequiredViewAsType(view, R.id.tv_card, "field 'tv_card'", TextView.class);
        t.total_price = Utils.findRequiredViewAsType(view, R.id.total_price, "field 'total_price'", TextView.class);
        t.specification_tv = Utils.findRequiredViewAsType(view, R.id.specification_tv, "field 'specification_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.activity_back = null;
        t.activity_title = null;
        t.image_view = null;
        t.commodity_name = null;
        t.sell_price = null;
        t.deal_des = null;
        t.upload_qrcode = null;
        t.upload_success = null;
        t.select_endtime = null;
        t.tv_endtime = null;
        t.redeem_code_text = null;
        t.ll_root = null;
        t.tv_redeem_code = null;
        t.release = null;
        t.ll_qrcode = null;
        t.ll_redeem_code = null;
        t.ll_card_number = null;
        t.iv_card_number = null;
        t.tv_card_number = null;
        t.submit = null;
        t.ll_upload_qrcode = null;
        t.ll_redeem = null;
        t.ll_card = null;
        t.ll_endtime = null;
        t.tv_redeem = null;
        t.tv_card = null;
        t.total_price = null;
        t.specification_tv = null;
        // Cleared only after all fields, so the null check above marks the binding as spent.
        this.target = null;
    }
}
