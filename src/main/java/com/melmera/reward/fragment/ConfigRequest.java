/*
 * Volley request that computes userId and userToken once, in its constructor, from the is_login
 * shared preferences and one randomly chosen FragmentActivity.hashCodes entry. It then sends them
 * as its only two form fields, so it does not depend on any fragment field being set.
 */
package com.melmera.reward.fragment;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 活动及权益 tab（BenefitFragment）轮播图：同 BenefitActivity 的轮播图请求，发 userId 和签名（userToken）。
 * 它在 fragment 取登录信息之前发出，所以自己按登录信息算 userId 和签名（同 fragment 的做法）
 */
public class ConfigRequest extends StringRequest {

    private String userId;
    private String userToken;

    /**
     * The fragment argument is accepted but not kept.
     */
    public ConfigRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // userId falls back to the string 0 when none is stored, and it is read only once, so a
        // login after construction is not seen.
        userId = RewardApplication.getInstance().getSharedPreferences("is_login", Context.MODE_PRIVATE).getString("userId", "0");
        // nextInt throws when hashCodes is empty; the chosen index is not sent, only the signed
        // value.
        int index = new Random().nextInt(FragmentActivity.hashCodes.length);
        userToken = SignUtils.sign(userId + FragmentActivity.hashCodes[index]);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userToken", userToken);
        return params;
    }
}
