/*
 * Lists goods the user can sell, each row showing image, name, deal volume and buy price, with a
 * tap on the product area passed to an optional OnSellItemListener. An empty list is shown as one
 * placeholder row: getItemCount returns 1, getItemViewType marks that row, and onCreateViewHolder
 * picks the empty or item layout from the type. onBindViewHolder fills item rows from the entry at
 * the position and otherwise sets the placeholder image.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class WantSellRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's own list, which must not be null; changes to
     * it appear on the next count and bind.
     */
    private List<SellGoodsBean.ResultBean> data = new ArrayList<>();
    private final int emptyViewType = 1;
    private final int itemViewType = 2;
    private Context context;
    private OnSellItemListener listener;

    public WantSellRecyclerViewAdapter(Context context, List<SellGoodsBean.ResultBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than emptyViewType gets the item layout.
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_want_sell, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Loads IMAGE_BASE_URL followed by the image path into the row image, falling back to
            // bg_error if loading fails.
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + data.get(position).getGoodsImage()).error(R.drawable.bg_error).into(itemViewHolder.image_view);//商品图片
            itemViewHolder.commodity_name.setText(data.get(position).getGoodsName());//商品名称
            // e.g. a volume of 5 shows as 成交：5单.
            itemViewHolder.deal_order.setText("成交：" + data.get(position).getVolume() + "单");//成交量
            // The buy price is shown as is, with no currency sign or unit added.
            itemViewHolder.price.setText(data.get(position).getBuyPrice() + "");//小兔价
            itemViewHolder.image_view.setColorFilter(Color.parseColor("#00FFFFFF"));//去灰色蒙版
            itemViewHolder.commodity_name.setTextColor(Color.parseColor("#333333"));//商品名称
            itemViewHolder.deal_order.setTextColor(Color.parseColor("#666666"));//成交量
            itemViewHolder.price.setTextColor(Color.parseColor("#ff5200"));//小兔价
            // Taps are ignored until setListener is called; the reported position is the one
            // captured when the row was bound.
            itemViewHolder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(v,position);
                    }
                }
            });
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one type, so an empty list yields only the placeholder type and a
        // non-empty list only item types; e.g. 4 entries give type 2 at positions 0 to 3.
        if (data.size() == 0) {
            return emptyViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the placeholder.
        if (data.size() == 0) {
            return 1;
        }
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;//商品图文布局
        @BindView(R.id.image_view)
        ImageView image_view;//商品图片
        @BindView(R.id.commodity_name)
        TextView commodity_name;//商品名称
        @BindView(R.id.deal_order)
        TextView deal_order;//成交量
        @BindView(R.id.price)
        TextView price;//小兔商品价格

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

    /**
     * Receives taps on a row's product area together with that row's position.
     */
    public interface OnSellItemListener{
        void onItemClick(View view, int position);
    }

    public void setListener(OnSellItemListener listener) {
        this.listener = listener;
    }
}
