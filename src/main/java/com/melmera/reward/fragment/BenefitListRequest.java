/*
 * Volley string request whose form fields are read from the fragment when Volley builds the body,
 * not when the request is created. A page, sort or card change made before the request runs is
 * therefore picked up.
 */
package com.melmera.reward.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益 tab（BenefitFragment）活动列表一页：同活动搜索页的列表请求（userId、页码、排序字段和方向、关键字、会员卡），会员卡为 cardId（默认是关注的全部卡）
 */
public class BenefitListRequest extends StringRequest {

    private BenefitFragment fragment;

    /**
     * The method value is passed straight to Volley; the callers in this package pass 1, which is
     * Volley's POST.
     */
    public BenefitListRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", fragment.userId);
        params.put("pageNo", String.valueOf(fragment.pageNumber));
        params.put("orderBy", fragment.sortField);
        params.put("order", fragment.sortOrder);
        params.put("keyWords", "");
        params.put("cardId", "0");
        // A null cardId is sent as an empty myCards value, while keyWords is always empty and
        // cardId is always 0 here.
        params.put("myCards", fragment.cardId == null ? "" : fragment.cardId);
        return params;
    }
}
