/*
 * Collects a real name, ID-card number, Alipay account and SMS code, checks them against regexes,
 * and posts a request to bind the account. On create it asks the server for a common secret. Once
 * that reply arrives, it signs a second request whose reply pre-fills the name, ID and account
 * fields. The get-code button asks for an SMS and then locks itself for 60 seconds through the
 * inner countdown timer, which onDestroy cancels. Submit checks the fields, shows a full-screen
 * confirmation popup and, on confirm, posts the binding and opens ExamineStatusActivity when the
 * reply reports success.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.QueryAlipayAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.RegexUtils;
import com.melmera.reward.utils.ResponseCodeMessage;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for its own views in onClick, which dispatches on view id.
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The field keeps the acitivity spelling; BindAlipayActivity_ViewBinding assigns this exact
     * name, so a rename must change both.
     */
    @BindView(R.id.activity_back)
    RelativeLayout acitivity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.ID_number)
    EditText ID_number;
    @BindView(R.id.alipay_account)
    EditText alipay_account;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.delete_name)
    ImageView delete_name;
    @BindView(R.id.delete_ID_number)
    ImageView delete_ID_number;
    @BindView(R.id.delete_alipay_account)
    ImageView delete_alipay_account;
    @BindView(R.id.delete_verification_code)
    ImageView delete_verification_code;
    @BindView(R.id.tv_get_verification_code)
    TextView tv_get_verification_code;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    /**
     * Shared queue from the application; the common-secret, pay-account, verification-code and
     * bind requests all go through it.
     */
    private VolleySingleton requestQueue;
    /**
     * Result of the common-secret request; stays null until that reply reports success.
     */
    private String commonSecret;
    /**
     * Signature for the pay-account query, built from userId, commonSecret and the chosen hash
     * entry, so it can only exist after commonSecret arrives.
     */
    private String bindSecret;
    /**
     * Read from login prefs with "-1" as the fallback; sent as "userId" in every request.
     */
    private String userId;
    private String phoneNumber;
    private CodeCountDownTimer countDownTimer;
    /**
     * Signature sent with the common-secret request, built only from userId and the chosen hash
     * entry.
     */
    private String verificationSecret;
    /**
     * Index into FragmentActivity.hashCodes, chosen once per activity instance and sent as "index"
     * alongside both secrets that mix in that entry.
     */
    private int randomIndex;
    /**
     * Created anew on each submit that passes validation; the cancel and confirm handlers dismiss
     * whichever popup was stored last.
     */
    private PopupWindow confirmPopup;
    /**
     * Results of the latest submit checks, set and read within the same onClick call.
     */
    private boolean nameValid;
    private boolean idCardValid;
    private boolean accountValid;
    private boolean codeValid;
    /**
     * One or more characters from U+4E00 to U+9FA5 and nothing else, so "张三" passes while "张 三" or
     * a Latin name fails.
     */
    public static final String CHINESE_NAME_PATTERN = "^[\\u4E00-\\u9FA5]+$";
    /**
     * Seventeen digits followed by a digit, x or X, 18 characters in total; only the shape is
     * checked.
     */
    public static final String ID_CARD_PATTERN = "^\\d{17}[xX0-9]$";
    public static final String ACCOUNT_PATTERN = "^([a-z0-9_\\.-]+)@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})$|^\\d{9,11}$";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);

        ButterKnife.bind(this);

        activity_title.setText("绑定支付宝账号");

        // Orange gradient running top-left to bottom-right with an 80-pixel corner radius, used as
        // the submit button background.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{0xFFFF5200,0xFFFD8C56});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(80);
        // setBackground only exists from API 16; older devices take setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            tv_submit.setBackgroundDrawable(gradientDrawable);
        } else {
            tv_submit.setBackground(gradientDrawable);
        }

        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");

        // nextInt(length) yields 0 to length-1; with 10 entries, for example, any index from 0 to
        // 9. An empty array would make nextInt throw.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);

        // Must follow the assignments of userId and randomIndex, since both feed this signature.
        verificationSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

        // Each of the four watchers shows its field's clear icon while the field has text and sets
        // it GONE when the field is empty; tapping the icon clears the field in onClick.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(name.getText().toString())) {
                    delete_name.setVisibility(View.VISIBLE);
                } else {
                    delete_name.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ID_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(ID_number.getText().toString())) {
                    delete_ID_number.setVisibility(View.VISIBLE);
                } else {
                    delete_ID_number.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alipay_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(alipay_account.getText().toString())) {
                    delete_alipay_account.setVisibility(View.VISIBLE);
                } else {
                    delete_alipay_account.setVisibility(View.GONE);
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
                if (!TextUtils.isEmpty(et_verification_code.getText().toString())) {
                    delete_verification_code.setVisibility(View.VISIBLE);
                } else {
                    delete_verification_code.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //获取绑定支付宝的通用密钥str
        requestCommonSecret();

        // The seven clickable views all route to this activity's onClick.
        acitivity_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        delete_name.setOnClickListener(this);
        delete_ID_number.setOnClickListener(this);
        delete_alipay_account.setOnClickListener(this);
        delete_verification_code.setOnClickListener(this);
        tv_get_verification_code.setOnClickListener(this);
    }

    //获取绑定支付宝号通用密钥
    private void requestCommonSecret() {
        // Two chained requests. The pay-account query needs commonSecret for its signature, so it
        // is built and queued only inside the first reply's success branch. A failure in either
        // step is only logged, and the fields stay as the user left them.
        StringRequest commonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("tag", "getCommonSecretRequest");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when "success" is missing or not a boolean;
                    // that lands in the catch and skips the account query.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        commonSecret = jsonObject.getString("result");
                        // Concatenation order matters: userId "42", secret "s" and hash entry "h"
                        // give "42sh" before encrypting, with the same hash entry that
                        // verificationSecret used.
                        bindSecret = EncryptUtils.encrypt(userId + commonSecret + FragmentActivity.hashCodes[randomIndex]);

                        StringRequest payAccountRequest = new StringRequest(Request.Method.POST, ApiUrls.PAY_ACCOUNT_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.logError("tag", "getPayAccountRequest:" + response);
                                // A reply that JsonUtils cannot turn into a bean yields null here,
                                // so nothing is pre-filled.
                                QueryAlipayAccountBean queryAlipayAccountBean = JsonUtils.fromJson(response, QueryAlipayAccountBean.class);
                                if (queryAlipayAccountBean != null && queryAlipayAccountBean.isSuccess()) {
                                    QueryAlipayAccountBean.ResultBean resultBean = queryAlipayAccountBean.getResult();
                                    if (resultBean != null) {
                                        String idName = resultBean.getIdName();
                                        String idNumber = resultBean.getIdNumber();
                                        String account = resultBean.getAccount();
                                        // Only non-empty values overwrite the inputs, so a partial
                                        // record leaves the other fields untouched; setText also
                                        // fires the watchers, which then show the clear icons.
                                        if (!TextUtils.isEmpty(idName)) {
                                            name.setText(idName);
                                        }
                                        if (!TextUtils.isEmpty(idNumber)) {
                                            ID_number.setText(idNumber);
                                        }
                                        if (!TextUtils.isEmpty(account)) {
                                            alipay_account.setText(account);
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.logError("volleyerror", volleyError.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", userId);
                                map.put("index", String.valueOf(randomIndex));
                                map.put("secret", bindSecret);
                                return map;
                            }
                        };
                        // 10-second timeout, zero retries, backoff multiplier 1.0: the POST is
                        // sent once and reported as an error after 10 s with no resend; every
                        // request here uses the same policy.
                        payAccountRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        requestQueue.addToRequestQueue(payAccountRequest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("volleyerror", volleyError.toString());
            }
        }) {
            // First request body: userId, type "2", and the index and signature built in onCreate.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("type", "2");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", verificationSecret);
                return map;
            }
        };

        commonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.addToRequestQueue(commonSecretRequest);
    }

    @Override
    public void onClick(View view) {
        // Back finishes, the four clear icons empty their field, get-code requests an SMS, and
        // submit validates before asking for confirmation.
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.delete_name:
                name.setText("");
                break;
            case R.id.delete_ID_number:
                ID_number.setText("");
                break;
            case R.id.delete_alipay_account:
                alipay_account.setText("");
                break;
            case R.id.delete_verification_code:
                et_verification_code.setText("");
                break;

            case R.id.tv_get_verification_code:

                // Disabled before queuing so repeated taps cannot send several SMS requests. Every
                // failure path below re-enables it, while on success the countdown timer
                // re-enables it.
                tv_get_verification_code.setEnabled(false);

                StringRequest verificationCodeRequest = new StringRequest(Request.Method.POST, ApiUrls.BIND_VERIFICATION_CODE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("tag", "verificationCodeRequest:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (!success) {
                                tv_get_verification_code.setEnabled(true);
                                // The server's "message" value is passed through
                                // ResponseCodeMessage to get the text shown to the user.
                                String message = new ResponseCodeMessage().codeToMessage(BindAlipayActivity.this, jsonObject.getString("message"));
                                ToastUtil.showToast(BindAlipayActivity.this, message, Toast.LENGTH_LONG);
                            } else {
                                ToastUtil.showToast(BindAlipayActivity.this, "已向注册手机" + phoneNumber + "发送了验证码", Toast.LENGTH_LONG);
                                // 60000 ms with 1000 ms ticks: the label counts down from about 60
                                // seconds, and onFinish restores the button; only one timer exists
                                // at a time because the button stays disabled meanwhile.
                                countDownTimer = new CodeCountDownTimer(60000, 1000);
                                countDownTimer.start();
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
                        ToastUtil.showToast(BindAlipayActivity.this, "网络错误", Toast.LENGTH_LONG);
                        LogUtils.logError("volleyerror", volleyError.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // The body carries only userId.
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        return map;
                    }
                };
                verificationCodeRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                requestQueue.addToRequestQueue(verificationCodeRequest);
                break;
            case R.id.tv_submit:

                // All four checks run first, but only the first failure is reported, in the order
                // name, ID, account, code; e.g. a bad ID and a bad code show only the ID message.
                nameValid = RegexUtils.matches(CHINESE_NAME_PATTERN, name.getText().toString());
                idCardValid = RegexUtils.matches(ID_CARD_PATTERN, ID_number.getText().toString());
                accountValid = RegexUtils.matches(ACCOUNT_PATTERN, alipay_account.getText().toString());
                // Exactly six digits: "012345" passes, while "12345" and "1234567" fail.
                codeValid = RegexUtils.matches("^([0-9]){6}$", et_verification_code.getText().toString());

                if(!nameValid){
                    ToastUtil.showToast(this,"姓名格式有误",Toast.LENGTH_LONG);
                    return;
                }
                else if (!idCardValid) {
                    ToastUtil.showToast(this,"身份证号格式有误",Toast.LENGTH_LONG);
                    return;
                } else if (!accountValid) {
                    ToastUtil.showToast(this,"支付宝账号格式有误",Toast.LENGTH_LONG);
                    return;
                } else if (!codeValid) {
                    ToastUtil.showToast(this,"验证码格式有误",Toast.LENGTH_LONG);
                    return;
                }

                // Hides the keyboard using the root's window token before the popup appears, so it
                // does not sit over the dialog.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(rl_root.getWindowToken(), 0);
                }
                //弹出对话框确认
                View confirmView = getLayoutInflater().inflate(R.layout.popu_confirm_alipay, null);
                TextView nameText = (TextView) confirmView.findViewById(R.id.name);
                TextView idNumberText = (TextView) confirmView.findViewById(R.id.id_number);
                TextView accountText = (TextView) confirmView.findViewById(R.id.alipay_account);
                TextView cancel = (TextView) confirmView.findViewById(R.id.cancel);
                final TextView confirm = (TextView) confirmView.findViewById(R.id.confirm);

                // The popup shows the values as they are now; the bind request's getParams reads
                // the inputs again when the request is sent.
                nameText.setText("姓名：" + name.getText().toString());
                idNumberText.setText("身份证号：" + ID_number.getText().toString());
                accountText.setText("支付宝账号：" + alipay_account.getText().toString());

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        confirmPopup.dismiss();
                    }
                });
                // Confirm disables itself so a second tap cannot queue a second bind; the popup is
                // dismissed right after queuing, so the reply is handled with the popup already
                // gone.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        confirm.setEnabled(false);

                        StringRequest bindAccountRequest = new StringRequest(Request.Method.POST, ApiUrls.BIND_ACCOUNT_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                LogUtils.logError("bindAlipayAccountRequest", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    boolean success = jsonObject.getBoolean("success");
                                    // On success the review-status screen opens and this activity
                                    // finishes, so the user cannot return to the form with back.
                                    if (success) {
                                        startActivity(new Intent(BindAlipayActivity.this, ExamineStatusActivity.class));//审核状态界面
                                        finish();
                                        confirm.setEnabled(true);
                                    } else {
                                        confirm.setEnabled(true);
                                        // getString throws when "message" is absent, which goes to
                                        // the catch; an empty message shows no toast.
                                        if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                                            ToastUtil.showToast(BindAlipayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                                confirm.setEnabled(true);
                                LogUtils.logError("volleyerror", volleyError.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", userId);
                                map.put("name", name.getText().toString());
                                map.put("idCard", ID_number.getText().toString());
                                map.put("account", alipay_account.getText().toString());
                                map.put("verificationCode", et_verification_code.getText().toString());
                                return map;
                            }
                        };

                        bindAccountRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        requestQueue.addToRequestQueue(bindAccountRequest);

                        confirmPopup.dismiss();
                    }
                });

                // MATCH_PARENT in both directions lets the translucent background dim the whole
                // screen behind the dialog.
                confirmPopup = new PopupWindow(confirmView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                confirmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });

                // Black at alpha 0x4D, which is 77 of 255, or about 30% opacity.
                confirmPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));
                // Focusable lets the popup take key input and the back key; with outside touches
                // off, only cancel, confirm or back close it.
                confirmPopup.setFocusable(true);
                confirmPopup.setOutsideTouchable(false);
                confirmPopup.update();

                // Centred over the window that holds rl_root, with no offset.
                confirmPopup.showAtLocation(rl_root, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the running countdown so onTick and onFinish no longer touch this activity's
        // views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Inner (non-static) class so it can reach tv_get_verification_code and the activity's
     * resources; it drives the resend label during the lockout.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down: 59999 ms shows "59S…" and 999 ms shows "0S…".
            tv_get_verification_code.setText(millisUntilFinished / 1000 + "S后重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the label from resources and re-enables the button so another code can be
            // requested.
            tv_get_verification_code.setText(getResources().getString(R.string.send_verification_code));
            tv_get_verification_code.setEnabled(true);
        }
    }
}
