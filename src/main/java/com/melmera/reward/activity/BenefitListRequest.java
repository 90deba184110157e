/*
 * Supplies the form fields for one page of the benefit list. Volley calls getParams when it builds
 * the body, so paging, sort order and card choice are read from the owning BenefitActivity at that
 * moment, while the sort field is fixed when the request is constructed.
 */
package com.melmera.reward.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益（BenefitActivity）活动列表一页：同活动搜索页的列表请求（userId、页码、排序字段和方向、关键字、会员卡），
 * 会员卡为当前选的卡（attentionCardId，默认是关注的全部卡）
 */
public class BenefitListRequest extends StringRequest {

    private BenefitActivity activity;
    private String sortField;

    public BenefitListRequest(BenefitActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener, String sortField) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.sortField = sortField;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", activity.userId);
        params.put("pageNo", String.valueOf(activity.pageNumber));
        params.put("orderBy", sortField);
        params.put("order", activity.sortOrder);
        params.put("keyWords", "");
        params.put("cardId", "0");
        // A null attentionCardId goes out as an empty value; keyWords and cardId are the same on
        // every page.
        params.put("myCards", activity.attentionCardId == null ? "" : activity.attentionCardId);
        return params;
    }
}
