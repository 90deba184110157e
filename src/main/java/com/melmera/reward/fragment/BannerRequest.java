/*
 * Builds the form fields for a paged, sorted list request, reading page, order, userId and cardId
 * from the fragment when Volley writes the body.
 */
package com.melmera.reward.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益 tab（BenefitFragment）按热度排的活动列表（loadActivityList）：同活动列表请求，排序字段为调用者给的 sortField
 */
public class BannerRequest extends StringRequest {

    private BenefitFragment fragment;
    private String sortField;

    public BannerRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener, String sortField) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.sortField = sortField;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", fragment.userId);
        // pageNumber 3 is sent as the string 3.
        params.put("pageNo", String.valueOf(fragment.pageNumber));
        params.put("orderBy", sortField);
        params.put("order", fragment.sortOrder);
        // keyWords is always empty and cardId always 0; only myCards carries the fragment's
        // cardId.
        params.put("keyWords", "");
        params.put("cardId", "0");
        // A null cardId is sent as an empty string rather than the text null.
        params.put("myCards", fragment.cardId == null ? "" : fragment.cardId);
        return params;
    }
}
