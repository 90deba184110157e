/*
 * Shows a list of after-sale reasons, each row a text with a selected or unselected circle icon,
 * and reports row taps to a listener. The adapter reads the caller's list object directly, so a
 * caller that changes a bean's selection must notify the adapter for the icon to change. One
 * holder type covers every row, and it binds its views through the binding class above.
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
import com.melmera.reward.bean.AfterBuyReasonBean;

import java.util.ArrayList;
import java.util.List;

/**
 *   售后原因的adapter
 */

public class AfterBuyReasonRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AfterBuyReasonBean> items = new ArrayList<>();
    private OnReasonClickListener itemClickListener;
    private Context context;
    private boolean editable;

    /**
     * Replaces the default empty list with the caller's own list object, unchecked. Later changes
     * to that list appear after a notify call, and a null list makes getItemCount throw.
     */
    public AfterBuyReasonRecyclerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(OnReasonClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_after_buy_reason, parent, false);
            return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder)viewHolder;
            holder.tv_reason.setText(items.get(position).getReason());
            // Both branches set an image, so a recycled row never keeps the previous row's
            // selection icon.
            if(items.get(position).isSelected()){
                holder.iv.setImageResource(R.drawable.after_buy_reason_select);
            }else{
                holder.iv.setImageResource(R.drawable.after_buy_reason_circle);
            }
            // The position is captured at bind time, and taps made while no listener is set are
            // ignored.
            holder.ll_reason.setOnClickListener(new View.OnClickListener() {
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
        @BindView(R.id.ll_reason)
        LinearLayout ll_reason;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_reason)
        TextView tv_reason;


        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 点击事件
     */
    public interface OnReasonClickListener {
        void onItemClick(View view, int position);
    }
}
