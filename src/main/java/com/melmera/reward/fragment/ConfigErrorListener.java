/*
 * Volley error callback for the banner request; it only logs the error under the tag volleyerror.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melmera.reward.utils.LogUtils;

/**
 * 活动及权益 tab（BenefitFragment）轮播图请求失败：不显示轮播图
 */
public class ConfigErrorListener implements Response.ErrorListener {

    protected BenefitFragment fragment;

    public ConfigErrorListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf also handles a null error, and no fragment state is touched.
        LogUtils.log("volleyerror", String.valueOf(error));
    }
}
