/*
 * Wires the nine views of one followed-account row onto the item holder's fields, looking each one
 * up by id in the inflated row, and clears them again on unbind. The holder's constructor creates
 * this binding through ButterKnife, so the fields are filled before the adapter's bind step reads
 * them. Calling unbind twice throws, because the first call drops the target.
 */
package com.melmera.reward.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.melmera.reward.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeAttentionRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends HomeAttentionRecyclerViewAdapter.ItemViewHolder>
        implements Unbinder
{
    protected T target;

    @UiThread
    public HomeAttentionRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;
        // Each lookup fails at once if the id is missing from the row layout or the view has
        // another type, and the error names the field.
        target.ll_point_account_item = Utils.findRequiredViewAsType(source, R.id.ll_point_account_item, "field 'll_point_account_item'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tv_card_number = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tv_card_number'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", ImageView.class);
        target.tv_point_balance = Utils.findRequiredViewAsType(source, R.id.tv_point_balance, "field 'tv_point_balance'", TextView.class);
        target.delete_attention = Utils.findRequiredViewAsType(source, R.id.delete_attention, "field 'delete_attention'", ImageView.class);
        target.swipemenulayout = Utils.findRequiredViewAsType(source, R.id.swipemenulayout, "field 'swipemenulayout'", SwipeMenuLayout.class);
        target.circle_image = Utils.findRequiredViewAsType(source, R.id.circle_image, "field 'circle_image'", CircleImageView.class);
        target.point_unit = Utils.findRequiredViewAsType(source, R.id.point_unit, "field 'point_unit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ll_point_account_item = null;
        target.title = null;
        target.tv_card_number = null;
        target.refresh = null;
        target.tv_point_balance = null;
        target.delete_attention = null;
        target.swipemenulayout = null;
        target.circle_image = null;
        target.point_unit = null;
        // Dropping the target last is what makes a later unbind call hit the already-cleared
        // check.
        this.target = null;
    }
}
