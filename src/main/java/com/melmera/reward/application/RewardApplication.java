/*
 * Sets up the app's process-wide services when the Application is created: share platforms in the
 * constructor, then analytics, the X5 web engine, a shared Volley holder and push in onCreate.
 * initPush installs three pieces: a message handler that draws builder_id 1 notifications from a
 * custom layout, a click handler that opens PointRuleActivity for URL messages, and a registration
 * callback that stores the device token and broadcasts ACTION_UPDATE_STATUS. As a GlideModule it
 * gives Glide a 150 MB internal disk cache. getResources pins font scale to 1 for resources read
 * through this Application.
 */
package com.melmera.reward.application;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.melmera.reward.R;
import com.melmera.reward.activity.PointRuleActivity;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.android.volley.RequestQueue;
import com.melmera.reward.utils.VolleySingleton;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class RewardApplication extends Application implements GlideModule {

    private static final String TAG = RewardApplication.class.getName();

    /**
     * Created in initPush and used only by dealWithCustomMessage to move work onto the main
     * thread; null until initPush runs.
     */
    private Handler mainHandler;
    /**
     * Static so the Volley getters and getInstance reach the same objects; both stay null until
     * onCreate assigns them.
     */
    private static VolleySingleton volleySingleton;
    private static RewardApplication instance;

    public static final String ACTION_UPDATE_STATUS = "com.umeng.message.example.action.UPDATE_STATUS";

    /**
     * The share platform keys are registered as the object is constructed, which happens before
     * onCreate calls UMShareAPI.get.
     */
    public RewardApplication() {
        /**
         *   添加微信平台
         */
        PlatformConfig.setWeixin(ApiUrls.WECHAT_APP_ID, "YOUR_WEIXIN_APP_SECRET");

        /**
         * 添加QQ平台
         */
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        /**
         * 添加新浪微博
         */
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://sns.whalecloud.com/sina2/callback");
    }

    /**
     * 获得Application的引用
     */
    public static RewardApplication getInstance() {
        // Returns null if called before onCreate reaches the assignment of instance.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UMShareAPI.get(this);
        MobclickAgent.setScenarioType(RewardApplication.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //关闭默认的Activity页面的统计
        MobclickAgent.openActivityDurationTrack(false);
        //日志开关
        UMConfigure.setLogEnabled(true);

        QbSdk.initX5Environment(getApplicationContext(), null);

        // Assigned only after the analytics and X5 setup calls above, so getInstance returns null
        // while those calls run.
        instance = this;
        volleySingleton = VolleySingleton.getInstance(this);
        // Runs after UMConfigure.init and after instance is set; the vendor channel registrations
        // follow it.
        initPush();
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(this);
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
    }

    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Bound to the main looper, so posted runnables run on the UI thread whatever thread
        // delivers the push callbacks.
        mainHandler = new Handler(getMainLooper());

        mPushAgent.setDisplayNotificationNumber(2); //最多显示2条通知

        //声音开关
        mPushAgent.setNotificationPlaySound(1);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage umMessage) {
                //调用super，执行默认处理
                super.dealWithNotificationMessage(context, umMessage);
            }
            /**
             * 自定义消息
             * 自定义消息的点击统计
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
                // Tracking and the toast are posted through mainHandler because a Toast needs a
                // thread with a Looper, and the main thread always has one.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(uMessage);
                        Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom layout; every other id falls back to the
                // default style.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        // setAutoCancel(true) removes the notification once it is tapped.
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 启动Activity时需添加Intent.FLAG_ACTIVITY_NEW_TASK
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                // Replaces the default URL handling: the URL goes to PointRuleActivity as the
                // "url" extra, marked with "from" set to "push"; if the message carried no URL,
                // null is passed on as is.
                String url = uMessage.url;
                Intent intent = new Intent(context, PointRuleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                intent.putExtra("from", "push");
                // startActivity is called on the Application, not on the given context, and
                // starting an Activity from a non-Activity context requires the
                // FLAG_ACTIVITY_NEW_TASK set above.
                startActivity(intent);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Shown directly in the callback, unlike dealWithCustomMessage, which posts
                // through mainHandler.
                Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回device token
                Log.i("device token", "device token: " + deviceToken);
                // The token is saved under "UmengPushDeviceToken" before the broadcast, so a
                // receiver reacting to ACTION_UPDATE_STATUS can already read it.
                SharedPrefsUtil.putConfigString(RewardApplication.this, "UmengPushDeviceToken", deviceToken);
                sendBroadcast(new Intent(ACTION_UPDATE_STATUS));
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "register failed: " + s + " " + s1);
                // Failure sends the same action with no extras as success, so a receiver cannot
                // tell the two outcomes apart from the intent alone.
                sendBroadcast(new Intent(ACTION_UPDATE_STATUS));
            }
        });
    }

    public VolleySingleton getVolleySingleton() {
        return volleySingleton;
    }

    /**
     * Volley 请求队列（旧一代各 tab 页用的名字）
     */
    public RequestQueue getRequestQueue() {
        // Throws NullPointerException if called before onCreate has created the Volley holder.
        return getVolleySingleton().getRequestQueue();
    }

    @Override
    public void registerComponents(Context context, Glide components) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        // 1024 × 1024 × 150 = 157,286,400 bytes, kept in an "image_cache" folder inside the app's
        // internal cache directory.
        int diskCacheSizeBytes = 1024 * 1024 * 150; // 150 MB
        glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", diskCacheSizeBytes));
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Any font scale other than 1, for example 1.3 from a large-text system setting, is reset
        // to 1 and pushed into the resources, so sp text sizes ignore the user's font setting.
        // Once the scale is 1 the check skips updateConfiguration.
        if (config.fontScale != (float) 1) {
            config.fontScale = (float) 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    static {
        //全局设置默认的文字
        ClassicsHeader.a = "下拉刷新";
        // Runs once when this class is loaded, ahead of the constructor, and overwrites static
        // fields shared by every ClassicsHeader and ClassicsFooter in the process.
        ClassicsHeader.b = "正在刷新...";
        ClassicsHeader.c_3 = "正在加载...";
        ClassicsHeader.d = "释放刷新";
        ClassicsHeader.e = "刷新成功";
        ClassicsHeader.f = "刷新失败";
        ClassicsHeader.g = "上次更新 M-d HH:mm";
        ClassicsFooter.a = "上拉更多";
        ClassicsFooter.b = "释放加载";
        ClassicsFooter.d = "正在刷新...";
        ClassicsFooter.c_3 = "正在加载...";
        ClassicsFooter.e = "加载成功";
        ClassicsFooter.f = "加载失败";
        ClassicsFooter.g = "";
    }
}
