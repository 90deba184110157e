/*
 * Lists goods, each with a point amount, a name and a price, and falls back to a single
 * empty-state row when the list is empty. As in the other adapters, getItemCount reports 1 for an
 * empty list and getItemViewType marks that position as empty. onCreateViewHolder and
 * onBindViewHolder then pick the matching layout and branch from that. Row taps are forwarded to
 * the registered listener with the position captured when the row was bound.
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
import com.melmera.reward.bean.Integral2cashBean;

import java.util.ArrayList;
import java.util.List;

public class Integral2PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Integral2cashBean.ResultBean> items = new ArrayList<>();

    public Integral2PointAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private final int viewTypeEmpty = 1;
    private final int viewTypeItem = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than the empty one inflates the item layout.
        if (viewType == viewTypeEmpty) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);

            return new EmptyViewHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_point_item, parent, false);

            return new ItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The holder class decides the branch; the empty holder only gets the empty_view
        // background.
        if (holder instanceof ItemViewHolder) {

            ItemViewHolder holder1 = (ItemViewHolder) holder;

            // The point number and the unit are joined with no separator between them.
            holder1.point.setText(items.get(position).getPointNum() + items.get(position).getUnit());

            // The goods name and the special name are concatenated directly to form one label.
            holder1.goods_name.setText(items.get(position).getGoodsName() + items.get(position).getSpecialname());

            // The price is prefixed with the full-width yuan sign.
            holder1.price.setText("￥" + items.get(position).getBuyprice());

            // This expects a listener to have been set before any tap, and it passes the position
            // from bind time.
            holder1.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(v,position);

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

        // Reserving one slot lets the empty-state row appear when there are no goods.
        if (items.size() == 0) {

            return 1;

        }
        return items.size();

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.point)
        TextView point;

        @BindView(R.id.goods_name)
        TextView goods_name;

        @BindView(R.id.price)
        TextView price;

        @BindView(R.id.ll_root)
        LinearLayout ll_root;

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

    private OnIntegralItemClickListener listener;

    public void setOnItemClickListener(OnIntegralItemClickListener listener) {

        this.listener = listener;

    }

    public interface OnIntegralItemClickListener {

        public void onItemClick(View v, int position);

    }

}
