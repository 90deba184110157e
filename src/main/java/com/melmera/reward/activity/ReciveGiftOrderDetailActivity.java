/*
 * Shows one order's details. The order comes as a serialized OrderBean.ResultBean in the "result"
 * extra, and the "from" extra selects which layout to use. onCreate fills the texts and decides
 * which buttons show and what they say, based on where the user came from ("recive", "send_out" or
 * "my_order") and on the order status code. It also signs a token from the stored user id. onClick
 * dispatches taps on the views it registered. The left button asks for confirmation through
 * CommomDialog before a delete or cancel. The right button opens the buy or pay page, or the gift
 * screen. Other taps copy the card code or open the dialer. The button texts set in onCreate must
 * stay in step with the status checks in onClick.
 */
package com.melmera.reward.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;

import java.util.Random;

public class ReciveGiftOrderDetailActivity extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.leave_message)
    TextView leave_message;
    @BindView(R.id.pay_method)
    TextView pay_method;
    @BindView(R.id.pay_time)
    TextView pay_time;
    @BindView(R.id.order_status)
    TextView order_status;
    @BindView(R.id.left_btn)
    TextView left_btn;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.user_rule)
    TextView user_rule;
    @BindView(R.id.rl_leave_message)
    RelativeLayout rl_leave_message;
    @BindView(R.id.ll_friends)
    LinearLayout ll_friends;
    @BindView(R.id.pay_num)
    TextView pay_num;
    @BindView(R.id.copy)
    TextView copy;

    private SharedPreferences loginPrefs;
    /**
     * Logged-in user id, "0" when none has been stored under "userId".
     */
    String userId;
    private String fromPage;
    /**
     * The order shown on screen; onCreate fills the views from it and onClick reads it again for
     * every action.
     */
    OrderBean.ResultBean order;

    String orderType;


    VolleySingleton volleySingleton;
    int keyIndex;
    /**
     * keyIndex and token hold the random key index and signature computed at the end of onCreate.
     */
    String token;


    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recive_gift_order_detail);

        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        loginPrefs = getSharedPreferences("is_login", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "0");
        //获取上个界面的数据
        fromPage = getIntent().getStringExtra("from");
        // Every branch below reads fields of this order without a null check, so the "result"
        // extra must be present.
        order = (OrderBean.ResultBean) getIntent().getSerializableExtra("result");
        orderType = getIntent().getStringExtra("type");

        // A received gift is always shown as completed with only a delete button. The giver's name
        // and the message fall back to "--" and to a default greeting when empty.
        if ("recive".equals(fromPage)) {
            order_status.setText("已完成");
            left_btn.setText("删除");
            right_btn.setVisibility(View.GONE);
            if (TextUtils.isEmpty(order.getGiveNoName())) {
                nickname.setText("--");
            } else {
                nickname.setText(order.getGiveNoName());
            }
            if (TextUtils.isEmpty(order.getLeaveMessage())) {
                leave_message.setText("承蒙关照，小小礼品，聊表心意！");
            } else {
                leave_message.setText(order.getLeaveMessage());
            }

        } else if ("send_out".equals(fromPage)) {
            // For gifts sent out, the nickname row shows the recipient's phone number instead of a
            // name.
            String countNo = order.getReceivePhone();//手机号
            if (TextUtils.isEmpty(countNo)) {
                nickname.setText("--");
            } else {
                nickname.setText(countNo);
            }
            //订单状态
            Integer orderStat = order.getOrderStatus();
            if (orderStat != null) {
                if (orderStat == 0) {
                    order_status.setText("已取消");
                    left_btn.setText("删除");
                    right_btn.setText("再次购买");

                } else if (orderStat == 1) {
                    order_status.setText("待付款");
                    left_btn.setText("取消订单");
                    right_btn.setText("去支付");

                } else if (orderStat == 2) {
                    order_status.setText("配送中");
                    left_btn.setVisibility(View.GONE);
                    right_btn.setVisibility(View.GONE);


                } else if (orderStat == 3) {
                    order_status.setText("待赠送");
                    left_btn.setVisibility(View.GONE);
                    right_btn.setText("去赠送");

                } else if (orderStat == 4) {
                    order_status.setText("已完成");
                    left_btn.setText("删除");
                    right_btn.setVisibility(View.GONE);

                } else if (orderStat == 5) {
                    order_status.setText("已补单");
                    left_btn.setText("删除");
                    right_btn.setVisibility(View.GONE);

                } else if (orderStat == 6) {
                    order_status.setText("已退款");
                    left_btn.setText("删除");
                    right_btn.setVisibility(View.GONE);

                } else if (orderStat == -1) {
                    order_status.setText("订单失败，请联系客服：");
                    phone.setText("13000000000");
                    phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                    phone.getPaint().setAntiAlias(true);//抗锯齿
                    left_btn.setVisibility(View.GONE);
                    right_btn.setVisibility(View.GONE);
                }
            }



            if (TextUtils.isEmpty(order.getLeaveMessage())) {
                leave_message.setText("承蒙关照，小小礼品，聊表心意！");
            } else {
                leave_message.setText(order.getLeaveMessage());
            }

        } else if ("my_order".equals(fromPage)) {
            // Own orders have no friend or message rows. The status mapping below is the same as
            // for "send_out". A "from" value outside the three handled ones skips all of this.
            ll_friends.setVisibility(View.GONE);
            rl_leave_message.setVisibility(View.GONE);
            Integer orderStat = order.getOrderStatus();
            if (orderStat != null) {
                if (orderStat == 0) {
                    order_status.setText("已取消");
                    left_btn.setText("删除");
                    right_btn.setText("再次购买");

                } else if (orderStat == 1) {
                    order_status.setText("待付款");
                    left_btn.setText("取消订单");
                    right_btn.setText("去支付");

                } else if (orderStat == 2) {
                    order_status.setText("配送中");
                    left_btn.setVisibility(View.GONE);
                    right_btn.setVisibility(View.GONE);

                } else if (orderStat == 3) {
                    order_status.setText("待赠送");
                    left_btn.setVisibility(View.GONE);
                    right_btn.setText("去赠送");

                } else if (orderStat == 4) {
                    order_status.setText("已完成");
                    left_btn.setText("删除");
                    right_btn.setVisibility(View.GONE);

                } else if (orderStat == 5) {
                    order_status.setText("已补单");
                    left_btn.setText("删除");
                    right_btn.setVisibility(View.GONE);

                } else if (orderStat == 6) {
                    order_status.setText("已退款");
                    left_btn.setText("删除");
                    right_btn.setVisibility(View.GONE);

                } else if (orderStat == -1) {
                    order_status.setText("订单失败，请联系客服：");
                    phone.setText("13000000000");
                    phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                    phone.getPaint().setAntiAlias(true);//抗锯齿
                    left_btn.setVisibility(View.GONE);
                    right_btn.setVisibility(View.GONE);
                }
            }

        }


        activity_title.setText("订单详情");
        commodity_name.setText(order.getName());
        // Price gets a yuan sign and quantity a multiplication sign, e.g. a payment number of 2
        // shows as "×2".
        price.setText("￥" + order.getPaymentPrice());
        order_num.setText(order.getOwnOrderNo());
        order_time.setText(order.getCreateTime());
        pay_num.setText("×" + order.getPaymentNum());


        if (TextUtils.isEmpty(order.getCardNo())) {
            card_number.setText("--");
        } else {
            card_number.setText(order.getCardNo());
        }
        // The copy button is shown only when a card code exists, so the copy action in onClick has
        // a code to copy.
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
            // From API 24 the flagged fromHtml overload is used; older levels only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                user_rule.setText(Html.fromHtml(order.getUserule(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                user_rule.setText(Html.fromHtml(order.getUserule()));
            }

        }
        if (TextUtils.isEmpty(order.getPaymentTime())) {
            pay_time.setText("--");
        } else {
            pay_time.setText(order.getPaymentTime());
        }

        Integer payMethod = order.getPaymentWay();
//        1:微信支付 2:支付宝 3:京东支付
        if (payMethod != null) {
            if (payMethod == 1) {
                pay_method.setText("微信");
            } else if (payMethod == 2) {
                pay_method.setText("支付宝");

            } else if (payMethod == 3) {
                pay_method.setText("京东支付");

            }
        } else {
            pay_method.setText("--");
        }


        // nextInt(length) gives an index in [0, length), e.g. 0 to 4 for five entries, so
        // hashCodes must not be empty. The token signs userId joined with the chosen entry.
        keyIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        token = SignUtils.sign(userId + FragmentActivity.hashCodes[keyIndex]);


        // Listeners are attached only after every view has been filled, so a tap always sees the
        // final texts.
        activity_back.setOnClickListener(this);
        phone.setOnClickListener(this);
        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        commodity_name.setOnClickListener(this);
        copy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.phone:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13000000000"));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
                break;
            case R.id.commodity_name:
                //跳转到商品界面
                Intent intent1 = new Intent(ReciveGiftOrderDetailActivity.this, WebViewTestActivity.class);
                intent1.putExtra("url", order.getBuyUrl());
                // This screen stays open under the product page, unlike the right-button paths,
                // which finish it.
                startActivity(intent1);
                break;
            case R.id.left_btn:
                // With no status, neither button does anything, matching onCreate, which sets no
                // texts in that case.
                if (order.getOrderStatus() == null) {
                    break;
                }
                // Statuses 0, 4, 5 and 6 are exactly the ones labelled "删除" (delete) in onCreate
                // and ask for delete confirmation; 1 asks for cancel confirmation. Statuses 2, 3
                // and -1 hide this button.
                boolean b = order.getOrderStatus() == 0 | order.getOrderStatus() == 4 | order.getOrderStatus() == 5 | order.getOrderStatus() == 6;
//        0:已取消 1:待付款 2:配送中 3:待赠送 4:已完成
                if (b) {
                    CommomDialog dialog = new CommomDialog(this, R.style.dialog, "确定删除？", new DeleteConfirmListener(this));
                    dialog.show();
                } else if (order.getOrderStatus() == 1) {
                    CommomDialog dialog = new CommomDialog(this, R.style.dialog, "确定取消？", new CancelConfirmListener(this));
                    dialog.show();
                }

                break;
            case R.id.right_btn:
                if (order.getOrderStatus() == null) {
                    break;
                }
                //再次购买/支付/送给朋友/什么都没有
                if (order.getOrderStatus() == 0) {
                    Intent intent = new Intent(ReciveGiftOrderDetailActivity.this, WebViewTestActivity.class);
                    intent.putExtra("url", order.getBuyUrl());
                    startActivity(intent);
                    finish();
                } else if (order.getOrderStatus() == 1) {
                    Intent intent = new Intent(ReciveGiftOrderDetailActivity.this, WebViewTestActivity.class);
                    intent.putExtra("url", order.getPayUrl());
                    startActivity(intent);
                    finish();
                } else if (order.getOrderStatus() == 3) {
                    Intent intent = new Intent(ReciveGiftOrderDetailActivity.this, GiftActivity.class);
                    intent.putExtra("data", order);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.copy:
                // Puts the card code on the clipboard through the android.content
                // ClipboardManager.
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(order.getCardCode());
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back simply finishes and consumes the key, returning to whatever screen opened this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
