/*
 * Shows the user's followed products as a paged list, using one shared productList filled from
 * PRODUCT_ATTENTION_URL by POST requests on the application's Volley queue. onCreate binds the
 * views, derives userId and a signature, and sends the page-1 request. Only when that request
 * succeeds does it build the adapter, whose callbacks open a product, log the click, or toggle the
 * product's follow state. The refresh layout's callbacks append later pages by advancing pageNo
 * and rolling it back on failure, or reload page 1 and reset pageNo. The title-bar button clears
 * all follows after a confirmation dialog, and productList is emptied only when the server reports
 * success.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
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
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.AttentionCommodityRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ProductAttentionBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.CommomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both title-bar buttons in its own onClick; the bound fields below are null until
 * ButterKnife.bind runs in onCreate.
 */
public class AttentionCommodity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;

    /**
     * One list shared by the adapter and every callback, which index it by adapter position. The
     * first successful load replaces it with the parsed result list; later code changes that list
     * in place with addAll, clear and setAttention.
     */
    public List<ProductAttentionBean.ResultBean> productList = new ArrayList<ProductAttentionBean.ResultBean>();
    /**
     * Stays null until the first page loads successfully, which is why every later update checks
     * it before calling notifyDataSetChanged.
     */
    private AttentionCommodityRecyclerViewAdapter adapter;
    /**
     * Read from the login prefs, falling back to "-1" when no id is stored; it is sent as userId
     * in every request of this screen.
     */
    private String userId;
    /**
     * Number of the last page requested. It starts at 1 because onCreate always asks for page 1,
     * goes up by one before each load-more request, and goes back down when that request fails.
     */
    private int pageNo = 1;
    private int randomIndex;
    /**
     * EncryptUtils.encrypt applied to userId joined with the chosen hashCodes entry; set once per
     * onCreate.
     */
    private String signToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_commodity);
        ButterKnife.bind(this);
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");

        //随机选取一个值生成签名
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // nextInt takes the array length as its exclusive bound, so the index always falls inside
        // hashCodes; an empty array would make nextInt throw IllegalArgumentException.
        signToken = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

        activity_title.setText("我关注的商品");
        // The title bar's submit view is reused as the clear-all button, which onClick handles
        // under R.id.submit.
        submit.setVisibility(View.VISIBLE);
        submit.setText("清空全部");
        activity_back.setOnClickListener(this);
        submit.setOnClickListener(this);

        //获取关注商品
        StringRequest productRequest = new StringRequest(
                Request.Method.POST,
                ApiUrls.PRODUCT_ATTENTION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleProductList(response);
                    }

                    // If parsing returns null or success is false, nothing is set up: no layout
                    // manager, no adapter, and productList keeps its initial empty list.
                    public void handleProductList(String response) {
                        LogUtils.logError("getProductAttention", "getProductAttention:" + response);
                        ProductAttentionBean productAttention = JsonUtils.fromJson(response, ProductAttentionBean.class);
                        if (productAttention != null && productAttention.isSuccess()) {
                            // Replaces the field with the list parsed from the response; the
                            // adapter and every callback below read this list.
                            productList = productAttention.getResult();
                            // The layout manager is attached together with the adapter, only after
                            // a successful first load.
                            recyclerview.setLayoutManager(new LinearLayoutManager(AttentionCommodity.this));
                            adapter = new AttentionCommodityRecyclerViewAdapter(AttentionCommodity.this, productList);
                            //recyclerview点击事件
                            adapter.setClickListener(new AttentionCommodityRecyclerViewAdapter.CommodityActionListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The analytics event is sent before the size check, so it
                                    // fires even when the list is empty.
                                    MobclickAgent.onEvent(AttentionCommodity.this, "findCommodity_itemClick");
                                    if (productList.size() > 0) {
                                        Intent intent = new Intent(AttentionCommodity.this, WebViewTestActivity.class);
                                        // Product type 99 gets userId and productId appended as a
                                        // query string. For userId 42 and productId 7 the extra
                                        // becomes the product URL followed by
                                        // ?userId=42&productId=7. Any other type passes the URL
                                        // unchanged.
                                        if (productList.get(position).getProductType() == 99) {
                                            intent.putExtra("url", productList.get(position).getProductUrl() + "?userId=" + userId + "&productId=" + productList.get(position).getProductId());
                                        } else {
                                            intent.putExtra("url", productList.get(position).getProductUrl());
                                        }
                                        // cardId and name are passed along with url to
                                        // WebViewTestActivity.
                                        intent.putExtra("cardId", productList.get(position).getCardId());
                                        intent.putExtra("name", productList.get(position).getProductName());
                                        startActivity(intent);
                                        //被点击的商品添加用户点击记录
                                        StringRequest clickRequest = new StringRequest(
                                                Request.Method.POST,
                                                ApiUrls.ADD_USER_CLICK_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        handleClickLog(response);
                                                    }

                                                    public void handleClickLog(String response) {
                                                        LogUtils.logError("tag", "checkVersionRequest:" + response);
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        LogUtils.logError("volleyerror", error.toString());
                                                    }

                                                }) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("userId", userId);
                                                // category is fixed at 1 here, while the follow
                                                // requests send referenceType 1. The product id is
                                                // read when getParams runs, from whatever row is at
                                                // position at that time.
                                                params.put("referenceId", String.valueOf(productList.get(position).getProductId()));
                                                params.put("category", String.valueOf(1));
                                                // deviceId comes from the config prefs and is an
                                                // empty string when androidId was never stored.
                                                params.put("deviceId", SharedPrefsUtil.getConfigString(AttentionCommodity.this, "androidId", ""));
                                                return params;
                                            }
                                        };
                                        // DefaultRetryPolicy(10000, 0, 1.0f) means a 10-second
                                        // timeout with zero retries, so each request on this
                                        // screen is tried exactly once.
                                        clickRequest.setRetryPolicy(new DefaultRetryPolicy(
                                                10000,
                                                0,
                                                1.0f));
                                        // Every request here goes through the one Volley queue
                                        // that RewardApplication exposes.
                                        RewardApplication.getInstance().getVolleySingleton().add(clickRequest);
                                    }
                                }

                                @Override
                                public void onStarClick(View view, int position) {
                                    if (productList.get(position).isAttention()) {
                                        //删除关注
                                        StringRequest delUserAttentionRequest = new StringRequest(
                                                Request.Method.POST,
                                                ApiUrls.DEL_USER_ATTENTION_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        handleDelAttention(response);
                                                    }

                                                    public void handleDelAttention(String response) {
                                                        LogUtils.logError("delUserAttentionRequest", "delUserAttentionRequest:" + response);
                                                        try {
                                                            // The row is unflagged only when the body is JSON
                                                            // with success true. A body that is not valid JSON,
                                                            // or has no success key, throws JSONException, which
                                                            // is caught and leaves the row unchanged.
                                                            if (new JSONObject(response).getBoolean("success")) {
                                                                productList.get(position).setAttention(false);
                                                                if (adapter != null) {
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        LogUtils.logError("volleyerror", error.toString());
                                                    }

                                                }) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("userId", userId);
                                                params.put("referenceId", String.valueOf(productList.get(position).getProductId()));
                                                params.put("referenceType", "1");
                                                return params;
                                            }
                                        };
                                        delUserAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(
                                                10000,
                                                0,
                                                1.0f));
                                        RewardApplication.getInstance().getVolleySingleton().add(delUserAttentionRequest);
                                    } else {
                                        //添加关注
                                        StringRequest addUserAttentionRequest = new StringRequest(
                                                Request.Method.POST,
                                                ApiUrls.ADD_USER_ATTENTION_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        handleAddAttention(response);
                                                    }

                                                    public void handleAddAttention(String response) {
                                                        LogUtils.logError("addUserAttentionRequest", "addUserAttentionRequest:" + response);
                                                        productList.get(position).setAttention(true);
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        LogUtils.logError("volleyerror", error.toString());
                                                    }

                                                }) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("userId", userId);
                                                params.put("referenceId", String.valueOf(productList.get(position).getProductId()));
                                                params.put("referenceType", "1");
                                                return params;
                                            }
                                        };
                                        addUserAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(
                                                10000,
                                                0,
                                                1.0f));
                                        RewardApplication.getInstance().getVolleySingleton().add(addUserAttentionRequest);
                                    }
                                }
                            });
                            // The adapter is attached only after its click listener is set.
                            recyclerview.setAdapter(adapter);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                // The first load always asks for page 1, which matches pageNo's starting value.
                params.put("pageNo", "1");
                return params;
            }
        };
        productRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                1.0f));
        RewardApplication.getInstance().getVolleySingleton().add(productRequest);

        header.g(0);
        footer.g(0);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a(final com.scwang.smartrefresh.layout.a.l refreshLayout) {//上拉加载
                pageNo = pageNo + 1;
                StringRequest attentionPriorityRequest = new StringRequest(
                        Request.Method.POST,
                        ApiUrls.PRODUCT_ATTENTION_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                handleLoadMore(response);
                            }

                            public void handleLoadMore(String response) {

                                LogUtils.logError("tag", "attentionPriorityRequest:" + response);
                                ProductAttentionBean productPriority = JsonUtils.fromJson(response, ProductAttentionBean.class);
                                if (productPriority != null && productPriority.isSuccess()) {
                                    List<ProductAttentionBean.ResultBean> homeList = productPriority.getResult();
                                    // A non-empty page is appended after the existing rows. An
                                    // empty page takes the other branch and keeps the advanced
                                    // pageNo. A null result list takes neither branch.
                                    if (homeList != null && homeList.size() > 0) {
                                        refreshLayout.z(true);
                                        productList.addAll(homeList);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else if (homeList != null && homeList.size() == 0) {
                                        refreshLayout.A();
                                    }
                                } else {
                                    pageNo = pageNo - 1;
                                    refreshLayout.z(false);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pageNo = pageNo - 1;
                                refreshLayout.z(false);
                                LogUtils.logError("volleyerror", error.toString());
                            }

                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", userId);
                        params.put("pageNo", String.valueOf(pageNo));
                        return params;
                    }
                };
                attentionPriorityRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        0,
                        1.0f));
                RewardApplication.getInstance().getVolleySingleton().add(attentionPriorityRequest);
            }

            @Override
            public void b(final com.scwang.smartrefresh.layout.a.l refreshLayout) {//下拉刷新
                refreshLayout.B();
                refreshLayout.y(false);
                StringRequest productListRequest = new StringRequest(
                        Request.Method.POST,
                        ApiUrls.PRODUCT_ATTENTION_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                handleRefresh(response);
                            }

                            public void handleRefresh(String response) {
                                LogUtils.logError("tag", "productListRequest:" + response);
                                ProductAttentionBean productPriority = JsonUtils.fromJson(response, ProductAttentionBean.class);
                                if (productPriority != null && productPriority.isSuccess()) {
                                    // pageNo is reset only here, after a successful response, so a
                                    // failed refresh keeps the current page count.
                                    pageNo = 1;
                                    refreshLayout.A(true);
                                    List<ProductAttentionBean.ResultBean> homeList = productPriority.getResult();
                                    // A null result list leaves the old rows in place even though
                                    // the response reported success.
                                    if (homeList != null) {
                                        productList.clear();
                                        productList.addAll(homeList);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    refreshLayout.A(false);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.logError("volleyerror", error.toString());
                                refreshLayout.A(false);
                            }

                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", userId);
                        params.put("pageNo", "1");
                        return params;
                    }
                };
                productListRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        0,
                        1.0f));
                RewardApplication.getInstance().getVolleySingleton().add(productListRequest);
            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.l refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void b(h header, float percentX, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(h header, float percentX, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.i footer, float percentX, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, float percentX, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void a(h header, boolean success) {

            }

            @Override
            public void a(h header, int headerHeight, int extendHeight) {

            }

            @Override
            public void b(h header, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, boolean success) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.i footer, int footerHeight, int extendHeight) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.submit:
                //清空所有的关注
                if (productList == null || productList.size() <= 0) {
                    return;
                }
                CommomDialog clearDialog = new CommomDialog(AttentionCommodity.this, R.style.dialog, "确定清空？", new CommomDialog.CommonDialogConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            refreshLayout.h();
                            refreshLayout.r(false);
                            // Uses the same endpoint as the single unfollow, but without
                            // referenceId: only userId and referenceType 1 are sent. productList
                            // is emptied only when the response's success is true, and a
                            // JSONException leaves it untouched.
                            StringRequest delUserAttentionRequest = new StringRequest(
                                    Request.Method.POST,
                                    ApiUrls.DEL_USER_ATTENTION_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            handleDeleteAll(response);
                                        }

                                        public void handleDeleteAll(String response) {
                                            LogUtils.logError("tag", "delUserAttentionRequest:" + response);
                                            try {
                                                JSONObject jObject = new JSONObject(response);//根对象
                                                boolean success = jObject.getBoolean("success");
                                                if (success) {
                                                    productList.clear();
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            LogUtils.logError("volleyerror", error.toString());
                                        }

                                    }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("userId", userId);
                                    params.put("referenceType", "1");
                                    return params;
                                }
                            };
                            delUserAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    10000,
                                    0,
                                    1.0f));
                            RewardApplication.getInstance().getVolleySingleton().add(delUserAttentionRequest);
                        } else {
                            // Declining only closes the dialog; no request is sent.
                            dialog.dismiss();
                        }
                    }
                });
                clearDialog.show();
                break;
            default:
                break;
        }
    }
}
