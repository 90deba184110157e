/*
 * Shows a user's sale entries as a list, or a single placeholder row when there are none.
 * getItemCount and getItemViewType both switch on whether the list is empty, onCreateViewHolder
 * inflates the layout matching the type, and onBindViewHolder fills the row from the entry at that
 * position. Row taps go to the optional OnItemClickListener set through setListener.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.UserSellBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    /**
     * onCreateViewHolder treats any type other than emptyViewType as an item row.
     */
    private final int emptyViewType = 1;
    private final int itemViewType = 2;
    private Context context;
    /**
     * The constructor replaces this with the caller's own list, not a copy, so its changes show on
     * the next count and bind; it must not be null, as every size check reads it.
     */
    private List<UserSellBean.ResultBean> data = new ArrayList<>();

    public WalletDetailRecyclerViewAdapter(Context context, List<UserSellBean.ResultBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_detail, parent, false);
            return new RightViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RightViewHolder) {
            RightViewHolder rightViewHolder = (RightViewHolder) holder;
            rightViewHolder.title.setText("出售-" + data.get(position).getGoodsName()+data.get(position).getSpecName());
            // The pay time is turned into a Long and formatted as milliseconds since the epoch in
            // the device's default time zone, e.g. 0 gives 1970-01-01 00:00:00 under UTC; a new
            // formatter is built on each bind.
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(data.get(position).getPayTime()));
            rightViewHolder.time.setText(format);
            // e.g. a pay price of 12.5 shows as +12.5元.
            rightViewHolder.point.setText("+" + data.get(position).getPayPrice() + "元");
            // Each bind sets a fresh listener capturing this position; taps are ignored until
            // setListener is called.
            rightViewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemCount() {
        // With no entries the list still has one row, which getItemViewType marks as the
        // placeholder; e.g. 0 entries give count 1, 3 entries give 3.
        if (data.size() == 0) {
            return 1;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.size() == 0) {
            return emptyViewType;
        } else {
            return itemViewType;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class RightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.point)
        TextView point;
        @BindView(R.id.ll_root)
        LinearLayout ll_root;

        public RightViewHolder(View itemView) {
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

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
