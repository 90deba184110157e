/*
 * Sends an after-sale request for one order. onCreate shows the order passed as the "data" extra
 * and a single-choice reason list. Submitting first asks the server for a common secret and then
 * posts the request, signed with a value derived from that secret. One random index into
 * FragmentActivity.hashCodes is picked per screen and used in both requests, and the submit button
 * stays disabled from the first request until the chain ends.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.adapter.AfterBuyReasonRecyclerAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.AfterBuyReasonBean;
import com.melmera.reward.bean.UserSellBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 申请售后：选择一个原因，可填写说明，提交成功后 setResult(1)
 */
public class AfterBuyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.image_view)
    ImageView image_view;
    @BindView(R.id.commodity_name)
    TextView commodity_name;
    @BindView(R.id.spe)
    TextView spe;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * The reason text, not its position, is what gets posted, so editing these strings changes the
     * values the server receives.
     */
    private static final String[] REASONS = {"不想要了", "买错了/买多了", "兑换码无法使用", "商品与描述不符", "其他"};

    private VolleySingleton volleySingleton;
    private UserSellBean.ResultBean order;
    private String userId;
    /**
     * The index is chosen once in onCreate and sent as "index" with both requests, so that both
     * secrets are built from the same table entry.
     */
    private int randomIndex;
    private List<AfterBuyReasonBean> reasons = new ArrayList<>();
    private AfterBuyReasonRecyclerAdapter adapter;
    /**
     * A value of -1 means no reason has been picked yet; onClick blocks submitting until a row
     * sets it.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_buy);
        ButterKnife.bind(this);
        activity_title.setText("申请售后");
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // "-1" is the stored default when no login user id is saved.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // nextInt(length) gives a value from 0 to length - 1; with a table of 10 entries, for
        // example, the index falls between 0 and 9.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // The order must be present in the intent, because the lines below read from it right
        // away.
        order = (UserSellBean.ResultBean) getIntent().getSerializableExtra("data");

        Glide.with(this).load(ApiUrls.BASE_URL + order.getGoodsImage()).error(R.drawable.bg_error).into(image_view);
        commodity_name.setText(order.getGoodsName());
        spe.setText(order.getSpecName());
        num.setText("×" + order.getNum());
        price.setText("￥" + order.getPayPrice());

        // One bean is made per entry in REASONS, so list positions line up with the array indexes.
        for (String reason : REASONS) {
            reasons.add(new AfterBuyReasonBean(reason));
        }
        adapter = new AfterBuyReasonRecyclerAdapter(this, reasons);
        adapter.setItemClickListener(new AfterBuyReasonRecyclerAdapter.OnReasonClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clearing every row before marking the tapped one keeps at most one reason
                // selected at a time.
                for (AfterBuyReasonBean bean : reasons) {
                    bean.setSelected(false);
                }
                reasons.get(position).setSelected(true);
                selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);

        activity_back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.submit:
                // Submitting is refused until a reason row has been tapped.
                if (selectedPosition == -1) {
                    ToastUtil.showToast(this, "请选择售后原因", Toast.LENGTH_SHORT);
                } else {
                    submitAfterSale();
                }
                break;
        }
    }

    /**
     * 先取公共密钥（type 2），再提交售后申请
     */
    private void submitAfterSale() {
        // The button stays disabled across both requests, and each failure path turns it back on,
        // so a second tap can't start a parallel chain.
        submit.setEnabled(false);
        // The first secret combines the user id with the chosen table entry; the server gets the
        // matching index so it can check the secret.
        final String listSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        String result = jsonObject.getString("result");
                        // The second secret chains the order id, the server's result string and
                        // the same table entry, in that order.
                        addAfterSale(EncryptUtils.encrypt(order.getId() + result + FragmentActivity.hashCodes[randomIndex]));
                    } else {
                        // If the server reports no success, the chain ends silently with the
                        // button enabled again.
                        submit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    submit.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                submit.setEnabled(true);
                ToastUtil.showToast(AfterBuyActivity.this, "请求失败", Toast.LENGTH_SHORT);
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
        // The request times out after 10 s, makes no retries, and has a backoff multiplier of 1.
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    private void addAfterSale(final String secret) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.ADD_AFTERSALE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "addAftersaleInfoRequest:" + response);
                // The button is enabled again before the response is parsed, so it stays usable
                // even when the JSON fails to parse.
                submit.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // Result code 1 tells the calling screen that the after-sale request was
                        // accepted.
                        setResult(1);
                        finish();
                    } else {
                        // optString gives "" when the key is missing, so nothing is shown unless
                        // the server sends a message.
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(AfterBuyActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                submit.setEnabled(true);
                ToastUtil.showToast(AfterBuyActivity.this, "请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("orderId", String.valueOf(order.getId()));
                // selectedPosition is at least 0 here, because onClick only reaches
                // submitAfterSale after a reason has been picked.
                params.put("reason", reasons.get(selectedPosition).getReason());
                // The remark is read when the request body is built, so it may be empty.
                params.put("remark", et_remark.getText().toString());
                params.put("index", String.valueOf(randomIndex));
                params.put("secret", secret);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(request);
    }
}
