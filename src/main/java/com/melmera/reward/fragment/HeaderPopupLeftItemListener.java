/*
 * Subclass adding no behaviour; a row click runs PopupLeftItemListener.onItemClick unchanged,
 * including the list reload.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）吸顶排序栏上的"全部会员卡"弹窗的一行：同排序栏上的弹窗
 */
public class HeaderPopupLeftItemListener extends PopupLeftItemListener {

    public HeaderPopupLeftItemListener(BenefitFragment fragment) {
        super(fragment);
    }
}
