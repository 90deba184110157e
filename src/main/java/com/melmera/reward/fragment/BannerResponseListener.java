/*
 * Adds nothing: the constructor only passes the fragment to BenefitListResponseListener.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）按热度排的活动列表：显示（showBenefitList）
 */
public class BannerResponseListener extends BenefitListResponseListener {

    public BannerResponseListener(BenefitFragment fragment) {
        super(fragment);
    }
}
