/*
 * Subclass adding no behaviour; errors are only logged, as in BenefitListErrorListener.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）"关注优先"的活动列表请求失败：列表保持原样
 */
public class SortErrorListener extends BenefitListErrorListener {

    public SortErrorListener(BenefitFragment fragment) {
        super(fragment);
    }
}
