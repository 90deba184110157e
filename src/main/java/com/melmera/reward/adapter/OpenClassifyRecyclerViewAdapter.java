/*
 * Shows goods categories as one text item each, colored ff5200 when selected and titleColor
 * otherwise. The adapter only reads each category's isSelect flag. Taps are forwarded by position
 * to the listener given to setOnItemClickListener, and that listener decides what changes. New
 * colors appear only after the caller refreshes the adapter.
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
import com.melmera.reward.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分变现 展开的分类弹窗（四列网格）
 */
public class OpenClassifyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so the adapter reads the
     * caller's list directly and a null argument fails in getItemCount.
     */
    private List<ClassifyBean.ResultBean.GoodsCategorysBean> categories = new ArrayList<>();

    public OpenClassifyRecyclerViewAdapter(Context context, List<ClassifyBean.ResultBean.GoodsCategorysBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_open_classify, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.classify_text.setText(categories.get(position).getName());
        // Both branches set a color because a recycled holder keeps the previous item's color.
        if (categories.get(position).isSelect()) {
            holder.classify_text.setTextColor(context.getResources().getColor(R.color.ff5200));
        } else {
            holder.classify_text.setTextColor(context.getResources().getColor(R.color.titleColor));
        }
        // A new listener is attached on every bind, and it reports the position given to that
        // bind.
        holder.classify_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnItemClickListener(ClassifyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private ClassifyItemClickListener itemClickListener;

    public interface ClassifyItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Holds one item view; ButterKnife fills classify_text from that view in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.classify_text)
        TextView classify_text;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
