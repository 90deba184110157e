/*
 * Builds a request whose only form field is the fragment's userId.
 */
package com.melmera.reward.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益 tab（BenefitFragment）关注的活动：同关注页，发 userId
 */
public class AttentionRequest extends StringRequest {

    private BenefitFragment fragment;

    public AttentionRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", fragment.userId);
        return params;
    }
}
