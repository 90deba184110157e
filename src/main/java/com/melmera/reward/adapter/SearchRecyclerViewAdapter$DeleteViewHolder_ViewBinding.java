/*
 * Wires the delete_search_item TextView of SearchRecyclerViewAdapter's clear-all holder: the
 * constructor finds R.id.delete_search_item in the row and sets it on the holder, failing if it is
 * absent or not a TextView, and unbind nulls it and the target.
 */
package com.melmera.reward.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class SearchRecyclerViewAdapter$DeleteViewHolder_ViewBinding<T extends SearchRecyclerViewAdapter.DeleteViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public SearchRecyclerViewAdapter$DeleteViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.delete_search_item = Utils.findRequiredViewAsType(view, R.id.delete_search_item,
                "field 'delete_search_item'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbind works once; a repeat call throws since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.delete_search_item = null;

        this.target = null;
    }
}
