/*
 * Shows a product detail page in a web view and routes the user back to an order list when they
 * leave it. onCreate reads the "url", "from", "name" and "cardId" extras, wires the title bar and
 * share button, and then loads the URL. The page's script can call the "myObj" bridge to jump to
 * the order list or the gift order list. The back key picks the list from the "from" extra.
 * onActivityResult passes results on to the Umeng share API.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.melmera.reward.R;
import com.melmera.reward.view.X5WebView;

public class OrderWebViewActivity extends BaseActivity {


    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.share)
    ImageView share;

    UMShareListener umShareListener = new ShareListener(this);


    @BindView(R.id.webview)
    X5WebView webView;
    private String url1;

    private SharedPreferences sharedPreferences;
    private int openCount = 0;


    String from;
    String name;


    private Handler handler =new Handler();

    private int cardId;
    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewtest1);

        ButterKnife.bind(this);
        sharedPreferences =  getSharedPreferences("webviewnum", MODE_PRIVATE);
        // Reads the "num" counter from the private "webviewnum" preferences; it is 0 when nothing
        // has been stored yet.
        openCount = sharedPreferences.getInt("num",0);


        url1 = getIntent().getStringExtra("url");
        from = getIntent().getStringExtra("from");
        name = getIntent().getStringExtra("name");
        // The card id falls back to 0 when the launching intent has no "cardId" extra.
        cardId = getIntent().getIntExtra("cardId", 0);

        activity_title.setText("商品详情");
        share.setVisibility(View.VISIBLE);


        share.setOnClickListener(new ShareClickListener(this));

        activity_back.setOnClickListener(new BackClickListener2(this));


        // The client and share/back listeners are handed this activity, so they act on this screen
        // rather than on a copy of its state.
        webView.setWebViewClient(new OrderWebClient(this));



        // Registered before the first loadUrl, so script on the first page can already call
        // myObj.goToOrder.
        webView.addJavascriptInterface(new OrderJsInterface(this), "myObj");


        webView.loadUrl(url1);

    }



    public class OrderJsInterface {

        private Context context;

        public OrderJsInterface(Context context) {
            this.context = context;
        }




        /**
         * "0" opens the order list and "1" the gift order list, and both finish this page so back
         * does not return to it; any other value, including null, does nothing because equals is
         * called on the constant.
         */
        @JavascriptInterface
        public void goToOrder(String type){//0 打开我的订单，1 打开我的礼品订单
            if("0".equals(type)){
                Intent intent=new Intent(OrderWebViewActivity.this,MyOrderActivity.class);
                startActivity(intent);
                finish();
            }else if("1".equals(type)){
                Intent intent=new Intent(OrderWebViewActivity.this,MyGiftOrderActivity.class);
                startActivity(intent);
                finish();
            }

        }


    }

    /**
     * True when the URL contains "platformapi/startapp", or on API levels above 23 when it holds
     * both parts anywhere, e.g. "x/platformapi/y?startapp" matches only on those levels; url must
     * be non-null.
     */
    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp")
                || (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp")))
            return true;
        else
            return false;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after the base handling so the share SDK can finish a share flow that returned
        // through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);



    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with "from" equal to "gift_order" opens the gift order list; any other value, null
        // included, opens the order list. Both then finish and return true so the default back
        // handling does not run too.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if("gift_order".equals(from)){
                Intent intent=new Intent(OrderWebViewActivity.this,MyGiftOrderActivity.class);
                startActivity(intent);
            }else {
                Intent intent=new Intent(OrderWebViewActivity.this,MyOrderActivity.class);
                startActivity(intent);
            }

            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
