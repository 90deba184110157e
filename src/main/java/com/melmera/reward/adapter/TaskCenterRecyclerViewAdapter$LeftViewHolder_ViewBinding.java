/*
 * Wires the title TextView of TaskCenterRecyclerViewAdapter's section-title holder: the
 * constructor finds R.id.title in the row and assigns it, failing if it is missing or not a
 * TextView, and unbind nulls the field and the target.
 */
package com.melmera.reward.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class TaskCenterRecyclerViewAdapter$LeftViewHolder_ViewBinding<T extends TaskCenterRecyclerViewAdapter.LeftViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public TaskCenterRecyclerViewAdapter$LeftViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws since target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title = null;

        this.target = null;
    }
}
