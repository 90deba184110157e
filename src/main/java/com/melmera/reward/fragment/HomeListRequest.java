/*
 * Subclass adding no behaviour; its form fields come from BenefitListRequest.getParams using the
 * fragment's current userId, page, sort and card.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;

/**
 * 活动及权益 tab（BenefitFragment）打开时的活动列表：同 BenefitListRequest
 */
public class HomeListRequest extends BenefitListRequest {

    public HomeListRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(fragment, method, url, listener, errorListener);
    }
}
