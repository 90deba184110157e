/*
 * Shows the signed-in user's gift orders in a RecyclerView, with one tab for received gifts and
 * one for gifts given, and opens a detail popup when a row is tapped. Every server call follows
 * the same two-step pattern: a POST to COMMON_STR_URL signed with baseSecret returns a server
 * secret, and that secret is mixed with an id and one hashCodes entry to sign the real request.
 * The initial load (fetchSecret then loadGiftList), pull-down refresh, load-more and the detail
 * popup all share the fields userId, randomIndex, giftType, gifts, giftAdapter and hasUsed.
 * onCreate must set randomIndex and baseSecret before fetchSecret queues its request, because
 * Volley reads them in getParams when the request is sent.
 */
package com.melmera.reward.activity;

import android.content.ClipboardManager;
import android.content.Context;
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
import android.view.ViewGroup;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.adapter.MyGIftRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.UserBuyDetailBea;
import com.melmera.reward.bean.UserSellBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.DelayedLinkMovementMethod;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 我的礼物页面
* */
public class MyGiftActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife fills these view fields from the layout ids only when onCreate calls
     * ButterKnife.bind after setContentView. Reading any of them before that call finds null.
     */
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_receive_gift)
    TextView tv_receive_gift;
    @BindView(R.id.tv_give_gift)
    TextView tv_give_gift;
    @BindView(R.id.receive_gift_line)
    View receive_gift_line;
    @BindView(R.id.give_gift_line)
    View give_gift_line;
    @BindView(R.id.ll_receive_gift)
    LinearLayout ll_receive_gift;
    @BindView(R.id.ll_give_gift)
    LinearLayout ll_give_gift;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Paint objects taken from the two tab labels. Turning fake bold on one and off the other is
     * how onClick marks the active tab, together with the underline views and text colours.
     */
    private TextPaint receiveTextPaint;
    private TextPaint giveTextPaint;
    /**
     * Holds the most recently built detail popup. The close buttons call dismiss on whatever this
     * field refers to when they are tapped, not on the popup they were created with.
     */
    private PopupWindow popupWindow;

    /**
     * Read from the login preferences with "-1" as the fallback. It is sent as the userId
     * parameter of every request and is part of baseSecret and listSecret.
     */
    private String userId;
    /**
     * Computed once in onCreate and never changed afterwards. Every COMMON_STR_URL request,
     * whatever its type parameter, sends it as its secret.
     */
    private String baseSecret;
    /**
     * The "result" string from the latest successful COMMON_STR_URL reply handled by fetchSecret
     * or the refresh callbacks. loadGiftList reads it and does not fetch a new one, so a tab
     * switch reuses the last stored value.
     */
    private String orderSecret;
    /**
     * Read when a list reply or a popup is built, not when a request is queued. It chooses the
     * list URL, goes to the adapter constructor, and decides whether the popup shows the receive
     * time with the used toggle or the send time without it.
     */
    private String giftType;//1 收到礼物   2赠送礼物
    /**
     * Shared Volley queue from the application object. Every request in this class goes through
     * addToRequestQueue on it.
     */
    private VolleySingleton requestQueue;
    /**
     * Starts empty. loadGiftList replaces the reference with the server's list and builds a new
     * adapter on it. Refresh and load-more only clear and append on the existing object. Row
     * clicks index into it by adapter position.
     */
    private List<UserSellBean.ResultBean> gifts = new ArrayList<>();//展示的数据
    private MyGIftRecyclerViewAdapter giftAdapter;
    /**
     * Only load-more sends this value. Pull-down refresh and loadGiftList always send the literal
     * "1". Both of them, and the tab switch, reset it to 1, so the next load-more asks for page 2.
     */
    private int pageNo = 1;
    /**
     * Set just before each list request from giftType: ORDER_LIST_FOR_RECEIVE_URL for "1" and
     * ORDER_LIST_FOR_GIVE_URL for anything else.
     */
    private String listUrl;
    /**
     * Chosen once per activity instance. Every request sends it as "index", and every secret built
     * here uses FragmentActivity.hashCodes at this same position, so the two always match.
     */
    private int randomIndex;
    /**
     * Signature for list requests: encrypt of userId, then orderSecret, then the hashCodes entry,
     * joined as one string. It is rebuilt each time a list request is prepared, and the anonymous
     * getParams overrides read it when Volley sends the request.
     */
    private String listSecret;
    /**
     * Used flag of the gift whose popup was opened last. Opening any popup overwrites it. The
     * confirm-used handlers read it to choose the isUsed parameter and flip it when the server
     * reports success.
     */
    private int hasUsed;

    /**
     * Setup order matters: views are bound before their paints are read, and userId and
     * randomIndex are set before baseSecret. All three exist before fetchSecret queues the first
     * request, and initRefreshLayout and the click listeners are attached afterwards.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        ButterKnife.bind(this);
        // Must come before fetchSecret, which adds its request to this queue.
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        // The receive tab starts active. Its label is fake-bold and the give label is not,
        // matching giftType "1" set below.
        receiveTextPaint = tv_receive_gift.getPaint();
        receiveTextPaint.setFakeBoldText(true);
        giveTextPaint = tv_give_gift.getPaint();
        giveTextPaint.setFakeBoldText(false);
        // With no stored login id the string "-1" is used, and it still goes into baseSecret and
        // every request.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        activity_title.setText("我的礼物");
        // nextInt(n) returns 0 to n-1. With a 10-entry array the index is 0 through 9. An empty
        // array would make nextInt throw IllegalArgumentException here.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);   //生成0~hashCodes.length的随机数
        // Example: with userId "42" the input is "42" directly followed by the chosen hashCodes
        // entry. No server secret is part of this one, which is why it can be built before any
        // request.
        baseSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);   //获取加密签名
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The decoration gets the line colour, 0 for one size and dpToPx(4) for the other. On a
        // density of 2.0 that is 4*2.0+0.5 = 8.5, truncated to 8 pixels.
        recyclerview.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.line), 0, dpToPx(this, 4)));
        // Set before fetchSecret so the first list loaded is the received-gifts list and the
        // adapter is built with type "1".
        giftType = "1";//1 收到礼物   2赠送礼物
        //初始化网络请求数据
        fetchSecret();
        //初始化刷新相关
        initRefreshLayout();
        //注册监听的Item
        ll_receive_gift.setOnClickListener(this);
        // All three clicks go to this activity's onClick, which switches on the view id.
        ll_give_gift.setOnClickListener(this);
        activity_back.setOnClickListener(this);
    }

    private void initRefreshLayout() {
        // Configures the header and footer before the listeners are attached.
        header.g(0);
        footer.g(0);
        //下拉刷新
        refreshLayout.a(new d() {
            @Override
            public void b(final l refreshLayout) {
                // Reset before any request, so a load-more that runs after this refresh increments
                // from 1 to 2.
                pageNo = 1;
                //获取加密后的key
                StringRequest dealCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("tag", "getCommonSecretRequest");
                        try {
                            // A reply without "success" or "result" throws JSONException, which is
                            // caught below. In that case, and when success is false, no list
                            // request is sent, and refreshLayout is told the refresh failed.
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                //获取服务器生成的加密签名
                                orderSecret = jsonObject.getString("result");
                                // Same recipe as in loadGiftList. Example: userId "42" and server
                                // result "abc" give encrypt("42abc" + entry).
                                listSecret = EncryptUtils.encrypt(userId + orderSecret + FragmentActivity.hashCodes[randomIndex]);
                                // Read when the secret reply arrives, so a tab switch during the
                                // first request changes which list is refreshed.
                                if ("1".equals(giftType)) {
                                    listUrl = ApiUrls.ORDER_LIST_FOR_RECEIVE_URL;
                                } else {
                                    listUrl = ApiUrls.ORDER_LIST_FOR_GIVE_URL;
                                }
                                //获取页面上要显示的订单数据
                                StringRequest dealOrderlistRequest = new StringRequest(Request.Method.POST, listUrl, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        LogUtils.logError("tag", "dealOrderlistRequest:" + response);
                                        // JsonUtils.fromJson is null-checked together with
                                        // isSuccess, so an unparsable body takes the same branch
                                        // as an unsuccessful one.
                                        UserSellBean userBuyBean = JsonUtils.fromJson(response, UserSellBean.class);
                                        if (userBuyBean != null && userBuyBean.isSuccess()) {
                                            // A true argument is passed here on success, while the
                                            // else branch and the error listener pass false.
                                            refreshLayout.A(true);
                                            List<UserSellBean.ResultBean> result = userBuyBean.getResult();
                                            // Clears and refills the existing list object instead
                                            // of reassigning the field, then notifies the current
                                            // adapter if loadGiftList has created one.
                                            if (gifts != null) {
                                                gifts.clear();
                                                gifts.addAll(result);
                                                if (giftAdapter != null)
                                                    giftAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            refreshLayout.A(false);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        refreshLayout.A(false);
                                        LogUtils.logError("volleyerror", error.toString());
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("userId", userId);
                                        // Always "1" rather than pageNo, because a pull-down
                                        // reload starts from the first page.
                                        map.put("pageNo", "1");
                                        map.put("index", String.valueOf(randomIndex));
                                        map.put("secret", listSecret);
                                        return map;
                                    }
                                };
                                // Volley's DefaultRetryPolicy with a 10000 ms timeout, 0 retries
                                // and a 1.0 backoff multiplier. The request is tried once and
                                // fails after 10 seconds without a reply. Every request in this
                                // class uses the same policy.
                                dealOrderlistRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                requestQueue.addToRequestQueue(dealOrderlistRequest);

                            } else {
                                refreshLayout.A(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            refreshLayout.A(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.A(false);
                        LogUtils.logError("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        // Every list-related secret request sends type "1". The detail-popup chain
                        // in loadGiftList sends "2" for its first secret request.
                        map.put("type", "1");
                        map.put("index", String.valueOf(randomIndex));
                        map.put("secret", baseSecret);
                        return map;
                    }
                };
                dealCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                requestQueue.addToRequestQueue(dealCommonSecretRequest);
            }
        });

        //上拉加载更多
        refreshLayout.a(new b_2() {
            @Override
            public void a(final l refreshLayout) {
                //上拉加载
                pageNo += 1;
                //获取加密后的key
                StringRequest dealCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("tag", "getCommonSecretRequest");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                //获取服务器生成的加密签名
                                orderSecret = jsonObject.getString("result");
                                // Rebuilt from the fresh server secret even though the refresh
                                // handler may have just set it, because the server returns a new
                                // result each time.
                                listSecret = EncryptUtils.encrypt(userId + orderSecret + FragmentActivity.hashCodes[randomIndex]);
                                if ("1".equals(giftType)) {
                                    listUrl = ApiUrls.ORDER_LIST_FOR_RECEIVE_URL;
                                } else {
                                    listUrl = ApiUrls.ORDER_LIST_FOR_GIVE_URL;
                                }
                                //获取页面上要显示的订单数据
                                StringRequest dealOrderlistRequest = new StringRequest(Request.Method.POST, listUrl, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        LogUtils.logError("tag", "dealOrderlistRequest:" + response);
                                        UserSellBean userBuyBean = JsonUtils.fromJson(response, UserSellBean.class);
                                        if (userBuyBean != null && userBuyBean.isSuccess()) {
                                            // Reports to the layout with z instead of the A call
                                            // used by pull-down. A true argument is passed on
                                            // success and false otherwise.
                                            refreshLayout.z(true);
                                            List<UserSellBean.ResultBean> result = userBuyBean.getResult();
                                            if (gifts != null) {
                                                // Appends without clearing, so rows keep server page
                                                // order: page 1 rows, then page 2, and so on.
                                                gifts.addAll(result);
                                                if (giftAdapter != null)
                                                    giftAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            pageNo -= 1;
                                            refreshLayout.z(false);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        pageNo -= 1;
                                        refreshLayout.z(false);
                                        LogUtils.logError("volleyerror", error.toString());
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("userId", userId);
                                        // Read when Volley builds the request body, so it carries
                                        // the value incremented at the start of this handler.
                                        map.put("pageNo", pageNo + "");
                                        map.put("index", String.valueOf(randomIndex));
                                        map.put("secret", listSecret);
                                        return map;
                                    }
                                };
                                dealOrderlistRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                requestQueue.addToRequestQueue(dealOrderlistRequest);

                            } else {
                                pageNo -= 1;
                                refreshLayout.z(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pageNo -= 1;
                            refreshLayout.z(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pageNo -= 1;
                        refreshLayout.z(false);
                        LogUtils.logError("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        map.put("type", "1");
                        map.put("index", String.valueOf(randomIndex));
                        map.put("secret", baseSecret);
                        return map;
                    }
                };
                dealCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                requestQueue.addToRequestQueue(dealCommonSecretRequest);
            }
        });

    }

    //获取key
    private void fetchSecret() {
        StringRequest dealCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("tag", "getCommonSecretRequest");
                //获取订单数据
                try {
                    // The body is parsed twice, once for "success" and once for "result". Either
                    // lookup throws JSONException if the key is missing, and the catch then skips
                    // loadGiftList.
                    boolean success = new JSONObject(response).getBoolean("success");
                    if (success) {
                        orderSecret = new JSONObject(response).getString("result");
                        // Called from inside the reply so orderSecret is set before listSecret is
                        // built. onClick also calls it directly on a tab switch and reuses
                        // whatever orderSecret is stored.
                        loadGiftList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                // Type "1", the same value the refresh handlers use for list secrets.
                map.put("type", "1");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", baseSecret);
                return map;
            }
        };
        dealCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.addToRequestQueue(dealCommonSecretRequest);
    }

    //获取订单数据
    private void loadGiftList() {

        // Uses the field orderSecret from the last secret reply; no new secret is requested here.
        // Example: after fetchSecret stored "abc" for userId "42", both tabs sign with
        // encrypt("42abc" + entry) until a refresh stores a newer value.
        listSecret = EncryptUtils.encrypt(userId + orderSecret + FragmentActivity.hashCodes[randomIndex]);
        if ("1".equals(giftType)) {
            listUrl = ApiUrls.ORDER_LIST_FOR_RECEIVE_URL;   //收到礼物
        } else {                          // 2
            listUrl = ApiUrls.ORDER_LIST_FOR_GIVE_URL;      //赠送礼物
        }
        // The list reply rebuilds the adapter from scratch. The row-click listener attached below
        // starts the detail chain: a type "2" secret, then MY_ORDER_URL, then a popup that may
        // fire its own secret, QR and used-toggle requests.
        StringRequest dealOrderlistRequest = new StringRequest(Request.Method.POST, listUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("tag", "dealOrderlistRequest:" + response);
                UserSellBean userBuyBean = JsonUtils.fromJson(response, UserSellBean.class);
                if (userBuyBean != null && userBuyBean.isSuccess()) {
                    // The field now refers to the server's list, so later refreshes clear and
                    // append on this object. If getResult returns null, the field keeps its
                    // current list and the else branch below calls clear on it.
                    List<UserSellBean.ResultBean> resultList = userBuyBean.getResult();
                    if (resultList != null) {
                        gifts = resultList;
                        // A new adapter is created on every successful list load, including tab
                        // switches, and is set on the RecyclerView below, replacing the previous
                        // one.
                        giftAdapter = new MyGIftRecyclerViewAdapter(MyGiftActivity.this, gifts, giftType);
                        //注册item监听事件
                        giftAdapter.setItemClickListener(new MyGIftRecyclerViewAdapter.ItemClickListener() {
                            @Override
                            public void onBuyDetailClick(View view, final int position) {
                                // The chain starts only when FastClickUtils.isRepeatedKey returns
                                // false for the activity_title id, which is the key used for every
                                // row.
                                if (!FastClickUtils.isRepeatedKey(R.id.activity_title)) {

                                    // First step of the detail chain: a COMMON_STR_URL request
                                    // with type "2" whose result signs the MY_ORDER_URL request
                                    // for the tapped row.
                                    StringRequest dealCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.logError("tag", "getCommonSecretRequest");
                                            //获取订单数据
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                boolean success = jsonObject.getBoolean("success");
                                                if (success) {
                                                    //获取服务器生成的加密签名
                                                    String orderSecret = jsonObject.getString("result");
                                                    // Signed with the gift id instead of userId.
                                                    // Example: a gift with id 7 and server result "xyz"
                                                    // gives encrypt("7xyz" + entry). final so the
                                                    // getParams override below can read it.
                                                    final String detailSecret = EncryptUtils.encrypt(gifts.get(position).getId() + orderSecret + FragmentActivity.hashCodes[randomIndex]);

                                                    //获取订单详情的网络请求
                                                    StringRequest dealMyOrderRequest = new StringRequest(Request.Method.POST, ApiUrls.MY_ORDER_URL, new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            LogUtils.logError("tag", "getMyOrderRequest:" + response);
                                                            // An unparsable or unsuccessful reply is logged and
                                                            // ignored; no popup opens.
                                                            UserBuyDetailBea userBeanDetail = JsonUtils.fromJson(response, UserBuyDetailBea.class);
                                                            if (userBeanDetail != null && userBeanDetail.isSuccess()) {
                                                                final UserBuyDetailBea.ResultBean result = userBeanDetail.getResult();
                                                                // goodsType 2 uses the popu_look_present layout,
                                                                // which has a QR image fetched from ORDER_VALUE_URL.
                                                                // Every other value uses the redeem-code layout,
                                                                // which shows codes and card numbers taken from
                                                                // getGoodsValue.
                                                                if (result.getGoodsType() == 2) {
                                                                    View popupView = getLayoutInflater().inflate(R.layout.popu_look_present, null);
                                                                    //显示数据
                                                                    ImageView imageView = popupView.findViewById(R.id.image_view);
                                                                    // The image address is ApiUrls.BASE_URL followed by
                                                                    // the relative path from getGoodsImage, and the
                                                                    // target is this popup's image_view.
                                                                    // R.drawable.bg_error is also given to the chain.
                                                                    com.bumptech.glide.Glide.with(MyGiftActivity.this)
                                                                            .load(ApiUrls.BASE_URL + result.getGoodsImage())
                                                                            .error(R.drawable.bg_error)
                                                                            .into(imageView);
                                                                    TextView commodity_name = popupView.findViewById(R.id.commodity_name);
                                                                    commodity_name.setText(result.getGoodsName());
                                                                    TextView spe = popupView.findViewById(R.id.spe);
                                                                    spe.setText("规格：" + result.getSpecName());
                                                                    TextView num = popupView.findViewById(R.id.num);
                                                                    num.setText("×" + result.getNum());
                                                                    // A millisecond timestamp. DateFormat.format accepts
                                                                    // a Number and treats it as epoch milliseconds.
                                                                    long productEndtime = result.getProductEndtime();
                                                                    // Built without a locale or time zone, so the device
                                                                    // defaults apply. Example: 0 in a UTC+8 zone formats
                                                                    // as 1970年01月01日.
                                                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                                                                    String time7 = sdf1.format(productEndtime);
                                                                    TextView period_of_validity = popupView.findViewById(R.id.period_of_validity);
                                                                    period_of_validity.setText("商品有效期截止到" + time7);
                                                                    TextView get_time = popupView.findViewById(R.id.get_time);
                                                                    RelativeLayout rl_confirm_used = popupView.findViewById(R.id.rl_confirm_used);
                                                                    final ImageView iv_flag = popupView.findViewById(R.id.iv_flag);
                                                                    final TextView confirm_used = popupView.findViewById(R.id.confirm_used);
                                                                    // Received gifts show the receive time and the used
                                                                    // toggle. Given gifts show the send time and hide
                                                                    // the toggle, so only the receiver can change the
                                                                    // used state.
                                                                    if ("1".equals(giftType)) {
                                                                        //1：收到礼物 2：赠送礼物
                                                                        long giftreceiveTime = result.getGiftreceiveTime();
                                                                        String time8 = sdf1.format(giftreceiveTime);
                                                                        get_time.setText("收取时间：" + time8);
                                                                        rl_confirm_used.setVisibility(View.VISIBLE);
                                                                    } else {
                                                                        long giftSendtime = result.getGiftSendtime();
                                                                        String time8 = sdf1.format(giftSendtime);
                                                                        get_time.setText("赠送时间：" + time8);
                                                                        rl_confirm_used.setVisibility(View.GONE);
                                                                    }
                                                                    // Overwrites the shared flag with this gift's state,
                                                                    // so the toggle below starts from what the server
                                                                    // reported when the popup opened.
                                                                    hasUsed = result.getHasUsed();
                                                                    // Only 0 counts as unused. Any other value is shown
                                                                    // as used.
                                                                    if (hasUsed == 0) {
                                                                        confirm_used.setText("未使用");
                                                                        confirm_used.setTextColor(getResources().getColor(R.color.textColor));
                                                                        iv_flag.setImageResource(R.drawable.unusable_icon);
                                                                    } else {
                                                                        confirm_used.setText("已使用");
                                                                        confirm_used.setTextColor(getResources().getColor(R.color.ff5200));
                                                                        iv_flag.setImageResource(R.drawable.used_icon);
                                                                    }
                                                                    //点击使用请求
                                                                    rl_confirm_used.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            // Guarded by FastClickUtils.isRepeatedKey on the
                                                                            // rl_confirm_used id, so all popups share one key.
                                                                            if (!FastClickUtils.isRepeatedKey(R.id.rl_confirm_used)) {
                                                                                // Signed with the gift id and the hashCodes entry
                                                                                // only, without a COMMON_STR_URL round trip.
                                                                                // Example: gift id 7 gives encrypt("7" + entry).
                                                                                String last_secret = EncryptUtils.encrypt(gifts.get(position).getId() + FragmentActivity.hashCodes[randomIndex]);
                                                                                StringRequest dealUpdateBuyOrderUsedRequest = new StringRequest(Request.Method.POST, ApiUrls.UPDATE_BUY_ORDER_USED_URL, new Response.Listener<String>() {
                                                                                    @Override
                                                                                    public void onResponse(String response) {
                                                                                        LogUtils.logError("tag", "updateBuyOrderUsedRequest:" + response);
                                                                                        try {
                                                                                            JSONObject jsonObject = new JSONObject(response);
                                                                                            boolean success = jsonObject.getBoolean("success");
                                                                                            if (success) {
                                                                                                // Flips both the label and the flag only after the
                                                                                                // server reports success. Example: hasUsed 0 sends
                                                                                                // isUsed "1"; on success the label reads 已使用 and
                                                                                                // hasUsed becomes 1. A second tap then sends isUsed
                                                                                                // "0".
                                                                                                if (hasUsed == 0) {
                                                                                                    ToastUtil.showToast(MyGiftActivity.this, "确认订单已使用", Toast.LENGTH_SHORT);
                                                                                                    confirm_used.setText("已使用");
                                                                                                    confirm_used.setTextColor(getResources().getColor(R.color.ff5200));
                                                                                                    iv_flag.setImageResource(R.drawable.used_icon);
                                                                                                    hasUsed = 1;
                                                                                                } else {
                                                                                                    ToastUtil.showToast(MyGiftActivity.this, "取消确认", Toast.LENGTH_SHORT);
                                                                                                    confirm_used.setText("未使用");
                                                                                                    confirm_used.setTextColor(getResources().getColor(R.color.textColor));
                                                                                                    iv_flag.setImageResource(R.drawable.unusable_icon);
                                                                                                    hasUsed = 0;
                                                                                                }
                                                                                                // Writes the new state back into the tapped row and
                                                                                                // notifies the adapter so the list matches the
                                                                                                // popup.
                                                                                                gifts.get(position).setHasUsed(hasUsed);
                                                                                                if (giftAdapter != null)
                                                                                                    giftAdapter.notifyDataSetChanged();
                                                                                            }
                                                                                        } catch (JSONException e) {
                                                                                            e.printStackTrace();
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
                                                                                        Map<String, String> map = new HashMap<>();
                                                                                        map.put("userId", userId);
                                                                                        // The row id is read from gifts when the request is
                                                                                        // sent, by the same position captured when the row
                                                                                        // was tapped.
                                                                                        map.put("id", gifts.get(position).getId() + "");
                                                                                        map.put("index", String.valueOf(randomIndex));
                                                                                        map.put("secret", last_secret);
                                                                                        // isUsed is the requested new state, the opposite of
                                                                                        // the current flag: 0 asks for "1" and anything else
                                                                                        // asks for "0".
                                                                                        if (hasUsed == 0) {
                                                                                            map.put("isUsed", "1");
                                                                                        } else {
                                                                                            map.put("isUsed", "0");
                                                                                        }
                                                                                        return map;
                                                                                    }
                                                                                };
                                                                                dealUpdateBuyOrderUsedRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                                requestQueue.addToRequestQueue(dealUpdateBuyOrderUsedRequest);
                                                                            }
                                                                        }
                                                                    });
                                                                    // The QR image is filled in asynchronously. The
                                                                    // popup is shown with the image empty, and the
                                                                    // nested reply below sets it later through this
                                                                    // captured view.
                                                                    final ImageView iv_qrcode = popupView.findViewById(R.id.iv_qrcode);
                                                                    //获取二维码内容的请求
                                                                    StringRequest dealCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                                                        @Override
                                                                        public void onResponse(String response) {
                                                                            LogUtils.logError("tag", "getCommonSecretRequest");
                                                                            //获取订单数据
                                                                            try {
                                                                                JSONObject jsonObject = new JSONObject(response);
                                                                                boolean success = jsonObject.getBoolean("success");
                                                                                if (success) {
                                                                                    //获取服务器生成的加密签名
                                                                                    String orderSecret = jsonObject.getString("result");
                                                                                    // Signed with result.getId() from the detail reply
                                                                                    // rather than gifts.get(position).getId() used
                                                                                    // elsewhere. Example: detail id 7 and server result
                                                                                    // "q1" give encrypt("7q1" + entry).
                                                                                    String last_secret = EncryptUtils.encrypt(result.getId() + orderSecret + FragmentActivity.hashCodes[randomIndex]);
                                                                                    //获取二维码的请求
                                                                                    StringRequest dealOrderValueRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_VALUE_URL, new Response.Listener<String>() {
                                                                                        @Override
                                                                                        public void onResponse(String response) {
                                                                                            LogUtils.logError("tag", "getMyOrderRequest:" + response);
                                                                                            try {
                                                                                                JSONObject jsonObject = new JSONObject(response);
                                                                                                boolean success = jsonObject.getBoolean("success");
                                                                                                if (success) {
                                                                                                    String result_qr_code = jsonObject.getString("result");
                                                                                                    // The "result" string is Base64 text of the image
                                                                                                    // bytes. Base64.DEFAULT accepts line breaks in the
                                                                                                    // input.
                                                                                                    byte[] decode = Base64.decode(result_qr_code, Base64.DEFAULT);
                                                                                                    // BitmapFactory.decodeByteArray returns null when
                                                                                                    // the bytes are not a decodable image, and
                                                                                                    // setImageBitmap(null) then leaves the view with no
                                                                                                    // image.
                                                                                                    Bitmap map = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                                                                                    iv_qrcode.setImageBitmap(map);
                                                                                                }
                                                                                            } catch (JSONException e) {
                                                                                                e.printStackTrace();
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
                                                                                            Map<String, String> map = new HashMap<>();
                                                                                            map.put("userId", userId);
                                                                                            map.put("orderId", result.getId() + "");
                                                                                            map.put("index", String.valueOf(randomIndex));
                                                                                            map.put("secret", last_secret);
                                                                                            return map;
                                                                                        }
                                                                                    };
                                                                                    dealOrderValueRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                                    requestQueue.addToRequestQueue(dealOrderValueRequest);

                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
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
                                                                            Map<String, String> map = new HashMap<>();
                                                                            map.put("userId", userId);
                                                                            map.put("type", "1");
                                                                            map.put("index", String.valueOf(randomIndex));
                                                                            map.put("secret", baseSecret);
                                                                            return map;
                                                                        }
                                                                    };
                                                                    dealCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                    // Queued before the popup is shown, so its reply can
                                                                    // arrive after showAtLocation.
                                                                    requestQueue.addToRequestQueue(dealCommonSecretRequest);

                                                                    TextView use_desc = popupView.findViewById(R.id.use_desc);
                                                                    // The usage text is set first so linkifyUrls has
                                                                    // text to scan for spans.
                                                                    use_desc.setText(result.getUsedInfo());
                                                                    linkifyUrls(use_desc);
                                                                    final View close = popupView.findViewById(R.id.close);
                                                                    close.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            // Dismisses whatever popup the field refers to at
                                                                            // tap time. Each new popup replaces the field.
                                                                            popupWindow.dismiss();
                                                                        }
                                                                    });
                                                                    final TextView attention_time = popupView.findViewById(R.id.attention_time);
                                                                    // Concatenating "" turns whatever getOrderno returns
                                                                    // into text for the order number view, which the
                                                                    // copy button below reads back.
                                                                    attention_time.setText(result.getOrderno() + "");
                                                                    TextView order_number_copy = popupView.findViewById(R.id.order_number_copy);
                                                                    order_number_copy.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            // Uses the deprecated setText of
                                                                            // android.content.ClipboardManager and copies
                                                                            // exactly what the order number view currently
                                                                            // shows.
                                                                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                                            String toString = attention_time.getText().toString();
                                                                            clipboardManager.setText(toString);
                                                                            ToastUtil.showToast(MyGiftActivity.this, "复制成功", Toast.LENGTH_SHORT);
                                                                        }


                                                                    });
                                                                    // A full-screen popup. The field is reassigned here,
                                                                    // so any older popup is no longer referenced by the
                                                                    // close handlers.
                                                                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                                        @Override
                                                                        public void onDismiss() {
                                                                        }
                                                                    });
                                                                    // ARGB colour with alpha 0x66, that is 102 of 255 or
                                                                    // about 40 percent black, dimming the list behind
                                                                    // the popup.
                                                                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                                                                    // A focusable popup receives key events, so Back
                                                                    // dismisses it. With outside touches off and the
                                                                    // popup filling the screen, the close button and
                                                                    // Back are the ways out.
                                                                    popupWindow.setFocusable(true);
                                                                    popupWindow.setOutsideTouchable(false);
                                                                    popupWindow.update();
                                                                    // Centered in the window that holds ll_root. Offsets
                                                                    // are 0 because the popup already matches the parent
                                                                    // size.
                                                                    popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
                                                                } else {
                                                                    // Redeem-code layout for every goodsType other than
                                                                    // 2. It has no QR request and shows codes from
                                                                    // getGoodsValue instead.
                                                                    View popupView = getLayoutInflater().inflate(R.layout.popu_look_present_redeemcode, null);
                                                                    //兑换码类型
                                                                    //显示数据
                                                                    ImageView imageView = popupView.findViewById(R.id.image_view);
                                                                    com.bumptech.glide.Glide.with(MyGiftActivity.this)
                                                                            .load(ApiUrls.BASE_URL + result.getGoodsImage())
                                                                            .error(R.drawable.bg_error)
                                                                            .into(imageView);
                                                                    TextView commodity_name = popupView.findViewById(R.id.commodity_name);
                                                                    // Unlike the QR layout, the title here joins the
                                                                    // goods name and the spec name with no separator.
                                                                    // The spec name also appears on its own below.
                                                                    commodity_name.setText(result.getGoodsName() + result.getSpecName());
                                                                    TextView spe = popupView.findViewById(R.id.spe);
                                                                    spe.setText("规格：" + result.getSpecName());
                                                                    TextView num = popupView.findViewById(R.id.num);
                                                                    num.setText("×" + result.getNum());
                                                                    long productEndtime = result.getProductEndtime();
                                                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                                                                    String time7 = sdf1.format(productEndtime);
                                                                    TextView period_of_validity = popupView.findViewById(R.id.period_of_validity);
                                                                    period_of_validity.setText("商品有效期截止到" + time7);
                                                                    TextView get_time = popupView.findViewById(R.id.get_time);
                                                                    RelativeLayout rl_confirm_used = popupView.findViewById(R.id.rl_confirm_used);
                                                                    final ImageView iv_flag = popupView.findViewById(R.id.iv_flag);
                                                                    final TextView confirm_used = popupView.findViewById(R.id.confirm_used);
                                                                    if ("1".equals(giftType)) {
                                                                        //1：收到礼物 2：赠送礼物
                                                                        long giftreceiveTime = result.getGiftreceiveTime();
                                                                        String time8 = sdf1.format(giftreceiveTime);
                                                                        get_time.setText("收取时间：" + time8);
                                                                        rl_confirm_used.setVisibility(View.VISIBLE);
                                                                    } else {
                                                                        long giftSendtime = result.getGiftSendtime();
                                                                        String time8 = sdf1.format(giftSendtime);
                                                                        get_time.setText("赠送时间：" + time8);
                                                                        rl_confirm_used.setVisibility(View.GONE);
                                                                    }
                                                                    // Same shared-flag handling as the QR layout, so the
                                                                    // used toggle behaves the same in both popups.
                                                                    hasUsed = result.getHasUsed();
                                                                    if (hasUsed == 0) {
                                                                        confirm_used.setText("未使用");
                                                                        confirm_used.setTextColor(getResources().getColor(R.color.textColor));
                                                                        iv_flag.setImageResource(R.drawable.unusable_icon);
                                                                    } else {
                                                                        confirm_used.setText("已使用");
                                                                        confirm_used.setTextColor(getResources().getColor(R.color.ff5200));
                                                                        iv_flag.setImageResource(R.drawable.used_icon);
                                                                    }
                                                                    //点击使用请求
                                                                    rl_confirm_used.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            if (!FastClickUtils.isRepeatedKey(R.id.rl_confirm_used)) {
                                                                                // Same signing and toggle logic as in the QR layout;
                                                                                // only the layout differs.
                                                                                String last_secret = EncryptUtils.encrypt(gifts.get(position).getId() + FragmentActivity.hashCodes[randomIndex]);
                                                                                StringRequest dealUpdateBuyOrderUsedRequest = new StringRequest(Request.Method.POST, ApiUrls.UPDATE_BUY_ORDER_USED_URL, new Response.Listener<String>() {
                                                                                    @Override
                                                                                    public void onResponse(String response) {
                                                                                        LogUtils.logError("tag", "updateBuyOrderUsedRequest:" + response);
                                                                                        try {
                                                                                            JSONObject jsonObject = new JSONObject(response);
                                                                                            boolean success = jsonObject.getBoolean("success");
                                                                                            if (success) {
                                                                                                if (hasUsed == 0) {
                                                                                                    ToastUtil.showToast(MyGiftActivity.this, "确认订单已使用", Toast.LENGTH_SHORT);
                                                                                                    confirm_used.setText("已使用");
                                                                                                    confirm_used.setTextColor(getResources().getColor(R.color.ff5200));
                                                                                                    iv_flag.setImageResource(R.drawable.used_icon);
                                                                                                    hasUsed = 1;
                                                                                                } else {
                                                                                                    ToastUtil.showToast(MyGiftActivity.this, "取消确认", Toast.LENGTH_SHORT);
                                                                                                    confirm_used.setText("未使用");
                                                                                                    confirm_used.setTextColor(getResources().getColor(R.color.textColor));
                                                                                                    iv_flag.setImageResource(R.drawable.unusable_icon);
                                                                                                    hasUsed = 0;
                                                                                                }
                                                                                                gifts.get(position).setHasUsed(hasUsed);
                                                                                                if (giftAdapter != null)
                                                                                                    giftAdapter.notifyDataSetChanged();
                                                                                            }
                                                                                        } catch (JSONException e) {
                                                                                            e.printStackTrace();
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
                                                                                        Map<String, String> map = new HashMap<>();
                                                                                        map.put("userId", userId);
                                                                                        map.put("id", gifts.get(position).getId() + "");
                                                                                        map.put("index", String.valueOf(randomIndex));
                                                                                        map.put("secret", last_secret);
                                                                                        // isUsed asks for the opposite of the current flag,
                                                                                        // as in the QR layout.
                                                                                        if (hasUsed == 0) {
                                                                                            map.put("isUsed", "1");
                                                                                        } else {
                                                                                            map.put("isUsed", "0");
                                                                                        }
                                                                                        return map;
                                                                                    }
                                                                                };
                                                                                dealUpdateBuyOrderUsedRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                                requestQueue.addToRequestQueue(dealUpdateBuyOrderUsedRequest);
                                                                            }
                                                                        }
                                                                    });
                                                                    // getCode1 and getCode2 act as labels for the
                                                                    // redeem-code row and the card-number row. Their
                                                                    // emptiness decides which rows show and how
                                                                    // getGoodsValue is split between them.
                                                                    LinearLayout ll_redeem_code = popupView.findViewById(R.id.ll_redeem_code);
                                                                    final TextView redeem_code = popupView.findViewById(R.id.redeem_code);               //兑换码
                                                                    TextView tv_redeem_code = popupView.findViewById(R.id.tv_redeem_code);               //兑换码名字
                                                                    LinearLayout ll_card_number = popupView.findViewById(R.id.ll_card_number);           //卡号组
                                                                    final TextView card_number = popupView.findViewById(R.id.card_number);               //卡号
                                                                    TextView tv_card_number = popupView.findViewById(R.id.tv_card_number);               //卡号名字
                                                                    // Both labels present: both rows show and the value
                                                                    // is split on commas. If both are empty, no branch
                                                                    // runs and the rows keep their layout defaults with
                                                                    // empty values.
                                                                    if (!TextUtils.isEmpty(result.getCode1()) && !TextUtils.isEmpty(result.getCode2())) {
                                                                        //两个都有值
                                                                        ll_redeem_code.setVisibility(View.VISIBLE);
                                                                        ll_card_number.setVisibility(View.VISIBLE);
                                                                        tv_redeem_code.setText(result.getCode1());
                                                                        tv_card_number.setText(result.getCode2());
                                                                        if (!TextUtils.isEmpty(result.getGoodsValue())) {
                                                                            // Example: "ABC123,9876" gives redeem code "ABC123"
                                                                            // and card number "9876". "A,B,C" has 3 parts and
                                                                            // "ABC" has 1, so neither view is filled.
                                                                            String[] split = result.getGoodsValue().split(",");
                                                                            if (split.length == 2) {
                                                                                card_number.setText(split[1]);
                                                                                redeem_code.setText(split[0]);
                                                                            }
                                                                        }
                                                                    } else if (!TextUtils.isEmpty(result.getCode1()) && TextUtils.isEmpty(result.getCode2())) {
                                                                        //兑换码有值,卡号没值
                                                                        ll_redeem_code.setVisibility(View.VISIBLE);
                                                                        ll_card_number.setVisibility(View.GONE);
                                                                        // With only the code label, the whole value goes
                                                                        // into the redeem-code view without splitting.
                                                                        redeem_code.setText(result.getGoodsValue());
                                                                        tv_redeem_code.setText(result.getCode1());
                                                                        if (!TextUtils.isEmpty(result.getGoodsValue()) && (result.getGoodsValue().contains("http://") || (result.getGoodsValue().contains("https://")))) {
                                                                            //如果兑换码是一个链接,则可以点击
                                                                            redeem_code.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    // LinkWebViewActivity receives the address in the
                                                                                    // "url" extra.
                                                                                    Intent intent = new Intent(MyGiftActivity.this, LinkWebViewActivity.class);
                                                                                    intent.putExtra("url", result.getGoodsValue());
                                                                                    startActivity(intent);
                                                                                }
                                                                            });
                                                                        }
                                                                    } else if (TextUtils.isEmpty(result.getCode1()) && !TextUtils.isEmpty(result.getCode2())) {
                                                                        //卡号有值,兑换码没值
                                                                        ll_redeem_code.setVisibility(View.GONE);
                                                                        ll_card_number.setVisibility(View.VISIBLE);
                                                                        // With only the card label, the whole value goes
                                                                        // into the card-number view, and the same
                                                                        // contains-based link rule applies.
                                                                        card_number.setText(result.getGoodsValue());
                                                                        tv_card_number.setText(result.getCode2());
                                                                        if (!TextUtils.isEmpty(result.getGoodsValue()) && (result.getGoodsValue().contains("http://") || (result.getGoodsValue().contains("https://")))) {
                                                                            //如果卡号是一个链接,则可以点击
                                                                            card_number.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    Intent intent = new Intent(MyGiftActivity.this, LinkWebViewActivity.class);
                                                                                    intent.putExtra("url", result.getGoodsValue());
                                                                                    startActivity(intent);
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                    //点击复制兑换码
                                                                    TextView copy_redeem_code = popupView.findViewById(R.id.copy_redeem_code);
                                                                    // Copies whatever the redeem-code view shows at tap
                                                                    // time. That can be empty when the split branch
                                                                    // found a value that did not have exactly two parts.
                                                                    copy_redeem_code.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            //复制到系统剪切板
                                                                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                                            String string = redeem_code.getText().toString();
                                                                            clipboardManager.setText(string);
                                                                            ToastUtil.showToast(MyGiftActivity.this, "复制成功", Toast.LENGTH_SHORT);
                                                                        }
                                                                    });
                                                                    //点击复制卡号
                                                                    TextView copy_card_number = popupView.findViewById(R.id.copy_card_number);
                                                                    // Copies the card-number view's current text, with
                                                                    // the same empty case as the redeem-code button.
                                                                    copy_card_number.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            //复制到系统剪切板
                                                                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                                            String string = card_number.getText().toString();
                                                                            clipboardManager.setText(string);
                                                                            ToastUtil.showToast(MyGiftActivity.this, "复制成功", Toast.LENGTH_SHORT);
                                                                        }
                                                                    });
                                                                    TextView use_desc = popupView.findViewById(R.id.use_desc);
                                                                    use_desc.setText(result.getUsedInfo());
                                                                    // Same link handling as in the QR layout, applied to
                                                                    // this popup's usage text.
                                                                    linkifyUrls(use_desc);
                                                                    final View close = popupView.findViewById(R.id.close);
                                                                    close.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            popupWindow.dismiss();
                                                                        }
                                                                    });
                                                                    final TextView attention_time = popupView.findViewById(R.id.attention_time);
                                                                    attention_time.setText(result.getOrderno() + "");
                                                                    TextView order_number_copy = popupView.findViewById(R.id.order_number_copy);
                                                                    order_number_copy.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                                            String toString = attention_time.getText().toString();
                                                                            clipboardManager.setText(toString);
                                                                            ToastUtil.showToast(MyGiftActivity.this, "复制成功", Toast.LENGTH_SHORT);
                                                                        }


                                                                    });
                                                                    // Built and shown the same way as the QR popup, and
                                                                    // the field is reassigned in the same way.
                                                                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
                                                        public void onErrorResponse(VolleyError error) {
                                                            LogUtils.logError("volleyerror", error.toString());
                                                        }
                                                    }) {
                                                        @Override
                                                        protected Map<String, String> getParams() throws AuthFailureError {
                                                            Map<String, String> map = new HashMap<>();
                                                            map.put("userId", userId);
                                                            // Read when the request is sent, by the position
                                                            // captured from the row click.
                                                            map.put("id", gifts.get(position).getId() + "");
                                                            map.put("index", String.valueOf(randomIndex));
                                                            map.put("secret", detailSecret);
                                                            return map;
                                                        }
                                                    };
                                                    dealMyOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                    requestQueue.addToRequestQueue(dealMyOrderRequest);

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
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
                                            Map<String, String> map = new HashMap<>();
                                            map.put("userId", userId);
                                            // Type "2" is used only for this detail secret. The
                                            // list and QR secrets send "1".
                                            map.put("type", "2");
                                            map.put("index", String.valueOf(randomIndex));
                                            map.put("secret", baseSecret);
                                            return map;
                                        }
                                    };
                                    dealCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                    requestQueue.addToRequestQueue(dealCommonSecretRequest);
                                }
                            }

                            @Override
                            public void onCommodityClick(View view, final int position) {

                            }
                        });
                        // Attaching the new adapter replaces the previous one, including its click
                        // listener.
                        recyclerview.setAdapter(giftAdapter);
                    } else {
                        // Reached when getResult was null. The field still holds its current list.
                        gifts.clear();
                        if (giftAdapter != null)
                            giftAdapter.notifyDataSetChanged();
                    }
                } else {
                    gifts.clear();
                    if (giftAdapter != null)
                        giftAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the current rows are cleared and the old adapter is
                // refreshed, so the list shows empty instead of stale data.
                gifts.clear();
                if (giftAdapter != null)
                    giftAdapter.notifyDataSetChanged();
                LogUtils.logError("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                // Always the first page. Later pages come only from the load-more handler.
                map.put("pageNo", "1");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", listSecret);
                return map;
            }
        };
        dealOrderlistRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.addToRequestQueue(dealOrderlistRequest);
    }

    /**
     * 把文本中的http/https链接换成可点击的链接
     */
    private void linkifyUrls(TextView richTextView) {
        // Installed before the span check, so the TextView gets DelayedLinkMovementMethod even
        // when no links are found.
        richTextView.setMovementMethod(new DelayedLinkMovementMethod());
        CharSequence link = richTextView.getText();
        // Works only when getText returns a Spannable. Any other CharSequence leaves the text and
        // its spans untouched.
        if (link instanceof Spannable) {
            final int length = link.length();
            final Spannable text = (Spannable) richTextView.getText();
            // Collects the URLSpans already in the text. If there are none, the method returns and
            // nothing is replaced.
            final URLSpan[] spans = text.getSpans(0, length, URLSpan.class);
            if (spans.length == 0)
                return;
            // Clear all spans and re-add ours for http/https links
            SpannableStringBuilder builder = new SpannableStringBuilder(link);
            // clearSpans removes every span from the copy, including non-URL styling. Only the
            // http and https links below are added back, so a mailto: span, for example, is
            // dropped.
            builder.clearSpans();
            for (URLSpan span : spans) {
                String url = span.getURL();
                if ((url.indexOf("http://") == 0) || (url.indexOf("https://") == 0)) {
                    UrlClickableSpan replacementTagSpan = new UrlClickableSpan(this, url);
                    // Start and end come from the original text, because the builder's spans were
                    // cleared. SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start join the
                    // link and text at the end stay outside it.
                    builder.setSpan(replacementTagSpan, text.getSpanStart(span),
                            text.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Replaces the displayed text with the builder, which holds only the re-added
            // UrlClickableSpan links.
            richTextView.setText(builder);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the back button and the two tabs. Each tab click restyles both labels and
        // underlines, resets the page and reloads.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            // A tap on the tab that is already active still reloads and rebuilds the adapter.
            case R.id.ll_receive_gift:
                receiveTextPaint.setFakeBoldText(true);
                receive_gift_line.setVisibility(View.VISIBLE);
                tv_receive_gift.setTextColor(getResources().getColor(R.color.titleColor));
                giveTextPaint.setFakeBoldText(false);
                give_gift_line.setVisibility(View.INVISIBLE);
                tv_give_gift.setTextColor(getResources().getColor(R.color.subheadColor));
                // Reset so a load-more after switching tabs asks for page 2 of the new list.
                pageNo = 1;
                giftType = "1";
                // Calls loadGiftList directly with the stored orderSecret, so no new
                // COMMON_STR_URL request is made on a tab switch.
                loadGiftList();
                break;
            case R.id.ll_give_gift:
                receiveTextPaint.setFakeBoldText(false);
                receive_gift_line.setVisibility(View.INVISIBLE);
                tv_receive_gift.setTextColor(getResources().getColor(R.color.subheadColor));
                giveTextPaint.setFakeBoldText(true);
                give_gift_line.setVisibility(View.VISIBLE);
                tv_give_gift.setTextColor(getResources().getColor(R.color.titleColor));
                pageNo = 1;
                // Any value other than "1" selects ORDER_LIST_FOR_GIVE_URL and hides the used
                // toggle in popups.
                giftType = "2";
                loadGiftList();
                break;
        }
    }


    /**
     * Converts dp to whole pixels with the display density.
     */
    private int dpToPx(Context c, float dp) {
        float density = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. Example:
        // 1 dp at density 2.625 gives 3.125, which becomes 3, while a plain cast of 2.625 would
        // give 2.
        return (int) ((dp * density) + 0.5f);
    }
}
