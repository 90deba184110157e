/*
 * Shows the details of one order the user has sold and offers a QR-code popup and a contact popup.
 * onCreate reads the stored user id and the intent's order id, picks a random index into
 * FragmentActivity.hashCodes and builds commonSecret from them. loadOrderDetail then chains two
 * POST requests: the first fetches a common string, and the second sends a secret derived from
 * that string and fetches the order, which is rendered into the bound views. Tapping the QR row
 * runs the same two-step chain against the order-value endpoint and shows the returned image in a
 * popup. Every request sends the same randomIndex, chosen once in onCreate.
 */
package com.melmera.reward.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.UserBuyDetailBea;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我卖出去的商品详情页面
 */
public class UserSellDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.image_view)
    ImageView image_view;
    @BindView(R.id.commodity_name)
    TextView commodity_name;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.attention_time)
    TextView attention_time;
    @BindView(R.id.term_of_validity)
    TextView term_of_validity;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.sell_time)
    TextView sell_time;
    /**
     * This is the clickable row that starts the QR-code request chain in onClick. It is shown only
     * when the loaded order has goodsType 2.
     */
    @BindView(R.id.ll_qrcode)
    LinearLayout ll_qrcode;
    @BindView(R.id.ll_redeem_code)
    LinearLayout ll_redeem_code;
    @BindView(R.id.ll_card_number)
    LinearLayout ll_card_number;
    @BindView(R.id.card_number)
    TextView card_number;
    @BindView(R.id.redeem_code)
    TextView redeem_code;
    /**
     * This is a plain View, not a TextView, so the binding looks it up without a type check. It is
     * made visible only when the order has both code1 and code2.
     */
    @BindView(R.id.redeem_code_line)
    View redeem_code_line;
    @BindView(R.id.tv_card_number)
    TextView tv_card_number;
    @BindView(R.id.tv_redeem_code)
    TextView tv_redeem_code;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * This section and its three text views are filled only when orderStatus is 3 or 7, and are
     * hidden otherwise.
     */
    @BindView(R.id.ll_collection_info)
    LinearLayout ll_collection_info;
    @BindView(R.id.collection_account)
    TextView collection_account;
    @BindView(R.id.alipay_account)
    TextView alipay_account;
    @BindView(R.id.collection_time)
    TextView collection_time;
    @BindView(R.id.spe)
    TextView spe;

    @BindView(R.id.copy_order_no)
    TextView copy_order_no;
    /**
     * This container is made visible only after a non-null order detail arrives.
     */
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;

    /**
     * The shared request queue that every StringRequest in this activity is added to.
     */
    private VolleySingleton volleySingleton;
    /**
     * Stays null until the order-detail response succeeds with a non-null result. The
     * copy-order-number click reads it.
     */
    private UserBuyDetailBea.ResultBean orderDetail;
    /**
     * Comes from the intent extra "id" and is 0 when the extra is missing. It is sent as "id" to
     * the order endpoint and as "orderId" to the value endpoint.
     */
    private int orderId;
    /**
     * Shared by both popups. Each time a popup is built it replaces this reference, so dismiss
     * calls act on whichever popup was created last.
     */
    private PopupWindow popupWindow;

    /**
     * Fixed for the activity's lifetime and sent as "index" with every request, so each secret is
     * paired with the position of the hashCodes entry it was built from.
     */
    private int randomIndex;
    private String userId;
    /**
     * commonSecret is built from userId and is reused by both common-string requests. commonResult
     * is the string returned by the first request. orderSecret is built from orderId, commonResult
     * and the same hashCodes entry.
     */
    private String commonSecret, commonResult, orderSecret;

    /**
     * The order of steps matters. Views must be bound before they are configured, and userId,
     * randomIndex and commonSecret must be set before loadOrderDetail queues a request whose
     * getParams reads them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sell_detail);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Falls back to "-1" when no login value is stored, and that value is still sent as
        // userId.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // The title bar's submit view is reused as a small "contact service" button that opens the
        // contact popup.
        submit.setVisibility(View.VISIBLE);
        submit.setTextSize(12f);
        submit.setTextColor(getResources().getColor(R.color.titleColor));
        submit.setText("联系客服");

        getIntent().getStringExtra("name");
        activity_title.setText("订单详情");
        orderId = getIntent().getIntExtra("id", 0);
        // Random.nextInt(n) returns a value from 0 to n-1. For example, with 5 entries the index
        // is 0 to 4. It throws IllegalArgumentException if hashCodes is empty.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // The input is userId followed by the chosen entry. For example, userId "42" with entry E
        // gives "42E", and the result is what EncryptUtils.encrypt returns for that string.
        commonSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        loadOrderDetail();
        // Listeners are set after the request is queued. This is harmless because Volley delivers
        // responses on the main thread after onCreate returns.
        copy_order_no.setOnClickListener(this);
        activity_back.setOnClickListener(this);
        ll_qrcode.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Runs two requests one after the other. The order request is created and queued only inside
     * the first request's success branch, so orderSecret is always set before that request's
     * getParams reads it. Any failure along the way only logs, and the screen stays unfilled.
     */
    private void loadOrderDetail() {
        // The first step posts with type "2", the same userId and index, and commonSecret.
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleCommonSecret(response);
            }

            private void handleCommonSecret(String commonSecretResult) {
                LogUtils.logError("tag", "getCommonSecretRequest:" + commonSecretResult);
                try {
                    JSONObject jsonObject = new JSONObject(commonSecretResult);
                    // A missing "success" or "result" key throws JSONException, which is caught
                    // below and ends the chain. A false value simply does nothing.
                    if (jsonObject.getBoolean("success")) {
                        commonResult = jsonObject.getString("result");
                        // For example, orderId 17 and result "abc" give the input "17abc" followed
                        // by the same hashCodes entry used for commonSecret.
                        orderSecret = EncryptUtils.encrypt(orderId + commonResult + FragmentActivity.hashCodes[randomIndex]);
                        StringRequest getMyOrderRequest = new StringRequest(Request.Method.POST, ApiUrls.MY_ORDER_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                handleOrderDetail(response);
                            }

                            private void handleOrderDetail(String orderDetailResult) {
                                LogUtils.logError("tag", "getMyOrderRequest:" + orderDetailResult);
                                // Rendering happens only when a bean comes back, reports success
                                // and carries a non-null result. Otherwise the response is only
                                // logged.
                                UserBuyDetailBea userBuyDetailBea = JsonUtils.fromJson(orderDetailResult, UserBuyDetailBea.class);
                                if (userBuyDetailBea != null && userBuyDetailBea.isSuccess()) {
                                    orderDetail = userBuyDetailBea.getResult();
                                    if (orderDetail != null) {
                                        ll_layout.setVisibility(View.VISIBLE);
                                        // The image URL is BASE_URL with the order's image path
                                        // appended. Glide loads it into image_view, bound to this
                                        // activity's lifecycle.
                                        Glide.with(UserSellDetailActivity.this)
                                                .load(ApiUrls.BASE_URL + orderDetail.getGoodsImage())
                                                .error(R.drawable.bg_error)
                                                .into(image_view);
                                        commodity_name.setText(orderDetail.getGoodsName());
                                        // For example, a quantity of 3 displays as "×3".
                                        num.setText("×" + orderDetail.getNum());
                                        attention_time.setText("订单编号：" + orderDetail.getOrderno());
                                        spe.setText("已选规格：" + orderDetail.getSpecName());
                                        // SimpleDateFormat.format(Object) accepts a Date or a
                                        // Number of epoch milliseconds and throws
                                        // IllegalArgumentException for anything else. The same
                                        // applies to the insert and pay times below.
                                        String d = new SimpleDateFormat("yyyy-MM-dd").format(orderDetail.getProductEndtime());
                                        term_of_validity.setText(d);
                                        // Concatenating with "" always passes a String, so the
                                        // CharSequence overload of setText is used rather than the
                                        // int resource-id overload.
                                        price.setText(orderDetail.getPayPrice() + "");
                                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String s1 = simpleDateFormat2.format(orderDetail.getInserttime());
                                        sell_time.setText("出售时间：" + s1);
                                        // goodsType 2 shows only the QR row. Any other type
                                        // chooses its rows from which of code1 and code2 are
                                        // non-empty. When both are empty no branch runs and
                                        // visibilities are left as the layout set them.
                                        if (orderDetail.getGoodsType() == 2) {
                                            ll_qrcode.setVisibility(View.VISIBLE);
                                            ll_redeem_code.setVisibility(View.GONE);
                                            ll_card_number.setVisibility(View.GONE);
                                            redeem_code_line.setVisibility(View.GONE);
                                        } else {
                                            // With both codes present, goodsValue is split on
                                            // commas. The first part goes to redeem_code and the
                                            // second to card_number. For example, "A1,B2" shows A1
                                            // and B2. Any split that does not give exactly two
                                            // parts leaves both value views unchanged.
                                            if (!TextUtils.isEmpty(orderDetail.getCode1()) && !TextUtils.isEmpty(orderDetail.getCode2())) {//有兑换码有卡片号
                                                ll_qrcode.setVisibility(View.GONE);
                                                ll_redeem_code.setVisibility(View.VISIBLE);
                                                ll_card_number.setVisibility(View.VISIBLE);
                                                redeem_code_line.setVisibility(View.VISIBLE);
                                                tv_redeem_code.setText(orderDetail.getCode1());
                                                tv_card_number.setText(orderDetail.getCode2());
                                                String[] v = orderDetail.getGoodsValue().split(",");
                                                if (v.length == 2) {
                                                    card_number.setText(v[1]);
                                                    redeem_code.setText(v[0]);
                                                }
                                            } else if (!TextUtils.isEmpty(orderDetail.getCode1()) && TextUtils.isEmpty(orderDetail.getCode2())) {//有兑换码
                                                ll_qrcode.setVisibility(View.GONE);
                                                ll_redeem_code.setVisibility(View.VISIBLE);
                                                ll_card_number.setVisibility(View.GONE);
                                                redeem_code.setText(orderDetail.getGoodsValue());
                                                redeem_code_line.setVisibility(View.GONE);
                                                tv_redeem_code.setText(orderDetail.getCode1());
                                            } else if (TextUtils.isEmpty(orderDetail.getCode1()) && !TextUtils.isEmpty(orderDetail.getCode2())) {//有卡片号
                                                ll_qrcode.setVisibility(View.GONE);
                                                ll_redeem_code.setVisibility(View.GONE);
                                                ll_card_number.setVisibility(View.VISIBLE);
                                                card_number.setText(orderDetail.getGoodsValue());
                                                redeem_code_line.setVisibility(View.GONE);
                                                tv_card_number.setText(orderDetail.getCode2());
                                            }
                                        }
                                        // Only statuses 3 and 7 show the collection account, trade
                                        // number and pay time. Every other status hides the
                                        // section.
                                        if (orderDetail.getOrderStatus() == 3 || orderDetail.getOrderStatus() == 7) {
                                            ll_collection_info.setVisibility(View.VISIBLE);
                                            collection_account.setText("收款账号：" + orderDetail.getTrodeAccount());
                                            alipay_account.setText("支付宝交易号：" + orderDetail.getPayNo());
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String s = simpleDateFormat.format(orderDetail.getPayTime());
                                            collection_time.setText("收款时间：" + s);
                                        } else {
                                            ll_collection_info.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Errors are only logged. No message is shown and no retry is
                                // made, so the detail area stays as it was.
                                LogUtils.logError("volleyerror", error.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("userId", userId);
                                map.put("id", orderId + "");
                                map.put("index", String.valueOf(randomIndex));
                                map.put("secret", orderSecret);
                                return map;
                            }
                        };
                        // This sets a 10-second timeout with 0 retries and a backoff multiplier of
                        // 1.0, so a timeout fails at once. The other three requests use the same
                        // policy.
                        getMyOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(getMyOrderRequest);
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", userId);
                map.put("type", "2");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", commonSecret);
                return map;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.copy_order_no:
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads orderDetail, which is assigned only in the detail response handler.
                manager.setText(orderDetail.getOrderno());
                ToastUtil.showToast(UserSellDetailActivity.this, "复制成功", Toast.LENGTH_SHORT);
                break;
            // Each tap sends a fresh pair of requests. It fetches a new common string with type
            // "1" and does not reuse commonResult.
            case R.id.ll_qrcode:
                StringRequest getCommonResultRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleCommonResult(response);
                    }

                    private void handleCommonResult(String commonResult1) {
                        LogUtils.logError("tag", "getCommonSecretRequest:" + commonResult1);
                        try {
                            JSONObject jsonObject = new JSONObject(commonResult1);
                            if (jsonObject.getBoolean("success")) {
                                String commonStr = jsonObject.getString("result");
                                // Built the same way as orderSecret but from the newly fetched
                                // string. It is a local variable, so the anonymous request below
                                // captures it as its "secret" parameter.
                                String s = EncryptUtils.encrypt(orderId + commonStr + FragmentActivity.hashCodes[randomIndex]);
                                // The value endpoint expects the order id under the key "orderId",
                                // whereas the order endpoint uses "id".
                                StringRequest getValueRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_VALUE_URL, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        handleQrcode(response);
                                    }

                                    private void handleQrcode(String qrcode) {
                                        LogUtils.logError("tag", "getMyOrderRequest:" + qrcode);
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(qrcode);
                                            if (jsonObject1.getBoolean("success")) {
                                                String result2 = jsonObject1.getString("result");
                                                // The "result" string is treated as Base64-encoded
                                                // image bytes. BitmapFactory.decodeByteArray returns
                                                // null for bytes it cannot decode, and
                                                // setImageBitmap(null) then leaves the view empty.
                                                byte[] decode = Base64.decode(result2, Base64.DEFAULT);
                                                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                                View inflate1 = getLayoutInflater().inflate(R.layout.popu_view_qrcode, null);
                                                LinearLayout ll_root1 = (LinearLayout) inflate1.findViewById(R.id.popu_ll_root);
                                                ImageView imageView = (ImageView) inflate1.findViewById(R.id.iv_qrcode);
                                                imageView.setImageBitmap(bitmap);

                                                // Tapping anywhere on the popup's root dismisses it.
                                                ll_root1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        popupWindow.dismiss();
                                                    }
                                                });
                                                // Builds a full-screen popup and stores it in the
                                                // shared field, replacing any earlier popup
                                                // reference.
                                                popupWindow = new PopupWindow(inflate1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                    }
                                                });
                                                // Sets a translucent black background so the screen
                                                // behind the popup is dimmed.
                                                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                                                // Focusable lets the popup receive touches and the
                                                // back key. Because it covers the whole screen,
                                                // turning off outside touches means it closes only
                                                // through its own views or the back key.
                                                popupWindow.setFocusable(true);
                                                popupWindow.setOutsideTouchable(false);
                                                popupWindow.update();
                                                // ll_root serves only as the anchor whose window the
                                                // popup is shown in, centered with no offset.
                                                popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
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
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("userId", userId);
                                        map.put("orderId", orderId + "");
                                        map.put("index", String.valueOf(randomIndex));
                                        map.put("secret", s);
                                        return map;
                                    }
                                };
                                getValueRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                volleySingleton.addToRequestQueue(getValueRequest);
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
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userId", userId);
                        map.put("type", "1");
                        map.put("index", String.valueOf(randomIndex));
                        map.put("secret", commonSecret);
                        return map;
                    }
                };
                getCommonResultRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getCommonResultRequest);
                break;
            case R.id.submit:
                // Builds the contact popup from its own layout. Its three buttons copy a fixed
                // contact string to the clipboard, cancel, or open the dialer.
                View inflate = getLayoutInflater().inflate(R.layout.popu_contact_us, null);
                inflate.findViewById(R.id.copy_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager manager1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        manager1.setText("123456789");
                        ToastUtil.showToast(UserSellDetailActivity.this, "复制成功", Toast.LENGTH_SHORT);
                    }
                });
                inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                inflate.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        Intent i1 = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + "13000000000"));
                        // Starts the dialer in a new task before this popup is dismissed.
                        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i1);
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
                break;
            default:
                break;
        }
    }
}
