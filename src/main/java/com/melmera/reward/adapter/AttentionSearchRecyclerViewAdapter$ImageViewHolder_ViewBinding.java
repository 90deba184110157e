/*
 * Binds the row container, name label and follow label of one search-result row into the holder's
 * fields and nulls them in unbind. A second unbind throws because target is already cleared.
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

public class AttentionSearchRecyclerViewAdapter$ImageViewHolder_ViewBinding<T extends AttentionSearchRecyclerViewAdapter.ImageViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AttentionSearchRecyclerViewAdapter$ImageViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each id must exist in the inflated row with the stated widget class, or construction
        // fails.
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.add_attention = Utils.findRequiredViewAsType(source, R.id.add_attention, "field 'add_attention'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl = null;
        target.name = null;
        target.add_attention = null;

        this.target = null;
    }
}
