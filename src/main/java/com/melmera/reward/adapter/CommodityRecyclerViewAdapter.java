/*
 * Feeds a RecyclerView with commodity rows built from a list of product beans, or with one
 * placeholder row when that list is empty. getItemCount and getItemViewType together pick the
 * placeholder case, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the row from the product at that position. Product type 99 switches a row to a price shown in
 * 胡萝卜 and 元, a tag and a buyer count. Other types show points with a unit and the card name. Row
 * and star taps go to the OnItemClickListener given to setListener, along with the bound position.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.CommodityBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.TextBackgroundHelper;

import java.util.ArrayList;
import java.util.List;

public class CommodityRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * list directly and sees whatever it holds at bind time.
     */
    private List<CommodityBean.PageBean.ResultBean> productList = new ArrayList<>();
    /**
     * May be null; then every row shows the plain star.
     */
    private List<Integer> favoriteIds;
    /**
     * View type codes passed from getItemViewType to onCreateViewHolder; any value other than
     * emptyViewType gets an item row.
     */
    private final int emptyViewType = 1;
    private final int itemViewType = 2;
    /**
     * Null until setListener is called; taps made while it is null are ignored.
     */
    private OnItemClickListener listener;

    public CommodityRecyclerViewAdapter(Context context, List productList, List<Integer> favoriteIds) {
        this.context = context;
        this.productList = productList;
        this.favoriteIds = favoriteIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.commodity_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            //商品图片
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + productList.get(position).getPicUrl()).error(R.drawable.bg_error).into(holder.image_view);

            //商品名称
            holder.commodity_name.setText(productList.get(position).getProductName());

            //商品所需要兑换的点数
            if (productList.get(position).getProductType() == 99) {
                // Type 99 shows the price through ll_point and point1 and makes point INVISIBLE
                // rather than GONE, so point still takes its space; both views get the same text.
                holder.ll_point.setVisibility(View.VISIBLE);
                holder.point.setVisibility(View.INVISIBLE);
                // A price above zero with points gives points, 胡萝卜, " + ", price, 元. A price alone
                // gives price and 元. A price of zero or less shows only the points followed by
                // 胡萝卜, even when the points are zero.
                if (productList.get(position).getPrice() > 0) {
                    if (productList.get(position).getPoint() > 0) {
                        holder.point.setText(productList.get(position).getPoint() + "胡萝卜" + " + " + productList.get(position).getPrice() + "元");
                        holder.point1.setText(productList.get(position).getPoint() + "胡萝卜" + " + " + productList.get(position).getPrice() + "元");
                    } else {
                        holder.point.setText(productList.get(position).getPrice() + "元");
                        holder.point1.setText(productList.get(position).getPrice() + "元");
                    }
                } else {
                    holder.point.setText(productList.get(position).getPoint() + "胡萝卜");
                    holder.point1.setText(productList.get(position).getPoint() + "胡萝卜");
                }
            } else {
                // Other types hide ll_point and write into point directly, using the bean's point
                // unit when it is non-empty and 分 otherwise; for example price 0 and an empty unit
                // give the point followed by 分.
                holder.ll_point.setVisibility(View.GONE);
                holder.point.setVisibility(View.VISIBLE);
                if (productList.get(position).getPrice() > 0) {
                    if (productList.get(position).getPoint() > 0) {
                        if (!TextUtils.isEmpty(productList.get(position).getPointUnit())) {
                            holder.point.setText(productList.get(position).getPoint() + productList.get(position).getPointUnit()
                                    + " + " + productList.get(position).getPrice() + "元");
                        } else {
                            holder.point.setText(productList.get(position).getPoint() + "分" + " + " + productList.get(position).getPrice() + "元");
                        }
                    } else {
                        holder.point.setText(productList.get(position).getPrice() + "元");
                    }
                } else {
                    if (!TextUtils.isEmpty(productList.get(position).getPointUnit())) {
                        holder.point.setText(productList.get(position).getPoint() + productList.get(position).getPointUnit());
                    } else {
                        holder.point.setText(productList.get(position).getPoint() + "分");
                    }
                }
            }

            //商品购买或兑换人数
            if (productList.get(position).getChangeNum() > 0) {
                // The count is hidden when it is zero or less; type 99 counts buyers in the
                // textColor resource, other types count exchanges in light grey.
                holder.exchange_number.setVisibility(View.VISIBLE);
                if (productList.get(position).getProductType() == 99) {
                    holder.exchange_number.setTextColor(context.getResources().getColor(R.color.textColor));
                    holder.exchange_number.setText(productList.get(position).getChangeNum() + "人已购买");
                } else {
                    holder.exchange_number.setTextColor(Color.parseColor("#c1c1c1"));
                    holder.exchange_number.setText(productList.get(position).getChangeNum() + "人已兑换");
                }
            } else {
                holder.exchange_number.setVisibility(View.GONE);
            }

            // Recomputed on every bind so a recycled holder never keeps another product's star
            // state.
            if (favoriteIds != null && favoriteIds.contains(productList.get(position).getProductId())) {
                holder.star.setImageResource(R.drawable.selected_star);
            } else {
                holder.star.setImageResource(R.drawable.star);
            }

            //商品标签
            if (productList.get(position).getProductType() == 99 && !TextUtils.isEmpty(productList.get(position).getTag()) && productList.get(position).getTag().length() > 0) {
                // The tag shows only for type 99 products with a non-empty tag; in every other
                // case it is hidden.
                holder.support_online_gift.setVisibility(View.VISIBLE);
                holder.support_online_gift.setText(productList.get(position).getTag());
            } else {
                holder.support_online_gift.setVisibility(View.GONE);
            }

            //商品所属卡片名称
            if (productList.get(position).getProductType() == 99) {
                // The card name and its background appear only for types other than 99;
                // TextBackgroundHelper is given the card name along with the frame.
                holder.fl_company_name.setVisibility(View.GONE);
            } else {
                holder.fl_company_name.setVisibility(View.VISIBLE);
                holder.company_name.setText(productList.get(position).getCardName());
                TextBackgroundHelper.setTextBackground(context, holder.fl_company_name, productList.get(position).getCardName());
            }

            //设置商品点击事件
            holder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the position captured when this holder was bound, not a freshly
                        // looked-up one.
                        listener.onItemClick(v, position);
                    }
                }
            });

            //设置收藏点击事件
            holder.star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Star taps reach onStarClick only when FastClickUtils.isRepeatedKey returns
                    // false for R.id.star; the key is the same id for every row, so the check is
                    // shared across all rows.
                    if (!FastClickUtils.isRepeatedKey(R.id.star)) {
                        if (listener != null) {
                            listener.onStarClick(v, position);
                        }
                    }
                }
            });
        } else {
            ((EmptyViewHolder) viewHolder).empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields the placeholder type for any position; getItemCount then reports
        // one position, so position 0 is the placeholder.
        if (productList.size() == 0) {
            return emptyViewType;
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row exists; otherwise one row per
        // product.
        if (productList.size() == 0) {
            return 1;
        } else {
            return productList.size();
        }
    }

    //设置点击监听
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.image_view)
        ImageView image_view;
        @BindView(R.id.company_name)
        TextView company_name;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.point)
        TextView point;
        @BindView(R.id.exchange_number)
        TextView exchange_number;
        @BindView(R.id.fl_company_name)
        FrameLayout fl_company_name;
        @BindView(R.id.support_online_gift)
        TextView support_online_gift;
        @BindView(R.id.star)
        ImageView star;
        @BindView(R.id.ll_point)
        LinearLayout ll_point;
        @BindView(R.id.point1)
        TextView point1;

        public ItemViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from view; they stay null until this runs, so
            // onBindViewHolder depends on it.
            ButterKnife.bind(this, view);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_view)
        ImageView empty_view;

        public EmptyViewHolder(View view) {
            super(view);
            // Binds empty_view the same way, before the holder is handed to onBindViewHolder.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        //点击item回调
        public void onItemClick(View itemView, int position);

        //点击收藏回调
        public void onStarClick(View view, int position);
    }
}
