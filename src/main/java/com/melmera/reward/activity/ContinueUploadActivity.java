/*
 * Shows the screen after an upload and offers to upload again, go back, or view the orders.
 * onCreate inflates the layout, binds the views and reads the "from" string extra. It then shows
 * submit as a text button, gives continue_upload a rounded gradient background, and routes all
 * four clicks to onClick. The "from" value set at launch decides where the back button leads.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;

/**
 * 继续上传
 */
public class ContinueUploadActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.activity_back)
	RelativeLayout activity_back;
	@BindView(R.id.activity_title)
	TextView      activity_title;
	@BindView(R.id.back)
	TextView      back;
	@BindView(R.id.continue_upload)
	TextView      continue_upload;
	@BindView(R.id.submit)
	TextView      submit;
	
	/**
	 * String extra from the launching intent. It is null when the extra is absent, and onClick
	 * treats that like any value other than "sell".
	 */
	private String from;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_continue_upload);
		ButterKnife.bind(this);
		activity_title.setText("");
		from = getIntent().getStringExtra("from");
		submit.setVisibility(View.VISIBLE);
		submit.setText("查看订单");
		submit.setTextColor(getResources().getColor(R.color.titleColor));
		// The gradient runs from the top-left to the bottom-right corner between the two ARGB
		// colors.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
				                                                new int[]{ 0xFFFF5200, 0xFFFD8C56 });
		drawable.setShape(GradientDrawable.RECTANGLE); // 矩形
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// The radius is in pixels. Once it reaches half the view's height, the short ends become
		// fully rounded.
		drawable.setCornerRadius(100);
		//处理兼容性问题
		if (Build.VERSION.SDK_INT < 16) {
			continue_upload.setBackgroundDrawable(drawable);
		} else {
			continue_upload.setBackground(drawable);
		}
		submit.setOnClickListener(this);
		activity_back.setOnClickListener(this);
		continue_upload.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.activity_back:
				finish();
				break;
			case R.id.back:
				// Calling equals on the constant avoids a NullPointerException when no "from"
				// extra was passed.
				if ("sell".equals(from)) {
					MobclickAgent.onEvent(this, "ContinueUploadPage_BackClick");
					intent = new Intent(ContinueUploadActivity.this, WantSellActivity.class);
					startActivity(intent);
				} else {
					startActivity(new Intent(ContinueUploadActivity.this, Integral2PointActivity.class));
				}
				finish();
				break;
			case R.id.continue_upload:
				MobclickAgent.onEvent(this, "ContinueUploadPage_ContinueUploadClick");
				// A caller that started this screen for a result receives result code 1 with an
				// empty intent as this screen closes.
				setResult(1, new Intent());
				finish();
				break;
			case R.id.submit:
				intent = new Intent(ContinueUploadActivity.this, UserSellActivity.class);
				// Here "from" is passed as the int 1, and "type" as "pay", for UserSellActivity to
				// read.
				intent.putExtra("from", 1);
				intent.putExtra("type", "pay");
				startActivity(intent);
				finish();
				break;
		}
	}
}
