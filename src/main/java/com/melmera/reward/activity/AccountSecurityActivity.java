/*
 * Shows which third-party accounts are linked to the logged-in user (types 1, 2 and 3, paired with
 * the WEIXIN, QQ and SINA platforms), and lets the user link or unlink each one or open the phone
 * and password screens. onCreate loads the current links from the server, which sets the bound
 * flags, open ids and labels. A tap on a link button then either confirms and posts an unlink, or
 * clears the platform's stored authorization and asks UMShareAPI for user info, which authListener
 * posts as a new link. Successful replies update those same flags, ids and labels, and onResume
 * redraws the phone row each time the screen returns.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ThirdAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own back, link, phone and password views, so onClick
 * dispatches on the view id.
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener
{
    //volley
    private VolleySingleton volleySingleton;
    //butterknife
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.bind_wx)
    TextView bind_wx;
    @BindView(R.id.bind_QQ)
    TextView bind_QQ;
    @BindView(R.id.bind_sina)
    TextView bind_sina;
    @BindView(R.id.phone_number)
    TextView phone_number;
    @BindView(R.id.phone_number_modify)
    TextView phone_number_modify;
    @BindView(R.id.rl_change_password)
    RelativeLayout rl_change_password;
    /**
     * Divider that onResume shows and hides together with the password row.
     */
    @BindView(R.id.line)
    TextView line;
    /**
     * wx_name, qq_name and sina_name show the linked account's name in full-width parentheses, and
     * are emptied on a successful unlink.
     */
    @BindView(R.id.wx_name)
    TextView wx_name;
    @BindView(R.id.qq_name)
    TextView qq_name;
    @BindView(R.id.sina_name)
    TextView sina_name;
    //params
    private String phoneNumber;
    /**
     * Read from login storage in onCreate, "-1" when absent, and sent as userId with every request
     * in this class.
     */
    private String userId;
    /**
     * Holds the last link reply parsed by authListener; only that handler reads it.
     */
    JSONObject response;

    /**
     * Each flag says whether its platform is linked and so picks unlink or link when that button
     * is tapped; set by the list load and by a successful link, cleared by a successful unlink.
     */
    private boolean qqBound = false;
    private boolean wxBound = false;
    private boolean sinaBound = false;
    /**
     * Server-side id of each linked account, taken from otherId in the list reply or from uid in
     * the authorization data, and sent as otherId when unlinking. A successful unlink leaves the
     * old value in place; the bound flag is what the tap handler checks.
     */
    private String wxOpenId;
    private String qqOpenId;
    private String sinaOpenId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // Binding must come before any use of the view fields; loadThirdAccounts touches them only
        // later, from its reply callback.
        ButterKnife.bind(this);
        //volley
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        //title
        activity_title.setText("账户与安全");
        //当前用户id
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        //加载第三方账户绑定情况
        loadThirdAccounts();
        //初始化点击事件
        initViews();
    }

    /**
     * Posts userId to the account-list endpoint and, for each entry in a successful reply, marks
     * that platform as linked: otherType 1 fills the wx fields, 2 the qq fields, 3 the sina
     * fields, and any other type is skipped. Failures are only logged, so all three flags stay
     * false.
     */
    private void loadThirdAccounts()
    {
        StringRequest getThirdAccountListRequest = new StringRequest(Request.Method.POST, ApiUrls.THIRD_ACCOUNT_LIST_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String getThirdAccountListRequestResponse)
                    {
                        LogUtils.log("getThirdAccountListRequest", getThirdAccountListRequestResponse);
                        // JsonUtils maps the reply into ThirdAccountBean; the result list is read
                        // only when its success flag is true.
                        ThirdAccountBean thirdAccountBean = JsonUtils.fromJson(getThirdAccountListRequestResponse, ThirdAccountBean.class);
                        boolean success = thirdAccountBean.isSuccess();
                        if (success)
                        {
                            List<ThirdAccountBean.ResultBean> result = thirdAccountBean.getResult();
                            // A null result leaves all three platforms unlinked.
                            if (result != null)
                            {
                                for (ThirdAccountBean.ResultBean resultBean : result)
                                {
                                    // Example: an entry with otherType 2, otherId "abc" and
                                    // otherJson "nick" sets qqOpenId to "abc", qqBound to true,
                                    // the button text to 解绑 and qq_name to （nick）.
                                    switch (resultBean.getOtherType())
                                    {
                                        case 1:
                                            wxOpenId = resultBean.getOtherId();
                                            wxBound = true;
                                            bind_wx.setText("解绑");
                                            bind_wx.setTextColor(getResources().getColor(R.color.ff5200));
                                            // otherJson is shown as the account's display name;
                                            // the link flow in authListener stores the platform's
                                            // name value there.
                                            wx_name.setText("（" + resultBean.getOtherJson() + "）");
                                            break;
                                        case 2:
                                            qqOpenId = resultBean.getOtherId();
                                            qqBound = true;
                                            bind_QQ.setText("解绑");
                                            bind_QQ.setTextColor(getResources().getColor(R.color.ff5200));
                                            qq_name.setText("（" + resultBean.getOtherJson() + "）");
                                            break;
                                        case 3:
                                            sinaOpenId = resultBean.getOtherId();
                                            sinaBound = true;
                                            bind_sina.setText("解绑");
                                            bind_sina.setTextColor(getResources().getColor(R.color.ff5200));
                                            sina_name.setText("（" + resultBean.getOtherJson() + "）");
                                            break;
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Network and server errors are only logged; the user sees no message.
                        LogUtils.log("volleyerror", error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                return params;
            }
        };
        // A 10000 ms timeout with 0 retries means each request is tried once, so a slow reply ends
        // as an error instead of a second post.
        getThirdAccountListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        // The shared queue runs the request off the main thread and delivers both listeners back
        // on it, so the views can be changed directly in them.
        volleySingleton.addToRequestQueue(getThirdAccountListRequest);
    }

    /**
     * Registers this activity on each clickable view; onClick then tells the clicks apart by view
     * id.
     */
    private void initViews()
    {
        activity_back.setOnClickListener(this);
        //第三方账号绑定
        bind_wx.setOnClickListener(this);
        bind_QQ.setOnClickListener(this);
        bind_sina.setOnClickListener(this);
        //绑定手机和修改密码
        phone_number_modify.setOnClickListener(this);
        rl_change_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //back
            case R.id.activity_back:
                finish();
                break;
            //绑定微信
            case R.id.bind_wx:
                // A tap that FastClickUtils.isRepeatedKey reports as repeated for this id is
                // ignored, so a burst of taps cannot open two unlink dialogs or start two
                // authorizations.
                if (!FastClickUtils.isRepeatedKey(R.id.bind_wx))
                {
                    // A linked platform goes to the confirm-and-unlink path with type 1; otherwise
                    // the link flow starts.
                    if (wxBound)
                    {
                        unbindThirdAccount(1);
                    }
                    else
                    {
                        // deleteOauth first drops any authorization UMShareAPI has stored for the
                        // platform, and only its onComplete goes on to getPlatformInfo, whose
                        // result reaches authListener. Errors and cancels at this step are
                        // ignored, so the link attempt just ends without a message.
                        UMShareAPI.get(this).deleteOauth(AccountSecurityActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener()
                        {
                            @Override
                            public void onStart(SHARE_MEDIA platform)
                            {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
                            {
                                UMShareAPI.get(AccountSecurityActivity.this).getPlatformInfo(AccountSecurityActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, int action, Throwable t)
                            {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform, int action)
                            {

                            }
                        });
                    }
                }
                break;
            //绑定qq
            case R.id.bind_QQ:
                // Same flow as the bind_wx case, with type 2 and the QQ platform.
                if (!FastClickUtils.isRepeatedKey(R.id.bind_QQ))
                {
                    if (qqBound)
                    {
                        unbindThirdAccount(2);
                    }
                    else
                    {
                        UMShareAPI.get(this).deleteOauth(AccountSecurityActivity.this, SHARE_MEDIA.QQ, new UMAuthListener()
                        {
                            @Override
                            public void onStart(SHARE_MEDIA platform)
                            {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
                            {
                                UMShareAPI.get(AccountSecurityActivity.this).getPlatformInfo(AccountSecurityActivity.this, SHARE_MEDIA.QQ, authListener);
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, int action, Throwable t)
                            {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform, int action)
                            {

                            }
                        });
                    }
                }
                break;
            //绑定sina
            case R.id.bind_sina:
                // Same flow again, with type 3 and the SINA platform.
                if (!FastClickUtils.isRepeatedKey(R.id.bind_sina))
                {
                    if (sinaBound)
                    {
                        unbindThirdAccount(3);
                    }
                    else
                    {
                        UMShareAPI.get(this).deleteOauth(AccountSecurityActivity.this, SHARE_MEDIA.SINA, new UMAuthListener()
                        {
                            @Override
                            public void onStart(SHARE_MEDIA platform)
                            {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
                            {
                                UMShareAPI.get(AccountSecurityActivity.this).getPlatformInfo(AccountSecurityActivity.this, SHARE_MEDIA.SINA, authListener);
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, int action, Throwable t)
                            {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform, int action)
                            {

                            }
                        });
                    }
                }
                break;
            //绑定或者修改手机号
            case R.id.phone_number_modify:
                // phoneNumber comes from onResume, and masking there keeps it non-empty, so only
                // this empty check matters: an empty number opens BindPhoneActivity with type
                // "bind", any other number with type "unbind".
                if (TextUtils.isEmpty(phoneNumber))
                {
                    //绑定页面
                    Intent bindPhoneActivityIntent = new Intent(this, BindPhoneActivity.class);
                    bindPhoneActivityIntent.putExtra("type", "bind");
                    startActivity(bindPhoneActivityIntent);
                }
                else
                {
                    //修改页面
                    Intent bindPhoneActivityIntent2 = new Intent(this, BindPhoneActivity.class);
                    bindPhoneActivityIntent2.putExtra("type", "unbind");
                    startActivity(bindPhoneActivityIntent2);
                }
                break;
            //修改密码
            case R.id.rl_change_password:
                // onResume sets the password row to GONE when no phone is stored, so this case
                // runs only while a phone number is on record.
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for confirmation, then posts userId, otherId and type to the unlink endpoint.
     * accountType 1 selects the wx account, 3 the sina account, and any other value (2 from
     * onClick) the qq account; the same split decides both the posted otherId and which fields are
     * reset on success.
     */
    private void unbindThirdAccount(final int accountType)
    {
        new CommomDialog(this, R.style.dialog, "确定解绑？", new CommomDialog.CommonDialogConfirmListener()
        {
            @Override
            public void onClick(Dialog dialog, boolean confirmed)
            {
                // Both choices dismiss the dialog; only confirmation sends the request.
                if (confirmed)
                {
                    dialog.dismiss();
                    StringRequest unbindThirdAccountRequest = new StringRequest(Request.Method.POST, ApiUrls.DEL_THIRD_ACCOUNT_URL,
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String unbindThirdAccountResponse)
                                {
                                    LogUtils.log("delThirdAccountRequest", unbindThirdAccountResponse);
                                    try
                                    {
                                        JSONObject object = new JSONObject(unbindThirdAccountResponse);
                                        // getBoolean throws when success is missing or can't be
                                        // read as a boolean; that lands in the catch below and
                                        // shows the failure toast.
                                        boolean success = object.getBoolean("success");
                                        // A false success changes nothing and shows nothing, so
                                        // the button keeps offering 解绑.
                                        if (success)
                                        {
                                            if (accountType == 1)
                                            {
                                                wxBound = false;
                                                bind_wx.setText("绑定");
                                                // The unlinked text color is a fixed hex value,
                                                // while the linked color comes from the ff5200 color
                                                // resource.
                                                bind_wx.setTextColor(Color.parseColor("#648EC5"));
                                                wx_name.setText("");
                                            }
                                            else if (accountType == 3)
                                            {
                                                sinaBound = false;
                                                bind_sina.setText("绑定");
                                                bind_sina.setTextColor(Color.parseColor("#648EC5"));
                                                sina_name.setText("");
                                            }
                                            else
                                            {
                                                qqBound = false;
                                                bind_QQ.setText("绑定");
                                                bind_QQ.setTextColor(Color.parseColor("#648EC5"));
                                                qq_name.setText("");
                                            }
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                        ToastUtil.showToast(AccountSecurityActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error)
                                {
                                    LogUtils.log("volleyerror", error.toString());

                                }
                            })
                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError
                        {
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userId);
                            // Example: tapping bind_sina while linked calls this with 3, so
                            // otherId is sinaOpenId and type is "3".
                            if (accountType == 1)
                                params.put("otherId", wxOpenId);
                            else if (accountType == 3)
                                params.put("otherId", sinaOpenId);
                            else
                                params.put("otherId", qqOpenId);
                            params.put("type", String.valueOf(accountType));
                            return params;
                        }
                    };
                    unbindThirdAccountRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(unbindThirdAccountRequest);
                }
                else
                {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * 第三方授权回调
     **/
    UMAuthListener authListener = new UMAuthListener()
    {
        @Override
        public void onStart(SHARE_MEDIA platform)
        {

        }

        // Runs after getPlatformInfo succeeds. From data, uid is posted as otherId and kept as the
        // open id, and name is posted as otherJson and shown beside the button. The platform sets
        // the type (WEIXIN 1, SINA 3, any other 2), and the same split decides which fields change
        // on success.
        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data)
        {
            LogUtils.log("personalinfoggfhh", data.get("uid"));

            //绑定新账号
            StringRequest bindThirdAccountRequest = new StringRequest(Request.Method.POST, ApiUrls.BIND_THIRD_ACCOUNT_URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String bindThirdAccountResponse)
                        {
                            LogUtils.log("bindThirdAccountRequest", bindThirdAccountResponse);
                            try
                            {
                                // The parsed reply replaces any earlier one in the response field.
                                response = new JSONObject(bindThirdAccountResponse);
                                if (response != null)
                                {
                                    boolean success = response.getBoolean("success");
                                    if (success)
                                    {
                                        //bind success operate
                                        if (platform.equals(SHARE_MEDIA.WEIXIN))
                                        {
                                            wxOpenId = data.get("uid");
                                            wxBound = true;
                                            bind_wx.setText("解绑");
                                            bind_wx.setTextColor(getResources().getColor(R.color.ff5200));
                                            wx_name.setText("（" + data.get("name") + "）");
                                        }
                                        else if (platform.equals(SHARE_MEDIA.SINA))
                                        {
                                            sinaOpenId = data.get("uid");
                                            sinaBound = true;
                                            bind_sina.setText("解绑");
                                            bind_sina.setTextColor(getResources().getColor(R.color.ff5200));
                                            sina_name.setText("（" + data.get("name") + "）");
                                        }
                                        else
                                        {
                                            qqOpenId = data.get("uid");
                                            qqBound = true;
                                            bind_QQ.setText("解绑");
                                            bind_QQ.setTextColor(getResources().getColor(R.color.ff5200));
                                            qq_name.setText("（" + data.get("name") + "）");
                                        }

                                    }
                                    else
                                    {
                                        //获取错误信息
                                        if (!TextUtils.isEmpty(response.getString("message")))
                                        {
                                            ToastUtil.showToast(AccountSecurityActivity.this, response.getString("message"), Toast.LENGTH_SHORT);
                                        }
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                ToastUtil.showToast(AccountSecurityActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // As with the other requests here, errors are only logged.
                            LogUtils.log("volleyerror", error.toString());
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    // Example: a SINA authorization with uid "u1" and name "n1" posts userId,
                    // otherId "u1", type "3" and otherJson "n1".
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", userId);
                    params.put("otherId", data.get("uid"));
                    if (platform.equals(SHARE_MEDIA.WEIXIN))
                        params.put("type", String.valueOf(1));
                    else if (platform.equals(SHARE_MEDIA.SINA))
                        params.put("type", String.valueOf(3));
                    else
                        params.put("type", String.valueOf(2));
                    params.put("otherJson", data.get("name"));
                    return params;
                }
            };
            bindThirdAccountRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            volleySingleton.addToRequestQueue(bindThirdAccountRequest);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
            // Unlike the deleteOauth step, which stays silent, an error or cancel of the info
            // request shows a toast.
            ToastUtil.showToast(AccountSecurityActivity.this, "失败了", Toast.LENGTH_LONG);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action)
        {
            ToastUtil.showToast(AccountSecurityActivity.this, "取消了", Toast.LENGTH_LONG);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, so the library can finish the
        // authorization screens it started and call the listeners above.
        UMShareAPI.get(AccountSecurityActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume()
    {
        // Runs on every return to the screen, so a phone number bound or changed in
        // BindPhoneActivity shows up without reloading the page.
        super.onResume();
        phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");
        if (TextUtils.isEmpty(phoneNumber))
        {
            phone_number_modify.setText("绑定");
            phone_number_modify.setTextColor(getResources().getColor(R.color.ff5200));
            // With no phone number, the password row and its divider are hidden; phone_number's
            // text is left as it was.
            rl_change_password.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        else
        {
            phone_number_modify.setText("修改");
            phone_number_modify.setTextColor(getResources().getColor(R.color.ff5200));
            //隐藏中间四位
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
            phone_number.setText(phoneNumber);
            rl_change_password.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }


    }
}
