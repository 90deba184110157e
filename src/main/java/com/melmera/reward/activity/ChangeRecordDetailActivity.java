/*
 * Displays one exchange record passed in by ChangeRecordActivity under the "result" extra. It
 * shows the name, price, order number, time, card number, card code and usage rules. Empty card
 * number, card code or rules show "--". The copy button appears only when a card code exists, and
 * it copies that code to the clipboard. Tapping the product name opens WebViewTestActivity with
 * the record's buy URL. The record read in onCreate is kept in order for the click handler.
 */
package com.melmera.reward.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

public class ChangeRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;

    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.commodity_name)
    TextView commodity_name;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.order_num)
    TextView order_num;

    @BindView(R.id.order_time)
    TextView order_time;

    @BindView(R.id.card_number)
    TextView card_number;

    @BindView(R.id.card_secret)
    TextView card_secret;

    @BindView(R.id.user_rule)
    TextView user_rule;

    @BindView(R.id.copy)
    TextView copy;

    /**
     * Set once in onCreate from the intent and dereferenced straight away. The activity must
     * therefore be started with a "result" extra.
     */
    private OrderBean.ResultBean order;

    private VolleySingleton volleySingleton;
    private String userId;
    private String cardTitle;
    private int pendingCount;
    private String label;
    String remark;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_record_detail);
        ButterKnife.bind(this);

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        order = (OrderBean.ResultBean) getIntent().getSerializableExtra("result");


        activity_title.setText("订单详情");
        commodity_name.setText(order.getName());
        // Shows the score as a number followed by the unit text. For example, a score of 500 is
        // shown as 500 with the unit directly after it.
        price.setText(String.valueOf(order.getPaymentScore()) + "胡萝卜");
        order_num.setText(order.getOwnOrderNo());
        order_time.setText(order.getCreateTime());
        if (TextUtils.isEmpty(order.getCardNo())) {
            card_number.setText("--");
        } else {
            card_number.setText(order.getCardNo());
        }

        // Hiding copy when the code is empty means the copy branch in onClick can only run when
        // there is a non-empty code.
        if (TextUtils.isEmpty(order.getCardCode())) {
            card_secret.setText("--");
            copy.setVisibility(View.GONE);
        } else {
            card_secret.setText(order.getCardCode());
            copy.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(order.getUserule())) {
            user_rule.setText("--");
        } else {
            // From API 24 the overload that takes a flag is used, since older releases have only
            // the one-argument form. Both render the rule text as HTML, so any tags in it are
            // formatted rather than shown literally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                CharSequence charSequence = Html.fromHtml(order.getUserule(),Html.FROM_HTML_MODE_LEGACY);
                user_rule.setText(charSequence);
            } else {
                user_rule.setText(Html.fromHtml(order.getUserule()));
            }
        }


        activity_back.setOnClickListener(this);
        commodity_name.setOnClickListener(this);
        copy.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.commodity_name:
                //调转到商品界面
                Intent intent = new Intent(this, WebViewTestActivity.class);
                // The buy URL is passed under "url" exactly as the record holds it.
                intent.putExtra("url", order.getBuyUrl());
                startActivity(intent);
                break;
            case R.id.copy:
                //复制文字
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces the current clipboard contents with the card code as plain text.
                cmb.setText(order.getCardCode()); //设置剪贴内容
                ToastUtil.showToast(ChangeRecordDetailActivity.this, "复制成功", Toast.LENGTH_LONG);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key finishes the activity and returns true, so the default back handling is
            // skipped. Other keys fall through to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
