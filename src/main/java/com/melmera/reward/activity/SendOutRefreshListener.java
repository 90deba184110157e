/*
 * Pages the sent-gift list in MyGiftOrderActivity. b sets sendOutPage to 1 and loads a replacing
 * page, while a increments sendOutPage and loads that page as an append. load picks the request
 * from the activity's tab flags: the all-orders tab sends SendOutOrdersRequest, and any other tab
 * sends OrdersByStatusRequest with a status code. SendOutOrdersResponseListener also calls load to
 * reload page 1 after a cancel or delete succeeds.
 */
package com.melmera.reward.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.melmera.reward.utils.ApiUrls;

/**
 * 礼品订单（MyGiftOrderActivity）"我赠送的"列表：下拉刷新第一页，上拉加载下一页，按当前子标签取数据
 */
public class SendOutRefreshListener implements c {

    private MyGiftOrderActivity activity;

    public SendOutRefreshListener(MyGiftOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(l refreshLayout) {
        activity.sendOutPage = 1;
        load(activity, 1, false);
    }

    @Override
    public void a(l refreshLayout) {
        // Raised before the request is built, so starting from 1 the next page asked for is 2.
        activity.sendOutPage++;
        load(activity, activity.sendOutPage, true);
    }

    /**
     * 按当前子标签（全部 / 待支付 1 / 待赠送 3 / 已完成 4 / 已取消 0）请求一页；append 为 true 时追加到列表
     */
    static void load(MyGiftOrderActivity activity, int page, boolean append) {
        StringRequest request;
        // Only isAllOrderTab selects the plain list request; every other tab goes through the
        // status-filtered request and its own listeners.
        if (activity.isAllOrderTab) {
            request = new SendOutOrdersRequest(activity, page, ApiUrls.ORDER_LIST_URL,
                    new SendOutOrdersResponseListener(activity, append),
                    new SendOutOrdersErrorListener(activity));
        } else {
            // The flags are checked in this order, and the first one that is set wins. For
            // example, the pending-give flag gives status 3; when none of the three is set, status
            // stays 0.
            int orderStatus = 0;
            if (activity.isPendingPaymentTab) {
                orderStatus = 1;
            } else if (activity.isPendingGiveTab) {
                orderStatus = 3;
            } else if (activity.isCompletedTab) {
                orderStatus = 4;
            }
            request = new OrdersByStatusRequest(activity, page, ApiUrls.ORDER_LIST_URL,
                    new OrdersByStatusResponseListener(activity, append),
                    new OrdersByStatusErrorListener(activity), orderStatus);
        }
        // Both request types get the same ten-second timeout with no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        activity.volleySingleton.addToRequestQueue(request);
    }

    @Override
    public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void a(h header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void b(h header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void a(h header, int headerHeight, int extendHeight) {
    }

    @Override
    public void b(h header, int headerHeight, int extendHeight) {
    }

    @Override
    public void a(h header, boolean success) {
    }

    @Override
    public void a(i footer, float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void b(i footer, float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void a(i footer, int footerHeight, int extendHeight) {
    }

    @Override
    public void b(i footer, int footerHeight, int extendHeight) {
    }

    @Override
    public void a(i footer, boolean success) {
    }
}
