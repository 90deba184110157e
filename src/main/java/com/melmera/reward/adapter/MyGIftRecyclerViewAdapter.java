/*
 * Feeds a RecyclerView with gift records from a list the caller supplies, showing either received
 * or sent gifts depending on mode. When the list is empty, the adapter reports a single row of the
 * empty type, so onCreateViewHolder inflates the placeholder layout and onBindViewHolder only sets
 * its image. Otherwise each position maps to one list entry and one item row. Clicks on a row go
 * to an optional ItemClickListener along with the bound position, and the list is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.melmera.reward.bean.UserSellBean;
import com.melmera.reward.utils.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyGIftRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Scratch holder for the line built during each bind. It is overwritten on every call, so
     * afterwards it only reflects the last bound row.
     */
    private String attentionText;
    private List<UserSellBean.ResultBean> gifts = new ArrayList<>();
    private String mode;    //为"1"时展示收到的礼物，否则展示送出的礼物
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder. They only
     * need to differ from each other.
     */
    private final int emptyViewType = 1;
    private final int itemViewType = 2;
    private ItemClickListener itemClickListener;

    /**
     * The raw List is assigned unchecked and not copied. A null list makes getItemCount throw a
     * NullPointerException on the first layout.
     */
    public MyGIftRecyclerViewAdapter(Context context, List data, String mode) {
        this.context = context;
        this.gifts = data;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_gift, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        long time;
        String str;
        // Holders are recycled, so both branches below set the visibility of price and used_flag
        // explicitly rather than relying on the layout defaults.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The record's image path is appended to the base URL. Glide shows bg_error if the
            // load fails.
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + gifts.get(position).getGoodsImage())
                    .error(R.drawable.bg_error)
                    .into(itemViewHolder.image_view);
            itemViewHolder.commodity_name.setText(gifts.get(position).getGoodsName());
            itemViewHolder.price.setText("￥" + gifts.get(position).getPayPrice());
            itemViewHolder.spe.setText("规格：" + gifts.get(position).getSpecName());
            itemViewHolder.num.setText("×" + gifts.get(position).getNum());
            itemViewHolder.go_use.setVisibility(View.GONE);
            itemViewHolder.buy_detail.setText("查看礼物");
            if ("1".equals(mode)) {     //收到的礼物
                itemViewHolder.price.setVisibility(View.GONE);
                time = gifts.get(position).getGiftreceiveTime();
                // The long is treated as milliseconds and formatted in the formatter's default
                // time zone, using a year, month and day pattern with Chinese separators.
                str = new SimpleDateFormat("yyyy年MM月dd日").format(time);
                itemViewHolder.get_time.setText("收取时间：" + str);
                str = gifts.get(position).getLoginName();
                // Only an 11-character name is masked to its last four characters. For example,
                // "12345678901" gives substring(7, 11) = "8901". Null, empty or other lengths fall
                // back to the xxxx text.
                if (!TextUtils.isEmpty(str) && str.length() == 11) {
                    str = "尾号为" + str.substring(7, 11) + "的用户送给我的礼物";
                } else {
                    str = "尾号为xxxx的用户送给我的礼物";
                }
                attentionText = str;
                // A hasUsed value of exactly 1 shows the used stamp, and any other value hides it.
                if (gifts.get(position).getHasUsed() == 1) {
                    itemViewHolder.used_flag.setVisibility(View.VISIBLE);
                    itemViewHolder.used_flag.setImageResource(R.drawable.order_used_flag);
                } else {
                    itemViewHolder.used_flag.setVisibility(View.GONE);
                }
            } else {      // 反之
                itemViewHolder.price.setVisibility(View.VISIBLE);
                time = gifts.get(position).getGiftSendtime();
                str = new SimpleDateFormat("yyyy年MM月dd日").format(time);
                itemViewHolder.get_time.setText("赠送时间：" + str);
                // Sent gifts use the receiver's phone, with the same 11-character rule as the
                // received branch.
                str = gifts.get(position).getGiftreceivePhone();
                if (!TextUtils.isEmpty(str) && str.length() == 11) {
                    str = "尾号为" + str.substring(7, 11) + "的用户领取了我的礼物";
                } else {
                    str = "尾号为xxxx的用户领取了我的礼物";
                }
                attentionText = str;
                itemViewHolder.used_flag.setVisibility(View.GONE);
            }
            itemViewHolder.attention_time.setText(attentionText);
            // The listeners capture position as it was at bind time, so the index passed on refers
            // to the list as it stood when this row was last bound.
            itemViewHolder.buy_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBuyDetailClick(v, position);
                    }
                }
            });
            itemViewHolder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onCommodityClick(v, position);
                    }
                }
            });
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // Reached only when the list is empty, where the single placeholder row sits at
            // position 0.
            emptyViewHolder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list turns every position into the placeholder type, and getItemCount matches
        // this by reporting exactly one row.
        if (gifts.size() == 0)
            return emptyViewType;
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        if (gifts.size() == 0)
            return 1;
        return gifts.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.image_view)
        ImageView image_view;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.down)
        TextView go_use;
        @BindView(R.id.buy_detail)
        TextView buy_detail;
        @BindView(R.id.attention_time)
        TextView attention_time;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.spe)
        TextView spe;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.get_time)
        TextView get_time;
        @BindView(R.id.used_flag)
        ImageView used_flag;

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
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onBuyDetailClick fires from the buy_detail text and onCommodityClick from the whole
     * commodity block. Both receive the bound adapter position.
     */
    public interface ItemClickListener {
        void onBuyDetailClick(View view, int position);

        void onCommodityClick(View view, int position);
    }


}
