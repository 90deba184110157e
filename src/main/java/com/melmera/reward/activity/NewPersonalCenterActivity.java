/*
 * Shows the signed-in user's profile page with bottom navigation tabs, avatar and name, and runs
 * an in-app update check and APK install. onCreate binds the views, sends every click to onClick
 * and queues a version request. onResume runs on every return: it re-reads login and profile
 * preferences, queues a signed user-info request and redraws the name and avatar. An update goes
 * from showUpdateDialog to showUpdateProgress, which obtains the storage permission (request code
 * 1, answered in onRequestPermissionsResult) before startApkDownload runs ApkDownloadTask on a new
 * thread. installApk launches the installer only for a file that passes the folder and signature
 * checks.
 */
package com.melmera.reward.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.PermissionUtils;
import com.melmera.reward.utils.PreferenceUtils;
import com.melmera.reward.utils.RegexUtils;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.UpdateDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

/**
 * Network replies and pull-to-refresh events reach this activity through helper listener objects,
 * each built with a reference to it.
 */
public class NewPersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences loginPrefs;
    /**
     * Set in onResume only from whether a stored phone number is non-empty; onClick uses it to
     * choose between the profile screen and the login screen.
     */
    private boolean isLoggedIn;
    String userId;
    long timestamp;
    private String token;
    String userNickname,phoneNumber,versionName,avatarBase64,portraitSignature,placeholderText,placeholderUrl,placeholderLabel,apkDownloadUrl,updateDescription,apkFileName;
    VolleySingleton volleySingleton;
    boolean pendingFlag,hasNewVersion,noticeClicked;
    private boolean hasUnreadMessage;
    int stateValue,countValue;
    @BindView(R.id.circle_image)
    CircleImageView circle_image;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.red_dot)
    ImageView red_dot;
    @BindView(R.id.msg_red_dot)
    ImageView msg_red_dot;
    @BindView(R.id.rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.rl_commodity)
    RelativeLayout rl_commodity;
    @BindView(R.id.iv_commodity)
    ImageView iv_commodity;
    @BindView(R.id.rl_benefit)
    RelativeLayout rl_benefit;
    @BindView(R.id.iv_benefit)
    ImageView iv_benefit;
    @BindView(R.id.rl_personal_center)
    RelativeLayout rl_personal_center;
    @BindView(R.id.iv_personal_center)
    ImageView iv_personal_center;
    @BindView(R.id.tv_personal_center)
    TextView tv_personal_center;
    @BindView(R.id.ll_help_center)
    LinearLayout ll_help_center;
    @BindView(R.id.ll_feedback)
    LinearLayout ll_feedback;
    @BindView(R.id.ll_news)
    LinearLayout ll_news;
    @BindView(R.id.ll_invite_friends)
    LinearLayout ll_invite_friends;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;
    @BindView(R.id.current_version)
    TextView current_version;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.edit)ImageView edit;//编辑
    @BindView(R.id.rl_personal_info)RelativeLayout rl_personal_info;
    @BindView(R.id.ll_my_gift_order)LinearLayout ll_my_gift_order;
    @BindView(R.id.ll_my_order)LinearLayout ll_my_order;
    Handler handler = new ActivityHandler(this);
    /**
     * Starts as the generic portrait; onResume may replace it with a nickname-specific drawable,
     * and because it is a field, an earlier match stays in place on later resumes.
     */
    int defaultPortraitRes=R.drawable.head_portrait;
    /**
     * Both are created in showUpdateProgress, so they are null until that method has run.
     */
    ProgressBar updateProgressBar;
    AlertDialog updateProgressDialog;
    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_personal_center);
        // Must be fetched before checkAppVersion runs at the end of onCreate, because that call
        // adds its request to this queue.
        volleySingleton= RewardApplication.getInstance().getVolleySingleton();
        // Binding has to come before any use of the annotated views below; otherwise those fields
        // are still null.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .b(true)
                .f();
        // Highlights this screen's own tab, since every page carries the same bottom bar.
        tv_personal_center.setTextColor(getResources().getColor(R.color.ff5200));
        iv_personal_center.setImageResource(R.drawable.personal_center_selected_icon);
        circle_image.setOnClickListener(this);
        userName.setOnClickListener(this);
        ll_help_center.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_commodity.setOnClickListener(this);
        rl_benefit.setOnClickListener(this);
        rl_personal_center.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_news.setOnClickListener(this);
        ll_invite_friends.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        rl_personal_info.setOnClickListener(this);
        ll_my_gift_order.setOnClickListener(this);
        ll_my_order.setOnClickListener(this);
        edit.setOnClickListener(this);
        header.g(0);
        refreshLayout.a(new RefreshListener(this));
        // Runs once per creation, so the version check is not repeated when the user returns to
        // the page.
        checkAppVersion();
    }

    private void checkAppVersion() {
        try {
            // If the package manager cannot find this app's own package, the catch below only
            // prints the trace, and no version request is sent.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            // The label shows the installed version name, for example "当前版本:" followed by the
            // version string.
            current_version.setText("当前版本:" + versionName);
            com.android.volley.toolbox.StringRequest updateRequest = new VersionRequest(this, 1, ApiUrls.CHECK_VERSION_URL,
                    new VersionResponseListener(this), new VersionErrorListener(this));
            // A 10000 ms timeout, zero retries and a backoff multiplier of 1.0 give one attempt
            // that fails after ten seconds.
            updateRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
            volleySingleton.addToRequestQueue(updateRequest);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
    //显示升级
    private void showUpdateDialog() {
        // The dialog can be cancelled only when updateType equals 1; any other value, including
        // the default 0, makes it impossible to dismiss.
        new UpdateDialog(this, R.style.dialog, updateDescription, new UpdateDialogListener(this))
                .setCanCancel(updateType == 1 ? true : false).show();
    }

    //显示升级进度条对话框
    final void showUpdateProgress() {
        //创建进度条对话框
        AlertDialog.Builder upgradeDialogBuilder = new AlertDialog.Builder(NewPersonalCenterActivity.this);
        upgradeDialogBuilder.setTitle("版本更新");
        // The progress dialog cannot be cancelled, so it stays on screen until code dismisses it.
        upgradeDialogBuilder.setCancelable(false);
        View view = LayoutInflater.from(NewPersonalCenterActivity.this).inflate(R.layout.activity_update_prgress, null);
        updateProgressBar = (ProgressBar) view.findViewById(R.id.pb_update_progress);
        upgradeDialogBuilder.setView(view);
        updateProgressDialog = upgradeDialogBuilder.create();
        updateProgressDialog.show();
        // Runtime permissions exist only from API 23 onward; on older systems the storage
        // permission is granted at install time, so the download starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils.hasPermission(NewPersonalCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Both branches request the permission with code 1, which
                // onRequestPermissionsResult matches; the rationale branch only adds a toast
                // first.
                if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(NewPersonalCenterActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(NewPersonalCenterActivity.this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                    android.support.v4.app.ActivityCompat.requestPermissions(NewPersonalCenterActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                } else {
                    android.support.v4.app.ActivityCompat.requestPermissions(NewPersonalCenterActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                startApkDownload();
            }
        } else {
            startApkDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array means the request was interrupted, and it is treated the
                // same as a denial, so no download starts.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(NewPersonalCenterActivity.this, "请授予程序所需权限", Toast.LENGTH_SHORT).show();
                } else {
                    startApkDownload();
                }
                break;
            default:
                break;
        }
    }

    private void startApkDownload() {
        // Each call starts a new thread, which keeps the download off the main thread.
        final Thread thread = new Thread(downloadTask);
        thread.start();
    }

    private Runnable downloadTask = new ApkDownloadTask(this);

    final void installApk() {
        // The folder and the file are built from the same prefix, so the containment check below
        // compares like with like.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + apkFileName);
        // The checks run in order of cost: existence first, then canonical paths, and only then
        // parsing of the archive for signatures.
        if (file.exists() && isInsideFolder(dir, file) && hasSameSignature(file)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            // The process ends right after the installer is launched.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    private static boolean isInsideFolder(File dir, File file) {
        try {
            // The separator is appended so that a sibling such as /sdcard/updateApkFile2/x.apk
            // cannot match the prefix /sdcard/updateApkFile/, and canonical paths resolve "..", so
            // /sdcard/updateApkFile/../x.apk becomes /sdcard/x.apk and returns false.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        // Returns null when the file cannot be parsed as a package, which the next check rejects.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The archive must declare this app's own package name before any signatures are compared.
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same length and equal signatures at each position, so
            // both signer lists must match in full and in order.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    int updateType;

    @Override
    protected void onResume() {

        super.onResume();
        // Each preference is read again on every resume; the defaults are "0" for userId and an
        // empty token and phone number when no login has been stored.
        noticeClicked=PreferenceUtils.getBoolean(this,"click_notice",false);
        loginPrefs = getSharedPreferences("is_login", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "0");
        token = loginPrefs.getString("token", "");
        phoneNumber = loginPrefs.getString("phoneNumber", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            isLoggedIn = false;
        } else {
            isLoggedIn = true;
        }

        //获取是否有未读消息
        hasUnreadMessage = PreferenceUtils.getBoolean(this, "isHasMsg", false);

        String temp;
        Random rand = new Random();
        // A random entry of FragmentActivity.hashCodes is appended to userId and signed, and its
        // index is kept in portraitIndex so the same choice is available later.
        int index = rand.nextInt(FragmentActivity.hashCodes.length);
        temp = FragmentActivity.hashCodes[index];
        portraitIndex = index;
        temp = userId + temp;
        //得到签名
        portraitSignature = SignUtils.sign(temp);
        com.android.volley.toolbox.StringRequest userInfoRequest = new UserInfoRequest(NewPersonalCenterActivity.this, 1, ApiUrls.REFRESH_USER_URL,
                new UserInfoResponseListener(this), new UserInfoErrorListener(this));
        userInfoRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        volleySingleton.addToRequestQueue(userInfoRequest);

        userNickname = PreferenceUtils.getString(NewPersonalCenterActivity.this, "user_name", "");
        if (TextUtils.isEmpty(userNickname)) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                // The pattern matches 11-digit numbers that start with 1; for a number such as
                // 13812345678, substring(0, 3) + "****" + substring(7) shows 138****5678.
                if (RegexUtils.matches("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber)) {
                    //隐藏手机号中间四位
                    phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
                }
            }
            // The masked value is written back into the phoneNumber field itself, so later uses of
            // that field on this screen see the masked form.
            userName.setText(phoneNumber);
        } else {
            if (RegexUtils.matches("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", userNickname)) {
                userNickname = userNickname.substring(0, 3) + "****" + userNickname.substring(7);
            }
            userName.setText(userNickname);
        }
        // The avatar comes from one of three sources, in order: the Base64 image stored in
        // head_portrait, then the server photo at photoPath, then the nickname-based default.
        String headPortrait = PreferenceUtils.getString(NewPersonalCenterActivity.this, "head_portrait", "");
        if (TextUtils.isEmpty(headPortrait)) {
            String photoPath = PreferenceUtils.getString(NewPersonalCenterActivity.this, "photoPath", "");
            if (TextUtils.isEmpty(photoPath)) {
                //根据昵称决定默认头像
                if (!TextUtils.isEmpty(userNickname)) {
                    String nickname = userNickname;
                    if (nickname.contains("荷兰兔")) {
                        defaultPortraitRes = R.drawable.helan;
                    } else if (nickname.contains("安哥拉兔")) {
                        defaultPortraitRes = R.drawable.angela;
                    } else if (nickname.contains("海棠兔")) {
                        defaultPortraitRes = R.drawable.haitang;
                    } else if (nickname.contains("花明兔")) {
                        defaultPortraitRes = R.drawable.huaming;
                    } else if (nickname.contains("垂耳兔")) {
                        defaultPortraitRes = R.drawable.chuier;
                    } else if (nickname.contains("波兰兔")) {
                        defaultPortraitRes = R.drawable.bolan;
                    } else if (nickname.contains("暹罗兔")) {
                        defaultPortraitRes = R.drawable.xianluo;
                    } else if (nickname.contains("忌廉兔")) {
                        defaultPortraitRes = R.drawable.jilan;
                    } else if (nickname.contains("喜马拉雅兔")) {
                        defaultPortraitRes = R.drawable.ximalaya;
                    } else if (nickname.contains("迷你雷克斯兔")) {
                        defaultPortraitRes = R.drawable.minileikesi;
                    } else if (nickname.contains("巨型格仔兔")) {
                        defaultPortraitRes = R.drawable.jugezai;
                    } else if (nickname.contains("英国斑点兔")) {
                        defaultPortraitRes = R.drawable.enbandian;
                    } else if (nickname.contains("狮子头兔")) {
                        defaultPortraitRes = R.drawable.shizitou;
                    } else if (nickname.contains("棉尾兔")) {
                        defaultPortraitRes = R.drawable.mianwei;
                    }
                }
                Glide.with(NewPersonalCenterActivity.this).load(defaultPortraitRes).error(R.drawable.head_portrait).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(circle_image);
            } else {
                // The timestamp query value, together with the disabled memory and disk caches,
                // makes Glide fetch the photo again after the user has changed it.
                Glide.with(NewPersonalCenterActivity.this).load(ApiUrls.IMAGE_BASE_URL + photoPath + "?v=" + System.currentTimeMillis()).error(R.drawable.head_portrait).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(circle_image);
            }
        } else {
            // The stored string is decoded from Base64 to bytes and then to a bitmap, without a
            // network request.
            byte[] bytes = Base64.decode(headPortrait, Base64.DEFAULT);
            circle_image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    int portraitIndex;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tab targets start their screen and then finish this one, so tab switches do not
            // pile up screens in the back stack.
            case R.id.rl_home:
                MobclickAgent.onEvent(this, "click_homePage");
                startActivity(new Intent(this, NewHomeActivity.class));
                finish();
                break;
            case R.id.rl_commodity:
                MobclickAgent.onEvent(this, "click_lookGoods");
                startActivity(new Intent(this, CommodityActivity.class));
                finish();
                break;

            // This tab is already showing, so it only records the analytics event.
            case R.id.rl_personal_center:
                MobclickAgent.onEvent(this, "click_userCenter");
                break;
            case R.id.rl_benefit:
                MobclickAgent.onEvent(this, "click_activites");
                startActivity(new Intent(this, BenefitActivity.class));
                finish();
                break;
            case R.id.ll_setting:
                MobclickAgent.onEvent(this, "myPage_settingsClick");
                startActivity(new Intent(this, SettingActivity.class));
                finish();
                break;
            // hasNewVersion is set outside the shown code, by the handling of the version reply.
            case R.id.ll_update:
                if(hasNewVersion){
                    showUpdateDialog();
                }else{
                    Toast.makeText(this,"已经是最新版本",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_help_center:
                MobclickAgent.onEvent(this, "myPage_helpClick");
                startActivity(new Intent(this, HelpCenterActivity.class));
                break;
            case R.id.ll_feedback:
                MobclickAgent.onEvent(this, "myPage_feedbackClick");
                startActivity(new Intent(this, NewFeedBackActivity.class));
                break;
            case R.id.circle_image:
            case R.id.userName:
            case R.id.edit:
                // The avatar, the name and the edit icon all lead to the same target; the login
                // screen receives a "from" extra so that it knows which screen opened it.
                if(isLoggedIn){
                    startActivity(new Intent(this,PersonalInfoActivity.class));
                }else{
                    Intent intent1=new Intent(this, LoginActivity.class);
                    intent1.putExtra("from","newpersonalcenter");
                    startActivity(intent1);
                }

                break;
            case R.id.ll_news:
                MobclickAgent.onEvent(this, "myPage_messageClick");
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.ll_my_order:
                startActivity(new Intent(this,MyOrderActivity.class));
                break;
            case R.id.ll_my_gift_order://我的礼品订单
                startActivity(new Intent(this,MyGiftOrderActivity.class));
                break;
            case R.id.ll_invite_friends:
                MobclickAgent.onEvent(this, "myPage_inviteClick");
                ShareBoardConfig config = new ShareBoardConfig();
                config.setTitleVisibility(false);
                config.setIndicatorVisibility(false);
                UMWeb web = new UMWeb("http://rewards.example/static/download_invite.html");
                UMImage image = new UMImage(this, R.mipmap.ic_launcher);
                web.setTitle("积分兔子app");
                web.setThumb(image);
                web.setDescription("您的专属积分管家，让您的积分更有价值！");
                // Opens the share board for five targets, with the title and indicator hidden by
                // the config above.
                new ShareAction(NewPersonalCenterActivity.this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA).setCallback(shareCallback).open(config);
                break;
            default:
                break;
        }
    }

    /**
     * Every outcome of a share, including an error or a cancel, is ignored.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }


        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share library finish shares that returned through another
        // screen.
        UMShareAPI.get(NewPersonalCenterActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources that are held for this activity.
        UMShareAPI.get(this).release();

    }

    /**
     * Stays true for two seconds after the first back press; a second press within that window
     * exits the app.
     */
    boolean exitPending = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                AppExitManager.getInstance().exitApp();
            } else {
                Toast.makeText(this, "再按一次退出",
                        Toast.LENGTH_SHORT).show();
                exitPending = true;
                // The delayed task resets the flag, so after two seconds the next back press only
                // shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        } else {
            // Keys other than back keep their default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
