/*
 * Shows a list of received gift orders in a RecyclerView, or a single placeholder image when the
 * list is empty. getItemCount and getItemViewType both depend on whether the list is empty, and
 * onCreateViewHolder picks the row layout from that type. onBindViewHolder then fills either an
 * order row or the placeholder. Taps on a row or on its delete text go to the listener registered
 * with setOnOrderClickListener, together with the row position.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class ReciveGiftOrderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, which is read directly and not copied
     * here, so the caller's changes appear after the next refresh. The list must not be null,
     * because size() is called on it.
     */
    private List<OrderBean.ResultBean> orders = new ArrayList<>();
    private Context context;
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder tests.
     */
    private final int emptyType = 1;
    private final int itemType = 2;
    private OnOrderClickListener listener;

    public ReciveGiftOrderRecyclerViewAdapter(Context context, List orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than emptyType gets the order row layout.
        if (viewType == emptyType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            RecyclerView.ViewHolder viewHolder = new EmptyViewHolder(view);
            return (RecyclerView.ViewHolder) viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recive_gift_order_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
            return (RecyclerView.ViewHolder) viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The image URL is the base URL followed by the order's path, and bg_error is shown if
            // the load fails.
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + orders.get(position).getImgUrl()).error(R.drawable.bg_error).into(holder.image_view);
            holder.oder_number.setText(orders.get(position).getOwnOrderNo());
            holder.commodity_name.setText(orders.get(position).getName());
            // isEmpty covers both null and an empty string, so an order with no giver name shows a
            // pair of dashes instead of a blank.
            if (TextUtils.isEmpty(orders.get(position).getGiveNoName())) {
                holder.giver_name.setText("--");
            } else {
                holder.giver_name.setText(orders.get(position).getGiveNoName());
            }
            holder.gift_time.setText(orders.get(position).getReceiveTime());
            // position is captured when the row is bound and passed unchanged to the listener.
            // Clicks do nothing while no listener is set.
            holder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(view, position);
                    }
                }
            });
        } else {
            // Only reached for the placeholder, because onCreateViewHolder builds an
            // ItemViewHolder for every non-empty type.
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
            holder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with zero orders, the one row that getItemCount reports is type 1. With three
        // orders, rows 0 to 2 are all type 2.
        if (orders.size() == 0) {
            return emptyType;
        } else {
            return itemType;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row still appears.
        if (orders.size() == 0) {
            return 1;
        } else {
            return orders.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.oder_number)
        TextView oder_number;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.giver_name)
        TextView giver_name;
        @BindView(R.id.gift_time)
        TextView gift_time;
        @BindView(R.id.delete)
        TextView delete;
        @BindView(R.id.image_view)
        ImageView image_view;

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

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public interface OnOrderClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);
    }
}
