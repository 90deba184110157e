/*
 * Routes URLs from the order web page. Alipay-prefixed URLs, URLs that parseScheme accepts, and
 * WeChat pay URLs go to the system as ACTION_VIEW intents; all other URLs fall through to the
 * default WebViewClient handling.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 商品详情网页（OrderWebViewActivity）：支付宝、微信支付链接交给对应的应用打开，
 * 没有支付宝时打开支付宝下载页，其它链接在网页里加载
 */
public class OrderWebClient extends WebViewClient {

    private OrderWebViewActivity activity;

    public OrderWebClient(OrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true in both payment branches stops the WebView from loading the URL itself,
        // even when starting the intent failed.
        if (url.startsWith("alipays:") || url.startsWith("alipay") || activity.parseScheme(url)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com")));
            }
            return true;
        } else if (url.startsWith("weixin://wap/pay?")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // WeChat has no fallback: a failure is only logged, and the page stays as it was.
                e.printStackTrace();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
