/*
 * Wires the title, point and time TextViews of a RewardDetailRecyclerViewAdapter entry holder from
 * its row view, and unbind clears them along with the target.
 */
package com.melmera.reward.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class RewardDetailRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends RewardDetailRecyclerViewAdapter.RightViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public RewardDetailRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent from the inflated row or is not a TextView, so
        // the item_integral_detail layout must contain all three ids.
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.point = Utils.findRequiredViewAsType(view, R.id.point, "field 'point'", TextView.class);
        target.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbind is allowed once; afterwards target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title = null;
        target.point = null;
        target.time = null;

        this.target = null;
    }
}
