/*
 * Extends the sent-orders request by a single form parameter and leaves page, URL and listeners to
 * SendOutOrdersRequest.
 */
package com.melmera.reward.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

/**
 * 礼品订单（MyGiftOrderActivity）：我赠送的礼品订单按状态筛选（giftType 1 + orderStatus）
 */
public class OrdersByStatusRequest extends SendOutOrdersRequest {

    private int orderStatus;

    public OrdersByStatusRequest(MyGiftOrderActivity activity, int page, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener,
            int orderStatus) {
        super(activity, page, url, listener, errorListener);
        this.orderStatus = orderStatus;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Builds on the parent's map, so the parent's keys stay and orderStatus is added or
        // overwritten; for example, status 3 is sent as "3". The parent's map must be mutable.
        Map<String, String> params = super.getParams();
        params.put("orderStatus", String.valueOf(orderStatus));
        return params;
    }
}
