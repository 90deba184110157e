/*
 * Reloads the user's profile on NewPersonalCenterActivity: b queues a UserInfoRequest to
 * REFRESH_USER_URL, and UserInfoResponseListener and UserInfoErrorListener handle the reply, so
 * any change to the screen happens in those listeners.
 */
package com.melmera.reward.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.d;
import com.melmera.reward.utils.ApiUrls;

/**
 * 个人中心（NewPersonalCenterActivity）下拉刷新：重新取个人信息（答复结束刷新）
 */
public class RefreshListener implements d {

    private NewPersonalCenterActivity activity;

    public RefreshListener(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(l refreshLayout) {
        StringRequest request = new UserInfoRequest(activity, 1, ApiUrls.REFRESH_USER_URL,
                new UserInfoResponseListener(activity), new UserInfoErrorListener(activity));
        // Ten-second timeout with no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        activity.volleySingleton.addToRequestQueue(request);
    }
}
