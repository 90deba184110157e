/*
 * Keeps CategoryItemClickListener's row-click behaviour unchanged and only passes BenefitActivity
 * to it.
 */
package com.melmera.reward.activity;

/**
 * 活动及权益（BenefitActivity）吸顶排序栏上的"全部会员卡"弹窗的一行：同排序栏上的弹窗
 */
public class HeaderCategoryItemClickListener extends CategoryItemClickListener {

    public HeaderCategoryItemClickListener(BenefitActivity activity) {
        super(activity);
    }
}
