/*
 * Fills the classify item holder's classify_text field from its item view, and clears it again in
 * unbind. The lookup throws when a view with that id is absent or is not a TextView. unbind may be
 * called only once, because it nulls target and a repeat call throws IllegalStateException.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class OpenClassifyRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends OpenClassifyRecyclerViewAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public OpenClassifyRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.classify_text = Utils.findRequiredViewAsType(source, R.id.classify_text, "field 'classify_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.classify_text = null;
        this.target = null;
    }
}
