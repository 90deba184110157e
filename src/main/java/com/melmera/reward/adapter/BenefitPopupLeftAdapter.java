/*
 * Fills the left list of a popup with an extra first row labelled 全部会员卡 (all membership cards),
 * followed by one row per card. Adapter positions are shifted by one against the list: row 0 is
 * the extra entry and row n shows the list item at n-1, so getItemCount is the list size plus one.
 * The listener receives the adapter position, not the list index, and subtracts one to reach an
 * item.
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
import com.melmera.reward.bean.PointAccountBean;

import java.util.ArrayList;
import java.util.List;

public class BenefitPopupLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PointAccountBean.ResultBean> items = new ArrayList<>();
    private BenefitLeftItemClickListener clickListener;
    /**
     * Defaults to 0, the all-cards row. It is held for callers through the accessors, and binding
     * does not read it.
     */
    private int selectedPosition;

    public BenefitPopupLeftAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_popup_left_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // For example, with two cards, rows 0, 1 and 2 show the all-cards label, the first
            // card and the second card.
            if (position == 0) {
                holder.text.setText("全部会员卡");
            } else {
                holder.text.setText(items.get(position - 1).getCardName());
            }
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // This is the adapter position, so 0 means the all-cards row.
                        clickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, the all-cards entry.
        return items.size() + 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView text;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setClickListener(BenefitLeftItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 同 setClickListener（旧一代各页用的名字）
     */
    public void setOnItemClickListener(BenefitLeftItemClickListener listener) {
        this.clickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface BenefitLeftItemClickListener {

        void onItemClick(View view, int position);
    }
}
