/*
 * Shows a list of point-exchange entries, each with a card name and exchange rate, and falls back
 * to a single placeholder row when the list is empty. getItemCount and getItemViewType both test
 * the list size, so count and type agree: an empty list yields one row of the empty type,
 * otherwise there is one item row per entry. onCreateViewHolder inflates the layout for that type
 * and onBindViewHolder fills it, wiring a row click that opens PointRuleActivity with the entry's
 * exchange URL.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.melmera.reward.R;
import com.melmera.reward.activity.PointRuleActivity;
import com.melmera.reward.bean.PointExchangeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分互换列表
 */
public class PointExchangeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy; the initial empty list is replaced in the
     * constructor, so later changes to the caller's list show up once the adapter is notified.
     */
    private List<PointExchangeBean.ResultBean> items = new ArrayList<>();
    private Context context;

    /**
     * View-type codes; only their difference matters, since onCreateViewHolder treats any code
     * other than viewTypeEmpty as an item.
     */
    private final int viewTypeEmpty = 1;
    private final int viewTypeItem = 2;

    public PointExchangeRecyclerViewAdapter(Context context, List<PointExchangeBean.ResultBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeEmpty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_exchange_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.card_name.setText(items.get(position).getCardName());
            holder1.exchange_rate.setText(items.get(position).getExchangeRate());
            // The click reads the position passed at bind time, so the row must be rebound after
            // the list changes for that index to match it.
            holder1.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 互换详情
                    String url = items.get(position).getExchangeUrl();
                    // TextUtils.isEmpty covers both null and "", so an entry without a URL ignores
                    // the click.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, PointRuleActivity.class);
                        intent.putExtra("from", "pointExchangeDetail");
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            ((EmptyViewHolder) holder).empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 0 entries, getItemCount reports 1 and position 0 gets viewTypeEmpty; with
        // 3 entries, positions 0 to 2 all get viewTypeItem.
        if (items.size() == 0) {
            return viewTypeEmpty;
        }
        return viewTypeItem;
    }

    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            return 1;
        }
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rl_root;

        @BindView(R.id.card_name)
        TextView card_name;

        @BindView(R.id.exchange_rate)
        TextView exchange_rate;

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
}
