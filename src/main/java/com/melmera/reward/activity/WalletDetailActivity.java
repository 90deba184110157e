/*
 * Shows a paged list of UserSellBean results fetched from GOODS_ORDER_LIST_URL in a RecyclerView.
 * The requests are chained: onCreate derives secret from userId and a randomly chosen
 * FragmentActivity.hashCodes entry, then requestCommonSecret posts it to COMMON_STR_URL. Only when
 * that reply succeeds is commonSecret built and page 1 fetched, which creates the adapter over
 * sellList. Later pages come from the refresh layout's a(l) callback, which increments pageNo and
 * appends to the same list. All requests share userId, secretIndex and commonSecret, and all go
 * through the app-wide VolleySingleton with a 10-second timeout and no retries.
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
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.adapter.WalletDetailRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.UserSellBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    private String userId;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    private VolleySingleton requestQueue;
    /**
     * Last page loaded. The a(l) callback increments it before requesting and decrements it again
     * when the reply errors or is not successful.
     */
    private int pageNo = 1;
    private String filterType = "all";
    /**
     * Holds the list given to the adapter. It is null until page 1 succeeds, then later pages are
     * added to it in place and shown after notifyDataSetChanged, without replacing the adapter.
     */
    private List<UserSellBean.ResultBean> sellList;
    /**
     * Stays empty until the COMMON_STR_URL reply succeeds. A page request made before then sends
     * the empty string as "secret".
     */
    private String commonSecret = "";
    private WalletDetailRecyclerViewAdapter adapter;
    /**
     * Fixed once per activity, and sent as "index" with every request alongside a secret built
     * from the same hashCodes entry.
     */
    private int secretIndex;
    /**
     * Built from userId and the chosen hashCodes entry, and used only for the COMMON_STR_URL
     * request.
     */
    private String secret;
    /**
     * The "result" string of the COMMON_STR_URL reply, which is mixed into commonSecret.
     */
    private String serverSecret;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        ButterKnife.bind(this);
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        // Falls back to "-1" when no userId is stored, and that string then feeds every secret and
        // request.
        userId = SharedPrefsUtil.getLoginString(this,"userId","-1");
        //初始化时需要请求commonSecret
        secretIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // The order is userId first, then the hashCodes entry. For example, userId "42" with entry
        // "abc" passes "42abc" to EncryptUtils.encrypt.
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[secretIndex]);
        activity_title.setText("收益明细");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2));
        // Starts the chained requests. The list stays empty until both the secret reply and page 1
        // have arrived.
        requestCommonSecret();
        refreshLayout.b(false);
        footer.g(0);
        // Only a(l) does any work; the remaining overrides have empty bodies.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void b(l refreshLayout) {

            }

            @Override
            public void a(l refreshLayout) {
                // Incremented before the request is built, so getParams sends the new value; for
                // example, after page 1, page 2 is requested.
                pageNo++;
                StringRequest getUserScoreListRequest = new StringRequest(Request.Method.POST,
                        ApiUrls.GOODS_ORDER_LIST_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.log("getUserScoreListRequest",s);
                        UserSellBean bean = JsonUtils.fromJson(s, UserSellBean.class);
                        // A null or unsuccessful bean rolls pageNo back, so the same page is asked
                        // for next time.
                        if (bean != null && bean.isSuccess()) {
                            List<UserSellBean.ResultBean> sellList = bean.getResult();
                            if (sellList != null) {
                                // Results are added only if page 1 already created sellList.
                                // Otherwise this page is dropped while pageNo keeps its new value.
                                if (WalletDetailActivity.this.sellList != null) {
                                    WalletDetailActivity.this.sellList.addAll(sellList);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            refreshLayout.z(true);
                        }else{
                            //没有数据
                            pageNo--;
                            refreshLayout.z(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors also roll pageNo back; for example, a failed request for page 3
                        // leaves pageNo at 2.
                        pageNo--;
                        refreshLayout.z(false);
                        LogUtils.log("volleyerror",volleyError.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("pageNo", pageNo + "");
                        params.put("orderType", "1");
                        params.put("orderStatus", "2");
                        // Both index and commonSecret derive from the secretIndex fixed in
                        // onCreate, so every page request sends the same pair once commonSecret is
                        // set.
                        params.put("index",String.valueOf(secretIndex));
                        params.put("secret",commonSecret);
                        return params;
                    }
                };
                // 10000 ms timeout, 0 retries and backoff multiplier 1, so a timed-out request
                // goes straight to the error listener.
                getUserScoreListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
                requestQueue.addToRequestQueue(getUserScoreListRequest);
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
            public void a(h header, boolean success) {

            }

            @Override
            public void a(i footer, boolean success) {

            }

            @Override
            public void a(h header, int offset, int laseMaxDragHeight) {

            }

            @Override
            public void b(h header, int offset, int laseMaxDragHeight) {

            }

            @Override
            public void a(i footer, float percent, int offset, int footerHeight, int listHeight) {

            }

            @Override
            public void b(i footer, float percent, int offset, int footerHeight, int listHeight) {

            }

            @Override
            public void a(i footer, int offset, int laseMaxDragHeight) {

            }

            @Override
            public void b(i footer, int offset, int laseMaxDragHeight) {

            }
        });
        activity_back.setOnClickListener(this);
    }

    /**
     * Runs the two-step startup. It posts userId, type "1", index and secret to COMMON_STR_URL,
     * and on a successful reply builds commonSecret and at once requests page 1 of the order list.
     * Failures at either step are only logged, and the list is left without an adapter.
     */
    private void requestCommonSecret() {
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST,
                ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag","getCommonSecretRequest");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean and getString throw JSONException when the key is absent or its
                    // value can't be read as that type. The catch below then skips the page-1
                    // request entirely.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        serverSecret = jsonObject.getString("result");
                        // The order is userId, then serverSecret, then the same hashCodes entry
                        // used for secret. For example, "42" + "srv" + "abc" passes "42srvabc" to
                        // EncryptUtils.encrypt.
                        commonSecret = EncryptUtils.encrypt(userId + serverSecret + FragmentActivity.hashCodes[secretIndex]);
                        StringRequest allBillListRequest = new StringRequest(Request.Method.POST,
                                ApiUrls.GOODS_ORDER_LIST_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "attentionPriorityRequest:" + response);
                                UserSellBean bean = JsonUtils.fromJson(response, UserSellBean.class);
                                if (bean != null && bean.isSuccess()) {
                                    // Assigns the field rather than a local, so later pages are
                                    // added to this list and the click listener reads from it.
                                    sellList = bean.getResult();
                                    if (sellList != null) {
                                        // The adapter is created only here, once page 1 succeeds
                                        // with a non-null list. With a null list no adapter is
                                        // set, and later pages are not added either.
                                        adapter = new WalletDetailRecyclerViewAdapter(WalletDetailActivity.this,sellList);
                                        adapter.setListener(new WalletDetailRecyclerViewAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                Intent intent = new Intent(WalletDetailActivity.this,UserSellDetailActivity.class);
                                                // Looks up the clicked item in the sellList field at
                                                // the adapter position and passes its id and goods
                                                // name to UserSellDetailActivity.
                                                intent.putExtra("id",sellList.get(position).getId());
                                                intent.putExtra("name",sellList.get(position).getGoodsName());
                                                startActivity(intent);
                                            }
                                        });
                                        recyclerview.setAdapter(adapter);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.log("volleyerror", volleyError.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", userId);
                                // Page 1 is hard-coded and pageNo is not read. Since pageNo starts
                                // at 1, the first request from the a(l) callback is for page 2.
                                params.put("pageNo", "1");
                                params.put("orderType", "1");
                                params.put("orderStatus", "2");
                                params.put("index",String.valueOf(secretIndex));
                                params.put("secret",commonSecret);
                                return params;
                            }
                        };
                        allBillListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
                        requestQueue.addToRequestQueue(allBillListRequest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.log("volleyerror", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("type", "1");
                params.put("index",String.valueOf(secretIndex));
                // Uses secret, not commonSecret, because commonSecret is only known once this
                // request answers.
                params.put("secret",secret);
                return params;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
        requestQueue.addToRequestQueue(getCommonSecretRequest);
    }

    /**
     * Only the back button is registered with this listener, and its click closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            default:
                break;
        }
    }
}
