/*
 * Wires the history_search_item and delete TextViews of SearchRecyclerViewAdapter's history row
 * holder from its view, and unbind clears both fields and the target.
 */
package com.melmera.reward.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class SearchRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends SearchRecyclerViewAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public SearchRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // Both lookups throw if the row lacks the id or it is not a TextView, so the search_item
        // layout must hold both.
        target.history_search_item = Utils.findRequiredViewAsType(view, R.id.history_search_item,
                "field 'history_search_item'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(view, R.id.delete, "field 'delete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only one unbind is allowed per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.history_search_item = null;
        target.delete = null;

        this.target = null;
    }
}
