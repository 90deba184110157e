/*
 * Fills an ItemViewHolder's rl_root, card_name and exchange_rate fields from views found by id
 * under the source view. On unbind it nulls those fields and drops its reference to the holder.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class PointExchangeRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends PointExchangeRecyclerViewAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public PointExchangeRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required, so construction fails if any of the three ids is missing from
        // the item layout or names a view of another type.
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        target.card_name = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'card_name'", TextView.class);
        target.exchange_rate = Utils.findRequiredViewAsType(source, R.id.exchange_rate, "field 'exchange_rate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target serves as the bound flag: once it is nulled below, another unbind throws instead
        // of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rl_root = null;
        target.card_name = null;
        target.exchange_rate = null;
        this.target = null;
    }
}
