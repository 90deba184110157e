/*
 * Subclass adding no behaviour; errors are only logged, as in BenefitListErrorListener.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）打开时的活动列表请求失败：列表保持原样
 */
public class HomeListErrorListener extends BenefitListErrorListener {

    public HomeListErrorListener(BenefitFragment fragment) {
        super(fragment);
    }
}
