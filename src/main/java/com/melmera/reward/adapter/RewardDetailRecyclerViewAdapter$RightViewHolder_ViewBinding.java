package com.melmera.reward.adapter;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.melmera.reward.R;

public class RewardDetailRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends RewardDetailRecyclerViewAdapter.RightViewHolder>
        implements Unbinder {
    protected T target;

    @aq
    public RewardDetailRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.title = d.b(view, R.id.title, "field 'title'", TextView.class);
        target.point = d.b(view, R.id.point, "field 'point'", TextView.class);
        target.time = d.b(view, R.id.time, "field 'time'", TextView.class);
    }

    @Override
    @i
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title = null;
        target.point = null;
        target.time = null;

        this.target = null;
    }
}
