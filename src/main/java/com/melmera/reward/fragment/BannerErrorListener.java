/*
 * Adds nothing: the constructor only passes the fragment to BenefitListErrorListener.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）按热度排的活动列表请求失败：列表保持原样
 */
public class BannerErrorListener extends BenefitListErrorListener {

    public BannerErrorListener(BenefitFragment fragment) {
        super(fragment);
    }
}
