/*
 * Looks up the four views of one exchange row by id and stores them on the item holder, then nulls
 * them on unbind. ButterKnife runs this from the holder's constructor, so the fields are ready
 * before any bind.
 */
package com.melmera.reward.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class Integral2PointAdapter$ItemViewHolder_ViewBinding<T extends Integral2PointAdapter.ItemViewHolder>
        implements Unbinder
{
    protected T target;

    @UiThread
    public Integral2PointAdapter$ItemViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;
        // Each lookup fails with an error naming the field if the id is missing or the view type
        // differs.
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
        target.goods_name = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goods_name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    }

    @Override
    @CallSuper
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
