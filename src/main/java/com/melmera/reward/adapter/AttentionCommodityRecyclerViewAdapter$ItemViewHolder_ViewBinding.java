/*
 * Looks up the ten widgets of one followed-commodity row by id and stores each in the matching
 * field of the holder, then nulls the same fields in unbind. The constructor must run against the
 * row's root view before any bind code reads those fields, and unbind may run only once per
 * binding.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class AttentionCommodityRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends AttentionCommodityRecyclerViewAdapter.ItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AttentionCommodityRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        // target is kept so that unbind can clear this same holder's fields. A null target
        // afterwards marks the binding as already cleared.
        this.target = target;

        // Each lookup fails at construction if its id is missing from the inflated row or the view
        // has another class. Layout changes must therefore keep all ten ids and widget types.
        target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
        target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", TextView.class);
        target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
        target.exchange_number = Utils.findRequiredViewAsType(source, R.id.exchange_number, "field 'exchange_number'", TextView.class);
        target.fl_company_name = Utils.findRequiredViewAsType(source, R.id.fl_company_name, "field 'fl_company_name'", FrameLayout.class);
        target.support_online_gift = Utils.findRequiredViewAsType(source, R.id.support_online_gift, "field 'support_online_gift'", TextView.class);
        target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
        target.attention_time = Utils.findRequiredViewAsType(source, R.id.attention_time, "field 'attention_time'", TextView.class);
        target.already_down = Utils.findRequiredViewAsType(source, R.id.already_down, "field 'already_down'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field leaves the holder with no references to the row's views.
        target.rl_commodity = null;
        target.company_name = null;
        target.commodity_name = null;
        target.point = null;
        target.exchange_number = null;
        target.fl_company_name = null;
        target.support_online_gift = null;
        target.star = null;
        target.attention_time = null;
        target.already_down = null;

        this.target = null;
    }
}
