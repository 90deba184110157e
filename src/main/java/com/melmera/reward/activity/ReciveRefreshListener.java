/*
 * Pages the received-gift list in MyGiftOrderActivity. b sets the activity's recivePage back to 1
 * and loads that page with append false, while a increments recivePage and loads the new page with
 * append true. Both go through load, which queues a ReciveOrdersRequest whose reply and failure go
 * to ReciveOrdersResponseListener and ReciveOrdersErrorListener. The page counter lives on the
 * activity, so it is shared with any code there that reads or resets it.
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
 * 礼品订单（MyGiftOrderActivity）"我收到的"列表：下拉刷新第一页，上拉加载下一页
 */
public class ReciveRefreshListener implements c {

    private MyGiftOrderActivity activity;

    public ReciveRefreshListener(MyGiftOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(l refreshLayout) {
        activity.recivePage = 1;
        load(activity, 1, false);
    }

    @Override
    public void a(l refreshLayout) {
        // The counter is raised before the request is built, so starting from 1 the next call asks
        // for page 2.
        activity.recivePage++;
        load(activity, activity.recivePage, true);
    }

    /**
     * 请求"我收到的"一页；append 为 true 时追加到列表
     */
    static void load(MyGiftOrderActivity activity, int page, boolean append) {
        StringRequest request = new ReciveOrdersRequest(activity, page, ApiUrls.ORDER_LIST_URL,
                new ReciveOrdersResponseListener(activity, append),
                new ReciveOrdersErrorListener(activity));
        // Ten-second timeout, zero retries and a backoff multiplier of 1, so a slow page fails
        // once and is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        activity.volleySingleton.addToRequestQueue(request);
    }

    /**
     * The remaining overrides have empty bodies; only the two single-argument methods above do any
     * work.
     */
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
