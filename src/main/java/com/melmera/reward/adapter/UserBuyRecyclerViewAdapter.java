/*
 * Shows a user's purchase orders in a RecyclerView, or one placeholder row when the order list is
 * empty. getItemCount and getItemViewType both switch on an empty list, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills an item row from the order at its
 * position, picking button labels, styles and badges from the order status. Taps on the two
 * buttons and on the commodity area go to the listener set through setItemActionListener, together
 * with the position captured at bind time.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserBuyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BuyItemActionListener listener;
    private final int emptyViewType = 1;
    private final int itemViewType = 2;
    /**
     * The initial ArrayList is overwritten by the constructor, which stores the caller's list
     * itself without copying it, so later changes to that list show up when rows are rebound.
     */
    private List<UserSellBean.ResultBean> goods = new ArrayList<>();
    /**
     * Scratch value written on each item bind and read only within that same bind call; between
     * calls it just holds the status of the row bound last.
     */
    private int orderStatus;


    /**
     * Takes a raw List whose elements are read as UserSellBean.ResultBean; an element of any other
     * type fails with a ClassCastException when its row is bound.
     */
    public UserBuyRecyclerViewAdapter(Context context, List goods) {
        this.context = context;
        this.goods = goods;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.image_view)
        ImageView image_view;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        /**
         * Bound to the layout view with id down; it is the secondary action button, whose label
         * and style change with the order status.
         */
        @BindView(R.id.down)
        TextView go_use;
        @BindView(R.id.buy_detail)
        TextView buy_detail;
        @BindView(R.id.attention_time)
        TextView attention_time;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.spe)
        TextView spe;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.used_flag)
        ImageView used_flag;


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


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty type gets the shared empty_view layout; any other type falls through to the
        // purchase item layout.
        if (viewType == emptyViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new UserBuyRecyclerViewAdapter.EmptyViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_buy, parent, false);
        return new UserBuyRecyclerViewAdapter.ItemViewHolder(v);

    }

    /**
     * Holders are recycled, so every status branch below explicitly sets the visibility of go_use,
     * buy_detail and used_flag and the text of attention_time, keeping state from a previously
     * shown order out of this row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof UserBuyRecyclerViewAdapter.ItemViewHolder) {
            UserBuyRecyclerViewAdapter.ItemViewHolder itemHolder = (UserBuyRecyclerViewAdapter.ItemViewHolder) holder;

            // The image URL is the API image base joined with the order's image path; bg_error is
            // shown if the load fails.
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + goods.get(position).getGoodsImage()).error(R.drawable.bg_error).into(itemHolder.image_view);
            itemHolder.commodity_name.setText(goods.get(position).getGoodsName());
            itemHolder.price.setText("￥" + goods.get(position).getPayPrice());
            itemHolder.spe.setText("规格：" + goods.get(position).getSpecName());
            itemHolder.num.setText("×" + goods.get(position).getNum());
            // Status 1 offers cancel-payment and pay actions, 2 after-sales and use, 3 or 7 order
            // details plus after-sales or sharing, 5 withdraw and details, and any other value
            // details only.
            orderStatus = goods.get(position).getOrderStatus();

            if (orderStatus == 1) {
                itemHolder.buy_detail.setVisibility(View.VISIBLE);
                itemHolder.go_use.setVisibility(View.VISIBLE);
                itemHolder.go_use.setText("取消支付");
                itemHolder.go_use.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.go_use.setTextColor(context.getResources().getColor(R.color.textColor));
                itemHolder.buy_detail.setText("去支付");
                itemHolder.buy_detail.setBackground(context.getResources().getDrawable(R.drawable.bg_commodity_product_type));
                itemHolder.buy_detail.setTextColor(context.getResources().getColor(R.color.ff5200));
                // The warning time is treated as epoch milliseconds and formatted as hour:minute
                // in the device's default time zone, so a deadline at 14:05 local time produces a
                // prompt containing 14:05.
                SimpleDateFormat sdfDetail = new SimpleDateFormat("HH:mm");
                String endTime = sdfDetail.format(new Long(goods.get(position).getWarningTime()));
                itemHolder.attention_time.setText("请于" + endTime + "前完成支付");
                itemHolder.used_flag.setVisibility(View.GONE);
            } else if (orderStatus == 2) {
                itemHolder.buy_detail.setVisibility(View.VISIBLE);
                itemHolder.go_use.setVisibility(View.VISIBLE);
                itemHolder.go_use.setText("申请售后");
                itemHolder.go_use.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.go_use.setTextColor(context.getResources().getColor(R.color.textColor));
                itemHolder.buy_detail.setText("去使用");
                itemHolder.buy_detail.setBackground(context.getResources().getDrawable(R.drawable.bg_commodity_product_type));
                itemHolder.buy_detail.setTextColor(context.getResources().getColor(R.color.ff5200));
                //支付完成未兑换
                itemHolder.attention_time.setText(goods.get(position).getOperRemark());
                // Minutes until the warning time, floored by integer division and clamped at zero:
                // 150,000 ms left gives 2, and a deadline already passed gives 0 instead of a
                // negative count.
                long time = goods.get(position).getWarningTime() - System.currentTimeMillis();
                String endMinute = String.valueOf(Math.max(0L, time / 60000L));
                // This replaces the remark set just above, so for status 2 the countdown is the
                // text that shows.
                itemHolder.attention_time.setText("还剩" + endMinute + "分钟自动确认");

                // A gifted flag takes precedence over a used flag; with neither, the badge is
                // hidden.
                if (goods.get(position).getGiftstatus() == 1) {
                    itemHolder.used_flag.setVisibility(View.VISIBLE);
                    itemHolder.used_flag.setImageResource(R.drawable.already_present_flag);
                } else if (goods.get(position).getHasUsed() == 1) {
                    itemHolder.used_flag.setVisibility(View.VISIBLE);
                    itemHolder.used_flag.setImageResource(R.drawable.order_used_flag);
                } else {
                    itemHolder.used_flag.setVisibility(View.GONE);

                }
            } else if (orderStatus == 3 || orderStatus == 7) {
                itemHolder.buy_detail.setVisibility(View.VISIBLE);
                // A shelltag of "1" shows the after-sales action; otherwise the share action
                // appears only when canShare is 1, and the button is hidden in every other case.
                if ("1".equals(goods.get(position).getShelltag())) {
                    itemHolder.go_use.setVisibility(View.VISIBLE);
                    itemHolder.go_use.setText("申请售后");
                    itemHolder.go_use.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                    itemHolder.go_use.setTextColor(context.getResources().getColor(R.color.textColor));
                } else {
                    if (goods.get(position).getCanShare() == 1) {
                        itemHolder.go_use.setVisibility(View.VISIBLE);
                        itemHolder.go_use.setText("分享得金币");
                        itemHolder.go_use.setBackground(context.getResources().getDrawable(R.drawable.bg_order_share));
                        itemHolder.go_use.setTextColor(context.getResources().getColor(R.color.ff5200));

                    } else{
                        itemHolder.go_use.setVisibility(View.GONE);

                    }
                }
                // For these statuses buy_detail uses the bg_cancle_order style with textColor,
                // instead of the bg_commodity_product_type style with ff5200 text used by statuses
                // 1 and 2.
                itemHolder.buy_detail.setText("订单详情");
                itemHolder.buy_detail.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.buy_detail.setTextColor(context.getResources().getColor(R.color.textColor));

                itemHolder.attention_time.setText(goods.get(position).getOperRemark());
                if (goods.get(position).getGiftstatus() == 1) {
                    itemHolder.used_flag.setVisibility(View.VISIBLE);
                    itemHolder.used_flag.setImageResource(R.drawable.already_present_flag);
                } else if (goods.get(position).getHasUsed() == 1) {
                    itemHolder.used_flag.setVisibility(View.VISIBLE);
                    itemHolder.used_flag.setImageResource(R.drawable.order_used_flag);
                } else {
                    itemHolder.used_flag.setVisibility(View.GONE);

                }
            } else if (orderStatus == 5) {
                //申请售后未完成
                itemHolder.go_use.setVisibility(View.VISIBLE);
                itemHolder.go_use.setText("撤销申请");
                itemHolder.go_use.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.go_use.setTextColor(context.getResources().getColor(R.color.textColor));

                itemHolder.buy_detail.setVisibility(View.VISIBLE);
                itemHolder.buy_detail.setText("订单详情");
                itemHolder.buy_detail.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.buy_detail.setTextColor(context.getResources().getColor(R.color.textColor));

                itemHolder.attention_time.setText(goods.get(position).getOperRemark());
                itemHolder.used_flag.setVisibility(View.GONE);

            } else {
                itemHolder.buy_detail.setVisibility(View.VISIBLE);
                itemHolder.go_use.setVisibility(View.GONE);
                itemHolder.buy_detail.setText("订单详情");
                itemHolder.buy_detail.setBackground(context.getResources().getDrawable(R.drawable.bg_cancle_order));
                itemHolder.buy_detail.setTextColor(context.getResources().getColor(R.color.textColor));

                itemHolder.attention_time.setText(goods.get(position).getOperRemark());
                itemHolder.used_flag.setVisibility(View.GONE);

            }

            // Each bind installs fresh listeners that capture this bind's position, so if items
            // move without a rebind, a click reports the old position.
            itemHolder.go_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before setItemActionListener is called, or after it is given null,
                    // are ignored.
                    if (listener != null) {
                        listener.onGoUseClick(v, position);
                    }
                }
            });

            itemHolder.buy_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBuyDetailClick(v, position);
                    }
                }
            });

            itemHolder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });

        } else {
            // Any holder that is not an item holder is taken to be the empty holder, which only
            // the empty branch of onCreateViewHolder creates.
            UserBuyRecyclerViewAdapter.EmptyViewHolder emptyViewHolder = (UserBuyRecyclerViewAdapter.EmptyViewHolder) holder;
            emptyViewHolder. empty_view.setBackgroundResource(R.drawable.empty_view);

        }


    }

    /**
     * Every position gets the empty type when the list is empty; together with getItemCount
     * returning 1, this shows exactly one placeholder row.
     */
    @Override
    public int getItemViewType(int position) {
        if (goods.size() == 0) {
            return emptyViewType;
        }
        return itemViewType;
    }

    /**
     * An empty list still reports one row for the placeholder; otherwise there is one row per
     * order, e.g. 3 orders give 3 rows and no placeholder.
     */
    @Override
    public int getItemCount() {
        if (goods.size() == 0) {
            return 1;
        }
        return goods.size();

    }

    /**
     * The button callbacks fire whatever label the status gave the button, so the receiver tells
     * the actions apart by the order at the given position.
     */
    public interface BuyItemActionListener {
        void onItemClick(View v, int position);

        void onGoUseClick(View v, int position);

        void onBuyDetailClick(View v, int position);
    }


    /**
     * Can be replaced at any time; existing rows see the new listener on their next click, because
     * the click handlers read this field rather than a copy of it.
     */
    public void setItemActionListener(UserBuyRecyclerViewAdapter.BuyItemActionListener listener) {
        this.listener = listener;
    }
}
