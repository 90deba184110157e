/*
 * Runs when the card popup closes and resets the two arrow icons, the one in the list and its
 * header copy, to the downward form.
 */
package com.melmera.reward.activity;

import android.widget.PopupWindow;

import com.melmera.reward.R;

/**
 * 活动及权益（BenefitActivity）"全部会员卡"弹窗关闭：箭头朝下，选了卡的（categoryExpanded）用橙色箭头
 */
public class CategoryDismissListener implements PopupWindow.OnDismissListener {

    protected BenefitActivity activity;

    public CategoryDismissListener(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // categoryExpanded, set by CategoryItemClickListener once a card is chosen, selects the
        // coloured arrow.
        int icon = activity.categoryExpanded ? R.drawable.down_color_icon : R.drawable.down_icon;
        activity.iv_all_category.setImageResource(icon);
        activity.header_iv_all_category.setImageResource(icon);
    }
}
