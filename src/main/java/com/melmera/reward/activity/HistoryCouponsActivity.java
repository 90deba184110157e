/*
 * Lists the user's past coupons. onCreate builds the user ID, a random key index and a secret,
 * then requests the coupon list once with relStatus "2". A non-empty list is shown through
 * RedPacketRecyclerViewAdapter in its mode 2. Every failure case, including an empty list, writes
 * the same "no history coupons" text.
 */
package com.melmera.reward.activity;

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
import com.melmera.reward.R;
import com.melmera.reward.adapter.RedPacketRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.CouponsBean;
import com.melmera.reward.bean.UsableCouponsBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.DensityUtils;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 历史优惠券：已使用 / 已过期的优惠券（relStatus = 2）
 */
public class HistoryCouponsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.no_more_data)
    TextView no_more_data;
    /**
     * These values are built once in onCreate and read by getParams when the request is sent.
     */
    private VolleySingleton volleySingleton;
    private String userId;
    private int index;
    private String secret;
    private List<CouponsBean.ResultBean> coupons;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_coupons);
        ButterKnife.bind(this);

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Falls back to "-1" when no user ID is stored, and that value is still sent.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // A random valid index, from 0 to length minus 1, into FragmentActivity.hashCodes. secret
        // is encrypted from the user ID followed by that entry, and the index is sent alongside
        // it.
        index = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[index]);

        activity_title.setText("历史优惠券");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a white divider 0 wide and 10 dp tall, converted to pixels for
        // this screen.
        recyclerview.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.white),
                0, DensityUtils.dpToPx(HistoryCouponsActivity.this, 10.0F)));
        loadCoupons();
        activity_back.setOnClickListener(this);
    }

    private void loadCoupons() {
        StringRequest getUserCouponListRequest = new StringRequest(Request.Method.POST, ApiUrls.USER_COUPON_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("getUserCouponListRequest", response);
                // The response is parsed as UsableCouponsBean, and the list is read from
                // result.couponInfos.
                UsableCouponsBean couponsBean = JsonUtils.fromJson(response, UsableCouponsBean.class);
                // A null parse, success false or a missing result all take the empty-text branch.
                if (couponsBean != null && couponsBean.isSuccess() && couponsBean.getResult() != null) {
                    coupons = couponsBean.getResult().getCouponInfos();
                    // The adapter is only set when at least one coupon is present. In every other
                    // case the RecyclerView keeps no adapter and shows nothing.
                    if (coupons != null && coupons.size() > 0) {
                        recyclerview.setAdapter(new RedPacketRecyclerViewAdapter(HistoryCouponsActivity.this, coupons, 2));
                    } else {
                        // Only the text of no_more_data changes here, not its visibility.
                        no_more_data.setText("暂无历史优惠券");
                    }
                } else {
                    no_more_data.setText("暂无历史优惠券");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
                no_more_data.setText("暂无历史优惠券");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                // "2" requests the used and expired coupons.
                params.put("relStatus", "2");
                params.put("index", String.valueOf(index));
                params.put("secret", secret);
                return params;
            }
        };
        // 10 seconds with 0 retries, so one failure goes straight to the empty-text path.
        getUserCouponListRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getUserCouponListRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
