/*
 * Downloads the update APK on a worker thread into an "updateApkFile" folder in external storage,
 * under the activity's apkFileName. It reports progress, completion or failure to the activity
 * through its handler, using the three message codes that ActivityHandler switches on.
 */
package com.melmera.reward.activity;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 个人中心（NewPersonalCenterActivity）下载安装包：存到外部存储的 /updateApkFile/，进度（百分比）、完成和失败经 handler 交回界面
 */
public class ApkDownloadTask implements Runnable {

    static final int PROGRESS = 1;
    static final int DONE = 2;
    static final int FAILED = 3;

    private NewPersonalCenterActivity activity;

    public ApkDownloadTask(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.apkDownloadUrl).openConnection();
            connection.connect();
            // getContentLength returns -1 when the server sends no length; progress updates are
            // then skipped, but the download still runs.
            int length = connection.getContentLength();
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders; its result is not checked, so a
                // failure shows up when the file is opened.
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            try {
                FileOutputStream out = new FileOutputStream(new File(dir, activity.apkFileName));
                try {
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        count += read;
                        if (length > 0) {
                            // The multiplication uses long so it can't overflow for large files;
                            // for example, 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                            activity.countValue = (int) (count * 100L / length);
                            // One message is sent per 1024-byte chunk read, each telling the
                            // activity to redraw the bar from countValue.
                            activity.handler.sendEmptyMessage(PROGRESS);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
                connection.disconnect();
            }
            // DONE is sent only after both streams are closed, so the install step reads a fully
            // written file.
            activity.handler.sendEmptyMessage(DONE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, in connecting or in writing, ends up here and sends a single FAILED
            // message.
            activity.handler.sendEmptyMessage(FAILED);
        }
    }
}
