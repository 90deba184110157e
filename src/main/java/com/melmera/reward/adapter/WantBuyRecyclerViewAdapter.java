/*
 * Lists goods offered for purchase, each row showing image, name, deal volume and prices, and
 * switching between an in-stock look with item and deduction taps and an out-of-stock look with an
 * arrival notice button. As in the sibling adapters, an empty list yields one placeholder row,
 * chosen by getItemCount and getItemViewType. Taps go to an OnBuyItemListener set through
 * setListener and are ignored while none is set, except the out-of-stock tap on the product area,
 * which shows a toast itself.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WantBuyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor argument; the adapter reads the caller's list directly, so it
     * must not be null.
     */
    private List<SellGoodsBean.ResultBean> data = new ArrayList<>();
    private final int emptyViewType = 1;
    private final int itemViewType = 2;
    private Context context;
    private OnBuyItemListener listener;

    public WantBuyRecyclerViewAdapter(Context context, List<SellGoodsBean.ResultBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_want_buy, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + data.get(position).getGoodsImage()).error(R.drawable.bg_error).into(itemViewHolder.image_view);//商品图片
            itemViewHolder.commodity_name.setText(data.get(position).getGoodsName());//商品名称
            itemViewHolder.deal_detail.setText("成交：" + data.get(position).getVolume() + "单");//成交量
            itemViewHolder.rabbit_price.setText(data.get(position).getBuyPrice() + "");//小兔价
            // setFlags replaces all paint flags, leaving exactly strike-through and anti-aliasing,
            // so the market price is always drawn crossed out; it runs on every bind because the
            // paint belongs to the reused view.
            itemViewHolder.market_value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // e.g. a market price of 99 shows as ￥99起.
            itemViewHolder.market_value.setText("￥" + data.get(position).getMarketPrice() + "起");//市场价
            // A deduction of 0 or less hides the label, e.g. 30 shows 金币抵扣30%; visibility is set
            // in both cases because a recycled row may carry the other state.
            if (data.get(position).getCasePencent() > 0) {
                itemViewHolder.deduction_price.setVisibility(View.VISIBLE);
                itemViewHolder.deduction_price.setText("金币抵扣" + data.get(position).getCasePencent() + "%");//小兔抵扣
            } else {
                itemViewHolder.deduction_price.setVisibility(View.GONE);
            }
            List<SellGoodsBean.ResultBean.GoodsStockBatchListBean> goodsStockBatchList = data.get(position).getGoodsStockBatchList();
            // A null or empty batch list marks the goods as out of stock. Each branch sets every
            // color, text, background, filter and listener the other branch changes, since a
            // recycled row keeps whatever its previous position left.
            if (goodsStockBatchList != null && goodsStockBatchList.size() > 0) {
                // Undoes the cover filter that the out-of-stock branch applies, so a recycled row
                // is not left dimmed.
                itemViewHolder.image_view.setColorFilter(Color.parseColor("#00FFFFFF"));//去灰色蒙版
                itemViewHolder.commodity_name.setTextColor(Color.parseColor("#333333"));//商品名称
                itemViewHolder.deal_detail.setTextColor(Color.parseColor("#999999"));//成交数量
                itemViewHolder.rabbit_price.setTextColor(Color.parseColor("#ff5200"));//小兔价
                itemViewHolder.unit.setTextColor(Color.parseColor("#ff5200"));//小兔价
                itemViewHolder.up.setTextColor(Color.parseColor("#ff5200"));//小兔价
                itemViewHolder.market_value.setTextColor(Color.parseColor("#999999"));//市场价
                itemViewHolder.confirm.setTextColor(Color.parseColor("#ff9765"));//价格确认
                itemViewHolder.btn_buy.setText("立即购买");//按钮文字
                itemViewHolder.btn_buy.setBackgroundResource(R.drawable.bg_login_enable);//按钮背景
                // setOnClickListener(null) still makes a view clickable, so clickability is turned
                // off after it; the in-stock button then takes no taps.
                itemViewHolder.btn_buy.setOnClickListener(null);
                itemViewHolder.btn_buy.setClickable(false);
                itemViewHolder.deduction_price.setTextColor(Color.parseColor("#ff621e"));//小兔抵扣文字
                // Only in stock do product-area taps reach onItemClick, with the position captured
                // at bind time.
                itemViewHolder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onItemClick(v,position);
                        }
                    }
                });
                // Wired even when the label was hidden above for a zero deduction; a gone view
                // receives no taps.
                itemViewHolder.deduction_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null){
                            listener.onDeductionClick(view,position);
                        }
                    }
                });
            } else {
                itemViewHolder.commodity_name.setTextColor(Color.parseColor("#999999"));//商品名称
                itemViewHolder.deal_detail.setTextColor(Color.parseColor("#dadada"));//成交数量
                itemViewHolder.rabbit_price.setTextColor(Color.parseColor("#ff9765"));//小兔价
                itemViewHolder.unit.setTextColor(Color.parseColor("#ff9765"));//小兔价
                itemViewHolder.up.setTextColor(Color.parseColor("#ff9765"));//小兔价
                itemViewHolder.market_value.setTextColor(Color.parseColor("#dadada"));//市场价
                itemViewHolder.confirm.setTextColor(Color.parseColor("#ffc9af"));//价格确认
                // The button becomes an arrival notice whose taps go to onBuyClick, the only place
                // that callback fires.
                itemViewHolder.btn_buy.setText("到货通知");//按钮文字
                itemViewHolder.btn_buy.setBackgroundResource(R.drawable.bg_arrival_notice);//按钮背景
                itemViewHolder.deduction_price.setTextColor(Color.parseColor("#ff9765"));//小兔抵扣文字
                // Same order as the in-stock button: clearing the listener leaves the label
                // clickable, so setClickable(false) must follow.
                itemViewHolder.deduction_price.setOnClickListener(null);
                itemViewHolder.deduction_price.setClickable(false);
                // Tints the image with R.color.cover_color to mark it unavailable; the in-stock
                // branch resets this filter.
                itemViewHolder.image_view.setColorFilter(context.getResources().getColor(R.color.cover_color));//灰色蒙版
                // Out of stock, a product-area tap never reaches the listener and shows a fixed
                // toast instead.
                itemViewHolder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast(context,"商品太火爆啦，小兔加速备货中…",Toast.LENGTH_SHORT);
                    }
                });
                itemViewHolder.btn_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onBuyClick(v,position);
                        }
                    }
                });
            }
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so rows are all placeholder or all items; e.g. an
        // empty list gives type 1 for its single row.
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
        @BindView(R.id.deal_detail)
        TextView deal_detail;//成交量
        @BindView(R.id.confirm)
        TextView confirm;//价格确认
        @BindView(R.id.rabbit_price)
        TextView rabbit_price;//小兔商品价格
        @BindView(R.id.market_value)
        TextView market_value;//市场参考价格
        @BindView(R.id.btn_buy)
        TextView btn_buy;//购买按钮
        @BindView(R.id.deduction_price)
        TextView deduction_price;//金币抵扣
        @BindView(R.id.unit)
        TextView unit;
        @BindView(R.id.up)
        TextView up;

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
     * Which of these can fire depends on the stock state chosen in onBindViewHolder.
     */
    public interface OnBuyItemListener{
        void onItemClick(View view, int position);
        void onDeductionClick(View view, int position);
        void onBuyClick(View view, int position);
    }

    public void setListener(OnBuyItemListener listener) {
        this.listener = listener;
    }
}
