/*
 * Wires the seven views of a ReciveGiftOrderRecyclerViewAdapter.ItemViewHolder to the matching ids
 * in its inflated row, and releases them on unbind. The constructor must run on the UI thread and
 * fills every field at once. unbind nulls the same fields and then the stored target, which marks
 * this binding as spent.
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

public class ReciveGiftOrderRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends ReciveGiftOrderRecyclerViewAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public ReciveGiftOrderRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails at once if the row layout lacks the id or the view has another type,
        // so a layout and these field types must be changed together.
        target.rl_commodity = Utils.findRequiredViewAsType(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
        target.oder_number = Utils.findRequiredViewAsType(source, R.id.oder_number, "field 'oder_number'", TextView.class);
        target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
        target.giver_name = Utils.findRequiredViewAsType(source, R.id.giver_name, "field 'giver_name'", TextView.class);
        target.gift_time = Utils.findRequiredViewAsType(source, R.id.gift_time, "field 'gift_time'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
        target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rl_commodity = null;
        target.oder_number = null;
        target.commodity_name = null;
        target.giver_name = null;
        target.gift_time = null;
        target.delete = null;
        target.image_view = null;

        this.target = null;
    }
}
