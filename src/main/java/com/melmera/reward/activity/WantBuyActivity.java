/*
 * Shows a horizontal strip of goods categories above a list of goods, filling both from POST
 * requests queued on the shared Volley queue. Startup fetches the categories, marks the first one
 * selected and loads its first page of goods, which builds the goods adapter and list. Tapping
 * another category sets pageNo back to 1 and reloads page one for that category. The callback
 * registered on refreshLayout asks for the next page of the current category and appends it to
 * goodsList, so it relies on categoryId, pageNo and goodsList having been set by the category
 * load.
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
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.melmera.reward.R;
import com.melmera.reward.adapter.ClassifyRecyclerViewAdapter;
import com.melmera.reward.adapter.WantBuyRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.GoodsCategoryBean;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WantBuyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.classify_recyclerview)
    RecyclerView classify_recyclerview;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    /**
     * Taken once in onCreate from the application; every request in this class is queued through
     * it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Categories from the last successful category response; the click listener indexes it by
     * adapter position, so it must be the same list the category adapter shows.
     */
    private List<GoodsCategoryBean.ResultBean> categoryList;
    private WantBuyRecyclerViewAdapter wantBuyAdapter;
    /**
     * Id of the category on screen; it is 0 until the category response arrives, and both goods
     * requests send it as goodsCategory.
     */
    private int categoryId;
    private ClassifyRecyclerViewAdapter categoryAdapter;
    /**
     * Page last requested for the current category. Page one is always requested by
     * loadGoodsByCategory; this counter is raised before each further page and set back to 1 on a
     * category change. For example, after two further pages on category 5 it holds 3, and after
     * tapping category 7 the next further page sent is 2.
     */
    private int pageNo = 1;
    private String userId;
    /**
     * Starts empty, is replaced by the server's page-one list on each category load and grows with
     * appended pages; item clicks read from it by position, so it has to stay the list object the
     * adapter holds.
     */
    private List<SellGoodsBean.ResultBean> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_buy);
        ButterKnife.bind(this);
        activity_title.setText("我要省钱");
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(WantBuyActivity.this, "userId", "-1");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置RecyclerView 的横纵向
        classify_recyclerview.setLayoutManager(layoutManager);
        // Categories load first; the goods list and its adapter appear only after that response
        // picks an initial category.
        loadCategories();
        refreshLayout.b(false);
        footer.g(0);
        refreshLayout.a(new b_2() {
            @Override
            public void a(final l refresh) {
                // The counter is raised before the request is built because getParams reads the
                // field only when Volley sends the request; starting from 1, this asks for page 2.
                pageNo++;
                final int requestCategoryId = categoryId;
                //商品列表请求
                StringRequest getGoodsInfoListRequest = new StringRequest
                        (Request.Method.POST, ApiUrls.GOODS_INFO_LIST_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseGoodsPage(response);
                    }

                    // On success the page's items are appended to goodsList and the existing
                    // adapter is redrawn, and a null result adds nothing. A failed parse or an
                    // unsuccessful flag skips the list, and each outcome passes a boolean to
                    // refresh.
                    public void parseGoodsPage(String response) {
                        LogUtils.logError("tag", "getGoodsInfoListRequest:" + response);
                        if (requestCategoryId != categoryId) {
                            refresh.z(true);
                            return;
                        }
                        SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                        if (sellGoodsBean != null && sellGoodsBean.isSuccess()) {
                            refresh.z(true);
                            List<SellGoodsBean.ResultBean> tempList = sellGoodsBean.getResult();
                            if (tempList != null && goodsList != null) {
                                goodsList.addAll(tempList);
                                // The adapter exists only after a category load has succeeded;
                                // without this check, a page that arrives first would only fill
                                // goodsList.
                                if (wantBuyAdapter != null) {
                                    wantBuyAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            refresh.z(false);
                            pageNo--;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refresh.z(false);
                        if (requestCategoryId == categoryId) {
                            pageNo--;
                        }
                        LogUtils.logError("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Sent as POST form fields; goodsType is always 1, as in the first-page
                        // request.
                        Map<String, String> params = new HashMap<>();
                        params.put("goodsCategory", categoryId + "");
                        params.put("pageNo", pageNo + "");
                        params.put("goodsType", 1 + "");
                        return params;
                    }
                };
                // Ten-second timeout with zero retries, so a slow request fails once instead of
                // being resent; every request in this class uses the same policy.
                getGoodsInfoListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
            }
        });
        activity_back.setOnClickListener(this);
    }

    /**
     * On success with at least one category, the first one becomes current, its goods start
     * loading and the category adapter is installed with its click listener. An empty or null
     * result, an unsuccessful flag or a network error leaves both lists empty, and only the raw
     * response or the error is logged.
     */
    private void loadCategories() {
        //商品分类请求
        StringRequest getGoodsCategoryListRequest = new StringRequest(Request
                .Method.POST, ApiUrls.GOODS_CATEGORY_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseCategoryPage(response);
            }

            public void parseCategoryPage(final String response) {
                LogUtils.logError("tag", "getGoodsCategoryListRequest:" + response);
                GoodsCategoryBean goodsCategoryBean = JsonUtils.fromJson(response, GoodsCategoryBean.class);
                if (goodsCategoryBean != null && goodsCategoryBean.isSuccess()) {
                    categoryList = goodsCategoryBean.getResult();
                    if (categoryList != null && categoryList.size() > 0) {
                        // The first category becomes current before its goods are requested, so
                        // later clicks and the paging callback compare against it.
                        categoryId = categoryList.get(0).getId();
                        //根据商品分类id加载对应商品
                        loadGoodsByCategory(categoryId);
                        // Marked before the adapter is built so the first item is drawn as
                        // selected.
                        categoryList.get(0).setSelect(true);
                        categoryAdapter = new ClassifyRecyclerViewAdapter(WantBuyActivity.this, categoryList);
                        categoryAdapter.setOnItemClickListener(new ClassifyRecyclerViewAdapter.ClassifyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The tapped item is marked and redrawn even when it is already
                                // current; goods reload only when the id differs, so a second tap
                                // on category 5 sends no request.
                                categoryList.get(position).setSelect(true);
                                categoryAdapter.notifyDataSetChanged();
                                if (categoryId != categoryList.get(position).getId()) {
                                    pageNo = 1;
                                    categoryId = categoryList.get(position).getId();
                                    //根据商品分类id加载对应商品
                                    loadGoodsByCategory(categoryId);
                                }
                            }
                        });
                        classify_recyclerview.setAdapter(categoryAdapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
            }
        });
        getGoodsCategoryListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getGoodsCategoryListRequest);
    }

    //根据商品分类id加载对应商品
    private void loadGoodsByCategory(final int categoryId) {
        //商品列表请求
        StringRequest getGoodsInfoListRequest = new StringRequest(Request.Method.POST, ApiUrls
                .GOODS_INFO_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseGoodsPage(response);
            }

            // goodsList is replaced with the server's page, and a fresh adapter and layout manager
            // are built around it, so switching category drops every appended page and the next
            // further page is 2 again. A failed parse or an unsuccessful flag leaves the previous
            // adapter on screen.
            public void parseGoodsPage(final String response) {
                LogUtils.logError("tag", "getGoodsInfoListRequest:" + response);
                SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                if (sellGoodsBean != null && sellGoodsBean.isSuccess()) {
                    goodsList = sellGoodsBean.getResult();
                    pageNo = 1;
                    if (goodsList != null) {
                        wantBuyAdapter = new WantBuyRecyclerViewAdapter(WantBuyActivity.this, goodsList);
                        wantBuyAdapter.setListener(new WantBuyRecyclerViewAdapter.OnBuyItemListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(WantBuyActivity.this, WantBuyDetailActivity.class);
                                // The item is cast to Serializable to travel as the "data" extra;
                                // position indexes goodsList, which the adapter shares.
                                intent.putExtra("data", (Serializable) goodsList.get(position));
                                startActivity(intent);
                            }

                            @Override
                            public void onDeductionClick(View view, int position) {
                                // The deduction tap ignores position and always opens the same
                                // explanation screen.
                                Intent intent = new Intent(WantBuyActivity.this, GoldUseExplainActivity.class);
                                intent.putExtra("from", "gold_explain");
                                startActivity(intent);
                            }

                            @Override
                            public void onBuyClick(View view, int position) {

                            }
                        });
                        // A new vertical layout manager is set on each category load together with
                        // the new adapter.
                        recyclerview.setLayoutManager(new LinearLayoutManager(WantBuyActivity.this));
                        recyclerview.setAdapter(wantBuyAdapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("goodsCategory", categoryId + "");
                // Page one is requested here whatever the pageNo field holds; further pages
                // continue from pageNo in the refresh callback.
                params.put("pageNo", 1 + "");
                params.put("goodsType", 1 + "");
                return params;
            }
        };
        getGoodsInfoListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
    }

    @Override
    public void onClick(View v) {
        // The back view is the only one given this listener, and tapping it just closes the
        // screen.
        if (v.getId() == R.id.activity_back) {
            finish();
        }
    }
}
