/*
 * Builds the POST form for one page of the sent-gift order list. getParams reads userId,
 * randomIndex and sign from the activity at the moment Volley asks for the body, not when the
 * request is built, and then adds the page number and giftType.
 */
package com.melmera.reward.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼品订单（MyGiftOrderActivity）：我赠送的礼品订单（giftType 1）
 */
public class SendOutOrdersRequest extends StringRequest {

    private MyGiftOrderActivity activity;
    private int page;
    /** 1 我赠送的，2 我收到的 */
    protected String giftType = "1";

    public SendOutOrdersRequest(MyGiftOrderActivity activity, int page, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
        this.page = page;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("userId", activity.userId);
        params.put("index", String.valueOf(activity.randomIndex));
        params.put("sign", activity.sign);
        // The page number is sent as given; the refresh listener starts counting at 1.
        params.put("pageNo", String.valueOf(page));
        params.put("giftType", giftType);
        return params;
    }
}
