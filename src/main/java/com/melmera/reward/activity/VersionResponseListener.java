/*
 * Handles the version-check reply. When the reply parses, reports success and has a result, the
 * listener copies the must-update flag and the description onto the activity, builds the APK file
 * name and download URL, sets hasNewVersion and shows red_dot. Any other reply changes nothing.
 */
package com.melmera.reward.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.melmera.reward.adapter.CheckVersionBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.ChannelUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;

/**
 * 个人中心（NewPersonalCenterActivity）新版本：有新版本时记下说明、是否强制和安装包地址，"检查更新"行亮红点（同设置页）
 */
public class VersionResponseListener implements Response.Listener<String> {

    private NewPersonalCenterActivity activity;

    public VersionResponseListener(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.log("tag", "checkVersionRequest:" + response);
        CheckVersionBean bean = JsonUtils.fromJson(response, CheckVersionBean.class);
        if (bean != null && bean.isSuccess() && bean.getResult() != null) {
            CheckVersionBean.ResultBean result = bean.getResult();
            activity.updateType = result.getIsMustUpdate();
            activity.updateDescription = result.getVersionInfo();
            String channel = ChannelUtils.getChannel(activity);
            // An empty channel puts "reward" in the middle of the name. Version "2.1" gives
            // "reward_reward_2.1.apk", and channel "abc" gives "reward_abc_2.1.apk". Either file
            // is fetched from BASE_URL + "/apk/" + that name.
            if (TextUtils.isEmpty(channel)) {
                activity.apkFileName = "reward_reward_" + result.getLastVersion() + ".apk";
            } else {
                activity.apkFileName = "reward_" + channel + "_" + result.getLastVersion() + ".apk";
            }
            activity.apkDownloadUrl = ApiUrls.BASE_URL + "/apk/" + activity.apkFileName;
            activity.hasNewVersion = true;
            activity.red_dot.setVisibility(View.VISIBLE);
        }
    }
}
