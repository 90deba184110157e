/*
 * Shows the signed-in user's coupon list and opens a goods screen for a coupon when it is tapped.
 * onCreate binds the views and computes the signature fields once. It then sets up the list and
 * sends the first request through loadCoupons. The listener given to refreshLayout sends the same
 * POST again and refills the list in place. Both paths send identical parameters and share the
 * coupons and couponAdapter fields. Whether an adapter already exists decides whether a later
 * response updates the current list or builds a new one.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Starts empty. It is replaced by the server's list on the first successful load, and becomes
     * null if that response carries no coupon infos. The adapter and the click handler both read
     * this field.
     */
    private List<CouponsBean.ResultBean> coupons = new ArrayList<>();
    @BindView(R.id.check_history_coupon)
    TextView check_history_coupon;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    private int pageNumber = 1;

    @BindView(R.id.no_more_data)
    TextView no_more_data;
    private VolleySingleton volleySingleton;
    private String userId;
    /**
     * Position of the chosen salt in FragmentActivity.hashCodes, sent as the index parameter and
     * fixed while this screen lives; for example, with four entries it is 0 to 3.
     */
    private int index;
    /**
     * Output of EncryptUtils.encrypt over userId followed by the chosen salt, computed once in
     * onCreate and reused by every request.
     */
    private String secret;
    /**
     * Null until a load returns at least one coupon; the refresh path checks it to choose between
     * updating in place and calling loadCoupons.
     */
    private RedPacketRecyclerViewAdapter couponAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        // Must follow setContentView, because binding looks up the views in the inflated layout;
        // the annotated fields are null before this call.
        ButterKnife.bind(this);

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Falls back to -1 when no userId was saved, and that value is still hashed and sent to
        // the server.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // pick a random salt; its index and the hash of userId + salt are sent with each request
        index = new Random().nextInt(FragmentActivity.hashCodes.length);
        String s1 = userId + FragmentActivity.hashCodes[index];
        secret = EncryptUtils.encrypt(s1);


        activity_title.setText("我的优惠券");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // Rows are separated by a white decoration of zero width and 10 dp height, converted to
        // pixels for this screen's density.
        recyclerview.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.white),
                0, DensityUtils.dpToPx(RedPacketActivity.this, 10.0F)));
        // Runs before the refresh listener is attached, so the first list shown comes from here.
        loadCoupons();


        header.g(0);
        refreshLayout.a(new d() {
            @Override
            public void b(final l refresh) {
                // Builds a new request each time this callback runs, with the same URL and
                // parameters as loadCoupons.
                final StringRequest getUserCouponListRequest = new StringRequest(Request.Method.POST, ApiUrls.USER_COUPON_LIST_URL, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseCouponResponse((String) response);
                    }

                    public void parseCouponResponse(String response) {
                        LogUtils.logError("getUserCouponListRequest", response);
                        UsableCouponsBean couponsBean = JsonUtils.fromJson(response, UsableCouponsBean.class);
                        // A body that could not be parsed (null bean) and one whose success flag
                        // is false take the same failure branch.
                        if (couponsBean != null && couponsBean.isSuccess()) {
                            refresh.A(true);//true, 设置完成；false, 设置失败
                            UsableCouponsBean.ResultBean couponResult = couponsBean.getResult();
                            // A successful reply with no result body still reports success but
                            // leaves the list untouched.
                            if (couponResult != null) {
                                List<CouponsBean.ResultBean> newCoupons = couponResult.getCouponInfos();
                                // 下拉刷新
                                if (couponAdapter != null) {
                                    // Clears and refills the existing list object rather than
                                    // assigning a new one, since the adapter was built with this
                                    // object; a null couponInfos just empties it. Example: 3 rows
                                    // shown and 2 coupons returned leave 2 rows after
                                    // notifyDataSetChanged.
                                    RedPacketActivity.this.coupons.clear();
                                    if (newCoupons != null) {
                                        RedPacketActivity.this.coupons.addAll(newCoupons);
                                    }
                                    couponAdapter.notifyDataSetChanged();
                                } else {
                                    // No adapter exists yet because the earlier load failed or was
                                    // empty, so a full load is sent; it can build the adapter and
                                    // set the empty-state text, at the cost of a second request.
                                    loadCoupons();
                                }
                            }
                        } else {
                            refresh.A(false);//true, 设置完成；false, 设置失败
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors leave the rows already shown in place.
                        refresh.A(false);//true, 设置完成；false, 设置失败

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        // Both request paths ask for relStatus 1, and the list shown here depends
                        // on that value.
                        params.put("relStatus","1");
                        params.put("index", String.valueOf(index));
                        params.put("secret", secret);
                        return params;
                    }
                };
                volleySingleton.addToRequestQueue(getUserCouponListRequest);

            }
        });
        activity_back.setOnClickListener(this);
        check_history_coupon.setOnClickListener(this);
    }

    /**
     * Requests the coupon list. On a non-empty result it replaces the coupons field, builds an
     * adapter around it and attaches it; any other outcome only shows the empty-state text. Each
     * call creates a new adapter with its own click listener.
     */
    private void loadCoupons() {
        final StringRequest getUserCouponListRequest = new StringRequest(Request.Method.POST, ApiUrls.USER_COUPON_LIST_URL, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseCouponResponse((String) response);
            }

            public void parseCouponResponse(String response) {
                LogUtils.logError("getUserCouponListRequest", response);
                UsableCouponsBean couponsBean = JsonUtils.fromJson(response, UsableCouponsBean.class);
                if (couponsBean != null && couponsBean.isSuccess()) {
                    UsableCouponsBean.ResultBean couponResult = couponsBean.getResult();
                    if (couponResult != null) {
                        // Reassigns the field to the returned list, which may be null; the check
                        // below covers that case.
                        RedPacketActivity.this.coupons = couponResult.getCouponInfos();
                        if (coupons != null && coupons.size() > 0) {
                            couponAdapter = new RedPacketRecyclerViewAdapter(RedPacketActivity.this, coupons,1);
                            couponAdapter.setOnCouponClickListener(new RedPacketRecyclerViewAdapter.OnCouponClickListener() {
                                @Override
                                public void onCouponClick(View v, int position) {
                                    // position indexes the coupons field at click time, so after
                                    // an in-place refresh it reads the refreshed entry.
                                    Intent intent = new Intent(RedPacketActivity.this, Coupons2GoodsActivity.class);
                                    intent.putExtra("couponId", coupons.get(position).getId());
                                    RedPacketActivity.this.startActivity(intent);
                                }
                            });
                            recyclerview.setAdapter(couponAdapter);
                            // Clears empty-state text that an earlier failed attempt may have
                            // left.
                            no_more_data.setText("");
                        } else {
                            no_more_data.setText("暂无优惠券");
                        }

                    }else {
                        no_more_data.setText("暂无优惠券");
                    }
                } else {
                    no_more_data.setText("暂无优惠券");

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is not touched on error; only the empty-state text changes.
                LogUtils.logError("volleyerror", error.toString());
                no_more_data.setText("暂无优惠券");

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("relStatus","1");
                params.put("index", String.valueOf(index));
                params.put("secret", secret);
                return params;
            }
        };
        volleySingleton.addToRequestQueue(getUserCouponListRequest);
    }


    @Override
    public void onClick(View v) {
        // Only the back button and the history link register this listener. Back closes the
        // screen, the history link opens HistoryCouponsActivity on top of it, and any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.check_history_coupon:
                startActivity(new Intent(this,HistoryCouponsActivity.class));
                break;
        }

    }
}
