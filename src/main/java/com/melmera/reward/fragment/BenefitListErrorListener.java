/*
 * Volley error callback for a benefit list request; it only logs the error under the tag
 * volleyerror.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melmera.reward.utils.LogUtils;

/**
 * 活动及权益 tab（BenefitFragment）活动列表请求失败：列表保持原样
 */
public class BenefitListErrorListener implements Response.ErrorListener {

    protected BenefitFragment fragment;

    public BenefitListErrorListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf also copes with a null error by logging the text null, and nothing on the
        // fragment is changed.
        LogUtils.log("volleyerror", String.valueOf(error));
    }
}
