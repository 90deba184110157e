/*
 * Subclass adding no behaviour; the raw response still goes straight to showBenefitList.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）"关注优先"的活动列表：显示（showBenefitList）
 */
public class SortResponseListener extends BenefitListResponseListener {

    public SortResponseListener(BenefitFragment fragment) {
        super(fragment);
    }
}
