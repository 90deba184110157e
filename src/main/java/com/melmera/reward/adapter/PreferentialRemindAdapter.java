/*
 * Lists entries by referent_name and shows one placeholder row when the list is empty; row clicks
 * are passed to an optional PreferentialItemClickListener with the bound position. Item count and
 * view type both check the list size, so they agree: zero entries give one empty-type row, and n
 * entries give n item rows. The adapter holds the caller's list without copying it.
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

import com.melmera.reward.R;
import com.melmera.reward.bean.PreferentialRemindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知 / 小编推荐 列表
 */
public class PreferentialRemindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PreferentialRemindBean.ResultBean> items = new ArrayList<>();
    private Context context;

    private final int viewTypeEmpty = 1;
    private final int viewTypeItem = 2;

    public PreferentialRemindAdapter(Context context, List<PreferentialRemindBean.ResultBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeEmpty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preferential_remind_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any holder that is not an ItemViewHolder is taken to be the empty placeholder, which
        // exists only while the list is empty.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.referent_name.setText(items.get(position).getReferentName());
            holder1.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read when the click happens, not when the row is bound, so a
                    // listener set after binding still gets clicks; with none set, clicks do
                    // nothing.
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        } else {
            ((EmptyViewHolder) holder).empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return viewTypeEmpty;
        }
        return viewTypeItem;
    }

    @Override
    public int getItemCount() {
        // Example: an empty list reports 1, so position 0 reaches getItemViewType, which returns
        // viewTypeEmpty and leads to the empty_view layout; a list of 4 reports 4.
        if (items.size() == 0) {
            return 1;
        }
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rl_root;

        @BindView(R.id.referent_name)
        TextView referent_name;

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

    private PreferentialItemClickListener listener;

    /**
     * Replaces any earlier listener; passing null turns row clicks off.
     */
    public void setOnItemClickListener(PreferentialItemClickListener listener) {
        this.listener = listener;
    }

    public interface PreferentialItemClickListener {

        void onItemClick(View view, int position);

    }
}
