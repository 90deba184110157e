/*
 * Settings screen. onCreate binds the views, registers this activity as the click listener for
 * every row, reads the point-remind flag, shows the size of the Glide disk cache and starts a
 * version check. onClick dispatches on the view id. checkVersion posts the installed versionName;
 * on a successful reply it stores the forced-update flag, the update text and a download URL, then
 * sets hasNewVersion and shows red_dot. The update row later reads those fields through
 * showUpdateDialog. onResume hides or shows the logout row depending on whether a phone number is
 * stored.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.adapter.CheckVersionBean;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.ChannelUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.UpdateDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
 * 设置页面：积分提醒开关、清除缓存、账户与安全、关于我们、意见反馈、给个好评、检查更新、退出登录
 * */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.rl_about_us)
    RelativeLayout rl_about_us;
    @BindView(R.id.exit)
    TextView exit;
    @BindView(R.id.point_remind_switch)
    ImageView point_remind_switch;
    @BindView(R.id.clear_cache)
    RelativeLayout clear_cache;
    @BindView(R.id.cache_size)
    TextView cache_size;
    @BindView(R.id.rl_account_security)
    RelativeLayout rl_account_security;
    @BindView(R.id.rl_give_good_comment)
    RelativeLayout rl_give_good_comment;
    @BindView(R.id.rl_feedback)
    RelativeLayout rl_feedback;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;
    @BindView(R.id.current_version)
    TextView current_version;
    @BindView(R.id.red_dot)
    ImageView red_dot;

    /**
     * Shared request queue taken from the application in onCreate, before checkVersion uses it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Stays null if the package lookup in checkVersion fails.
     */
    private String versionName;
    /**
     * Set only on checkVersion's success path; until that reply arrives, tapping the update row
     * says the app is current.
     */
    private boolean hasNewVersion = false;
    /**
     * Raw isMustUpdate value from the server; only 1 makes the update dialog forced.
     */
    private int mustUpdate;
    private String updateInfo;
    /**
     * Built when the version reply arrives; null before that.
     */
    private String apkUrl;
    /**
     * Mirrors the "point_remind" preference, which defaults to true when unset.
     */
    private boolean pointRemind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        activity_title.setText("设置");
        activity_back.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        exit.setOnClickListener(this);
        point_remind_switch.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        rl_account_security.setOnClickListener(this);
        rl_give_good_comment.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        //积分提醒开关
        pointRemind = SharedPrefsUtil.getConfigBoolean(this, "point_remind", true);
        point_remind_switch.setImageResource(pointRemind ? R.drawable.switch_on : R.drawable.switch_off);
        //缓存大小
        cache_size.setText(formatSize(getFolderSize(getImageCacheDir())));
        // Stays hidden unless the version reply succeeds.
        red_dot.setVisibility(View.GONE);
        checkVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //未登录时不显示退出登录
        if (TextUtils.isEmpty(SharedPrefsUtil.getLoginString(this, "phoneNumber", ""))) {
            exit.setVisibility(View.GONE);
        } else {
            exit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rl_account_security:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_give_good_comment:
                try {
                    // If no app handles the market URI, startActivity throws
                    // ActivityNotFoundException, which the catch turns into a toast.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                    ToastUtil.showToast(this, "未安装应用市场", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.point_remind_switch:
                pointRemind = !pointRemind;
                SharedPrefsUtil.putConfigBoolean(this, "point_remind", pointRemind);
                point_remind_switch.setImageResource(pointRemind ? R.drawable.switch_on : R.drawable.switch_off);
                break;
            case R.id.clear_cache:
                // Glide requires clearMemory on the main thread and clearDiskCache off it, which
                // is why the disk cache is cleared on a new thread.
                Glide.get(this).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(SettingActivity.this).clearDiskCache();
                        // cache_size is a view, so the recomputed size is posted back to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cache_size.setText(formatSize(getFolderSize(getImageCacheDir())));
                                ToastUtil.showToast(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }).start();
                break;
            case R.id.ll_update:
                if (hasNewVersion) {
                    showUpdateDialog();
                } else {
                    ToastUtil.showToast(this, "已经是最新版本", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.exit:
                //清除登录信息
                getSharedPreferences("is_login", MODE_PRIVATE).edit().clear().commit();
                SharedPrefsUtil.putConfigString(this, "user_name", "");
                SharedPrefsUtil.putConfigString(this, "photoPath", "");
                SharedPrefsUtil.putConfigString(this, "user_gender", "");
                SharedPrefsUtil.putConfigString(this, "mailbox", "");
                SharedPrefsUtil.putConfigString(this, "user_birthday", "");
                SharedPrefsUtil.putConfigString(this, "head_portrait", "");
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("from", "setting");
                startActivity(loginIntent);
                finish();
                break;
        }
    }

    // 检查新版本
    private void checkVersion() {
        try {
            // On NameNotFoundException versionName stays null, and the label below then shows
            // "null" through string concatenation.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        current_version.setText("当前版本:" + versionName);
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.CHECK_VERSION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("tag", "checkVersionRequest:" + response);
                        CheckVersionBean bean = JsonUtils.fromJson(response, CheckVersionBean.class);
                        // Only a successful reply with a non-null result sets the update fields,
                        // hasNewVersion and the red dot; any other reply leaves them unchanged.
                        if (bean != null && bean.isSuccess() && bean.getResult() != null) {
                            CheckVersionBean.ResultBean result = bean.getResult();
                            mustUpdate = result.getIsMustUpdate();
                            updateInfo = result.getVersionInfo();
                            String channel = ChannelUtils.getChannel(SettingActivity.this);
                            // For example, with no channel and lastVersion "2.1" the URL ends in
                            // "/apk/reward_reward_2.1.apk", and with channel "x" it ends in
                            // "/apk/reward_x_2.1.apk".
                            if (TextUtils.isEmpty(channel)) {
                                apkUrl = ApiUrls.BASE_URL + "/apk/reward_reward_" + result.getLastVersion() + ".apk";
                            } else {
                                apkUrl = ApiUrls.BASE_URL + "/apk/reward_" + channel + "_" + result.getLastVersion() + ".apk";
                            }
                            hasNewVersion = true;
                            red_dot.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("versionType", "2");
                params.put("lastVersion", versionName);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(request);
    }

    //显示升级：交给系统下载安装包
    private void showUpdateDialog() {
        new UpdateDialog(this, R.style.dialog, updateInfo, new UpdateDialog.UpdateListener() {
            @Override
            public void onUpgradeClick(Dialog dialog) {
                dialog.dismiss();
                // The download is handed to whatever app opens apkUrl with ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
            }
        }).setForced(mustUpdate == 1).show();
    }

    // Glide 图片磁盘缓存目录（RewardApplication 中设置为 "image_cache"）
    private File getImageCacheDir() {
        return new File(getCacheDir(), "image_cache");
    }

    /**
     * A directory sums its children recursively and a plain file returns its length. A null from
     * listFiles adds nothing. For example, files of 1,048,576 and 524,288 bytes sum to 1,572,864.
     */
    private long getFolderSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += getFolderSize(f);
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    private String formatSize(long size) {
        // Divides by 1024 twice, so 1,572,864 bytes prints "1.50M". The format uses the default
        // locale, so the decimal mark can be a comma.
        return String.format("%.2fM", size / 1024f / 1024f);
    }
}
