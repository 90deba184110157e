/*
 * Lets the user move coins to the payment account shown on screen. onCreate reads three values:
 * the user id from the login prefs, and the available coin count and the account from the
 * launching intent. It also picks one random index into FragmentActivity.hashCodes that both
 * requests reuse. Tapping submit checks the typed amount against availableCoin, then
 * requestWithdraw chains two POSTs. The first fetches a common string, and only when it reports
 * success is the withdrawal request built from that string and queued. A successful withdrawal
 * opens WithDrawSuccessActivity and closes this screen.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币转出到支付宝
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.alipay_account)
    TextView alipay_account;
    @BindView(R.id.available)
    TextView available;
    @BindView(R.id.et_coin)
    EditText et_coin;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Shared Volley queue wrapper taken from the application; both requests are queued through it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Read once in onCreate; it is "-1" when no login value is stored, and that value is sent
     * as-is in both requests.
     */
    private String userId;
    /**
     * Chosen once per screen instance in the range 0 to hashCodes.length - 1; the same index is
     * sent with both requests and mixed into both digests, so it must stay fixed between them.
     */
    private int randomIndex;
    /**
     * Digest of userId followed by the chosen hash code; only the first request sends it.
     */
    private String secret;
    //可转出金币
    private int availableCoin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        activity_title.setText("金币转出");
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // Random.nextInt throws for a bound of zero, so hashCodes needs at least one entry.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        // Defaults to 0 when the extra is missing, so any positive amount then fails the shortage
        // check in onClick.
        availableCoin = getIntent().getIntExtra("available", 0);
        // A missing extra prints as "null" after the label, because Java string concatenation
        // renders a null reference that way.
        alipay_account.setText("支付宝账号：" + getIntent().getStringExtra("alipay_account"));
        available.setText("可转出金币：" + availableCoin);
        activity_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_submit:
                // Returns early when FastClickUtils reports this id as a repeated click.
                if (FastClickUtils.isRepeatedKey(R.id.tv_submit)) {
                    return;
                }
                String text = et_coin.getText().toString().trim();
                int coin;
                try {
                    // Empty text, non-numeric text and numbers outside int range, such as "abc" or
                    // "99999999999", all become 0 and so reach the prompt toast below.
                    coin = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    coin = 0;
                }
                // Checks run in order: zero or negative shows the prompt, and more than
                // availableCoin shows the shortage toast. For example, with availableCoin 500,
                // typing 600 is refused and 500 is sent.
                if (coin <= 0) {
                    ToastUtil.showToast(this, "请输入转出金币数", Toast.LENGTH_SHORT);
                } else if (coin > availableCoin) {
                    ToastUtil.showToast(this, "可转出金币不足", Toast.LENGTH_SHORT);
                } else {
                    requestWithdraw(coin);
                }
                break;
        }
    }

    //先取公共密钥，再提交转出
    private void requestWithdraw(final int coin) {
        // First step: posts userId, type "2", index and secret to COMMON_STR_URL. The withdrawal
        // request is created only inside this success callback, so nothing is withdrawn unless
        // this step succeeds.
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getCommonSecretRequest");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When the success flag is false the chain stops here, with no second request
                    // and no toast.
                    if (jsonObject.getBoolean("success")) {
                        // Digests userId, then the server's result string, then the same hash code
                        // as the first secret, in that order; a different order or index gives a
                        // different digest.
                        final String cashSecret = EncryptUtils.encrypt(userId + jsonObject.getString("result") + FragmentActivity.hashCodes[randomIndex]);
                        StringRequest withdrawCashRequest = new StringRequest(Request.Method.POST, ApiUrls.WITHDRAW_CASH_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("withdrawCashRequest", response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // On success the app opens the success screen and finishes
                                    // this one. On failure it shows the server message, but only
                                    // when that message is non-empty.
                                    if (object.getBoolean("success")) {
                                        startActivity(new Intent(WithdrawActivity.this, WithDrawSuccessActivity.class));
                                        finish();
                                    } else if (!TextUtils.isEmpty(object.optString("message"))) {
                                        ToastUtil.showToast(WithdrawActivity.this, object.optString("message"), Toast.LENGTH_SHORT);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON is only printed; the user sees
                                    // nothing.
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.log("volleyerror", volleyError.toString());
                                // Transport errors in the withdrawal step show a network-error
                                // toast, while errors in the first step are only logged.
                                ToastUtil.showToast(WithdrawActivity.this, "网络错误", Toast.LENGTH_SHORT);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // The validated amount goes out as a decimal string, together with
                                // the shared index and the digest built from the first response.
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", userId);
                                map.put("coin", String.valueOf(coin));
                                map.put("index", String.valueOf(randomIndex));
                                map.put("secret", cashSecret);
                                return map;
                            }
                        };
                        // 10-second timeout with a retry count of 0, so Volley does not resend the
                        // withdrawal on timeout.
                        withdrawCashRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(withdrawCashRequest);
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
                // Sends the fixed type "2" with the secret computed in onCreate.
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("type", "2");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", secret);
                return map;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }
}
