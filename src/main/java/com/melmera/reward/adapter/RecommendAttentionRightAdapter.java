/*
 * Shows cards as rows, each with an icon, a name and a marker image whose picture reflects the
 * card's select flag and status. onBindViewHolder loads the icon with Glide, sets the name and
 * chooses the marker, and status 3 overrides the select flag. A tap on the row reaches the
 * listener from setOnCardClickListener only when the card's status is not 3. setHideAddAttention
 * removes the marker from rows that are bound after the call.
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

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class RecommendAttentionRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PointAccountBean.ResultBean> items = new ArrayList<>();
    private Context context;
    private OnCardClickListener listener;
    /**
     * False by default, so markers show unless setHideAddAttention(true) is called.
     */
    private boolean hideAddAttention = false;
    private int selectedPosition = -1;

    public RecommendAttentionRightAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_attention_right_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            // The icon URL is the base URL followed by the card's icon path, and bg_error replaces
            // it if loading fails.
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + items.get(position).getIconPath()).error(R.drawable.bg_error).into(holder.image);
            holder.name.setText(items.get(position).getCardName());
            holder.ll_right_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a card with status 3 ignores taps even when a listener is set. Any
                    // other status passes the bound position through to the listener.
                    if (listener != null && items.get(position).getStatus() != 3) {
                        listener.onCardClick(view, position);
                    }
                }
            });
            // When this flag is set the marker is hidden, but the picture below is still chosen
            // for it.
            if (hideAddAttention) {
                holder.add_attention.setVisibility(View.GONE);
            }
            // The marker first follows the select flag: selected_icon when it is true,
            // add_attention otherwise.
            if (items.get(position).getSelect()) {
                holder.add_attention.setImageResource(R.drawable.selected_icon);
            } else {
                holder.add_attention.setImageResource(R.drawable.add_attention);
            }
            // 3：待开卡
            if (items.get(position).getStatus() == 3) {
                // This runs after the select check, so a card with status 3 shows wait_open
                // whether or not it is selected.
                holder.add_attention.setImageResource(R.drawable.wait_open);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.add_attention)
        ImageView add_attention;
        @BindView(R.id.ll_right_item)
        LinearLayout ll_right_item;

        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnCardClickListener {
        void onCardClick(View view, int position);
    }

    public void setHideAddAttention(boolean hideAddAttention) {
        this.hideAddAttention = hideAddAttention;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
