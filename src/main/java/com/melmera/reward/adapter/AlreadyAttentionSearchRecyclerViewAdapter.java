/*
 * Lists search suggestions from already-followed accounts, showing each card name with an
 * already-followed label, and forwards row taps to a listener by position. The adapter keeps the
 * caller's list object, so the caller owns its content and must notify the adapter after changing
 * it. All rows use one layout and one holder, bound through the binding class above.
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

/**
 *   已关注的搜索提示的adapter
 */

public class AlreadyAttentionSearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PointAccountBean.ResultBean> items = new ArrayList<>();
    private OnAttentionSearchClickListener itemClickListener;
    private Context context;
    private boolean editable;

    /**
     * The raw list is stored as is. Its elements are read as PointAccountBean.ResultBean, so a
     * list with other element types fails with a ClassCastException when a row is bound.
     */
    public AlreadyAttentionSearchRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setItemClickListener(OnAttentionSearchClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_search_item, parent, false);
            return new ImageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder)viewHolder;
            holder.name.setText(items.get(position).getCardName());
            // The label is made visible on every bind, so the row shows it no matter what a
            // recycled holder displayed before.
            holder.already_attention.setVisibility(View.VISIBLE);
            // The tap reports the position captured at this bind; with no listener set the tap
            // does nothing.
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * item的ViewHolder
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.already_attention)
        TextView already_attention;


        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 点击事件
     */
    public interface OnAttentionSearchClickListener {
        void onItemClick(View view, int position);

    }
}
