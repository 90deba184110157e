/*
 * Builds the received gift order list request. It behaves like the parent request for the given
 * page, URL and listeners, but replaces giftType with "2" after the parent constructor has run.
 */
package com.melmera.reward.activity;

import com.android.volley.Response;

/**
 * 礼品订单（MyGiftOrderActivity）：我收到的礼品订单（giftType 2）
 */
public class ReciveOrdersRequest extends SendOutOrdersRequest {

    public ReciveOrdersRequest(MyGiftOrderActivity activity, int page, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(activity, page, url, listener, errorListener);
        giftType = "2";
    }
}
