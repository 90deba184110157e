/*
 * Volley error callback for the user's card request; it only logs the error under the tag
 * volleyerror.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melmera.reward.utils.LogUtils;

/**
 * 活动及权益 tab（BenefitFragment）用户的会员卡请求失败：保留已存的卡
 */
public class PointAccountErrorListener implements Response.ErrorListener {

    protected BenefitFragment fragment;

    public PointAccountErrorListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No fragment field is touched, so pointAccount and homeAttentionList keep their earlier
        // values.
        LogUtils.log("volleyerror", String.valueOf(error));
    }
}
