/*
 * Subclass adding no behaviour; dismissal resets both arrow icons as PopupDismissListener does.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）吸顶排序栏上的"全部会员卡"弹窗关闭：同排序栏上的弹窗
 */
public class HeaderPopupDismissListener extends PopupDismissListener {

    public HeaderPopupDismissListener(BenefitFragment fragment) {
        super(fragment);
    }
}
