/*
 * Displays gift orders in a RecyclerView, and falls back to one placeholder row when the list is
 * empty. getItemCount and getItemViewType both key off orders.size(), and onCreateViewHolder
 * inflates the empty layout or the order layout by that type. onBindViewHolder fills an order row
 * from the OrderBean.ResultBean at its position, choosing the status text and which buttons show
 * from the numeric order status. Taps on the row, the left button and the right button go with
 * their position to an OrderItemClickListener set through setOnOrderItemClickListener. The contact
 * view opens the phone dialer directly.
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

public class GiftOrderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
	 * other than viewTypeEmpty yields an order row.
	 */
	private final int viewTypeEmpty = 1;
	private final int viewTypeItem = 2;
	private Context context;
	/**
	 * The constructor replaces this initial list with the same list object it is given, so later
	 * changes to that list are seen on the next count or bind.
	 */
	private List<OrderBean.ResultBean> orders = new ArrayList<>();
	/**
	 * Optional; taps on the row and on the two buttons are dropped while it is null.
	 */
	private OrderItemClickListener listener;

	/**
	 * The raw List is stored as List<OrderBean.ResultBean>, so its elements are checked as
	 * ResultBean only when onBindViewHolder reads them.
	 */
	public GiftOrderRecyclerViewAdapter(Context context, List orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == viewTypeEmpty) {
			View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
			return new EmptyViewHolder(emptyView);
		} else {
			View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_order_item, parent, false);
			return new ItemViewHolder(rootView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Order rows always get an ItemViewHolder; the other branch handles the placeholder shown
		// at position 0 when orders is empty.
		if (holder instanceof ItemViewHolder) {
			ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

			// The bean's image path is appended to ApiUrls.IMAGE_BASE_URL, and Glide shows
			// bg_error if the load fails.
			Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + orders.get(position).getImgUrl()).error(R.drawable.bg_error)
					.into(itemViewHolder.image_view);

			final Integer orderStatus = orders.get(position).getOrderStatus();
			itemViewHolder.oder_number.setText(orders.get(position).getOwnOrderNo());
			// The raw number is set first, so a status outside the handled cases keeps its digits:
			// 7 shows as "7", and a null status shows as "null" from string concatenation.
			itemViewHolder.status.setText(orderStatus + "");
			itemViewHolder.commodity_name.setText(orders.get(position).getName());
			// Price and quantity appear exactly as the getters return them, prefixed with a
			// currency sign and a multiplication sign.
			itemViewHolder.pay_amount.setText("￥" + orders.get(position).getPaymentPrice());
			itemViewHolder.need_pay.setText("×" + orders.get(position).getPaymentNum());

			// Each handled status sets the visibility of contact_us, left_btn and right_btn,
			// because a recycled holder keeps whatever visibility its previous row had. A status
			// not listed leaves all three unchanged. Example: status 3 hides left_btn and shows
			// only right_btn.
			if (orderStatus != null) {
				if (orderStatus == 0) {
					itemViewHolder.status.setText("已取消");

					itemViewHolder.contact_us.setVisibility(View.GONE);

					itemViewHolder.left_btn.setVisibility(View.VISIBLE);
					itemViewHolder.right_btn.setVisibility(View.VISIBLE);

					itemViewHolder.left_btn.setText("删除");
					itemViewHolder.right_btn.setText("再次购买");
				} else if (orderStatus == 1) {
					itemViewHolder.contact_us.setVisibility(View.GONE);

					itemViewHolder.status.setText("待付款");

					itemViewHolder.left_btn.setVisibility(View.VISIBLE);
					itemViewHolder.right_btn.setVisibility(View.VISIBLE);

					itemViewHolder.left_btn.setText("取消订单");
					itemViewHolder.right_btn.setText("去支付");
				} else if (orderStatus == 2) {
					itemViewHolder.status.setText("配送中");

					itemViewHolder.contact_us.setVisibility(View.GONE);

					itemViewHolder.left_btn.setVisibility(View.GONE);
					itemViewHolder.right_btn.setVisibility(View.GONE);
				} else if (orderStatus == 3) {
					itemViewHolder.status.setText("待赠送");

					itemViewHolder.contact_us.setVisibility(View.GONE);

					itemViewHolder.left_btn.setVisibility(View.GONE);
					itemViewHolder.right_btn.setVisibility(View.VISIBLE);

					itemViewHolder.right_btn.setText("去赠送");
				} else if (orderStatus == 4) {
					itemViewHolder.status.setText("已完成");

					itemViewHolder.contact_us.setVisibility(View.GONE);

					itemViewHolder.left_btn.setVisibility(View.VISIBLE);
					itemViewHolder.left_btn.setText("删除");

					itemViewHolder.right_btn.setVisibility(View.GONE);
				} else if (orderStatus == 5) {
					itemViewHolder.status.setText("已补单");

					itemViewHolder.contact_us.setVisibility(View.GONE);

					itemViewHolder.left_btn.setVisibility(View.VISIBLE);
					itemViewHolder.left_btn.setText("删除");

					itemViewHolder.right_btn.setVisibility(View.GONE);
				} else if (orderStatus == 6) {
					itemViewHolder.status.setText("已退款");

					itemViewHolder.contact_us.setVisibility(View.GONE);

					itemViewHolder.left_btn.setVisibility(View.VISIBLE);
					itemViewHolder.left_btn.setText("删除");

					itemViewHolder.right_btn.setVisibility(View.GONE);
				}else if (orderStatus == -1){
					itemViewHolder.status.setText("订单失败，请联系客服。");
					itemViewHolder.contact_us.setVisibility(View.VISIBLE);
					itemViewHolder.contact_us.setText("联系客服");
					itemViewHolder.left_btn.setVisibility(View.GONE);
					itemViewHolder.right_btn.setVisibility(View.GONE);
				}
			}

			// Each bind replaces the listeners left by the holder's previous row, and the position
			// passed on is the value captured at this bind.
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

			itemViewHolder.contact_us.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "00000000000"));
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
					// Activity, such as an application context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else {
			// The placeholder drawable is set as the view's background, not its image source.
			EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
			emptyViewHolder.empty_view.setBackgroundResource(R.drawable.empty_view);
		}
	}

	// With no orders a single placeholder row is shown.
	@Override
	public int getItemViewType(int position) {
		if (orders.size() == 0) {
			return viewTypeEmpty;
		} else {
			return viewTypeItem;
		}
	}

	@Override
	public int getItemCount() {
		// Must agree with getItemViewType: returning 0 here would mean the placeholder type is
		// never requested.
		if (orders.size() == 0) {
			return 1;
		} else {
			return orders.size();
		}
	}

	/**
	 * Holds the views of one order row. ButterKnife.bind locates the matching _ViewBinding class,
	 * which assigns these fields directly, so they cannot be private.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.rl_commodity) RelativeLayout rl_commodity;
		@BindView(R.id.oder_number) TextView oder_number;
		@BindView(R.id.status) TextView status;
		@BindView(R.id.commodity_name) TextView commodity_name;
		@BindView(R.id.pay_amount) TextView pay_amount;
		@BindView(R.id.left_btn) TextView left_btn;
		@BindView(R.id.right_btn) TextView right_btn;
		@BindView(R.id.image_view) ImageView image_view;
		@BindView(R.id.need_pay) TextView need_pay;
		@BindView(R.id.contact_us) TextView contact_us;

		public ItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Holds the single image view of the placeholder row.
	 */
	class EmptyViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.empty_view) ImageView empty_view;

		public EmptyViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public void setOnOrderItemClickListener(OrderItemClickListener l) {
		this.listener = l;
	}

	/**
	 * Callback for taps in an order row; position is the adapter position the row was bound with,
	 * and it indexes into the orders list.
	 */
	public interface OrderItemClickListener {
		void onCommodityClick(View view, int position);

		void onLeftButtonClick(View view, int position);

		void onRightButtonClick(View view, int position);
	}

}
