/*
 * Logs a failed request under the volleyerror tag and changes no fragment state.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melmera.reward.utils.LogUtils;

/**
 * 活动及权益 tab（BenefitFragment）关注的活动请求失败：星标保持原样
 */
public class AttentionErrorListener implements Response.ErrorListener {

    protected BenefitFragment fragment;

    public AttentionErrorListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf writes the text null for a null error instead of throwing.
        LogUtils.log("volleyerror", String.valueOf(error));
    }
}
