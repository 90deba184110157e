/*
 * Lists invited members, each with avatar, login name and creation time, or a single placeholder
 * row when the list is empty. getItemCount returns 1 for an empty list and getItemViewType then
 * picks the empty type, so onCreateViewHolder inflates the placeholder layout and onBindViewHolder
 * only sets its image. Otherwise each row is inflated from the member item layout and filled from
 * the record at its position. The adapter reads the caller's list directly.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.InviteMemberBean;
import com.melmera.reward.utils.ApiUrls;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class InviteMemberRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InviteMemberBean.ResultBean> items = new ArrayList<>();

    private final int viewTypeEmpty = 1;
    private final int viewTypeRight = 2;

    /**
     * The list is kept by reference and must not be null, since counting and binding both read its
     * size.
     */
    public InviteMemberRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only the empty type gets the placeholder layout, and any other type becomes a member
        // row.
        if (viewType == viewTypeEmpty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            holder = new EmptyViewHolder(view);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_member, parent, false);
        holder = new RightViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RightViewHolder) {
            RightViewHolder h = (RightViewHolder) holder;
            // The avatar URL is the image base URL followed by the member's photo path, and the
            // launcher icon is shown if the load fails.
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + items.get(position).getPhotoPath()).error(R.mipmap.ic_launcher).into(h.circle_image);
            h.name.setText(items.get(position).getLoginName());
            long append = items.get(position).getCreateTime();
            // createTime is formatted as epoch milliseconds to the minute in the default time
            // zone, so 0 shows as 1970-01-01 00:00 under UTC.
            String id = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(append);
            h.time.setText(id);
        } else {
            EmptyViewHolder h = (EmptyViewHolder) holder;
            h.empty_view.setBackgroundResource(R.drawable.empty_view);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, decided only by whether the list is empty.
        if (items.size() == 0) {
            return viewTypeEmpty;
        } else {
            return viewTypeRight;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row so that the placeholder appears.
        if (items.size() == 0) {
            return 1;
        } else {
            return items.size();
        }
    }


    class RightViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.circle_image)
        CircleImageView circle_image;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.name)
        TextView name;


        public RightViewHolder(View view) {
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
