package com.melmera.reward.adapter;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.melmera.reward.R;

public class RewardDetailRecyclerViewAdapter$EmptyViewHolder_ViewBinding<T extends RewardDetailRecyclerViewAdapter.EmptyViewHolder>
        implements Unbinder {
    protected T target;

    @aq
    public RewardDetailRecyclerViewAdapter$EmptyViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.empty_view = d.b(view, R.id.empty_view, "field 'empty_view'", ImageView.class);
    }

    @Override
    @i
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.empty_view = null;

        this.target = null;
    }
}
