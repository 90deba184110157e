/*
 * Shows the details of one gold buy-back record, chosen by the "id" intent extra, through two
 * chained POST requests. The first goes to COMMON_STR_URL, signed with a digest of userId and a
 * random FragmentActivity.hashCodes entry. Only when its reply reports success does the second go
 * out, signed with a digest of the record id, the returned value and the same entry. The second
 * reply is parsed into GoldRecycleDetailBean and written into the text views. A failure at either
 * step is only logged, and the detail fields then stay unfilled.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.GoldRecycleDetailBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldRecycleDetailActivity extends BaseActivity {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.order_number)
    TextView order_number;
    @BindView(R.id.apply_time)
    TextView apply_time;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.pay_number)
    TextView pay_number;
    @BindView(R.id.pay_time)
    TextView pay_time;
    @BindView(R.id.pay_money)
    TextView pay_money;
    @BindView(R.id.reduce_amount)
    TextView reduce_amount;
    /**
     * Record id from the intent; it is 0 when the extra is missing and is still requested.
     */
    int recordId;
    private VolleySingleton volleySingleton;
    private String userId;
    /**
     * initialSecret signs the first request; requestSecret, built from the server's reply
     * serverSecret, signs the second.
     */
    private String initialSecret, serverSecret, requestSecret;
    /**
     * Both requests send this one index, so both digests are built from the same hashCodes entry.
     */
    private int keyIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_recycle_detail);
        ButterKnife.bind(this);
        activity_title.setText("金币回购详情");

        //返回
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(GoldRecycleDetailActivity.this, "userId", "-1");
        recordId = getIntent().getIntExtra("id", 0);

        //生成随机数和密钥
        keyIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // userId is joined directly to the chosen entry as text before encryption, so it must
        // match the userId sent as a parameter.
        initialSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[keyIndex]);

        //获取公用密钥请求
        StringRequest getCommonSecret = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        handleCommonSecret(s);
                    }

                    public void handleCommonSecret(String s) {
                        LogUtils.logError("tag", "getCommonSecretRequest:" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The detail request is nested inside this reply because its digest
                            // needs the server's result; if success is false, nothing further
                            // happens.
                            if (jsonObject.getBoolean("success")) {
                                serverSecret = jsonObject.getString("result");
                                // recordId is an int, so + joins it as text: id 42 and a result of
                                // "abc" give encrypt("42abc" + entry).
                                requestSecret = EncryptUtils.encrypt(recordId + serverSecret + FragmentActivity.hashCodes[keyIndex]);
                                //数据请求
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrls.WITHDRAW_CASH_INFO_URL, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        handleWithdrawDetail(s);
                                    }

                                    public void handleWithdrawDetail(String s) {
                                        LogUtils.logError("withDrawPageRequest1", s);
                                        // A null bean, a false success flag or a null result is
                                        // passed over with no message. Volley delivers responses
                                        // on the main thread, so the views are set directly.
                                        GoldRecycleDetailBean goldDetailBean = JsonUtils.fromJson(s,GoldRecycleDetailBean.class);
                                        if (goldDetailBean !=null&&goldDetailBean.isSuccess()){
                                            GoldRecycleDetailBean.ResultBean resultBean =goldDetailBean.getResult();
                                            if (resultBean !=null){
                                                // Appending "" makes setText take the String
                                                // overload, so a numeric id is not read as a string
                                                // resource id.
                                                order_number.setText(resultBean.getId()+"");
                                                apply_time.setText(resultBean.getInsertTime());
                                                account.setText(resultBean.getAccount());
                                                pay_number.setText(resultBean.getTransferNo());
                                                pay_time.setText(resultBean.getTransferTime());
                                                pay_money.setText("￥"+resultBean.getMoney());
                                                reduce_amount.setText(resultBean.getCoin()+"");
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
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("id", recordId + "");
                                        params.put("userId", userId);
                                        params.put("index", String.valueOf(keyIndex));
                                        params.put("secret", requestSecret);
                                        return params;
                                    }
                                };

                                //设置请求超时
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                // Like the first request, this one has a ten-second timeout and no
                                // retries; a timeout is only logged.
                                volleySingleton.addToRequestQueue(stringRequest);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("type", "2");
                params.put("index", String.valueOf(keyIndex));
                params.put("secret", initialSecret);
                return params;
            }
        };

        //设置请求超时
        getCommonSecret.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecret);
    }
}
