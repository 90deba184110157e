/*
 * Supplies the POST parameters for the "follow first" activity list. Each request reads the user,
 * the page and the followed card ids from the activity at the moment the body is built.
 */
package com.melmera.reward.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益（BenefitActivity）"关注优先"：关注的会员卡的活动，按默认顺序（同活动列表请求）
 */
public class AttentionListRequest extends StringRequest {

    private BenefitActivity activity;

    public AttentionListRequest(BenefitActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", activity.userId);
        // The page number is read when Volley builds the body, so the activity must set pageNumber
        // before it queues the request.
        params.put("pageNo", String.valueOf(activity.pageNumber));
        params.put("orderBy", "sort");
        params.put("order", "desc");
        // The keyword is left empty and cardId is "0", so only the myCards filter narrows the
        // list.
        params.put("keyWords", "");
        params.put("cardId", "0");
        // The followed card ids come from the saved "home_attention_cardid" preference; when
        // nothing is saved, an empty string is sent.
        params.put("myCards", PreferenceUtils.getString(activity, "home_attention_cardid", ""));
        return params;
    }
}
