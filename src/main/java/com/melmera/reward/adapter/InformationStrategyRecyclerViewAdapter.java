/*
 * Lists information articles in a RecyclerView and shows a single empty-state image when there are
 * none. getItemCount and getItemViewType work together: with no items the count is 1 and that one
 * position reports the empty type. onCreateViewHolder then inflates the empty layout, and
 * onBindViewHolder takes its non-item branch. Item rows show an image, a title, a creation time
 * and a view count, and a tap on the row goes with its position to an optional listener.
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

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.InformationStrategyBean;
import com.melmera.reward.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class InformationStrategyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InformationStrategyBean.ResultBean> items = new ArrayList<>();
    private Context context;

    /**
     * The raw list is stored by reference and read on every call, so changes need a notify call on
     * the adapter.
     */
    public InformationStrategyRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private final int viewTypeEmpty = 1;
    private final int viewTypeItem = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than the empty one falls through to the article layout.
        if (viewType == viewTypeEmpty) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);

            return new EmptyViewHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.information_strategy_item, parent, false);

            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatch goes by holder class rather than by view type; the empty holder only gets the
        // empty_view drawable as its background.
        if (holder instanceof ItemViewHolder) {

            ItemViewHolder holder1 = (ItemViewHolder) holder;

            // The picture path is appended to the image base URL; bg_error is shown if loading
            // fails.
            Glide.with(this.context).load(ApiUrls.IMAGE_BASE_URL + items.get(position).getPicUrl()).error(R.drawable.bg_error).into(holder1.image_view);

            holder1.commodity_name.setText(items.get(position).getTitle());

            holder1.time.setText(items.get(position).getCreateTime());

            // A count of zero or less hides the counter with GONE. Otherwise it shows the fixed
            // prefix followed by the count. Both branches set visibility because rows are
            // recycled.
            if (items.get(position).getViews() > 0) {

                holder1.view_num.setVisibility(View.VISIBLE);

                holder1.view_num.setText("已浏览" + items.get(position).getViews());

            } else {

                holder1.view_num.setVisibility(View.GONE);

            }

            // The position is fixed at bind time, and the null check ignores taps made before a
            // listener is set.
            holder1.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        listener.onItemClick(v,position);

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

        // One slot is reserved for the empty-state row, so the empty image can be shown.
        if (items.size() == 0) {

            return 1;

        }
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view)
        ImageView image_view;

        @BindView(R.id.commodity_name)
        TextView commodity_name;

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.view_num)
        TextView view_num;

        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;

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

    private OnInformationItemClickListener listener;

    public void setOnItemClickListener(OnInformationItemClickListener listener) {

        this.listener = listener;
    }

    public interface OnInformationItemClickListener {

        public void onItemClick(View v,int position);

    }

}
