package com.melmera.reward.adapter;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.melmera.reward.R;

public class TaskCenterRecyclerViewAdapter$LeftViewHolder_ViewBinding<T extends TaskCenterRecyclerViewAdapter.LeftViewHolder>
        implements Unbinder {
    protected T target;

    @aq
    public TaskCenterRecyclerViewAdapter$LeftViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.title = d.b(view, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @i
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title = null;

        this.target = null;
    }
}
