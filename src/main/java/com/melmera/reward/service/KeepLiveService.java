/*
 * Keeps a started service in the foreground, and on API 18 and up also starts InnerService, which
 * posts a notification under the same id and then removes it and stops itself after 100 ms.
 * onCreate enters the foreground and creates the Timer. Each onStartCommand starts a thread that
 * schedules a repeating log task on that shared Timer. onDestroy cancels the Timer, which drops
 * every task scheduled on it.
 */
package com.melmera.reward.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.melmera.reward.R;
import com.melmera.reward.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 保活
 */
public class KeepLiveService extends Service {
    /**
     * Both services post their foreground notification under this id, so the cancel in
     * InnerService targets the same id as the outer service's notification.
     */
    public static final int NOTIFICATION_ID = 0x0011;
    /**
     * Created once per service instance in onCreate and shared by every onStartCommand call; it is
     * cancelled only in onDestroy.
     */
    private Timer timer;
    @Override
    public IBinder onBind(Intent intent) {
       // Binding is not supported: a bindService client gets this exception, so the service is
       // used only through startService.
       throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 18 an empty Notification is passed; from 18 on, a builder supplies the
        // launcher icon as the small icon.
        if (Build.VERSION.SDK_INT < 18){
            startForeground(NOTIFICATION_ID, new Notification());
        }else{
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            startForeground(NOTIFICATION_ID, builder.build());
            // InnerService is started only after this service is already in the foreground.
            Intent intent = new Intent(this,InnerService.class);
            startService(intent);
        }
        timer = new Timer();
    }
    /**
     * 给 API >= 18 的平台上用的灰色保活手段
     */
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }


        @Override
        public void onCreate() {
            super.onCreate();
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            startForeground(NOTIFICATION_ID, builder.build());

            // The Handler is created on the thread running onCreate, which is the main thread, so
            // the Runnable runs there after 100 ms. It leaves the foreground, removing the
            // notification, cancels the id as well, and then stops InnerService.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager mManager = (NotificationManager) KeepLiveService.InnerService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    mManager.cancel(NOTIFICATION_ID);
                    KeepLiveService.InnerService.this.stopSelf();
                }
            }, 100);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logError("service","service");
        // Every start command adds another task to the same Timer rather than replacing one. With
        // delay 0 and period 5000, three starts give three log lines every 5 seconds, the first of
        // each right away.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.logError("service","service");
                    }
                }, 0, 5000);
            }
        }).start();
        // Returns whatever restart mode the base Service implementation chooses.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // After cancel the Timer accepts no new tasks. A new service instance gets a fresh one in
        // onCreate.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
