/*
 * Subclass adding no behaviour; a click dismisses the fragment's popupWindow exactly as
 * PopupContainerClickListener does.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）吸顶排序栏上的"全部会员卡"弹窗：点暗处关闭弹窗
 */
public class HeaderPopupContainerClickListener extends PopupContainerClickListener {

    public HeaderPopupContainerClickListener(BenefitFragment fragment) {
        super(fragment);
    }
}
