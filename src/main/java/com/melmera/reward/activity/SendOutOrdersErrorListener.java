/*
 * Handles a failed sent-gift list request: it logs the Volley error, calls A(false) and z(false)
 * on the activity's refreshLayout and shows a short failure toast.
 */
package com.melmera.reward.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ToastUtil;

/**
 * 礼品订单（MyGiftOrderActivity）"我赠送的"列表请求失败：结束刷新 / 加载并提示
 */
public class SendOutOrdersErrorListener implements Response.ErrorListener {

    private MyGiftOrderActivity activity;

    public SendOutOrdersErrorListener(MyGiftOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.log("volleyerror", error.toString());
        // Both calls pass false whether the failed request was for a first page or an appended
        // one.
        activity.refreshLayout.A(false);
        activity.refreshLayout.z(false);
        ToastUtil.showToast(activity, "请求失败", Toast.LENGTH_SHORT);
    }
}
