/*
 * Keeps CategoryDismissListener's dismiss behaviour unchanged and only passes BenefitActivity to
 * it.
 */
package com.melmera.reward.activity;

/**
 * 活动及权益（BenefitActivity）吸顶排序栏上的"全部会员卡"弹窗关闭：同排序栏上的弹窗
 */
public class HeaderCategoryDismissListener extends CategoryDismissListener {

    public HeaderCategoryDismissListener(BenefitActivity activity) {
        super(activity);
    }
}
