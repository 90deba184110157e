/*
 * Shows one web page, whose address comes from the url extra, in an X5 web view and puts the
 * page's own title in the header once loading ends. The on-screen back button and the hardware
 * back key both go through goBack. goBack walks the page history before it closes the screen. The
 * from extra, read once at creation, decides whether closing first reopens FragmentActivity.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.melmera.reward.R;
import com.melmera.reward.view.X5WebView;

/**
 * 链接网页：加载传入的 url（帮助中心、奖励规则、启动广告、兑换链接），标题取网页标题
 * from = "ad" 时由启动页进入（启动页已关闭），返回时进入首页
 */
public class LinkWebViewActivity extends BaseActivity {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.webview)
    X5WebView webView;
    private String from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewtest1);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        from = getIntent().getStringExtra("from");
        // The header stays blank until the first page finishes loading; after that, each finished
        // page replaces the header with its title.
        activity_title.setText("");
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                activity_title.setText(view.getTitle());
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 网页能后退则后退，否则关闭页面（广告进入的先打开首页）
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if ("ad".equals(from)) {
                // For example, from="ad" with no history left opens FragmentActivity and then
                // finishes; a null or any other value just finishes.
                startActivity(new Intent(LinkWebViewActivity.this, FragmentActivity.class));
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the key, so the default back handling does not run; that
            // handling would finish the activity and skip the web history.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
