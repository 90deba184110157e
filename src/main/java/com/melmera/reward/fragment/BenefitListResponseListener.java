/*
 * Volley success callback that hands the raw response text, unparsed, to the fragment's
 * showBenefitList.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;

/**
 * 活动及权益 tab（BenefitFragment）活动列表：显示（showBenefitList）
 */
public class BenefitListResponseListener implements Response.Listener<String> {

    /**
     * Protected so the Home and Sort subclasses reuse it unchanged.
     */
    protected BenefitFragment fragment;

    public BenefitListResponseListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        fragment.showBenefitList(response);
    }
}
