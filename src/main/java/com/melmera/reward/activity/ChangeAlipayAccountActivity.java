/*
 * Shows the account text passed in the launching intent under alipay_account and offers two exits:
 * back finishes, and change opens BindAlipayActivity and finishes this screen.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;

/**
 * 已绑定的支付宝账号：显示账号，可更换（进入绑定页重新绑定）
 */
public class ChangeAlipayAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.alipay_account)
    TextView alipay_account;
    @BindView(R.id.tv_change)
    TextView tv_change;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_alipay_account);
        ButterKnife.bind(this);
        activity_title.setText("支付宝账号");
        // The value comes only from the intent; nothing is loaded from preferences or the network
        // here.
        alipay_account.setText(getIntent().getStringExtra("alipay_account"));
        activity_back.setOnClickListener(this);
        tv_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_change://更换账号
                startActivity(new Intent(this, BindAlipayActivity.class));
                // Finishing after starting the bind screen removes this page from the back stack,
                // so returning from binding does not show the old account.
                finish();
                break;
        }
    }
}
