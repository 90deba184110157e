/*
 * Both constructors forward straight to SendOutOrdersResponseListener; the second also passes its
 * append flag, while the first leaves that to the parent.
 */
package com.melmera.reward.activity;

/**
 * 礼品订单（MyGiftOrderActivity）"我赠送的"按状态筛选的列表数据，显示方式同全部订单
 */
public class OrdersByStatusResponseListener extends SendOutOrdersResponseListener {

    public OrdersByStatusResponseListener(MyGiftOrderActivity activity) {
        super(activity);
    }

    public OrdersByStatusResponseListener(MyGiftOrderActivity activity, boolean append) {
        super(activity, append);
    }
}
