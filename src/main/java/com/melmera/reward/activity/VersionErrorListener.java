/*
 * Error callback for the personal-center version check. It only logs the Volley error, so the
 * activity's update fields and red_dot keep whatever they held.
 */
package com.melmera.reward.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melmera.reward.utils.LogUtils;

/**
 * 个人中心（NewPersonalCenterActivity）检查新版本失败：当作没有新版本
 */
public class VersionErrorListener implements Response.ErrorListener {

    private NewPersonalCenterActivity activity;

    public VersionErrorListener(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.log("volleyerror", String.valueOf(error));
    }
}
