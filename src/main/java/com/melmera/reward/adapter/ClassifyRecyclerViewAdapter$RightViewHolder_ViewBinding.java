/*
 * Binds a ClassifyRecyclerViewAdapter.RightViewHolder to its item layout: the constructor stores
 * the classify_text TextView and the line view found in source, and unbind clears both and drops
 * target.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class ClassifyRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends ClassifyRecyclerViewAdapter.RightViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public ClassifyRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.classify_text = Utils.findRequiredViewAsType(source, R.id.classify_text, "field 'classify_text'", TextView.class);
        // line is fetched as a plain View, so any widget type with this id satisfies the lookup;
        // only a missing id throws.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.classify_text = null;
        target.line = null;
        this.target = null;
    }
}
