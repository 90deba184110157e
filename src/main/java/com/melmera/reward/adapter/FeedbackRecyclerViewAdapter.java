/*
 * Shows a feedback conversation in a RecyclerView, with messages whose type is 2 on the left and
 * all others on the right. getItemViewType picks the side, onCreateViewHolder inflates the left or
 * right layout, and onBindViewHolder fills time and content. Only right-side rows also get the
 * user's avatar and an optional picture. The picture is loaded as a bitmap, and its ImageView is
 * set to 160 dp wide with a height that keeps the image's proportions.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melmera.reward.R;
import com.melmera.reward.bean.ChatMessageBean;
import com.melmera.reward.fragment.MyFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int leftViewType = 1;
    private final int rightViewType = 2;
    private List<ChatMessageBean.ResultBean> messages = new ArrayList<>();
    private int defaultAvatarRes= R.drawable.head_portrait;
    private Context context;
    private String text;

    /**
     * Keeps the caller's list by reference; there is no placeholder row, so an empty list shows
     * nothing.
     */
    public FeedbackRecyclerViewAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == leftViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feedback_left, parent, false);
            return new LeftViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feedback_right, parent, false);
            return new RightViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof LeftViewHolder) {
            final LeftViewHolder holder = (LeftViewHolder) viewHolder;

            holder.left_time.setText(messages.get(position).getCreateTime());

            // Empty content hides the text view entirely; both cases are set because holders are
            // recycled.
            if (TextUtils.isEmpty(messages.get(position).getContent())) {
                holder.left_content.setVisibility(View.GONE);
            } else {
                holder.left_content.setVisibility(View.VISIBLE);
                holder.left_content.setText(messages.get(position).getContent());
            }
        } else if (viewHolder instanceof RightViewHolder) {
            final RightViewHolder holder = (RightViewHolder) viewHolder;

            holder.right_time.setText(messages.get(position).getCreateTime());

            // The avatar is copied from the circle_image view of MyFragment's instance when that
            // view exists; otherwise right_account is left as it was.
            if (MyFragment.getInstance().circle_image != null) {
                holder.right_account.setImageDrawable(MyFragment.getInstance().circle_image.getDrawable());
            }

            if (TextUtils.isEmpty(messages.get(position).getContent())) {
                holder.right_content.setVisibility(View.GONE);
            } else {
                holder.right_content.setVisibility(View.VISIBLE);
                holder.right_content.setText(messages.get(position).getContent());
            }

            // A recycled holder may still carry a picture request from an earlier message;
            // clearing it and the drawable keeps an older image from landing on this row.
            if (holder.picTarget != null) {
                Glide.clear(holder.picTarget);
                holder.right_pic.setImageDrawable(null);
            }

            if (TextUtils.isEmpty(messages.get(position).getClientPic())) {
                holder.right_pic.setVisibility(View.GONE);
            } else {
                holder.right_pic.setVisibility(View.VISIBLE);
                // Integer.MIN_VALUE for both sizes asks Glide for the bitmap at its original size,
                // which the callback needs to work out the aspect ratio.
                holder.picTarget = Glide.with(context).load(messages.get(position).getClientPic()).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Width is fixed at 160 dp and height scaled by the same factor,
                        // multiplying before dividing so integer division loses less; an 800×600
                        // bitmap at density 2 gives wid 320 and high 600*320/800 = 240.
                        int wid = dpToPx(context, 160);
                        int high = height * wid / width;
                        ViewGroup.LayoutParams param = holder.right_pic.getLayoutParams();
                        param.height = high;
                        param.width = wid;
                        holder.right_pic.setImageBitmap(resource);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 selects the left layout; every other value, unknown ones included, goes right.
        if (messages.get(position).getType() == 2) {
            return leftViewType;
        }
        return rightViewType;
    }

    class RightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.right_time)
        TextView right_time;
        @BindView(R.id.right_account)
        CircleImageView right_account;
        @BindView(R.id.right_content)
        TextView right_content;
        @BindView(R.id.right_pic)
        ImageView right_pic;
        /**
         * Holds this holder's picture request so the next bind can cancel it; null until a picture
         * is first loaded.
         */
        SimpleTarget<Bitmap> picTarget;

        public RightViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class LeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.left_time)
        TextView left_time;
        @BindView(R.id.left_account)
        CircleImageView left_account;
        @BindView(R.id.left_content)
        TextView left_content;

        public LeftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel; 160 dp at density 1.5
     * gives 240.5, truncated to 240.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
