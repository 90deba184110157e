/*
 * Shows the goods a coupon can be spent on, fetched from COUPON_GOODS_LIST_URL with the "couponId"
 * intent extra, and fetches them again when the refresh layout's listener fires. onCreate computes
 * couponId, randomIndex and secret once, and both the first load and every refresh send that same
 * index/secret pair. Only the first successful load creates the adapter and the list it wraps.
 * Refreshes clear and refill that same list in place. Tapping buy on a row either confirms in a
 * dialog and then chains two POSTs to register an arrival reminder, or, when notifications are
 * off, offers to open the system notification settings.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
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
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.adapter.WantBuyRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.DensityUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;
import com.melmera.reward.view.WalletCommomDialog;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupons2GoodsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview_commodity;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    /**
     * Null until loadGoodsList succeeds. After that it is the exact list object handed to
     * goodsAdapter, which is why the refresh path mutates it instead of reassigning it.
     */
    private List<SellGoodsBean.ResultBean> goodsList;
    private WantBuyRecyclerViewAdapter goodsAdapter;
    /**
     * Read once from the intent. It is 0 when the extra is absent, and "0" is then sent to the
     * server.
     */
    int couponId;
    private VolleySingleton requestQueue;
    private String userId;
    private String secret;
    /**
     * Index into FragmentActivity.hashCodes, chosen once per activity instance. It is sent as
     * "index" next to secret so that the two always refer to the same element.
     */
    private int randomIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_goods);
        ButterKnife.bind(this);
        couponId = getIntent().getIntExtra("couponId", 0);
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        // "-1" is the fallback when no login value is stored. The reminder requests still send it
        // as userId.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // request secret derived from the couponId and a randomly chosen hash code
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(couponId + FragmentActivity.hashCodes[randomIndex]);
        activity_title.setText("可用商品");
        recyclerview_commodity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The divider uses the R.color.line colour and is 1 dp tall, converted to pixels for the
        // current screen density.
        recyclerview_commodity.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.line), 0, DensityUtils.dpToPx(this, 1.0F)));
        // The first fetch is queued before the refresh listener is attached. Both paths post the
        // same couponId/index/secret body, so they return the same kind of list.
        loadGoodsList();
        header.g(0);
        // Unlike loadGoodsList, this path builds a new request on every refresh but keeps the
        // existing adapter and its item listener, touching only the list contents.
        refreshLayout.a(new d() {
            @Override
            public void b(final l refresh) {
                StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.COUPON_GOODS_LIST_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("getUserCouponListRequest", response);
                        SellGoodsBean bean= JsonUtils.fromJson(response, SellGoodsBean.class);
                        if (bean != null && bean.isSuccess()) {
                            // The refresh object gets A(true) only when the body parsed and
                            // reported success. A parse failure, an unsuccessful result or a
                            // network error all give A(false).
                            refresh.A(true);
                            List<SellGoodsBean.ResultBean> result = bean.getResult();
                            // If the first load never succeeded, goodsList is still null. The
                            // first load is then run again so that the adapter gets created.
                            if (goodsList != null) {
                                goodsList.clear();
                                if (result != null)
                                    goodsList.addAll(result);
                                if (goodsAdapter != null)
                                    goodsAdapter.notifyDataSetChanged();
                            } else {
                                loadGoodsList();
                            }
                        } else {
                            refresh.A(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refresh.A(false);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // Concatenation turns the int into text, for example 12 becomes "12".
                        params.put("couponId", couponId + "");
                        params.put("index", String.valueOf(randomIndex));
                        params.put("secret", secret);
                        return params;
                    }
                };
                // No retry policy is set on this request, so Volley's default policy applies,
                // unlike the reminder requests below.
                requestQueue.addToRequestQueue(request);
            }
        });
        activity_back.setOnClickListener(this);
    }

    /**
     * Fetches the coupon's goods once. On success it keeps the result list, wraps it in a new
     * WantBuyRecyclerViewAdapter and wires the row, deduction and buy callbacks. Failures only
     * log, leaving goodsList null and the RecyclerView without an adapter.
     */
    private void loadGoodsList() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.COUPON_GOODS_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("getUserCouponListRequest", response);
                SellGoodsBean bean=JsonUtils.fromJson(response, SellGoodsBean.class);
                if (bean != null && bean.isSuccess()) {
                    // This assignment fixes the list object that the adapter reads from. Later
                    // refreshes clear and refill this same object.
                    goodsList = bean.getResult();
                    if (goodsList != null) {
                        goodsAdapter = new WantBuyRecyclerViewAdapter(Coupons2GoodsActivity.this, goodsList);
                        goodsAdapter.setListener(new WantBuyRecyclerViewAdapter.OnBuyItemListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                //跳转到商品详情页
                                Intent intent = new Intent(Coupons2GoodsActivity.this, WantBuyDetailActivity.class);
                                // The cast lets the bean go through the Serializable overload of
                                // putExtra. If the element does not implement Serializable at
                                // runtime, the cast throws ClassCastException.
                                intent.putExtra("data", (Serializable) goodsList.get(position));
                                startActivity(intent);
                            }

                            @Override
                            public void onDeductionClick(View view, int position) {
                                Intent intent = new Intent(Coupons2GoodsActivity.this, GoldUseExplainActivity.class);
                                intent.putExtra("from", "gold_explain");
                                startActivity(intent);
                            }

                            @Override
                            public void onBuyClick(View view, final int position) {
                                // A reminder is only offered while notifications are enabled for
                                // this app. Otherwise the else branch asks the user to turn them
                                // on.
                                if (NotificationManagerCompat.from(Coupons2GoodsActivity.this).areNotificationsEnabled()) {
                                    final String messageId = goodsList.get(position).getId() + "";
                                    WalletCommomDialog dialog = new WalletCommomDialog(Coupons2GoodsActivity.this, R.style.dialog, "您的心愿小兔已经收到，正在拼命实现中", new WalletCommomDialog.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(final Dialog dialog, boolean confirmed) {
                                            if (confirmed) {
                                                // A fresh index is drawn on each confirmation,
                                                // independent of randomIndex. Both chained requests
                                                // send this same nextInt, so each secret and its
                                                // index stay paired.
                                                final int nextInt = new Random().nextInt(FragmentActivity.hashCodes.length);
                                                // The first secret is userId followed by the chosen
                                                // element, for example "42" + element, passed to
                                                // EncryptUtils.encrypt.
                                                final String secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[nextInt]);
                                                // This is step one of two: a POST to COMMON_STR_URL
                                                // with type "2". Its "result" string is needed to
                                                // build the second secret.
                                                StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response1) {
                                                        LogUtils.logError("tag", "getCommonSecretRequest");
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response1);
                                                            // getBoolean and getString throw JSONException when
                                                            // a key is missing. That exception is only printed
                                                            // below, and a false "success" value is ignored
                                                            // silently. In both cases no reminder request is
                                                            // sent.
                                                            if (jsonObject.getBoolean("success")) {
                                                                String data = jsonObject.getString("result");
                                                                // This secret inserts the server string between
                                                                // userId and the element, for example "42" + result
                                                                // + element. It shadows the outer secret, which was
                                                                // used only for step one.
                                                                final String secret = EncryptUtils.encrypt(userId + data + FragmentActivity.hashCodes[nextInt]);
                                                                // This is step two: it registers the reminder. Its
                                                                // response body is ignored, and errors are only
                                                                // logged.
                                                                StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.ADD_MESSAGE_REMIND_URL, new Response.Listener<String>() {
                                                                    @Override
                                                                    public void onResponse(String response) {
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
                                                                        params.put("userId", userId);
                                                                        params.put("index", String.valueOf(nextInt));
                                                                        params.put("secret", secret);
                                                                        // The id was read from goodsList at click time, so it
                                                                        // belongs to the row that was tapped.
                                                                        params.put("messageId", messageId);
                                                                        params.put("messageType", "1");
                                                                        return params;
                                                                    }
                                                                };
                                                                // 10000 ms is the timeout for each attempt.
                                                                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));//不自动重试
                                                                requestQueue.addToRequestQueue(request);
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
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("userId", userId);
                                                        params.put("type", "2");
                                                        params.put("index", String.valueOf(nextInt));
                                                        params.put("secret", secret);
                                                        return params;
                                                    }
                                                };
                                                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));//不自动重试
                                                requestQueue.addToRequestQueue(request);
                                                // The dialog closes right after step one is queued,
                                                // without waiting for either response, so the user
                                                // sees no outcome of the two requests.
                                                dialog.dismiss();
                                            } else {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    dialog.setSubmitText("好的").setTitleText("到货通知").show();
                                } else {
                                    new CommomDialog(Coupons2GoodsActivity.this, R.style.dialog, "您可以收到精选商品、活动信息，请在设置中打开。",
                                            new CommomDialog.CommonDialogConfirmListener() {
                                                @Override
                                                public void onClick(Dialog dialog, boolean confirm) {
                                                    if (confirm) {
                                                        Intent intent = new Intent();
                                                        // On API 26 and above the documented
                                                        // EXTRA_APP_PACKAGE extra is used. On API 21–25 the
                                                        // same action takes "app_package" and "app_uid"
                                                        // extras. Older versions fall back to the app's
                                                        // details screen, addressed by a package URI.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                                            intent.putExtra("app_package", getPackageName());
                                                            intent.putExtra("app_uid", getApplicationInfo().uid);
                                                        } else {
                                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                        }
                                                        // NEW_TASK starts the settings screen as its own
                                                        // task rather than on top of this activity's task.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(intent);
                                                        dialog.dismiss();
                                                    } else {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }).setCancelText("暂不").setSubmitText("去设置").setTitleText("请打开积分兔子推送通知").show();
                                }
                            }
                        });
                        // The adapter is attached only here, after a successful load. The layout
                        // manager and divider were already set in onCreate.
                        recyclerview_commodity.setAdapter(goodsAdapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is only logged. The list stays unset, so later refreshes also have
                // nothing to fill.
                LogUtils.logError("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("couponId", couponId + "");
                // These are the same index and secret values that onCreate computed and the
                // refresh path sends.
                params.put("index", String.valueOf(randomIndex));
                params.put("secret", secret);
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, so any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
