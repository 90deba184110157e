/*
 * Subclass adding no behaviour; the raw response still goes straight to showBenefitList.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）打开时的活动列表：显示（showBenefitList）
 */
public class HomeListResponseListener extends BenefitListResponseListener {

    public HomeListResponseListener(BenefitFragment fragment) {
        super(fragment);
    }
}
