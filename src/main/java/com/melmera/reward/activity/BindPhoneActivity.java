/*
 * Lets a logged-in user set a new phone number in two requests. The code button validates the
 * entered number, posts it, and on success starts a 60-second VerificationCountDownTimer that
 * keeps the button disabled and shows the seconds left. Submit validates the number and a
 * six-digit code again, posts them with userId and token, saves the number to the login
 * preferences on success and closes. The launch intent's type extra changes only the title.
 * countDownTimer is shared between the code response and onDestroy, which cancels it.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.RegexUtils;
import com.melmera.reward.utils.ResponseCodeMessage;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 绑定手机号（type = "bind"）或更换手机号（type = "unbind"）：新手机号 + 短信验证码
 * */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.et_phonenumber)
    EditText et_phonenumber;
    @BindView(R.id.delete_phonenumber)
    ImageView delete_phonenumber;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.delete_verification_code)
    ImageView delete_verification_code;
    @BindView(R.id.tv_get_verification_code)
    TextView tv_get_verification_code;
    @BindView(R.id.submit)
    Button submit;

    /**
     * The application's Volley queue; both requests are added to it.
     */
    private VolleySingleton volleySingleton;
    private VerificationCountDownTimer countDownTimer;
    /**
     * phoneNumber is written on each click and read later by the requests' getParams, so a request
     * body uses whatever number was last stored when Volley builds it.
     */
    private String userId, token, phoneNumber, verificationCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // userId falls back to -1 and token to an empty value when the login preferences lack
        // them; both are sent unchanged with the replace request.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        token = SharedPrefsUtil.getLoginString(this, "token", "");
        // Only an exact type of bind gives the bind title; any other value, or none, shows the
        // change title, and the flow afterwards is identical.
        if ("bind".equals(getIntent().getStringExtra("type"))) {
            activity_title.setText("绑定手机号");
        } else {
            activity_title.setText("更换手机号");
        }
        activity_back.setOnClickListener(this);
        delete_phonenumber.setOnClickListener(this);
        delete_verification_code.setOnClickListener(this);
        tv_get_verification_code.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Submit starts disabled because both fields start empty; the watchers below keep it in
        // step as the text changes.
        submit.setEnabled(false);
        et_phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-evaluates both fields, and the clear icon is shown only while this
                // field has text.
                updateSubmitButton();
                delete_phonenumber.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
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
                updateSubmitButton();
                delete_verification_code.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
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
     * Enables submit, with the enabled background, only when neither field is empty; the content
     * format is checked later in onClick.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(et_phonenumber.getText()) && !TextUtils.isEmpty(et_verification_code.getText())) {
            submit.setEnabled(true);
            submit.setBackgroundResource(R.drawable.bg_login_enable);
        } else {
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.bg_login);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.delete_phonenumber:
                et_phonenumber.setText("");
                break;
            case R.id.delete_verification_code:
                et_verification_code.setText("");
                break;
            case R.id.tv_get_verification_code:
                phoneNumber = et_phonenumber.getText().toString();
                // The number must be 11 digits: 1, then an allowed second digit, with a restricted
                // third digit for some, then 8 more digits. For example 13812345678 passes, while
                // 14612345678 fails because 4 must be followed by 5 or 7.
                if (!RegexUtils.matches("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber)) {
                    ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                    break;
                }
                // The button is disabled before sending so further taps cannot queue more code
                // requests. Every failure path below enables it again, and on success it stays
                // disabled until the countdown finishes.
                tv_get_verification_code.setEnabled(false);
                StringRequest verificationCodeRequest = new StringRequest(Request.Method.POST, ApiUrls.GET_VERIFICATION_CODE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.log("tag", "verificationCodeRequest:" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getBoolean("success")) {
                                // 倒计时
                                countDownTimer = new VerificationCountDownTimer(60 * 1000, 1000);
                                countDownTimer.start();
                            } else {
                                tv_get_verification_code.setEnabled(true);
                                // The server's message field is passed through
                                // ResponseCodeMessage.codeToMessage and the result is shown.
                                String message = new ResponseCodeMessage().codeToMessage(BindPhoneActivity.this, jsonObject.getString("message"));
                                ToastUtil.showToast(BindPhoneActivity.this, message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            // A body that is not the expected JSON also re-enables the button, but
                            // shows no toast.
                            tv_get_verification_code.setEnabled(true);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        tv_get_verification_code.setEnabled(true);
                        ToastUtil.showToast(BindPhoneActivity.this, "网络错误", Toast.LENGTH_SHORT);
                        LogUtils.log("volleyerror", volleyError.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", phoneNumber);
                        //新手机号不能是已注册的手机号
                        params.put("type", String.valueOf(1));
                        return params;
                    }
                };
                // A 10-second timeout and zero retries, so a slow send fails once and reaches the
                // error listener instead of repeating the request.
                verificationCodeRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(verificationCodeRequest);
                break;
            case R.id.submit:
                // Both values are re-read here; nothing ties them to the number the code request
                // used.
                phoneNumber = et_phonenumber.getText().toString();
                verificationCode = et_verification_code.getText().toString();
                boolean isPhone = RegexUtils.matches("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
                // The code must be exactly six digits: 123456 passes, 12345 or 12a456 fail. The
                // phone check runs first, so a click shows at most one toast.
                boolean isVerificationCode = RegexUtils.matches("^([0-9]){6}$", verificationCode);
                if (!isPhone) {
                    ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                    break;
                }
                if (!isVerificationCode) {
                    ToastUtil.showToast(this, "请输入正确的验证码", Toast.LENGTH_SHORT);
                    break;
                }
                StringRequest replacePhoneRequest = new StringRequest(Request.Method.POST, ApiUrls.REPLACE_PHONE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.log("tag", "replacePhoneRequest:" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getBoolean("success")) {
                                //新手机号写入sp，账户与安全页面在onResume中重新读取
                                SharedPrefsUtil.putLoginString(BindPhoneActivity.this, "phoneNumber", phoneNumber);
                                ToastUtil.showToast(BindPhoneActivity.this, "修改成功", Toast.LENGTH_SHORT);
                                // The screen closes only on success; a rejected replace leaves it
                                // open with both fields intact for another try.
                                finish();
                            } else {
                                String message = new ResponseCodeMessage().codeToMessage(BindPhoneActivity.this, jsonObject.getString("message"));
                                ToastUtil.showToast(BindPhoneActivity.this, message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, with no toast, and the screen stays
                            // open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.showToast(BindPhoneActivity.this, "网络错误", Toast.LENGTH_SHORT);
                        LogUtils.log("volleyerror", volleyError.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // userId and token come from onCreate; phone and verificationCode come
                        // from the last submit click.
                        params.put("userId", userId);
                        params.put("phone", phoneNumber);
                        params.put("verificationCode", verificationCode);
                        params.put("token", token);
                        return params;
                    }
                };
                // Same 10-second, no-retry policy as the code request.
                replacePhoneRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(replacePhoneRequest);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating a view of a finished activity. The timer is
        // null if no code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // 验证码倒计时
    public class VerificationCountDownTimer extends CountDownTimer {

        /**
         * Counts down from millisInFuture, calling onTick each countDownInterval. As an inner
         * class it can update tv_get_verification_code directly.
         */
        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 59400 ms left shows 59S后重新发送.
            tv_get_verification_code.setText((millisUntilFinished / 1000) + "S后重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so another code can be requested.
            tv_get_verification_code.setText("获取验证码");
            tv_get_verification_code.setEnabled(true);
        }
    }
}
