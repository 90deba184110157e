/*
 * Handles the back button on the order web page: it opens either the gift-order list or the order
 * list, then closes the web page.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.view.View;

/**
 * 商品详情网页（OrderWebViewActivity）的返回按钮：同返回键，回到礼品订单或我的订单
 */
public class BackClickListener2 implements View.OnClickListener {

    private OrderWebViewActivity activity;

    public BackClickListener2(OrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Writing the constant first means a null "from" value falls through to MyOrderActivity
        // instead of throwing.
        if ("gift_order".equals(activity.from)) {
            activity.startActivity(new Intent(activity, MyGiftOrderActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MyOrderActivity.class));
        }
        // finish() comes after startActivity, so the list screen opens as the web page closes.
        activity.finish();
    }
}
