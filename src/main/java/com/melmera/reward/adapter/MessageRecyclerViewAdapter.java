package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.MessageBean;
import com.melmera.reward.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MessageBean.ResultBean> messages = new ArrayList<MessageBean.ResultBean>();

    //自定义一个回调接口来实现Click事件
    public interface OnItemClickListener {
        void onItemClick(View v, int position);    //点击

    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(MessageRecyclerViewAdapter.OnItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    public MessageRecyclerViewAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    private int selectedPosition = -1;
    private ItemViewHolder currentHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
        holder = new ItemViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            currentHolder = (ItemViewHolder) holder;

            if (messages.get(position).getMessageType() == 4) {//礼品通知
                currentHolder.image_view.setImageResource(R.drawable.gift_notice_icon);
                currentHolder.title.setText("礼品通知");
                currentHolder.msg_num.setVisibility(View.GONE);
                if (messages.get(position).getCnt() == 0) {
                    currentHolder.preferential_remind_msg.setVisibility(View.GONE);
                } else {
                    currentHolder.preferential_remind_msg.setVisibility(View.VISIBLE);
                }
            } else if (messages.get(position).getMessageType() == 5) {
                currentHolder.image_view.setImageResource(R.drawable.message_hint_icon);
                currentHolder.title.setText(messages.get(position).getCardName());
                currentHolder.msg_num.setVisibility(View.GONE);
                if (messages.get(position).getCnt() == 0) {
                    currentHolder.preferential_remind_msg.setVisibility(View.GONE);
                } else {
                    currentHolder.preferential_remind_msg.setVisibility(View.VISIBLE);
                }
            } else if (messages.get(position).getMessageType() == 6) { //编辑推荐
                currentHolder.image_view.setImageResource(R.drawable.editor_recommend_icon);
                currentHolder.title.setText(messages.get(position).getCardName());
                currentHolder.preferential_remind_msg.setVisibility(View.GONE);
                if (messages.get(position).getCnt() == 0) {
                    currentHolder.msg_num.setVisibility(View.GONE);
                } else {
                    currentHolder.msg_num.setVisibility(View.VISIBLE);
                    currentHolder.msg_num.setText(messages.get(position).getCnt() + "");
                }
            } else {
                Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + messages.get(position).getIconPath()).error(R.drawable.bg_error).into(currentHolder.image_view);
                currentHolder.title.setText(messages.get(position).getCardName());
                currentHolder.preferential_remind_msg.setVisibility(View.GONE);
                if (messages.get(position).getCnt() == 0) {
                    currentHolder.msg_num.setVisibility(View.GONE);
                } else {
                    currentHolder.msg_num.setVisibility(View.VISIBLE);
                    currentHolder.msg_num.setText(messages.get(position).getCnt() + "");
                }
            }


            currentHolder.desc.setText(messages.get(position).getReferentName());
            if (!TextUtils.isEmpty(messages.get(position).getCreateTime())) {
                currentHolder.date.setText(messages.get(position).getCreateTime());
            }

            currentHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }

                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.image_view)
        ImageView image_view;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.msg_num)
        TextView msg_num;//消息数量
        @BindView(R.id.preferential_remind_msg)
        ImageView preferential_remind_msg;//优惠提醒小红点


        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }


    }

}
