/*
 * Parses the response with JsonUtils into a PointAccountBean. It stores the bean and its result
 * list on the fragment only when the bean is non-null, successful and carries a result.
 */
package com.melmera.reward.fragment;

import com.android.volley.Response;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.JsonUtils;

/**
 * 活动及权益 tab（BenefitFragment）用户的会员卡：记下（pointAccount），"全部会员卡"弹窗列出它们（homeAttentionList）
 */
public class PointAccountResponseListener implements Response.Listener<String> {

    protected BenefitFragment fragment;

    public PointAccountResponseListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        PointAccountBean bean = JsonUtils.fromJson(response, PointAccountBean.class);
        // If any check fails, pointAccount and homeAttentionList are left as they were instead of
        // being cleared.
        if (bean != null && bean.isSuccess() && bean.getResult() != null) {
            fragment.pointAccount = bean;
            fragment.homeAttentionList = bean.getResult();
        }
    }
}
