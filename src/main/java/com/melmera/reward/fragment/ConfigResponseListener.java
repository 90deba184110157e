/*
 * Volley success callback that passes the raw response text to the fragment's showBanner.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;

/**
 * 活动及权益 tab（BenefitFragment）轮播图：显示（showBanner）
 */
public class ConfigResponseListener implements Response.Listener<String> {

    protected BenefitFragment fragment;

    public ConfigResponseListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // No check is made here, so an unsuccessful response body still reaches showBanner.
        fragment.showBanner(response);
    }
}
