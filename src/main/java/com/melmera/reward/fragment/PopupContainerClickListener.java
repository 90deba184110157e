/*
 * Click listener that dismisses the fragment's popupWindow, whichever view was clicked.
 */
package com.melmera.reward.fragment;

import android.view.View;

/**
 * 活动及权益 tab（BenefitFragment）"全部会员卡"弹窗：点列表外的暗处关闭弹窗
 */
public class PopupContainerClickListener implements View.OnClickListener {

    protected BenefitFragment fragment;

    public PopupContainerClickListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // popupWindow must already exist when this runs, because it is not null-checked.
        fragment.popupWindow.dismiss();
    }
}
