/*
 * Lets a user set a new password, using a user id and phone number passed in the launching intent.
 * onCreate builds a secret from the user id plus a randomly chosen entry of
 * FragmentActivity.hashCodes. It also wires two text watchers that enable the submit button only
 * while both password fields hold text. Submitting runs two chained POSTs through the shared
 * Volley queue. The first sends the user id and phone and must report success before the second is
 * built and queued. The second sends the encrypted password, index and secret. The fields
 * password, encryptedPassword, index and secret are shared between onClick and these request
 * callbacks.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ResponseCodeMessage;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.TextBackgroundHelper;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.reset_password_submit)
    Button reset_password_submit;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;
    @BindView(R.id.delete_password)
    ImageView delete_password;
    @BindView(R.id.delete_confirm_password)
    ImageView delete_confirm_password;
    /**
     * Taken from the launching intent's extras in onCreate; either stays null if its extra is
     * absent.
     */
    private String phoneNumber;
    private VolleySingleton requestQueue;
    private String userId;
    /**
     * password is captured on submit and read later inside the first request's success callback.
     * encryptedPassword is set just before the reset request is queued and is read by that
     * request's getParams.
     */
    private String password, confirmPassword, encryptedPassword,secret;
    /**
     * Position in FragmentActivity.hashCodes used to build secret. It is fixed for the life of
     * this activity instance and is sent next to the secret in the reset request.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userID");
        phoneNumber = intent.getStringExtra("phoneNumber");
        // 随机选取一个 hashCode，与 userId 一起生成 secret
        Random rand =new  Random();
        // nextInt(length) returns 0 to length-1, so with 8 codes index is between 0 and 7. An
        // empty hashCodes array would make nextInt throw IllegalArgumentException.
        index = rand.nextInt(FragmentActivity.hashCodes.length);
        // A null userId is concatenated as the text "null", so a secret is still produced when the
        // extra is missing.
        String code = userId + FragmentActivity.hashCodes[index];
        secret = EncryptUtils.encrypt(code);
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        activity_title.setText(getResources().getString(R.string.reset_password));
        activity_back.setOnClickListener(this);
        reset_password_submit.setOnClickListener(this);
        delete_password.setOnClickListener(this);
        delete_confirm_password.setOnClickListener(this);
        // Both watchers apply the same enable check to both fields, because typing in either one
        // can change whether both are non-empty. Each watcher then toggles only its own clear
        // icon.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both EditTexts rather than s, since the other field may still be empty
                // while this one has text.
                if (TextUtils.isEmpty(et_password.getText()) || TextUtils.isEmpty(et_confirm_password.getText())) {
                    reset_password_submit.setEnabled(false);
                    reset_password_submit.setBackgroundResource(R.drawable.bg_login);
                } else {
                    reset_password_submit.setEnabled(true);
                    reset_password_submit.setBackgroundResource(R.drawable.bg_login_enable);
                }
                // s is this field's new content, so its clear icon is visible exactly when this
                // field is non-empty.
                if (TextUtils.isEmpty(s)) {
                    delete_password.setVisibility(View.GONE);
                } else {
                    delete_password.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirror of the password watcher for the confirmation field; keep both enable rules
        // identical when changing one.
        et_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et_password.getText()) || TextUtils.isEmpty(et_confirm_password.getText())) {
                    reset_password_submit.setEnabled(false);
                    reset_password_submit.setBackgroundResource(R.drawable.bg_login);
                } else {
                    reset_password_submit.setEnabled(true);
                    reset_password_submit.setBackgroundResource(R.drawable.bg_login_enable);
                }
                if (TextUtils.isEmpty(s)) {
                    delete_confirm_password.setVisibility(View.GONE);
                } else {
                    delete_confirm_password.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_password:
                // Setting empty text fires the field's watcher, which hides this icon and disables
                // submit.
                et_password.setText("");
                break;
            case R.id.delete_confirm_password:
                et_confirm_password.setText("");
                break;
            case R.id.activity_back:
                // Back opens ForgetPasswordActivity explicitly and finishes this screen instead of
                // relying on the back stack.
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.reset_password_submit:
                password = et_password.getText().toString();
                confirmPassword = et_confirm_password.getText().toString();
                // Accepts 6 to 14 letters, digits or underscores. For example "abc_12" passes,
                // while "abc12" (5 characters) and "abc-123" (hyphen) fail.
                boolean matches = TextBackgroundHelper.matchesPattern("^[a-zA-Z0-9_]{6,14}$", password);
                if (!matches) {
                    ToastUtil.showToast(this, "请输入正确的密码", Toast.LENGTH_SHORT);
                }
                // The two checks are independent, so an entry that is both badly formed and
                // mismatched shows both toasts.
                if (!password.equals(confirmPassword)) {
                    ToastUtil.showToast(this, "密码不一致", Toast.LENGTH_SHORT);
                }
                // Requests go out only when both checks pass. The non-short-circuit & still
                // evaluates equals, which has no side effect here.
                if (matches & password.equals(confirmPassword)) {
                    // First step posts userId and phone to GET_TOKEN_URL. The reset request is
                    // created only inside its success callback, so the two never overlap.
                    StringRequest codeRequest = new StringRequest(Request.Method.POST, ApiUrls.GET_TOKEN_URL,
                            new Response.Listener() {

                                @Override
                                public void onResponse(Object response) {
                                    handleResponse((String) response);
                                }

                                public void handleResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        LogUtils.log("volley", jsonObject.toString());
                                        // A missing "success" key throws JSONException, which is
                                        // caught below and only printed, so the user sees no
                                        // toast.
                                        boolean success = (Boolean) jsonObject.get("success");
                                        if (success) {
                                            String token = (String) jsonObject.get("result");
                                            // Encrypted at response time from the password
                                            // captured when submit was pressed.
                                            encryptedPassword = EncryptUtils.encrypt(password);
                                            StringRequest loginRequest = new StringRequest(Request.Method.POST, ApiUrls.RESET_PASSWORD_URL,
                                                    new Response.Listener() {

                                                        @Override
                                                        public void onResponse(Object response) {
                                                            handleResponse((String) response);
                                                        }

                                                        public void handleResponse(String response) {
                                                            LogUtils.log("tag", "loginRequest");
                                                            try {
                                                                JSONObject jsonObject1 = new JSONObject(response);
                                                                boolean success = (Boolean) jsonObject1.get("success");
                                                                if (success) {
                                                                    ToastUtil.showToast(ResetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT);
                                                                    // On success, the reset response's "result" is
                                                                    // stored as the login token before the screen
                                                                    // closes.
                                                                    SharedPrefsUtil.putLoginString(ResetPasswordActivity.this, "token", jsonObject1.getString("result"));
                                                                    finish();
                                                                } else {
                                                                    // Server error codes are turned into display text by
                                                                    // ResponseCodeMessage before being toasted.
                                                                    ResponseCodeMessage responseCodeMessage = new ResponseCodeMessage();
                                                                    String message = responseCodeMessage.codeToMessage(ResetPasswordActivity.this, jsonObject1.get("message").toString());
                                                                    ToastUtil.showToast(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // A network failure here only toasts and logs.
                                                    // Pressing submit again restarts from the first
                                                    // request.
                                                    ToastUtil.showToast(ResetPasswordActivity.this, "网络错误", Toast.LENGTH_SHORT);
                                                    LogUtils.log("volleyerror", error.toString());
                                                }
                                            }) {
                                                @Override
                                                protected Map<String, String> getParams() throws AuthFailureError {
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("userId", userId);
                                                    map.put("password", encryptedPassword);
                                                    // index and secret come from onCreate and travel
                                                    // together, since secret was derived from
                                                    // hashCodes[index].
                                                    map.put("index", String.valueOf(index));
                                                    map.put("secret", secret);
                                                    return map;
                                                }
                                            };
                                            // 10 second timeout, zero retries and backoff
                                            // multiplier 1.0, so a timed-out reset is not resent
                                            // automatically.
                                            loginRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                                            requestQueue.addToRequestQueue(loginRequest);
                                        } else {
                                            ResponseCodeMessage responseCodeMessage = new ResponseCodeMessage();
                                            String message = responseCodeMessage.codeToMessage(ResetPasswordActivity.this, jsonObject.get("message").toString());
                                            ToastUtil.showToast(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showToast(ResetPasswordActivity.this, "网络错误", Toast.LENGTH_SHORT);
                            LogUtils.log("volleyerror", error.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("userId",userId);
                            // String.valueOf on a null phoneNumber yields the text "null", which
                            // is what gets posted.
                            map.put("phone", String.valueOf(phoneNumber));
                            return map;
                        }
                    };
                    // Same policy as the reset step: a single attempt with a 10 second timeout.
                    codeRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10 * 1000, 0, 1.0f));
                    requestQueue.addToRequestQueue(codeRequest);
                }
                break;
        }
    }

}
