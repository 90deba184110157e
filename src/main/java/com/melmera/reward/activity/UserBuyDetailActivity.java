/*
 * Shows one purchase order in detail and lets the buyer act on it: view a goods QR code, copy
 * codes, mark the goods used or unused, give the order away by sharing a QR card, withdraw a gift,
 * or contact support. Every server call follows one two-step chain: a POST to COMMON_STR_URL
 * signed with commonSecret returns a string, and that string is mixed with orderId and the chosen
 * hashCodes entry into the secret of the real request. onCreate picks index and commonSecret once,
 * and all later requests reuse them. Order data lands in orderInfo, hasUsed and giftStatus. The
 * click handlers and shareListener read and update these fields so that the confirm-used row and
 * the gift button stay in step. Requests time out after ten seconds without retry, and failures
 * are only logged.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.melmera.reward.R;
import com.melmera.reward.adapter.GiveGiftStyleRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.GiveGiftStyleBean;
import com.melmera.reward.bean.UserBuyDetailBea;
import com.melmera.reward.bean.UserSellBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.QrCodeUtil;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;
import com.melmera.reward.view.DelayedLinkMovementMethod;
import com.melmera.reward.view.WalletCommomDialog;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户购买记录详情
 */
public class UserBuyDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @BindView(R.id.commodity_name)
    TextView commodity_name;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.image_view)
    ImageView image_view;
    @BindView(R.id.attention_time)
    TextView attention_time;
    @BindView(R.id.alipay_no)
    TextView alipay_no;
    @BindView(R.id.alipay_time)
    TextView alipay_time;
    @BindView(R.id.alipay_account)
    TextView alipay_account;
    @BindView(R.id.pay_method)
    TextView pay_method;
    @BindView(R.id.alipay_price)
    TextView alipay_price;
    @BindView(R.id.use_desc)
    TextView use_desc;
    @BindView(R.id.spe)
    TextView spe;
    @BindView(R.id.sell_time)
    TextView sell_time;
    @BindView(R.id.collection_platform)
    TextView collection_platform;//退款方式
    @BindView(R.id.collection_account)
    TextView collection_account;//退款金额
    @BindView(R.id.collection_time)
    TextView collection_time;//退款编号
    @BindView(R.id.iv_flag)
    ImageView iv_flag;
    @BindView(R.id.copy_order_no)
    TextView copy_order_no;//复制
    @BindView(R.id.ll_coupons)
    LinearLayout ll_coupons;//折扣券
    @BindView(R.id.deduction_price)
    TextView deduction_price; //抵扣金额
    @BindView(R.id.coupons_name)
    TextView coupons_name;//折扣券名称
    @BindView(R.id.ll_deduction_price)
    LinearLayout ll_deduction_price;
    @BindView(R.id.ll_discount_info)
    LinearLayout ll_discount_info;//折扣券信息
    @BindView(R.id.discount_line)
    View discount_line;
    @BindView(R.id.card_number_line)
    View card_number_line;
    @BindView(R.id.redeem_code_line)
    View redeem_code_line;
    /**
     * Shared by the goods QR code popup and the contact popup; whichever was created last is the
     * one its dismiss calls act on.
     */
    private PopupWindow orderPopup;
    @BindView(R.id.rl_confirm_used)
    RelativeLayout rl_confirm_used; //确认使用
    @BindView(R.id.confirm_used)
    TextView confirm_used;

    @BindView(R.id.tv_give_gift)
    TextView tv_give_gift;//赠送礼物
    @BindView(R.id.ll_after_sell)
    LinearLayout ll_after_sell;
    @BindView(R.id.ll_use_info)
    LinearLayout ll_use_info;

    @BindView(R.id.ll_qrcode)
    LinearLayout ll_qrcode;
    @BindView(R.id.ll_redeem_code)
    LinearLayout ll_redeem_code;
    @BindView(R.id.ll_card_number)
    LinearLayout ll_card_number;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;//请求回来了再显示
    @BindView(R.id.tv_redeem_code)
    TextView tv_redeem_code;//兑换码
    @BindView(R.id.tv_card_number)
    TextView tv_card_number;
    @BindView(R.id.redeem_code)
    TextView redeem_code;
    @BindView(R.id.card_number)
    TextView card_number;
    @BindView(R.id.copy_redeem_code)
    TextView copy_redeem_code;
    @BindView(R.id.copy_card_number)
    TextView copy_card_number;
    @BindView(R.id.click_view)
    ImageView click_view;

    /**
     * Taken from the application in onCreate; every request on this screen is queued through it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Read from the login preferences in onCreate, falling back to "-1" when no value is stored;
     * sent as userId in every request and used in commonSecret.
     */
    private String userId;
    /**
     * The string returned by the first COMMON_STR_URL call in loadOrderDetail; it is only used to
     * build orderSecret.
     */
    private String orderResult;
    /**
     * Secret for the MY_ORDER_URL request, built from orderId, orderResult and the hash entry at
     * index.
     */
    private String orderSecret;
    /**
     * Secret sent with every COMMON_STR_URL request; it stays fixed for the life of the activity
     * because index is picked only once.
     */
    private String commonSecret;
    /**
     * Order id from the "id" intent extra, 0 when the extra is absent; part of every secret and
     * every request body.
     */
    int orderId;
    /**
     * 0 means not yet used and any other value means used; loaded from the order, flipped locally
     * after each successful confirm-used toggle, and read by getParams to choose the isUsed value
     * to send.
     */
    private int hasUsed;

    private UserSellBean.ResultBean sellInfo;
    private UserBuyDetailBea.ResultBean orderInfo;
    private GiveGiftStyleRecyclerViewAdapter giveGiftAdapter;
    /**
     * Random token created for each gift QR code. Its signed form goes into the QR link, and the
     * raw value is sent with GIVE_ORDER_URL from shareListener.onStart, so both must come from the
     * same press of the gift button.
     */
    private String giveSign;
    /**
     * QR bitmap for the most recent gift dialog, already given rounded corners.
     */
    private Bitmap qrBitmap;
    /**
     * Drives the gift button: 1 hides it and the confirm row, 2 offers giving, 3 offers
     * withdrawing and hides the confirm row, and other values hide the button. Set from the order,
     * from the confirm-used response, after a successful gift and after a successful withdrawal.
     */
    private int giftStatus;
    /**
     * Random position in FragmentActivity.hashCodes chosen once in onCreate; the same position
     * goes into every secret and is sent as index with every request.
     */
    private int index;
    /**
     * Set by the GIVE_ORDER_URL response and read by shareListener.onResult to decide whether the
     * success dialog appears.
     */
    private boolean shareSuccess;

    /**
     * Binds the views, sets up the title bar action, prepares the signing state and starts loading
     * the order; the layout holding the order content stays hidden until loadOrderDetail succeeds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_buy_detail);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // The title bar's submit view is reused here as the contact-support entry and restyled in
        // code.
        submit.setVisibility(View.VISIBLE);
        submit.setTextSize(12);
        submit.setTextColor(getResources().getColor(R.color.titleColor));
        submit.setText("联系客服");
        // With no "id" extra, orderId is 0 and every request is sent for order 0.
        orderId = getIntent().getIntExtra("id", 0);
        activity_title.setText("订单详情");
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        Random random = new Random();
        // nextInt(length) yields 0 to length-1, so index is always a valid position in hashCodes;
        // with four entries it is one of 0, 1, 2 or 3.
        index = random.nextInt(FragmentActivity.hashCodes.length);
        // commonSecret must be set before loadOrderDetail runs, because the first request's
        // getParams reads it.
        commonSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[index]);
        // The load runs asynchronously, so the listeners below are attached before any order data
        // exists.
        loadOrderDetail();
        activity_back.setOnClickListener(this);
        ll_qrcode.setOnClickListener(this);
        submit.setOnClickListener(this);
        copy_redeem_code.setOnClickListener(this);
        copy_card_number.setOnClickListener(this);
        copy_order_no.setOnClickListener(this);
        rl_confirm_used.setOnClickListener(this);
        tv_give_gift.setOnClickListener(this);
    }

    /**
     * Fetches the order through two chained POSTs. COMMON_STR_URL with type "2" yields a string,
     * which together with orderId and the hash entry forms orderSecret for MY_ORDER_URL. The
     * second response then fills every section of the screen and sets hasUsed and giftStatus.
     */
    private void loadOrderDetail() {
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("tag", "getCommonSecretRequest");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException if success is missing or not a boolean; the
                    // catch below then drops the response without any visible change.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        orderResult = jsonObject.getString("result");
                        // Concatenation runs left to right and turns into text at the String, so
                        // orderId 42 with result r gives "42" + r + hashCodes[index] before
                        // encryption.
                        orderSecret = EncryptUtils.encrypt(orderId + orderResult + FragmentActivity.hashCodes[index]);
                        // Created only inside the first response, because its secret depends on
                        // that response.
                        StringRequest myOrderRequest = new StringRequest(Request.Method.POST, ApiUrls.MY_ORDER_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.logError("tag", "getMyOrderRequest:" + response);
                                // A null parse result, or a reply that comes after the screen
                                // is closed, ends the handler without touching the screen.
                                UserBuyDetailBea userBuyDetailBea = JsonUtils.fromJson(response, UserBuyDetailBea.class);
                                if (userBuyDetailBea == null || isDestroyed()) return;
                                boolean success = userBuyDetailBea.isSuccess();
                                if (success) {
                                    orderInfo = userBuyDetailBea.getResult();
                                    // When the result object is missing, nothing is filled in and
                                    // ll_layout stays hidden.
                                    if (orderInfo == null) return;
                                    // Revealed only at this point, so empty placeholders are never
                                    // visible.
                                    ll_layout.setVisibility(View.VISIBLE);
                                    // The image path from the server is relative and gets BASE_URL
                                    // in front; bg_error is shown if loading fails.
                                    Glide.with(UserBuyDetailActivity.this).load(ApiUrls.BASE_URL + orderInfo.getGoodsImage()).error(R.drawable.bg_error).into(image_view);
                                    commodity_name.setText(orderInfo.getGoodsName());
                                    num.setText("×" + orderInfo.getNum());
                                    attention_time.setText("订单编号：" + orderInfo.getOrderno());
                                    spe.setText("已选规格：" + orderInfo.getSpecName());

                                    // One formatter serves both the creation and the payment time:
                                    // a 24-hour pattern with seconds, in the device's default time
                                    // zone.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String resultDate = format.format(orderInfo.getInserttime());
                                    sell_time.setText("创建时间：" + resultDate);
                                    // Appending "" turns the value into a String, so the
                                    // CharSequence overload of setText is used.
                                    price.setText(orderInfo.getPrice() + "");
                                    alipay_no.setText("支付流水号：" + orderInfo.getPayNo());

                                    // Pay type 1 gets one payment label and every other value,
                                    // including 0, gets the other.
                                    if (orderInfo.getPayType() == 1) {
                                        pay_method.setText("支付方式：微信");
                                    } else {
                                        pay_method.setText("支付方式：支付宝");
                                    }

                                    String resultDate2 = format.format(orderInfo.getPayTime());
                                    alipay_time.setText("支付时间：" + resultDate2);
                                    alipay_price.setText("￥" + orderInfo.getPayPrice());

                                    use_desc.setText(orderInfo.getUsedInfo());
                                    linkifyUrls(use_desc);
                                    // The discount block appears when there is either a deduction
                                    // above zero or a coupon name. Inside it, each row is switched
                                    // on only for its own value, so a coupon without a deduction
                                    // shows just the coupon row.
                                    if (orderInfo.getDeductionPrice() > 0 || !TextUtils.isEmpty(orderInfo.getCouponName())) { //显示折扣券
                                        ll_discount_info.setVisibility(View.VISIBLE);
                                        if (orderInfo.getDeductionPrice() > 0) { //则显示抵扣金额
                                            ll_deduction_price.setVisibility(View.VISIBLE);
                                            deduction_price.setText("-￥" + orderInfo.getDeductionPrice());
                                        }

                                        // Reads the same result object that orderInfo holds.
                                        if (!TextUtils.isEmpty(userBuyDetailBea.getResult().getCouponName())) {
                                            ll_coupons.setVisibility(View.VISIBLE);
                                            discount_line.setVisibility(View.VISIBLE);
                                            coupons_name.setText(orderInfo.getCouponName());
                                        }
                                    } else {
                                        ll_discount_info.setVisibility(View.GONE);
                                    }
                                    // Goods of type 2 are delivered as a QR code fetched on tap,
                                    // so the code and card rows and their divider lines are
                                    // hidden.
                                    if (orderInfo.getGoodsType() == 2) {
                                        ll_qrcode.setVisibility(View.VISIBLE);
                                        ll_redeem_code.setVisibility(View.GONE);
                                        ll_card_number.setVisibility(View.GONE);
                                        card_number_line.setVisibility(View.GONE);
                                        redeem_code_line.setVisibility(View.GONE);
                                    } else {
                                        // For other goods, code1 and code2 decide which rows show.
                                        // With both set, both rows show; with only code1, the
                                        // redeem row; with only code2, the card row. With neither
                                        // set, no branch runs and the rows keep their layout
                                        // visibility.
                                        if (!TextUtils.isEmpty(orderInfo.getCode1()) && !TextUtils.isEmpty(orderInfo.getCode2())) {
                                            //都不为null显示兑换码和卡号码
                                            ll_qrcode.setVisibility(View.GONE);
                                            ll_redeem_code.setVisibility(View.VISIBLE);
                                            ll_card_number.setVisibility(View.VISIBLE);
                                            card_number_line.setVisibility(View.GONE);
                                            redeem_code_line.setVisibility(View.VISIBLE);
                                            // code1 and code2 fill the row captions, while
                                            // goodsValue fills the value views that the copy
                                            // buttons read.
                                            tv_redeem_code.setText(orderInfo.getCode1());
                                            tv_card_number.setText(orderInfo.getCode2());
                                            // Here goodsValue holds both values separated by a
                                            // comma: "A,B" puts A in redeem_code and B in
                                            // card_number. A value without a comma fills both
                                            // views with the whole text, and a value with more
                                            // parts, such as "A,B,C", fills neither.
                                            if (!TextUtils.isEmpty(orderInfo.getGoodsValue())) {
                                                if (orderInfo.getGoodsValue().contains(",")) {
                                                    String[] cardNums = orderInfo.getGoodsValue().split(",");
                                                    if (cardNums.length == 2) {
                                                        card_number.setText(cardNums[1]);
                                                        redeem_code.setText(cardNums[0]);
                                                    }
                                                } else {
                                                    card_number.setText(orderInfo.getGoodsValue());
                                                    redeem_code.setText(orderInfo.getGoodsValue());
                                                }
                                            }
                                        } else if (!TextUtils.isEmpty(orderInfo.getCode1()) && TextUtils.isEmpty(orderInfo.getCode2())) {
                                            //兑换码有值
                                            ll_qrcode.setVisibility(View.GONE);
                                            ll_redeem_code.setVisibility(View.VISIBLE);
                                            ll_card_number.setVisibility(View.GONE);
                                            // goodsValue goes into redeem_code whole, even when
                                            // empty; the copy button later copies whatever this
                                            // view shows.
                                            redeem_code.setText(orderInfo.getGoodsValue());
                                            card_number_line.setVisibility(View.GONE);
                                            redeem_code_line.setVisibility(View.GONE);
                                            tv_redeem_code.setText(orderInfo.getCode1());
                                            if (!TextUtils.isEmpty(orderInfo.getGoodsValue())) {
                                                // contains finds the scheme anywhere in the text,
                                                // not only at the start; the whole value is then
                                                // passed as the url extra to LinkWebViewActivity.
                                                if (orderInfo.getGoodsValue().contains("http://") || orderInfo.getGoodsValue().contains("https://")) {
                                                    redeem_code.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(UserBuyDetailActivity.this, LinkWebViewActivity.class);
                                                            intent.putExtra("url", orderInfo.getGoodsValue());
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                            }
                                        } else if (TextUtils.isEmpty(orderInfo.getCode1()) && !TextUtils.isEmpty(orderInfo.getCode2())) {
                                            //兑换码没有值
                                            ll_qrcode.setVisibility(View.GONE);
                                            ll_redeem_code.setVisibility(View.GONE);
                                            ll_card_number.setVisibility(View.VISIBLE);
                                            // Mirrors the redeem-only case, for the card row.
                                            card_number.setText(orderInfo.getGoodsValue());
                                            card_number_line.setVisibility(View.GONE);
                                            redeem_code_line.setVisibility(View.GONE);
                                            tv_card_number.setText(orderInfo.getCode2());
                                            // The same link check as above, applied to the card
                                            // value.
                                            if (!TextUtils.isEmpty(orderInfo.getGoodsValue())) {//如果是链接，则可以点击跳转到webview打开
                                                if (orderInfo.getGoodsValue().contains("http://") || orderInfo.getGoodsValue().contains("https://")) {
                                                    card_number.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(UserBuyDetailActivity.this, LinkWebViewActivity.class);
                                                            intent.putExtra("url", orderInfo.getGoodsValue());
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                    }
                                    // Cached so that the confirm-used click and the withdraw
                                    // response can decide the label without reading the order
                                    // object again.
                                    hasUsed = orderInfo.getHasUsed();
                                    //商品确认使用状态
                                    if (orderInfo.getOrderStatus() == 2 || orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 7) {
                                        // The confirm-used row is shown only for order statuses 2,
                                        // 3 and 7; for any other status it keeps its layout
                                        // visibility.
                                        rl_confirm_used.setVisibility(View.VISIBLE);
                                        if (hasUsed == 0) { //未使用
                                            confirm_used.setText("未使用");
                                            confirm_used.setTextColor(getResources().getColor(R.color.textColor));
                                            iv_flag.setImageResource(R.drawable.unusable_icon);
                                        } else {//已使用
                                            confirm_used.setText("已使用");
                                            confirm_used.setTextColor(getResources().getColor(R.color.ff5200));
                                            iv_flag.setImageResource(R.drawable.used_icon);
                                        }
                                    }
                                    //赠送礼物
                                    giftStatus = orderInfo.getGiftstatus();
                                    // This block runs after the usage block, so statuses 1 and 3
                                    // hide the confirm-used row even if the check above has just
                                    // shown it.
                                    if (giftStatus == 1) {
                                        tv_give_gift.setVisibility(View.GONE);
                                        rl_confirm_used.setVisibility(View.GONE);
                                    } else if (giftStatus == 2) {
                                        tv_give_gift.setVisibility(View.VISIBLE);
                                        tv_give_gift.setText("赠送礼物");
                                        tv_give_gift.setBackgroundResource(R.drawable.bg_want_buy_detail_pay);
                                    } else if (giftStatus == 3) {
                                        tv_give_gift.setVisibility(View.VISIBLE);
                                        tv_give_gift.setText("撤回赠送");
                                        // Withdrawing uses a flat grey background colour instead
                                        // of the drawable used for giving.
                                        tv_give_gift.setBackgroundColor(Color.parseColor("#c6c6c6"));
                                        rl_confirm_used.setVisibility(View.GONE);
                                    } else {
                                        tv_give_gift.setVisibility(View.GONE);
                                    }
                                    // The refund fields are always filled, but the section holding
                                    // them becomes visible only for order status 6.
                                    collection_platform.setText("退款方式：" + orderInfo.getRefundTypeName());
                                    // The refund amount shown is the paid price; no separate
                                    // refund figure is read.
                                    collection_account.setText("退款金额：￥" + orderInfo.getPayPrice());
                                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // A second formatter with the same pattern formats the refund
                                    // time.
                                    String format2 = format1.format(orderInfo.getRefundTime());
                                    alipay_account.setText("退款时间：" + format2);
                                    collection_time.setText("退款编号：" + orderInfo.getRefundTradeNo());
                                    // Status 6 swaps the usage section for the after-sale section.
                                    if (orderInfo.getOrderStatus() == 6) {
                                        ll_use_info.setVisibility(View.GONE);
                                        ll_after_sell.setVisibility(View.VISIBLE);
                                    }


                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Failures are only logged, and the content stays hidden behind
                                // ll_layout.
                                LogUtils.logError("volleyerror", error.toString());

                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("userId", userId);
                                params.put("id", orderId + "");
                                params.put("index", String.valueOf(index));
                                params.put("secret", orderSecret);
                                return params;
                            }
                        };
                        // A ten-second timeout with zero retries, so a slow POST is never sent
                        // twice; the backoff multiplier has no effect without retries.
                        myOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(myOrderRequest);
                    }
                } catch (JSONException e) {
                    // A malformed first response also ends the chain without any feedback on
                    // screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());


            }
        }) {
            // Volley calls getParams when the request is sent, so it reads the fields as they
            // stand at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                // type "2" is sent by the order, gift and withdraw chains; only the goods QR code
                // chain sends "1".
                params.put("type", "2");
                params.put("index", String.valueOf(index));
                params.put("secret", commonSecret);
                return params;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    private void linkifyUrls(TextView descriptionTextView) {
        // The movement method is installed before any early return, so the view handles link
        // touches even when no spans get replaced.
        descriptionTextView.setMovementMethod(new DelayedLinkMovementMethod());

        CharSequence text = descriptionTextView.getText();
        // Text that is not Spannable carries no spans, so there is nothing to replace.
        if (!(text instanceof Spannable)) {
            return;
        }
        final int end = text.length();
        Spannable sp = (Spannable) descriptionTextView.getText();
        // getSpans returns an empty array, never null, when the text has no links.
        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
        if (urls.length == 0) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // clearSpans strips every span from the copy, including non-link styling, so only the
        // spans added in the loop survive.
        style.clearSpans(); // should clear old spans
        for (URLSpan url : urls) {
            final String urlStr = url.getURL();
            if (urlStr.indexOf("http://") != 0 && urlStr.indexOf("https://") != 0) {
                continue;
            }
            UrlClickableSpan span = new UrlClickableSpan(UserBuyDetailActivity.this, urlStr);
            // Positions are read from the original Spannable because the copy's spans were
            // cleared; the characters are identical, so the offsets still match.
            int start = sp.getSpanStart(url);
            int end2 = sp.getSpanEnd(url);
            // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the link, but not
            // text at its end.
            style.setSpan(span, start, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        descriptionTextView.setText(style);
    }

    /**
     * Dispatches every click on the screen by view id. The order-related branches rely on the
     * state that loadOrderDetail and earlier clicks left in the fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
            case R.id.ll_qrcode:  //二维码
                // The goods QR code is fetched fresh on every tap through the usual two-step
                // chain, here with type "1".
                StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("tag", "getCommonSecretRequest");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                String result = jsonObject.getString("result");
                                // A local secret is built for this request only; orderSecret is
                                // not reused.
                                String signString = EncryptUtils.encrypt(orderId + result + FragmentActivity.hashCodes[index]);
                                // The entry is disabled once the second request is queued and
                                // enabled again on its response or error, so repeated taps cannot
                                // queue another ORDER_VALUE_URL request in the meantime.
                                ll_qrcode.setEnabled(false);
                                StringRequest orderValueRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_VALUE_URL, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        LogUtils.logError("tag", "getMyOrderRequest:" + response);
                                        // Enabled again before parsing, so a malformed response
                                        // still leaves the entry usable.
                                        ll_qrcode.setEnabled(true);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            boolean success = jsonObject.getBoolean("success");
                                            if (success) {
                                                // The result is a Base64-encoded image;
                                                // decodeByteArray returns null for bytes it cannot
                                                // decode, which leaves the popup image empty.
                                                String base64Data = jsonObject.getString("result");
                                                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                                                Bitmap orderQrcodeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                final View orderQrView = getLayoutInflater().inflate(R.layout.popu_view_qrcode, null);
                                                ImageView iv_qrcode = (ImageView) orderQrView.findViewById(R.id.iv_qrcode);
                                                LinearLayout popu_ll_root = (LinearLayout) orderQrView.findViewById(R.id.popu_ll_root);
                                                iv_qrcode.setImageBitmap(orderQrcodeBitmap);
                                                // Tapping anywhere on the popup's root closes it.
                                                popu_ll_root.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        orderPopup.dismiss();
                                                    }
                                                });
                                                // A full-screen popup over ll_root; because
                                                // orderPopup is assigned before any tap can reach
                                                // the root listener, that listener dismisses this
                                                // popup.
                                                orderPopup = new PopupWindow(orderQrView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {

                                                    }
                                                });
                                                // PopupWindow needs a background drawable before
                                                // outside touches dismiss it on older Android
                                                // versions; the translucent black also dims the
                                                // screen behind.
                                                orderPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                                                // Focusable, so the back key goes to the popup and
                                                // closes it.
                                                orderPopup.setFocusable(true);
                                                orderPopup.setOutsideTouchable(true);
                                                orderPopup.update();
                                                orderPopup.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Enabled again on failure too, otherwise a network error
                                        // would leave the QR entry unresponsive.
                                        ll_qrcode.setEnabled(true);
                                        LogUtils.logError("volleyerror", error.toString());

                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("userId", userId);
                                        params.put("orderId", orderId + "");
                                        params.put("index", String.valueOf(index));
                                        params.put("secret", signString);
                                        return params;
                                    }
                                };
                                orderValueRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                volleySingleton.addToRequestQueue(orderValueRequest);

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
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", userId);
                        params.put("type", "1");
                        params.put("index", String.valueOf(index));
                        params.put("secret", commonSecret);
                        return params;
                    }
                };
                getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getCommonSecretRequest);
                break;
            case R.id.rl_confirm_used:
                // When FastClickUtils reports this id as a repeated click, nothing is sent.
                if (FastClickUtils.isRepeatedKey(R.id.rl_confirm_used)) return;
                // This request skips the COMMON_STR_URL step: its secret comes only from orderId
                // and the hash entry.
                String signStrings = EncryptUtils.encrypt(orderId + FragmentActivity.hashCodes[index]);
                StringRequest updateBuyOrderUsedRequest = new StringRequest(Request.Method.POST, ApiUrls.UPDATE_BUY_ORDER_USED_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("tag", "updateBuyOrderUsedRequest:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // hasUsed still holds the state from before the toggle, so 0 here
                                // means the order has just been marked used.
                                if (hasUsed == 0) {
                                    ToastUtil.showToast(UserBuyDetailActivity.this, "确认订单已使用", Toast.LENGTH_SHORT);
                                    confirm_used.setText("已使用");
                                    confirm_used.setTextColor(getResources().getColor(R.color.ff5200));
                                    iv_flag.setImageResource(R.drawable.used_icon);
                                    // Updated only after the request succeeds, so a failed request
                                    // leaves hasUsed matching the labels on screen.
                                    hasUsed = 1;
                                    // Marking the order used hides the gift button.
                                    tv_give_gift.setVisibility(View.GONE);
                                } else {
                                    ToastUtil.showToast(UserBuyDetailActivity.this, "取消确认", Toast.LENGTH_SHORT);
                                    confirm_used.setText("未使用");
                                    confirm_used.setTextColor(getResources().getColor(R.color.textColor));
                                    iv_flag.setImageResource(R.drawable.unusable_icon);
                                    hasUsed = 0;
                                    // When the mark is removed, the response's result is the new
                                    // gift status, applied with the same mapping as in
                                    // loadOrderDetail.
                                    giftStatus = jsonObject.getInt("result");
                                    if (giftStatus == 1) {
                                        tv_give_gift.setVisibility(View.GONE);
                                        rl_confirm_used.setVisibility(View.GONE);
                                    } else if (giftStatus == 2) {
                                        tv_give_gift.setVisibility(View.VISIBLE);
                                        tv_give_gift.setText("赠送礼物");
                                        tv_give_gift.setBackgroundResource(R.drawable.bg_want_buy_detail_pay);
                                    } else if (giftStatus == 3) {
                                        tv_give_gift.setVisibility(View.VISIBLE);
                                        tv_give_gift.setText("撤回赠送");
                                        tv_give_gift.setBackgroundColor(Color.parseColor("#c6c6c6"));
                                        rl_confirm_used.setVisibility(View.GONE);
                                    } else {
                                        tv_give_gift.setVisibility(View.GONE);
                                    }
                                }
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
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", userId);
                        params.put("id", orderId + "");
                        params.put("index", String.valueOf(index));
                        params.put("secret", signStrings);
                        // Sends the opposite of the current state: hasUsed 0 sends isUsed "1", and
                        // any other value sends "0".
                        if (hasUsed == 0) {
                            params.put("isUsed", "1");
                        } else {
                            params.put("isUsed", "0");
                        }
                        return params;
                    }
                };
                updateBuyOrderUsedRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(updateBuyOrderUsedRequest);

                break;

            case R.id.copy_card_number://卡号

                // The copy buttons put the text of the value views on the clipboard, so they copy
                // exactly what the screen shows, empty text included.
                ClipboardManager cm3 = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cm3.setText(card_number.getText().toString());
                ToastUtil.showToast(this, "复制成功", Toast.LENGTH_SHORT);
                break;
            case R.id.copy_order_no://订单编号复制
                ClipboardManager cm1 = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number from orderInfo rather than from the label view, whose
                // text carries a prefix.
                cm1.setText(orderInfo.getOrderno());
                ToastUtil.showToast(this, "复制成功", Toast.LENGTH_SHORT);
                break;
            case R.id.copy_redeem_code://兑换码复制
                ClipboardManager cm2 = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cm2.setText(redeem_code.getText().toString());
                ToastUtil.showToast(this, "复制成功", Toast.LENGTH_SHORT);
                break;
            case R.id.submit:
                // Builds a new contact popup on each tap. One button copies a fixed contact
                // string, another opens the dialer with a fixed number, and cancel closes the
                // popup.
                final View contactUsView = getLayoutInflater().inflate(R.layout.popu_contact_us, null);
                contactUsView.findViewById(R.id.copy_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) UserBuyDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText("123456789");
                        ToastUtil.showToast(UserBuyDetailActivity.this, "复制成功", Toast.LENGTH_SHORT);
                    }
                });
                contactUsView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderPopup.dismiss();
                    }
                });
                contactUsView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills in the dialer; the user still places the call, so
                        // no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13000000000"));//跳转到拨号界面，同时传递电话号码
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        orderPopup.dismiss();
                    }
                });
                orderPopup = new PopupWindow(contactUsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                orderPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                orderPopup.setFocusable(true);
                // Unlike the QR popup, this one does not close on outside touches; only its
                // buttons or the back key close it.
                orderPopup.setOutsideTouchable(false);
                orderPopup.update();
                orderPopup.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
                break;

            case R.id.tv_give_gift://赠送礼物
                // Status 2 opens the give dialog, status 3 asks whether to withdraw, and other
                // statuses do nothing.
                if (giftStatus == 2) {
                    // A fresh 32-character hex token for each press, kept in giveSign so that
                    // shareListener.onStart later sends the same token the QR code was signed
                    // with.
                    giveSign = UUID.randomUUID().toString().replace("-", "");
                    // The sign embedded in the QR link is the lower-cased encryption of userId,
                    // orderId and the token, concatenated.
                    String s = EncryptUtils.encrypt(userId + orderId + giveSign).toLowerCase();
                    // The QR code is 80 dp square converted to pixels, for example 240 px at
                    // density 3, with the app icon passed as its logo.
                    qrBitmap = QrCodeUtil.createQrCode("https://admin.example/goods/goodsgiftReceive?userId=" + userId + "&orderId=" + orderId + "&sign=" + s, dipToPx(this, 80), dipToPx(this, 80), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    // The corner radius of 8 is in bitmap pixels, so the rounding looks smaller on
                    // denser screens.
                    qrBitmap = roundCorners(qrBitmap, 8);
                    final View giveGiftView = LayoutInflater.from(UserBuyDetailActivity.this).inflate(R.layout.popu_give_gift, null);
                    // A Dialog is used here instead of orderPopup, so the shared popup reference
                    // is left untouched.
                    final Dialog giveGiftDialog = new Dialog(UserBuyDetailActivity.this, R.style.dialog);
                    giveGiftDialog.setContentView(giveGiftView);
                    giveGiftDialog.show();
                    ImageView iv_qrcode = (ImageView) giveGiftView.findViewById(R.id.iv_qrcode);
                    iv_qrcode.setImageBitmap(qrBitmap);

                    // rl_share_view is the area captured as the shared image, and its background
                    // follows the selected style.
                    final ViewGroup rl_share_view = (ViewGroup) giveGiftView.findViewById(R.id.rl_share_view);

                    final CircleImageView circle_image = (CircleImageView) giveGiftView.findViewById(R.id.circle_image);
                    final TextView commodity_name = (TextView) giveGiftView.findViewById(R.id.commodity_name);
                    // orderInfo is null if the order has not loaded, and the card then keeps its
                    // layout defaults.
                    if (orderInfo != null) {
                        Glide.with(this).load(ApiUrls.BASE_URL + orderInfo.getGoodsImage()).error(R.drawable.bg_error).into(circle_image);
                        commodity_name.setText(orderInfo.getGoodsName());
                    }

                    View close_popu = giveGiftView.findViewById(R.id.close_popu);
                    close_popu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            giveGiftDialog.dismiss();
                        }
                    });
                    RecyclerView recyclerView = (RecyclerView) giveGiftView.findViewById(R.id.recyclerview);
                    // Four fixed greeting styles, with the first one marked as selected.
                    final ArrayList<GiveGiftStyleBean> styles = new ArrayList<>();
                    styles.add(new GiveGiftStyleBean(R.drawable.happy_new_year_bg, R.drawable.happy_new_year_icon, "新年快乐", true));
                    styles.add(new GiveGiftStyleBean(R.drawable.come_on_bg, R.drawable.come_on_icon, "加油朋友", false));
                    styles.add(new GiveGiftStyleBean(R.drawable.good_luck_bg, R.drawable.good_luck_icon, "GOOD LUCK", false));
                    styles.add(new GiveGiftStyleBean(R.drawable.have_you_good_bg, R.drawable.have_you_good_icon, "有你真好", false));
                    giveGiftAdapter = new GiveGiftStyleRecyclerViewAdapter(UserBuyDetailActivity.this, styles);
                    giveGiftAdapter.setOnStyleClickListener(new GiveGiftStyleRecyclerViewAdapter.StyleClickListener() {
                        @Override
                        public void onStyleClick(View view, int position) {
                            // Single selection: every style is cleared, the tapped one is set, the
                            // whole grid is redrawn and the card background switches to that
                            // style.
                            for (GiveGiftStyleBean temp : styles) {
                                temp.setSelected(false);
                            }
                            styles.get(position).setSelected(true);
                            giveGiftAdapter.notifyDataSetChanged();
                            rl_share_view.setBackgroundResource(styles.get(position).getBgId());
                        }
                    });
                    // Four columns put all four styles in one row.
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

                    recyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.line), dipToPx(this, 1), 0));
                    recyclerView.setAdapter(giveGiftAdapter);
                    final ViewGroup share_weixin = (ViewGroup) giveGiftView.findViewById(R.id.view_share_weixin);
                    final ViewGroup share_weixinfriend = (ViewGroup) giveGiftView.findViewById(R.id.view_share_weixinfriend);
                    final ViewGroup share_qq = (ViewGroup) giveGiftView.findViewById(R.id.view_share_qq);
                    final ViewGroup share_sina = (ViewGroup) giveGiftView.findViewById(R.id.share_sina);
                    final ViewGroup share_qqzone = (ViewGroup) giveGiftView.findViewById(R.id.share_qqzone);
                    final TextView share_cancel_btn = (TextView) giveGiftView.findViewById(R.id.share_cancel_btn);

                    // One listener serves all share targets and the cancel button, with the branch
                    // chosen by the clicked view's id.
                    View.OnClickListener weinxinListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card is captured through its drawing cache, copied and given
                            // 30-pixel rounded corners before sharing. This runs before the
                            // switch, so the cancel button also captures the card once before
                            // closing.
                            rl_share_view.setDrawingCacheEnabled(true);
                            rl_share_view.buildDrawingCache();
                            Bitmap bitmap = Bitmap.createBitmap(rl_share_view.getDrawingCache());
                            bitmap = roundCorners(bitmap, 30);
                            switch (v.getId()) {
                                case R.id.view_share_weixin:// 微信好友
                                    // Each target records an analytics event with a label naming
                                    // it, shares the image through ShareAction with shareListener
                                    // as callback, and closes the dialog.
                                    MobclickAgent.onEvent(UserBuyDetailActivity.this, "UserBuyDetail_GiveGiftClick", "weixin");
                                    UMImage weixinImage = new UMImage(UserBuyDetailActivity.this, bitmap);
                                    new ShareAction(UserBuyDetailActivity.this).withMedia(weixinImage).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                                    giveGiftDialog.dismiss();
                                    break;
                                case R.id.view_share_weixinfriend:// 微信朋友圈
                                    MobclickAgent.onEvent(UserBuyDetailActivity.this, "UserBuyDetail_GiveGiftClick", "weixincircle");
                                    UMImage image = new UMImage(UserBuyDetailActivity.this, bitmap);
                                    new ShareAction(UserBuyDetailActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                                    giveGiftDialog.dismiss();
                                    break;
                                case R.id.view_share_qq:// qq
                                    MobclickAgent.onEvent(UserBuyDetailActivity.this, "UserBuyDetail_GiveGiftClick", "qq");
                                    UMImage image1 = new UMImage(UserBuyDetailActivity.this, bitmap);
                                    new ShareAction(UserBuyDetailActivity.this).withMedia(image1).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
                                    giveGiftDialog.dismiss();
                                    break;

                                case R.id.share_qqzone:// qq_Zone
                                    MobclickAgent.onEvent(UserBuyDetailActivity.this, "UserBuyDetail_GiveGiftClick", "qqzone");
                                    UMImage image2 = new UMImage(UserBuyDetailActivity.this, bitmap);
                                    new ShareAction(UserBuyDetailActivity.this).withMedia(image2).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share();
                                    giveGiftDialog.dismiss();
                                    break;
                                case R.id.share_sina:// 新浪微博
                                    MobclickAgent.onEvent(UserBuyDetailActivity.this, "UserBuyDetail_GiveGiftClick", "sina");
                                    UMImage image3 = new UMImage(UserBuyDetailActivity.this, bitmap);
                                    new ShareAction(UserBuyDetailActivity.this).withMedia(image3).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
                                    giveGiftDialog.dismiss();
                                    break;
                                // share_cancel_btn lands here and only closes the dialog.
                                default:
                                    giveGiftDialog.dismiss();
                                    break;

                            }
                        }
                    };
                    share_weixin.setOnClickListener(weinxinListener);
                    share_weixinfriend.setOnClickListener(weinxinListener);
                    share_qq.setOnClickListener(weinxinListener);
                    share_qqzone.setOnClickListener(weinxinListener);
                    share_cancel_btn.setOnClickListener(weinxinListener);
                    share_sina.setOnClickListener(weinxinListener);

                    // The window is adjusted after show: padding cleared, width set to match
                    // parent and gravity set to bottom, so the dialog sits as a full-width sheet
                    // at the bottom of the screen.
                    Window dialogWindow = giveGiftDialog.getWindow();
                    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.gravity = Gravity.BOTTOM;
                    dialogWindow.setAttributes(lp);


                } else if (giftStatus == 3) {
                    // The withdrawal has to be confirmed first; cancelling only closes the dialog.
                    CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, "确定撤回赠送？已经发送的礼物将会失效，无法再领取。", new CommomDialog.CommonDialogConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // The same two-step chain with type "2", ending in
                                // CANCEL_ORDER_GIVEN_URL.
                                StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        LogUtils.logError("tag", "getCommonSecretRequest");
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            boolean success = jsonObject.getBoolean("success");
                                            if (success) {
                                                String result = jsonObject.getString("result");
                                                // Declared final so that the anonymous getParams
                                                // below can capture it.
                                                final String signString = EncryptUtils.encrypt(orderId + result + FragmentActivity.hashCodes[index]);
                                                StringRequest cancelOrderGivenRequest = new StringRequest(Request.Method.POST, ApiUrls.CANCEL_ORDER_GIVEN_URL, new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        LogUtils.logError("tag", "getCommonSecretRequest:" + response);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            boolean success = jsonObject.getBoolean("success");
                                                            if (success) {
                                                                ToastUtil.showToast(UserBuyDetailActivity.this, "礼物已撤回", Toast.LENGTH_SHORT);
                                                                // After a withdrawal, the confirm-used row comes
                                                                // back for statuses 2, 3 and 7, labelled from the
                                                                // cached hasUsed.
                                                                if (orderInfo.getOrderStatus() == 2 || orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 7) {
                                                                    rl_confirm_used.setVisibility(View.VISIBLE);
                                                                    if (hasUsed == 0) { //未使用
                                                                        confirm_used.setText("未使用");
                                                                        confirm_used.setTextColor(getResources().getColor(R.color.textColor));
                                                                        iv_flag.setImageResource(R.drawable.unusable_icon);
                                                                    } else {//已使用
                                                                        confirm_used.setText("已使用");
                                                                        confirm_used.setTextColor(getResources().getColor(R.color.ff5200));
                                                                        iv_flag.setImageResource(R.drawable.used_icon);
                                                                    }
                                                                }
                                                                // Statuses 5 and 6 hide the gift button; any other
                                                                // status makes the order givable again, so
                                                                // giftStatus returns to 2.
                                                                if (orderInfo.getOrderStatus() == 5 || orderInfo.getOrderStatus() == 6) {
                                                                    tv_give_gift.setVisibility(View.GONE);
                                                                } else {
                                                                    giftStatus = 2;
                                                                    tv_give_gift.setVisibility(View.VISIBLE);
                                                                    tv_give_gift.setText("赠送礼物");
                                                                    tv_give_gift.setBackgroundResource(R.drawable.bg_want_buy_detail_pay);
                                                                }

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
                                                        Map<String, String> params = new HashMap<String, String>();
                                                        params.put("userId", userId);
                                                        params.put("orderId", orderId + "");
                                                        params.put("index", String.valueOf(index));
                                                        params.put("secret", signString);
                                                        return params;
                                                    }
                                                };
                                                cancelOrderGivenRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                volleySingleton.addToRequestQueue(cancelOrderGivenRequest);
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
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("userId", userId);
                                        params.put("type", "2");
                                        params.put("index", String.valueOf(index));
                                        params.put("secret", commonSecret);
                                        return params;
                                    }
                                };
                                getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                volleySingleton.addToRequestQueue(getCommonSecretRequest);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).setCancelText("返回").setSubmitText("确认");
                    commomDialog.show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, with the source clipped to a rounded
     * rectangle whose radius is given in pixels; the source itself is not drawn on. A white
     * rounded rectangle is drawn first, then SRC_IN keeps source pixels only where that rectangle
     * is opaque, so the corners become transparent.
     */
    public Bitmap roundCorners(Bitmap source, float radius) {

        //创建和原图相同长宽的位图
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        //初始化画布
        Canvas canvas = new Canvas(output);
        //创建画笔
        Paint paint = new Paint();
        //设置测量位图的大小
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        //防止锯齿
        paint.setAntiAlias(true);
        //绘制圆角矩形
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this fill matters, because SRC_IN replaces its colour with the
        // source's.
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        //设置图像的交集部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rectangles are identical, so the bitmap is drawn one to one
        // without scaling.
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    /**
     * Ties sharing to the gift record. When a share starts, the gift is registered with
     * GIVE_ORDER_URL; when the share reports a result, a success dialog appears if that
     * registration has already succeeded.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Registration starts in onStart, before the share outcome is known, and follows the
            // usual two-step chain with type "2".
            StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logError("tag", "getCommonSecretRequest");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            String result = jsonObject.getString("result");
                            // Declared final so that the anonymous getParams of giveRequest can
                            // capture it.
                            final String signString = EncryptUtils.encrypt(orderId + result + FragmentActivity.hashCodes[index]);

                            StringRequest giveRequest = new StringRequest(Request.Method.POST, ApiUrls.GIVE_ORDER_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.logError("tag", "getCommonSecretRequest:" + response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // shareSuccess keeps this response's value, and onResult
                                        // reads it, so the dialog depends on this response
                                        // arriving before the share result.
                                        shareSuccess = jsonObject.getBoolean("success");
                                        if (shareSuccess) {
                                            // A registered gift switches the button to withdraw
                                            // and hides the confirm-used row, matching giftStatus
                                            // 3 in loadOrderDetail.
                                            rl_confirm_used.setVisibility(View.GONE);
                                            tv_give_gift.setVisibility(View.VISIBLE);
                                            giftStatus = 3;
                                            tv_give_gift.setText("撤回赠送");
                                            tv_give_gift.setBackgroundColor(Color.parseColor("#c6c6c6"));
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
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("userId", userId);
                                    params.put("orderId", orderId + "");
                                    // giveSign is read when the request is sent, so it is the
                                    // token from the most recent gift dialog.
                                    params.put("giveSign", giveSign);
                                    params.put("index", String.valueOf(index));
                                    params.put("secret", signString);
                                    return params;
                                }
                            };
                            giveRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                            volleySingleton.addToRequestQueue(giveRequest);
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
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", userId);
                    params.put("type", "2");
                    params.put("index", String.valueOf(index));
                    params.put("secret", commonSecret);
                    return params;
                }
            };
            getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            volleySingleton.addToRequestQueue(getCommonSecretRequest);
        }

        // Shows the success dialog only when the registration response has already set
        // shareSuccess; otherwise nothing appears.
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            if (shareSuccess) {
                WalletCommomDialog dialog = new WalletCommomDialog(UserBuyDetailActivity.this, R.style.dialog,
                        "你已赠送成功，对方领取后你可以在我的礼物中找到赠送出的订单", new WalletCommomDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, boolean isPositive) {
                        // Both buttons simply close the dialog.
                        if (isPositive) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setSubmitText("确定").setTitleText("赠送成功").show();
            }
        }

        // Failure and cancellation change nothing on screen, and the registration sent from
        // onStart is not reversed here.
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {


        }
    };

    /**
     * Converts dp to pixels by the screen density and adds 0.5 before truncating, which rounds to
     * the nearest pixel: 1 dp at density 1.5 gives 1.5 + 0.5 = 2 px.
     */
    private int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);

    }

    /**
     * Forwards activity results to UMShareAPI so that the share SDK receives the results of the
     * screens it launched for a share.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
