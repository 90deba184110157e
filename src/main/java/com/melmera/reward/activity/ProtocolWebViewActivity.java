/*
 * Shows the points agreement page in a web view and keeps the "use reward" button disabled until
 * the user ticks the agreement row. onCreate binds the views, keeps the launch intent, sets the
 * unticked state, then configures and loads the page. onClick flips the tick and the button
 * together through isAgreed. When the enabled button is tapped, it records that the agreement need
 * not be shown again, copies the launch extras into an intent for GetPointWebViewActivity and
 * closes this screen.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.Html5Webview;

public class ProtocolWebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.webview)
    Html5Webview webView;
    @BindView(R.id.iv_select)
    ImageView iv_select;
    @BindView(R.id.use_reward)
    TextView use_reward;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    private String protocolUrl;
    private String usercardId;
    private String title;
    private String url;
    private String point;
    private String userName;
    private String cardName;
    private String cardId;
    /**
     * Kept from onCreate so that onClick can copy the extras this screen was started with into the
     * next intent.
     */
    Intent launchIntent;
    /**
     * Starts false to match the no_select image and the disabled button set in onCreate; the two
     * must stay in step with this flag.
     */
    private boolean isAgreed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewtest);
        // Binding has to run before any bound view field is used; until then those fields are
        // null.
        ButterKnife.bind(this);
        launchIntent = getIntent();

        protocolUrl = ApiUrls.BASE_URL+"/rule/userProtocol.html";
        activity_title.setText("积分协议");
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_select.setImageResource(R.drawable.no_select);
        // A disabled view does not deliver clicks, so the use_reward case in onClick is reached
        // only after the row has been ticked.
        use_reward.setEnabled(false);
        ll_select.setOnClickListener(this);
        use_reward.setOnClickListener(this);
        //获取WebSettings
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //支持多窗口
        webView.getSettings().setSupportMultipleWindows(true);

        //开启 DOM storage API 功能:
        webSettings.setDomStorageEnabled(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //支持缩放，不显示缩放控件
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        //设置可以访问文件
        webSettings.setAllowFileAccess(true);

        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // Setting an empty client keeps links that the page opens inside this web view instead of
        // passing them to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
        });

        webView.loadUrl(protocolUrl);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_select:
                //判断同意协议积分兑换现金的开关
                if (isAgreed) {
                    iv_select.setImageResource(R.drawable.no_select);
                    use_reward.setEnabled(false);
                } else {
                    iv_select.setImageResource(R.drawable.select);
                    use_reward.setEnabled(true);
                }
                isAgreed = !isAgreed;

                break;

            case R.id.use_reward:
                // Stores false under "show_agreement" so that later code reading this setting can
                // skip the agreement.
                SharedPrefsUtil.putConfigBoolean(ProtocolWebViewActivity.this, "show_agreement", false);
                Intent intent = new Intent(this, GetPointWebViewActivity.class);
                intent.putExtra("url", launchIntent.getStringExtra("url"));
                intent.putExtra("point", launchIntent.getStringExtra("point"));
                intent.putExtra("userName", launchIntent.getStringExtra("userName"));
                // The two ids are read as ints that default to 0 when absent; the string extras
                // come through as null if the caller did not set them.
                intent.putExtra("cardId", launchIntent.getIntExtra("cardId", 0));
                intent.putExtra("usercardId", launchIntent.getIntExtra("usercardId", 0));
                intent.putExtra("cardName", launchIntent.getStringExtra("cardName"));
                startActivity(intent);
                // Finishing means Back from the next screen does not return to the agreement.
                finish();
                break;

            default:
                break;
        }
    }
}
