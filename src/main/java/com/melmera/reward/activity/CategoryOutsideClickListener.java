/*
 * Closes BenefitActivity's card popup when a click reaches the view this listener is set on; it
 * changes no selection or list state.
 */
package com.melmera.reward.activity;

import android.view.View;

/**
 * 活动及权益（BenefitActivity）"全部会员卡"弹窗：点列表外的暗处关闭弹窗（同 CommodityActivity）
 */
public class CategoryOutsideClickListener implements View.OnClickListener {

    protected BenefitActivity activity;

    public CategoryOutsideClickListener(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.categoryPopup.dismiss();
    }
}
