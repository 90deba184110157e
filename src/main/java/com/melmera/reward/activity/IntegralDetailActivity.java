/*
 * Shows a user's coin balance and a paged list of coin records split into two tabs, and starts the
 * withdraw flow. Each onResume rebuilds the request credentials (userId, randomIndex, secret),
 * then fetches the balance and page 1 of the selected tab's records. Every later request reuses
 * those fields, so they must be set before any request is sent. Tab clicks set recordType and
 * reload page 1, while the refresh layout's load-more callback appends the next page using the
 * same recordType and pageNo. The submit button chains two POSTs, the second signed with a value
 * returned by the first, and opens either WithdrawActivity or a bind-account dialog, while
 * scrolling toggles a sticky copy of the tab row and the toolbar background.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.melmera.reward.R;
import com.melmera.reward.adapter.IntegralDetailRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ArrivalIntegralBean;
import com.melmera.reward.bean.IntegralDetailBean;
import com.melmera.reward.bean.WalletBeann;
import com.melmera.reward.bean.WalletDetailBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.GradientColorTextView;
import com.melmera.reward.view.StickHeaderScrollView;
import com.melmera.reward.view.WalletCommomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every clickable view and as the scroll listener of the
 * StickHeaderScrollView. Volley delivers responses on the main thread, so the callbacks below
 * write the shared fields and views there.
 */
public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener, StickHeaderScrollView.OnScrollChangedListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    /**
     * Number of the last page whose records are in walletRecords. It starts at 1, is reset to 1
     * whenever page 1 is reloaded, and load-more advances it only after a non-empty page arrives.
     */
    private int pageNo = 1;
    /**
     * Records shown in the list. loadRecords replaces the whole list and load-more appends to it,
     * so it stays null until the first successful page-1 load.
     */
    private List<WalletDetailBean.ResultBean> walletRecords;
    /**
     * Rebuilt on every successful loadRecords response; load-more only notifies it.
     */
    private IntegralDetailRecyclerViewAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.usable_point)
    GradientColorTextView usable_point;
    @BindView(R.id.already_used_point)
    TextView already_used_point;
    @BindView(R.id.user_sell)
    TextView user_sell;
    @BindView(R.id.user_buy)
    TextView user_buy;
    @BindView(R.id.user_sell_line)
    View user_sell_line;
    @BindView(R.id.user_buy_line)
    View user_buy_line;
    @BindView(R.id.ll_user_sell)
    LinearLayout ll_user_sell;
    @BindView(R.id.ll_user_buy)
    LinearLayout ll_user_buy;
    @BindView(R.id.ll_integral_detail)
    RelativeLayout ll_integral_detail;
    /**
     * Application-wide request queue obtained in onCreate; every request in this screen is added
     * to it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Read from the stored login in onResume, with "-1" when nothing is stored.
     */
    private String userId;
    /**
     * EncryptUtils.encrypt of userId followed by hashCodes[randomIndex]. It is sent together with
     * index, so both must come from the same onResume.
     */
    private String secret;

    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    /**
     * Picked anew in each onResume, in the range 0 to hashCodes.length - 1, and sent as the index
     * parameter.
     */
    private int randomIndex;
    /**
     * Tab selector sent as the type parameter: "1" for the sell tab (the default) and "2" for the
     * buy tab.
     */
    private String recordType = "1";
    private List<IntegralDetailBean.ResultBean.ListBean> integralDetails;
    /**
     * Latest balance from loadUsablePoints. The withdraw flow needs it to be non-null before it
     * can pass the usable amount to WithdrawActivity.
     */
    ArrivalIntegralBean.ResultBean arrivalResult;
    /**
     * Sticky copy of the tab row. Each top_* view mirrors an in-content user_* tab view, and
     * onClick keeps both sets in the same state.
     */
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.scrollView)
    StickHeaderScrollView scrollView;
    @BindView(R.id.activity_toolbar)
    RelativeLayout activity_toolbar;
    @BindView(R.id.top_user_sell)
    TextView top_user_sell;
    @BindView(R.id.top_user_buy)
    TextView top_user_buy;
    @BindView(R.id.top_user_sell_line)
    View top_user_sell_line;
    @BindView(R.id.top_user_buy_line)
    View top_user_buy_line;
    @BindView(R.id.ll_top_user_buy)
    LinearLayout ll_top_user_buy;
    @BindView(R.id.ll_top_user_sell)
    LinearLayout ll_top_user_sell;
    @BindView(R.id.top_line)
    View top_line;
    @BindView(R.id.ll_unusable)
    LinearLayout ll_unusable;
    @BindView(R.id.submit)
    GradientColorTextView submit;

    /**
     * Binds views and wires listeners only; data is loaded in onResume, once the credential fields
     * exist. setContentView must run before ButterKnife.bind, and initRefreshLayout must run after
     * it because it uses the bound refreshLayout and footer.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        activity_title.setText("消费金币");
        initRefreshLayout();
        activity_back.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        ll_user_sell.setOnClickListener(this);
        ll_user_buy.setOnClickListener(this);
        ll_top_user_buy.setOnClickListener(this);
        ll_top_user_sell.setOnClickListener(this);
        ll_unusable.setOnClickListener(this);
        submit.setOnClickListener(this);
        ll_integral_detail.setOnClickListener(this);
    }

    /**
     * Sets up load-more only. Of the anonymous listener's callbacks, a(l) is the only one with a
     * body; every other override is empty.
     */
    private void initRefreshLayout() {
        refreshLayout.b(false);
        footer.g(0);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            // loads the next page of records
            @Override
            public void a(final l refreshlayout) {
                // nextPage is captured so that getParams and the success branch use the same page
                // number. pageNo itself changes only once that page arrives, so a failed or empty
                // load asks for the same page the next time. Example: pageNo 1 sends pageNo 2, and
                // 10 records back set pageNo to 2, so the next pull sends 3. An empty list leaves
                // pageNo at 1.
                final int nextPage = pageNo + 1;
                StringRequest getUserScoreListRequest = new StringRequest(Request.Method.POST, ApiUrls.USER_SCORE_LIST_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("getUserScoreListRequest", response);
                                WalletDetailBean walletDetailBean = JsonUtils.fromJson(response, WalletDetailBean.class);
                                if (walletDetailBean != null && walletDetailBean.isSuccess()) {
                                    List<WalletDetailBean.ResultBean> result = walletDetailBean.getResult();
                                    // Records are appended only when walletRecords already exists.
                                    // Before the first page-1 load succeeds, a later page is
                                    // parsed and then dropped.
                                    if (result != null && result.size() > 0 && walletRecords != null) {
                                        walletRecords.addAll(result);
                                        pageNo = nextPage;
                                        if (walletRecords != null && adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    // z receives true for any parsed success, even an empty page,
                                    // and false for an unsuccessful body or a network error.
                                    refreshlayout.z(true);
                                } else {
                                    refreshlayout.z(false);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshlayout.z(false);
                        LogUtils.log("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("pageNo", String.valueOf(nextPage));
                        // Sends the same index and secret as the page-1 request and the current
                        // recordType, so pages keep following whichever tab is selected.
                        params.put("index", String.valueOf(randomIndex));
                        params.put("secret", secret);
                        params.put("type", recordType);
                        return params;
                    }
                };
                // 10-second timeout and zero retries, so a slow or failed request is reported once
                // through the error listener. The other requests here use the same policy.
                getUserScoreListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                volleySingleton.addToRequestQueue(getUserScoreListRequest);
            }

            @Override
            public void b(l refreshLayout) {
            }

            @Override
            public void a(h component, float percent, int offset, int height, int extendHeight) {
            }

            @Override
            public void a(h component, int height, int extendHeight) {
            }

            @Override
            public void a(h component, boolean success) {
            }

            @Override
            public void b(h component, float percent, int offset, int height, int extendHeight) {
            }

            @Override
            public void b(h component, int height, int extendHeight) {
            }

            @Override
            public void a(i component, float percent, int offset, int height, int extendHeight) {
            }

            @Override
            public void a(i component, int height, int extendHeight) {
            }

            @Override
            public void a(i component, boolean success) {
            }

            @Override
            public void b(i component, float percent, int offset, int height, int extendHeight) {
            }

            @Override
            public void b(i component, int height, int extendHeight) {
            }

            @Override
            public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {
            }
        });
    }

    /**
     * Runs on first show and on every return. Each time it rebuilds the credentials and reloads
     * both the balance and page 1 of the current tab. The tab chosen before leaving stays selected
     * because recordType is kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // A new random index on each resume. The secret below is derived from the entry at this
        // index, and the requests send both.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        final String loginIdCode = userId + FragmentActivity.hashCodes[randomIndex];
        secret = EncryptUtils.encrypt(loginIdCode);
        // measure(0, 0) passes unspecified measure specs, so getMeasuredWidth gives the text's
        // natural width, which the underline then copies. Only the sell-tab underlines are sized
        // here.
        user_sell.measure(0, 0);
        RelativeLayout.LayoutParams sellparams = (RelativeLayout.LayoutParams) user_sell_line.getLayoutParams();
        sellparams.width = user_sell.getMeasuredWidth();
        user_sell_line.setLayoutParams(sellparams);
        user_sell.getPaint().setFakeBoldText(true);
        top_user_sell.measure(0, 0);
        RelativeLayout.LayoutParams topsellparams = (RelativeLayout.LayoutParams) top_user_sell_line.getLayoutParams();
        topsellparams.width = top_user_sell.getMeasuredWidth();
        top_user_sell_line.setLayoutParams(topsellparams);
        top_user_sell.getPaint().setFakeBoldText(true);
        loadUsablePoints();
        // pageNo is reset before the reload so that load-more starts again from page 2.
        pageNo = 1;
        loadRecords(recordType);
    }

    /**
     * Posts only userId, unlike the record requests. On success it stores the result in
     * arrivalResult and shows the usable and frozen amounts. On any failure the previous text and
     * arrivalResult stay as they were.
     */
    private void loadUsablePoints() {
        StringRequest getAvailableAndFreezeRequest = new StringRequest(Request.Method.POST, ApiUrls.AVAILABLE_AND_FREEZE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("getAvailableAndFreezeRequest", response);
                        ArrivalIntegralBean walletBeann = JsonUtils.fromJson(response, ArrivalIntegralBean.class);
                        if (walletBeann != null && walletBeann.isSuccess()) {
                            arrivalResult = walletBeann.getResult();
                            if (arrivalResult != null) {
                                usable_point.setText(arrivalResult.getCanUsePoint() + "");
                                already_used_point.setText("不可用：" + arrivalResult.getFrozenPoint());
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
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                return params;
            }
        };
        getAvailableAndFreezeRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleySingleton.addToRequestQueue(getAvailableAndFreezeRequest);
    }

    /**
     * Always requests page 1 of the given type. A successful response replaces walletRecords and
     * installs a fresh layout manager and adapter, which discards any pages appended by load-more.
     * An unsuccessful body or a null result leaves the previous list on screen.
     */
    private void loadRecords(final String type) {
        StringRequest getUserScoreListRequest = new StringRequest(Request.Method.POST, ApiUrls.USER_SCORE_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("getUserScoreListRequest", response);
                        WalletDetailBean walletDetailBean = JsonUtils.fromJson(response, WalletDetailBean.class);
                        if (walletDetailBean != null && walletDetailBean.isSuccess()) {
                            walletRecords = walletDetailBean.getResult();
                            if (walletRecords != null) {
                                recyclerview.setLayoutManager(new LinearLayoutManager(IntegralDetailActivity.this));
                                adapter = new IntegralDetailRecyclerViewAdapter(IntegralDetailActivity.this, walletRecords);
                                adapter.setOnItemClickListener(new IntegralDetailRecyclerViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Only amountType 3 and 4 open a detail screen, and each
                                        // passes the record's orderId as the id extra. Clicks on
                                        // other types do nothing.
                                        if (walletRecords.get(position).getAmountType() == 3) {
                                            Intent intent = new Intent(IntegralDetailActivity.this, UserBuyDetailActivity.class);
                                            intent.putExtra("id", walletRecords.get(position).getOrderId());
                                            startActivity(intent);
                                        } else if (walletRecords.get(position).getAmountType() == 4) {
                                            Intent intent = new Intent(IntegralDetailActivity.this, GoldRecycleDetailActivity.class);
                                            intent.putExtra("id", walletRecords.get(position).getOrderId());
                                            startActivity(intent);
                                        }
                                    }
                                });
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
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("pageNo", String.valueOf(1));
                params.put("index", String.valueOf(randomIndex));
                params.put("secret", secret);
                params.put("type", type);
                return params;
            }
        };
        getUserScoreListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleySingleton.addToRequestQueue(getUserScoreListRequest);
    }

    /**
     * One switch handles every registered view. The sell and buy tabs each have two ids,
     * in-content and sticky, that share a branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // When FastClickUtils.isRepeatedKey reports a repeated tap, the click is ignored,
                // so the two-request chain is not started again.
                if (FastClickUtils.isRepeatedKey(R.id.submit)) {
                    return;
                }
                // First step of the withdraw flow. It posts type "2" with the index and secret
                // built in onResume and expects a JSON body with success and result.
                StringRequest getCommonSecertRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "getCommonSecretRequest:" + response);
                                try {
                                    JSONObject responseObject = new JSONObject(response);
                                    // getBoolean and getString throw JSONException when a key is
                                    // missing or has the wrong type, and the catch below only
                                    // prints it. A false success ends the flow without any
                                    // message.
                                    if (responseObject.getBoolean("success")) {
                                        final String commonSecert = responseObject.getString("result");
                                        // The second request uses a different signature: userId,
                                        // then the server-returned string, then the same hashCodes
                                        // entry, all encrypted. The index parameter stays the
                                        // same.
                                        final String loginIdCode = userId + commonSecert + FragmentActivity.hashCodes[randomIndex];
                                        final String drawSecret = EncryptUtils.encrypt(loginIdCode);
                                        StringRequest withDrawPageRequest = new StringRequest(Request.Method.POST, ApiUrls.WITHDRAW_PAGE_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        LogUtils.log("withDrawPageRequest", response);
                                                        WalletBeann walletBeann = JsonUtils.fromJson(response, WalletBeann.class);
                                                        if (walletBeann != null && walletBeann.isSuccess()) {
                                                            WalletBeann.ResultBean withDrawPage = walletBeann.getResult();
                                                            if (withDrawPage != null) {
                                                                // Status 1 opens WithdrawActivity with the payout
                                                                // account and the usable amount, but only if the
                                                                // balance has loaded; with status 1 and no balance
                                                                // nothing happens. Any other status shows a dialog
                                                                // whose confirm button opens BindAlipayActivity, and
                                                                // both of its buttons dismiss it.
                                                                if (withDrawPage.getStatus() == 1 && arrivalResult != null) {
                                                                    Intent intent = new Intent(IntegralDetailActivity.this, WithdrawActivity.class);
                                                                    intent.putExtra("alipay_account", withDrawPage.getPayAccount());
                                                                    intent.putExtra("available", arrivalResult.getCanUsePoint());
                                                                    startActivity(intent);
                                                                } else if (withDrawPage.getStatus() != 1) {
                                                                    new WalletCommomDialog(IntegralDetailActivity.this, R.style.dialog, "您尚未绑定支付宝账号，无法转出，请先绑定支付宝账号", new WalletCommomDialog.OnDialogButtonClickListener() {

                                                                        @Override
                                                                        public void onDialogButtonClick(Dialog view, boolean isConfirmed) {
                                                                            if (isConfirmed) {
                                                                                startActivity(new Intent(IntegralDetailActivity.this, BindAlipayActivity.class));
                                                                                view.dismiss();
                                                                            } else {
                                                                                view.dismiss();
                                                                            }
                                                                        }
                                                                    }).setCancelText("取消").setSubmitText("去绑定").setImageResId(R.drawable.dialog_bind).show();
                                                                }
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
                                                Map<String, String> params = new HashMap<>();
                                                params.put("userId", userId);
                                                params.put("index", String.valueOf(randomIndex));
                                                params.put("secret", drawSecret);
                                                return params;
                                            }
                                        };
                                        withDrawPageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                        volleySingleton.addToRequestQueue(withDrawPageRequest);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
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
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("type", "2");
                        params.put("index", String.valueOf(randomIndex));
                        params.put("secret", secret);
                        return params;
                    }
                };
                getCommonSecertRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                volleySingleton.addToRequestQueue(getCommonSecertRequest);
                break;
            case R.id.ll_unusable:
                // Informational dialog; both of its buttons only dismiss it.
                WalletCommomDialog dialog = new WalletCommomDialog(this, R.style.dialog,
                        "1、回收中的金币；\n2、待支付订单中的抵扣金币",
                        new WalletCommomDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Dialog view, boolean isConfirmed) {
                                if (isConfirmed) {
                                    view.dismiss();
                                } else {
                                    view.dismiss();
                                }
                            }
                        });
                dialog.setSubmitText("确认").setTitleText("不可用说明").show();
                break;
            case R.id.ll_top_user_buy:
            case R.id.ll_user_buy:
                // Selected-tab style: size 20, bold, with the underline shown. The other tab gets
                // size 15, no bold and a hidden underline. Both tabs use the same color, so only
                // size, weight and underline mark the selection.
                user_buy.setTextSize(20);
                user_buy.setTextColor(getResources().getColor(R.color.titleColor));
                user_buy_line.setVisibility(View.VISIBLE);
                top_user_buy.setTextSize(20);
                top_user_buy.setTextColor(getResources().getColor(R.color.titleColor));
                top_user_buy_line.setVisibility(View.VISIBLE);

                user_sell_line.setVisibility(View.GONE);
                user_sell.setTextSize(15);
                user_sell.setTextColor(getResources().getColor(R.color.titleColor));
                top_user_sell_line.setVisibility(View.GONE);
                top_user_sell.setTextSize(15);
                top_user_sell.setTextColor(getResources().getColor(R.color.titleColor));

                user_buy.getPaint().setFakeBoldText(true);
                user_sell.getPaint().setFakeBoldText(false);
                // Measured after the size and bold changes, so the underline width copied below
                // matches the text at its new size.
                user_buy.measure(0, 0);

                top_user_buy.getPaint().setFakeBoldText(true);
                top_user_sell.getPaint().setFakeBoldText(false);
                top_user_buy.measure(0, 0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) user_buy_line.getLayoutParams();
                layoutParams.width = user_buy.getMeasuredWidth();
                user_buy_line.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams topBuyParams = (RelativeLayout.LayoutParams) top_user_buy_line.getLayoutParams();
                topBuyParams.width = top_user_buy.getMeasuredWidth();
                top_user_buy_line.setLayoutParams(topBuyParams);

                // Switching tabs resets paging and reloads page 1 with type "2". The old list
                // stays visible until the response replaces it.
                pageNo = 1;
                recordType = "2";
                loadRecords(recordType);
                break;
            case R.id.ll_top_user_sell:
            case R.id.ll_user_sell:
                user_sell.setTextSize(20);
                user_buy.setTextSize(15);
                user_buy.setTextColor(getResources().getColor(R.color.titleColor));
                user_sell.setTextColor(getResources().getColor(R.color.titleColor));
                user_sell_line.setVisibility(View.VISIBLE);
                user_buy_line.setVisibility(View.GONE);

                top_user_sell.setTextSize(20);
                top_user_buy.setTextSize(15);
                top_user_buy.setTextColor(getResources().getColor(R.color.titleColor));
                top_user_sell.setTextColor(getResources().getColor(R.color.titleColor));
                top_user_sell_line.setVisibility(View.VISIBLE);
                top_user_buy_line.setVisibility(View.GONE);

                user_sell.getPaint().setFakeBoldText(true);
                user_buy.getPaint().setFakeBoldText(false);
                user_sell.measure(0, 0);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) user_sell_line.getLayoutParams();
                layoutParams1.width = user_sell.getMeasuredWidth();
                user_sell_line.setLayoutParams(layoutParams1);

                top_user_sell.getPaint().setFakeBoldText(true);
                top_user_buy.getPaint().setFakeBoldText(false);
                top_user_sell.measure(0, 0);
                RelativeLayout.LayoutParams topSellParams = (RelativeLayout.LayoutParams) top_user_sell_line.getLayoutParams();
                topSellParams.width = top_user_sell.getMeasuredWidth();
                top_user_sell_line.setLayoutParams(topSellParams);


                // Same steps as the buy branch, with type "1".
                pageNo = 1;
                recordType = "1";
                loadRecords(recordType);
                break;
            case R.id.ll_integral_detail:
                // Opens the explanation screen and names the caller through the from extra.
                Intent intent = new Intent(this, GoldUseExplainActivity.class);
                intent.putExtra("from", "gold_use_plain");
                startActivity(intent);
                break;
            case R.id.activity_back:
                finish();
                break;
        }
    }

    /**
     * t is the vertical scroll offset in pixels. The sticky tab row and its line appear once t
     * passes 210dp minus the toolbar height.
     */
    @Override
    public void onScrollChanged2(ScrollView v, int l, int t, int oldl, int oldt) {
        // Example: at density 3 with a 168px toolbar the threshold is 630 - 168 = 462, so t = 462
        // hides the row and t = 463 shows it. Before layout the toolbar height is 0 and the
        // threshold is the full 630.
        if (t<=dpToPx(IntegralDetailActivity.this,210)-activity_toolbar.getHeight()) {
            ll_top.setVisibility(View.GONE);
            top_line.setVisibility(View.GONE);
        } else {
            ll_top.setVisibility(View.VISIBLE);
            top_line.setVisibility(View.VISIBLE);
        }
        // The toolbar uses a transparent color only at offset 0 and a solid color as soon as any
        // scroll has happened.
        if(t==0){
            activity_toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
        }else {
            activity_toolbar.setBackgroundColor(Color.parseColor("#2a2a2a"));
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, which rounds positive
     * results to the nearest pixel. Example: 210dp at density 2.625 gives 551.25 + 0.5 = 551.75,
     * which is cast to 551.
     */
    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
