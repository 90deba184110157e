/*
 * Adds no behaviour: the constructor only passes the fragment to AttentionResponseListener.
 */
package com.melmera.reward.fragment;

/**
 * 活动及权益 tab（BenefitFragment）打开时的关注的活动：同 AttentionResponseListener
 */
public class AttentionConfigResponseListener extends AttentionResponseListener {

    public AttentionConfigResponseListener(BenefitFragment fragment) {
        super(fragment);
    }
}
