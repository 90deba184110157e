/*
 * Lets a logged-in user set a new password in two steps: request an SMS verification code for the
 * stored phone number, then post that code with the encrypted new password. onCreate reads the
 * phone, user id and token from login preferences, wires one click listener and adds three text
 * watchers that keep the submit button enabled only while the inputs are filled. onClick
 * dispatches on view id, and its request branches send Volley POSTs through the shared queue,
 * whose callbacks run on the main thread to update views or finish the activity. A countdown timer
 * locks the resend button for a minute after a code is sent, and onDestroy cancels it.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.melmera.reward.utils.EncryptUtils;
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

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Login values read once in onCreate and sent as stored, so a missing user id goes out as "-1"
   * and a missing token as an empty string.
   */
  private String userId;
  private String phoneNumber;
  private String token;
  private VolleySingleton volleySingleton;
  /**
   * Set only after a successful code request and otherwise left null, which is why onDestroy
   * checks it.
   */
  private VerificationCountDownTimer countDownTimer;
  @BindView(R.id.activity_back) RelativeLayout activity_back;
  @BindView(R.id.activity_title) TextView activity_title;
  @BindView(R.id.tv_get_verification_code) TextView tv_get_verification_code;
  @BindView(R.id.et_verification_code) EditText et_verification_code;
  @BindView(R.id.delete_verification_code) ImageView delete_verification_code;
  @BindView(R.id.et_password) EditText et_password;
  @BindView(R.id.et_confirm_password) EditText et_confirm_password;
  @BindView(R.id.delete_password) ImageView delete_password;
  @BindView(R.id.delete_confirm_password) ImageView delete_confirm_password;
  @BindView(R.id.reset_password_submit) TextView reset_password_submit;

  /**
   * Copies of the inputs taken on submit; getParams reads these fields when Volley builds the
   * request body, not when the request object is created.
   */
  private String verificationCode;
  private String password;
  private String confirmPassword;
  /**
   * Holds the EncryptUtils output, and only this value, not the plain password, is put in the
   * reset request params.
   */
  private String encryptedPassword;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);
    ButterKnife.bind(this);
    volleySingleton = RewardApplication.getInstance().getVolleySingleton();

    // The defaults apply when nothing is stored; the empty phone default later fails the phone
    // pattern and blocks the code request.
    phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");
    userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
    token = SharedPrefsUtil.getLoginString(this, "token", "");

    activity_title.setText(getResources().getString(R.string.change_password));
    activity_back.setOnClickListener(this);
    tv_get_verification_code.setOnClickListener(this);
    reset_password_submit.setOnClickListener(this);
    delete_password.setOnClickListener(this);
    delete_confirm_password.setOnClickListener(this);
    delete_verification_code.setOnClickListener(this);

    et_password.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Submit is enabled only when the password fully matches 6 to 14 letters, digits or
        // underscores and all three fields are non-empty. For example, "abc_12" passes the
        // pattern, while "abc12" (5 chars) and "abc-123" do not. Equality with the confirm field
        // is not checked here; the submit handler checks it.
        if (RegexUtils.matches("^[a-zA-Z0-9_]{6,14}$", et_password.getText())
            && !TextUtils.isEmpty(et_password.getText())
            && !TextUtils.isEmpty(et_confirm_password.getText())
            && !TextUtils.isEmpty(et_verification_code.getText())) {
          reset_password_submit.setEnabled(true);
          reset_password_submit.setBackgroundResource(R.drawable.bg_login_enable);
        } else {
          reset_password_submit.setEnabled(false);
          reset_password_submit.setBackgroundResource(R.drawable.bg_login);
        }
        // The clear icon follows this field alone and is hidden while the field is empty.
        if (TextUtils.isEmpty(charSequence)) {
          delete_password.setVisibility(View.GONE);
        } else {
          delete_password.setVisibility(View.VISIBLE);
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });

    et_confirm_password.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Same rule as the password watcher, run again because editing this field can complete or
        // break the set of inputs.
        if (RegexUtils.matches("^[a-zA-Z0-9_]{6,14}$", et_password.getText())
            && !TextUtils.isEmpty(et_password.getText())
            && !TextUtils.isEmpty(et_confirm_password.getText())
            && !TextUtils.isEmpty(et_verification_code.getText())) {
          reset_password_submit.setEnabled(true);
          reset_password_submit.setBackgroundResource(R.drawable.bg_login_enable);
        } else {
          reset_password_submit.setEnabled(false);
          reset_password_submit.setBackgroundResource(R.drawable.bg_login);
        }
        if (TextUtils.isEmpty(charSequence)) {
          delete_confirm_password.setVisibility(View.GONE);
        } else {
          delete_confirm_password.setVisibility(View.VISIBLE);
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });

    et_verification_code.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // This watcher checks only that all three fields are non-empty, without the password
        // pattern; the submit handler still checks the pattern before sending.
        if (!TextUtils.isEmpty(et_password.getText())
            && !TextUtils.isEmpty(et_confirm_password.getText())
            && !TextUtils.isEmpty(et_verification_code.getText())) {
          reset_password_submit.setEnabled(true);
          reset_password_submit.setBackgroundResource(R.drawable.bg_login_enable);
        } else {
          reset_password_submit.setEnabled(false);
          reset_password_submit.setBackgroundResource(R.drawable.bg_login);
        }
        if (TextUtils.isEmpty(charSequence)) {
          delete_verification_code.setVisibility(View.GONE);
        } else {
          delete_verification_code.setVisibility(View.VISIBLE);
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.delete_confirm_password:
        // Setting empty text fires the field's watcher, which hides this icon and disables submit.
        et_confirm_password.setText("");
        break;
      case R.id.delete_password:
        et_password.setText("");
        break;
      case R.id.delete_verification_code:
        et_verification_code.setText("");
        break;
      case R.id.reset_password_submit:
        verificationCode = et_verification_code.getText().toString();
        password = et_password.getText().toString();
        confirmPassword = et_confirm_password.getText().toString();
        // The pattern and equality checks run independently, so each failing check shows its own
        // toast, and the request is built only when both pass.
        boolean passwordValid = RegexUtils.matches("^[a-zA-Z0-9_]{6,14}$", password);
        if (!passwordValid) {
          ToastUtil.showToast(this, "请输入正确的密码", Toast.LENGTH_LONG);
        }
        if (!password.equals(confirmPassword)) {
          ToastUtil.showToast(this, "密码不一致", Toast.LENGTH_LONG);
        }
        if (passwordValid & password.equals(confirmPassword)) {

          // Encrypted once per submit and stored in a field so that getParams can read it later.
          encryptedPassword = EncryptUtils.encrypt(password);

          StringRequest resetPasswordRequest =
              new StringRequest(Request.Method.POST, ApiUrls.FIX_PASSWORD_URL, new Response.Listener<String>() {
                @Override public void onResponse(String response) {
                  parseResponse(response);
                }

                public void parseResponse(String responseString) {
                  try {
                    LogUtils.log("resetPasswordRequest", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    LogUtils.log("volley", jsonObject.toString());
                    Boolean success = (Boolean) jsonObject.get("success");
                    if (success) {
                      // On success, the server's "result" replaces the stored login token, and the
                      // activity closes.
                      SharedPrefsUtil.putLoginString(ChangePasswordActivity.this, "token", jsonObject.getString("result"));
                      finish();
                    } else {
                      // The server's message is passed through ResponseCodeMessage, which maps it
                      // to display text before it is shown.
                      String message = jsonObject.get("message").toString();
                      ResponseCodeMessage responseCodeMessage = new ResponseCodeMessage();
                      message = responseCodeMessage.codeToMessage(ChangePasswordActivity.this,message);

                      ToastUtil.showToast(ChangePasswordActivity.this, message, Toast.LENGTH_LONG);
                    }
                  } catch (JSONException e) {
                    // Malformed JSON or a missing key ends here and shows a generic failure toast.
                    e.printStackTrace();
                    ToastUtil.showToast(ChangePasswordActivity.this, "修改失败", Toast.LENGTH_LONG);
                  }
                }
              }, new Response.ErrorListener() {
                // Called for network failures and timeouts; with zero retries, each failure
                // arrives here after a single attempt.
                @Override public void onErrorResponse(VolleyError volleyError) {
                  ToastUtil.showToast(ChangePasswordActivity.this,"网络错误",Toast.LENGTH_LONG);
                  LogUtils.log("volleyerror",volleyError.toString());
                }
              }){
                @Override protected Map<String, String> getParams() throws AuthFailureError {
                  Map<String,String> params = new HashMap<>();
                  params.put("userId",userId);
                  params.put("password",encryptedPassword);
                  params.put("verificationCode",verificationCode);
                  params.put("token",String.valueOf(token));
                  return params;
                }
              };

          // 10 s timeout, zero retries, backoff multiplier 1.0, so the POST is attempted once and
          // never resent after a timeout.
          resetPasswordRequest.setRetryPolicy(
              new DefaultRetryPolicy(10000, 0, 1.0f));
          volleySingleton.add(resetPasswordRequest);
        }

        break;
      case R.id.tv_get_verification_code:
        // The phone comes from login storage, not from user input, and must be 11 digits starting
        // with 1 followed by an allowed digit group. For example, 13812345678 passes, while the
        // empty default fails and shows a toast.
        boolean phoneValid = RegexUtils.matches(
            "^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber);
        if (phoneValid) {
          // Disabled before sending so repeated taps cannot queue more requests. Each failure path
          // below re-enables it, and after a success the timer's onFinish re-enables it.
          tv_get_verification_code.setEnabled(false);

          StringRequest verificationCodeRequest =
              new StringRequest(Request.Method.POST, ApiUrls.GET_VERIFICATION_CODE_URL, new Response.Listener<String>() {
                @Override public void onResponse(String response) {
                  parseResponse(response);
                }

                public void parseResponse(String responseString) {
                  LogUtils.log("tag","verificationCodeRequest:"+responseString);
                  try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                      // A 60 s countdown ticking each second, which keeps the button disabled
                      // until onFinish.
                      countDownTimer = new VerificationCountDownTimer(60000,
                          1000);
                      countDownTimer.start();
                    } else {
                      tv_get_verification_code.setEnabled(true);
                      String message = jsonObject.getString("message");
                      ResponseCodeMessage responseCodeMessage = new ResponseCodeMessage();
                      message = responseCodeMessage.codeToMessage(ChangePasswordActivity.this,message);

                      ToastUtil.showToast(ChangePasswordActivity.this, message, Toast.LENGTH_LONG);
                    }
                  } catch (JSONException e) {
                    // An unparseable reply re-enables the button without showing any message.
                    tv_get_verification_code.setEnabled(true);
                    e.printStackTrace();
                  }
                }
              }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError volleyError) {
                  tv_get_verification_code.setEnabled(true);
                  ToastUtil.showToast(ChangePasswordActivity.this,"网络错误",Toast.LENGTH_LONG);
                  LogUtils.log("volleyerror",volleyError.toString());
                }
              }){
                @Override protected Map<String, String> getParams() throws AuthFailureError {
                  Map<String,String> params = new HashMap<>();
                  params.put("phone", String.valueOf(phoneNumber));
                  params.put("type",String.valueOf(3));
                  return params;
                }
              };

          verificationCodeRequest.setRetryPolicy(
              new DefaultRetryPolicy(10000, 0, 1.0f));
          volleySingleton.add(verificationCodeRequest);
        } else {
          ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_LONG);
        }
        break;

      case R.id.activity_back:
        // Back closes the screen, dropping any typed input.
        finish();
        break;
    }
  }

  @Override protected void onDestroy() {
    // Cancelling stops later onTick and onFinish calls from touching the views of a destroyed
    // activity.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    super.onDestroy();
  }

  /** Shows the remaining seconds on the resend button and re-enables it when done. */
  public class VerificationCountDownTimer extends CountDownTimer {

    public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    /**
     * l is the time left in milliseconds, and the integer division floors it, so 59400 ms shows as
     * 59.
     */
    @Override public void onTick(long l) {
      tv_get_verification_code.setText(l / 1000 + "S后重新发送");
    }

    /**
     * Restores the original label and lets the user request another code.
     */
    @Override public void onFinish() {
      tv_get_verification_code.setText(getResources().getString(R.string.send_verification_code));
      tv_get_verification_code.setEnabled(true);
    }
  }
}
