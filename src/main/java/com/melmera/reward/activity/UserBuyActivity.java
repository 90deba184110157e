/*
 * Lists the orders of the user whose id is kept in the login preferences, in four tabs loaded over
 * Volley, and runs the per-order actions: paying, cancelling, asking for after-sale service,
 * revoking that request, showing a QR or redeem-code popup, and sharing for a reward. Almost every
 * call follows the same two steps. First, a POST to COMMON_STR_URL, signed with listSecret,
 * returns a common secret. Then the real request is signed with an EncryptUtils hash of an id,
 * that secret and the hashCodes entry chosen by randomIndex. onCreate picks the starting tab from
 * the "from" extra, and onResume fetches the secret and calls loadOrders or loadPayingOrders. Tab
 * clicks, the refresh layout's listeners, dialogs and activity results later reload through the
 * same fields and methods.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.melmera.reward.R;
import com.melmera.reward.adapter.RequestFailBean;
import com.melmera.reward.adapter.UserBuyRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.PayingBean;
import com.melmera.reward.bean.UserBuyDetailBea;
import com.melmera.reward.bean.UserSellBean;
import com.melmera.reward.pay.SelectPayActivity;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ResponseCodeMessage;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;
import com.melmera.reward.view.DelayedLinkMovementMethod;
import com.melmera.reward.view.WalletCommomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so that the back button and the four tab containers share
 * one onClick switch. All state below is plain instance fields touched by many nested Volley
 * callbacks, so a callback that arrives late sees whatever tab, page and list are current at that
 * moment, not those from when its request was sent.
 */
public class UserBuyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    /**
     * The four tab labels. The active tab gets R.color.titleColor and a fake-bold paint; the other
     * three get R.color.subheadColor and a normal paint. Every tab switch in this class restyles
     * all four together.
     */
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.income)
    TextView income;
    @BindView(R.id.paying)
    TextView paying;
    @BindView(R.id.after_sale)
    TextView after_sale;
    /**
     * Underline views paired with the four labels. The code keeps exactly one of them VISIBLE and
     * the rest INVISIBLE, not GONE, so the hidden lines still take their space and the tab row
     * does not shift when the selection moves.
     */
    @BindView(R.id.all_line)
    View all_line;
    @BindView(R.id.income_line)
    View income_line;
    @BindView(R.id.paying_line)
    View paying_line;
    @BindView(R.id.after_sale_line)
    View after_sale_line;
    /**
     * Clickable containers around each label. onCreate registers this activity as their listener,
     * and onClick tells them apart by view id.
     */
    @BindView(R.id.rl_all)
    RelativeLayout rl_all;
    @BindView(R.id.rl_income)
    RelativeLayout rl_income;
    @BindView(R.id.rl_paying)
    RelativeLayout rl_paying;
    @BindView(R.id.rl_after_sale)
    RelativeLayout rl_after_sale;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    /**
     * The pull container wrapping the list. Its listeners are installed in initRefreshLayout, and
     * header and footer are set up there before the listeners.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;

    /**
     * Read once in onCreate with "-1" passed as the fallback. It is sent as "userId" in nearly
     * every request and is mixed into listSecret and requestSecret.
     */
    private String userId;
    private VolleySingleton volleySingleton;
    /**
     * The secret returned by the most recent COMMON_STR_URL call that wrote to this field. It is
     * written in onResume, in both refresh listeners, in the QR popup chain and in the
     * share-reward follow-up. loadOrders and loadPayingOrders read it, so they must run after at
     * least one such fetch. Several nested handlers keep their fetched secret in a local of the
     * same name and leave this field untouched.
     */
    private String commonSecret;
    /**
     * Computed once in onCreate from userId and one hashCodes entry. It signs every COMMON_STR_URL
     * request and, in loadPayingOrders, the cancel-by-number request too.
     */
    private String listSecret;
    /**
     * Null until the first successful loadOrders or loadPayingOrders, and replaced by a new
     * instance on each later success. That is why the refresh, cancel and clear paths all check it
     * before notifyDataSetChanged.
     */
    private UserBuyRecyclerViewAdapter adapter;
    /**
     * The page requested next by the load-more listener. Every full reload sets it back to 1. The
     * first-page requests always send the literal "1" instead of reading this field.
     */
    private int pageNo = 1;
    /**
     * Decides which endpoint the refresh listeners call: "paying" selects ORDER_LIST_FOR_PAY_URL,
     * and any other value selects GOODS_ORDER_LIST_URL. onClick compares it with the tapped tab so
     * that tapping the active tab again restyles it without reloading.
     */
    private String currentTab = "paying";
    /**
     * The list behind the current adapter. The load methods replace the reference outright with
     * the response list. The refresh, load-more and cancel paths instead mutate this same object
     * in place and then notify the adapter.
     */
    List<UserSellBean.ResultBean> orders = new ArrayList<>();
    /**
     * Holds the most recently shown popup. The close and detail buttons read this field at click
     * time, so they dismiss whichever popup was created last.
     */
    private PopupWindow popupWindow;
    /**
     * Chosen once per activity instance with nextInt, so it lies in the range 0 to
     * hashCodes.length − 1. For example, with 8 entries it is one of 0 to 7. The same value picks
     * the hashCodes entry for every secret and is sent as "index" with every signed request.
     */
    private int randomIndex;
    /**
     * Set to "1", "2", "3" or "4" together with the tab selection and posted as "orderStatus" to
     * GOODS_ORDER_LIST_URL. onResume tests it for "1" to choose loadPayingOrders. When the "from"
     * extra is none of 1 to 4, it stays null.
     */
    private String orderStatus;
    /**
     * Starts empty and is recomputed from userId, commonSecret and the hashCodes entry immediately
     * before each list request that sends it. getParams reads the field when Volley builds the
     * body, so it always sends the latest value.
     */
    private String requestSecret = "";
    /**
     * Taken from the "type" extra. Only the value "pay" changes behaviour: back navigation then
     * opens FragmentActivity with type "userbuy" before finishing.
     */
    private String type;
    /**
     * The "from" extra, defaulting to 0. Values 1, 2, 3 and 4 select the paying, all, income and
     * after_sale tabs in onCreate. Any other value leaves the views as inflated and currentTab at
     * its default.
     */
    int source;
    /**
     * Each label's own TextPaint, from getPaint, cached once so that tab switches can toggle
     * setFakeBoldText without looking the paints up again.
     */
    private TextPaint allPaint;
    private TextPaint incomePaint;
    TextPaint paytingPaint;
    TextPaint afterSalePaint;
    /**
     * The order whose share button was pressed last. It is stored before the share board opens
     * because shareListener.onResult has no position of its own and reads the id from here.
     */
    private UserSellBean.ResultBean selectedOrder;

    /**
     * Binds the views, derives listSecret from a random hashCodes index, and styles the starting
     * tab. No list request is sent here; the first load comes from onResume, which always runs
     * after onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_buy);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        // userId is needed before the secret below, which concatenates it. Without a stored login,
        // the fallback "-1" ends up in every request.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        activity_title.setText("省钱订单");

        // The index is chosen before listSecret because the secret depends on the entry it
        // selects.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // This secret does not depend on any server value, so it can be computed up front. It is
        // the only signature available for the first COMMON_STR_URL call.
        listSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Read before the paints and branches below, which key the initial tab on it.
        source = getIntent().getIntExtra("from", 0);
        type = getIntent().getStringExtra("type");
        // These paints must be cached before the source branches because each branch toggles
        // fake-bold on all four.
        allPaint = all.getPaint();
        incomePaint = income.getPaint();
        paytingPaint = paying.getPaint();
        afterSalePaint = after_sale.getPaint();
        // source 2 opens on the all tab, with orderStatus "2" for GOODS_ORDER_LIST_URL. The same
        // four-way styling is repeated in onClick, the after-sale revoke handler and
        // onActivityResult.
        if (source == 2) {
            all.setTextColor(getResources().getColor(R.color.titleColor));
            income.setTextColor(getResources().getColor(R.color.subheadColor));
            paying.setTextColor(getResources().getColor(R.color.subheadColor));
            after_sale.setTextColor(getResources().getColor(R.color.subheadColor));
            allPaint.setFakeBoldText(true);
            incomePaint.setFakeBoldText(false);
            paytingPaint.setFakeBoldText(false);
            afterSalePaint.setFakeBoldText(false);
            all_line.setVisibility(View.VISIBLE);
            income_line.setVisibility(View.INVISIBLE);
            paying_line.setVisibility(View.INVISIBLE);
            after_sale_line.setVisibility(View.INVISIBLE);
            currentTab = "all";
            orderStatus = "2";
        } else if (source == 3) {
            all.setTextColor(getResources().getColor(R.color.subheadColor));
            income.setTextColor(getResources().getColor(R.color.titleColor));
            paying.setTextColor(getResources().getColor(R.color.subheadColor));
            after_sale.setTextColor(getResources().getColor(R.color.subheadColor));
            allPaint.setFakeBoldText(false);
            incomePaint.setFakeBoldText(true);
            paytingPaint.setFakeBoldText(false);
            afterSalePaint.setFakeBoldText(false);
            all_line.setVisibility(View.INVISIBLE);
            income_line.setVisibility(View.VISIBLE);
            paying_line.setVisibility(View.INVISIBLE);
            after_sale_line.setVisibility(View.INVISIBLE);
            currentTab = "income";
            orderStatus = "3";
        } else if (source == 1) {
            all.setTextColor(getResources().getColor(R.color.subheadColor));
            income.setTextColor(getResources().getColor(R.color.subheadColor));
            paying.setTextColor(getResources().getColor(R.color.titleColor));
            after_sale.setTextColor(getResources().getColor(R.color.subheadColor));
            allPaint.setFakeBoldText(false);
            incomePaint.setFakeBoldText(false);
            paytingPaint.setFakeBoldText(true);
            afterSalePaint.setFakeBoldText(false);
            all_line.setVisibility(View.INVISIBLE);
            income_line.setVisibility(View.INVISIBLE);
            paying_line.setVisibility(View.VISIBLE);
            after_sale_line.setVisibility(View.INVISIBLE);
            currentTab = "paying";
            orderStatus = "1";
        }else if (source == 4){
            all.setTextColor(getResources().getColor(R.color.subheadColor));
            income.setTextColor(getResources().getColor(R.color.subheadColor));
            paying.setTextColor(getResources().getColor(R.color.subheadColor));
            after_sale.setTextColor(getResources().getColor(R.color.titleColor));
            allPaint.setFakeBoldText(false);
            incomePaint.setFakeBoldText(false);
            paytingPaint.setFakeBoldText(false);
            afterSalePaint.setFakeBoldText(true);
            all_line.setVisibility(View.INVISIBLE);
            income_line.setVisibility(View.INVISIBLE);
            paying_line.setVisibility(View.INVISIBLE);
            after_sale_line.setVisibility(View.VISIBLE);
            currentTab = "after_sale";
            orderStatus = "4";
        }

        // The pull listeners are installed before any data exists. Their callbacks null-check
        // adapter and write into orders, so they tolerate running before onResume's first load
        // finishes.
        initRefreshLayout();
        activity_back.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        rl_income.setOnClickListener(this);
        rl_paying.setOnClickListener(this);
        rl_after_sale.setOnClickListener(this);
    }

    /**
     * Registers two anonymous listeners through refreshLayout.a. The body of b reloads page 1 and
     * replaces the list contents. The body of a advances pageNo and appends the next page. Both
     * first refetch the common secret, rebuild requestSecret, and then pick the endpoint from
     * currentTab.
     */
    private void initRefreshLayout() {
        header.g(0);
        footer.g(0);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.d() {
            @Override
            public void b(final com.scwang.smartrefresh.layout.a.l refreshlayout) {
                // The page resets before the secret fetch, so a later call to the other listener
                // continues from page 2 no matter how far the list had been paged before.
                pageNo = 1;
                //刷新获取公共密钥
                StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("tag", "getCommonSecretRequest");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            // A JSON body without a boolean "success" key throws JSONException,
                            // which is caught and printed, so the chain stops silently.
                            if (success) {
                                commonSecret = jsonObject.getString("result");
                                // The new secret is stored in the field before requestSecret is
                                // derived from it, so loadOrders calls made later reuse the same
                                // value.
                                requestSecret = EncryptUtils.encrypt(userId + commonSecret + FragmentActivity.hashCodes[randomIndex]);
                                // The paying tab uses its own endpoint, which takes neither
                                // orderType nor orderStatus. Every other tab shares
                                // GOODS_ORDER_LIST_URL and differs only in orderStatus.
                                if ("paying".equals(currentTab)) {
                                    StringRequest getOrderListForPayRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_LIST_FOR_PAY_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.logError("tag", "getOrderListForPayRequest:" + response);
                                            // The response is parsed into UserSellBean. A null
                                            // bean or a false success flag takes the else branch
                                            // and leaves the current rows on screen.
                                            UserSellBean userSellBean = JsonUtils.fromJson(response, UserSellBean.class);
                                            if (userSellBean != null && userSellBean.isSuccess()) {
                                                refreshlayout.A(true);
                                                List<UserSellBean.ResultBean> result = userSellBean.getResult();
                                                // The list is cleared and refilled in place rather
                                                // than replaced. The object handed to the current
                                                // adapter stays the same, and a single
                                                // notifyDataSetChanged redraws it. For example, 12
                                                // rows on screen and 5 returned leave 5 rows.
                                                if (orders != null) {
                                                    orders.clear();
                                                    orders.addAll(result);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                refreshlayout.A(false);
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            refreshlayout.A(false);
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            // Always page "1", matching the reset of pageNo above.
                                            Map<String, String> map = new HashMap<>();
                                            map.put("userId", userId);
                                            map.put("pageNo", "1");
                                            map.put("index", String.valueOf(randomIndex));
                                            map.put("secret", requestSecret);
                                            return map;
                                        }
                                    };
                                    volleySingleton.addToRequestQueue(getOrderListForPayRequest);
                                } else {
                                    // Non-paying tabs post the current orderStatus, so a refresh
                                    // on the income tab asks for status "3".
                                    StringRequest dealOrderlistRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_ORDER_LIST_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.logError("tag", "dealOrderlistRequest:" + response);
                                            UserSellBean userSellBean = JsonUtils.fromJson(response, UserSellBean.class);
                                            if (userSellBean != null && userSellBean.isSuccess()) {
                                                refreshlayout.A(true);
                                                List<UserSellBean.ResultBean> result = userSellBean.getResult();
                                                if (orders != null) {
                                                    orders.clear();
                                                    orders.addAll(result);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                refreshlayout.A(false);
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            refreshlayout.A(false);
                                            LogUtils.logError("volleyerror", volleyError.toString());
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("userId", userId);
                                            map.put("pageNo", "1");
                                            map.put("orderType", "2");
                                            // orderStatus is read when Volley builds the body, not
                                            // when the request is created, so a tab switched in
                                            // between is reflected.
                                            map.put("orderStatus", orderStatus);
                                            map.put("index", String.valueOf(randomIndex));
                                            map.put("secret", requestSecret);
                                            return map;
                                        }
                                    };
                                    // A 10 000 ms timeout, 0 retries and a backoff multiplier of
                                    // 1.0 mean one attempt only. A slow or failed call is not
                                    // repeated, so the error listener is reached without a resend.
                                    dealOrderlistRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                    volleySingleton.addToRequestQueue(dealOrderlistRequest);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.logError("volleyerror", volleyError.toString());

                    }

                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // The secret request itself carries type "1", the index and listSecret.
                        // Its response is the only source of commonSecret for what follows.
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        map.put("type", "1");
                        map.put("index", String.valueOf(randomIndex));
                        map.put("secret", listSecret);
                        return map;
                    }
                };
                getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getCommonSecretRequest);
            }

        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b_2() {
            @Override
            public void a(final com.scwang.smartrefresh.layout.a.l refreshlayout) {
                // Each call asks for the page after pageNo, which advances only once that page
                // arrives. After an initial load of page 1, the first call sends pageNo "2" and a
                // second call sends "3", until the refresh listener resets it.
                final int nextPage = pageNo + 1;
                //刷新获取公共密钥
                StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("tag", "getCommonSecretRequest");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                commonSecret = jsonObject.getString("result");
                                requestSecret = EncryptUtils.encrypt(userId + commonSecret + FragmentActivity.hashCodes[randomIndex]);
                                // The endpoint choice mirrors the refresh listener, so the
                                // appended pages come from the same source as page 1.
                                if ("paying".equals(currentTab)) {
                                    StringRequest getOrderListForPayRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_LIST_FOR_PAY_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.logError("tag", "getOrderListForPayRequest:" + response);
                                            UserSellBean userSellBean = JsonUtils.fromJson(response, UserSellBean.class);
                                            if (userSellBean != null && userSellBean.isSuccess()) {
                                                refreshlayout.z(true);
                                                pageNo = nextPage;
                                                List<UserSellBean.ResultBean> result = userSellBean.getResult();
                                                if (orders != null) {
                                                    // Appends without clearing. For example, 10 rows
                                                    // from page 1 plus 10 from page 2 show 20 rows. An
                                                    // empty result list appends nothing and the rows
                                                    // stay as they are.
                                                    orders.addAll(result);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                refreshlayout.z(false);
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            refreshlayout.z(false);
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("userId", userId);
                                            // String concatenation turns the requested page number
                                            // into the parameter.
                                            map.put("pageNo", "" + nextPage);
                                            map.put("index", String.valueOf(randomIndex));
                                            map.put("secret", requestSecret);
                                            return map;
                                        }
                                    };
                                    volleySingleton.addToRequestQueue(getOrderListForPayRequest);
                                } else {
                                    StringRequest dealOrderlistRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_ORDER_LIST_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.logError("tag", "dealOrderlistRequest:" + response);
                                            UserSellBean userSellBean = JsonUtils.fromJson(response, UserSellBean.class);
                                            if (userSellBean != null && userSellBean.isSuccess()) {
                                                refreshlayout.z(true);
                                                pageNo = nextPage;
                                                List<UserSellBean.ResultBean> result = userSellBean.getResult();
                                                if (orders != null) {
                                                    // Same append as the paying branch, so the list
                                                    // grows page by page for the status currently in
                                                    // orderStatus.
                                                    orders.addAll(result);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                refreshlayout.z(false);
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            refreshlayout.z(false);
                                            LogUtils.logError("volleyerror", volleyError.toString());
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("userId", userId);
                                            // Sends the next page number together with orderStatus,
                                            // so paging continues within the current tab's status.
                                            map.put("pageNo", "" + nextPage);
                                            map.put("orderType", "2");
                                            map.put("orderStatus", orderStatus);
                                            map.put("index", String.valueOf(randomIndex));
                                            map.put("secret", requestSecret);
                                            return map;
                                        }
                                    };
                                    // One attempt with a 10 s timeout, like the other
                                    // GOODS_ORDER_LIST_URL calls.
                                    dealOrderlistRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                    volleySingleton.addToRequestQueue(dealOrderlistRequest);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.logError("volleyerror", volleyError.toString());

                    }

                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        map.put("type", "1");
                        map.put("index", String.valueOf(randomIndex));
                        map.put("secret", listSecret);
                        return map;
                    }
                };
                getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getCommonSecretRequest);
            }
        });
    }

    /**
     * Runs after onCreate and on every return to this screen, for example after a detail, pay or
     * after-sale screen closes. It always refetches the common secret and reloads page 1 of the
     * current tab, so the list reflects changes made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("tag", "getCommonSecretRequest");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        commonSecret = jsonObject.getString("result");
                        // Keys on orderStatus rather than currentTab. When source was outside 1 to
                        // 4, orderStatus is still null and this takes the loadOrders path.
                        if ("1".equals(orderStatus)) {
                            loadPayingOrders();
                        } else {
                            loadOrders();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("volleyerror", volleyError.toString());

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("type", "1");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", listSecret);
                return map;
            }
        };
        // One 10 s attempt. If it fails, nothing is loaded and the list keeps whatever it showed
        // before.
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    /**
     * Loads page 1 for the current orderStatus from GOODS_ORDER_LIST_URL and, on success, builds a
     * fresh adapter whose listener covers every row action. It relies on commonSecret already
     * holding a fetched value, because it signs with that field and fetches nothing itself.
     */
    private void loadOrders() {
        // Recomputed on every call, so a secret refreshed by any earlier handler is picked up
        // here.
        requestSecret = EncryptUtils.encrypt(userId + commonSecret + FragmentActivity.hashCodes[randomIndex]);
        StringRequest dealOrderlistRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_ORDER_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("tag", "dealOrderlistRequest:" + response);
                UserSellBean userSellBean = JsonUtils.fromJson(response, UserSellBean.class);
                if (userSellBean != null && userSellBean.isSuccess()) {
                    // Replaces the field with the response list, so row positions in the listener
                    // below index into this list. Later in-place changes from refresh, load-more
                    // or cancel affect the same object.
                    if (userSellBean.getResult() != null) {
                        orders = userSellBean.getResult();
                        // A new adapter on every successful load. setAdapter below swaps it into
                        // the RecyclerView, which rebinds all rows from the new list.
                        adapter = new UserBuyRecyclerViewAdapter(UserBuyActivity.this, orders);
                        adapter.setItemActionListener(new UserBuyRecyclerViewAdapter.BuyItemActionListener() {
                            @Override
                            public void onBuyDetailClick(View view, final int position) {
                                // Status 1 rows open payment. The pay info is fetched first so
                                // that the pay screen can show the current amounts.
                                if (orders.get(position).getOrderStatus() == 1) {
                                    // This call sends only the order id and number, with no index
                                    // or secret, and keeps the usual 10 s single-attempt policy.
                                    StringRequest getMyOrderRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_INFO_FOR_PAY_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.logError("tag", "getMyOrderRequest:" + response);
                                            PayingBean payingBean = JsonUtils.fromJson(response, PayingBean.class);
                                            if (payingBean != null && payingBean.isSuccess()) {
                                                PayingBean.ResultBean result = payingBean.getResult();
                                                if (result != null) {
                                                    // warningTime is compared with
                                                    // System.currentTimeMillis, so it is treated as
                                                    // epoch milliseconds. For example, warningTime 1000
                                                    // ms in the past shows the expired toast and stays
                                                    // here, while 1000 ms in the future opens
                                                    // SelectPayActivity.
                                                    if (System.currentTimeMillis() < orders.get(position).getWarningTime()) {
                                                        Intent intent = new Intent(UserBuyActivity.this, SelectPayActivity.class);
                                                        intent.putExtra("orderNo", orders.get(position).getOrderno());
                                                        // The deduction line is added only when points were
                                                        // used. For example, 100 points with deduPrice 1.0
                                                        // gives "使用100分抵扣-￥1.0", while 0 points leaves the
                                                        // extra absent.
                                                        if (result.getDeduPoint() > 0) {
                                                            intent.putExtra("deduction", "使用" + result.getDeduPoint() + "分抵扣-￥" + result.getDeduPrice());
                                                        }
                                                        intent.putExtra("paymoney", "￥" + result.getPayPrice());
                                                        // "from" set to "unpay", together with the deadline
                                                        // and order id, is what SelectPayActivity receives
                                                        // for this path.
                                                        intent.putExtra("from", "unpay");
                                                        intent.putExtra("time", orders.get(position).getWarningTime());
                                                        intent.putExtra("orderid", orders.get(position).getId());
                                                        startActivity(intent);
                                                        // This screen finishes right after starting the pay
                                                        // screen, so it is not left underneath it.
                                                        finish();
                                                    } else {
                                                        ToastUtil.showToast(UserBuyActivity.this, "订单已过期，请重新下单", Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            LogUtils.logError("volleyerror", volleyError.toString());

                                        }

                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> map = new HashMap<>();
                                            // getParams runs when Volley serialises the request,
                                            // so it reads whatever order sits at this position at
                                            // that moment.
                                            map.put("id", "" + orders.get(position).getId());
                                            map.put("orderNo", orders.get(position).getOrderno());
                                            return map;
                                        }
                                    };
                                    getMyOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                    volleySingleton.addToRequestQueue(getMyOrderRequest);
                                } else if (orders.get(position).getOrderStatus() == 2) {
                                    // The chain runs only when FastClickUtils.isRepeatedKey
                                    // returns false for the activity_title id, so a rejected tap
                                    // sends nothing and shows nothing.
                                    if (!FastClickUtils.isRepeatedKey(R.id.activity_title)) {
                                        //刷新获取公共密钥
                                        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                LogUtils.logError("tag", "getCommonSecretRequest");
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    boolean success = jsonObject.getBoolean("success");
                                                    if (success) {
                                                        // Kept in a local, so the field commonSecret is not
                                                        // updated by this path.
                                                        String commonSecret = jsonObject.getString("result");
                                                        // Per-order signatures hash the order id instead of
                                                        // userId. For example, order 42 is hashed as "42"
                                                        // followed by the secret and the chosen hashCodes
                                                        // entry.
                                                        final String secret = EncryptUtils.encrypt(orders.get(position).getId() + commonSecret + FragmentActivity.hashCodes[randomIndex]);
                                                        // MY_ORDER_URL returns the detail (goods type,
                                                        // codes, usage notes) that decides which popup to
                                                        // build.
                                                        StringRequest getMyOrderRequest = new StringRequest(Request.Method.POST, ApiUrls.MY_ORDER_URL, new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                LogUtils.logError("tag", "getMyOrderRequest:" + response);
                                                                UserBuyDetailBea detailBea = JsonUtils.fromJson(response, UserBuyDetailBea.class);
                                                                if (detailBea != null && detailBea.isSuccess()) {
                                                                    final UserBuyDetailBea.ResultBean result = detailBea.getResult();
                                                                    // goodsType 2 builds the QR popup. Every other
                                                                    // value, including 0 or an unknown type, builds the
                                                                    // redeem-code popup.
                                                                    if (result.getGoodsType() == 2) {
                                                                        //二维码
                                                                        final View view = getLayoutInflater().inflate(R.layout.popu_userbuy_qrcode, null);
                                                                        ImageView image_view = (ImageView) view.findViewById(R.id.image_view);
                                                                        // The image URL is BASE_URL followed by the relative
                                                                        // path in goodsImage. Glide loads it into the
                                                                        // popup's image view.
                                                                        Glide.with(UserBuyActivity.this)
                                                                                .load(ApiUrls.BASE_URL + result.getGoodsImage())
                                                                                .error(R.drawable.bg_error)
                                                                                .into(image_view);
                                                                        TextView commodity_name = (TextView) view.findViewById(R.id.commodity_name);
                                                                        // Name and spec are joined with no separator. For
                                                                        // example, "Tea" and "500g" display as "Tea500g".
                                                                        commodity_name.setText(result.getGoodsName() + result.getSpecName());
                                                                        TextView num = (TextView) view.findViewById(R.id.num);
                                                                        // The "" prefix turns the int into text.
                                                                        // TextView.setText(int) would treat the number as a
                                                                        // string resource id.
                                                                        num.setText("" + result.getNum());
                                                                        TextView attention_time = (TextView) view.findViewById(R.id.attention_time);
                                                                        attention_time.setText("订单编号：" + result.getOrderno());
                                                                        TextView buy_detail = (TextView) view.findViewById(R.id.buy_detail);
                                                                        // Opens the detail screen for the tapped order and
                                                                        // then dismisses the popup held in the field.
                                                                        buy_detail.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                Intent intent = new Intent(UserBuyActivity.this, UserBuyDetailActivity.class);
                                                                                intent.putExtra("id", orders.get(position).getId());
                                                                                startActivity(intent);
                                                                                popupWindow.dismiss();
                                                                            }
                                                                        });
                                                                        // The QR image is filled in later. Another secret
                                                                        // fetch (type "1") is followed by ORDER_VALUE_URL,
                                                                        // and the popup is shown straight away without
                                                                        // waiting, so it appears first with an empty QR
                                                                        // view.
                                                                        final ImageView qr_image = (ImageView) view.findViewById(R.id.iv_qrcode);
                                                                        //刷新获取公共密钥
                                                                        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                                                            @Override
                                                                            public void onResponse(String response) {
                                                                                LogUtils.logError("tag", "getCommonSecretRequest");
                                                                                try {
                                                                                    JSONObject jsonObject = new JSONObject(response);
                                                                                    boolean success = jsonObject.getBoolean("success");
                                                                                    if (success) {
                                                                                        // Unlike the outer fetch, this handler writes the
                                                                                        // activity field, so the secret it obtains is also
                                                                                        // what the next loadOrders call signs with.
                                                                                        UserBuyActivity.this.commonSecret = jsonObject.getString("result");
                                                                                        // This signature hashes the detail result's id, and
                                                                                        // the same id goes out as "orderId".
                                                                                        final String qrIndexSecret = EncryptUtils.encrypt(result.getId() + UserBuyActivity.this.commonSecret + FragmentActivity.hashCodes[randomIndex]);
                                                                                        StringRequest getMyOrderRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_VALUE_URL, new Response.Listener<String>() {
                                                                                            @Override
                                                                                            public void onResponse(String response) {
                                                                                                LogUtils.logError("tag", "getMyOrderRequest:" + response);
                                                                                                try {
                                                                                                    JSONObject object = new JSONObject(response);
                                                                                                    if (object.getBoolean("success")) {
                                                                                                        String image = object.getString("result");
                                                                                                        // The "result" string is Base64-decoded with DEFAULT
                                                                                                        // flags and the bytes are turned into a Bitmap.
                                                                                                        // BitmapFactory.decodeByteArray returns null for
                                                                                                        // bytes it cannot decode, and setImageBitmap(null)
                                                                                                        // then leaves the view without an image.
                                                                                                        byte[] decode = Base64.decode(image, Base64.DEFAULT);
                                                                                                        //二进制流转Bitmap
                                                                                                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                                                                                        qr_image.setImageBitmap(bitmap);

                                                                                                    }
                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        }, new Response.ErrorListener() {
                                                                                            @Override
                                                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                                                LogUtils.logError("volleyerror", volleyError.toString());

                                                                                            }

                                                                                        }) {
                                                                                            @Override
                                                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                                                Map<String, String> map = new HashMap<>();
                                                                                                map.put("userId", userId);
                                                                                                map.put("orderId", "" + result.getId());
                                                                                                map.put("index", String.valueOf(randomIndex));
                                                                                                map.put("secret", qrIndexSecret);
                                                                                                return map;
                                                                                            }
                                                                                        };
                                                                                        getMyOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                                                                        volleySingleton.addToRequestQueue(getMyOrderRequest);
                                                                                    }
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }, new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                                LogUtils.logError("volleyerror", volleyError.toString());

                                                                            }

                                                                        }) {
                                                                            @Override
                                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                                Map<String, String> map = new HashMap<>();
                                                                                map.put("userId", userId);
                                                                                // This fetch sends type "1", while the outer fetch
                                                                                // for the same tap sends type "2".
                                                                                map.put("type", "1");
                                                                                map.put("index", String.valueOf(randomIndex));
                                                                                map.put("secret", listSecret);
                                                                                return map;
                                                                            }
                                                                        };
                                                                        // Queued before the popup exists. The popup is built
                                                                        // and shown further down in this same handler, so
                                                                        // the view is already on screen when the QR response
                                                                        // arrives.
                                                                        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                                                        volleySingleton.addToRequestQueue(getCommonSecretRequest);
                                                                        TextView use_desc = (TextView) view.findViewById(R.id.use_desc);
                                                                        use_desc.setText(result.getUsedInfo());
                                                                        // Turns any URL spans in the usage notes into the
                                                                        // custom clickable spans described at
                                                                        // makeLinksClickable.
                                                                        makeLinksClickable(use_desc);
                                                                        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                popupWindow.dismiss();
                                                                            }
                                                                        });
                                                                        // -1 is MATCH_PARENT for both dimensions, so the
                                                                        // popup covers the whole window and the dimmed
                                                                        // background fills the screen.
                                                                        popupWindow = new PopupWindow(view, -1, -1);
                                                                        // The dismiss listener does nothing. Closing the
                                                                        // popup has no side effect on the list.
                                                                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                                            @Override
                                                                            public void onDismiss() {
                                                                            }
                                                                        });
                                                                        // #66000000 is ARGB: black at alpha 0x66 of 0xFF,
                                                                        // about 40 %, so the list stays visible behind the
                                                                        // popup.
                                                                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                                                                        // A focusable popup takes key and touch input.
                                                                        // Outside touches are not delivered, so the close
                                                                        // button and the back key are the ways out.
                                                                        popupWindow.setFocusable(true);
                                                                        popupWindow.setOutsideTouchable(false);
                                                                        popupWindow.update();
                                                                        // Shown centred over ll_root, which must already be
                                                                        // attached, as it is once the activity is on screen.
                                                                        popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
                                                                    } else {
                                                                        //兑换码
                                                                        final View view = getLayoutInflater().inflate(R.layout.popu_userbuy_redeemcode, null);
                                                                        // The redeem-code popup for every goodsType other
                                                                        // than 2. Which rows are shown depends on which of
                                                                        // code1 and code2 are non-empty.
                                                                        ImageView image_view = (ImageView) view.findViewById(R.id.image_view);
                                                                        Glide.with(UserBuyActivity.this)
                                                                                .load(ApiUrls.BASE_URL + result.getGoodsImage())
                                                                                .error(R.drawable.bg_error)
                                                                                .into(image_view);
                                                                        TextView commodity_name = (TextView) view.findViewById(R.id.commodity_name);
                                                                        commodity_name.setText(result.getGoodsName() + result.getSpecName());
                                                                        TextView attention_time = (TextView) view.findViewById(R.id.attention_time);
                                                                        attention_time.setText("订单编号：" + result.getOrderno());
                                                                        LinearLayout ll_redeem_code = (LinearLayout) view.findViewById(R.id.ll_redeem_code);
                                                                        final TextView redeem_code = (TextView) view.findViewById(R.id.redeem_code);
                                                                        final TextView tv_redeem_code = (TextView) view.findViewById(R.id.tv_redeem_code);
                                                                        LinearLayout ll_card_number = (LinearLayout) view.findViewById(R.id.ll_card_number);
                                                                        final TextView card_number = (TextView) view.findViewById(R.id.card_number);
                                                                        final TextView tv_card_number = (TextView) view.findViewById(R.id.tv_card_number);
                                                                        // Both codes are present, so both rows are shown.
                                                                        // code1 and code2 fill the tv_ views, and the values
                                                                        // come from goodsValue when it holds exactly one
                                                                        // comma.
                                                                        if (!TextUtils.isEmpty(result.getCode1()) && !TextUtils.isEmpty(result.getCode2())) {
                                                                            ll_redeem_code.setVisibility(View.VISIBLE);
                                                                            ll_card_number.setVisibility(View.VISIBLE);
                                                                            tv_redeem_code.setText(result.getCode1());//兑换码
                                                                            tv_card_number.setText(result.getCode2());//卡号
                                                                            if (!TextUtils.isEmpty(result.getGoodsValue())) {
                                                                                // split(",") must yield exactly two parts. For
                                                                                // example, "AB12,9900" puts "AB12" into redeem_code
                                                                                // and "9900" into card_number, while "A,B,C" (three
                                                                                // parts) or a value with no comma leaves both values
                                                                                // as inflated.
                                                                                String[] refId = result.getGoodsValue().split(",");
                                                                                if (refId.length == 2) {
                                                                                    card_number.setText(refId[1]);
                                                                                    redeem_code.setText(refId[0]);
                                                                                }
                                                                            }
                                                                        } else if (!TextUtils.isEmpty(result.getCode1()) && TextUtils.isEmpty(result.getCode2())) {
                                                                            // Only code1 is present: the card row is hidden and
                                                                            // the whole goodsValue becomes the redeem value.
                                                                            ll_redeem_code.setVisibility(View.VISIBLE);
                                                                            ll_card_number.setVisibility(View.GONE);
                                                                            redeem_code.setText(result.getGoodsValue());//兑换码
                                                                            tv_redeem_code.setText(result.getCode1());//兑换码
                                                                            if (!TextUtils.isEmpty(result.getGoodsValue())) {
                                                                                if (result.getGoodsValue().contains("http://") || result.getGoodsValue().contains("https://")) {
                                                                                    redeem_code.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View v) {
                                                                                            Intent intent = new Intent(UserBuyActivity.this, LinkWebViewActivity.class);
                                                                                            intent.putExtra("url", result.getGoodsValue());
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        } else if (TextUtils.isEmpty(result.getCode1()) && !TextUtils.isEmpty(result.getCode2())) {
                                                                            // Only code2 is present: the redeem row is hidden
                                                                            // and goodsValue becomes the card value. When both
                                                                            // codes are empty, no branch runs and both rows keep
                                                                            // the visibility they were inflated with.
                                                                            ll_redeem_code.setVisibility(View.GONE);
                                                                            ll_card_number.setVisibility(View.VISIBLE);
                                                                            card_number.setText(result.getGoodsValue());
                                                                            tv_card_number.setText(result.getCode2());
                                                                            if (!TextUtils.isEmpty(result.getGoodsValue())) {
                                                                                // Same link rule as the redeem branch, applied to
                                                                                // the card value.
                                                                                if (result.getGoodsValue().contains("http://") || result.getGoodsValue().contains("https://")) {
                                                                                    card_number.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View v) {
                                                                                            Intent intent = new Intent(UserBuyActivity.this, LinkWebViewActivity.class);
                                                                                            intent.putExtra("url", result.getGoodsValue());
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        }
                                                                        // Copies whatever the redeem value view shows when
                                                                        // tapped, which is an empty string when no branch
                                                                        // above filled it.
                                                                        TextView copy_redeem_code = (TextView) view.findViewById(R.id.copy_redeem_code);
                                                                        copy_redeem_code.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                                                manager.setText(redeem_code.getText().toString());
                                                                                ToastUtil.showToast(UserBuyActivity.this, "复制成功", Toast.LENGTH_SHORT);
                                                                            }
                                                                        });
                                                                        // Same copy behaviour for the card value, through
                                                                        // the system clipboard service.
                                                                        TextView copy_card_number = (TextView) view.findViewById(R.id.copy_card_number);
                                                                        copy_card_number.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                                                manager.setText(card_number.getText().toString());
                                                                                ToastUtil.showToast(UserBuyActivity.this, "复制成功", Toast.LENGTH_SHORT);
                                                                            }
                                                                        });
                                                                        // Same detail-and-dismiss action as in the QR popup.
                                                                        TextView buy_detail = (TextView) view.findViewById(R.id.buy_detail);
                                                                        buy_detail.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                Intent intent = new Intent(UserBuyActivity.this, UserBuyDetailActivity.class);
                                                                                intent.putExtra("id", orders.get(position).getId());
                                                                                startActivity(intent);
                                                                                popupWindow.dismiss();
                                                                            }
                                                                        });

                                                                        // Usage notes again pass through makeLinksClickable,
                                                                        // so only http and https spans stay clickable.
                                                                        TextView use_desc = (TextView) view.findViewById(R.id.use_desc);
                                                                        use_desc.setText(result.getUsedInfo());
                                                                        makeLinksClickable(use_desc);
                                                                        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                popupWindow.dismiss();
                                                                            }
                                                                        });
                                                                        // Configured exactly like the QR popup: full screen,
                                                                        // dimmed, focusable, with outside touches not
                                                                        // delivered.
                                                                        popupWindow = new PopupWindow(view, -1, -1);
                                                                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                                            @Override
                                                                            public void onDismiss() {
                                                                            }
                                                                        });
                                                                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                                                                        popupWindow.setFocusable(true);
                                                                        popupWindow.setOutsideTouchable(false);
                                                                        popupWindow.update();
                                                                        popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
                                                                    }
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                LogUtils.logError("volleyerror", volleyError.toString());

                                                            }

                                                        }) {
                                                            @Override
                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                Map<String, String> map = new HashMap<>();
                                                                map.put("userId", userId);
                                                                // id is read from the list at serialisation time,
                                                                // like the other getParams that index orders by
                                                                // position.
                                                                map.put("id", "" + orders.get(position).getId());
                                                                map.put("index", String.valueOf(randomIndex));
                                                                // The per-order secret from the outer handler,
                                                                // captured as a final local.
                                                                map.put("secret", secret);
                                                                return map;
                                                            }
                                                        };
                                                        getMyOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                                        volleySingleton.addToRequestQueue(getMyOrderRequest);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                LogUtils.logError("volleyerror", volleyError.toString());

                                            }

                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> map = new HashMap<>();
                                                map.put("userId", userId);
                                                // The order-detail flow fetches its outer secret
                                                // with type "2", while list loading uses type "1".
                                                map.put("type", "2");
                                                map.put("index", String.valueOf(randomIndex));
                                                map.put("secret", listSecret);
                                                return map;
                                            }
                                        };
                                        // One 10 s attempt. If it fails, only a log line is
                                        // written and no popup appears.
                                        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                        volleySingleton.addToRequestQueue(getCommonSecretRequest);


                                    }
                                } else {
                                    // Any main-button tap on a status other than 1 or 2 opens the
                                    // detail screen directly, with no request.
                                    Intent intent = new Intent(UserBuyActivity.this, UserBuyDetailActivity.class);
                                    intent.putExtra("id", orders.get(position).getId());
                                    startActivity(intent);
                                }
                            }

                            // Tapping the row body opens the detail screen for every status except
                            // 1. A status 1 row reacts only through its buttons.
                            @Override
                            public void onItemClick(View view, final int position) {
                                if (orders.get(position).getOrderStatus() != 1) {
                                    Intent intent = new Intent(UserBuyActivity.this, UserBuyDetailActivity.class);
                                    intent.putExtra("id", orders.get(position).getId());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onGoUseClick(View view, final int position) {
                                // Status 1 rows get a cancel-payment confirmation. The dialog text
                                // warns that cancelling three times blocks new orders for that
                                // day.
                                if (orders.get(position).getOrderStatus() == 1) {//待付款：若三次取消支付，当天将无法再下单，确认取消吗？
                                    WalletCommomDialog walletCommomDialog = new WalletCommomDialog(
                                            UserBuyActivity.this, R.style.dialog,
                                            "若三次取消支付，当天将无法再下单，确认取消吗？",
                                            new WalletCommomDialog.OnDialogButtonClickListener() {

                                                @Override
                                                public void onDialogButtonClick(Dialog dialog, final boolean confirmed) {
                                                    // A true confirmed only closes the dialog, while
                                                    // false sends the cancellation. The labels are set
                                                    // below, with "取消支付" as the negative button and
                                                    // "我再想想" as the positive one.
                                                    if (confirmed) {
                                                        dialog.dismiss();
                                                    } else {
                                                        //刷新获取公共密钥
                                                        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                LogUtils.logError("tag", "getCommonSecretRequest");
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(response);
                                                                    boolean success = jsonObject.getBoolean("success");
                                                                    if (success) {
                                                                        String commonSecret = jsonObject.getString("result");
                                                                        // Signed with the tapped order's id, like the detail
                                                                        // request.
                                                                        final String secret = EncryptUtils.encrypt(orders.get(position).getId() + commonSecret + FragmentActivity.hashCodes[randomIndex]);
                                                                        // USER_ORDER_OPER_URL with operType "1" performs the
                                                                        // cancellation for this order.
                                                                        StringRequest invalidOrderRequest = new StringRequest(
                                                                                Request.Method.POST, ApiUrls.USER_ORDER_OPER_URL, new Response.Listener<String>() {
                                                                            @Override
                                                                            public void onResponse(String response) {
                                                                                LogUtils.logError("tag", "invalidOrderRequest:" + response);
                                                                                try {
                                                                                    JSONObject object = new JSONObject(response);
                                                                                    if (object.getBoolean("success")) {
                                                                                        ToastUtil.showToast(UserBuyActivity.this, "取消成功", Toast.LENGTH_SHORT);
                                                                                        // Removes the row by the position captured at tap
                                                                                        // time, then notifyDataSetChanged redraws the whole
                                                                                        // list.
                                                                                        orders.remove(position);
                                                                                        if (adapter != null) {
                                                                                            adapter.notifyDataSetChanged();
                                                                                        }
                                                                                    } else {
                                                                                        // On failure the server's "message" is shown as a
                                                                                        // toast. A missing "message" key throws
                                                                                        // JSONException, which is caught, so no toast
                                                                                        // appears.
                                                                                        if (!TextUtils.isEmpty(object.getString("message"))) {
                                                                                            ToastUtil.showToast(UserBuyActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
                                                                                        }
                                                                                    }
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }, new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                                LogUtils.logError("volleyerror", volleyError.toString());

                                                                            }

                                                                        }) {
                                                                            @Override
                                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                                Map<String, String> map = new HashMap<>();
                                                                                map.put("userId", userId);
                                                                                map.put("id", "" + orders.get(position).getId());
                                                                                // operType "1" is the only operation this class
                                                                                // sends to this endpoint.
                                                                                map.put("operType", "1");
                                                                                map.put("index", String.valueOf(randomIndex));
                                                                                map.put("secret", secret);
                                                                                return map;
                                                                            }
                                                                        };
                                                                        invalidOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                                                        volleySingleton.addToRequestQueue(invalidOrderRequest);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                LogUtils.logError("volleyerror", volleyError.toString());

                                                            }

                                                        }) {
                                                            @Override
                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                Map<String, String> map = new HashMap<>();
                                                                map.put("userId", userId);
                                                                map.put("type", "2");
                                                                map.put("index", String.valueOf(randomIndex));
                                                                map.put("secret", listSecret);
                                                                return map;
                                                            }
                                                        };
                                                        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                                        volleySingleton.addToRequestQueue(getCommonSecretRequest);
                                                        // The dialog closes as soon as the request is
                                                        // queued, so the toast from the response arrives
                                                        // after it is gone.
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }).setCancelText("取消支付").setSubmitText("我再想想").setImageResId(R.drawable.sell_down_icon);
                                    walletCommomDialog.show();
                                } else if (orders.get(position).getOrderStatus() == 5) {
                                    // Status 5 rows get a revoke confirmation. Here a true
                                    // confirmed is the path that sends the request, the opposite
                                    // of the cancel dialog above.
                                    CommomDialog dialog = new CommomDialog(UserBuyActivity.this, R.style.dialog, "确认撤销申请？",
                                            new CommomDialog.CommonDialogConfirmListener() {

                                                @Override
                                                public void onClick(Dialog dialog, boolean confirmed) {
                                                    if (confirmed) {
                                                        //刷新获取公共密钥
                                                        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                LogUtils.logError("tag", "getCommonSecretRequest");
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(response);
                                                                    boolean success = jsonObject.getBoolean("success");
                                                                    if (success) {
                                                                        String commonSecret = jsonObject.getString("result");
                                                                        // Signed with the order id, and the same id is sent
                                                                        // as "orderId".
                                                                        final String secret = EncryptUtils.encrypt(orders.get(position).getId() + commonSecret + FragmentActivity.hashCodes[randomIndex]);
                                                                        // Despite the variable name, this request goes to
                                                                        // CANCEL_AFTERSALE_URL.
                                                                        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.CANCEL_AFTERSALE_URL, new Response.Listener<String>() {
                                                                            @Override
                                                                            public void onResponse(String response) {
                                                                                LogUtils.logError("tag", "getCommonSecretRequest:" + response);
                                                                                try {
                                                                                    JSONObject jsonObject = new JSONObject(response);
                                                                                    boolean success = jsonObject.getBoolean("success");
                                                                                    if (success) {

                                                                                        // The integer result picks the tab to land on.
                                                                                        // getInt throws JSONException when "result" is
                                                                                        // missing or not numeric, and the catch then stops
                                                                                        // before any toast.
                                                                                        int result = jsonObject.getInt("result");
                                                                                        // A result of 3 switches to the income tab with
                                                                                        // orderStatus "3". Any other value, for example 2,
                                                                                        // switches to the all tab with orderStatus "2". Both
                                                                                        // paths show the same toast.
                                                                                        if (result == 3) {
                                                                                            ToastUtil.showToast(UserBuyActivity.this, "撤销成功", Toast.LENGTH_SHORT);
                                                                                            all.setTextColor(getResources().getColor(R.color.subheadColor));
                                                                                            income.setTextColor(getResources().getColor(R.color.titleColor));
                                                                                            paying.setTextColor(getResources().getColor(R.color.subheadColor));
                                                                                            after_sale.setTextColor(getResources().getColor(R.color.subheadColor));
                                                                                            afterSalePaint.setFakeBoldText(false);
                                                                                            after_sale_line.setVisibility(View.INVISIBLE);
                                                                                            allPaint.setFakeBoldText(false);
                                                                                            incomePaint.setFakeBoldText(true);
                                                                                            paytingPaint.setFakeBoldText(false);
                                                                                            all_line.setVisibility(View.INVISIBLE);
                                                                                            income_line.setVisibility(View.VISIBLE);
                                                                                            paying_line.setVisibility(View.INVISIBLE);
                                                                                            // pageNo and orderStatus are set before loadOrders
                                                                                            // because it reads orderStatus. currentTab is set
                                                                                            // after, which is harmless since loadOrders never
                                                                                            // reads it.
                                                                                            pageNo = 1;
                                                                                            orderStatus = "3";
                                                                                            loadOrders();
                                                                                            currentTab = "income";

                                                                                        } else {
                                                                                            ToastUtil.showToast(UserBuyActivity.this, "撤销成功", Toast.LENGTH_SHORT);
                                                                                            all.setTextColor(getResources().getColor(R.color.titleColor));
                                                                                            income.setTextColor(getResources().getColor(R.color.subheadColor));
                                                                                            paying.setTextColor(getResources().getColor(R.color.subheadColor));
                                                                                            after_sale.setTextColor(getResources().getColor(R.color.subheadColor));
                                                                                            afterSalePaint.setFakeBoldText(false);
                                                                                            after_sale_line.setVisibility(View.INVISIBLE);
                                                                                            allPaint.setFakeBoldText(true);
                                                                                            incomePaint.setFakeBoldText(false);
                                                                                            paytingPaint.setFakeBoldText(false);
                                                                                            all_line.setVisibility(View.VISIBLE);
                                                                                            income_line.setVisibility(View.INVISIBLE);
                                                                                            paying_line.setVisibility(View.INVISIBLE);
                                                                                            pageNo = 1;
                                                                                            orderStatus = "2";
                                                                                            loadOrders();
                                                                                            currentTab = "all";
                                                                                        }
                                                                                    }
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }, new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                                LogUtils.logError("volleyerror", volleyError.toString());

                                                                            }

                                                                        }) {
                                                                            @Override
                                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                                Map<String, String> map = new HashMap<>();
                                                                                map.put("userId", userId);
                                                                                map.put("orderId", "" + orders.get(position).getId());
                                                                                map.put("index", String.valueOf(randomIndex));
                                                                                map.put("secret", secret);
                                                                                return map;
                                                                            }
                                                                        };
                                                                        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                                                        volleySingleton.addToRequestQueue(getCommonSecretRequest);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                LogUtils.logError("volleyerror", volleyError.toString());

                                                            }

                                                        }) {
                                                            @Override
                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                Map<String, String> map = new HashMap<>();
                                                                map.put("userId", userId);
                                                                map.put("type", "2");
                                                                map.put("index", String.valueOf(randomIndex));
                                                                map.put("secret", listSecret);
                                                                return map;
                                                            }
                                                        };
                                                        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                                        volleySingleton.addToRequestQueue(getCommonSecretRequest);
                                                        // Dismissed right after queuing, as in the cancel
                                                        // dialog. The result only shows later as a toast and
                                                        // a tab switch.
                                                        dialog.dismiss();
                                                    } else {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }).setCancelText("返回").setSubmitText("撤销");
                                    dialog.show();

                                } else if (orders.get(position).getOrderStatus() == 2 || (orders.get(position).getOrderStatus() == 3 && "1".equals(orders.get(position).getShelltag()))) {
                                    //订单完成--申请售后,申请售后
                                    Intent intent = new Intent(UserBuyActivity.this, AfterBuyActivity.class);
                                    // The after-sale form is opened for status 2, and for status 3
                                    // only when shelltag is "1". For example, a status 3 order
                                    // with shelltag "0" falls through to the share check instead.
                                    intent.putExtra("data", orders.get(position));
                                    // Request code 1 is matched in onActivityResult, where result
                                    // code 1 moves the screen to the after_sale tab.
                                    startActivityForResult(intent, 1);
                                } else if ((1 == orders.get(position).getCanShare())) {//申请售后--分享得积分
                                    // Stored before the share board opens because onResult reads
                                    // the order from this field.
                                    selectedOrder = orders.get(position);
                                    // Hides the board's title and indicator. Otherwise the board
                                    // keeps the SDK's default look.
                                    ShareBoardConfig config = new ShareBoardConfig();
                                    config.setTitleVisibility(false);
                                    config.setIndicatorVisibility(false);

                                    // The thumbnail is the goods image from BASE_URL plus
                                    // goodsImage, the same path the popups load.
                                    UMImage image = new UMImage(UserBuyActivity.this, ApiUrls.BASE_URL + selectedOrder.getGoodsImage());
                                    UMWeb web = new UMWeb("http://www.reward.example/invitePage.html?userId=" + userId);
                                    // The saving comes from subtractPrices. For example,
                                    // marketPrice 59.9 and payPrice 39.9 give 20.0, so the title
                                    // contains "便宜了20.0元".
                                    web.setTitle("我购买了" + selectedOrder.getGoodsName() + "，便宜了" + subtractPrices(selectedOrder.getMarketPrice(), selectedOrder.getPayPrice()) + "元，数量有限快来抢购～");//标题
                                    web.setThumb(image);  //缩略图
                                    web.setDescription("加入积分兔子app，更多优惠任你挑选～");//描述
                                    // Offers five SHARE_MEDIA targets. shareListener receives the
                                    // outcome and, on a result, requests the share reward for
                                    // selectedOrder.
                                    new ShareAction(UserBuyActivity.this).withMedia(web)
                                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                                            .setCallback(shareListener).open(config);
                                }
                            }
                        });
                        // Setting the new adapter replaces the previous one, so the view shows the
                        // fresh first page.
                        recyclerview.setAdapter(adapter);
                    } else {
                        orders.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An unparsable or unsuccessful response empties the visible list rather than
                    // keeping stale rows from another tab.
                    orders.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error also empties the list, so the previous tab's rows are not left
                // under the newly highlighted tab.
                orders.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                LogUtils.logError("volleyerror", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                // Always page 1. Further pages come only from the load-more listener.
                map.put("pageNo", "1");
                map.put("orderType", "2");
                map.put("orderStatus", orderStatus);
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", requestSecret);
                return map;
            }
        };
        // A single 10 s attempt, like the other list calls.
        dealOrderlistRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        volleySingleton.addToRequestQueue(dealOrderlistRequest);

    }


    /**
     * Page-1 loader for the paying tab. It signs like loadOrders, posts to ORDER_LIST_FOR_PAY_URL
     * without orderType or orderStatus, and installs a smaller listener that only handles paying
     * and cancelling. No retry policy is set on its request.
     */
    private void loadPayingOrders() {
        requestSecret = EncryptUtils.encrypt(userId + commonSecret + FragmentActivity.hashCodes[randomIndex]);
        StringRequest getOrderListForPayRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_LIST_FOR_PAY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("tag", "getOrderListForPayRequest:" + response);
                UserSellBean userSellBean = JsonUtils.fromJson(response, UserSellBean.class);
                if (userSellBean != null && userSellBean.isSuccess()) {
                    if (userSellBean.getResult() != null) {
                        orders = userSellBean.getResult();
                        adapter = new UserBuyRecyclerViewAdapter(UserBuyActivity.this, orders);
                        adapter.setItemActionListener(new UserBuyRecyclerViewAdapter.BuyItemActionListener() {
                            // Taps on the row body do nothing on this tab. Only the buttons act.
                            @Override
                            public void onItemClick(View view, int position) {
                            }

                            @Override
                            public void onBuyDetailClick(View view, final int position) {
                                // Same pay flow as in loadOrders, with the same expiry check and
                                // the same extras for SelectPayActivity.
                                if (orders.get(position).getOrderStatus() == 1) {
                                    StringRequest getMyOrderRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_INFO_FOR_PAY_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.logError("tag", "getMyOrderRequest:" + response);
                                            PayingBean payingBean = JsonUtils.fromJson(response, PayingBean.class);
                                            if (payingBean != null && payingBean.isSuccess()) {
                                                PayingBean.ResultBean result = payingBean.getResult();
                                                if (result != null) {
                                                    if (System.currentTimeMillis() < orders.get(position).getWarningTime()) {
                                                        Intent intent = new Intent(UserBuyActivity.this, SelectPayActivity.class);
                                                        intent.putExtra("orderNo", orders.get(position).getOrderno());
                                                        if (result.getDeduPoint() > 0) {
                                                            intent.putExtra("deduction", "使用" + result.getDeduPoint() + "分抵扣-￥" + result.getDeduPrice());
                                                        }
                                                        intent.putExtra("paymoney", "￥" + result.getPayPrice());
                                                        intent.putExtra("from", "unpay");
                                                        intent.putExtra("time", orders.get(position).getWarningTime());
                                                        intent.putExtra("orderid", orders.get(position).getId());
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        ToastUtil.showToast(UserBuyActivity.this, "订单已过期，请重新下单", Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            LogUtils.logError("volleyerror", volleyError.toString());

                                        }

                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> map = new HashMap<>();
                                            // Only the order number is sent here, whereas the
                                            // loadOrders variant also sends the id.
                                            map.put("orderNo", orders.get(position).getOrderno());
                                            return map;
                                        }
                                    };
                                    getMyOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                    volleySingleton.addToRequestQueue(getMyOrderRequest);
                                }
                            }

                            @Override
                            public void onGoUseClick(View view, final int position) {
                                // Only status 1 rows react. Other statuses have no secondary
                                // action on this tab.
                                if (orders.get(position).getOrderStatus() == 1) {
                                    WalletCommomDialog walletCommomDialog = new WalletCommomDialog(
                                            UserBuyActivity.this, R.style.dialog,
                                            "若三次取消支付，当天将无法再下单，确认取消吗？",
                                            new WalletCommomDialog.OnDialogButtonClickListener() {

                                                @Override
                                                public void onDialogButtonClick(Dialog dialog, final boolean confirmed) {
                                                    // true only closes the dialog and false cancels,
                                                    // matching the dialog in loadOrders.
                                                    if (confirmed) {
                                                        dialog.dismiss();
                                                    } else {
                                                        // This cancel sends no fresh secret fetch. It goes
                                                        // straight to CANCEL_ORDER_BY_NO_URL signed with
                                                        // listSecret, identifying the order by number.
                                                        StringRequest invalidOrderRequest = new StringRequest(
                                                                Request.Method.POST, ApiUrls.CANCEL_ORDER_BY_NO_URL, new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                LogUtils.logError("tag", "invalidOrderRequest:" + response);
                                                                try {
                                                                    JSONObject object = new JSONObject(response);
                                                                    if (object.getBoolean("success")) {
                                                                        ToastUtil.showToast(UserBuyActivity.this, "取消成功", Toast.LENGTH_SHORT);
                                                                        // Removes the cancelled row in place by the tapped
                                                                        // position and redraws.
                                                                        orders.remove(position);
                                                                        if (adapter != null) {
                                                                            adapter.notifyDataSetChanged();
                                                                        }
                                                                    } else {
                                                                        if (!TextUtils.isEmpty(object.getString("message"))) {
                                                                            // A failure code is turned into its text by
                                                                            // ResponseCodeMessage.codeToMessage and shown, where
                                                                            // loadOrders shows the message verbatim.
                                                                            ToastUtil.showToast(UserBuyActivity.this, new ResponseCodeMessage().codeToMessage(UserBuyActivity.this, object.getString("message")), Toast.LENGTH_SHORT);
                                                                        }
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                LogUtils.logError("volleyerror", volleyError.toString());

                                                            }

                                                        }) {
                                                            @Override
                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                Map<String, String> map = new HashMap<>();
                                                                map.put("userId", userId);
                                                                // The key here is lower-case "orderno", unlike the
                                                                // "orderNo" used for the pay-info request.
                                                                map.put("orderno", orders.get(position).getOrderno());
                                                                map.put("index", String.valueOf(randomIndex));
                                                                map.put("secret", listSecret);
                                                                return map;
                                                            }
                                                        };
                                                        invalidOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                                        volleySingleton.addToRequestQueue(invalidOrderRequest);
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }).setCancelText("取消支付").setSubmitText("我再想想").setImageResId(R.drawable.sell_down_icon);
                                    walletCommomDialog.show();
                                }
                            }
                        });
                        recyclerview.setAdapter(adapter);
                    } else {
                        orders.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    orders.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                orders.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                LogUtils.logError("volleyerror", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("pageNo", "1");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", requestSecret);
                return map;
            }
        };
        // Queued with no setRetryPolicy call, unlike loadOrders, so Volley's retry policy for this
        // request is not set here.
        volleySingleton.addToRequestQueue(getOrderListForPayRequest);

    }

    /**
     * 用BigDecimal计算两个价格之差
     */
    public double subtractPrices(double totlePrice, double integralPrice) {
        // Double.toString gives the shortest decimal text for each value, and BigDecimal subtracts
        // those digits exactly. For example, 0.3 and 0.1 give 0.2, whereas plain double
        // subtraction gives 0.19999999999999998.
        BigDecimal totlePay = new BigDecimal(Double.toString(totlePrice));
        BigDecimal pointPrice = new BigDecimal(Double.toString(integralPrice));
        // doubleValue converts back for display. The share title prints it with Java's default
        // double formatting, so 20 shows as "20.0".
        return totlePay.subtract(pointPrice).doubleValue();
    }

    /**
     * Replaces a TextView's URL spans with UrlClickableSpan instances for http and https links
     * only, and installs DelayedLinkMovementMethod so that taps reach those spans.
     */
    private void makeLinksClickable(TextView view) {
        //使用自定义的MovementMethod
        view.setMovementMethod(new DelayedLinkMovementMethod());
        // The movement method is set before the text is read. Once a TextView has a movement
        // method, it keeps its text as a Spannable, which the instanceof check depends on.
        CharSequence text = view.getText();
        // A non-spannable text is left as it is, with only the movement method changed.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) view.getText();
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
            // With no URL spans, the text keeps all its existing spans untouched.
            if (urlspans.length == 0)
                return;
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans drops every span from the copy, including non-link styling, so only the
            // spans re-added below survive.
            style.clearSpans();
            for (URLSpan urlSpan : urlspans) {
                String urlStr = urlSpan.getURL();
                if (urlStr.indexOf("http://") == 0 || urlStr.indexOf("https://") == 0) {
                    UrlClickableSpan newSpan = new UrlClickableSpan(this, urlStr);
                    // The new span covers the same range as the original. SPAN_INCLUSIVE_EXCLUSIVE
                    // extends it over text later inserted at its start but not at its end.
                    style.setSpan(newSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            view.setText(style);
        }
    }

    /**
     * When opened with type "pay", going back also starts FragmentActivity with type "userbuy",
     * after the superclass has handled back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ("pay".equals(type)) {
            Intent intent = new Intent(UserBuyActivity.this, FragmentActivity.class);
            intent.putExtra("type", "userbuy");
            startActivity(intent);
        }
        // finish is called on both paths, after the optional start of FragmentActivity.
        finish();
    }

    /**
     * Handles the back button and the four tab containers. Each tab branch restyles all labels,
     * and reloads only when the tapped tab differs from currentTab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                // Same back behaviour as onBackPressed: with type "pay", FragmentActivity is
                // started before finishing.
                if ("pay".equals(type)) {
                    Intent intent = new Intent(UserBuyActivity.this, FragmentActivity.class);
                    intent.putExtra("type", "userbuy");
                    startActivity(intent);
                }
                finish();
                break;
            // The all tab uses orderStatus "2".
            case R.id.rl_all:
                all.setTextColor(getResources().getColor(R.color.titleColor));
                income.setTextColor(getResources().getColor(R.color.subheadColor));
                paying.setTextColor(getResources().getColor(R.color.subheadColor));
                after_sale.setTextColor(getResources().getColor(R.color.subheadColor));
                allPaint.setFakeBoldText(true);
                incomePaint.setFakeBoldText(false);
                paytingPaint.setFakeBoldText(false);
                afterSalePaint.setFakeBoldText(false);
                all_line.setVisibility(View.VISIBLE);
                income_line.setVisibility(View.INVISIBLE);
                paying_line.setVisibility(View.INVISIBLE);
                after_sale_line.setVisibility(View.INVISIBLE);
                // Tapping the active tab again only repeats the styling. Otherwise the page resets
                // to 1 and loadOrders runs with the current commonSecret and no new secret fetch.
                if (!"all".equals(currentTab)) {
                    pageNo = 1;
                    orderStatus = "2";
                    loadOrders();
                }
                currentTab = "all";
                break;
            // The income tab uses orderStatus "3".
            case R.id.rl_income:

                all.setTextColor(getResources().getColor(R.color.subheadColor));
                income.setTextColor(getResources().getColor(R.color.titleColor));
                paying.setTextColor(getResources().getColor(R.color.subheadColor));
                after_sale.setTextColor(getResources().getColor(R.color.subheadColor));
                allPaint.setFakeBoldText(false);
                incomePaint.setFakeBoldText(true);
                paytingPaint.setFakeBoldText(false);
                afterSalePaint.setFakeBoldText(false);
                all_line.setVisibility(View.INVISIBLE);
                income_line.setVisibility(View.VISIBLE);
                paying_line.setVisibility(View.INVISIBLE);
                after_sale_line.setVisibility(View.INVISIBLE);
                if (!"income".equals(currentTab)) {
                    pageNo = 1;
                    orderStatus = "3";
                    loadOrders();
                }
                currentTab = "income";
                break;
            // The paying tab uses orderStatus "1" and is the only tab that loads through
            // loadPayingOrders.
            case R.id.rl_paying:
                all.setTextColor(getResources().getColor(R.color.subheadColor));
                income.setTextColor(getResources().getColor(R.color.subheadColor));
                paying.setTextColor(getResources().getColor(R.color.titleColor));
                after_sale.setTextColor(getResources().getColor(R.color.subheadColor));
                allPaint.setFakeBoldText(false);
                incomePaint.setFakeBoldText(false);
                paytingPaint.setFakeBoldText(true);
                afterSalePaint.setFakeBoldText(false);
                all_line.setVisibility(View.INVISIBLE);
                income_line.setVisibility(View.INVISIBLE);
                paying_line.setVisibility(View.VISIBLE);
                after_sale_line.setVisibility(View.INVISIBLE);
                if (!"paying".equals(currentTab)) {
                    pageNo = 1;
                    orderStatus = "1";
                    loadPayingOrders();
                }
                currentTab = "paying";
                break;
            // The after_sale tab uses orderStatus "4".
            case R.id.rl_after_sale:
                all.setTextColor(getResources().getColor(R.color.subheadColor));
                income.setTextColor(getResources().getColor(R.color.subheadColor));
                paying.setTextColor(getResources().getColor(R.color.subheadColor));
                after_sale.setTextColor(getResources().getColor(R.color.titleColor));
                allPaint.setFakeBoldText(false);
                incomePaint.setFakeBoldText(false);
                paytingPaint.setFakeBoldText(false);
                afterSalePaint.setFakeBoldText(true);
                all_line.setVisibility(View.INVISIBLE);
                income_line.setVisibility(View.INVISIBLE);
                paying_line.setVisibility(View.INVISIBLE);
                after_sale_line.setVisibility(View.VISIBLE);
                // The reload is skipped only when currentTab already equals "after_sale".
                if (!"after_sale".equals(currentTab)) {
                    pageNo = 1;
                    orderStatus ="4";
                    loadOrders();
                }
                currentTab = "after_sale";
                break;
        }
    }

    /**
     * Callback for the share board opened from a list row. A reported share result claims the
     * reward for selectedOrder, while error and cancel only show toasts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Three calls run in order: a secret fetch with type "2", then SHARE_ORDER_REWARD_URL for
        // selectedOrder, and on success another secret fetch with type "1" followed by loadOrders.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //刷新获取公共密钥
            StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logError("tag", "getCommonSecretRequest");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            String commonSecret = jsonObject.getString("result");
                            // Signed with selectedOrder's id, the order saved when the share board
                            // was opened.
                            final String secret = EncryptUtils.encrypt(selectedOrder.getId() + commonSecret + FragmentActivity.hashCodes[randomIndex]);
                            // The reward request sends the order id as "orderId". Its "result"
                            // string is shown as the success toast.
                            StringRequest shareOrderRewardRequest = new StringRequest(Request.Method.POST, ApiUrls.SHARE_ORDER_REWARD_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.logError("tag", "shareOrderRewardRequest:" + response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        boolean success = jsonObject.getBoolean("success");
                                        if (success) {
                                            //刷新获取公共密钥
                                            StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    LogUtils.logError("tag", "getCommonSecretRequest");
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        boolean success = jsonObject.getBoolean("success");
                                                        if (success) {
                                                            // Writes the field before loadOrders, which signs
                                                            // with it. loadOrders runs whatever the current tab
                                                            // is, posting the current orderStatus to
                                                            // GOODS_ORDER_LIST_URL.
                                                            UserBuyActivity.this.commonSecret = jsonObject.getString("result");
                                                            loadOrders();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError volleyError) {
                                                    LogUtils.logError("volleyerror", volleyError.toString());

                                                }

                                            }) {
                                                @Override
                                                protected Map<String, String> getParams() throws AuthFailureError {
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("userId", userId);
                                                    map.put("type", "1");
                                                    map.put("index", String.valueOf(randomIndex));
                                                    map.put("secret", listSecret);
                                                    return map;
                                                }
                                            };
                                            getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                            volleySingleton.addToRequestQueue(getCommonSecretRequest);

                                            // The toast uses the long duration flag, 1, here. An
                                            // empty result shows nothing.
                                            String message = jsonObject.getString("result");
                                            if (!TextUtils.isEmpty(message)) {
                                                ToastUtil.showToast(UserBuyActivity.this, message, Toast.LENGTH_LONG);
                                            }
                                        } else {

                                            // On failure the raw response is reparsed into
                                            // RequestFailBean, and its message, when present, is
                                            // shown.
                                            RequestFailBean requestFailBean = JsonUtils.fromJson(response, RequestFailBean.class);
                                            if (requestFailBean != null) {
                                                String message = requestFailBean.getMessage();
                                                if (!TextUtils.isEmpty(message)) {
                                                    ToastUtil.showToast(UserBuyActivity.this, message, Toast.LENGTH_LONG);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    LogUtils.logError("volleyerror", volleyError.toString());

                                }

                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("userId", userId);
                                    map.put("orderId", "" + selectedOrder.getId());
                                    map.put("index", String.valueOf(randomIndex));
                                    map.put("secret", secret);
                                    return map;
                                }
                            };
                            shareOrderRewardRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                            volleySingleton.addToRequestQueue(shareOrderRewardRequest);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtils.logError("volleyerror", volleyError.toString());

                }

            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", userId);
                    // The share chain's first secret fetch uses type "2", like the other per-order
                    // actions.
                    map.put("type", "2");
                    map.put("index", String.valueOf(randomIndex));
                    map.put("secret", listSecret);
                    return map;
                }
            };
            getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
            volleySingleton.addToRequestQueue(getCommonSecretRequest);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // No failure toast is shown for the two WEIXIN platforms. Every other platform shows
            // one.
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(UserBuyActivity.this, "分享失败", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Same platform rule for the cancel toast.
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(UserBuyActivity.this, "分享取消", Toast.LENGTH_LONG);
            }
        }

    };

    /**
     * Passes every result to UMShareAPI before checking its own request code, so share results are
     * handled even when request code 1 does not match.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the after-sale form, and only result code 1 switches the
        // screen to the after_sale tab.
        if (requestCode == 1) {
            if (resultCode == 1) {
                ToastUtil.showToast(UserBuyActivity.this, "申请成功", Toast.LENGTH_SHORT);
                all.setTextColor(getResources().getColor(R.color.subheadColor));
                income.setTextColor(getResources().getColor(R.color.subheadColor));
                paying.setTextColor(getResources().getColor(R.color.subheadColor));
                after_sale.setTextColor(getResources().getColor(R.color.titleColor));
                afterSalePaint.setFakeBoldText(true);
                after_sale_line.setVisibility(View.VISIBLE);
                allPaint.setFakeBoldText(false);
                incomePaint.setFakeBoldText(false);
                paytingPaint.setFakeBoldText(false);
                all_line.setVisibility(View.INVISIBLE);
                income_line.setVisibility(View.INVISIBLE);
                paying_line.setVisibility(View.INVISIBLE);
                // The page resets and orderStatus "4" is set before loadOrders, which reads
                // orderStatus and the current commonSecret.
                pageNo = 1;
                orderStatus = "4";
                loadOrders();
                // currentTab receives "after_sell", a value that none of the onClick comparisons
                // use.
                currentTab = "after_sell";
            }
        }
    }
}
