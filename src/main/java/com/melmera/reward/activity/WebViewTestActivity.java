/*
 * Shows a web page from the "url" extra and lets that page drive navigation through a JavaScript
 * bridge. onCreate reads the stored user id and the extras, then sets the title from "from"; the
 * "buy" case shows the "name" extra. It wires the back button to step back through page history
 * before finishing, and installs a WebViewClient that hands payment-app schemes to other apps.
 * Only after that setup does it load the URL. The page calls goToOrderExchange or goToOrderGoods
 * on the object registered as "myObj" to close this screen or move to another activity.
 */
package com.melmera.reward.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.X5WebView;

public class WebViewTestActivity extends BaseActivity {

	@BindView(R.id.activity_back)
	RelativeLayout activity_back;
	@BindView(R.id.activity_title)
	TextView activity_title;
	@BindView(R.id.webview)
	X5WebView webView;
	private String url1;
	private String testurl;
	private Handler handler = new Handler();
	private String from;
	private String name;
	private int cardId;
	private String userId;
	private VolleySingleton volleySingleton;
	private Activity context;
	/**
	 * Share callbacks: result, error and cancel each show a long toast, while onStart does
	 * nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtil.showToast(WebViewTestActivity.this, "", Toast.LENGTH_LONG);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.showToast(WebViewTestActivity.this, "", Toast.LENGTH_LONG);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.showToast(WebViewTestActivity.this, "", Toast.LENGTH_LONG);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewtest1);
		ButterKnife.bind(this);
		volleySingleton = RewardApplication.getInstance().getVolleySingleton();
		context = this;
		// Falls back to "-1" when no login userId is stored.
		userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
		url1 = getIntent().getStringExtra("url");
		from = getIntent().getStringExtra("from");
		name = getIntent().getStringExtra("name");
		// cardId is 0 when the extra is absent.
		cardId = getIntent().getIntExtra("cardId",0);
		// A non-null "from" value other than the three checked leaves the title as the layout set
		// it.
		if (from!=null) {
			if ("benefit".equals(from)) {
				activity_title.setText("");
			} else if ("buy".equals(from)) {
				activity_title.setText(name);
			} else if ("commodity".equals(from)) {
				activity_title.setText("");
			}
		}else {
			activity_title.setText("");
		}
		activity_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the page has history, back steps back one page; only on the first page
				// does it close the activity.
				if (webView.canGoBack()) {
					webView.goBack();
				}else {
					finish();
				}

			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.logError("",url);
				if (url.contains("mdb://com.bankcomm.maidanba")) {
					return true;
				}else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
					try {
						// If no installed app handles the intent, startActivity throws, and the
						// dialog's positive button opens a fixed web address in the browser
						// instead.
						context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
					} catch (Exception e) {
						new AlertDialog.Builder(context)
								.setMessage("")
								.setPositiveButton("", new DialogInterface.OnClickListener() {
									// 弹框的点击事件
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Uri uri = Uri.parse("https://d.alipay.com");
										context.startActivity(new Intent("android.intent.action.VIEW", uri));
									}
								})
								.setNegativeButton("", null).show();

					}
					return true;
				} else if(url.startsWith("weixin://wap/pay?")){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					// A missing handler app only logs the stack trace; the link is still reported
					// as handled, so the page does not navigate.
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			// On any SSL certificate error the load is cancelled rather than continued.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		// Registered before loadUrl so that scripts on the first page can already reach the bridge
		// as myObj.
		webView.addJavascriptInterface(new JavascriptBridge(this), "myObj");
		webView.loadUrl(url1);
	}

	/**
	 * True when the URL contains platformapi/startapp, or on SDK above 23 when platformapi and
	 * startapp both appear anywhere in it; for example "platformapi?x=startapp" matches only on
	 * API 24 and up.
	 */
	public boolean parseScheme(String url) {
		if (url.contains("platformapi/startapp")) {
			return true;
		} else {
			if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp")) {
				return true;
			} else {
				return false;
			}
		}
	}
	public class JavascriptBridge {
		private Context context;

		public JavascriptBridge(Context context) {
			this.context = context;
		}


		/**
		 * Code "0" broadcasts the action string below and closes this screen; "1" opens
		 * ChangeRecordActivity and then closes; any other value does nothing.
		 */
		@JavascriptInterface
		public void goToOrderExchange(String str) {//兑奖
			if ("0".equals(str)) {//返回
				Intent intent1 = new Intent("com.melmera.reward.fragment.CommodityFragment.MyBroadcastReceiver");
				sendBroadcast(intent1);
				finish();
			} else if ("1".equals(str)) {//去兑奖
				Intent intent = new Intent(WebViewTestActivity.this, ChangeRecordActivity.class);
				startActivity(intent);
				finish();
			}
		}
		/**
		 * Code "2" closes this screen; "1" opens UserBuyActivity with the integer extra from=1 and
		 * then closes; anything else is ignored.
		 */
		@JavascriptInterface
		public void goToOrderGoods(String str) {//购卡
			if ("2".equals(str)) {//返回
				finish();
			} else if ("1".equals(str)) {
				Intent intent = new Intent(context, UserBuyActivity.class);
				intent.putExtra("from", 1);
				startActivity(intent);
				finish();
			}
		}

	}

}
