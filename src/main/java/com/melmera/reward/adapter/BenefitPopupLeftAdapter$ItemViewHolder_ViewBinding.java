/*
 * Binds the single text view of a left-popup row into the holder and nulls it in unbind. Because
 * target is cleared, a second unbind throws.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class BenefitPopupLeftAdapter$ItemViewHolder_ViewBinding<T extends BenefitPopupLeftAdapter.ItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BenefitPopupLeftAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at construction if the row has no 'text' id or that view is not a TextView.
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.text = null;

        this.target = null;
    }
}
