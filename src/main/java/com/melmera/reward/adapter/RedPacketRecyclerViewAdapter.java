/*
 * Shows a list of coupons in one row layout whose look depends on each coupon's type and on the
 * mode fixed at construction. onBindViewHolder fills in the name, scope, validity range and type
 * text. It then shows either a discount block or a money-off block, and finally styles the row for
 * mode 1 or for any other mode. Taps on the go_use text go, with the bound position, to the
 * listener set with setOnCouponClickListener.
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

public class RedPacketRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor overwrites this with the caller's list, which is used directly. It must not
     * be null, because getItemCount calls size() on it.
     */
    private List<CouponsBean.ResultBean> coupons = new ArrayList<>();
    private Context context;
    /**
     * In mode 1 the row shows the go_use action; any other value shows a status icon and the
     * history styling instead.
     */
    private int mode;
    private final int couponType = 2;
    private OnCouponClickListener listener;

    public RedPacketRecyclerViewAdapter(Context context, List coupons, int mode) {
        this.context = context;
        this.coupons = coupons;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_discount_coupon, parent, false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return (RecyclerView.ViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.commodity_name.setText(coupons.get(position).getCouponName());
            holder.deal_detail.setText(coupons.get(position).getGoodsScopeStr());
            // The validity text is the start, then the separator character, then the end, as
            // returned by the bean.
            holder.confirm.setText(coupons.get(position).getEffectiveStart() + "至" + coupons.get(position).getEffectiveEnd());
            holder.dicount_text.setText(coupons.get(position).getCouponTypeStr());
            // Example: couponType 3 with minusMoney 8 shows the left block as 8 followed by the
            // discount character. Any other type with minusMoney 20 shows the currency sign
            // followed by 20.
            if (coupons.get(position).getCouponType() == 3) {
                // Each branch sets the visibility of both blocks, so a recycled row never shows
                // the block left over from its previous coupon.
                holder.ll_discount.setVisibility(View.VISIBLE);
                holder.ll_sub.setVisibility(View.GONE);
                // Joining the amount with "" turns it into a String, so setText receives it as
                // text.
                holder.discount_price1.setText("" + coupons.get(position).getMinusMoney());
                holder.discount_price2.setText("折");
            } else {
                holder.ll_discount.setVisibility(View.GONE);
                holder.ll_sub.setVisibility(View.VISIBLE);
                holder.discount_price3.setText("￥");
                holder.discount_price4.setText("" + coupons.get(position).getMinusMoney());
            }
            // Every view that one branch touches is also set in the other, for the same recycling
            // reason.
            if (mode == 1) {
                holder.go_use.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                holder.rl_commodity.setBackgroundResource(R.drawable.goods_discount_coupon_bg);
                holder.commodity_name.setTextColor(Color.parseColor("#333333"));
                holder.deal_detail.setTextColor(Color.parseColor("#707070"));
                holder.confirm.setTextColor(Color.parseColor("#707070"));
            } else {
                holder.go_use.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                // userCouponStatus 2 picks have_used_icon, and any other value picks
                // have_expired_icon.
                if (coupons.get(position).getUserCouponStatus() == 2) {
                    holder.status.setImageResource(R.drawable.have_used_icon);
                } else {
                    holder.status.setImageResource(R.drawable.have_expired_icon);
                }
                holder.rl_commodity.setBackgroundResource(R.drawable.history_goods_discount_coupon_bg);
                holder.commodity_name.setTextColor(Color.parseColor("#666666"));
                holder.deal_detail.setTextColor(Color.parseColor("#999999"));
                holder.confirm.setTextColor(Color.parseColor("#999999"));
            }
            // This listener is set in every mode, but outside mode 1 the view is GONE and cannot
            // be tapped. Clicks are dropped while no listener is set.
            holder.go_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCouponClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.deal_detail)
        TextView deal_detail;
        @BindView(R.id.confirm)
        TextView confirm;
        @BindView(R.id.go_use)
        TextView go_use;
        @BindView(R.id.status)
        ImageView status;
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

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnCouponClickListener {
        void onCouponClick(View view, int position);
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns couponType, so every row shares one view type and one holder class.
     */
    @Override
    public int getItemViewType(int position) {
        return couponType;
    }
}
