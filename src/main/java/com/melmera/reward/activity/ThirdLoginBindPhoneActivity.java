/*
 * Lets a user who arrived from a third-party sign-in attach a phone number and password to that
 * account. onCreate reads the avatar URL, third-party id, type, JSON text and user id from the
 * launching Intent, and three text watchers keep the submit button enabled only while phone,
 * password and code are all non-empty. Tapping the code button checks the phone, posts a code
 * request and starts a 60-second countdown on success. Tapping submit checks all three inputs and
 * posts the encrypted password with the third-party fields. On success it stores the returned
 * profile in shared preferences, sets result code 1 and finishes, and onDestroy cancels any
 * running countdown.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.RequestFailBean;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.LoginResultBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ResponseCodeMessage;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.TextBackgroundHelper;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through one onClick switch keyed on view id; onCreate registers six views
 * with it.
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.register)
    Button register;

    @BindView(R.id.et_phonenumber)
    EditText et_phonenumber;

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.tv_get_verification_code)
    TextView tv_get_verification_code;

    @BindView(R.id.et_verification_code)
    EditText et_verification_code;

    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;

    @BindView(R.id.delete_phonenumber)
    ImageView delete_phonenumber;

    @BindView(R.id.delete_verification_code)
    ImageView delete_verification_code;

    @BindView(R.id.close_eye)
    ImageView close_eye;

    @BindView(R.id.circle_image)
    CircleImageView circle_image;

    @BindView(R.id.name)
    TextView name;

    /**
     * Created fresh each time a code request succeeds and null until then, which is why onDestroy
     * checks it before cancelling.
     */
    private ThirdLoginBindPhoneActivity.CodeCountDownTimer countDownTimer;
    private String phoneNumber;
    private String password;
    private String verificationCode;
    private String encryptedPassword;
    /**
     * onCreate replaces this with the Intent's int extra, whose -1 default gives the same text;
     * the register request sends it only when it differs from "-1", and a successful response
     * overwrites it with the server's id.
     */
    private String userId = "-1";
    private String token;
    private String nickName;
    private String photoPath;
    private int sex;
    private String sexText;
    private String email;
    private long birthday;
    /**
     * While true, the next eye click shows the password as plain text and sets it to false; while
     * false, the click masks it again and sets it back to true.
     */
    private boolean passwordVisible = true;
    /**
     * Resource drawn into the stored avatar when the server returns no photo path; a nickname
     * match replaces it, and being a field, a value picked by one response stays for later ones.
     */
    private int defaultAvatarRes = R.drawable.head_portrait;
    private String otherId;
    private String loginType;
    private String otherJson;

    private VolleySingleton volleySingleton;
    private String iconUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login_bind_phone);
        ButterKnife.bind(this);
        activity_title.setText("绑定手机");
        // Both requests below go through this shared queue.
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        //获取第三方登陆昵称和头像
        iconUrl = getIntent().getStringExtra("iconurl");
        // Glide is skipped when there is no URL, so the layout's own image stays; a URL that fails
        // to load falls back to head_portrait.
        if(!TextUtils.isEmpty(iconUrl)){
            Glide.with(this).load(iconUrl).error(R.drawable.head_portrait).into(circle_image);
        }
        otherId = getIntent().getStringExtra("otherId");
        loginType = getIntent().getStringExtra("type");
        otherJson = getIntent().getStringExtra("otherJson");
        // The name view shows the raw otherJson extra as text.
        name.setText(otherJson);
       // getIntExtra returns -1 when the key is absent, so userId becomes "-1", the value
       // getParams treats as having no id.
       userId =  String.valueOf(getIntent().getIntExtra("userId",-1));
        et_phonenumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three watchers run the same three-field check, so whichever field changes,
                // submit is enabled only when none is empty; e.g. clearing the password disables
                // it even with phone and code filled.
                if (TextUtils.isEmpty(et_phonenumber.getText())
                        || TextUtils.isEmpty(et_password.getText())
                        || TextUtils.isEmpty(et_verification_code.getText())) {
                    register.setEnabled(false);
                    register.setBackgroundResource(R.drawable.bg_bind_phone);
                } else {
                    register.setEnabled(true);
                    register.setBackgroundResource(R.drawable.bg_login_enable);
                }
                // The clear icon follows this field's own text: hidden when empty, shown
                // otherwise.
                if (TextUtils.isEmpty(s)) {
                    delete_phonenumber.setVisibility(View.GONE);
                } else {
                    delete_phonenumber.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The password field has no clear icon, so this watcher only updates the submit button.
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et_phonenumber.getText())
                        || TextUtils.isEmpty(et_password.getText())
                        || TextUtils.isEmpty(et_verification_code.getText())) {
                    register.setEnabled(false);
                    register.setBackgroundResource(R.drawable.bg_bind_phone);
                } else {
                    register.setEnabled(true);
                    register.setBackgroundResource(R.drawable.bg_login_enable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_verification_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et_phonenumber.getText())
                        || TextUtils.isEmpty(et_verification_code.getText())
                        || TextUtils.isEmpty(et_password.getText())) {
                    register.setEnabled(false);
                    register.setBackgroundResource(R.drawable.bg_bind_phone);
                } else {
                    register.setEnabled(true);
                    register.setBackgroundResource(R.drawable.bg_login_enable);
                }
                // Same visibility rule as the phone field, applied to the code's clear icon.
                if (TextUtils.isEmpty(s)) {
                    delete_verification_code.setVisibility(View.GONE);
                } else {
                    delete_verification_code.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each of these views is routed to the onClick switch below.
        register.setOnClickListener(this);
        activity_back.setOnClickListener(this);
        tv_get_verification_code.setOnClickListener(this);
        delete_phonenumber.setOnClickListener(this);
        delete_verification_code.setOnClickListener(this);
        close_eye.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;

            case R.id.protocol:
                startActivity(new Intent(this, RewatdProtocolActivity.class));
                break;

            case R.id.tv_get_verification_code:
                phoneNumber = et_phonenumber.getText().toString();
                // Accepts 11 digits starting with 1 whose next two digits fall in the listed
                // pairs; e.g. 13812345678 passes (1, then 38, then eight digits) while 12012345678
                // fails because 2 is not a listed second digit.
                boolean phoneCheck = TextBackgroundHelper.matchesPattern(
                        "^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
                if (!phoneCheck) {
                    ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_LONG);
                } else {
                    // Disabled at once so repeated taps cannot send duplicate requests; every
                    // failure path below turns it back on, while on success it stays off until the
                    // countdown finishes.
                    tv_get_verification_code.setEnabled(false);
                    //向服务器请求验证码
                    StringRequest request = new StringRequest(Request.Method.POST,
                            ApiUrls.GET_VERIFICATION_CODE_URL,
                            new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.logError("tag", "verificationCodeRequest:"+response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean throws JSONException when "success" is missing, which
                                // lands in the catch below and re-enables the button.
                                boolean isSuccess = jsonObject.getBoolean("success");
                                if (!isSuccess) {
                                    tv_get_verification_code.setEnabled(true);
                                    // The error code arrives in the "message" field, not as
                                    // readable text.
                                    String error_code = jsonObject.getString("message");
                                    //手机号已注册
                                    final String phone_registed = "1000";
                                    // Only code "1000" opens the dialog; any other code is turned
                                    // into text by ResponseCodeMessage and shown as a toast.
                                    if(phone_registed.equals(error_code)){
                                        new CommomDialog(ThirdLoginBindPhoneActivity.this,
                                                R.style.dialog,
                                                "该手机号已注册，请先登录再绑定第三方账号", new CommomDialog.
                                                CommonDialogConfirmListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm) {
                                                        // The submit button closes the dialog and this
                                                        // screen; the cancel button clears the phone field,
                                                        // which through its watcher also hides the clear
                                                        // icon and disables submit.
                                                        if (confirm) {
                                                            dialog.dismiss();
                                                            finish();
                                                        } else {
                                                            dialog.dismiss();
                                                            et_phonenumber.setText("");
                                                        }
                                                    }
                                                }).setCancelText("更换手机号").setSubmitText("去登录").show();
                                    }else{
                                        String errorMsg = new ResponseCodeMessage().
                                                codeToMessage(ThirdLoginBindPhoneActivity.this, error_code);
                                        ToastUtil.showToast(ThirdLoginBindPhoneActivity.
                                                this, errorMsg, 0);
                                    }
                                } else {
                                    // 60000 ms total with a tick every 1000 ms, so the label
                                    // counts down about once a second for a minute.
                                    countDownTimer = new CodeCountDownTimer(60000, 1000);
                                    countDownTimer.start();
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON would otherwise leave the button
                                // disabled for good.
                                tv_get_verification_code.setEnabled(true);
                                e.printStackTrace();
                            }
                        }
                    },
                            new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors and timeouts re-enable the button so the user can try
                            // again.
                            tv_get_verification_code.setEnabled(true);
                            ToastUtil.showToast(ThirdLoginBindPhoneActivity.this, "网络错误", Toast.LENGTH_SHORT);
                            LogUtils.logError("volleyerror", error.toString() );
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams()
                                throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            // Volley calls getParams when it builds the body, so the phoneNumber
                            // field is read at that moment; type is always 1 for this request.
                            map.put("phone", String.valueOf(phoneNumber));
                            map.put("type", String.valueOf(1));
                            return map;
                        }
                    };
                    // 10-second timeout, zero retries, backoff multiplier 1.0, so a slow server
                    // yields one onErrorResponse rather than a second POST.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(request);
                }
                break;

            case R.id.register:
                phoneNumber = et_phonenumber.getText().toString();
                password = et_password.getText().toString();
                verificationCode = et_verification_code.getText().toString();

                //校验用户输入的手机号、密码和验证码
                boolean phoneCheck1 = TextBackgroundHelper.matchesPattern("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
                // Six to fourteen letters, digits or underscores; e.g. "abc_12" passes, while
                // "abc12" (five characters) and "abc-123" (hyphen) fail.
                boolean passwordCheck1 = TextBackgroundHelper.matchesPattern("^[a-zA-Z0-9_]{6,14}$", password);
                // Exactly six digits, e.g. "482913" passes and "48291" fails.
                boolean verifyCheck = TextBackgroundHelper.matchesPattern("^([0-9]){6}$", verificationCode);
                // Each failed check shows its own toast with no early return, so a bad phone and a
                // bad code queue two toasts in turn.
                if (!phoneCheck1) {
                    ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                }
                if (!verifyCheck) {
                    ToastUtil.showToast(this, "请输入正确的验证码", Toast.LENGTH_SHORT);
                }
                if (!passwordCheck1) {
                    ToastUtil.showToast(this, "请输入正确的密码", Toast.LENGTH_SHORT);
                }

                // The request is built only when all three checks passed.
                if (phoneCheck1 & passwordCheck1 & verifyCheck) {
                    // Records an analytics event for the submit click before the request is sent.
                    MobclickAgent.onEvent(this, "registrPage_registrClick");
                    // 对密码做加密处理
                    encryptedPassword = EncryptUtils.encrypt(password);

                    final StringRequest request = new StringRequest(Request.Method.POST,
                            ApiUrls.REGISTER_THIRD_LOGIN_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String string) {
                            // 响应中含有token，不记录响应内容
                            LogUtils.logError("tag", "registerRequest received");
                            // If parsing yields null, the response is dropped with no toast or
                            // screen change.
                            LoginResultBean loginResultBean = JsonUtils.fromJson(string, LoginResultBean.class);
                            if (loginResultBean != null ) {
                                if (loginResultBean.isSuccess()) {
                                    LoginResultBean.ResultBean result = loginResultBean.getResult();
                                        if (result != null) {
                                            // Replaces the Intent-provided id with the server's,
                                            // so later requests from this screen send the new one.
                                            userId = String.valueOf(result.getUserId());
                                            token = result.getToken();
                                            nickName = result.getChName();
                                            photoPath = result.getPhotoPath();
                                            sex = result.getSex();
                                            // Sex 1 maps to 男 and 0 to 女; any other value leaves
                                            // sexText as it was (null on first use), and that is
                                            // what gets stored.
                                            if (sex == 1) {
                                                sexText = "男";
                                            } else if (sex == 0) {
                                                sexText = "女";
                                            }
                                            email = result.getMail();
                                            birthday = result.getBirthday();
                                            // Login state (flags, phone, id, token) goes to the
                                            // login store; profile fields go to the config store.
                                            SharedPrefsUtil.putLoginBoolean(ThirdLoginBindPhoneActivity.this, "first_enter", false);
                                            SharedPrefsUtil.putLoginString(ThirdLoginBindPhoneActivity.this, "phoneNumber", phoneNumber);
                                            SharedPrefsUtil.putLoginString(ThirdLoginBindPhoneActivity.this, "userId", userId);
                                            SharedPrefsUtil.putLoginString(ThirdLoginBindPhoneActivity.this, "token", token);
                                            SharedPrefsUtil.putLoginBoolean(ThirdLoginBindPhoneActivity.this, "islogin", true);
                                            SharedPrefsUtil.putConfigString(ThirdLoginBindPhoneActivity.this, "user_name", nickName);
                                            SharedPrefsUtil.putConfigString(ThirdLoginBindPhoneActivity.this, "photoPath", photoPath);
                                            SharedPrefsUtil.putConfigString(ThirdLoginBindPhoneActivity.this, "user_gender", sexText);
                                            SharedPrefsUtil.putConfigString(ThirdLoginBindPhoneActivity.this, "mailbox", email);
                                            // A birthday of 0 is treated as unset and stored as an
                                            // empty string; otherwise the long is stored as
                                            // decimal text.
                                            if(birthday != 0){
                                                SharedPrefsUtil.putConfigString(ThirdLoginBindPhoneActivity.this, "user_birthday", String.valueOf(birthday));
                                            }else{
                                                SharedPrefsUtil.putConfigString(ThirdLoginBindPhoneActivity.this, "user_birthday", "");
                                            }
                                            if(TextUtils.isEmpty(result.getPhotoPath())){
                                                //没有头像时按昵称选择默认头像
                                                if(!TextUtils.isEmpty(nickName)){
                                                    if(nickName.contains("荷兰兔")){
                                                        defaultAvatarRes =(R.drawable.helan);
                                                    }else if(nickName.contains("安哥拉兔")){
                                                        defaultAvatarRes = R.drawable.angela;
                                                    }else if(nickName.contains("海棠兔")){
                                                        defaultAvatarRes = R.drawable.haitang;
                                                    }else if(nickName.contains("花明兔")){
                                                        defaultAvatarRes = R.drawable.huaming;
                                                    }else if(nickName.contains("垂耳兔")){
                                                        defaultAvatarRes =R.drawable.chuier;
                                                    }else if(nickName.contains("波兰兔")){
                                                        defaultAvatarRes = R.drawable.bolan;
                                                    }else if(nickName.contains("暹罗兔")){
                                                        defaultAvatarRes = R.drawable.xianluo;
                                                    }else if(nickName.contains("忌廉兔")){
                                                        defaultAvatarRes = R.drawable.jilan;
                                                    }else if(nickName.contains("喜马拉雅兔")){
                                                        defaultAvatarRes = R.drawable.ximalaya;
                                                    }else if(nickName.contains("迷你雷克斯兔")){
                                                        defaultAvatarRes = R.drawable.minileikesi;
                                                     }else if(nickName.contains("巨型格仔兔")){
                                                         defaultAvatarRes = R.drawable.jugezai;
                                                    }else if(nickName.contains("英国斑点兔")){
                                                         defaultAvatarRes = R.drawable.enbandian;
                                                    }else if(nickName.contains("狮子头兔")){
                                                         defaultAvatarRes = R.drawable.shizitou;
                                                    }else if(nickName.contains("棉尾兔")){
                                                         defaultAvatarRes = R.drawable.mianwei;
                                                    }
                                                }
                                                // The chosen resource is rendered to PNG and saved
                                                // as Base64 under head_portrait; when the server did
                                                // give a photo path, an empty string is saved
                                                // instead.
                                                Drawable drawable = getResources().getDrawable(defaultAvatarRes);
                                                byte[] bitmapBytes = toPngBytes(drawable);
                                                SharedPrefsUtil.putConfigString(ThirdLoginBindPhoneActivity.this, "head_portrait", Base64.encodeToString(bitmapBytes, Base64.DEFAULT));

                                            }else{
                                                SharedPrefsUtil.putConfigString(ThirdLoginBindPhoneActivity.this, "head_portrait", "");
                                            }
                                            Intent intent = new Intent();
                                            // Returns result code 1 with an empty Intent to
                                            // whoever started this activity for a result, then
                                            // closes it.
                                            setResult(1, intent);
                                            finish();

                                            }
                                    } else {
                                        // When success is false the same text is parsed again as a
                                        // failure bean, and its message is shown only if
                                        // non-empty.
                                        RequestFailBean requestFailBean = JsonUtils.fromJson(string, RequestFailBean.class);
                                        if (!TextUtils.isEmpty(requestFailBean.getMessage())) {
                                            ToastUtil.showToast(ThirdLoginBindPhoneActivity.this, requestFailBean.getMessage(), Toast.LENGTH_SHORT);
                                        }
                                    }

                                }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Unlike the code request, there is no button to re-enable here;
                            // submit keeps its watcher-driven state.
                            ToastUtil.showToast(ThirdLoginBindPhoneActivity.this, "网络错误", Toast.LENGTH_SHORT);
                            LogUtils.logError("volleyerror", error.toString() );
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams()
                                throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            //已有userId时一并传给服务器
                            if(!"-1".equals(userId) ){
                                map.put("userId", userId);
                            }
                            map.put("phone", String.valueOf(phoneNumber));
                            map.put("password", encryptedPassword);
                            map.put("verificationCode", verificationCode);
                            // These three come straight from the launching Intent's extras.
                            map.put("otherId", otherId);
                            map.put("type", loginType);
                            map.put("otherJson", otherJson);
                            return map;
                        }
                    };
                    // Same single-attempt, 10-second policy as the code request.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(request);
                }
                break;
            //删除输入的手机号
            case R.id.delete_phonenumber:
                // Clearing the text fires the phone watcher, which hides this icon and disables
                // submit.
                et_phonenumber.setText("");
                break;
            case R.id.delete_verification_code:
                // Clearing the code likewise fires its watcher, hiding this icon and disabling
                // submit.
                et_verification_code.setText("");
                break;
            case R.id.close_eye:
                if (passwordVisible) {
                    // HideReturnsTransformationMethod displays the characters themselves, and the
                    // eye icon switches to the open image.
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //切换后将EditText光标置于末尾
                    et_password.setSelection(et_password.getText().toString().length());
                    close_eye.setImageResource(R.drawable.icon_open_eye);
                    passwordVisible = false;
                } else {
                    // PasswordTransformationMethod masks the characters again, and the eye icon
                    // switches back to the closed image.
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                    close_eye.setImageResource(R.drawable.icon_close_eye);
                    passwordVisible = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap and returns that bitmap as PNG
     * bytes, or null when the drawable is null.
     */
    public byte[] toPngBytes(final Drawable drawable) {
        if (drawable != null) {
            // Opaque drawables use RGB_565 at two bytes per pixel; anything else uses ARGB_8888 so
            // transparency is kept.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds match the bitmap size, so the drawable fills it exactly.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            // Only an initial buffer capacity sized for four bytes per pixel, e.g. 120×120 gives
            // 57600; the stream grows if the PNG is larger.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish do not touch this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 定时器
     */
    public class CodeCountDownTimer extends CountDownTimer {
         /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            // CountDownTimer runs onTick every countDownInterval and onFinish once millisInFuture
            // has passed.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42500 ms left shows "42S后重新发送".
            tv_get_verification_code.setText((millisUntilFinished / 1000)
                    + "S后重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button; after a successful code request, this
            // is the only place the button comes back.
            tv_get_verification_code.setText(getResources().
                    getString(R.string.send_verification_code));
            tv_get_verification_code.setEnabled(true);
        }
    }

}
