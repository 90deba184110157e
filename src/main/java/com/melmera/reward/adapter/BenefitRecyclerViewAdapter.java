/*
 * Shows benefit entries in a RecyclerView, or a single placeholder image when the list is empty.
 * getItemCount and getItemViewType turn an empty list into one row of the empty type, and
 * onCreateViewHolder inflates the layout that matches the type. onBindViewHolder fills either an
 * ItemViewHolder from the benefit at that position or the EmptyViewHolder with its drawable. Row
 * and star taps go to the registered BenefitItemClickListener with the bound position.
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

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.TextBackgroundHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BenefitRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BenefitBean.PageBean.ResultBean> benefits = new ArrayList<>();
    /**
     * May be null; onBindViewHolder then shows every star unselected.
     */
    private List<Integer> selectedActivityIds;
    private final int emptyViewType =1;
    private final int itemViewType =2;


    /**
     * Keeps the caller's list itself, replacing the empty default, so later changes to that list
     * show once the adapter is notified; a null list makes getItemCount throw.
     */
    public BenefitRecyclerViewAdapter(Context context, List benefits, List<Integer> selectedActivityIds) {
        this.context = context;
        this.benefits = benefits;
        this.selectedActivityIds=selectedActivityIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            Glide.with(context)
                    .load(ApiUrls.IMAGE_BASE_URL + benefits.get(position).getPicUrl())
                    .error(R.drawable.bg_error)
                    .into(holder.image_view);

            holder.company_name.setText(benefits.get(position).getCardName());
            // A card id of 164 hides the card-name frame; any other id shows it and lets
            // TextBackgroundHelper style it from the card name.
            if (benefits.get(position).getCardId()==164){
                holder.fl_company_name.setVisibility(View.GONE);
            }else {
                holder.fl_company_name.setVisibility(View.VISIBLE);
                TextBackgroundHelper.setTextBackground(context,holder.fl_company_name,benefits.get(position).getCardName());
            }

            holder.commodity_name.setText(benefits.get(position).getActivityName());
            holder.point.setText(benefits.get(position).getDesc());
            // The viewed count, followed by a label meaning people have viewed, appears only when
            // positive; zero or less clears the text so a recycled row keeps no old count.
            if (benefits.get(position).getClickNum()>0) {
                holder.click_num.setText(benefits.get(position).getClickNum() + "人已查看");
            }else{
                holder.click_num.setText("");
            }
            holder.tag.setText(benefits.get(position).getTag());
            // The end time is read as a yyyy-MM-dd day at midnight in the default time zone; if
            // parsing throws, the trace is printed and exchange_number keeps its previous text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (!TextUtils.isEmpty(benefits.get(position).getEndTime())){
                    Date date = simpleDateFormat.parse(benefits.get(position).getEndTime());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Adding one day moves the cutoff to the end of the end day: an end date of
                    // day D shows as open until midnight at the start of D+1, then as ended.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    long endDate = calendar.getTimeInMillis();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Ended entries show 活动已结束 (activity over); open ones show 截止至 (until)
                    // followed by the raw end time string, and a blank end time clears the text.
                    if (endDate<=currentTimeMillis){
                        holder.exchange_number.setText("活动已结束");
                    }else {
                        holder.exchange_number.setText("截止至" + benefits.get(position).getEndTime());
                    }
                }else {
                    holder.exchange_number.setText("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The star shows selected_star only when selectedActivityIds is non-null and contains
            // this benefit's activity id; otherwise it shows the plain star.
            if (selectedActivityIds!=null){
                if (selectedActivityIds.contains(benefits.get(position).getActivityId())){
                    holder.star.setImageResource(R.drawable.selected_star);
                }else{
                    holder.star.setImageResource(R.drawable.star);
                }
            }else {
                holder.star.setImageResource(R.drawable.star);
            }

            // Listeners are set again on every bind and capture position as it was at bind time;
            // taps do nothing until setOnItemClickListener has supplied a listener.
            holder.rl_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            holder.star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that FastClickUtils.isRepeatedKey reports as repeated for the star id
                    // is dropped before reaching onStarClick.
                    if (FastClickUtils.isRepeatedKey(R.id.star)) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onStarClick(v, position);
                    }
                }
            });
        } else {
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
            holder.empty_view.setBackgroundResource(R.drawable.empty_view);
        }
    }

    /**
     * 判断当前是空布局还是数据布局
     */
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the placeholder appears only as the single row
        // getItemCount reports for an empty list.
        if (benefits.size() == 0){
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
        // For example, an empty list gives a count of 1 for the placeholder, and a list of 3 gives
        // 3.
        if (benefits.size()==0){
            return 1; //没有数据，就返回1
        }else {
            return benefits.size();//有数据，具体返回有多少个结果
        }
    }

    public void setOnItemClickListener(BenefitItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private BenefitItemClickListener itemClickListener;

    /**
     * Receives the adapter position of the tapped row or star, which is also the index into the
     * benefit list.
     */
    public interface BenefitItemClickListener {
        void onItemClick(View v, int position);

        void onStarClick(View v, int position);
    }


    /**
     * ButterKnife.bind fills these fields through the matching ItemViewHolder_ViewBinding class,
     * so the benefit_item layout must contain every listed id.
     */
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
        @BindView(R.id.click_num)
        TextView click_num;
        @BindView(R.id.tag)
        TextView tag;
        @BindView(R.id.fl_company_name)
        FrameLayout fl_company_name;
        @BindView(R.id.star)
        ImageView star;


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
