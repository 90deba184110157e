/*
 * Shows a promotion page in a web view with a share button, and claims a reward after a share when
 * the promotion allows it. onCreate reads the page URL, promotion id, operStatus and share texts
 * from the launching intent, then loads the page. onResume reloads userId and phoneNumber from the
 * login prefs, and the share callback and reward requests read these fields later. Links carrying
 * a goodId open PromotionalDetailActivity instead of loading in place. The back button and back
 * key step back through web history before they finish the screen.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.view.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 活动页（省钱页 banner 进入）：网页展示活动，可分享；operStatus 为 1 的活动分享后领取奖励；
 * 网页里带 goodId 的商品链接打开 PromotionalDetailActivity 购买
 */
public class PromotionalActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.webview)
    X5WebView webView;

    /**
     * url serves both as the page to load and as the shared link. shareFirstTitle becomes the
     * share card title and shareSecondTitle its description. userId and phoneNumber are set in
     * onResume, not in onCreate.
     */
    private String url, shareFirstTitle, shareSecondTitle, userId, phoneNumber;
    /**
     * id falls back to 0 when the intent lacks it. It is used as the analytics label and is sent
     * as activeId. Only an operStatus of 1 enables the reward after sharing.
     */
    private int id, operStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, or the required views cannot be
        // found and binding throws.
        setContentView(R.layout.activity_webviewtest1);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        id = getIntent().getIntExtra("id", 0);
        operStatus = getIntent().getIntExtra("operStatus", 0);
        shareFirstTitle = getIntent().getStringExtra("shareFirstTitle");
        shareSecondTitle = getIntent().getStringExtra("shareSecondTitle");
        // The title starts empty and is replaced by the page's own title in onPageFinished.
        activity_title.setText("");
        share.setVisibility(View.VISIBLE);
        activity_back.setOnClickListener(this);
        share.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!TextUtils.isEmpty(uri.getQueryParameter("goodId"))) {
                    //活动商品：进入商品详情
                    Intent intent = new Intent(PromotionalActivity.this, PromotionalDetailActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                activity_title.setText(view.getTitle());
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These values are read on every resume, so a login made in another screen while this one
        // was paused is picked up. "-1" is used when no userId is stored.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // The share callback treats an empty phoneNumber as a user who is not logged in, and then
        // skips the reward.
        phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                goBack();
                break;
            case R.id.share:
                // The promotion id is the event label, so share clicks can be counted per
                // promotion.
                MobclickAgent.onEvent(this, "PromotionalPage_ShareClick", String.valueOf(id));
                ShareBoardConfig config = new ShareBoardConfig();
                config.setTitleVisibility(false);
                config.setIndicatorVisibility(false);
                // The share card links to the same URL that was loaded and uses the launcher icon
                // as its thumbnail.
                UMWeb web = new UMWeb(url);
                web.setTitle(shareFirstTitle);
                web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
                web.setDescription(shareSecondTitle);
                // The board offers five targets. The outcome of each share comes back through
                // shareListener.
                new ShareAction(this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                        .setCallback(shareListener).open(config);
                break;
        }
    }

    /**
     * Callbacks for the share flow. For the two WEIXIN targets, no toast is shown on success,
     * failure or cancel; every other platform gets a toast. Only onResult can start a reward
     * request.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(PromotionalActivity.this, "分享成功", Toast.LENGTH_SHORT);
            }
            //登录用户分享奖励活动后领取奖励
            if (operStatus == 1 && !TextUtils.isEmpty(phoneNumber)) {
                requestShareReward();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(PromotionalActivity.this, "分享失败", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(PromotionalActivity.this, "分享取消", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 先取公共密钥（type 2），再领取活动分享奖励，result 为提示文字
     */
    private void requestShareReward() {
        // One random index into hashCodes is used for both secrets and is sent as "index" in both
        // requests. It ranges from 0 to length minus 1, and nextInt throws if the array is empty.
        final int randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // The secret for the first request is the encrypt output of userId followed immediately by
        // the chosen hash code.
        final String listSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When success is false, nothing more happens and no message is shown. A body
                    // that is not JSON or has no success key is caught here and only printed.
                    if (jsonObject.getBoolean("success")) {
                        String result = jsonObject.getString("result");
                        // The second secret puts the returned result between userId and the same
                        // hash code. The reward request can therefore only be built after the
                        // first response has arrived.
                        final String secret = EncryptUtils.encrypt(userId + result + FragmentActivity.hashCodes[randomIndex]);
                        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.SHARE_ACTIVE_REWARD_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "shareActiveRewardRequest:" + response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // On success the result text is shown; otherwise the message
                                    // is shown. optString returns an empty string for a missing
                                    // key, and in that case no toast appears.
                                    String message = object.getBoolean("success") ? object.optString("result") : object.optString("message");
                                    if (!TextUtils.isEmpty(message)) {
                                        ToastUtil.showToast(PromotionalActivity.this, message, Toast.LENGTH_SHORT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.log("volleyerror", error.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", userId);
                                params.put("activeId", String.valueOf(id));
                                params.put("index", String.valueOf(randomIndex));
                                params.put("secret", secret);
                                return params;
                            }
                        };
                        // A 10 second timeout with zero retries means Volley does not resend a
                        // reward claim after a timeout.
                        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
                        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(request);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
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
        // The first request uses the same settings: 10 seconds and no retry. If it fails, the
        // error is only logged, so the user gets no reward and no notice.
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(getCommonSecretRequest);
    }

    /**
     * Steps back one page in web history while there is one; only when no earlier page exists does
     * it close the screen.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled like the back button. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result to the share library, which reports outcomes from the target
        // apps through shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
