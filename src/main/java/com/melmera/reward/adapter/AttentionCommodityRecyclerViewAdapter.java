/*
 * Shows a list of followed commodities, or a single placeholder image when the list is empty.
 * getItemCount and getItemViewType test the same list size. An empty list therefore yields exactly
 * one row of the empty type, which onCreateViewHolder inflates from the empty layout; otherwise
 * every row is an item row that onBindViewHolder fills from the item at that position. Row and
 * star taps go to the registered listener with the bound position. The list is stored by
 * reference, so the caller changes it and notifies the adapter.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.ProductAttentionBean;
import com.melmera.reward.utils.TextBackgroundHelper;

import java.util.ArrayList;
import java.util.List;

public class AttentionCommodityRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProductAttentionBean.ResultBean> items = new ArrayList<>();
    /**
     * These are the two view-type codes. In onCreateViewHolder, any code other than emptyViewType
     * gets the item layout.
     */
    private final int emptyViewType = 1;
    private final int itemViewType = 2;
    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    private CommodityActionListener clickListener;

    /**
     * The given list is stored as is, not copied, and its elements are read as
     * ProductAttentionBean.ResultBean.
     */
    public AttentionCommodityRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            EmptyViewHolder viewHolder = new EmptyViewHolder(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_commodity_item, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Item rows take this branch. Any other holder is treated as the EmptyViewHolder, which
        // getItemViewType produces only when the list is empty.
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.company_name.setText(items.get(position).getCardName());
            TextBackgroundHelper.setTextBackground(context, holder.fl_company_name, items.get(position).getCardName());
            holder.commodity_name.setText(items.get(position).getProductName());
            // Colors for the name, price and tag are set on every bind because a recycled holder
            // may still carry the grey colors applied to status-0 items below.
            holder.commodity_name.setTextColor(context.getResources().getColor(R.color.titleColor));
            holder.attention_time.setVisibility(View.VISIBLE);
            holder.attention_time.setText(items.get(position).getCreateTime());

            // Price text follows these cases. Price and points both positive shows the points with
            // 积分, then the price with 元. A positive price with zero points shows the price alone.
            // A price of zero or less shows the points with 积分, even when the points are zero too.
            if (items.get(position).getPrice() > 0) {
                if (items.get(position).getPoint() > 0) {
                    holder.point.setText(items.get(position).getPoint() + "积分 + " + items.get(position).getPrice() + "元");
                } else {
                    holder.point.setText(items.get(position).getPrice() + "元");
                }
            } else {
                holder.point.setText(items.get(position).getPoint() + "积分");
            }
            holder.point.setTextColor(context.getResources().getColor(R.color.ff5200));
            // The exchange count is hidden for every row in this list.
            holder.exchange_number.setVisibility(View.GONE);
            holder.support_online_gift.setTextColor(context.getResources().getColor(R.color.ff5200));
            holder.support_online_gift.setBackgroundResource(R.drawable.bg_commodity_product_type);

            // Status 0 shows the overlay image and greys the name, price and tag. The else branch
            // only hides the overlay and relies on the color resets above to undo the grey.
            if (items.get(position).getStatus() == 0) {
                holder.already_down.setVisibility(View.VISIBLE);
                holder.commodity_name.setTextColor(context.getResources().getColor(R.color.subheadColor));
                holder.point.setTextColor(context.getResources().getColor(R.color.subheadColor));
                holder.support_online_gift.setTextColor(context.getResources().getColor(R.color.subheadColor));
                holder.support_online_gift.setBackgroundResource(R.drawable.bg_commodity_product_type_down);
            } else {
                holder.already_down.setVisibility(View.GONE);
            }
            if (items.get(position).isAttention()) {
                holder.star.setImageResource(R.drawable.selected_star);
            } else {
                holder.star.setImageResource(R.drawable.star);
            }
            // The tag view shows only for product type 99 with a non-empty tag. Any other type, or
            // a null or empty tag, hides it.
            if (items.get(position).getProductType() == 99 && !TextUtils.isEmpty(items.get(position).getTag())
                    && items.get(position).getTag().length() > 0) {
                holder.support_online_gift.setVisibility(View.VISIBLE);
                holder.support_online_gift.setText(items.get(position).getTag());
            } else {
                holder.support_online_gift.setVisibility(View.GONE);
            }
            // Listeners are replaced on each bind and capture this bind's position, which is the
            // value the callbacks receive.
            holder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position);
                    }
                }
            });
            holder.star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onStarClick(v, position);
                    }
                }
            });
        } else {
            // This cast relies on getItemViewType returning the empty type only when there are no
            // items.
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
            holder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    /**
     * This must agree with getItemCount: an empty list gives its single row the empty type.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return emptyViewType;
        }
        return itemViewType;
    }

    /**
     * An empty list still reports one row so that the placeholder appears.
     */
    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            return 1;
        }
        return items.size();
    }

    /**
     * ButterKnife.bind fills these fields through the matching _ViewBinding class, so the field
     * names and ids must stay in step with it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.company_name)
        TextView company_name;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.point)
        TextView point;
        @BindView(R.id.exchange_number)
        TextView exchange_number;
        @BindView(R.id.fl_company_name)
        FrameLayout fl_company_name;
        @BindView(R.id.support_online_gift)
        TextView support_online_gift;
        @BindView(R.id.star)
        ImageView star;
        @BindView(R.id.attention_time)
        TextView attention_time;
        @BindView(R.id.already_down)
        ImageView already_down;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_view)
        ImageView empty_view;

        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setClickListener(CommodityActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callbacks receive the tapped view and the position captured at bind. The placeholder row
     * sets no listeners, so an empty list never fires them.
     */
    public interface CommodityActionListener {

        void onItemClick(View view, int position);

        void onStarClick(View view, int position);
    }
}
