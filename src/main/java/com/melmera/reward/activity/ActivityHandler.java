package com.melmera.reward.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 个人中心（NewPersonalCenterActivity）：下载进度显示在进度条上，下载完就安装
 */
public class ActivityHandler extends Handler {

    private NewPersonalCenterActivity activity;

    public ActivityHandler(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ApkDownloadTask.PROGRESS:
                if (activity.updateProgressBar != null) {
                    activity.updateProgressBar.setProgress(activity.countValue);
                }
                break;
            case ApkDownloadTask.DONE:
                activity.installApk();
                break;
            default:
                break;
        }
    }
}
