/*
 * Builds the order confirmation screen from the spec batch, image path, goods name and quantity
 * passed in the intent, and shows the amount to pay as the total, minus the coupon relief, minus
 * the coin deduction when it is checked. On start it requests the coin-deduction figures and the
 * usable coupons independently. Picking a coupon in GoodsDiscountCouponActivity sets
 * couponPosition and asks for the deduction again from an endpoint that takes the coupon into
 * account. Each request carries userId, a random index into FragmentActivity.hashCodes and a
 * secret built from them in onCreate. Submitting fetches a common string first, builds an order
 * secret from it, adds the order, then opens SelectPayActivity.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.CouponsBean;
import com.melmera.reward.bean.GoodsDeductionPointBean;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.bean.UsableCouponsBean;
import com.melmera.reward.pay.SelectPayActivity;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 确认订单：商品、规格、数量，金币抵扣，优惠券，实付金额；提交后下单并进入支付
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.image_view)
    ImageView image_view;//商品图片
    @BindView(R.id.commodity_name)
    TextView commodity_name;//商品名称
    @BindView(R.id.deal_detail)
    TextView deal_detail;//规格
    @BindView(R.id.rabbit_price)
    TextView rabbit_price;//单价
    @BindView(R.id.buy_num)
    TextView buy_num;//数量
    @BindView(R.id.buy_now)
    TextView buy_now;//提交订单
    @BindView(R.id.integral_deduction)
    TextView integral_deduction;//可抵扣金币
    @BindView(R.id.deduction_money)
    TextView deduction_money;//金币抵扣金额
    @BindView(R.id.total_Integral)
    TextView total_Integral;//金币余额
    @BindView(R.id.actual_payment)
    TextView actual_payment;//实付款
    @BindView(R.id.total_price)
    TextView total_price;//商品总价
    @BindView(R.id.deduction_price)
    TextView deduction_price;//底部抵扣说明
    @BindView(R.id.spe_hint)
    TextView spe_hint;//规格提示
    @BindView(R.id.ckeckbox)
    CheckBox ckeckbox;//是否使用金币抵扣
    @BindView(R.id.deduction_rate)
    TextView deduction_rate;//抵扣比例
    @BindView(R.id.ll_total_Integral)
    LinearLayout ll_total_Integral;
    @BindView(R.id.ll_integral_deduction)
    LinearLayout ll_integral_deduction;
    @BindView(R.id.ll_deduction)
    LinearLayout ll_deduction;
    @BindView(R.id.ll_discount_coupon)
    LinearLayout ll_discount_coupon;//优惠券
    @BindView(R.id.discount_price)
    TextView discount_price;//优惠券金额

    private VolleySingleton volleySingleton;
    private String userId;
    /**
     * Chosen once per screen; the same index is sent as index with every request, next to a secret
     * that was built from hashCodes at that index.
     */
    private int randomIndex;
    private String sign;
    /**
     * The selected spec from the intent extra data; its id is sent as specId and its sell price
     * drives totalMoney. onCreate dereferences it, so the extra must be present.
     */
    private SellGoodsBean.ResultBean.GoodsStockBatchListBean batch;
    /**
     * The quantity as a string; it goes straight into a BigDecimal in totalMoney, so a missing or
     * non-numeric value throws there.
     */
    private String picUrl, goodsName, num;
    /**
     * The latest deduction reply, or null before the first reply and after a failed request; in
     * the null case showPayment subtracts nothing.
     */
    private GoodsDeductionPointBean.ResultBean deduction;
    /**
     * Holds every returned coupon, usable or not; couponPosition indexes this full list, not just
     * the usable ones.
     */
    private ArrayList<CouponsBean.ResultBean> couponList = new ArrayList<>();
    private int usableCount;
    /**
     * -1 means no coupon is chosen; any other value is an index into couponList taken from the
     * picker's result.
     */
    private int couponPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        activity_title.setText("确认订单");
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Falls back to "-1" when no logged-in user id is stored, and that value is then sent as
        // userId.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // The bound is the array length, so the index is always valid for hashCodes; an empty
        // array would make nextInt throw.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        sign = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

        batch = (SellGoodsBean.ResultBean.GoodsStockBatchListBean) getIntent().getSerializableExtra("data");
        picUrl = getIntent().getStringExtra("picurl");
        goodsName = getIntent().getStringExtra("goodsname");
        num = getIntent().getStringExtra("num");

        // picUrl is a path relative to BASE_URL; bg_error is shown if the image fails to load.
        Glide.with(this).load(ApiUrls.BASE_URL + picUrl).error(R.drawable.bg_error).into(image_view);
        commodity_name.setText(goodsName);
        deal_detail.setText(batch.getSpecialname());
        spe_hint.setText("规格：" + batch.getSpecialname());
        rabbit_price.setText("￥" + batch.getSellPrice());
        buy_num.setText("×" + num);
        total_price.setText("￥" + totalMoney());
        discount_price.setText("暂无可用");
        // The deduction and balance rows start hidden; the balance row appears on any successful
        // deduction reply, the deduction rows only when the reply's deduPoint is above zero.
        ll_deduction.setVisibility(View.GONE);
        ll_integral_deduction.setVisibility(View.GONE);
        ll_total_Integral.setVisibility(View.GONE);
        // deduction is still null at this point, so the first amount shown equals the total.
        showPayment();

        // Toggling the box only recomputes locally; no request is sent.
        ckeckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPayment();
            }
        });
        activity_back.setOnClickListener(this);
        buy_now.setOnClickListener(this);
        ll_discount_coupon.setOnClickListener(this);
        deduction_rate.setOnClickListener(this);

        // The two requests complete in either order; showPayment copes with deduction still being
        // null, and the coupon reply does not touch the payment.
        requestDeduction(ApiUrls.DEDUCTION_POINT_URL);
        requestCoupons();
    }

    /**
     * 商品总价 = 单价 × 数量
     */
    private BigDecimal totalMoney() {
        // The price goes through String.valueOf so that it keeps its printed decimal form; for
        // example, price 9.9 with num "3" gives 29.7.
        return new BigDecimal(String.valueOf(batch.getSellPrice())).multiply(new BigDecimal(num));
    }

    /**
     * 金币抵扣信息；选了优惠券后按券后金额重新计算（ORDER_MONEY_TOTAL_URL，同样的返回格式，minusMoney 为券的减免）
     */
    private void requestDeduction(String url) {
        // The reply fills deduction and the rows; showPayment and the bottom note both read these
        // afterwards.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getGoodsDeductionPointRequest:" + response);
                GoodsDeductionPointBean bean = JsonUtils.fromJson(response, GoodsDeductionPointBean.class);
                if (bean != null && bean.isSuccess() && bean.getResult() != null) {
                    deduction = bean.getResult();
                    ll_total_Integral.setVisibility(View.VISIBLE);
                    total_Integral.setText(deduction.getTotalPoint());
                    deduction_rate.setText(deduction.getDeduRatePoint() + "金币抵扣" + deduction.getDeduRatePrice() + "元");
                    // The coin rows are shown only when deduPoint parses to a value above zero;
                    // "0" or empty hides them and unchecks the box, so that an old check cannot
                    // subtract deduMoney.
                    if (!TextUtils.isEmpty(deduction.getDeduPoint()) && new BigDecimal(deduction.getDeduPoint()).signum() > 0) {
                        ll_integral_deduction.setVisibility(View.VISIBLE);
                        ll_deduction.setVisibility(View.VISIBLE);
                        integral_deduction.setText("可用" + deduction.getDeduPoint() + "金币抵扣" + deduction.getDeduMoney() + "元");
                        deduction_money.setText("-￥" + deduction.getDeduMoney());
                    } else {
                        ckeckbox.setChecked(false);
                        ll_integral_deduction.setVisibility(View.GONE);
                        ll_deduction.setVisibility(View.GONE);
                    }
                    // Run after the rows' visibility is set, because the bottom note checks
                    // whether ll_deduction is visible.
                    showPayment();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                // Clearing deduction makes the payment fall back to the plain total, with no
                // coupon relief and no coins.
                deduction = null;
                ckeckbox.setChecked(false);
                ll_integral_deduction.setVisibility(View.GONE);
                ll_deduction.setVisibility(View.GONE);
                showPayment();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("specId", String.valueOf(batch.getId()));
                params.put("num", num);
                // The chosen coupon's id is read from couponList when Volley builds the body, so
                // it follows couponPosition at that moment.
                if (couponPosition != -1) {
                    params.put("userCouponId", String.valueOf(couponList.get(couponPosition).getUserCouponId()));
                }
                params.put("index", String.valueOf(randomIndex));
                params.put("secret", sign);
                return params;
            }
        };
        // A 10 s timeout with 0 retries, so a POST that times out is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * 该规格可用的优惠券（userCouponTag == 1 为可用）
     */
    private void requestCoupons() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.USER_COUPON_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getUserCouponListRequest:" + response);
                UsableCouponsBean bean = JsonUtils.fromJson(response, UsableCouponsBean.class);
                if (bean != null && bean.isSuccess() && bean.getResult() != null) {
                    // All returned coupons are kept for the picker, but only the usable ones are
                    // counted.
                    List<CouponsBean.ResultBean> coupons = bean.getResult().getCouponInfos();
                    // The list and the count are reset before filling, so a repeated reply does
                    // not duplicate entries.
                    couponList.clear();
                    usableCount = 0;
                    if (coupons != null) {
                        couponList.addAll(coupons);
                        for (CouponsBean.ResultBean coupon : coupons) {
                            if (coupon.getUserCouponTag() == 1) {
                                usableCount++;
                            }
                        }
                    }
                    // For example, 3 usable coupons out of 5 show as "3张可用"; with none usable, the
                    // label goes back to "暂无可用".
                    if (usableCount > 0) {
                        discount_price.setText(usableCount + "张可用");
                    } else {
                        discount_price.setText("暂无可用");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list and the label keep their previous values.
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("relStatus", "1");
                params.put("specId", String.valueOf(batch.getId()));
                params.put("num", num);
                params.put("index", String.valueOf(randomIndex));
                params.put("secret", sign);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * 实付款 = 总价 - 优惠券减免 - 金币抵扣（勾选时）
     */
    private void showPayment() {
        // Worked example: total 100, minusMoney "10", deduMoney "5" with the box checked gives
        // 85.00; with the box unchecked, 90.00.
        BigDecimal pay = totalMoney();
        if (deduction != null) {
            if (!TextUtils.isEmpty(deduction.getMinusMoney())) {
                pay = pay.subtract(new BigDecimal(deduction.getMinusMoney()));
            }
            if (ckeckbox.isChecked() && !TextUtils.isEmpty(deduction.getDeduMoney())) {
                pay = pay.subtract(new BigDecimal(deduction.getDeduMoney()));
            }
        }
        // Clamped so that relief larger than the total shows 0.00 instead of a negative amount.
        if (pay.signum() < 0) {
            pay = BigDecimal.ZERO;
        }
        // Rounds half up to two places; for example, 29.7 shows as 29.70 and 12.345 as 12.35.
        actual_payment.setText("￥" + pay.setScale(2, BigDecimal.ROUND_HALF_UP));
        // The bottom note appears only when coins are checked and the deduction row is visible, so
        // hidden deduction rows never show an amount.
        if (deduction != null && ckeckbox.isChecked() && ll_deduction.getVisibility() == View.VISIBLE) {
            deduction_price.setText("已抵扣￥" + deduction.getDeduMoney());
        } else {
            deduction_price.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.ll_discount_coupon:
                // The full list and the current position are passed so the picker can mark the
                // current choice; the reply comes back under request code 1.
                Intent intent = new Intent(this, GoodsDiscountCouponActivity.class);
                intent.putExtra("couponList", couponList);
                intent.putExtra("position", couponPosition);
                intent.putExtra("usableCount", usableCount);
                startActivityForResult(intent, 1);
                break;
            case R.id.deduction_rate:
                Intent explain = new Intent(this, GoldUseExplainActivity.class);
                explain.putExtra("from", "gold_explain");
                startActivity(explain);
                break;
            case R.id.buy_now:
                // The analytics event is logged before the submit starts, so it counts taps, not
                // successful orders.
                MobclickAgent.onEvent(this, "ConfirmOrder_BuyClick");
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is accepted, not RESULT_OK, so the picker has to return exactly 1.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            couponPosition = data.getIntExtra("position", -1);
            // -1 means the coupon was cleared: the label goes back to the usable count and the
            // deduction is asked for again without a coupon.
            if (couponPosition == -1) {
                discount_price.setText(usableCount > 0 ? usableCount + "张可用" : "暂无可用");
                requestDeduction(ApiUrls.DEDUCTION_POINT_URL);
            } else {
                // The label uses the coupon object returned by the picker, while the request reads
                // couponList at couponPosition; both come from the same result.
                CouponsBean.ResultBean coupon = (CouponsBean.ResultBean) data.getSerializableExtra("data");
                discount_price.setText(coupon.getCouponName());
                requestDeduction(ApiUrls.ORDER_MONEY_TOTAL_URL);
            }
        }
    }

    /**
     * 下单：先取公共密钥（type 2），再提交订单，成功后进入支付
     */
    private void submitOrder() {
        // The button stays disabled until a reply or a failure re-enables it, which blocks double
        // submission; each path through both requests re-enables it or leaves the screen.
        buy_now.setEnabled(false);
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getCommonSecretRequest:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        String result = jsonObject.getString("result");
                        // The order secret joins userId, the fetched string and the same hashCodes
                        // entry, in that order; it is used only for addOrder, and sign stays
                        // unchanged.
                        final String secret = EncryptUtils.encrypt(userId + result + FragmentActivity.hashCodes[randomIndex]);
                        addOrder(secret);
                    } else {
                        buy_now.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    buy_now.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                buy_now.setEnabled(true);
                ToastUtil.showToast(ConfirmOrderActivity.this, "请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("type", "2");
                params.put("index", String.valueOf(randomIndex));
                params.put("secret", sign);
                return params;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    private void addOrder(final String secret) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.ADD_BUY_ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "addGoodsOrderForBuyRequest:" + response);
                // Re-enabled on any reply; on success the screen finishes anyway.
                buy_now.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        Intent intent = new Intent(ConfirmOrderActivity.this, SelectPayActivity.class);
                        intent.putExtra("orderNo", result.getString("orderNo"));
                        // optInt gives 0 when deduPoint is absent, so the deduction line is passed
                        // only when coins were used.
                        if (result.optInt("deduPoint") > 0) {
                            intent.putExtra("deduction", "使用" + result.optInt("deduPoint") + "分抵扣-￥" + result.optString("deduPrice"));
                        }
                        // getString, getLong and getInt throw if a field is missing; the catch
                        // below then skips the pay screen with no toast, and the button stays
                        // enabled.
                        intent.putExtra("paymoney", "￥" + result.getString("payPrice"));
                        intent.putExtra("from", "confirm");
                        intent.putExtra("time", result.getLong("warningTime"));
                        intent.putExtra("orderid", result.getInt("id"));
                        startActivity(intent);
                        // Finishing removes the confirm page, so going back from payment does not
                        // return to this form.
                        finish();
                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(ConfirmOrderActivity.this, message, Toast.LENGTH_SHORT);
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
                buy_now.setEnabled(true);
                ToastUtil.showToast(ConfirmOrderActivity.this, "请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("specId", String.valueOf(batch.getId()));
                params.put("num", num);
                // isDeduction reflects the checkbox when the body is built, matching the amount
                // that was shown.
                params.put("isDeduction", ckeckbox.isChecked() ? "1" : "0");
                if (couponPosition != -1) {
                    params.put("userCouponId", String.valueOf(couponList.get(couponPosition).getUserCouponId()));
                }
                params.put("index", String.valueOf(randomIndex));
                // The per-order secret built in submitOrder is sent here instead of sign.
                params.put("secret", secret);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        volleySingleton.addToRequestQueue(request);
    }
}
