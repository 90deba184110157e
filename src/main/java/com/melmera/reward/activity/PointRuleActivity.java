/*
 * Web page screen for point rules and related content. The launching intent supplies a page URL
 * and a "from" key. The key only selects the title; a missing or unknown key keeps the layout's
 * default title. A web view client catches links with one download-page prefix and sends them to a
 * market app through the two static helpers, or shows a toast when that app is absent. Other links
 * use the default handling, and load errors show a toast.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.melmera.reward.R;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.view.X5WebView;

import java.util.ArrayList;
import java.util.List;

public class PointRuleActivity extends BaseActivity {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.webview)
    X5WebView webView;
    @BindView(R.id.share)
    ImageView share;
    /**
     * Taken unchanged from the "url" extra and passed to loadUrl at the end of onCreate.
     */
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_rule);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String from = intent.getStringExtra("from");

        // The constant is on the left of each comparison, so a null "from" matches nothing instead
        // of throwing.
        if ("transfer".equals(from)) {
            activity_title.setText("积分转赠");
        } else if ("rule".equals(from)) {
            activity_title.setText("积分规则");
        } else if ("merge".equals(from)) {
            activity_title.setText("积分合并");
        } else if ("pointExchangeDetail".equals(from)) {
            activity_title.setText("积分互换详情");
        } else if ("query".equals(from)) {
            activity_title.setText("积分查询方法");
        } else if ("expire".equals(from)) {
            activity_title.setText("积分有效期说明");
        } else if ("Information".equals(from)) {
            activity_title.setText("资讯详情");
        } else if ("integral_detail".equals(from)) {
            // "integral_detail" produces the same title as "rule".
            activity_title.setText("积分规则");
        } else if ("temporaryTask".equals(from)) {
            activity_title.setText("临时任务");
        } else if ("push".equals(from)) {
            activity_title.setText("兔子消息");

        }

        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.logError("shouldOverrideUrlLoading", url);
                // Both branches below return true, so the web view never loads a matched link
                // itself. When the market package is installed, the market page for this app's
                // package opens; otherwise only a toast is shown.
                if (url.startsWith("http://a.app.qq.com/o/simple.jsp?")) {
                    // 打开第三方市场
                    if (isAppInstalled(PointRuleActivity.this, "com.tencent.android.qqdownloader")) {
                        openMarket(getApplicationContext(), "com.melmera.reward", "com.tencent.android.qqdownloader");
                        return true;
                    } else {
                        ToastUtil.showToast(PointRuleActivity.this, "未检测到应用宝客户端，请安装后重试。", Toast.LENGTH_SHORT);
                        return true;
                    }
                }
                // Every link without the prefix keeps the base client's behaviour.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Shown once per reported load error; the page content is left as it is.
                ToastUtil.showToast(PointRuleActivity.this, "加载错误", Toast.LENGTH_LONG);

            }
        });
        webView.loadUrl(url);

    }

    /**
     * 跳转第三方市场
     *
     * @param appId       要跳转的应用ID
     * @param marketPkg   跳转到哪个应用市场
     */
    public static void openMarket(Context context, String appId, String marketPkg) {
        // Builds a market details URI by appending appId, and returns without action when appId is
        // empty. A non-empty marketPkg limits the intent to that market app; an empty one lets the
        // system choose. NEW_TASK is added because the web view client passes the application
        // context. Any exception, including no activity for the intent, is printed and swallowed.
        try {
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断应用是否已安装
     * @param pkgName   包名
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        // Collects the package name of every installed package and tests membership, so the result
        // is true only for an exact name match. A null package list counts as nothing installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(pkgName);
    }


}
