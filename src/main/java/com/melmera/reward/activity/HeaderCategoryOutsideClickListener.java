/*
 * Keeps CategoryOutsideClickListener's outside-tap behaviour unchanged and only passes
 * BenefitActivity to it.
 */
package com.melmera.reward.activity;

/**
 * 活动及权益（BenefitActivity）吸顶排序栏上的"全部会员卡"弹窗：点暗处关闭弹窗
 */
public class HeaderCategoryOutsideClickListener extends CategoryOutsideClickListener {

    public HeaderCategoryOutsideClickListener(BenefitActivity activity) {
        super(activity);
    }
}
