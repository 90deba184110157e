/*
 * Lists exchange records in a RecyclerView, falling back to one placeholder row when the record
 * list is empty. getItemCount and getItemViewType report a single empty-type row for an empty
 * list, and onCreateViewHolder inflates empty_view or change_record_item by type. onBindViewHolder
 * fills the record's image, name, exchange time and score. Row taps go to the registered
 * ChangeRecordItemClickListener with the bound position.
 */
package com.melmera.reward.adapter;

import android.content.Context;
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

public class ChangeRecordRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderBean.ResultBean> records = new ArrayList<>();
    private final int emptyViewType = 1;
    private final int itemViewType = 2;


    /**
     * Stores the caller's list directly, so the adapter shows that list's current contents
     * whenever it is rebound; a null list fails in getItemCount.
     */
    public ChangeRecordRecyclerViewAdapter(Context context, List records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_record_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The record's image path is appended to ApiUrls.IMAGE_BASE_URL; if loading fails
            // Glide shows bg_error.
            Glide.with(context)
                    .load(ApiUrls.IMAGE_BASE_URL + records.get(position).getImgUrl())
                    .error(R.drawable.bg_error)
                    .into(holder.image_view);

            holder.commodity_name.setText(records.get(position).getName());
            // The creation time is shown as given, after the 兑换时间： (exchange time) prefix.
            holder. exchange_time.setText("兑换时间："+records.get(position).getCreateTime());
            // A positive payment score is shown followed by 胡萝卜 (carrots); zero or negative clears
            // the text so a recycled row shows no stale price.
            if (records.get(position).getPaymentScore()>0) {
                holder.price.setText(records.get(position).getPaymentScore()+"胡萝卜");
            }else {
                holder.price.setText("");
            }

            // The listener captures position at bind time and does nothing until
            // setOnItemClickListener supplies a listener.
            holder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } else {
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
            holder.empty_view.setBackgroundResource(R.drawable.empty_view); //空布局页面为图片时
        }
    }

    /**
     * 判断当前是空布局还是数据布局
     */
    @Override
    public int getItemViewType(int position) {
        // With no records every position reports the empty type, and with records every position
        // is a data row, so the two never mix.
        if (records.size() == 0){
            return emptyViewType; //没有数据就返回空布局
        }else {
            return itemViewType;
        }
    }

    /**
     * 数据为空时不返回0，而是返回1，这样就能显示一个emptyView
     */
    @Override
    public int getItemCount() {
        // Example: 0 records give a count of 1 for the placeholder, and 5 records give 5.
        if (records.size()==0){
            return 1; //没有数据，就返回1
        }else {
            return records.size();//有数据，具体返回有多少个结果
        }
    }

    public void setOnItemClickListener(ChangeRecordItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private ChangeRecordItemClickListener itemClickListener;

    public interface ChangeRecordItemClickListener {
        void onItemClick(View v, int position);

    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.image_view)
        ImageView image_view;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.exchange_time)
        TextView exchange_time;
        @BindView(R.id.price)
        TextView price;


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

}
