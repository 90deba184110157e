/*
 * Binds WantSellDetailActivity's @BindView fields from its layout and clears them again. The
 * constructor resolves each id inside the root view with a required, type-checked lookup, so a
 * missing id or a wrong widget class fails at bind time with the field name in the message. unbind
 * nulls the same fields and then target, and a second unbind throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class WantSellDetailActivity_ViewBinding<T extends WantSellDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WantSellDetailActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.activity_back = Utils.findRequiredViewAsType(view, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
        t.activity_title = Utils.findRequiredViewAsType(view, R.id.activity_title, "field 'activity_title'", TextView.class);
        t.image_view = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'image_view'", ImageView.class);
        t.commodity_name = Utils.findRequiredViewAsType(view, R.id.commodity_name, "field 'commodity_name'", TextView.class);
        t.sell_price = Utils.findRequiredViewAsType(view, R.id.sell_price, "field 'sell_price'", TextView.class);
        t.deal_des = Utils.findRequiredViewAsType(view, R.id.deal_des, "field 'deal_des'", TextView.class);
        t.ll_root = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
        t.release = Utils.findRequiredViewAsType(view, R.id.release, "field 'release'", TextView.class);
        t.submit = Utils.findRequiredViewAsType(view, R.id.submit, "field 'submit'", TextView.class);
        // Must be a TagFlowLayout, because the activity sets its adapter and tag click listener
        // right after binding.
        t.specification_flowlayout = Utils.findRequiredViewAsType(view, R.id.specification_flowlayout, "field 'specification_flowlayout'", TagFlowLayout.class);
        t.total_price = Utils.findRequiredViewAsType(view, R.id.total_price, "field 'total_price'", TextView.class);
        t.specification_tv = Utils.findRequiredViewAsType(view, R.id.specification_tv, "field 'specification_tv'", TextView.class);
    }

    /**
     * Has to cover every field the constructor sets so that none keeps a view after unbinding; a
     * new binding belongs in both places.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // target is nulled at the very end, so this catches repeated calls.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.activity_back = null;
        t.activity_title = null;
        t.image_view = null;
        t.commodity_name = null;
        t.sell_price = null;
        t.deal_des = null;
        t.ll_root = null;
        t.release = null;
        t.submit = null;
        t.specification_flowlayout = null;
        t.total_price = null;
        t.specification_tv = null;
        this.target = null;
    }
}
