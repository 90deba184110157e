/*
 * Shows wallet detail records in a RecyclerView, or a single placeholder row when the list is
 * empty. getItemCount reports one row for an empty list and getItemViewType then picks the empty
 * type, so onCreateViewHolder inflates the placeholder layout; otherwise each row is inflated from
 * the detail item layout and filled by onBindViewHolder. Rows with amount type 3 or 4 show the
 * money with a minus sign and pass clicks to the listener from setOnItemClickListener, while types
 * 1, 2 and 5 show a plus sign and take no clicks. The adapter reads the caller's list directly,
 * with no copy.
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
import com.melmera.reward.bean.WalletDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class IntegralDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WalletDetailBean.ResultBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    private final int viewTypeEmpty = 1;
    private final int viewTypeRight = 2;

    /**
     * The given list replaces the default empty one and is kept by reference, so it must not be
     * null, since counting and binding both read its size.
     */
    public IntegralDetailRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only the empty type gets the placeholder layout, and any other view type falls through
        // to the detail row.
        if (viewType == viewTypeEmpty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            holder = new EmptyViewHolder(view);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_detail, parent, false);
        holder = new RightViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class, not the position, picks the branch; an EmptyViewHolder exists only
        // while the list is empty, at position 0.
        if (holder instanceof RightViewHolder) {
            RightViewHolder h = (RightViewHolder) holder;
            h.title.setText(items.get(position).getAmountName());
            // SimpleDateFormat.format takes a Date or a Number of epoch milliseconds, and it
            // formats in the device's default time zone.
            String id = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(items.get(position).getInsertTime());
            h.time.setText(id);

            // Holders are recycled, so each branch sets color and click state itself: a holder
            // that last showed a type 3 row in title color gets defaultPointColor back when it
            // binds a type 1 row.
            if (items.get(position).getAmountType() == 3 || items.get(position).getAmountType() == 4) {
                h.point.setTextColor(context.getResources().getColor(R.color.titleColor));
                h.point.setText("-" + items.get(position).getMoney());
                // position is final and captured at bind time, so the listener receives the
                // position this row had when it was last bound.
                h.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                    }
                });
            } else if (items.get(position).getAmountType() == 1 || items.get(position).getAmountType() == 2 || items.get(position).getAmountType() == 5) {
                // Restores the color that the holder read from its layout before any bind changed
                // it.
                h.point.setTextColor(h.defaultPointColor);
                h.ll_root.setOnClickListener(null);
                // Clearing the listener does not undo the clickable flag that an earlier
                // setOnClickListener turned on, so it is switched off here.
                h.ll_root.setClickable(false);
                h.point.setText("+" + items.get(position).getMoney());
            }


        } else {
            EmptyViewHolder h = (EmptyViewHolder) holder;
            h.empty_view.setBackgroundResource(R.drawable.empty_view);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, decided only by whether the list is empty.
        if (items.size() == 0) {
            return viewTypeEmpty;
        } else {
            return viewTypeRight;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so that the placeholder is shown.
        if (items.size() == 0) {
            return 1;
        } else {
            return items.size();
        }
    }


    //自定义一个回调接口来实现Click事件
    public interface OnItemClickListener {
        void onItemClick(View v, int position);    //点击

    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops click forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    class RightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.point)
        TextView point;

        @BindView(R.id.ll_root)
        LinearLayout ll_root;

        /**
         * Read in the constructor right after binding, so it holds the point view's color as
         * inflated, before any bind recolors it.
         */
        int defaultPointColor;


        public RightViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            defaultPointColor = point.getCurrentTextColor();

        }


    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_view)
        ImageView empty_view;

        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }


    }

}
