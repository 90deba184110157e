/*
 * Shows a column of text labels and highlights the one at the selected position. Each bind sets
 * the label and forwards taps, with the row position, to the listener from setOnItemClickListener.
 * It also picks a white or a line-colored background by comparing the position with
 * getSelectedPosition.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAttentionLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted until the caller chooses another. Any int is
     * accepted, and a value outside the list highlights no row.
     */
    private int selectedPosition;

    public RecommendAttentionLeftAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_attention_left_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.text.setText(items.get(position));
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
            // Both branches set a background, so a recycled holder never keeps the highlight of
            // the row it showed before.
            if (position == getSelectedPosition()) {
                holder.text.setBackgroundResource(R.color.white);
            } else {
                holder.text.setBackgroundResource(R.color.line);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView text;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value. Rows already on screen keep their old background until they are bound
     * again, so a refresh of the adapter must follow.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
