/*
 * Adapts a list of wallet entries to a RecyclerView, showing one row per entry with its amount,
 * name and formatted time, or a single image placeholder row when the list is empty. getItemCount
 * and getItemViewType both test the list's size, so the empty case yields exactly one position
 * whose type selects the placeholder layout in onCreateViewHolder and the EmptyViewHolder branch
 * in onBindViewHolder.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.MyIviteBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RewardDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final int emptyViewType = 1;
    private final int rightViewType = 2;

    private List<MyIviteBean.ResultBean.WalletsBean> details = new ArrayList<>();

    /**
     * Stores the caller's list itself, replacing the initial empty list; counts and row contents
     * are read from it on each call.
     */
    public RewardDetailRecyclerViewAdapter(Context context, List<MyIviteBean.ResultBean.WalletsBean> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_view1, parent, false);
            return new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_integral_detail, parent, false);
            return new RightViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RightViewHolder) {
            RightViewHolder leftViewHolder = (RightViewHolder) holder;

            // Amounts are prefixed with a plus sign, e.g. a money value of 5 shows as +5.
            leftViewHolder.point.setText("+" + details.get(position).getMoney());
            leftViewHolder.title.setText(details.get(position).getAmountName());
            long time = details.get(position).getInsertTime();
            // insertTime is taken as milliseconds since the epoch and formatted with the default
            // time zone and locale; a new formatter is made on each bind.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String times = sdf.format(time);
            leftViewHolder.time.setText(times);


        } else {
            // Any holder that is not a RightViewHolder is the placeholder, which only appears when
            // the list is empty.
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;

            emptyViewHolder.empty_view.setBackgroundResource(R.drawable.empty_view);


        }
    }

    @Override
    public int getItemCount() {
        // Empty list gives a count of 1 for the placeholder; e.g. 3 entries give 3 rows and no
        // placeholder.
        if (details.size() == 0) {
            return 1;
        } else {
            return details.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // a single placeholder row is shown when there are no entries
        if (details.size() == 0) {
            return emptyViewType;
        } else {
            return rightViewType;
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

    class RightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.point)
        TextView point;
        @BindView(R.id.time)
        TextView time;


        public RightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
