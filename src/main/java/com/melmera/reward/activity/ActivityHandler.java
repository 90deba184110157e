/*
 * Carries the results of an APK download back to the personal-center activity. Depending on the
 * message code, it moves the progress bar, starts the install, or shows a failure toast and closes
 * the progress dialog.
 */
package com.melmera.reward.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 个人中心（NewPersonalCenterActivity）：下载进度显示在进度条上，下载完就安装，下载失败就提示并关掉进度框
 */
public class ActivityHandler extends Handler {

    private NewPersonalCenterActivity activity;

    public ActivityHandler(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The message itself carries no payload; the percentage is read from
            // activity.countValue, which ApkDownloadTask writes before each PROGRESS message.
            case ApkDownloadTask.PROGRESS:
                // The null check lets progress messages arrive before the progress bar exists
                // without crashing.
                if (activity.updateProgressBar != null) {
                    activity.updateProgressBar.setProgress(activity.countValue);
                }
                break;
            case ApkDownloadTask.DONE:
                activity.installApk();
                break;
            case ApkDownloadTask.FAILED:
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                // After a failed download the dialog is dismissed, so the user must start a new
                // download to retry.
                activity.updateProgressDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
