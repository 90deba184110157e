/*
 * Volley request that sends the fragment's userId, randomIndex and signature as form fields,
 * reading them when Volley builds the body.
 */
package com.melmera.reward.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益 tab（BenefitFragment）用户的会员卡：同首页的会员卡请求，发 userId 和签名（index、secret）
 */
public class PointAccountRequest extends StringRequest {

    private BenefitFragment fragment;

    public PointAccountRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", fragment.userId);
        // randomIndex goes out as decimal text next to signature, and both are read from the
        // fragment unchanged, so they must be set before the request is queued.
        params.put("index", String.valueOf(fragment.randomIndex));
        params.put("secret", fragment.signature);
        return params;
    }
}
