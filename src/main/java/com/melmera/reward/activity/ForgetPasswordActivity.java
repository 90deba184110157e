/*
 * Starts password recovery: the user enters a phone number, asks the server for a verification
 * code, then submits number and code for checking before moving to ResetPasswordActivity. onCreate
 * binds the views and adds text watchers that enable next_step only while both fields hold text.
 * onClick dispatches taps by view id and sends Volley POST requests through the VolleySingleton.
 * The phoneNumber and verificationCode fields are shared between the click handler and each
 * request's getParams. A confirmed send starts ResendCodeTimer, which holds off resending for
 * sixty seconds, and onDestroy cancels it.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.melmera.reward.utils.ResponseCodeMessage;
import com.melmera.reward.utils.TextBackgroundHelper;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.next_step)
    Button next_step;
    @BindView(R.id.tv_get_verification_code)
    TextView tv_get_verification_code;

    @BindView(R.id.et_phonenumber)
    EditText et_phonenumber;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;

    @BindView(R.id.delete_phonenumber)
    ImageView delete_phonenumber;
    @BindView(R.id.delete_verification_code)
    ImageView delete_verification_code;

    /**
     * Set from the code field on the next-step click and read by that request's getParams.
     */
    private String verificationCode;
    /**
     * Captured from the number field on either request click. getParams and the reset-password
     * intent read this field rather than the edit text.
     */
    private String phoneNumber;

    /**
     * Request queue holder taken from the application in onCreate; every request here goes through
     * it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Created only after the server confirms a code was sent. It is null before that, and
     * onDestroy sets it back to null.
     */
    ResendCodeTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        activity_title.setText(getResources().getString(R.string.forget_password));

        // All five clickable views share this activity as listener, and onClick tells them apart
        // by id.
        next_step.setOnClickListener(this);
        activity_back.setOnClickListener(this);
        tv_get_verification_code.setOnClickListener(this);

        delete_phonenumber.setOnClickListener(this);
        delete_verification_code.setOnClickListener(this);
        et_phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both watchers repeat this check because an edit to either field can change the
                // outcome. For example, with a number typed and the code field empty the button
                // stays disabled with the bg_login background, and typing the first code digit
                // enables it.
                if (!TextUtils.isEmpty(et_phonenumber.getText()) && !TextUtils.isEmpty(et_verification_code.getText())) {
                    next_step.setEnabled(true);
                    next_step.setBackgroundResource(R.drawable.bg_login_enable);
                } else {
                    next_step.setEnabled(false);
                    next_step.setBackgroundResource(R.drawable.bg_login);
                }
                // The clear icon follows only this field's own text and is shown while that text
                // is non-empty.
                if (TextUtils.isEmpty(charSequence)) {
                    delete_phonenumber.setVisibility(View.GONE);
                } else {
                    delete_phonenumber.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(et_phonenumber.getText()) && !TextUtils.isEmpty(et_verification_code.getText())) {
                    next_step.setEnabled(true);
                    next_step.setBackgroundResource(R.drawable.bg_login_enable);
                } else {
                    next_step.setEnabled(false);
                    next_step.setBackgroundResource(R.drawable.bg_login);
                }
                if (TextUtils.isEmpty(charSequence)) {
                    delete_verification_code.setVisibility(View.GONE);
                } else {
                    delete_verification_code.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_get_verification_code:
                phoneNumber = et_phonenumber.getText().toString();
                // The pattern accepts eleven digits: a 1, one of the listed two-digit prefixes,
                // then eight digits. For example 13812345678 matches as 1, 38, 12345678, while
                // 12345678901 fails because no prefix starts with 2.
                boolean notPhone = !TextBackgroundHelper.matchesPattern("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
                if (notPhone) {
                    ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_LONG);
                    return;
                } else {
                    // Disabled before sending so repeated taps cannot queue duplicate code
                    // requests. Each failure path below enables it again, while success leaves
                    // that to the timer.
                    tv_get_verification_code.setEnabled(false);

                    // method 1 = POST
                    StringRequest verificationCodeRequest = new StringRequest(Request.Method.POST, ApiUrls.GET_VERIFICATION_CODE_URL,
                            new Response.Listener<String>() {


                                @Override
                                public void onResponse(String response) {
                                    handleSendResponse(response);
                                }

                                public void handleSendResponse(String response) {
                                    LogUtils.log("tag", "verificationCodeRequest:" + response);
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        // getBoolean throws JSONException when the key is missing
                                        // or not convertible to a boolean. That lands in the catch
                                        // below, which re-enables the button.
                                        boolean success = obj.getBoolean("success");
                                        if (!success) {
                                            // A refusal from the server makes sending possible
                                            // again at once.
                                            tv_get_verification_code.setEnabled(true);
                                            // The server's message field is passed to
                                            // ResponseCodeMessage to get the text shown to the
                                            // user.
                                            String codeToMessage = new ResponseCodeMessage().codeToMessage(ForgetPasswordActivity.this, obj.getString("message"));
                                            ToastUtil.showToast(ForgetPasswordActivity.this, codeToMessage, Toast.LENGTH_LONG);
                                        } else {
                                            // Counts sixty seconds in one-second ticks. The label
                                            // shows the remaining seconds until onFinish restores
                                            // it.
                                            countDownTimer = new ResendCodeTimer(60000, 1000);
                                            countDownTimer.start();
                                        }
                                    } catch (JSONException e) {
                                        tv_get_verification_code.setEnabled(true);
                                        e.printStackTrace();
                                    }
                                }

                            }
                            , new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures, timeouts included, make the code request possible
                            // again.
                            tv_get_verification_code.setEnabled(true);
                            ToastUtil.showToast(ForgetPasswordActivity.this, "网络错误", Toast.LENGTH_LONG);
                            LogUtils.log("volleyerror", error.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // Volley reads getParams when it builds the form body, so it sees the
                            // phoneNumber field as it is at that moment.
                            params.put("phone", String.valueOf(phoneNumber));
                            params.put("type", String.valueOf(3));
                            return params;
                        }

                    };
                    // Ten-second timeout with zero retries and a backoff multiplier of 1. A slow
                    // server therefore yields one error callback rather than repeated sends.
                    verificationCodeRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));

                    volleySingleton.addToRequestQueue(verificationCodeRequest);
                }
                break;
            case R.id.next_step:
                // Both fields are read fresh here, since the number may have been edited after the
                // code was requested.
                verificationCode = et_verification_code.getText().toString();
                phoneNumber = et_phonenumber.getText().toString();
                boolean isPhone = TextBackgroundHelper.matchesPattern("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
                // The code must be exactly six digits: 123456 passes, while 12345 or 12a456 fail.
                boolean isVerificationCode = TextBackgroundHelper.matchesPattern("^([0-9]){6}$", verificationCode);
                // Both checks are reported separately, so a bad number and a bad code show two
                // toasts in turn and no request is sent.
                if (!isPhone)
                    ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_LONG);
                if (!isVerificationCode)
                    ToastUtil.showToast(this, "请输入正确的验证码", Toast.LENGTH_LONG);
                if (isPhone & isVerificationCode) {
                    // method 1 = POST
                    StringRequest verificationCodeRequest = new StringRequest(Request.Method.POST, ApiUrls.CHECK_VERIFICATION_CODE_URL,
                            new Response.Listener<String>() {


                                @Override
                                public void onResponse(String response) {
                                    handleVerifyResponse(response);
                                }

                                public void handleVerifyResponse(String response) {
                                    LogUtils.log("tag", "verificationCodeRequest:" + response);
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        // The server must send success as a JSON boolean, since
                                        // the value is cast rather than converted.
                                        boolean success = (boolean) obj.get("success");
                                        if (!success) {
                                            String codeToMessage = new ResponseCodeMessage().codeToMessage(ForgetPasswordActivity.this, obj.get("message").toString());
                                            ToastUtil.showToast(ForgetPasswordActivity.this, codeToMessage, Toast.LENGTH_LONG);
                                        } else {
                                            // On success, result carries the user id, which is
                                            // handed to ResetPasswordActivity together with the
                                            // checked number. Finishing here removes this screen
                                            // from the back stack.
                                            String userID = (String) obj.get("result");
                                            Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
                                            intent.putExtra("userID", userID);
                                            intent.putExtra("phoneNumber", phoneNumber);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply is only logged; the user sees no
                                        // message and can tap again.
                                        e.printStackTrace();
                                    }

                                }

                            }
                            , new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // No button is re-enabled here, because next_step is never disabled by
                            // this request.
                            LogUtils.log("volleyerror", error.toString());
                            ToastUtil.showToast(ForgetPasswordActivity.this, "网络错误", Toast.LENGTH_LONG);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone", String.valueOf(phoneNumber));
                            params.put("verificationCode", verificationCode);
                            return params;
                        }

                    };
                    verificationCodeRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));

                    volleySingleton.addToRequestQueue(verificationCodeRequest);
                }

                break;
            case R.id.delete_phonenumber:
                // Clearing the text fires the watcher above, which hides this icon and disables
                // next_step.
                et_phonenumber.setText("");
                break;
            case R.id.delete_verification_code:
                // Through its own watcher, this also hides its icon and disables next_step.
                et_verification_code.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish from touching the views of a destroyed
        // activity. The null check covers screens where no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Inner, non-static class so its callbacks can reach tv_get_verification_code. It keeps a
     * reference to the activity until it is cancelled or finishes.
     */
    public class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division floors the remaining time: 59999 ms left shows 59, and 1500 ms
            // shows 1.
            tv_get_verification_code.setText(l / 1000 + "S后重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the original label and allows another request. This runs only if the timer
            // runs out rather than being cancelled.
            tv_get_verification_code.setText(getResources().getString(R.string.send_verification_code));
            tv_get_verification_code.setEnabled(true);
        }

    }
}
