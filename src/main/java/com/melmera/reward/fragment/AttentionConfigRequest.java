/*
 * Adds no behaviour: the constructor passes every argument unchanged to AttentionRequest, so the
 * body is still only userId.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;

/**
 * 活动及权益 tab（BenefitFragment）打开时的关注的活动：同 AttentionRequest
 */
public class AttentionConfigRequest extends AttentionRequest {

    public AttentionConfigRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(fragment, method, url, listener, errorListener);
    }
}
