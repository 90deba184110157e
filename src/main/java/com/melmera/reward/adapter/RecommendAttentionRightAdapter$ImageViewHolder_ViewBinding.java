/*
 * Connects the image, name, add_attention and ll_right_item views of a
 * RecommendAttentionRightAdapter.ImageViewHolder to the ids in its row, and releases them all on
 * unbind.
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

public class RecommendAttentionRightAdapter$ImageViewHolder_ViewBinding<T extends RecommendAttentionRightAdapter.ImageViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public RecommendAttentionRightAdapter$ImageViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws at bind time if the row lacks the id or holds a view of another type,
        // so the layout and the holder fields must agree.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.add_attention = Utils.findRequiredViewAsType(source, R.id.add_attention, "field 'add_attention'", ImageView.class);
        target.ll_right_item = Utils.findRequiredViewAsType(source, R.id.ll_right_item, "field 'll_right_item'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind clears every field and then the target, so calling it a second time throws this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.image = null;
        target.name = null;
        target.add_attention = null;
        target.ll_right_item = null;

        this.target = null;
    }
}
