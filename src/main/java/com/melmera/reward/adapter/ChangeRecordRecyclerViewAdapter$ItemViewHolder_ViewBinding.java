/*
 * Assigns the five views of a change-record row from the inflated layout to a
 * ChangeRecordRecyclerViewAdapter.ItemViewHolder. Unbind nulls them again and then drops target,
 * after which a second unbind throws.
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

public class ChangeRecordRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends ChangeRecordRecyclerViewAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public ChangeRecordRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if source lacks the id or the view is not of the
        // requested widget class.
        target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
        target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
        target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.exchange_time = Utils.findRequiredViewAsType(source, R.id.exchange_time, "field 'exchange_time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rl_commodity = null;
        target.image_view = null;
        target.commodity_name = null;
        target.price = null;
        target.exchange_time = null;
        // Dropping target after the fields lets the check above detect a repeated unbind.
        this.target = null;
    }
}
