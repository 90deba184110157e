/*
 * Lists filter options for a popup with an extra leading row. getItemCount adds one to the option
 * count. onBindViewHolder shows 不限 (no limit) at position 0 and options[position-1] elsewhere.
 * Taps report the adapter position to the registered listener.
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

public class CommodityPointPopupLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> options = new ArrayList<>();

    /**
     * Stores the caller's list itself; a null list makes getItemCount throw.
     */
    public CommodityPointPopupLeftAdapter(Context context, List options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_popup_left_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // 第一项固定为“不限”，其余项依次对应options
            if (position == 0){
                holder.text.setText("不限");
            }else{
                // Example: with options [A, B] the count is 3, position 1 shows A and position 2
                // shows B.
                holder.text.setText(options.get(position-1));
            }

            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The reported position is the adapter position, one higher than the
                        // option index for any row after the first; position 0 is the 不限 row.
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return options.size()+1;
    }

    public void setOnItemClickListener(CommodityPointItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private CommodityPointItemClickListener itemClickListener;

    public interface CommodityPointItemClickListener {
        void onItemClick(View v, int position);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView text;


        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Defaults to 0 until setSelectedPosition assigns it.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
