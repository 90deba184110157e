package com.melmera.reward.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.melmera.reward.R;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.view.X5WebView;

public class VipPowerWebViewActivity extends BaseActivity {
    String cardName;
    SharedPreferences preferences;
    int loadCount = 0;
    String vipPowerUrl;
    PointAccountBean.ResultBean result;
    private String sessionKey;
    private String signature;
    private String nonce;
    private String timestamp;
    private String deviceId;
    private String appVersion;

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.webview)
    X5WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewtest1);
        ButterKnife.bind(this);
        // getSerializableExtra returns null when the starting Intent has no "result" extra, and
        // the getCardName() call on the next line then throws a NullPointerException.
        result = (PointAccountBean.ResultBean) getIntent().getSerializableExtra("result");
        activity_title.setText(result.getCardName() + "会员权益");
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. Nothing else is
                // done for this scheme, so the navigation is simply dropped.
                if (url.contains("mdb://com.bankcomm.maidanba")) {
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // If no activity can view the alipay URL, startActivity throws. The catch then
                    // shows a dialog whose positive button opens a download page in the browser.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(VipPowerWebViewActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    // True is returned whether or not the launch worked, so the WebView never
                    // tries to load these schemes itself.
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Unlike the alipay branch, a failed launch here is only printed and the user
                    // gets no feedback.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // cancel() aborts the load of any page with a certificate error instead of going
                // on.
                sslErrorHandler.cancel();
            }

        });

        webView.loadUrl(result.getVipPower());
    }


}
