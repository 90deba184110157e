/*
 * Fills the right list of a popup with one text row per followed card, showing its card name.
 * There are no extra entries, so adapter positions equal list indexes. Taps on the text go to the
 * registered listener with the position captured at bind, and they are ignored while no listener
 * is set.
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
import com.melmera.reward.bean.HomeAttention;

import java.util.ArrayList;
import java.util.List;

public class BenefitPopupRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeAttention.ResultBean> items = new ArrayList<>();
    private BenefitRightItemClickListener clickListener;

    /**
     * The given list is stored as is. Later changes to it appear only after the caller notifies
     * the adapter.
     */
    public BenefitPopupRightAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(BenefitRightItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_popup_right_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The row shows only the card name.
            holder.text.setText(items.get(position).getCardName());
            holder.text.setOnClickListener(new View.OnClickListener() {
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
        // An empty list shows no rows, unlike the left popup adapter's fixed first row.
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

    public interface BenefitRightItemClickListener {

        void onItemClick(View view, int position);
    }
}
