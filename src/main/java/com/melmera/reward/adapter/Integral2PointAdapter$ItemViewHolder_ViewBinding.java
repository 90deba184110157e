package com.melmera.reward.adapter;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.melmera.reward.R;

public class Integral2PointAdapter$ItemViewHolder_ViewBinding<T extends Integral2PointAdapter.ItemViewHolder>
        implements Unbinder
{
    protected T target;

    @aq
    public Integral2PointAdapter$ItemViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;
        target.point = d.b(source, R.id.point, "field 'point'", TextView.class);
        target.goods_name = d.b(source, R.id.goods_name, "field 'goods_name'", TextView.class);
        target.price = d.b(source, R.id.price, "field 'price'", TextView.class);
        target.ll_root = d.b(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    }

    @Override
    @i
    public void unbind()
    {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.point = null;
        target.goods_name = null;
        target.price = null;
        target.ll_root = null;
        this.target = null;
    }
}
