/*
 * Binds the thirteen views of a RedPacketRecyclerViewAdapter.ItemViewHolder to their ids in the
 * coupon row and frees them on unbind. The constructor must run on the UI thread; it looks up
 * every view in the given source and stores it on the holder. unbind clears the same fields in the
 * same order and then drops the target.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class RedPacketRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends RedPacketRecyclerViewAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public RedPacketRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each call fails at once, with an exception naming the field, if the layout lacks the id
        // or the view is not of the stated type. A layout edit that renames or retypes one of
        // these views must therefore be matched in the holder's field.
        target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
        target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
        target.deal_detail = Utils.findRequiredViewAsType(source, R.id.deal_detail, "field 'deal_detail'", TextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
        target.go_use = Utils.findRequiredViewAsType(source, R.id.go_use, "field 'go_use'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
        target.discount_price1 = Utils.findRequiredViewAsType(source, R.id.discount_price1, "field 'discount_price1'", TextView.class);
        target.discount_price2 = Utils.findRequiredViewAsType(source, R.id.discount_price2, "field 'discount_price2'", TextView.class);
        target.discount_price3 = Utils.findRequiredViewAsType(source, R.id.discount_price3, "field 'discount_price3'", TextView.class);
        target.discount_price4 = Utils.findRequiredViewAsType(source, R.id.discount_price4, "field 'discount_price4'", TextView.class);
        target.dicount_text = Utils.findRequiredViewAsType(source, R.id.dicount_text, "field 'dicount_text'", TextView.class);
        target.ll_discount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'll_discount'", RelativeLayout.class);
        target.ll_sub = Utils.findRequiredViewAsType(source, R.id.ll_sub, "field 'll_sub'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target shows that unbind has already run, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rl_commodity = null;
        target.commodity_name = null;
        target.deal_detail = null;
        target.confirm = null;
        target.go_use = null;
        target.status = null;
        target.discount_price1 = null;
        target.discount_price2 = null;
        target.discount_price3 = null;
        target.discount_price4 = null;
        target.dicount_text = null;
        target.ll_discount = null;
        target.ll_sub = null;

        // Dropping the target last is what makes later unbind calls fail the check above.
        this.target = null;
    }
}
