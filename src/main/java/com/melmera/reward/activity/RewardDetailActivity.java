/*
 * Shows the logged-in user's reward records in a list and loads further pages on request. onCreate
 * reads the stored user id, asks loadDetails for page 1, then registers a listener on the refresh
 * layout. That listener's a callback taking only the layout fetches the next page and appends it
 * to wallets. pageNo is shared between that callback and its request. It is raised before each
 * page request and lowered again on every failed outcome, so a failed page is requested again next
 * time.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.melmera.reward.R;
import com.melmera.reward.adapter.RewardDetailRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.MyIviteBean;
import com.melmera.reward.bean.RewardDetailBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    private VolleySingleton requestQueue;
    /**
     * Falls back to "-1" when no user id is stored; that value is still posted to the server.
     */
    private String userId;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Holds the pages loaded so far. It is the list handed to the adapter, and later pages are
     * appended to it.
     */
    private List<MyIviteBean.ResultBean.WalletsBean> wallets;
    private RewardDetailRecyclerViewAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    /**
     * Number of the most recently requested page. Page 1 comes from loadDetails and later pages
     * from the listener callback.
     */
    private int pageNo=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        ButterKnife.bind(this);
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        activity_title.setText("奖励明细");
        // loadDetails only queues a request. The layout manager and adapter are created when its
        // response arrives, so initRefresh runs before any data is shown.
        loadDetails();
        initRefresh();
        activity_back.setOnClickListener(this);
    }

    /**
     * 获得用户奖励明细的第一页
     */
    private void loadDetails() {
        StringRequest bountyDetailRequest = new StringRequest(Request.Method.POST, ApiUrls.BOUNTY_DETAIL_URL,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        LogUtils.log("bountyDetailRequest", response);
                        RewardDetailBean rewardDetailBean = JsonUtils.fromJson(response, RewardDetailBean.class);
                        // A null bean or an unsuccessful response leaves the list untouched, and
                        // network errors are only logged.
                        if(rewardDetailBean!=null&&rewardDetailBean.isSuccess()){
                            wallets = rewardDetailBean.getResult();
                            if (wallets != null) {
                                // Each successful page-1 load replaces the layout manager, the
                                // adapter and the wallets reference, discarding any pages appended
                                // earlier.
                                recyclerview.setLayoutManager(new LinearLayoutManager(RewardDetailActivity.this));
                                adapter = new RewardDetailRecyclerViewAdapter(RewardDetailActivity.this, wallets);
                                recyclerview.setAdapter(adapter);
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                // Always page 1 regardless of pageNo; the callback that resets pageNo to 1 before
                // calling here depends on this.
                map.put("pageNo", "1");
                return map;
            }
        };
        bountyDetailRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000, 0, 1.0f));
        requestQueue.addToRequestQueue(bountyDetailRequest);
    }

    private void initRefresh() {
        refreshLayout.b(false);
        footer.g(0);
        // Of the listener's callbacks, only a with the layout as its sole argument has a body.
        refreshLayout.a(new c() {

            @Override
            public void b(h refreshHeader, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void b(i footerLayout, int height, int maxDragHeight) {
            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.l refreshLayout) {

            }

            @Override
            public void a(h refreshHeader, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void a(i footerLayout, int height, int maxDragHeight) {
            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.l refreshLayout, RefreshState oldState, RefreshState newState) {
            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.l refreshLayout) {
                // Incremented before queuing, so getParams sends the new number, for example 2
                // after page 1. Each failure branch below subtracts one again.
                pageNo++;
                StringRequest getUserScoreListRequest = new StringRequest(Request.Method.POST, ApiUrls.BOUNTY_DETAIL_URL, new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        LogUtils.log("getUserScoreListRequest", response);
                        RewardDetailBean rewardDetailBean = JsonUtils.fromJson(response, RewardDetailBean.class);
                        if(rewardDetailBean!=null&&rewardDetailBean.isSuccess()){
                            List<MyIviteBean.ResultBean.WalletsBean> walletsBeanList = rewardDetailBean.getResult();
                            if(walletsBeanList!=null) {
                                // wallets is null when page 1 never loaded. In that case this page
                                // is dropped, pageNo goes back to 1 and page 1 is requested
                                // instead.
                                if (wallets != null) {
                                    // New rows are appended to wallets, the list passed to the
                                    // adapter, and the adapter is then notified.
                                    wallets.addAll(walletsBeanList);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // z receives true only on this path, where a page was
                                    // appended; every other outcome passes false.
                                    refreshLayout.z(true);
                                } else {
                                    pageNo = 1;
                                    loadDetails();
                                    refreshLayout.z(false);
                                }
                            } else {
                                // A successful response without a result list is treated like a
                                // failed page.
                                pageNo--;
                                refreshLayout.z(false);
                            }
                        }else{
                            pageNo--;
                            refreshLayout.z(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors undo the increment too. For example, a failed page 3
                        // leaves pageNo at 2.
                        pageNo--;
                        refreshLayout.z(false);
                        LogUtils.log("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        // Read when Volley builds the request body, after the increment above.
                        map.put("pageNo", String.valueOf(pageNo));
                        return map;
                    }
                };
                getUserScoreListRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10 * 1000, 0, 1.0f));
                requestQueue.addToRequestQueue(getUserScoreListRequest);

            }

            @Override
            public void a(h refreshHeader, float percent, int offset, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void a(h refreshHeader, boolean success) {
            }

            @Override
            public void a(i footerLayout, float percent, int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void a(i footerLayout, boolean success) {
            }

            @Override
            public void b(h refreshHeader, float percent, int offset, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void b(i footerLayout, float percent, int offset, int footerHeight, int maxDragHeight) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                // Back just closes this screen.
                finish();
                break;
        }
    }
}
