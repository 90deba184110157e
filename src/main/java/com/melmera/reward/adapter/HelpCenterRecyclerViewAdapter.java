/*
 * Lists help-center entries, each a title whose body panel is shown or hidden by the entry's
 * show_rule flag. onBindViewHolder sets the texts and panel state from the HelpCenterBean at the
 * position and installs a click handler on the header row that calls the listener and rewrites
 * show_rule across the whole list so that at most one entry stays marked open. The flags live in
 * the caller's list, held by reference, and the rows reflect them whenever they are next bound.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.HelpCenterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 帮助中心条目
 */

public class HelpCenterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private final int typeEmpty = 1;
    private final int typeItem = 2;
    /**
     * Starts at -1 and is read and written only through its accessors; binding in this class never
     * looks at it.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    private List<HelpCenterBean> rules = new ArrayList<>();
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public HelpCenterRecyclerViewAdapter(Context context, List rules) {
        this.context = context;
        // The raw list must hold HelpCenterBean objects, or reading an element during bind throws
        // ClassCastException.
        this.rules = rules;
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is passed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_center, parent, false);
        return new RightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof RightViewHolder) {
            RightViewHolder rightViewHolder = (RightViewHolder)viewHolder;
            rightViewHolder.title.setText(rules.get(position).getTitle());
            rightViewHolder.content.setText(rules.get(position).getContent());

            rightViewHolder.ll_contact_us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        // The listener runs before the flags change, so it still sees the state
                        // from before the tap.
                        listener.onItemClick(v, position);
                    }
                    // 只展开当前条目，再次点击则全部收起
                    if (rules.get(position).isShow_rule()){
                        for (int i=0; i<rules.size(); i++){
                            rules.get(i).setShow_rule(false);
                        }
                    }else{
                        for (int i=0; i<rules.size(); i++){
                            rules.get(i).setShow_rule(false);
                        }
                        rules.get(position).setShow_rule(true);
                    }

                }
            });

            // Both branches set the panel visibility and arrow icon, so a recycled row never keeps
            // another entry's open state.
            if (rules.get(position).isShow_rule()) {
                rightViewHolder.contact_us_detail.setVisibility(View.VISIBLE);
                rightViewHolder.iv_contact_us.setImageResource(R.drawable.up_icon);
            } else {
                rightViewHolder.contact_us_detail.setVisibility(View.GONE);
                rightViewHolder.iv_contact_us.setImageResource(R.drawable.down_icon);
            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        return typeItem;
    }

    @Override
    public int getItemCount() {
        // Unlike the coupon adapter there is no placeholder: an empty list gives zero rows.
        return rules.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    class RightViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.contact_us_detail)
        RelativeLayout contact_us_detail;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.ll_contact_us)
        LinearLayout ll_contact_us;
        @BindView(R.id.iv_contact_us)
        ImageView iv_contact_us;


        public RightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
