/*
 * Feeds a RecyclerView with order records from a list the caller supplies, and turns each order's
 * numeric status into a label and a set of action buttons. An empty list yields one placeholder
 * row instead of items, and getItemViewType and getItemCount agree on that case. For each item
 * row, onBindViewHolder loads the product image, fills in the number, name, payment and quantity,
 * then chooses button texts and visibility from the status. Clicks on the commodity block and the
 * two buttons go to an optional OrderClickListener along with the bound position, while the
 * contact view opens the phone dialer directly.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class MyOrderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderBean.ResultBean> orders = new ArrayList<>();
    private OrderClickListener listener;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder. They only
     * need to differ from each other.
     */
    private final int emptyViewType = 1;
    private final int itemViewType = 2;

    /**
     * The raw List is assigned unchecked and not copied, so the caller's later edits are seen
     * after a notify. A null list makes getItemCount throw.
     */
    public MyOrderRecyclerViewAdapter(Context context, List data) {
        this.context = context;
        this.orders = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The record's image path is appended to the base URL. Glide shows bg_error if the
            // load fails.
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + orders.get(position).getImgUrl())
                    .error(R.drawable.bg_error)
                    .into(itemViewHolder.image_view);
            // Status is a boxed Integer and may be null. It is shown as its number first, so a
            // code not matched below still displays something, and null shows an empty string.
            Integer status = orders.get(position).getOrderStatus();
            itemViewHolder.oder_number.setText(orders.get(position).getOwnOrderNo());
            itemViewHolder.status.setText(status == null ? "" : "" + status);
            itemViewHolder.commodity_name.setText(orders.get(position).getName());
            // With a nonzero score, both amounts are shown: for example, score 10 and price 5.5
            // give 10胡萝卜5.5元. A zero score shows only the price with a yuan sign.
            if (orders.get(position).getPaymentScore() != 0) {     //含胡萝卜支付的情况
                itemViewHolder.pay_amount.setText(orders.get(position).getPaymentScore() + "胡萝卜" + orders.get(position).getPaymentPrice() + "元");
            } else {
                itemViewHolder.pay_amount.setText("￥" + orders.get(position).getPaymentPrice());
            }
            itemViewHolder.need_pay.setText("×" + orders.get(position).getPaymentNum());
            // This null check has to come before the comparisons below, because comparing the
            // Integer with an int unboxes it and would throw on null.
            if (status != null) {
                // Each known code sets the label and both buttons' visibility, because a recycled
                // holder may carry settings from another order. Any other code keeps the numeric
                // label and changes no visibility.
                if (status == 0) {    //如果订单状态为已取消
                    itemViewHolder.status.setText("已取消");
                    itemViewHolder.contact_us.setVisibility(View.GONE);
                    itemViewHolder.left_btn.setVisibility(View.VISIBLE);
                    itemViewHolder.right_btn.setVisibility(View.VISIBLE);
                    itemViewHolder.left_btn.setText("删除");
                    itemViewHolder.right_btn.setText("再次购买");
                } else if (status == 1) {//如果订单状态为待付款
                    itemViewHolder.status.setText("待付款");
                    itemViewHolder.contact_us.setVisibility(View.GONE);
                    itemViewHolder.left_btn.setVisibility(View.VISIBLE);
                    itemViewHolder.right_btn.setVisibility(View.VISIBLE);
                    itemViewHolder.left_btn.setText("取消订单");
                    itemViewHolder.right_btn.setText("去支付");
                } else if (status == 2) {//如果订单状态为配送中
                    itemViewHolder.status.setText("配送中");
                    itemViewHolder.contact_us.setVisibility(View.GONE);
                    itemViewHolder.left_btn.setVisibility(View.GONE);
                    itemViewHolder.right_btn.setVisibility(View.GONE);
                } else if (status == 3) {    //如果订单状态为待赠送
                    itemViewHolder.status.setText("待赠送");
                    itemViewHolder.contact_us.setVisibility(View.GONE);
                    itemViewHolder.left_btn.setVisibility(View.GONE);
                    itemViewHolder.right_btn.setVisibility(View.VISIBLE);
                    itemViewHolder.right_btn.setText("去赠送");
                } else if (status == 4) {    //如果订单状态为已完成
                    itemViewHolder.status.setText("已完成");
                    itemViewHolder.contact_us.setVisibility(View.GONE);
                    itemViewHolder.left_btn.setVisibility(View.VISIBLE);
                    itemViewHolder.left_btn.setText("删除");
                    itemViewHolder.right_btn.setVisibility(View.GONE);
                } else if (status == 5) {    //如果订单状态为已补单
                    itemViewHolder.status.setText("已补单");
                    itemViewHolder.contact_us.setVisibility(View.GONE);
                    itemViewHolder.left_btn.setVisibility(View.VISIBLE);
                    itemViewHolder.left_btn.setText("删除");
                    itemViewHolder.right_btn.setVisibility(View.GONE);
                } else if (status == 6) {    //如果订单状态为已退款
                    itemViewHolder.status.setText("已退款");
                    itemViewHolder.contact_us.setVisibility(View.GONE);
                    itemViewHolder.left_btn.setVisibility(View.VISIBLE);
                    itemViewHolder.left_btn.setText("删除");
                    itemViewHolder.right_btn.setVisibility(View.GONE);
                } else if (status == -1) {  //如果订单状态为订单失败
                    itemViewHolder.contact_us.setVisibility(View.GONE);
                    itemViewHolder.status.setText("订单失败，请联系客服。");
                    itemViewHolder.left_btn.setVisibility(View.GONE);
                    itemViewHolder.right_btn.setVisibility(View.GONE);
                }
            } else {
                // With no status, all three action views are hidden and the label stays as the
                // empty string set earlier.
                itemViewHolder.contact_us.setVisibility(View.GONE);
                itemViewHolder.left_btn.setVisibility(View.GONE);
                itemViewHolder.right_btn.setVisibility(View.GONE);
            }
            // The listeners capture position as it was at bind time, so the index passed on refers
            // to the list as it stood when this row was last bound.
            itemViewHolder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommodityClick(v, position);
                    }
                }
            });
            itemViewHolder.left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLeftButtonClick(v, position);
                    }
                }
            });
            itemViewHolder.right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightButtonClick(v, position);
                    }
                }
            });
            // The contact view bypasses the listener and opens the dialer with a fixed number.
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            itemViewHolder.contact_us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "00000000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            // Reached only when the list is empty, where the single placeholder row sits at
            // position 0.
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list turns every position into the placeholder type, and getItemCount matches
        // this by reporting exactly one row.
        if (orders.size() == 0)
            return emptyViewType;
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        if (orders.size() == 0)
            return 1;
        return orders.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.oder_number)
        TextView oder_number;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.pay_amount)
        TextView pay_amount;
        @BindView(R.id.left_btn)
        TextView left_btn;
        @BindView(R.id.right_btn)
        TextView right_btn;
        @BindView(R.id.image_view)
        ImageView image_view;
        @BindView(R.id.need_pay)
        TextView need_pay;
        @BindView(R.id.contact_us)
        TextView contact_us;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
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

    /**
     * The click handlers read this field when they fire, so replacing it also affects rows that
     * are already bound.
     */
    public void setOrderClickListener(OrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the view and the bound position are passed, so an implementation has to look up the
     * order and its status in the list it gave the adapter.
     */
    public interface OrderClickListener {
        void onCommodityClick(View view, int position);

        void onLeftButtonClick(View view, int position);

        void onRightButtonClick(View view, int position);
    }
}
