/*
 * Adds no behaviour: the constructor only passes the fragment to AttentionErrorListener.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）打开时的关注的活动请求失败：同 AttentionErrorListener
 */
public class AttentionConfigErrorListener extends AttentionErrorListener {

    public AttentionConfigErrorListener(BenefitFragment fragment) {
        super(fragment);
    }
}
