package com.melmera.reward.adapter;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.melmera.reward.R;

public class InformationStrategyRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends InformationStrategyRecyclerViewAdapter.ItemViewHolder>
        implements Unbinder
{
    protected T target;

    @aq
    public InformationStrategyRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;
        target.rl_commodity = d.b(source, R.id.rl_commodity, "field 'rl_commodity'", RelativeLayout.class);
        target.image_view = d.b(source, R.id.image_view, "field 'image_view'", ImageView.class);
        target.commodity_name = d.b(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
        target.time = d.b(source, R.id.time, "field 'time'", TextView.class);
        target.view_num = d.b(source, R.id.view_num, "field 'view_num'", TextView.class);
    }

    @Override
    @i
    public void unbind()
    {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rl_commodity = null;
        target.image_view = null;
        target.commodity_name = null;
        target.time = null;
        target.view_num = null;
        this.target = null;
    }
}
