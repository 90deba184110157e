/*
 * Posts the user id and user token for the banner list on the benefits screen, both taken from the
 * activity when the request body is built.
 */
package com.melmera.reward.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益（BenefitActivity）轮播图：同 CommodityActivity 的轮播图请求，发 userId 和 userToken
 */
public class BannerRequest extends StringRequest {

    private BenefitActivity activity;

    public BannerRequest(BenefitActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // Both values are read from the activity when Volley asks for the parameters, so later
        // changes to the fields affect requests that have not yet been sent.
        params.put("userId", activity.userId);
        params.put("userToken", activity.userToken);
        return params;
    }
}
