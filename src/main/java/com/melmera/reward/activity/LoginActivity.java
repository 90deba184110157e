/*
 * Signs the user in by posting one of two things to the server through the app-wide Volley queue:
 * the phone number with an encrypted password, or a third-party profile from the share SDK. Both
 * paths end the same way on success: saveLogin writes the token, user id and profile into shared
 * preferences, and loginFinished routes by the from extra. A third-party reply with message 1001
 * opens the bind-phone screen, and registration opens its own screen; both results come back
 * through onActivityResult. userId is read once at creation, defaulting to "-1", and is sent with
 * every request.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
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

/*
 * 登录页面：手机号+密码登录，第三方（微信/QQ/新浪）登录，注册与忘记密码入口
 * from = "setting" 登录成功后进入主页面，from = "newpersonalcenter" 登录成功后回到来源页面
 * */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.et_phonenumber)
    EditText et_phonenumber;
    @BindView(R.id.delete_phonenumber)
    ImageView delete_phonenumber;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.close_eye)
    ImageView close_eye;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forget_password)
    TextView forget_password;
    @BindView(R.id.wx_login)
    ImageView wx_login;
    @BindView(R.id.qq_login)
    ImageView qq_login;
    @BindView(R.id.sina_login)
    ImageView sina_login;

    /**
     * Request codes for the register and bind-phone screens; onActivityResult never compares them
     * and reacts only to resultCode and the stored phone number.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_THIRD_LOGIN_BIND_PHONE = 2;

    private VolleySingleton volleySingleton;
    private String from;
    /**
     * passwordLogin sets phoneNumber and encryptedPassword just before it queues the request, and
     * its getParams reads them again when Volley builds the body.
     */
    private String phoneNumber, password, encryptedPassword, userId;
    /**
     * true means the next eye click will reveal the password; that click flips it to false, and
     * the click after that masks the text again.
     */
    private boolean passwordVisible = true;//密码可见，隐藏
    /**
     * Avatar resource used by saveLogin. It is a field, so a nickname that matches no breed keeps
     * the value left by an earlier call, which at first is the default.
     */
    private int headPortraitRes = R.drawable.head_portrait;  // 默认头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        from = getIntent().getStringExtra("from");
        //游客id
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        activity_title.setText("登录");
        activity_back.setOnClickListener(this);
        delete_phonenumber.setOnClickListener(this);
        close_eye.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        sina_login.setOnClickListener(this);
        // Starts disabled. Only updateLoginButton turns it on, and passwordLogin turns it off
        // while a request is in flight.
        login.setEnabled(false);
        // Each edit re-checks the login button and shows the clear icon only while the phone field
        // holds text.
        et_phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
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
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //手机号和密码都填写后才能登录
    private void updateLoginButton() {
        // Runs on every keystroke in either field and checks emptiness only; passwordLogin checks
        // the format.
        if (!TextUtils.isEmpty(et_phonenumber.getText()) && !TextUtils.isEmpty(et_password.getText())) {
            login.setEnabled(true);
            login.setBackgroundResource(R.drawable.bg_login_enable);
        } else {
            login.setEnabled(false);
            login.setBackgroundResource(R.drawable.bg_login);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.delete_phonenumber:
                // Clearing the text fires the phone watcher, which hides this icon and disables
                // login.
                et_phonenumber.setText("");
                break;
            case R.id.close_eye:
                if (passwordVisible) {
                    //密码可见
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor after the last character once the transformation has been
                    // swapped.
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
            case R.id.register:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                // Passes the same from value on to the register screen; its result returns through
                // onActivityResult.
                registerIntent.putExtra("from", from);
                startActivityForResult(registerIntent, REQUEST_REGISTER);
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login:
                passwordLogin();
                break;
            case R.id.wx_login:
                // All three platforms share authListener, and only the SHARE_MEDIA value differs;
                // onComplete turns that value into the server's type code.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.qq_login:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.sina_login:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;
        }
    }

    // 手机号+密码登录
    private void passwordLogin() {
        phoneNumber = et_phonenumber.getText().toString();
        password = et_password.getText().toString();
        // Accepts 11 digits that start with 1 and whose next digits fit one of the listed
        // branches. For example, 13812345678 matches, while 12812345678 fails because no branch
        // starts with 2.
        boolean isPhone = RegexUtils.matches("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
        // The password must be 6 to 14 letters, digits or underscores, so abc12 (five characters)
        // and abc-123 (a hyphen) both fail.
        boolean isPwd = RegexUtils.matches("^[a-zA-Z0-9_]{6,14}$", password);
        // The phone is checked first, so when both inputs are bad only the phone toast appears.
        if (!isPhone) {
            ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
            return;
        }
        if (!isPwd) {
            ToastUtil.showToast(this, "请输入正确的密码", Toast.LENGTH_SHORT);
            return;
        }
        MobclickAgent.onEvent(this, "loginPage_loginClick");
        // getParams sends this encrypted form, never the typed password.
        encryptedPassword = EncryptUtils.encrypt(password);
        // Disabling the button stops a second tap from starting another request that would
        // overwrite the fields getParams reads; both listeners turn it back on.
        login.setEnabled(false);
        StringRequest loginRequest = new StringRequest(Request.Method.POST, ApiUrls.PASSWORD_LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // 响应中含有token，不记录响应内容
                LogUtils.log("tag", "loginRequest");
                // Re-enabled before parsing, so every reply, even an unparseable one, frees the
                // button.
                login.setEnabled(true);
                // A null bean, or a success that has no result, ends without a toast; only the
                // button comes back.
                LoginResultBean bean = JsonUtils.fromJson(s, LoginResultBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        if (bean.getResult() != null) {
                            saveLogin(phoneNumber, password, bean.getResult());
                            loginFinished();
                        }
                    } else {
                        // On failure the body is parsed a second time as RequestFailBean, and
                        // ResponseCodeMessage turns its message code into display text.
                        RequestFailBean failBean = JsonUtils.fromJson(s, RequestFailBean.class);
                        String message = new ResponseCodeMessage().codeToMessage(LoginActivity.this, failBean.getMessage());
                        ToastUtil.showToast(LoginActivity.this, message, Toast.LENGTH_SHORT);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                login.setEnabled(true);
                ToastUtil.showToast(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT);
                LogUtils.log("volleyerror", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("phone", phoneNumber);
                params.put("password", encryptedPassword);
                return params;
            }
        };
        // A 10-second timeout with zero retries, so the login POST is sent at most once; the
        // backoff multiplier has no effect without retries.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(loginRequest);
    }

    /**
     * 第三方授权回调：已绑定手机号的账号直接登录，未绑定的去绑定手机号
     **/
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {
            // uid, name and iconurl come from the platform profile. name goes to the server as
            // otherJson, and iconurl is passed only to the bind-phone screen.
            final String otherId = data.get("uid");
            final String otherJson = data.get("name");
            final String iconUrl = data.get("iconurl");
            final String type;
            // WEIXIN maps to type 1, SINA to 3, and any other platform to 2; in this class that
            // can only be QQ.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                type = "1";
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                type = "3";
            } else {
                type = "2";
            }
            StringRequest thirdLoginRequest = new StringRequest(Request.Method.POST, ApiUrls.THIRD_LOGIN_230_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    LogUtils.log("tag", "thirdLoginRequest");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getBoolean throws if success is missing, which lands in the catch and
                        // shows the failure toast.
                        if (jsonObject.getBoolean("success")) {
                            LoginResultBean bean = JsonUtils.fromJson(s, LoginResultBean.class);
                            // optString gives an empty string when the result has no phone, and
                            // saveLogin stores that empty value.
                            String phone = jsonObject.getJSONObject("result").optString("phone");
                            saveLogin(phone, "", bean.getResult());
                            loginFinished();
                        } else if ("1001".equals(jsonObject.optString("message"))) {
                            //未绑定手机号
                            Intent intent = new Intent(LoginActivity.this, ThirdLoginBindPhoneActivity.class);
                            intent.putExtra("iconurl", iconUrl);
                            intent.putExtra("otherId", otherId);
                            intent.putExtra("type", type);
                            intent.putExtra("otherJson", otherJson);
                            // userId is sent as an int here, so the guest default "-1" arrives as
                            // -1.
                            intent.putExtra("userId", Integer.parseInt(userId));
                            // The bind screen's result comes back through onActivityResult, where
                            // resultCode 1 completes the login.
                            startActivityForResult(intent, REQUEST_THIRD_LOGIN_BIND_PHONE);
                        } else {
                            String message = new ResponseCodeMessage().codeToMessage(LoginActivity.this, jsonObject.optString("message"));
                            ToastUtil.showToast(LoginActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.showToast(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT);
                    LogUtils.log("volleyerror", volleyError.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", userId);
                    params.put("otherId", otherId);
                    params.put("type", type);
                    params.put("otherJson", otherJson);
                    return params;
                }
            };
            // The same single-attempt, 10-second policy as the password login.
            thirdLoginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            volleySingleton.addToRequestQueue(thirdLoginRequest);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization errors and cancellations stop with a toast, and no server request is
            // sent.
            ToastUtil.showToast(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.showToast(LoginActivity.this, "取消登录", Toast.LENGTH_SHORT);
        }
    };

    // 登录完成后缓存手机号、登录信息 昵称,头像,等（与注册页面相同，密码不存）
    private void saveLogin(String phone, String pwd, LoginResultBean.ResultBean result) {
        String chName = result.getChName();
        String gender = null;
        // Sex 1 maps to 男 and 0 to 女; any other value leaves gender null, and null is stored as
        // is.
        if (result.getSex() == 1) {
            gender = "男";
        } else if (result.getSex() == 0) {
            gender = "女";
        }
        // The login-scope keys (first_enter, phoneNumber, userId, token, islogin) are written
        // first, then the config-scope profile keys, then the avatar.
        SharedPrefsUtil.putLoginBoolean(this, "first_enter", false);
        SharedPrefsUtil.putLoginString(this, "phoneNumber", phone);
        SharedPrefsUtil.putLoginString(this, "userId", String.valueOf(result.getUserId()));
        SharedPrefsUtil.putLoginString(this, "token", result.getToken());
        SharedPrefsUtil.putLoginBoolean(this, "islogin", true);
        SharedPrefsUtil.putConfigString(this, "user_name", chName);
        SharedPrefsUtil.putConfigString(this, "photoPath", result.getPhotoPath());
        SharedPrefsUtil.putConfigString(this, "user_gender", gender);
        SharedPrefsUtil.putConfigString(this, "mailbox", result.getMail());
        // A birthday of 0 is stored as an empty string rather than "0".
        if (result.getBirthday() != 0) {
            SharedPrefsUtil.putConfigString(this, "user_birthday", String.valueOf(result.getBirthday()));
        } else {
            SharedPrefsUtil.putConfigString(this, "user_birthday", "");
        }
        // A built-in avatar is chosen only when the server gave no photo path. Breed names are
        // tested in the listed order and the first one the nickname contains wins, so a nickname
        // containing both 荷兰兔 and 波兰兔 gets helan.
        if (TextUtils.isEmpty(result.getPhotoPath())) {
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
            // The chosen drawable is stored as Base64 PNG text under head_portrait; when a server
            // photo exists, that key is set to an empty string instead.
            byte[] data = drawableToBytes(getResources().getDrawable(headPortraitRes));
            SharedPrefsUtil.putConfigString(this, "head_portrait", Base64.encodeToString(data, Base64.DEFAULT));
        } else {
            SharedPrefsUtil.putConfigString(this, "head_portrait", "");
        }
    }

    /**
     * Ends every successful login: from="setting" first opens FragmentActivity, and any other
     * origin just finishes back to the caller.
     */
    private void loginFinished() {
        if ("setting".equals(from)) {
            startActivity(new Intent(this, FragmentActivity.class));
        }
        finish();
    }

    // Drawable转PNG字节数组
    public byte[] drawableToBytes(Drawable drawable) {
        // A drawable that is not opaque gets ARGB_8888 to keep alpha, and an opaque one gets
        // RGB_565; the bitmap takes the drawable's intrinsic width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap before draw, or the drawable would paint into whatever
        // bounds it held before.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, so its authorization flow can report back to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //注册或绑定手机号成功即已登录
        if (resultCode == 1) {
            // resultCode 1 counts as a finished login and uses the same from routing as a direct
            // login.
            loginFinished();
        } else if (!TextUtils.isEmpty(SharedPrefsUtil.getLoginString(this, "phoneNumber", ""))) {
            //from = "setting" 时注册页面已自行进入主页面
            finish();
        }
    }
}
