package com.melmera.reward.adapter;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.melmera.reward.R;

public class SearchRecyclerViewAdapter$DeleteViewHolder_ViewBinding<T extends SearchRecyclerViewAdapter.DeleteViewHolder>
        implements Unbinder {
    protected T target;

    @aq
    public SearchRecyclerViewAdapter$DeleteViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.delete_search_item = d.b(view, R.id.delete_search_item,
                "field 'delete_search_item'", TextView.class);
    }

    @Override
    @i
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.delete_search_item = null;

        this.target = null;
    }
}
