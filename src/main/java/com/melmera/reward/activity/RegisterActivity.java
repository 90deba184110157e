/*
 * Runs the phone sign-up screen. Three text watchers enable the register button only while the
 * phone, code and password fields all hold text. The code button posts the phone number and starts
 * a 60-second resend countdown once the server reports success. The register button checks all
 * three inputs locally, then posts them with the password in encrypted form. A successful response
 * is saved to the login and config preferences, including a Base64 PNG fallback avatar when the
 * server sends no photo path; the screen then opens FragmentActivity or returns result code 1, and
 * finishes. onDestroy cancels the running countdown.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.RequestFailBean;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.LoginResultBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.RegexUtils;
import com.melmera.reward.utils.ResponseCodeMessage;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One switch in onClick handles every view that onCreate gives this activity as its click
 * listener, so each new clickable view needs both a setOnClickListener call and a case there.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are filled in by ButterKnife.bind(this) in onCreate, so they are null until
     * setContentView and bind have both run.
     */
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.tv_get_verification_code)
    TextView tv_get_verification_code;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.et_phonenumber)
    EditText et_phonenumber;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.delete_phonenumber)
    ImageView delete_phonenumber;
    @BindView(R.id.delete_verification_code)
    ImageView delete_verification_code;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.close_eye)
    ImageView close_eye;

    /**
     * The application's shared request queue, fetched in onCreate; both the code request and the
     * register request are added to it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Set only after a successful code request, and kept so that onDestroy can cancel it.
     */
    private VerificationCountDownTimer countDownTimer;
    /**
     * Read from the inputs on each register click; getParams reads these fields later, when Volley
     * builds the body, so they must keep their values until the request is sent.
     */
    private String verificationCode, password, encryptedPassword;
    /**
     * userId starts as the saved login id, or "-1" when none is stored, and is sent with the
     * register request; a successful response replaces it with the server's id.
     */
    private String phoneNumber, userId;

    /**
     * When true, the next tap on the eye icon reveals the password; each tap flips the flag.
     */
    private boolean passwordVisible = true;//密码可见，隐藏
    /**
     * The avatar that is encoded and stored when the server sends no photo path; a nickname match
     * replaces it with a name-specific image.
     */
    private int headPortraitRes = R.drawable.head_portrait;  // 默认头像
    /**
     * Profile values copied from a successful register response and written to the config
     * preferences.
     */
    private String chName, photoPath, gender, mail, token;
    private long birthday;
    /**
     * Raw sex code from the response; 1 and 0 map to gender text, and any other value leaves
     * gender as it was.
     */
    private int sex;

    /**
     * Binds the views before anything touches them, loads the saved user id, then wires the click
     * listeners and the three watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        activity_title.setText(getResources().getString(R.string.register));
        register.setOnClickListener(this);
        activity_back.setOnClickListener(this);
        tv_get_verification_code.setOnClickListener(this);
        delete_phonenumber.setOnClickListener(this);
        delete_verification_code.setOnClickListener(this);
        protocol.setOnClickListener(this);
        close_eye.setOnClickListener(this);
        // Each of the three watchers re-checks all three fields, not only its own, so an edit in
        // any field sets the register button from the full form state.
        et_phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_phonenumber.getText()) && !TextUtils.isEmpty(et_password.getText()) && !TextUtils.isEmpty(et_verification_code.getText())) {
                    register.setEnabled(true);
                    register.setBackgroundResource(R.drawable.bg_login_enable);
                } else {
                    register.setEnabled(false);
                    register.setBackgroundResource(R.drawable.bg_login);
                }
                // The clear icon follows only this field's own text: hidden when the field is
                // empty, shown otherwise.
                if (TextUtils.isEmpty(s)) {
                    delete_phonenumber.setVisibility(View.GONE);
                } else {
                    delete_phonenumber.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The password field has no clear icon, so this watcher only updates the register button.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_phonenumber.getText()) && !TextUtils.isEmpty(et_password.getText()) && !TextUtils.isEmpty(et_verification_code.getText())) {
                    register.setEnabled(true);
                    register.setBackgroundResource(R.drawable.bg_login_enable);
                } else {
                    register.setEnabled(false);
                    register.setBackgroundResource(R.drawable.bg_login);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_phonenumber.getText()) && !TextUtils.isEmpty(et_verification_code.getText()) && !TextUtils.isEmpty(et_password.getText())) {
                    register.setEnabled(true);
                    register.setBackgroundResource(R.drawable.bg_login_enable);
                } else {
                    register.setEnabled(false);
                    register.setBackgroundResource(R.drawable.bg_login);
                }
                // The code field's clear icon follows the same rule as the phone field's icon.
                if (TextUtils.isEmpty(s)) {
                    delete_verification_code.setVisibility(View.GONE);
                } else {
                    delete_verification_code.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Dispatches on the clicked view's id; each case reads the inputs fresh at click time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_get_verification_code:
                // The number is stored in a field so that getParams can read it when Volley
                // serializes the request.
                phoneNumber = et_phonenumber.getText().toString();
                // Accepts 11 digits that start with 1 and have an allowed second digit. For
                // example, 13812345678 matches through 3[0-9] followed by eight digits, while
                // 12812345678 fails because no branch starts with 2.
                boolean isPhoneNumber = RegexUtils.matches("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
                if (!isPhoneNumber) {
                    ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_LONG);
                    break;
                }
                // 获取验证码并开始倒计时
                tv_get_verification_code.setEnabled(false);
                // The code button stays disabled from the line above until the countdown finishes.
                // The error branch, the JSON catch and the network error handler each re-enable it
                // so the user can ask again.
                StringRequest verificationCodeRequest = new StringRequest(Request.Method.POST, ApiUrls.GET_VERIFICATION_CODE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.log("tag", "verificationCodeRequest:" + s);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            // A missing or non-boolean success key throws JSONException, which the
                            // catch turns back into an enabled button.
                            if (jsonObject.getBoolean("success")) {
                                // 倒计时
                                countDownTimer = new VerificationCountDownTimer(60 * 1000, 1000);
                                countDownTimer.start();
                            } else {
                                tv_get_verification_code.setEnabled(true);
                                String message=jsonObject.getString("message");
                                // The server's message field is treated as a code, and
                                // ResponseCodeMessage maps it to display text.
                                String messageRes=new ResponseCodeMessage().codeToMessage(RegisterActivity.this,message);
                                ToastUtil.showToast(RegisterActivity.this, messageRes, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            tv_get_verification_code.setEnabled(true);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        tv_get_verification_code.setEnabled(true);
                        ToastUtil.showToast(RegisterActivity.this, "网络错误", Toast.LENGTH_SHORT);
                        LogUtils.log("volleyerror", volleyError.toString());
                    }
                }) {
                    // Sent as form fields: phone is the number read at click time, and type is the
                    // fixed value 1.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", String.valueOf(phoneNumber));
                        params.put("type", String.valueOf(1));
                        return params;
                    }
                };
                // A 10-second timeout with zero retries, so a slow server produces one network
                // error and the request is not sent again.
                verificationCodeRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(verificationCodeRequest);
                break;
            case R.id.register:
                phoneNumber = et_phonenumber.getText().toString();
                password = et_password.getText().toString();
                verificationCode = et_verification_code.getText().toString();
                //校验手机号
                boolean isPhone = RegexUtils.matches("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
                // The password must be 6 to 14 letters, digits or underscores, so abc_123 passes
                // and abc12 (five characters) fails; the verification code must be exactly six
                // digits.
                boolean isPwd = RegexUtils.matches("^[a-zA-Z0-9_]{6,14}$", password);
                boolean isVerificationCode = RegexUtils.matches("^([0-9]){6}$", verificationCode);
                // The three checks are independent, so more than one toast can queue when several
                // inputs are wrong.
                if (!isPhone) {
                    ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                }
                if (!isVerificationCode) {
                    ToastUtil.showToast(this, "请输入正确的验证码", Toast.LENGTH_SHORT);
                }
                if (!isPwd) {
                    ToastUtil.showToast(this, "请输入正确的密码", Toast.LENGTH_SHORT);
                }
                // The three flags are already computed, so the non-short-circuit & gives the same
                // result as &&. The request is built only when all three checks pass.
                if (isPhone & isPwd & isVerificationCode) {
                    MobclickAgent.onEvent(RegisterActivity.this, "registrPage_registrClick");
                    // getParams sends only this encrypted form of the password.
                    encryptedPassword = EncryptUtils.encrypt(password);
                    // 请求注册
                    StringRequest registerRequest = new StringRequest(Request.Method.POST, ApiUrls.REGISTER_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // 响应中含有token，不记录响应内容
                            LogUtils.log("tag", "registerRequest");
                            // A null bean or a null result leaves the screen unchanged with no
                            // message. A false success flag sends the same body to the failure
                            // branch below.
                            LoginResultBean bean = JsonUtils.fromJson(s, LoginResultBean.class);
                            if (bean != null) {
                                if (bean.isSuccess()) {
                                    LoginResultBean.ResultBean result = bean.getResult();
                                    if (result != null) {
                                        // From here on the server-issued id replaces the saved one
                                        // and is stored as the login id.
                                        userId = String.valueOf(result.getUserId());
                                        token = result.getToken();
                                        chName = result.getChName();
                                        photoPath = result.getPhotoPath();
                                        sex = result.getSex();
                                        // For example, sex 1 gives 男 and 0 gives 女, while 2 keeps
                                        // the previous gender, which is null on a first success.
                                        if (sex == 1) {
                                            gender = "男";
                                        } else if (sex == 0) {
                                            gender = "女";
                                        }
                                        mail = result.getMail();
                                        birthday = result.getBirthday();
                                        // 注册完成后缓存手机号、登录信息 昵称,头像,等（密码不存）
                                        SharedPrefsUtil.putLoginBoolean(RegisterActivity.this, "first_enter", false);
                                        SharedPrefsUtil.putLoginString(RegisterActivity.this, "phoneNumber", phoneNumber);
                                        SharedPrefsUtil.putLoginString(RegisterActivity.this, "userId", userId);
                                        SharedPrefsUtil.putLoginString(RegisterActivity.this, "token", token);
                                        SharedPrefsUtil.putLoginBoolean(RegisterActivity.this, "islogin", true);
                                        SharedPrefsUtil.putConfigString(RegisterActivity.this, "user_name", chName);
                                        SharedPrefsUtil.putConfigString(RegisterActivity.this, "photoPath", photoPath);
                                        SharedPrefsUtil.putConfigString(RegisterActivity.this, "user_gender", gender);
                                        SharedPrefsUtil.putConfigString(RegisterActivity.this, "mailbox", mail);
                                        // A birthday of 0 is stored as an empty string instead of
                                        // "0"; any other value is stored as its decimal text, so
                                        // 123456 becomes "123456".
                                        if (birthday != 0) {
                                            SharedPrefsUtil.putConfigString(RegisterActivity.this, "user_birthday", String.valueOf(birthday));
                                        } else {
                                            SharedPrefsUtil.putConfigString(RegisterActivity.this, "user_birthday", "");
                                        }

                                        // With no server photo, a fallback avatar is stored inline
                                        // as Base64 PNG data; with a photo path, the stored
                                        // portrait is set to an empty string.
                                        if (TextUtils.isEmpty(result.getPhotoPath())) {

                                            // Names are checked from top to bottom and the first
                                            // fragment found wins, so a nickname containing 垂耳兔
                                            // selects chuier. With no match, the head_portrait
                                            // default is kept.
                                            if (!TextUtils.isEmpty(chName)) {
                                                if (chName.contains("荷兰兔")) {
                                                    headPortraitRes = R.drawable.helan;
                                                } else if (chName.contains("安哥拉兔")) {
                                                    headPortraitRes = R.drawable.angela;
                                                } else if (chName.contains("海棠兔")) {
                                                    headPortraitRes = R.drawable.haitang;
                                                } else if (chName.contains("花明兔")) {
                                                    headPortraitRes = R.drawable.huaming;
                                                } else if (chName.contains("垂耳兔")) {
                                                    headPortraitRes = R.drawable.chuier;
                                                } else if (chName.contains("波兰兔")) {
                                                    headPortraitRes = R.drawable.bolan;
                                                } else if (chName.contains("暹罗兔")) {
                                                    headPortraitRes = R.drawable.xianluo;
                                                } else if (chName.contains("忌廉兔")) {
                                                    headPortraitRes = R.drawable.jilan;
                                                } else if (chName.contains("喜马拉雅兔")) {
                                                    headPortraitRes = R.drawable.ximalaya;
                                                } else if (chName.contains("迷你雷克斯兔")) {
                                                    headPortraitRes = R.drawable.minileikesi;
                                                } else if (chName.contains("巨型格仔兔")) {
                                                    headPortraitRes = R.drawable.jugezai;
                                                } else if (chName.contains("英国斑点兔")) {
                                                    headPortraitRes = R.drawable.enbandian;
                                                } else if (chName.contains("狮子头兔")) {
                                                    headPortraitRes = R.drawable.shizitou;
                                                } else if (chName.contains("棉尾兔")) {
                                                    headPortraitRes = R.drawable.mianwei;
                                                }
                                            }
                                            // The resource is drawn into a bitmap and compressed
                                            // to PNG bytes by drawableToBytes below.
                                            Drawable drawable = getResources().getDrawable(headPortraitRes);
                                            byte[] data = drawableToBytes(drawable);
                                            // Base64.DEFAULT breaks long output into lines, so
                                            // whatever decodes head_portrait must accept line
                                            // breaks.
                                            String imgString2 = Base64.encodeToString(data, Base64.DEFAULT);
                                            SharedPrefsUtil.putConfigString(RegisterActivity.this, "head_portrait", imgString2);
                                        } else {
                                            SharedPrefsUtil.putConfigString(RegisterActivity.this, "head_portrait", "");
                                        }

                                        // When the screen was opened with the extra
                                        // from="setting", FragmentActivity is started; any other
                                        // caller gets result code 1. The screen finishes in both
                                        // cases.
                                        if ("setting".equals(getIntent().getStringExtra("from"))) {
                                            Intent intent = new Intent(RegisterActivity.this, FragmentActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent();
                                            setResult(1, intent);
                                        }
                                        finish();
                                    }
                                } else {
                                    // The body is read again as a failure object, and its message
                                    // code is mapped to display text.
                                    RequestFailBean failBean = JsonUtils.fromJson(s, RequestFailBean.class);
                                    String mess = failBean.getMessage();
                                    String message = new ResponseCodeMessage().codeToMessage(RegisterActivity.this, mess);
                                    ToastUtil.showToast(RegisterActivity.this, message, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The register button is never disabled during the request, so the
                            // user can retry right away after this toast.
                            ToastUtil.showToast(RegisterActivity.this, "网络错误", Toast.LENGTH_SHORT);
                            LogUtils.log("volleyerror", volleyError.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            // This is the saved login id, or "-1" when none was stored at
                            // onCreate.
                            params.put("userId", userId);
                            params.put("phone", String.valueOf(phoneNumber));
                            params.put("password", encryptedPassword);
                            params.put("verificationCode", verificationCode);
                            return params;
                        }
                    };
                    // Same policy as the code request: a 10-second timeout and no automatic
                    // resend.
                    registerRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(registerRequest);
                }
                break;
            // Setting empty text fires the phone watcher, which hides this icon and disables the
            // register button.
            case R.id.delete_phonenumber:
                et_phonenumber.setText("");
                break;
            case R.id.delete_verification_code:
                // Fires the code watcher, which hides its clear icon and disables the register
                // button.
                et_verification_code.setText("");
                break;
            case R.id.protocol:
                Intent protocolIntent = new Intent(RegisterActivity.this, RewatdProtocolActivity.class);
                startActivity(protocolIntent);
                break;
            case R.id.close_eye:
                // After each swap of the transformation method, the selection is moved to the end
                // of the text so the cursor stays after the last character.
                if (passwordVisible) { // 显示
                    //密码可见
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                    close_eye.setImageResource(R.drawable.icon_open_eye);
                    passwordVisible = false;
                } else {
                    // 隐藏
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                    close_eye.setImageResource(R.drawable.icon_close_eye);
                    passwordVisible = true;
                }
                break;
        }
    }

    /**
     * The timer is cancelled before super so that onTick and onFinish stop writing to the code
     * button once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    // Drawable转PNG字节数组
    public byte[] drawableToBytes(Drawable drawable) {
        // Returns null for a null drawable; otherwise the drawable is drawn at its intrinsic size.
        // That size must be positive, because createBitmap rejects non-positive dimensions such as
        // the -1 that plain color drawables report.
        byte[] bytes = null;
        if (drawable != null) {
            // Drawables that are not opaque get ARGB_8888 so they keep their alpha; opaque ones
            // use the smaller RGB_565.
            Bitmap bitmap =
                    Bitmap.createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            // The starting buffer capacity assumes 4 bytes per pixel, so 96x96 gives 36864; the
            // stream grows if it needs more room.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bytes = out.toByteArray();
        }
        return bytes;
    }

    // 验证码倒计时
    public class VerificationCountDownTimer extends CountDownTimer {

        /**
         * Built in the code request's success callback with 60000 ms in total and a tick every
         * 1000 ms.
         */
        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division gives whole seconds left, so 45500 ms shows 45S后重新发送.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_verification_code.setText((millisUntilFinished / 1000) + "S后重新发送");

        }

        /**
         * Restores the label and re-enables the button, which ends the disabled period that began
         * when the code was requested.
         */
        @Override
        public void onFinish() {
            tv_get_verification_code.setText(getResources().getString(R.string.send_verification_code));
            tv_get_verification_code.setEnabled(true);
        }
    }
}
