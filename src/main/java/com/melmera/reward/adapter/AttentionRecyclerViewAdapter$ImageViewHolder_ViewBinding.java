/*
 * Finds the container, icon, name and delete-marker views of one followed-card row by id, stores
 * them in the holder's fields, and nulls them in unbind. Since unbind clears target, it can
 * succeed only once per binding.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class AttentionRecyclerViewAdapter$ImageViewHolder_ViewBinding<T extends AttentionRecyclerViewAdapter.ImageViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AttentionRecyclerViewAdapter$ImageViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Construction fails, naming the field in the error, if any of these ids is missing or the
        // view there has another class.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.delete_attention = Utils.findRequiredViewAsType(source, R.id.delete_attention, "field 'delete_attention'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target below makes any later unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll = null;
        target.image = null;
        target.name = null;
        target.delete_attention = null;

        this.target = null;
    }
}
