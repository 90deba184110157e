package com.melmera.reward.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益 tab（BenefitFragment）轮播图：同 BenefitActivity 的轮播图请求，发 userId 和签名（userToken）
 */
public class ConfigRequest extends StringRequest {

    private BenefitFragment fragment;

    public ConfigRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", fragment.userId);
        params.put("userToken", fragment.signature);
        return params;
    }
}
