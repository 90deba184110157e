/*
 * Edits the user's email by resending the whole stored profile. onCreate reads name, gender and
 * birthday from the config preferences and converts them to the request's forms, prefills the
 * current email, and derives a secret from userId and a randomly chosen entry of
 * FragmentActivity.hashCodes. Submit checks the email format, posts the profile with the new
 * address plus the index and secret, and on success stores the address and closes.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.TextBackgroundHelper;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 修改邮箱页面
 * */
public class ChangeMailBoxActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;

    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.et_mailbox)
    EditText et_mailbox;

    private VolleySingleton volleySingleton;
    /**
     * Profile values read in onCreate and reused unchanged by every submit; only newMailbox comes
     * from the input.
     */
    private String gender, birthdayMillis, mailbox, newMailbox, userName;
    /**
     * randomIndex and secret are fixed for the activity's life, so every submit sends the same
     * pair.
     */
    private int randomIndex;
    private String userId;
    private String secret;
    private String sex, birthdayText = "";

    private String mailPattern = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mailbox);
        ButterKnife.bind(this);

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(ChangeMailBoxActivity.this, "userId", "-1");
        //随机选取一个盐值，与userId一起生成secret
        randomIndex = (new Random()).nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        //读取用户资料
        gender = SharedPrefsUtil.getConfigString(ChangeMailBoxActivity.this, "user_gender", "");
        // Only 男 maps to 1; any other stored value, including none, maps to 0.
        if ("男".equals(gender)) {
            sex = "1";
        } else {
            sex = "0";
        }
        birthdayMillis = SharedPrefsUtil.getConfigString(ChangeMailBoxActivity.this, "user_birthday", "");
        // The stored birthday is epoch milliseconds as text, and Long.valueOf throws
        // NumberFormatException on anything else. In a UTC+8 zone, 0 formats as 1970年01月01日.
        // Without a stored value, birthdayText stays empty.
        if (!TextUtils.isEmpty(birthdayMillis)) {
            birthdayText = formatDate(new Date(Long.valueOf(birthdayMillis)));
        }
        userName = SharedPrefsUtil.getConfigString(ChangeMailBoxActivity.this, "user_name", "");
        //获取邮箱
        mailbox = SharedPrefsUtil.getConfigString(ChangeMailBoxActivity.this, "mailbox", "");
        // Prefills the field only when an address is stored, so the user edits the current one.
        if (!TextUtils.isEmpty(mailbox)) {
            et_mailbox.setText(mailbox);
        }
        activity_title.setText("修改邮箱");
        submit.setVisibility(View.VISIBLE);
        submit.setText("确定");
        submit.setOnClickListener(this);
        activity_back.setOnClickListener(this);
    }

    /**
     * Uses a new SimpleDateFormat per call, in the device's default time zone and locale.
     */
    public String formatDate(Date date) {
        SimpleDateFormat dateFormatName = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormatName.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.submit:
                //获取填写的邮箱
                newMailbox = et_mailbox.getText().toString();
                // On a format mismatch only a toast is shown and nothing is sent.
                if (!TextBackgroundHelper.matchesPattern(mailPattern, newMailbox)) {
                    ToastUtil.showToast(ChangeMailBoxActivity.this, "邮箱格式错误", Toast.LENGTH_LONG);
                } else {
                    StringRequest updateUserRequest = new StringRequest(Request.Method.POST, ApiUrls.UPDATE_USER_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("tag", "updateUserRequest:" + response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if (responseObject.getBoolean("success")) {
                                    //修改成功，将新的邮箱写入sp
                                    SharedPrefsUtil.putConfigString(ChangeMailBoxActivity.this, "mailbox", newMailbox);
                                    // The new address is stored before finish so screens reading
                                    // the mailbox key later see it.
                                    finish();
                                } else {
                                    ToastUtil.showToast(ChangeMailBoxActivity.this, "修改失败", Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparseable body is treated as a failure, with the same toast
                                // as a rejected update.
                                ToastUtil.showToast(ChangeMailBoxActivity.this, "修改失败", Toast.LENGTH_LONG);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showToast(ChangeMailBoxActivity.this, "网络错误", Toast.LENGTH_LONG);
                            LogUtils.log("volleyerror", error.toString());
                        }
                    }) {
                        // Called by Volley when it builds the body; newMailbox is read then, so it
                        // holds the text of the last submit click.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            map.put("userId", userId);
                            map.put("chName", userName);
                            map.put("sex", sex);
                            map.put("birthday", birthdayText);
                            map.put("mail", newMailbox);
                            map.put("index", String.valueOf(randomIndex));
                            map.put("secret", secret);
                            return map;
                        }
                    };
                    // A 10-second timeout and no retries; a timeout goes to the error listener.
                    updateUserRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(updateUserRequest);
                }
                break;
        }
    }
}
