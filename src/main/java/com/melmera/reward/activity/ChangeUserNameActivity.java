/*
 * Lets the user edit their nickname and submits it, together with the rest of the stored profile,
 * to the update-user endpoint. onCreate reads the login data and cached profile fields, computes
 * the salted secret and fills the edit box with the current name. On submit, the text must match
 * namePattern before a POST is sent. On success the new name is written back to the config prefs
 * and the activity closes; otherwise a toast reports the failure. Gender, birthday and mailbox
 * read in onCreate are resent unchanged alongside the new name.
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
 * 修改用户信息页面
 * */
public class ChangeUserNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;

    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.et_username)
    EditText et_username;

    private VolleySingleton volleySingleton;
    /**
     * Profile values cached from prefs in onCreate. newName holds the last submitted text and is
     * read both by getParams and by the success handler.
     */
    private String gender, birthdayMillis, mailbox, newName, userName;
    private int randomIndex;
    private String userId,token;
    private String secret;
    /**
     * sex is always "1" or "0". birthdayText stays empty when no birthday is stored, and the
     * request then sends an empty birthday.
     */
    private String sex, birthdayText = "";

    /**
     * Matches 1 to 16 characters, each an ASCII letter, digit, underscore or CJK ideograph in
     * U+4E00 to U+9FA5. For example, "张三_01" (5 characters) passes, while an empty name, a name
     * with a space or a 17-character name fails.
     */
    private String namePattern = "^[a-zA-Z0-9_\u4e00-\u9fa5]{1,16}$";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        ButterKnife.bind(this);

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(ChangeUserNameActivity.this, "userId", "-1");
        token = SharedPrefsUtil.getLoginString(ChangeUserNameActivity.this, "token", "");
        //随机选取一个盐值，与userId一起生成secret
        randomIndex = (new Random()).nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        //读取用户资料
        gender = SharedPrefsUtil.getConfigString(ChangeUserNameActivity.this, "user_gender", "");
        // Only the exact stored value "男" maps to "1". Anything else, including the empty default,
        // maps to "0".
        if (gender.equals("男")) {
            sex = "1";
        } else {
            sex = "0";
        }
        birthdayMillis = SharedPrefsUtil.getConfigString(ChangeUserNameActivity.this, "user_birthday", "");
        // The stored birthday is a string of epoch milliseconds. Long.valueOf throws
        // NumberFormatException if it is not numeric.
        if (!TextUtils.isEmpty(birthdayMillis)) {
            birthdayText = formatDate(new Date(Long.valueOf(birthdayMillis)));
        }
        mailbox = SharedPrefsUtil.getConfigString(ChangeUserNameActivity.this, "mailbox", "");
        //获取昵称
        userName = SharedPrefsUtil.getConfigString(ChangeUserNameActivity.this, "user_name", "");
        if (!TextUtils.isEmpty(userName)) {
            et_username.setText(userName);
        }
        activity_title.setText(getResources().getString(R.string.change_username));
        submit.setVisibility(View.VISIBLE);
        submit.setText(getResources().getString(R.string.confirm));
        submit.setOnClickListener(this);
        activity_back.setOnClickListener(this);


    }

    public String formatDate(Date date) {
        // A new formatter is made on each call, using the default locale and time zone. For
        // example, 0 ms formats as 1970年01月01日 in UTC.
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
                //获取填写的昵称
                newName = et_username.getText().toString();
                //判断昵称正则表达式
                if (!TextBackgroundHelper.matchesPattern(namePattern, newName)) {
                    // An invalid name stops here with a toast, and no request is sent.
                    ToastUtil.showToast(ChangeUserNameActivity.this, "昵称格式错误", Toast.LENGTH_LONG);
                } else {
                    //请求网络
                    StringRequest commoditySelectedRequest = new StringRequest(Request.Method.POST, ApiUrls.UPDATE_USER_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        public void handleResponse(String response) {
                            LogUtils.logError("tag", "commoditySelectedRequestResponse:" + response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // getBoolean throws JSONException if "success" is missing or not a
                                // boolean. That case reaches the catch below and shows the same
                                // failure toast.
                                if (responseObject.getBoolean("success")) {
                                    //修改资料成功，将新的昵称写入sp
                                    SharedPrefsUtil.putConfigString(ChangeUserNameActivity.this, "user_name", newName);
                                    //退出本页面
                                    finish();
                                } else {
                                    //修改失败
                                    ToastUtil.showToast(ChangeUserNameActivity.this, "修改失败", Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(ChangeUserNameActivity.this, "修改失败", Toast.LENGTH_LONG);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showToast(ChangeUserNameActivity.this, "网络错误", Toast.LENGTH_LONG);
                            LogUtils.logError("volleyerror", error.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            map.put("userId", userId);
                            // newName is the text that passed the pattern check just before this
                            // request was queued.
                            map.put("chName", newName);
                            map.put("sex", sex);
                            // The formatted date, or an empty string when none is stored, goes out
                            // in the same format formatDate produces.
                            map.put("birthday", birthdayText);
                            map.put("mail", mailbox);
                            map.put("index", String.valueOf(randomIndex));
                            map.put("secret", secret);
                            return map;
                        }
                    };

                    // Sets a 10-second timeout with no retries, so a failed submit produces a
                    // single "网络错误" toast instead of being resent.
                    commoditySelectedRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(commoditySelectedRequest);
                }
                break;
        }
    }
}
