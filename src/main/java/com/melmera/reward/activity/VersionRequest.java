/*
 * Builds the version-check request. Its body sends versionType "2" and the activity's versionName
 * as "lastVersion"; the name is read when Volley builds the body, so it must be set before the
 * request is queued.
 */
package com.melmera.reward.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心（NewPersonalCenterActivity）检查新版本：同设置页，发版本类型 2 和当前版本名
 */
public class VersionRequest extends StringRequest {

    private NewPersonalCenterActivity activity;

    public VersionRequest(NewPersonalCenterActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("versionType", "2");
        params.put("lastVersion", activity.versionName);
        return params;
    }
}
