/*
 * On upgrade click, closes the dialog and then calls showUpdateProgress on
 * NewPersonalCenterActivity; the progress display and download are handled there.
 */
package com.melmera.reward.activity;

import android.app.Dialog;

import com.melmera.reward.view.UpdateDialog;

/**
 * 个人中心（NewPersonalCenterActivity）升级对话框：点升级后关掉对话框，显示下载进度并开始下载
 */
public class UpdateDialogListener implements UpdateDialog.UpdateListener {

    private NewPersonalCenterActivity activity;

    public UpdateDialogListener(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeClick(Dialog dialog) {
        dialog.dismiss();
        activity.showUpdateProgress();
    }
}
