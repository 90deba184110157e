/*
 * When the popup is dismissed, sets the same arrow drawable on both the in-list and header
 * category icons, chosen by the fragment's categoryExpanded flag.
 */
package com.melmera.reward.fragment;

import android.widget.PopupWindow;

import com.melmera.reward.R;

/**
 * 活动及权益 tab（BenefitFragment）"全部会员卡"弹窗关闭：箭头朝下，选了卡的（categoryExpanded）用橙色箭头
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    protected BenefitFragment fragment;

    public PopupDismissListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // For example, after a card row is picked, PopupLeftItemListener sets categoryExpanded to
        // true, so both icons get down_color_icon.
        int icon = fragment.categoryExpanded ? R.drawable.down_color_icon : R.drawable.down_icon;
        fragment.iv_all_category.setImageResource(icon);
        fragment.header_iv_all_category.setImageResource(icon);
    }
}
