/*
 * Shows and edits the signed-in user's profile: avatar, gender, display name, mailbox, birthday
 * and a masked phone number. onResume fills every field from SharedPrefsUtil stores. The avatar
 * comes from a cached Base64 image if there is one, else a server photo path, else a built-in
 * drawable. Gender and birthday edits each POST the whole profile plus the index and secret fixed
 * in onCreate to UPDATE_USER_URL, and they write the new value to prefs only after the JSON reply
 * reports success. Avatar changes go through TakePhoto: a camera or gallery pick is compressed,
 * read back by readFileBytes, uploaded as Base64 and cached on success.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.TextBackgroundHelper;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

//个人中心
public class PersonalInfoActivity extends TakePhotoActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.rl_head_portrait)
    RelativeLayout rl_head_portrait;
    @BindView(R.id.phone_number)
    TextView phone_number;
    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.rl_username)
    RelativeLayout rl_username;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.rl_mailbox)
    RelativeLayout rl_mailbox;
    @BindView(R.id.tv_mailbox)
    TextView tv_mailbox;
    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.circle_image)
    CircleImageView circle_image;

    private File tempFile;
    private Bitmap bitmap;

    private String gender, userId, token, phoneNumber, userName, mailbox, sex, secret;

    /**
     * Chosen once per activity instance in onCreate as an index into FragmentActivity.hashCodes.
     * Every update request sends it as "index" together with the secret built from the same entry,
     * so the two values must stay paired.
     */
    private int randomIndex;
    private byte[] avatarData = null;

    /**
     * Default-avatar drawable picked in onResume by name keyword. It starts as head_portrait and,
     * being a field, keeps any earlier match when a later resume finds no keyword.
     */
    private int avatarResId = R.drawable.head_portrait;

    /**
     * Shared Volley queue taken from the application; every request built here is added through
     * it.
     */
    private VolleySingleton volleySingleton;

    /**
     * Popup currently shown by showPickerPopup; each call replaces it, and the popup's touch
     * listener can set it back to null after dismissing.
     */
    private PopupWindow popupWindow;
    private TakePhoto takePhoto;
    /**
     * Stored by invoke only when the permission check returns WAIT, then handed to
     * PermissionManager in onRequestPermissionsResult together with the result type.
     */
    private InvokeParam invokeParam;

    private Date birthdayDate;
    /**
     * Raw stored birthday (milliseconds as text), read by showPickerPopup(1) before it is
     * formatted into birthdayMillis.
     */
    String birthday;
    /**
     * After onResume this holds the stored birthday in milliseconds. showPickerPopup(1) then
     * overwrites it with the formatted yyyy年MM月dd日 text, which the gender requests send as
     * "birthday". If no birthday is stored it keeps the value onResume gave it, the empty string.
     */
    private String birthdayMillis = "";
    /**
     * Path of the compressed image from the latest successful TakePhoto result.
     */
    private String compressPath;
    private static final int REQUEST_CODE = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Registers this screen with the app-wide stack; onDestroy removes it, so the two calls
        // stay paired.
        ActivityStack.getInstance().addActivity(this);
        // Binding must come before any use of the @BindView fields, such as setting the title and
        // the click listeners below.
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        takePhoto = getTakePhoto();
        // Caps compressed images at 1024 * 1024 = 1,048,576 bytes; showPickerPopup rebuilds the
        // same config before each camera or gallery pick.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(1024 * 1024)
                .create();
        takePhoto.onEnableCompress(config, true);
        activity_title.setText(getResources().getString(R.string.personal_info));
        // userId falls back to "-1" when no login value is stored, and that value is sent as-is in
        // every request.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        token = SharedPrefsUtil.getLoginString(this, "token", "");
        // nextInt(length) yields 0 to length-1 (for example 0..9 for ten entries), so the index
        // always addresses a valid element. The secret is EncryptUtils.encrypt of userId joined
        // with that element, and it is reused for every update sent from this screen.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        activity_back.setOnClickListener(this);
        rl_head_portrait.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_username.setOnClickListener(this);
        rl_mailbox.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each empty or missing pref clears its TextView, so text left from an earlier resume is
        // not kept.
        String gender = SharedPrefsUtil.getConfigString(this, "user_gender", "");
        if (TextUtils.isEmpty(gender)) {
            tv_gender.setText("");
        } else {
            tv_gender.setText(gender);
        }
        userName = SharedPrefsUtil.getConfigString(PersonalInfoActivity.this, "user_name", "");
        if (TextUtils.isEmpty(userName)) {
            tv_user_name.setText("");
        } else {
            //先判断是不是手机号，是的话隐藏，再赋值
            String phoneNumberPattern = "^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$";
            String shownName = userName;
            if (TextBackgroundHelper.matchesPattern(phoneNumberPattern, userName)) {
                // Only the displayed text is masked; userName keeps the full value, and that value
                // is sent as chName in update requests.
                shownName = userName.substring(0, 3) + "****" + userName.substring(7);
            }
            tv_user_name.setText(shownName);
        }
        mailbox = SharedPrefsUtil.getConfigString(this, "mailbox", "");
        if (TextUtils.isEmpty(mailbox)) {
            tv_mailbox.setText("");
        } else {
            tv_mailbox.setText(mailbox);
        }

        // The stored birthday is epoch milliseconds as text; Long.valueOf throws
        // NumberFormatException if the stored value is not numeric.
        birthdayMillis = SharedPrefsUtil.getConfigString(this, "user_birthday", "");
        if (TextUtils.isEmpty(birthdayMillis)) {
            tv_birthday.setText("");
        } else {
            Date date = new Date(Long.valueOf(birthdayMillis));
            tv_birthday.setText(formatDate(date));
        }

        // Read from the login store, not the config store. When it is empty the TextView is left
        // as it was.
        phoneNumber = SharedPrefsUtil.getLoginString(PersonalInfoActivity.this, "phoneNumber", "");
        String phoneNumberPattern = "^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$";
        if (TextUtils.isEmpty(phoneNumber)) {

        } else {
            if (TextBackgroundHelper.matchesPattern(phoneNumberPattern, phoneNumber)) {
                // The field itself is overwritten with the masked form before it is shown.
                phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
            }
            phone_number.setText(phoneNumber);
        }
        // Avatar source priority: a Base64 image cached under head_portrait, else the server path
        // photoPath, else a built-in drawable chosen from the user name.
        String headPortrait = SharedPrefsUtil.getConfigString(this, "head_portrait", "");
        if (TextUtils.isEmpty(headPortrait)) {
            String photoPath = SharedPrefsUtil.getConfigString(this, "photoPath", "");
            if (TextUtils.isEmpty(photoPath)) {
                // Keywords are checked in order and the first match wins; a name containing none
                // of them keeps the current avatarResId.
                if (!TextUtils.isEmpty(userName)) {
                    if (userName.contains("荷兰兔")) {
                        avatarResId = R.drawable.helan;
                    } else if (userName.contains("安哥拉兔")) {
                        avatarResId = R.drawable.angela;
                    } else if (userName.contains("海棠兔")) {
                        avatarResId = R.drawable.haitang;
                    } else if (userName.contains("花明兔")) {
                        avatarResId = R.drawable.huaming;
                    } else if (userName.contains("垂耳兔")) {
                        avatarResId = R.drawable.chuier;
                    } else if (userName.contains("波兰兔")) {
                        avatarResId = R.drawable.bolan;
                    } else if (userName.contains("暹罗兔")) {
                        avatarResId = R.drawable.xianluo;
                    } else if (userName.contains("忌廉兔")) {
                        avatarResId = R.drawable.jilan;
                    } else if (userName.contains("喜马拉雅兔")) {
                        avatarResId = R.drawable.ximalaya;
                    } else if (userName.contains("迷你雷克斯兔")) {
                        avatarResId = R.drawable.minileikesi;
                    } else if (userName.contains("巨型格仔兔")) {
                        avatarResId = R.drawable.jugezai;
                    } else if (userName.contains("英国斑点兔")) {
                        avatarResId = R.drawable.enbandian;
                    } else if (userName.contains("狮子头兔")) {
                        avatarResId = R.drawable.shizitou;
                    } else if (userName.contains("棉尾兔")) {
                        avatarResId = R.drawable.mianwei;
                    }
                }

                // The chosen drawable is rendered to PNG and cached as Base64 under head_portrait,
                // so the next onResume takes the cached branch and no longer looks at photoPath or
                // the name.
                byte[] avatarData = drawableToBytes(getResources().getDrawable(avatarResId));
                com.bumptech.glide.Glide.with(PersonalInfoActivity.this)
                        .load(Integer.valueOf(avatarResId))
                        .error(R.drawable.head_portrait)
                        .into(circle_image);
                SharedPrefsUtil.putConfigString(this, "head_portrait", Base64.encodeToString(avatarData, Base64.DEFAULT));
            } else {
                // The v parameter is the current time in milliseconds, giving a new URL on each
                // resume. Together with skipping Glide's memory and disk caches, this makes each
                // resume load the image from the server rather than from a cached copy.
                LogUtils.log("urlphotoPath", ApiUrls.IMAGE_BASE_URL + photoPath + "?v=" + System.currentTimeMillis());
                com.bumptech.glide.Glide.with(PersonalInfoActivity.this)
                        .load(ApiUrls.IMAGE_BASE_URL + photoPath + "?v=" + System.currentTimeMillis())
                        .error(R.drawable.head_portrait)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(circle_image);

            }
        } else {
            // Uses the same Base64.DEFAULT flag as the encoding side. decodeByteArray returns null
            // for bytes that do not form an image.
            byte[] headData = Base64.decode(headPortrait, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(headData, 0, headData.length);
            circle_image.setImageBitmap(bitmap);
        }
    }


    /**
     * Draws the drawable at its intrinsic size onto a new bitmap and returns the PNG bytes, or
     * null when the drawable is null.
     */
    public byte[] drawableToBytes(Drawable drawable) {
        if (drawable != null) {
            // Drawables without an intrinsic size report -1, and createBitmap throws for a width
            // or height that is not positive.
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();

            Bitmap bitmap = Bitmap.createBitmap(//这个函数的作用是创建一个指定宽高的位图
                    w,
                    h,
                    drawable.getOpacity() != PixelFormat.OPAQUE ?//不透明时用RGB_565，否则用ARGB_8888
                            Bitmap.Config.ARGB_8888 :
                            Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);//创建一张带有位图的画布
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);//将图像内容填充至画布
            // Sets the initial buffer capacity at 4 bytes per pixel, so a 120x120 drawable gives
            // 57,600 bytes. The stream still grows if the PNG output is larger.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;

            ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            return baos.toByteArray();
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        // Avatar and gender share one bottom popup, opened in mode 0 or mode 1. Name and mailbox
        // open separate screens, and onResume reloads their saved values when the user returns.
        switch (v.getId()) {
            case R.id.activity_back:
                PersonalInfoActivity.this.finish();
                break;
            case R.id.rl_head_portrait:
                showPickerPopup(0);
                break;
            case R.id.rl_gender:
                showPickerPopup(1);
                break;
            case R.id.rl_username:
                startActivity(new Intent(PersonalInfoActivity.this, ChangeUserNameActivity.class));
                break;
            case R.id.rl_mailbox:
                startActivity(new Intent(PersonalInfoActivity.this, ChangeMailBoxActivity.class));
                break;
            case R.id.rl_birthday:
                // sex is "1" only when the stored gender equals "男"; any other value, including
                // empty, sends "0". The gender popup uses the same codes: "1" for its male option
                // and "0" for female.
                gender = SharedPrefsUtil.getConfigString(PersonalInfoActivity.this, "user_gender", "");
                if (gender.equals("男")) {
                    sex = "1";
                } else {
                    sex = "0";
                }
                // The picker callback validates the date and submits it; nothing is saved locally
                // until the server reply reports success.
                TimePickerView pvTime = new TimePickerView.Builder(PersonalInfoActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        final String formatDate = formatDate(date);
                        // A date later than the current moment gets a toast, and no request is
                        // sent.
                        if (date.getTime() > System.currentTimeMillis()) {
                            ToastUtil.showToast(PersonalInfoActivity.this, "所选时间无效", Toast.LENGTH_LONG);
                        } else {
                            // Posts the full profile with the new birthday as formatted text. The
                            // other fields carry the values loaded in onResume and the sex worked
                            // out above.
                            StringRequest commoditySelectedRequest = new StringRequest(Request.Method.POST, ApiUrls.UPDATE_USER_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.log("tag", "commoditySelectedRequestResponse:" + response);
                                    try {
                                        JSONObject commidityListObject = new JSONObject(response);
                                        boolean success = commidityListObject.getBoolean("success");
                                        if (success) {
                                            tv_birthday.setText(formatDate);
                                            // Prefs keep the milliseconds even though the request
                                            // sent formatted text, because onResume parses the
                                            // stored value with Long.valueOf.
                                            SharedPrefsUtil.putConfigString(PersonalInfoActivity.this, "user_birthday", String.valueOf(date.getTime()));
                                        } else {
                                            ToastUtil.showToast(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_LONG);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_LONG);
                                    }

                                }
                            },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            ToastUtil.showToast(PersonalInfoActivity.this, "网络错误", Toast.LENGTH_LONG);
                                            LogUtils.log("volleyerror", volleyError.toString());
                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("userId", userId);
                                    params.put("chName", userName);
                                    params.put("sex", sex);
                                    params.put("birthday", formatDate);
                                    params.put("mail", mailbox);
                                    params.put("index", String.valueOf(randomIndex));
                                    params.put("secret", secret);
                                    return params;
                                }
                            };
                            // Timeout of 10,000 ms, zero retries and a backoff multiplier of 1.0:
                            // the POST is sent once and fails if no reply arrives within ten
                            // seconds.
                            commoditySelectedRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                            volleySingleton.addToRequestQueue(commoditySelectedRequest);

                        }


                    }
                }).a(TimePickerView.Type.YEAR_MONTH_DAY)
                        .b("取消")//取消按钮文字
                        .a("确定")//确认按钮文字
                        .i(20)
                        .h(20)
                        .c(true)
                        .b(true)
                        .k(0xFF000000)
                        .f(0xFF000000)
                        .b(0xFF0000FF)
                        .c(0xFF0000FF)
                        .a("年", "月", "日", "时", "分", "秒")
                        .d(false)
                        .a();

                Calendar calendar = Calendar.getInstance();
                pvTime.a(calendar);//默认选中当前时间
                pvTime.f();
                break;
            default:

                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone. The result is a
     * four-digit year, then a two-digit month and day, each followed by its Chinese unit
     * character.
     */
    public String formatDate(Date date) {
        SimpleDateFormat simF = new SimpleDateFormat("yyyy年MM月dd日");
        return simF.format(date);
    }

    /**
     * 上传头像
     *
     * @param imagePath 头像图片数据
     */
    private void uploadHeadPortrait(final byte[] imagePath) {
        // Sends userId and the image as Base64 under imgStr; unlike the profile updates, this
        // request carries no index or secret.
        StringRequest uploadRequest = new StringRequest(Request.Method.POST, ApiUrls.UPLOAD_IMAGE_BASE64_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("uploadRequest", response);

                try {
                    JSONObject uploadObject = new JSONObject(response);
                    boolean success = uploadObject.getBoolean("success");
                    // Only on success are the uploaded bytes shown and cached under head_portrait,
                    // which onResume then prefers over any server path.
                    if (success) {
                        Bitmap photoBitmap = BitmapFactory.decodeByteArray(imagePath, 0, imagePath.length);
                        circle_image.setImageBitmap(photoBitmap);
                        SharedPrefsUtil.putConfigString(PersonalInfoActivity.this, "head_portrait", Base64.encodeToString(imagePath, Base64.DEFAULT));
                    } else {
                        ToastUtil.showToast(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_LONG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_LONG);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                ToastUtil.showToast(PersonalInfoActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("imgStr", Base64.encodeToString(imagePath, Base64.DEFAULT));
                LogUtils.log("uploadRequestuserId", userId);
                return params;
            }
        };
        // Same single-attempt policy as the profile updates: ten-second timeout and no retries.
        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(uploadRequest);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed file's path comes from the TakePhoto result. Its bytes, or null if
        // reading fails, go straight to uploadHeadPortrait.
        compressPath = result.getImage().getCompressPath();
        LogUtils.log("iconPath", compressPath);
        uploadHeadPortrait(readFileBytes(new File(compressPath)));
    }

    /**
     * A failed pick does nothing here, so the current avatar stays on screen.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * A cancelled pick likewise leaves the avatar and prefs unchanged.
     */
    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw grant arrays into a permission type, then passes the invokeParam saved
        // by invoke on to handlePermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


    /**
     * Mode 0 turns the two options into camera and gallery; mode 1 turns them into male and
     * female. Any other value leaves the options without text or actions. The cancel button, the
     * dimming and the dismiss handling are shared by all modes.
     */
    public void showPickerPopup(int post) {
        View popupView = getLayoutInflater().inflate(R.layout.bottom_popupwindow, null);

        TextView first_tv = (TextView) popupView.findViewById(R.id.first_tv);
        TextView second_tv = (TextView) popupView.findViewById(R.id.second_tv);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
        if (post == 0) {
            first_tv.setText(getResources().getString(R.string.photograph));
            first_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a unique file under temp on external storage, named by the current
                    // milliseconds. Missing parent folders are created before the capture URI is
                    // built.
                    File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    Uri imageUri = Uri.fromFile(file);
                    CompressConfig config = new CompressConfig.Builder()
                            .setMaxSize(1024 * 1024)
                            .create();
                    takePhoto.onEnableCompress(config, true);
                    takePhoto.onPickFromCapture(imageUri);
                    popupWindow.dismiss();
                }
            });
            // The gallery path applies the same 1,048,576-byte compression cap before opening the
            // picker.
            second_tv.setText(getResources().getString(R.string.select_from_album));
            second_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompressConfig config = new CompressConfig.Builder()
                            .setMaxSize(1024 * 1024)
                            .create();
                    takePhoto.onEnableCompress(config, true);
                    takePhoto.onPickFromGallery();
                    popupWindow.dismiss();
                }
            });
        } else if (post == 1) {

            // Formats the stored birthday so that the gender requests below resend it as text
            // along with the new sex.
            birthday = SharedPrefsUtil.getConfigString(this, "user_birthday", "");
            if (!TextUtils.isEmpty(birthday)) {
                Date date = new Date(Long.valueOf(birthday));
                birthdayMillis = formatDate(date);
            }

            first_tv.setText(getResources().getString(R.string.male));
            first_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Male option: the sex code is fixed at "1", and the R.string.male label is
                    // shown and stored only after a successful reply.
                    StringRequest commoditySelectedRequest = new StringRequest(Request.Method.POST, ApiUrls.UPDATE_USER_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("tag", "commoditySelectedRequestResponse:" + response);
                            try {
                                JSONObject commidityListObject = new JSONObject(response);
                                boolean success = commidityListObject.getBoolean("success");
                                if (success) {
                                    tv_gender.setText(getResources().getString(R.string.male));
                                    SharedPrefsUtil.putConfigString(PersonalInfoActivity.this, "user_gender", getResources().getString(R.string.male));
                                } else {
                                    ToastUtil.showToast(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_LONG);
                            }

                        }
                    },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    ToastUtil.showToast(PersonalInfoActivity.this, "网络错误", Toast.LENGTH_LONG);
                                    LogUtils.log("volleyerror", volleyError.toString());
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userId);
                            params.put("chName", userName);
                            params.put("sex", "1");
                            params.put("birthday", birthdayMillis);
                            params.put("mail", mailbox);
                            params.put("index", String.valueOf(randomIndex));
                            params.put("secret", secret);
                            return params;
                        }
                    };
                    commoditySelectedRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(commoditySelectedRequest);
                    popupWindow.dismiss();
                }
            });
            second_tv.setText(getResources().getString(R.string.female));
            second_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Female option: same request as the male one, but with sex "0", and
                    // R.string.female is stored on success.
                    StringRequest commoditySelectedRequest = new StringRequest(Request.Method.POST, ApiUrls.UPDATE_USER_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("tag", "commoditySelectedRequestResponse:" + response);
                            try {
                                JSONObject commidityListObject = new JSONObject(response);
                                boolean success = commidityListObject.getBoolean("success");
                                if (success) {
                                    tv_gender.setText(getResources().getString(R.string.female));
                                    SharedPrefsUtil.putConfigString(PersonalInfoActivity.this, "user_gender", getResources().getString(R.string.female));
                                } else {
                                    ToastUtil.showToast(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_LONG);
                            }

                        }
                    },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    ToastUtil.showToast(PersonalInfoActivity.this, "网络错误", Toast.LENGTH_SHORT);
                                    LogUtils.log("volleyerror", volleyError.toString());
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userId);
                            params.put("chName", userName);
                            params.put("sex", "0");
                            params.put("birthday", birthdayMillis);
                            params.put("mail", mailbox);
                            params.put("index", String.valueOf(randomIndex));
                            params.put("secret", secret);
                            return params;
                        }
                    };
                    commoditySelectedRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(commoditySelectedRequest);
                    popupWindow.dismiss();
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Passing true makes the popup focusable. The transparent ColorDrawable background is set
        // before the popup is shown.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0x00000000);

        popupWindow.setBackgroundDrawable(dw);
        // Shown at the bottom centre. setBackgroundAlpha(0.6f) dims the activity window until the
        // dismiss listener restores it to 1.
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_personal_info, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setBackgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // 点击其他地方消失
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses the popup and clears the field, and the dismiss listener restores full
                // opacity. Returning false leaves the touch to normal handling.
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Sets the whole window's alpha, from 0 (transparent) to 1 (opaque); with 0.6 the window is
     * drawn at 60% opacity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Only a WAIT result stores invokeParam for onRequestPermissionsResult; the type is
        // returned to TakePhoto in every case.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 获取文件的byte[]
     *
     * @param file 文件
     * @return byte[] 文件的byte[]
     */
    public static byte[] readFileBytes(File file) {
        // Copies the file into memory in 1024-byte chunks. An IOException, including one for a
        // missing file, prints the stack trace and the method returns null.
        byte[] buffer = new byte[1024];
        byte[] StringBuffer = null;
        int n;
        try {
            FileInputStream fis = new FileInputStream(file);
            final ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
            // read returns -1 at end of file and can fill fewer than 1024 bytes, so each pass
            // writes only n bytes; a 2,500-byte file reads as 1024, 1024 and 452.
            while ((n = fis.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            fis.close();
            output.close();
            StringBuffer = output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            StringBuffer = null;
        }

        return StringBuffer;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 防止用户将系统字体调大或者调小，而影响到UI
     */
    @Override
    public Resources getResources()
    {
        // The Configuration is changed in place and re-applied with updateConfiguration, so a
        // system scale of 1.3 becomes 1. Later calls then find 1 and skip the update.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1)// 非默认值
        {
            configuration.fontScale = 1;
            DisplayMetrics metrics = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, metrics);
        }
        return resources;

    }

}
