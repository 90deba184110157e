/*
 * Shows search results as rows with a card name and a follow label whose text reflects each item's
 * select flag. Taps on the row container go to the listener with the position captured at bind. An
 * edit-mode flag and a selected position are held for callers through setters and getters. The
 * list is stored by reference, so callers change it and notify the adapter.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.PointAccountBean;

import java.util.ArrayList;
import java.util.List;

public class AttentionSearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PointAccountBean.ResultBean> items = new ArrayList<>();
    private AttentionSearchItemClickListener clickListener;
    private boolean editMode;
    /**
     * Starts at -1, which matches no row index. Callers set and read it through the accessors.
     */
    private int selectedPosition = -1;

    public AttentionSearchRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setClickListener(AttentionSearchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_search_item, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            holder.name.setText(items.get(position).getCardName());
            // The label is made visible on every bind, so it shows whatever visibility the layout
            // gives it initially.
            holder.add_attention.setVisibility(View.VISIBLE);
            // True shows 已关注 (followed) and false shows 关注 (follow). This adapter changes the text
            // only when the row is bound again.
            if (items.get(position).getSelect()) {
                holder.add_attention.setText("已关注");
            } else {
                holder.add_attention.setText("关注");
            }
            // The listener receives the position captured at this bind.
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.add_attention)
        TextView add_attention;

        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface AttentionSearchItemClickListener {

        void onItemClick(View view, int position);
    }
}
