/*
 * Screen that reads an order's number, id, deadline and display amounts from the launching Intent
 * and lets the user pick WeChat or Alipay. On pay it runs a chain of POST requests: it fetches a
 * common secret, submits the order to the chosen pay URL, and for WeChat then queries the order
 * status. A countdown on the main handler updates every second until the deadline and then
 * disables the pay button. The back button and back key open UserBuyActivity with from 1, and a
 * confirmed WeChat payment opens it with from 2; either way this activity finishes.
 */
package com.melmera.reward.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.activity.BaseActivity;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.activity.UserBuyActivity;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 选择支付方式：微信 / 支付宝，显示应付金额、金币抵扣和剩余支付时间；
 * 支付完成进入省钱订单的"待使用"，返回则进入"待支付"
 */
public class SelectPayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.pay_money)
    TextView pay_money;//应付金额
    @BindView(R.id.deduction)
    TextView deduction;//金币抵扣
    @BindView(R.id.count_down)
    TextView count_down;//剩余支付时间
    @BindView(R.id.rl_wxpay)
    RelativeLayout rl_wxpay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.wx_select)
    ImageView wx_select;
    @BindView(R.id.ali_select)
    ImageView ali_select;
    @BindView(R.id.pay)
    TextView pay;//确认支付

    private VolleySingleton volleySingleton;
    private String userId;
    /**
     * Picked once in onCreate and reused for both secrets and the index field, so every request in
     * a pay attempt uses the same hashCodes entry.
     */
    private int randomIndex;
    private String orderNo;
    /**
     * An absolute time in milliseconds compared with System.currentTimeMillis. It is 0 when the
     * time extra is absent, so the order shows as expired at once.
     */
    private long deadline;
    /**
     * 0 when the orderid extra is absent; it is sent as text in payOrder.
     */
    private int orderId;
    /**
     * 1 微信，2 支付宝
     */
    private int payType = 1;
    /**
     * Created with the activity on the main thread, so countDownTask runs on the UI thread.
     */
    private Handler handler = new Handler();

    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            long left = deadline - System.currentTimeMillis();
            if (left > 0) {
                // For example, left = 125000 ms gives 125000 / 60000 = 2 minutes and 125000 / 1000
                // % 60 = 5 seconds, shown as 02:05; minutes are not capped at 59.
                count_down.setText(String.format(Locale.CHINA, "剩余支付时间 %02d:%02d", left / 60000, left / 1000 % 60));
                // The task re-posts itself each second while time remains.
                handler.postDelayed(this, 1000);
            } else {
                count_down.setText("订单已过期，请重新下单");
                // The task is not posted again, so the expired text stays.
                pay.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay);
        ButterKnife.bind(this);
        activity_title.setText("选择支付方式");
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // userId falls back to "-1" when no login is stored.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // nextInt throws when hashCodes is empty.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);

        orderNo = getIntent().getStringExtra("orderNo");
        deadline = getIntent().getLongExtra("time", 0);
        orderId = getIntent().getIntExtra("orderid", 0);
        pay_money.setText(getIntent().getStringExtra("paymoney"));
        String deductionText = getIntent().getStringExtra("deduction");
        // The deduction line is hidden when the extra is absent or empty.
        if (TextUtils.isEmpty(deductionText)) {
            deduction.setVisibility(View.GONE);
        } else {
            deduction.setVisibility(View.VISIBLE);
            deduction.setText(deductionText);
        }
        // Preselects WeChat, matching the initial payType of 1.
        selectPayType(1);
        // Posted at once so the remaining time shows before the first second passes.
        handler.post(countDownTask);

        activity_back.setOnClickListener(this);
        rl_wxpay.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    /**
     * Only the values 1 and 2 highlight a row, and payType alone decides the URL in payOrder.
     */
    private void selectPayType(int type) {
        payType = type;
        wx_select.setSelected(type == 1);
        ali_select.setSelected(type == 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                backToOrders(1);
                break;
            case R.id.rl_wxpay:
                selectPayType(1);
                break;
            case R.id.rl_alipay:
                selectPayType(2);
                break;
            case R.id.pay:
                // The analytics label follows payType at the moment of the tap.
                MobclickAgent.onEvent(this, "SelectPay_PayClick", payType == 1 ? "weixin" : "alipay");
                requestPay();
                break;
        }
    }

    /**
     * 先取公共密钥（type 2），再向服务端下支付单
     */
    private void requestPay() {
        // Disabled first so repeated taps cannot start a second chain while this one is pending.
        pay.setEnabled(false);
        // The first secret is built from userId and the hashCodes entry at randomIndex; the
        // second, in payOrder, also includes the result returned here.
        final String listSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getCommonSecretRequest:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when success is missing, which the catch
                    // below handles by re-enabling pay.
                    if (jsonObject.getBoolean("success")) {
                        String result = jsonObject.getString("result");
                        // pay stays disabled here; payOrder re-enables it once its own request
                        // answers.
                        payOrder(EncryptUtils.encrypt(userId + result + FragmentActivity.hashCodes[randomIndex]));
                    } else {
                        pay.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pay.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                pay.setEnabled(true);
                ToastUtil.showToast(SelectPayActivity.this, "请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("type", "2");
                params.put("index", String.valueOf(randomIndex));
                params.put("secret", listSecret);
                return params;
            }
        };
        // A 10-second timeout with no retries, so a slow network ends in the error callback
        // instead of being resent.
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    private void payOrder(final String secret) {
        // payType is read now, so a method change made while the secret request was pending
        // decides the URL.
        String url = payType == 1 ? ApiUrls.WX_APP_PAY_URL : ApiUrls.ALI_APP_PAY_URL;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "appPayRequest:" + response);
                // Re-enabled as soon as any response arrives, before parsing, so every outcome of
                // this step leaves pay usable.
                pay.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // payType is read again here; a successful WeChat submission goes on to
                        // the status query.
                        if (payType == 1) {
                            queryWxOrder();
                        } else {
                            // 支付宝 SDK 不在本构建中：服务器给的订单无处支付，订单仍待支付
                            ToastUtil.showToast(SelectPayActivity.this, "支付未完成", Toast.LENGTH_SHORT);
                        }
                    } else {
                        // The server's message is shown when present, otherwise a generic failure
                        // text.
                        String message = jsonObject.optString("message");
                        ToastUtil.showToast(SelectPayActivity.this, TextUtils.isEmpty(message) ? "支付失败" : message, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                pay.setEnabled(true);
                ToastUtil.showToast(SelectPayActivity.this, "请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("orderNo", orderNo);
                params.put("orderId", String.valueOf(orderId));
                params.put("index", String.valueOf(randomIndex));
                // This secret includes the common string fetched by requestPay.
                params.put("secret", secret);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * 微信支付结果查询：result 为 true 表示已支付
     */
    private void queryWxOrder() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.WX_ORDER_QUERY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "wxOrderQueryRequest:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both success and result must be true; optBoolean gives false when result is
                    // missing or not a boolean.
                    if (jsonObject.getBoolean("success") && jsonObject.optBoolean("result")) {
                        paySuccess();
                    } else {
                        ToastUtil.showToast(SelectPayActivity.this, "支付未完成", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed, and no toast is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged, and the user stays on this screen.
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only orderNo is sent, without userId or a secret.
                params.put("orderNo", orderNo);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(request);
    }

    private void paySuccess() {
        ToastUtil.showToast(this, "支付成功", Toast.LENGTH_SHORT);
        backToOrders(2);
    }

    /**
     * 进入省钱订单：from 1 待支付，2 待使用
     */
    private void backToOrders(int from) {
        // UserBuyActivity receives from (1 for pending, 2 for paid) and type "pay".
        Intent intent = new Intent(this, UserBuyActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("type", "pay");
        startActivity(intent);
        // finish removes this screen, so going back from the orders does not reopen it.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToOrders(1);
            // The key is consumed so the default back handling does not close the screen without
            // opening the orders.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler, which stops the countdown
        // loop after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }
}
