/*
 * Shows the user's followed campaigns as rows with card name, campaign name, description, follow
 * time, tag, end-date line and star, or a single empty-state row when the list is empty.
 * getItemCount and getItemViewType both depend on the list size, so an empty list yields one item
 * of the empty type, and onCreateViewHolder inflates the empty layout for it. For each campaign
 * row, onBindViewHolder first sets the normal colors. It then greys the row and shows an overlay
 * image when the campaign is taken down or its end date has passed. Row taps and star taps go to
 * separate listener callbacks with the bound position.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.ActivityAttentionBean;
import com.melmera.reward.utils.TextBackgroundHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttentionCampaignRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ActivityAttentionBean.ResultBean> items = new ArrayList<>();
    private OnCampaignClickListener listener;
    private Context context;
    /**
     * Type 1 is the empty-state row. onCreateViewHolder treats any other type as a campaign row,
     * and 2 is the value getItemViewType returns for one.
     */
    private final int viewTypeEmpty = 1;
    private final int viewTypeItem = 2;

    /**
     * Keeps the caller's list object itself. Adding the first item to an empty list needs a notify
     * call so the empty-state row is replaced.
     */
    public AttentionCampaignRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeEmpty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_campaign_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.company_name.setText(items.get(position).getCardName());
            // 卡片编号为164时不显示卡片名称标签
            if(items.get(position).getCardId()==164){
                holder.fl_company_name.setVisibility(View.GONE);
            }else{
                holder.fl_company_name.setVisibility(View.VISIBLE);
                TextBackgroundHelper.setTextBackground(context, holder.fl_company_name, items.get(position).getCardName());
            }
            holder.commodity_name.setText(items.get(position).getActivityName());
            holder.point.setText(items.get(position).getDesc());
            // Colors are reset to normal on every bind, before the status checks, because a
            // recycled holder may still carry the grey colors of an ended campaign.
            holder.commodity_name.setTextColor(context.getResources().getColor(R.color.titleColor));
            holder.point.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.exchange_number.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.tag.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.attention_time.setVisibility(View.VISIBLE);
            holder.attention_time.setText(items.get(position).getCreateTime());
            holder.tag.setText(items.get(position).getTag());
            // parse reads only a leading date, so an end time with a trailing clock part still
            // yields midnight of that date in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String endTime = items.get(position).getEndTime();
            // 状态为0表示活动已下架
            if(items.get(position).getStatus()==0){
                // A taken-down campaign always gets the down overlay and grey text, whatever its
                // end date. The end-date line is still filled in when an end date is present.
                holder.already_over.setVisibility(View.VISIBLE);
                holder.already_over.setImageResource(R.drawable.already_down);
                holder.commodity_name.setTextColor(context.getResources().getColor(R.color.subheadColor));
                holder.point.setTextColor(context.getResources().getColor(R.color.subheadColor));
                holder.exchange_number.setTextColor(context.getResources().getColor(R.color.subheadColor));
                holder.tag.setTextColor(context.getResources().getColor(R.color.subheadColor));
                if (!TextUtils.isEmpty(endTime)) {
                    holder.exchange_number.setText("截止至" + endTime);
                }else{
                    holder.exchange_number.setText("");
                }
            }else{
                try {
                    if (!TextUtils.isEmpty(endTime)) {
                        // The end-date text is set before parsing, so it stays shown even if
                        // parsing fails.
                        holder.exchange_number.setText("截止至" + endTime);
                        Date d2 = sdf.parse(endTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d2);
                        // One day is added so the campaign counts as active for the whole end day.
                        // An end date D parses to the midnight that starts D, and the row turns
                        // grey only once the clock reaches the midnight after D.
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                            holder.already_over.setVisibility(View.VISIBLE);
                            holder.already_over.setImageResource(R.drawable.already_over);
                            holder.commodity_name.setTextColor(context.getResources().getColor(R.color.subheadColor));
                            holder.point.setTextColor(context.getResources().getColor(R.color.subheadColor));
                            holder.exchange_number.setTextColor(context.getResources().getColor(R.color.subheadColor));
                            holder.tag.setTextColor(context.getResources().getColor(R.color.subheadColor));
                        } else {
                            holder.already_over.setVisibility(View.GONE);
                        }
                    }else{
                        // Without an end date the campaign is treated as open: no overlay and an
                        // empty end-date line.
                        holder.already_over.setVisibility(View.GONE);
                        holder.exchange_number.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The icon comes only from the bean's follow flag, so after a star tap it changes only
            // once the bean is updated and the row is bound again.
            if (items.get(position).isAttention()) {
                holder.star.setImageResource(R.drawable.selected_star);
            } else {
                holder.star.setImageResource(R.drawable.star);
            }
            // Both click handlers report the position captured at this bind and do nothing while
            // no listener is set.
            holder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
            holder.star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onStarClick(view, position);
                    }
                }
            });
        } else {
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
            // The empty-state image is set as the view's background, not as its image source.
            holder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }

    }

    /**
     * The type depends only on whether the list is empty, never on the position.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return viewTypeEmpty;
        }
        return viewTypeItem;
    }

    @Override
    public int getItemCount() {
        // Returning 1 for an empty list makes room for the single empty-state row.
        if (items.size() == 0) {
            return 1;
        } else {
            return items.size();
        }
    }

    /**
     * Row and star taps share this listener. The handlers read the field at click time, so it may
     * be set before or after binding.
     */
    public void setListener(OnCampaignClickListener listener) {
        this.listener = listener;
    }

    /**
     * item的ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_commodity)
        RelativeLayout rl_commodity;
        @BindView(R.id.company_name)
        TextView company_name;
        @BindView(R.id.commodity_name)
        TextView commodity_name;
        @BindView(R.id.point)
        TextView point;
        @BindView(R.id.exchange_number)
        TextView exchange_number;
        @BindView(R.id.click_num)
        TextView click_num;
        @BindView(R.id.tag)
        TextView tag;
        @BindView(R.id.fl_company_name)
        FrameLayout fl_company_name;
        @BindView(R.id.star)
        ImageView star;
        @BindView(R.id.attention_time)
        TextView attention_time;
        @BindView(R.id.already_over)
        ImageView already_over;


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
     * 点击事件
     */
    public interface OnCampaignClickListener {
        void onItemClick(View view, int position);

        /**
         * Called when the star is tapped, separately from a tap on the rest of the row, with the
         * same bound position.
         */
        void onStarClick(View view, int position);
    }

}
