/*
 * Volley error callback for the personal-center user-info request. It logs the error and calls
 * A(false) on the activity's refreshLayout, and leaves every stored profile value untouched.
 */
package com.melmera.reward.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melmera.reward.utils.LogUtils;

/**
 * 个人中心（NewPersonalCenterActivity）个人信息请求失败：保留已存的信息，结束下拉刷新
 */
public class UserInfoErrorListener implements Response.ErrorListener {

    private NewPersonalCenterActivity activity;

    public UserInfoErrorListener(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.log("volleyerror", String.valueOf(error));
        activity.refreshLayout.A(false);
    }
}
