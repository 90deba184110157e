/*
 * Sends an order as a gift. The order arrives in the intent extra "data" and is shown with its
 * image, name, price and quantity. Pressing give posts the user ID, signature, order number and a
 * message, and the server answers with a link. The link is shared through the share board to
 * WeChat or QQ. Only a share that succeeds opens MyGiftOrderActivity and closes this page.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 送给朋友（旧版待赠送订单）：写留言，服务端登记赠送并返回领取链接，分享给朋友后进入礼品订单
 */
public class GiftActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.image_view)
    ImageView image_view;
    @BindView(R.id.commodity_name)
    TextView commodity_name;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.pay_num)
    TextView pay_num;
    @BindView(R.id.et_leave_message)
    EditText et_leave_message;
    @BindView(R.id.give)
    TextView give;

    /**
     * Read once in onCreate and used by the display, the request parameters and the share card.
     */
    private OrderBean.ResultBean order;
    /**
     * leaveMessage is set on each give press, before requestGive runs, and share later uses it as
     * the card description.
     */
    private String userId, sign, leaveMessage;
    /**
     * Position in FragmentActivity.hashCodes that was used for sign. It is sent as "index" next to
     * the signature.
     */
    private int randomIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ButterKnife.bind(this);
        activity_title.setText("送给朋友");
        // Falls back to "0" when no user ID is stored, and the request is then sent with that
        // value.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "0");
        // Picks a random valid index, from 0 to length minus 1, once per page. Every request from
        // this page reuses the same index and signature.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        sign = SignUtils.sign(userId + FragmentActivity.hashCodes[randomIndex]);
        // Callers must pass an OrderBean.ResultBean under "data". Without it, order is null and
        // the next line throws.
        order = (OrderBean.ResultBean) getIntent().getSerializableExtra("data");
        // The stored image path is relative, so it is joined to IMAGE_BASE_URL. bg_error is shown
        // if loading fails.
        Glide.with(this).load(ApiUrls.IMAGE_BASE_URL + order.getImgUrl()).error(R.drawable.bg_error).into(image_view);
        commodity_name.setText(order.getName());
        price.setText("￥" + order.getPaymentPrice());
        pay_num.setText("×" + order.getPaymentNum());
        activity_back.setOnClickListener(this);
        give.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.give:
                leaveMessage = et_leave_message.getText().toString();
                // Only an empty field gets the default greeting. Text made only of spaces is sent
                // as typed.
                if (TextUtils.isEmpty(leaveMessage)) {
                    leaveMessage = "承蒙关照，小小礼品，聊表心意！";
                }
                requestGive();
                break;
        }
    }

    /**
     * 登记赠送（旧接口，userId + index + sign + ownOrderNo + leaveMessage），result 为领取链接
     */
    private void requestGive() {
        // A response with success true but no "result" makes getString throw. The catch only
        // prints, so the share board never opens.
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.SHARE_ORDER_UPDATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "shareUpdateRequest:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        share(jsonObject.getString("result"));
                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(GiftActivity.this, message, Toast.LENGTH_SHORT);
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
                ToastUtil.showToast(GiftActivity.this, "请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("index", String.valueOf(randomIndex));
                params.put("sign", sign);
                params.put("ownOrderNo", order.getOwnOrderNo());
                params.put("leaveMessage", leaveMessage);
                return params;
            }
        };
        // Fails after 10 seconds with no automatic resend. Each give press registers the gift at
        // most once by itself.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(request);
    }

    private void share(String url) {
        // The board's title and indicator are hidden, and only WeChat and QQ are offered.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        UMWeb web = new UMWeb(url);
        web.setTitle("送你一份礼物：" + order.getName());
        // The thumbnail uses the same joined image URL as the page's image view.
        web.setThumb(new UMImage(this, ApiUrls.IMAGE_BASE_URL + order.getImgUrl()));
        web.setDescription(leaveMessage);
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .setCallback(shareListener).open(config);
    }

    /**
     * Error and cancel only show a toast and keep the page open. Pressing give again posts the
     * registration again before the board reopens.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(GiftActivity.this, "赠送成功", Toast.LENGTH_SHORT);
            Intent intent = new Intent(GiftActivity.this, MyGiftOrderActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(GiftActivity.this, "分享失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(GiftActivity.this, "分享取消", Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share SDK, so it can process what the target apps return
        // and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
