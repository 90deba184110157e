package com.melmera.reward.adapter;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.melmera.reward.R;

public class TaskCenterRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends TaskCenterRecyclerViewAdapter.RightViewHolder>
        implements Unbinder {
    protected T target;

    @aq
    public TaskCenterRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.title = d.b(view, R.id.title, "field 'title'", TextView.class);
        target.content = d.b(view, R.id.content, "field 'content'", TextView.class);
        target.finish = d.b(view, R.id.finish, "field 'finish'", TextView.class);
    }

    @Override
    @i
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title = null;
        target.content = null;
        target.finish = null;

        this.target = null;
    }
}
