/*
 * Builds the request for personal-center user info. Its form body carries the activity's userId,
 * portraitIndex and portraitSignature under the keys "userId", "index" and "secret".
 */
package com.melmera.reward.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心（NewPersonalCenterActivity）个人信息：同"我"页的刷新，发 userId 和签名（index、secret）
 */
public class UserInfoRequest extends StringRequest {

    private NewPersonalCenterActivity activity;

    public UserInfoRequest(NewPersonalCenterActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", activity.userId);
        params.put("index", String.valueOf(activity.portraitIndex));
        params.put("secret", activity.portraitSignature);
        return params;
    }
}
