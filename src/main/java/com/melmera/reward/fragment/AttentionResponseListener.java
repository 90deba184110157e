/*
 * Parses the reply into ActivityAttentionBean and, only when it parsed, succeeded and has a
 * result, replaces the fragment's followed list and rebuilds the star set before redrawing.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;
import com.melmera.reward.bean.ActivityAttentionBean;
import com.melmera.reward.utils.JsonUtils;

/**
 * 活动及权益 tab（BenefitFragment）关注的活动：记下（attentionList），列表中关注的活动亮星（checkedPositions 为它们的 id）
 */
public class AttentionResponseListener implements Response.Listener<String> {

    protected BenefitFragment fragment;

    public AttentionResponseListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        ActivityAttentionBean bean = JsonUtils.fromJson(response, ActivityAttentionBean.class);
        // Any other reply, including unparsable text, leaves the list, the set and the display
        // untouched.
        if (bean != null && bean.isSuccess() && bean.getResult() != null) {
            fragment.attentionList = bean.getResult();
            // Cleared first, so an activity no longer followed loses its star.
            fragment.checkedPositions.clear();
            for (ActivityAttentionBean.ResultBean attention : bean.getResult()) {
                fragment.checkedPositions.add(attention.getActivityId());
            }
            fragment.recyclerAdapter.notifyDataSetChanged();
        }
    }
}
