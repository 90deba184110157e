/*
 * Shows the user's followed point accounts as cards in a RecyclerView. Every row is inflated from
 * one layout whatever its view type. onBindViewHolder fills a row from the bean at its position:
 * it paints a gradient header, loads the icon with Glide, and formats the card number and the
 * point balance. The list given to the constructor is kept by reference and read on each bind, so
 * the caller must call the adapter's notify methods after changing it. Taps on the refresh, delete
 * and row views go, with the bound position, to one optional listener.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.melmera.reward.R;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.TextBackgroundHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeAttentionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PointAccountBean.ResultBean> items = new ArrayList<>();

    /**
     * The raw list becomes the backing list without a copy, and its elements are read as
     * PointAccountBean.ResultBean at bind time.
     */
    public HomeAttentionRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private final int viewTypeEmpty = 1;
    private final int viewTypeItem = 2;
    private int[] colors = {Color.RED, Color.GREEN, Color.BLUE, 0XFFBFB664, 0XFFFF0080,};

    /**
     * viewType is ignored, so every holder is an ItemViewHolder; the cast in onBindViewHolder
     * relies on this.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_attention_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ItemViewHolder holder1 = (ItemViewHolder) holder;

        Random random = new Random();

        holder1.title.setText(items.get(position).getCardName());

        // A null or empty unit clears the text explicitly, because a recycled row would otherwise
        // keep the previous account's unit.
        if (!TextUtils.isEmpty(items.get(position).getPointUnit())) {

            holder1.point_unit.setText(items.get(position).getPointUnit());
        } else {

            holder1.point_unit.setText("");
        }

        try {

            // Both gradient ends must be non-empty; otherwise the fixed single-colour fallback
            // below is used.
            if (!TextUtils.isEmpty(items.get(position).getColorMax()) && !TextUtils.isEmpty(items.get(position).getColorMin())) {

                // Prefixing #ff gives an opaque colour when the stored value is six hex digits,
                // e.g. 3A7BD5 becomes #ff3A7BD5. A malformed value makes parseColor throw, and the
                // catch below absorbs it, so the row keeps its previous background.
                int[] colors = new int[]{Color.parseColor("#ff" + items.get(position).getColorMax()), Color.parseColor("#ff" + items.get(position).getColorMin())};

                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);

                gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                // The eight radii form x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top corners are rounded, by 20 px.
                gradientDrawable.setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0});


                // View.setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {

                    holder1.ll_point_account_item.setBackgroundDrawable(gradientDrawable);

                } else {

                    holder1.ll_point_account_item.setBackground(gradientDrawable);

                }


            } else {

                // Both stops share one colour, so this paints a flat fill with the same rounded
                // top corners.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0xFFFF5200, 0xFFFF5200});

                gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                gradientDrawable.setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0});


                if (Build.VERSION.SDK_INT < 16) {

                    holder1.ll_point_account_item.setBackgroundDrawable(gradientDrawable);

                } else {

                    holder1.ll_point_account_item.setBackground(gradientDrawable);

                }

            }

        } catch (Exception e) {

            // A failure in the colour block is only logged, and binding goes on with the icon and
            // the texts.
            e.printStackTrace();

        }



        // The icon path is appended to the image base URL; if loading fails, Glide shows the
        // head_portrait drawable instead.
        Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + items.get(position).getIconPath()).error(R.drawable.head_portrait).into(holder1.circle_image);

        // Category 1 rows show placeholders for both the card number and the balance instead of
        // account data.
        if (items.get(position).getCategory() == 1) {

            holder1.tv_card_number.setText("--");

            holder1.tv_point_balance.setText("--");


        } else {

            String cardAccountName = items.get(position).getCardAccountName();

            if (!TextUtils.isEmpty(cardAccountName)) {

                // The pattern accepts only 11-digit numbers that start with 1 and whose next
                // digits fall in the listed ranges. Any other name is shown unchanged; a match
                // such as 13812345678 becomes 138****5678.
                boolean matchesPattern = TextBackgroundHelper.matchesPattern("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", cardAccountName);

                if (matchesPattern) {

                    // Mobile numbers are shown with their middle four digits masked
                    String replace = cardAccountName.substring(0, 3) + "****" + cardAccountName.substring(7);

                    cardAccountName = replace;

                }

                holder1.tv_card_number.setText(cardAccountName);

            } else {

                holder1.tv_card_number.setText("--");

            }

            Float cardAccountPoint = items.get(position).getCardAccountPoint();

            if (cardAccountPoint != null) {

                String s = cardAccountPoint.toString();

                // Whole values lose the trailing .0 that Float.toString adds, so 120.0 shows as
                // 120 while 12.5 stays 12.5.
                if (s.endsWith(".0")) {

                    holder1.tv_point_balance.setText(s.substring(0, s.indexOf(".")));

                } else {

                    holder1.tv_point_balance.setText(cardAccountPoint + "");

                }
            } else {

                holder1.tv_point_balance.setText("--");
            }
        }


        // The position is captured when the row is bound, so the listener gets that index until
        // the row is bound again.
        holder1.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRefreshClick(v, position);

                }

            }
        });

        holder1.delete_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onDeleteClick(v, position);

                }

            }
        });

        holder1.ll_point_account_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.onItemClick(v, position);

                }

            }
        });

    }

    @Override
    public int getItemCount() {

        // No placeholder row is added, so an empty list shows no rows.
        return items.size();

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_point_account_item)
        LinearLayout ll_point_account_item;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.tv_card_number)
        TextView tv_card_number;

        @BindView(R.id.refresh)
        ImageView refresh;

        @BindView(R.id.tv_point_balance)
        TextView tv_point_balance;

        @BindView(R.id.delete_attention)
        ImageView delete_attention;

        @BindView(R.id.swipemenulayout)
        SwipeMenuLayout swipemenulayout;

        @BindView(R.id.circle_image)
        CircleImageView circle_image;

        @BindView(R.id.point_unit)
        TextView point_unit;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.empty_view)
        ImageView empty_view;

        public EmptyViewHolder(View itemView) {

            super(itemView);

            ButterKnife.bind(this, itemView);

        }

    }

    /**
     * Stays null until set; each click handler checks it, so taps before registration are ignored.
     */
    private OnHomeAttentionItemClickListener listener = null;

    public void setOnItemClickListener(OnHomeAttentionItemClickListener listener) {

        this.listener = listener;
    }

    /**
     * Each callback receives the tapped view and the adapter position captured at bind time.
     */
    public interface OnHomeAttentionItemClickListener {

        public void onItemClick(View v, int position);

        public void onRefreshClick(View v, int position);

        public void onDeleteClick(View v, int position);

        public void onOtherClick(View v, int position);
    }

}
