/*
 * Shows the user's exchange records in a paged list fetched from the exchange-list endpoint.
 * onCreate posts a request for page 1 and, on success, builds the adapter and the row-click
 * handler. The refresh layout's listener then either appends the next page, advancing pageNo, or
 * refetches page 1 and rebuilds the adapter. All three requests share userId, secret and
 * randomIndex, which are computed once in onCreate. They also share the results list and pageNo,
 * which are changed from the Volley response callbacks. Tapping a row passes that record to
 * ChangeRecordDetailActivity as a Serializable extra under "result".
 */
package com.melmera.reward.activity;

import android.content.Intent;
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
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.adapter.ChangeRecordRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
 * 兑换记录页面，进入本界面，请求网络
 * 获取兑换列表数据，如果返回的数据 正确，刷新界面
 * */
public class ChangeRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;


    private VolleySingleton volleySingleton;
    /**
     * Records currently shown. This list is handed to each adapter when the adapter is built, and
     * the click handlers read this field at click time, so reassigning it in a response callback
     * changes what a tap opens. It starts empty, so the paging append has a list even before page
     * 1 arrives.
     */
    private List<OrderBean.ResultBean> results = new ArrayList<>();
    private ChangeRecordRecyclerViewAdapter adapter;
    /**
     * Last page number asked of the server. It starts at 1 for the request in onCreate. The paging
     * callback increments it before sending and decrements it on failure, so a failed page 2
     * leaves it at 1 and the next attempt asks for page 2 again.
     */
    private int pageNo = 1;
    /**
     * Read from the login prefs, with "-1" when absent. It is sent with every request and is also
     * mixed into secret.
     */
    private String userId;
    private String secret;
    /**
     * Index into FragmentActivity.hashCodes, chosen once per activity instance. It is sent as
     * "index" alongside secret, which was derived from the entry at this same index.
     */
    private int randomIndex;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.header)
    ClassicsHeader header;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_record);
        ButterKnife.bind(this);

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        activity_title.setText("兑换记录");
        activity_back.setOnClickListener(this);

        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        //随机选取一个盐值，与userId一起生成secret
        randomIndex = (new Random()).nextInt(FragmentActivity.hashCodes.length);
        // The index picked above lies in 0..hashCodes.length-1 because nextInt(n) excludes n. An
        // empty hashCodes array would make nextInt throw before this line runs.
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        //请求数据
        StringRequest getExchangeListRequest = new StringRequest(Request.Method.POST, ApiUrls.EXCHANGE_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("tag", "getExchangeListRequest:" + response);
                // A null parse result, or a reply whose isSuccess() is false, leaves results empty
                // and the RecyclerView without an adapter.
                OrderBean orderBean = JsonUtils.fromJson(response, OrderBean.class);
                if (orderBean != null && orderBean.isSuccess()) {
                    // A null result array becomes an empty list, so neither the adapter nor the
                    // click handler ever sees null.
                    results = orderBean.getResult() != null ? orderBean.getResult() : new ArrayList<OrderBean.ResultBean>();
                    // The layout manager and adapter are attached only on success. Until page 1
                    // succeeds, or a later refresh does, the list has nothing to draw.
                    recyclerview.setLayoutManager(new LinearLayoutManager(ChangeRecordActivity.this));
                    adapter = new ChangeRecordRecyclerViewAdapter(ChangeRecordActivity.this, results);
                    adapter.setOnItemClickListener(new ChangeRecordRecyclerViewAdapter.ChangeRecordItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //查看订单详情，调转到兑换记录详情
                            if (results.size() > 0) {
                                Intent changeRecordDetailIntent = new Intent(ChangeRecordActivity.this, ChangeRecordDetailActivity.class);
                                // position comes from the adapter and indexes the current results
                                // field. The cast throws ClassCastException unless ResultBean
                                // implements Serializable.
                                changeRecordDetailIntent.putExtra("result", (Serializable) results.get(position));
                                startActivity(changeRecordDetailIntent);
                            }
                        }
                    });
                    recyclerview.setAdapter(adapter);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //请求失败
                LogUtils.logError("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("pageNo", 1 + "");//默认1
                map.put("secret", secret);
                map.put("index", String.valueOf(randomIndex));
                return map;
            }
        };

        // Sets a 10-second timeout, zero retries and a backoff multiplier of 1. A slow or failed
        // request therefore reports one error after about 10 s instead of being resent. The other
        // two requests in this file use the same policy.
        getExchangeListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getExchangeListRequest);

        header.g(0);
        footer.g(0);

        // Only two callbacks act. a(l) requests the next page and appends it; b(l) requests page 1
        // and replaces the list. Every other override has an empty body.
        refreshLayout.a(new c() {
            @Override
            public void a(final l refreshLayout) {
                // Incremented before the request is built, so right after page 1 has loaded this
                // asks for page 2.
                pageNo += 1;
                final StringRequest getPayScoreRequest11 = new StringRequest(Request.Method.POST, ApiUrls.EXCHANGE_LIST_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        LogUtils.logError("getExchangeListRequest", response);
                        OrderBean orderBean = JsonUtils.fromJson(response, OrderBean.class);
                        if (orderBean != null && orderBean.isSuccess()) {
                            List<OrderBean.ResultBean> newResults = orderBean.getResult();
                            if (newResults != null && newResults.size() > 0) {
                                // New items are appended to the list the current adapter was built
                                // with, and notifyDataSetChanged then redraws it. If page 1 never
                                // succeeded, adapter is null and the items are only stored.
                                results.addAll(newResults);
                                //刷新adapter,刷新界面
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                refreshLayout.z(true);
                            } else {
                                //没有更多数据了
                                refreshLayout.A();
                            }
                        } else {
                            // An unparsable or unsuccessful reply rolls back the increment made
                            // before sending, so the same page is requested on the next attempt.
                            pageNo -= 1;
                            refreshLayout.z(false);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error or timeout rolls back pageNo the same way an
                        // unsuccessful reply does.
                        pageNo -= 1;
                        refreshLayout.z(false);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        // Volley calls getParams when it builds the request body, so pageNo is
                        // read at send time, not when this object is created.
                        map.put("pageNo", pageNo + "");
                        map.put("secret", secret);
                        map.put("index", String.valueOf(randomIndex));
                        return map;
                    }
                };

                getPayScoreRequest11.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getPayScoreRequest11);

            }

            @Override
            public void b(final l refreshLayout) {
                //刷新请求数据，重新设置数据，刷新adpater，刷新界面
                refreshLayout.B();
                refreshLayout.y(false);
                final StringRequest getPayScoreRequest11 = new StringRequest(Request.Method.POST, ApiUrls.EXCHANGE_LIST_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        LogUtils.logError("getExchangeListRequest", response);
                        OrderBean orderBean = JsonUtils.fromJson(response, OrderBean.class);
                        if (orderBean != null && orderBean.isSuccess()) {
                            // Reset so that the next paging call asks for page 2 again.
                            pageNo = 1;
                            if (results != null) {
                                // Empties the list the previous adapter was built with before the
                                // field is pointed at the new page-1 list.
                                results.clear();
                            }

                            results = orderBean.getResult() != null ? orderBean.getResult() : new ArrayList<OrderBean.ResultBean>();
                            recyclerview.setLayoutManager(new LinearLayoutManager(ChangeRecordActivity.this));
                            // A fresh adapter and click handler replace the old ones, with the
                            // same setup as in onCreate.
                            adapter = new ChangeRecordRecyclerViewAdapter(ChangeRecordActivity.this, results);
                            adapter.setOnItemClickListener(new ChangeRecordRecyclerViewAdapter.ChangeRecordItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    //查看订单详情，调转到兑换记录详情
                                    if (results.size() > 0) {
                                        Intent changeRecordDetailIntent = new Intent(ChangeRecordActivity.this, ChangeRecordDetailActivity.class);
                                        changeRecordDetailIntent.putExtra("result", (Serializable) results.get(position));
                                        startActivity(changeRecordDetailIntent);
                                    }
                                }
                            });
                            recyclerview.setAdapter(adapter);

                            refreshLayout.A(true);
                        } else {
                            // On an unsuccessful reply, and on a network error below, the list,
                            // the adapter and pageNo all stay as they were.
                            refreshLayout.A(false);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.A(false);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        // A refresh always asks for page 1, whatever pageNo currently holds.
                        map.put("pageNo", 1 + "");//默认1
                        map.put("secret", secret);
                        map.put("index", String.valueOf(randomIndex));
                        return map;
                    }
                };

                getPayScoreRequest11.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getPayScoreRequest11);
            }

            @Override
            public void a(h headFooter, boolean success) {

            }

            @Override
            public void a(i headFooter, boolean success) {

            }

            @Override
            public void a(h header, float offsetRatio, int offsetPx, int headerHeight, int maxDragPx) {

            }

            @Override
            public void b(h header, float offsetRatio, int offsetPx, int headerHeight, int maxDragPx) {

            }

            @Override
            public void a(h header, int headerHeight, int maxDragPx) {

            }

            @Override
            public void b(h header, int headerHeight, int maxDragPx) {

            }

            @Override
            public void a(i footer, float offsetRatio, int offsetPx, int footerHeight, int maxDragPx) {

            }

            @Override
            public void b(i footer, float offsetRatio, int offsetPx, int footerHeight, int maxDragPx) {

            }

            @Override
            public void a(i footer, int footerHeight, int maxDragPx) {

            }

            @Override
            public void b(i footer, int footerHeight, int maxDragPx) {

            }

            @Override
            public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only activity_back is registered with this listener, so this switch handles a single
        // case, which closes the screen.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
