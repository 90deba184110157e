/*
 * Implements interface c for the benefit list. Method b(l) restarts at page 1 and reloads, while
 * a(l) fetches the next page with a BenefitListRequest and appends the results to benefitList.
 * pageNumber is shared with the fragment and read by BenefitListRequest.getParams, so it is
 * changed before each request is built. The other overrides have empty bodies.
 */
package com.melmera.reward.fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;

/**
 * 活动及权益 tab（BenefitFragment）列表：下拉重新取第一页（"关注优先"时连同关注的活动，否则按当前排序），
 * 上拉取下一页接在后面（上一页不满一页时没有更多）
 */
public class RefreshListener implements c {

    private BenefitFragment fragment;

    public RefreshListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(l refreshLayout) {
        // This is reset before the reload so that either load path asks for page 1.
        fragment.pageNumber = 1;
        // attentionSort is static; when it is set, loadHomeData is used instead of loading by the
        // current sortField.
        if (BenefitFragment.attentionSort) {
            fragment.loadHomeData();
        } else {
            fragment.loadActivityList(fragment.sortField);
        }
        refreshLayout.A(true);
    }

    @Override
    public void a(final l refreshLayout) {
        // Stops when the list is shorter than the pages fetched so far could hold. For example,
        // with pageNumber 2 and a pageSize of 10, 15 items (fewer than 20) means the last page
        // came back short.
        if (fragment.benefitList.size() < fragment.pageNumber * fragment.pageSize) {
            refreshLayout.A();
            return;
        }
        // It is incremented before the request is built, and the error path does not lower it
        // again.
        fragment.pageNumber++;
        StringRequest request = new BenefitListRequest(fragment, 1, ApiUrls.ACTIVITY_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BenefitBean bean = JsonUtils.fromJson(response, BenefitBean.class);
                        // A null, unsuccessful or page-less response appends nothing, but the
                        // z(true) call below still runs.
                        if (bean != null && bean.isSuccess() && bean.getPage() != null && bean.getPage().getResult() != null) {
                            fragment.benefitList.addAll(bean.getPage().getResult());
                            // notifyDataSetChanged rebinds the whole list after the append.
                            fragment.recyclerAdapter.notifyDataSetChanged();
                        }
                        // This is reached only through this success callback; the error path uses
                        // BenefitListErrorListener, which only logs.
                        refreshLayout.z(true);
                    }
                }, new BenefitListErrorListener(fragment));
        // A 10-second timeout with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Receives the old and new RefreshState and does nothing with them.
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
