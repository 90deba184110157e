/*
 * Reuses DeleteConfirmListener's confirm flow for an order detail screen, passing the cancel-order
 * URL and a cancel success message.
 */
package com.melmera.reward.activity;

import com.melmera.reward.utils.ApiUrls;

/**
 * 订单详情（ReciveGiftOrderDetailActivity）里确认取消订单：确定后请求取消，成功后关闭详情
 */
public class CancelConfirmListener extends DeleteConfirmListener {

    public CancelConfirmListener(ReciveGiftOrderDetailActivity activity) {
        super(activity, ApiUrls.CANCEL_ORDER_URL, "取消成功");
    }
}
