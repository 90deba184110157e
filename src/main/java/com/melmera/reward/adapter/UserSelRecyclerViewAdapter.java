/*
 * Shows a user's sales orders in a RecyclerView, or one placeholder row when the list is empty,
 * with a single status-driven action button per row. getItemCount and getItemViewType switch
 * together on an empty list, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills a row from the order at its position. Taps on the button and on the commodity area go to
 * the listener set through setItemActionListener, together with the position captured at bind
 * time.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.UserSellBean;
import com.melmera.reward.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class UserSelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private SelItemActionListener listener;
    private final int  emptyViewType = 1;
    private final int  itemViewType = 2;
    private List<UserSellBean.ResultBean> goods = new ArrayList<>();
    /**
     * Written on each item bind and read only within that same call.
     */
    private int orderStatus;


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.image_view)
        ImageView image_view;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.down)
        TextView down;
        @BindView(R.id.attention_time)
        TextView attention_time;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.spe)
        TextView spe;
        @BindView(R.id.price)
        TextView price;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_view)
        ImageView empty_view;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Keeps the caller's raw list itself, not a copy, and reads its elements as
     * UserSellBean.ResultBean.
     */
    public UserSelRecyclerViewAdapter (Context context, List goods){
        this.context = context;
        this.goods= goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if( viewType == emptyViewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new UserSelRecyclerViewAdapter.EmptyViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_sell, parent, false);
        return new UserSelRecyclerViewAdapter.ItemViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Recycled holders are reset here: every branch sets the visibility of down, and
        // attention_time always shows the order's remark.
        if( holder instanceof UserSelRecyclerViewAdapter.ItemViewHolder) {
            UserSelRecyclerViewAdapter.ItemViewHolder itemHolder = (UserSelRecyclerViewAdapter.ItemViewHolder) holder;

           Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + goods.get(position).getGoodsImage()).error(R.drawable.bg_error).into(itemHolder.image_view);
            itemHolder.commodity_name.setText(goods.get(position).getGoodsName());
            itemHolder.price.setText("￥" + goods.get(position).getPayPrice());
            itemHolder.spe.setText("规格：" + goods.get(position).getSpecName());
            itemHolder.num.setText("×" + goods.get(position).getNum());
            itemHolder.attention_time.setText(goods.get(position).getOperRemark());
             // Status 1 shows a take-down action, 5 an after-sales action, 3 or 7 a share action
             // only when canShare is 1, 6 a withdraw action, and any other value hides the button.
             orderStatus = goods.get(position).getOrderStatus();

            if (orderStatus == 1) {
                itemHolder.down.setVisibility(View.VISIBLE);
                itemHolder.down.setText("下架");
                itemHolder.down.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.down.setTextColor(context.getResources().getColor(R.color.textColor));

            } else if (orderStatus == 5) {
                itemHolder.down.setVisibility(View.VISIBLE);
                itemHolder.down.setText("申请售后");
                itemHolder.down.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.down.setTextColor(context.getResources().getColor(R.color.textColor));

            } else if(orderStatus == 3|| orderStatus == 7) {
                // Sharing uses its own background with ff5200 text, rather than the
                // bg_cancle_order style used by the other labels.
                if (goods.get(position).getCanShare() == 1) {
                    itemHolder.down.setVisibility(View.VISIBLE);
                    itemHolder.down.setText("分享得金币");
                    itemHolder.down.setBackground(context.getResources().getDrawable(R.drawable.bg_order_share));
                    itemHolder.down.setTextColor(context.getResources().getColor(R.color.ff5200));
                }else{
                    itemHolder.down.setVisibility(View.GONE);
                }

            }else if(orderStatus == 6) {
                itemHolder.down.setVisibility(View.VISIBLE);
                itemHolder.down.setText("撤销申请");
                itemHolder.down.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.down.setTextColor(context.getResources().getColor(R.color.textColor));

            }else {
                itemHolder.down.setVisibility(View.GONE);

            }

            // onDownClick fires whatever label the status gave the button, so the receiver tells
            // the actions apart by the order at that position.
            itemHolder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set.
                    if (listener != null) {
                        listener.onDownClick( v,position);
                    }
                }
            });
            itemHolder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    if (listener != null) {
                        listener.onItemClick( v,position);
                    }
                }
            });

        }else {
            // Any non-item holder is taken to be the empty holder, the only other type
            // onCreateViewHolder makes.
            UserSelRecyclerViewAdapter.EmptyViewHolder emptyViewHolder = (UserSelRecyclerViewAdapter.EmptyViewHolder) holder;
            emptyViewHolder. empty_view.setBackgroundResource(R.drawable.empty_view);

        }

    }
    /**
     * Every position is the empty type when the list is empty; with getItemCount returning 1, this
     * yields one placeholder row.
     */
    @Override
    public int getItemViewType(int position) {
        if (goods.size()==0) {
            return emptyViewType;
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
         // An empty list still counts one row for the placeholder; otherwise there is one row per
         // order, e.g. 4 orders give 4 rows.
         if (goods.size() == 0) {
        return 1;
         }
        return goods.size();

    }


    /**
     * Both callbacks receive the tapped view and the row position as it was when the row was last
     * bound.
     */
    public interface SelItemActionListener {
        void onItemClick( View v,int position);
        void onDownClick(View v,int position);
    }


    public void setItemActionListener(UserSelRecyclerViewAdapter.SelItemActionListener listener) {
        this.listener = listener;
    }
}
