/*
 * Loads the web page passed in the intent into an X5 web view, reads the user's point balance and
 * account name back from that page through a JavaScript bridge, and reports them to the back end.
 * onCreate reads the card details, builds the request digest and loads the page. The page-load
 * callbacks start a two-second poll through schedulePoll, which keeps a single task on pollTimer.
 * Each tick runs submitPointQuery on the UI thread: it asks the page to call into
 * JavascriptBridge, then checks the points string stored by those callbacks. Once a value is
 * accepted, the timer is cancelled and set to null, one bind-card request is queued and a result
 * dialog opens. A null pollTimer is the shared signal that polling is over.
 */
package com.melmera.reward.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;
import com.melmera.reward.view.X5WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 查询积分界面
 */

public class GetPointWebViewActivity extends BaseActivity {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.webview)
    X5WebView webView;
    /**
     * Shows the "going to cardName" notice inside rl_hint, which onCreate hides two seconds after
     * start.
     */
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rl_hint)
    RelativeLayout rl_hint;

    private VolleySingleton volleySingleton;
    /**
     * Set to null once a point value is accepted or the activity is destroyed. Every scheduling
     * path and submitPointQuery checks for null first, because a cancelled Timer cannot take new
     * tasks.
     */
    private Timer pollTimer;
    /**
     * The one active poll task; schedulePoll cancels it before putting another in its place.
     */
    private TimerTask pollTask;
    /**
     * points holds the raw string last passed to getPoint. It starts empty, so parsing fails and a
     * tick does nothing past the JavaScript injection until the page reports a value.
     */
    private String userId, points = "";
    private String token;
    /**
     * Written by getPersonInfo; while it is empty, the bind-card request sends cardName in its
     * place.
     */
    private String accountName = "";
    private String url;
    /**
     * pointValue and userName come from the intent and become the arguments of the injected
     * getPoint and getPersonInfo calls.
     */
    private String pointValue, userName, cardName;
    private int cardId, usercardId;
    private String initialSecret, serverSecret, secret;
    /**
     * Random index into FragmentActivity.hashCodes; it is sent as "index" next to the digest built
     * from that same entry.
     */
    private int keyIndex;

    private Handler handler = new Handler();
    /**
     * Starts at 1 and goes up on each tick that reads zero points, so a zero balance is accepted
     * only on the second such read.
     */
    private int retryCount = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getpoint);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        pollTimer = new Timer();
        // userId falls back to "-1" when no login is stored, and that value then goes into the
        // digest and every request.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        token = SharedPrefsUtil.getLoginString(this, "token", "");

        url = getIntent().getStringExtra("url");
        pointValue = getIntent().getStringExtra("point");
        // cardId and usercardId are 0 when the extra is missing, and 0 is then what the request
        // sends.
        cardId = getIntent().getIntExtra("cardId", 0);
        userName = getIntent().getStringExtra("userName");
        cardName = getIntent().getStringExtra("cardName");
        usercardId = getIntent().getIntExtra("usercardId",0);

        // The back arrow does not return to the previous screen; it opens FragmentActivity and
        // finishes this one, the same as the back key in onKeyDown.
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetPointWebViewActivity.this, FragmentActivity.class));
                finish();
            }
        });
        activity_title.setText("登录");
        tv.setText("正在前往" + cardName + "\n以下服务由" + cardName + "提供！");

        // Picks an index in [0, hashCodes.length) and passes userId joined with that entry to
        // EncryptUtils.encrypt. The same pair goes out as "index" and "secret" in every bind-card
        // request.
        keyIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[keyIndex]);

        webView.setWebViewClient(new WebViewClient() {
            //点击网页中连接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the link itself; links that
                // contain this scheme are dropped with no other action.
                if (url.contains("mdb://com.bankcomm.maidanba")) {
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // Payment-app links go to the system as ACTION_VIEW. If no app can take them,
                    // startActivity throws, and the dialog offers to open the download page in a
                    // browser.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(GetPointWebViewActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    // Links with the weixin pay scheme also go to the system; a failure is only
                    // printed, and no message is shown.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                    try {
                        GetPointWebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Every other link loads in the web view as usual.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // For cardId 1, polling starts as soon as a page begins to load; for other cards
                // it starts only from onPageFinished. Each start or finish replaces the current
                // task through schedulePoll, so redirects restart the two-second cycle and never
                // stack timers.
                if (cardId == 1) {
                    if (pollTimer != null) {
                        schedulePoll(new TimerTask() {
                            @Override
                            public void run() {
                                // The TimerTask runs on the timer's own thread, and the query
                                // drives the web view, so it is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitPointQuery();
                                        LogUtils.logError("onPageFinished", points);
                                    }
                                });
                            }
                        }, 0, 2000);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                //每2秒执行一次
                if (pollTimer != null) {
                    // Delay 0 and period 2000 ms: the first query runs right after the page
                    // finishes, then one follows every two seconds.
                    schedulePoll(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    submitPointQuery();
                                }
                            });
                        }
                    }, 0, 2000);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Only shows a toast; it neither stops nor restarts polling.
                ToastUtil.showToast(GetPointWebViewActivity.this, "加载错误", Toast.LENGTH_LONG);
            }
        });

        // Exposes JavascriptBridge to page script as window.myObj, the name the injected calls in
        // submitPointQuery use. It is added before loadUrl so the first page can see it.
        webView.addJavascriptInterface(new JavascriptBridge(this), "myObj");
        webView.loadUrl(url);

        // Hides the hint overlay after two seconds; onDestroy removes this callback so it cannot
        // run once the activity is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_hint.setVisibility(View.GONE);
            }
        }, 2000);
    }

    //只保留一个轮询任务
    private void schedulePoll(TimerTask task, long delay, long period) {
        // Cancelling the old task first keeps at most one poll on pollTimer. Callers must check
        // pollTimer for null, because scheduling on a cancelled Timer throws
        // IllegalStateException.
        if (pollTask != null) pollTask.cancel();
        pollTask = task;
        pollTimer.schedule(task, delay, period);
    }

    //向页面注入js，获取页面代码
    private void submitPointQuery() {
        //轮询已停止（积分已取到）：之前排队的查询不再重复提交和弹框
        if (pollTimer == null) return;
        //向网页ji发送积分方法
        webView.loadUrl("javascript:window.myObj.getPoint(" + pointValue + ");");
        //向网页姓名方法
        webView.loadUrl("javascript:window.myObj.getPersonInfo(" + userName + ");");
        //把查询成功的积分给后台
        try {
            // points is parsed before any branch. While it is still empty or not a number,
            // parseFloat throws, the catch at the end prints the error, and the tick ends. The
            // value read here is whatever the bridge has stored so far, which may come from an
            // earlier tick's injection.
            Float.parseFloat(points);
            if (Float.parseFloat(points) == 0) {
                retryCount++;
                // Example: the first zero read raises retryCount from 1 to 2 and returns to wait
                // for the next tick; the second raises it to 3, and the zero is reported.
                if (retryCount < 3) {//判断刷新次数
                    return;
                }
                // Cancelling and nulling the timer here ends polling for the life of the activity;
                // UI runnables still queued then stop at the null check at the top.
                if (pollTimer != null) {
                    pollTimer.cancel();
                    pollTimer.purge();
                    pollTimer = null;
                }
                // When the page has sent an account name, it goes out as cardAccountName, and this
                // path also logs the analytics event. Otherwise the request further down sends
                // cardName.
                if (!TextUtils.isEmpty(accountName)) {
                    //数据请求
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrls.BIND_CARD_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            LogUtils.logError("tag", "bindCardRequest:" + s);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.logError("volleyerror", error.toString());
                            ToastUtil.showToast(GetPointWebViewActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("usercardId", usercardId + "");
                            params.put("userId", userId);
                            params.put("cardId", String.valueOf(cardId));
                            params.put("cardAccountName", accountName);
                            params.put("cardAccountPoint", points);
                            params.put("index", String.valueOf(keyIndex));
                            params.put("secret", secret);
                            return params;
                        }
                    };
                    //设置请求超时
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    // Ten-second timeout with no retries: a failed bind is only logged and
                    // toasted, never sent again.
                    volleySingleton.addToRequestQueue(stringRequest);


                    // The dialog opens without waiting for the request's reply. Confirm goes back
                    // to FragmentActivity; cancel keeps the page open, but polling does not
                    // resume.
                    final CommomDialog dialog = new CommomDialog(this, R.style.dialog, "查询成功，您的积分为：" + points, new CommomDialog.CommonDialogConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                startActivity(new Intent(GetPointWebViewActivity.this, FragmentActivity.class));
                                finish();
                            } else {
                                dialog.dismiss();
                                //停留在当前页面
                            }
                        }
                    });
                    dialog.setCancelText("留在当前页面");
                    dialog.setSubmitText("返回积分兔子");
                    dialog.show();
                    // The analytics event is recorded only on this zero-points path that has an
                    // account name.
                    MobclickAgent.onEvent(this, "GetPointPage_QuerySuccess");
                    return;
                }

                //数据请求
                StringRequest stringRequest1 = new StringRequest(Request.Method.POST, ApiUrls.BIND_CARD_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.logError("tag", "bindCardRequest:" + s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                        ToastUtil.showToast(GetPointWebViewActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("usercardId", usercardId + "");
                        params.put("userId", userId);
                        params.put("cardId", String.valueOf(cardId));
                        // No name came from the page, so the card's display name from the intent
                        // is sent in its place.
                        params.put("cardAccountName", cardName);
                        params.put("cardAccountPoint", points);
                        params.put("index", String.valueOf(keyIndex));
                        params.put("secret", secret);
                        return params;
                    }
                };
                //设置请求超时
                stringRequest1.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(stringRequest1);

                final CommomDialog dialog_ = new CommomDialog(this, R.style.dialog, "查询成功，您的积分为：" + points, new CommomDialog.CommonDialogConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            startActivity(new Intent(GetPointWebViewActivity.this, FragmentActivity.class));
                            finish();
                        } else {
                            dialog.dismiss();
                            //停留在当前页面
                        }
                    }
                });
                dialog_.setCancelText("留在当前页面");
                dialog_.setSubmitText("返回积分兔子");
                dialog_.show();

            } else {
                // A non-zero value is accepted on its first read, without any retry counting.
                if (pollTimer != null) {
                    pollTimer.cancel();
                    pollTimer.purge();
                    pollTimer = null;
                }
                // The literal string "null" also counts as no name here, so cardName is sent. The
                // zero-points branch above checks only for an empty name.
                if (TextUtils.isEmpty(accountName) || accountName.equalsIgnoreCase("null")) {
                    //数据请求
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrls.BIND_CARD_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            LogUtils.logError("tag", "bindCardRequest:" + s);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.logError("volleyerror", error.toString());
                            ToastUtil.showToast(GetPointWebViewActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("usercardId", usercardId + "");
                            params.put("userId", userId);
                            params.put("cardId", String.valueOf(cardId));
                            params.put("cardAccountName", cardName);
                            params.put("cardAccountPoint", points);
                            params.put("index", String.valueOf(keyIndex));
                            params.put("secret", secret);
                            return params;
                        }
                    };
                    //设置请求超时
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(stringRequest);

                    final CommomDialog dialog_ = new CommomDialog(this, R.style.dialog, "查询成功，您的积分为：" + points, new CommomDialog.CommonDialogConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                startActivity(new Intent(GetPointWebViewActivity.this, FragmentActivity.class));
                                finish();
                            } else {
                                dialog.dismiss();
                                //停留在当前页面
                            }
                        }
                    });
                    dialog_.setCancelText("留在当前页面");
                    dialog_.setSubmitText("返回积分兔子");
                    dialog_.show();
                    return;
                }

                //数据请求
                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, ApiUrls.BIND_CARD_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.logError("tag", "bindCardRequest:" + s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                        ToastUtil.showToast(GetPointWebViewActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("usercardId", usercardId + "");
                        params.put("userId", userId);
                        params.put("cardId", String.valueOf(cardId));
                        params.put("cardAccountName", accountName);
                        params.put("cardAccountPoint", points);
                        params.put("index", String.valueOf(keyIndex));
                        params.put("secret", secret);
                        LogUtils.logError("AuthFgetParams", "userId:" + userId + "%" + "cardId:" + cardId + "%" + "cardAccountName:"
                                + accountName + "%" + "cardAccountPoint:" + points + "%" + "anInt:" + keyIndex);
                        return params;
                    }
                };
                //设置请求超时
                stringRequest2.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(stringRequest2);

                final CommomDialog dialog_l = new CommomDialog(this, R.style.dialog, "查询成功，您的积分为：" + points, new CommomDialog.CommonDialogConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            startActivity(new Intent(GetPointWebViewActivity.this, FragmentActivity.class));
                            finish();
                        } else {
                            dialog.dismiss();
                            //停留在当前页面
                        }
                    }
                });
                dialog_l.setCancelText("留在当前页面");
                dialog_l.setSubmitText("返回积分兔子");
                dialog_l.show();
            }
        } catch (Exception e) {
            // Catches the NumberFormatException from a points string that will not parse on each
            // early tick. It also catches anything else thrown while the requests or dialogs are
            // built.
            e.printStackTrace();
        }
    }

    /**
     * Takes values from page script; both methods only store strings in the activity fields that
     * submitPointQuery reads on a later tick.
     */
    public class JavascriptBridge {
        private Context context;

        public JavascriptBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getPoint(String point) {
            // Any string is stored as it comes, including an empty or non-numeric one;
            // submitPointQuery decides whether it parses.
            points = point;
            Log.e("personInfo", "point:" + point);
        }

        @JavascriptInterface
        public void getPersonInfo(String personinfo) {
            accountName = personinfo;
            Log.e("personInfo", "personInfo:" + personinfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps further ticks from driving the web view after destroy();
        // nulling it makes runnables still queued return early.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        webView.destroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves for FragmentActivity instead of stepping back through the web
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(GetPointWebViewActivity.this, FragmentActivity.class));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
