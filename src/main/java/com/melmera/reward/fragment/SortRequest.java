/*
 * Volley request shaped like BenefitListRequest, but with the order fixed to sort/desc and myCards
 * read from the home_attention_cardid preference instead of the fragment's cardId. Only userId and
 * pageNumber come from the fragment, and they are read when Volley builds the body.
 */
package com.melmera.reward.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益 tab（BenefitFragment）"关注优先"：关注的会员卡（home_attention_cardid）的活动，默认顺序
 */
public class SortRequest extends StringRequest {

    private BenefitFragment fragment;

    public SortRequest(BenefitFragment fragment, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", fragment.userId);
        // Taking the page from the fragment lets the same request serve any page of this list.
        params.put("pageNo", String.valueOf(fragment.pageNumber));
        params.put("keyWords", "");
        params.put("cardId", "0");
        params.put("orderBy", "sort");
        params.put("order", "desc");
        // The preference is read at send time and is empty text when unset, so a card change
        // stored just before sending is included.
        params.put("myCards", PreferenceUtils.getString(fragment.context, "home_attention_cardid", ""));
        return params;
    }
}
