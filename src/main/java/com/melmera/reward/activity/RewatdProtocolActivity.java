/*
 * Shows the user agreement page. onCreate binds the title bar and Html5Webview through
 * ButterKnife, sets the title, makes the back button finish the screen, then configures the web
 * view and loads the agreement page from the server under BASE_URL.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.view.Html5Webview;

/*
 * 用户协议页面
 * */
public class RewatdProtocolActivity extends BaseActivity {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.webview)
    Html5Webview webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewatd_protocol);
        // Must come after setContentView, because the bound views are looked up in the inflated
        // layout and stay null until this call.
        ButterKnife.bind(this);
        activity_title.setText("用户协议");
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Lets the page's scripts use DOM storage.
        webSettings.setDomStorageEnabled(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //页面中的链接在本页面打开
        webView.setWebViewClient(new WebViewClient() {
        });
        // The path is appended to BASE_URL, so the page follows whichever server ApiUrls points
        // at.
        webView.loadUrl(ApiUrls.BASE_URL + "/rule/userProtocol.html");
    }
}
