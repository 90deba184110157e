/*
 * Its only constructor forwards the activity to SendOutOrdersErrorListener; no method is
 * overridden.
 */
package com.melmera.reward.activity;

/**
 * 礼品订单（MyGiftOrderActivity）"我赠送的"按状态筛选的请求失败，处理同全部订单
 */
public class OrdersByStatusErrorListener extends SendOutOrdersErrorListener {

    public OrdersByStatusErrorListener(MyGiftOrderActivity activity) {
        super(activity);
    }
}
