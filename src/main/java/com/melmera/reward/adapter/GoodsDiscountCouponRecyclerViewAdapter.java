/*
 * Shows a list of coupons in a RecyclerView, one row per CouponsBean.ResultBean, or a single
 * placeholder image row when the list is empty. getItemCount and getItemViewType both look only at
 * the list size, onCreateViewHolder inflates the layout for the returned type, and
 * onBindViewHolder fills a row from the coupon at that position. The list is the caller's own
 * object held by reference, so the caller's later changes show up after the usual RecyclerView
 * notify calls. Taps on coupons tagged 1 reach the listener set through setOnItemClickListener.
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

import com.melmera.reward.R;
import com.melmera.reward.bean.CouponsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 商品代金券适配器
 */

public class GoodsDiscountCouponRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CouponsBean.ResultBean> coupons=new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any value
     * other than typeEmpty gets the coupon row layout.
     */
    private final int typeEmpty = 1;
    private final int typeItem = 2;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * The raw List is stored in the typed field without checks, so its elements must be
     * CouponsBean.ResultBean or reading them in onBindViewHolder throws ClassCastException.
     */
    public GoodsDiscountCouponRecyclerViewAdapter(Context context, List coupons) {
        this.context = context;
        this.coupons=coupons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeEmpty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_discount_coupon, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Any holder that is not an ItemViewHolder is cast to EmptyViewHolder, which matches the
        // adapter's own types: that holder exists only for the placeholder row of an empty list.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;

            itemViewHolder.commodity_name.setText(coupons.get(position).getCouponName());//代金券名称
            itemViewHolder.deal_detail.setText(coupons.get(position).getGoodsScopeStr());//代金券试用范围描述
            itemViewHolder.confirm.setText(coupons.get(position).getEffectiveStart()+"至"+coupons.get(position).getEffectiveEnd());//代金券有效期
            itemViewHolder.dicount_text.setText(coupons.get(position).getCouponTypeStr());//代金券类型描述

            // The selected flag only swaps the btn_buy icon; whether btn_buy is shown at all is
            // decided further down by the usage tag.
            if (coupons.get(position).isSelected()==true) {
                itemViewHolder.btn_buy.setImageResource(R.drawable.discount_coupon_selected_icon);
            }else{
                itemViewHolder.btn_buy.setImageResource(R.drawable.discount_coupon_icon);
            }

            // Coupon type 3 shows the ll_discount block with getMinusMoney in discount_price1, and
            // every other type shows ll_sub with the same value in discount_price4. Both branches
            // set both visibilities because a recycled row may still carry the other state.
            if (coupons.get(position).getCouponType()==3){
                //折扣
                itemViewHolder.ll_discount.setVisibility(View.VISIBLE);
                itemViewHolder.ll_sub.setVisibility(View.GONE);

                // The string concatenation turns the value into text, so setText receives a
                // String.
                itemViewHolder.discount_price1.setText(""+coupons.get(position).getMinusMoney());
            }else{
                //减免
                itemViewHolder.ll_discount.setVisibility(View.GONE);
                itemViewHolder.ll_sub.setVisibility(View.VISIBLE);

                itemViewHolder.discount_price4.setText(""+coupons.get(position).getMinusMoney());
            }
            // Tag 1 rows get the darker text colours, the visible btn_buy icon, the normal
            // background and a click listener; any other tag gets greyed colours, hides btn_buy
            // and uses the history background.
            if (coupons.get(position).getUserCouponTag()==1){//使用中
                itemViewHolder.commodity_name.setTextColor(Color.parseColor("#333333"));
                itemViewHolder.deal_detail.setTextColor(Color.parseColor("#707070"));
                itemViewHolder.confirm.setTextColor(Color.parseColor("#707070"));
                itemViewHolder.btn_buy.setVisibility(View.VISIBLE);
                itemViewHolder.rl_commodity.setBackgroundResource(R.drawable.goods_discount_coupon_bg);
                // The handler reports the position captured at bind time and does nothing while no
                // listener has been set.
                itemViewHolder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null) {

                            listener.onItemClick(v, position);
                        }
                    }
                });
            }else{//已使用
                itemViewHolder.commodity_name.setTextColor(Color.parseColor("#666666"));
                itemViewHolder.deal_detail.setTextColor(Color.parseColor("#999999"));
                itemViewHolder.confirm.setTextColor(Color.parseColor("#999999"));
                itemViewHolder.btn_buy.setVisibility(View.GONE);
                itemViewHolder.rl_commodity.setBackgroundResource(R.drawable.history_goods_discount_coupon_bg);
                // 复用的条目不保留之前的点击事件
                itemViewHolder.rl_commodity.setOnClickListener(null);
            }


        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            emptyViewHolder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }

    }

    /**
     * The index is never consulted: with an empty list the only row, position 0, is the
     * placeholder, otherwise every row is a coupon.
     */
    @Override
    public int getItemViewType(int i) {
        if (coupons.size() == 0) {
            return typeEmpty;
        }
        return typeItem;
    }

    @Override
    public int getItemCount() {
        // Reporting 1 for an empty list makes room for the placeholder row; this must agree with
        // getItemViewType, or a coupon row would be bound by calling get(0) on an empty list.
        if (coupons.size() == 0) {
            return 1;
        }
        return coupons.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields by id from the row view; they stay
     * non-private because the binding class assigns them directly, and their names must match that
     * class.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.deal_detail)
        TextView deal_detail;
        @BindView(R.id.confirm)
        TextView confirm;
        @BindView(R.id.btn_buy)
        ImageView btn_buy;
        @BindView(R.id.discount_price1)
        TextView discount_price1;
        @BindView(R.id.discount_price2)
        TextView discount_price2;
        @BindView(R.id.discount_price3)
        TextView discount_price3;
        @BindView(R.id.discount_price4)
        TextView discount_price4;
        @BindView(R.id.dicount_text)
        TextView dicount_text;
        @BindView(R.id.ll_discount)
        RelativeLayout ll_discount;
        @BindView(R.id.ll_sub)
        RelativeLayout ll_sub;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the placeholder image, whose background is set again on every bind.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.empty_view)
        ImageView empty_view;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
