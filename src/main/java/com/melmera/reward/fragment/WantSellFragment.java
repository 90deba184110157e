/*
 * Builds the wallet tab of the reward screen: it shows the logged-in user's available and pending
 * balances, an unread-message count and a scrolling list of server messages, and routes each
 * button to login or to the matching activity. On resume it reads the stored userId and
 * phoneNumber, picks a random index into FragmentActivity.hashCodes and derives secretKey, and
 * each later POST reads these fields when Volley builds its body. An empty phoneNumber stands for
 * logged out: balances and the help icon are hidden, and most buttons open LoginActivity instead.
 * The refresh listener repeats the balance, unread-count and message requests. Withdraw chains two
 * requests, a server secret first and then the page decision.
 */
package com.melmera.reward.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.activity.BindAlipayActivity;
import com.melmera.reward.activity.ChangeAlipayAccountActivity;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.activity.Integral2PointActivity;
import com.melmera.reward.activity.InviteActivity;
import com.melmera.reward.activity.LoginActivity;
import com.melmera.reward.activity.PreferentialRemindActivity;
import com.melmera.reward.activity.WalletDetailActivity;
import com.melmera.reward.activity.WantSellActivity;
import com.melmera.reward.adapter.ClassifyRecyclerViewAdapter;
import com.melmera.reward.adapter.WantSellRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.GoodsCategoryBean;
import com.melmera.reward.bean.MakeMoneyMSGBean;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.bean.WalletBeann;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.MarqueeView;
import com.melmera.reward.view.WalletCommomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import me.leolin.shortcutbadger.ShortcutBadger;
import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * A single cached instance is handed out by getInstance, and the lifecycle methods reload login
 * state and start or stop the marquee with each visit.
 */
public class WantSellFragment extends Fragment implements View.OnClickListener {

    public View rootView;

    /**
     * Set to the host activity in onCreate and used as the Context for every view, intent, toast
     * and request callback afterwards.
     */
    public Context context;
    //Value
    private String userId;
    private int pageNumber = 1;
    private List<GoodsCategoryBean.ResultBean> goodsCategories;
    private List<SellGoodsBean.ResultBean> sellGoods = new ArrayList<>();
    /**
     * An empty value is the only logged-out test in this class; it is reread from login prefs on
     * every onResume.
     */
    private String phoneNumber;
    private int itemCount;
    /**
     * Index into FragmentActivity.hashCodes chosen in onResume; it is sent as "index" and also
     * feeds the withdraw secret, so the sent index and the hash used must come from the same
     * onResume.
     */
    private int randomIndex;
    /**
     * Derived in onResume from userId and hashCodes[randomIndex]; the withdraw flow sends it as
     * "secret" to the secret endpoint.
     */
    private String secretKey;
    /**
     * Cached fragment returned by getInstance; onDetach clears it so a detached fragment is not
     * handed out again.
     */
    private static WantSellFragment instance = null;
    private Unbinder unbinder;
    private ClassifyRecyclerViewAdapter classifyAdapter;
    private WantSellRecyclerViewAdapter wantSellAdapter;
    /**
     * Shared request queue taken from the application in initView; every request in this class is
     * queued through it, so initView must run before any request.
     */
    private VolleySingleton volleySingleton;
    /**
     * Built in initView; onResume and the unread-count callbacks call it, so it must exist before
     * the first onResume.
     */
    private Badge badgeView;
    /*** instance of this class*/

    public static WantSellFragment getInstance() {
        // Lazily creates the fragment on first use; later calls return the same object until
        // onDetach sets the field back to null.
        if (instance == null) {
            instance = new WantSellFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after attach; inflateView relies on
        // this field being set.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the layout's root params are not tied to the container at
        // this point.
        rootView = inflateView();
        // ImmersionBar configures the status bar for this fragment before the views are bound.
        ImmersionBar.with(this).b(true).f();
        // ButterKnife fills every @BindView field below from rootView; any access to those fields
        // before this line would see null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super, but the bound views already exist since onCreateView finished
        // earlier.
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    public View inflateView() {
        // Uses the activity context stored in onCreate, so it cannot be called earlier in the
        // lifecycle.
        rootView = View.inflate(context, R.layout.fragment_want_sell, null);
        return rootView;
    }

    /**
     * Each field below is assigned by ButterKnife.bind in onCreateView from the id in its
     * annotation.
     */
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.ll_question_mark)
    LinearLayout ll_question_mark;
    @BindView(R.id.unused_banlance)
    TextView unused_banlance;
    @BindView(R.id.point_to_realisation)
    ImageView point_to_realisation;
    @BindView(R.id.msg)
    ImageView msg;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.wallet_balance)
    TextView wallet_balance;
    @BindView(R.id.login_ckeck_balance)
    LinearLayout login_ckeck_balance;
    @BindView(R.id.ll_balance)
    LinearLayout ll_balance;
    @BindView(R.id.withdraw)
    TextView withdraw;
    @BindView(R.id.wallet)
    TextView wallet;
    @BindView(R.id.sell_used)
    ImageView sell_used;
    @BindView(R.id.invite_good_friens)
    ImageView invite_good_friens;
    @BindView(R.id.ll_business_cooperation)
    LinearLayout ll_business_cooperation;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.msg_num)
    ImageView msg_num;
    @BindView(R.id.btn_msg)
    RelativeLayout btn_msg;

    private void initView() {
        // status_bar is a spacer sized to the system status bar height; the cast assumes its
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        // Gets 0 when the system dimension is missing, which collapses the spacer.
        linearParams.height = getStatusBarHeight();
        status_bar.setLayoutParams(linearParams);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // The message list loads once here with no user parameter, so it shows whether or not
        // anyone is logged in.
        requestMakeMoneyMessages();
        initRefresh();
        // The badge is created from the msg image view with red as its color; it starts with no
        // count until an unread-count reply arrives.
        badgeView = new QBadgeView(context)
                .a(msg)
                .a(10, true)
                .b(2, true)
                .b(Color.parseColor("#ff0000"));
        // Every clickable control shares onClick, which branches on the view id.
        withdraw.setOnClickListener(this);
        wallet.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
        ll_question_mark.setOnClickListener(this);
        point_to_realisation.setOnClickListener(this);
        sell_used.setOnClickListener(this);
        invite_good_friens.setOnClickListener(this);
        ll_business_cooperation.setOnClickListener(this);
        login_ckeck_balance.setOnClickListener(this);
    }

    private void requestMakeMoneyMessages() {
        // POST with no form parameters; the reply is parsed into MakeMoneyMSGBean.
        StringRequest getMakeMoneyMsgRequest =
                new StringRequest(Request.Method.POST, ApiUrls.MAKE_MONEY_MSG_URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        LogUtils.log("getMakeMoneyMsgRequest", s);
                        MakeMoneyMSGBean makeMoneyMSGBean = JsonUtils.fromJson(s, MakeMoneyMSGBean.class);
                        // A failed parse (null bean), success false or a null result list leave
                        // the marquee unchanged.
                        if (makeMoneyMSGBean != null && makeMoneyMSGBean.isSuccess()) {
                            List<MakeMoneyMSGBean.ResultBean> result = makeMoneyMSGBean.getResult();
                            if (result != null) {
                                List<String> info = new ArrayList<>();
                                for (MakeMoneyMSGBean.ResultBean resultBean : result) {
                                    info.add(resultBean.getMessage());
                                }
                                // Messages keep the server's order; an empty list is passed
                                // through as is.
                                marqueeView.showMessages(info);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.log("volleyerror", volleyError.toString());
                    }
                });
        // Volley policy: 10 second timeout, zero retries, backoff multiplier 1.0, so a slow
        // request fails once after 10 seconds.
        getMakeMoneyMsgRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getMakeMoneyMsgRequest);
    }

    private void initRefresh() {
        header.g(0);
        // The listener's single callback sends three independent requests: balance, unread count
        // and the message list.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.d() {
            @Override
            public void b(final com.scwang.smartrefresh.layout.a.l refreshlayout) {
                // Sent whether or not a phone number is stored; userId then holds whatever
                // onResume last read, which is "-1" when no id is saved.
                StringRequest getAvailableAndFreezeRequest =
                        new StringRequest(Request.Method.POST, ApiUrls.ORDER_MONEY_TOTAL_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String s) {
                                LogUtils.log("getAvailableAndFreezeRequest", s);
                                WalletBeann walletBeann =
                                        JsonUtils.fromJson(s, WalletBeann.class);
                                // Only this balance request reports back to the refresh layout:
                                // true on a successful bean, false on a failed one or a network
                                // error.
                                if (walletBeann != null && walletBeann.isSuccess()) {
                                    refreshlayout.A(true);
                                    WalletBeann.ResultBean result =
                                            walletBeann.getResult();
                                    if (result != null) {
                                        double incomeMoney = result.getIncomeMoney();
                                        double uncomeMoney = result.getUncomeMoney();
                                        // String.valueOf on a double always shows a decimal part:
                                        // 12.5 becomes "12.5" and 12 becomes "12.0".
                                        wallet_balance.setText(String.valueOf(incomeMoney));
                                        unused_banlance.setText("待入账：" + String.valueOf(uncomeMoney));
                                    }
                                } else {
                                    refreshlayout.A(false);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.log("volleyerror", volleyError.toString());
                                // A network error also reports false, so the refresh layout gets
                                // an answer on each path but a null result inside a successful
                                // reply.
                                refreshlayout.A(false);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                // getParams is called when Volley builds the body, so it reads
                                // userId at send time, not when the request was created.
                                params.put("userId", userId);
                                return params;
                            }
                        };
                getAvailableAndFreezeRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getAvailableAndFreezeRequest);
                /**
                 * Request for unread messages
                 */
                StringRequest isHasNewMessageRequest = new StringRequest(Request.Method.POST, ApiUrls.HAS_NEW_MESSAGE_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                LogUtils.log("isHasNewMessageRequest", s);
                                try {
                                    // Expects {"success": bool, "result": {"message": "<integer as
                                    // string>"}}; a missing key throws JSONException, which is
                                    // only printed.
                                    JSONObject jsonObject = new JSONObject(s);
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        JSONObject result = jsonObject.getJSONObject("result");
                                        String message = result.getString("message");
                                        // The count is parsed from text: "3" gives the badge 3,
                                        // the stored tab value 3 and a launcher icon count of 3,
                                        // while "0" or a negative value goes to the else branch.
                                        if (Integer.valueOf(message) > 0) {
                                            badgeView.a(Integer.valueOf(message));
                                            // Stores the count in a static field of
                                            // FragmentActivity, where other screens can read it.
                                            FragmentActivity.initialTab = Integer.valueOf(message);
                                            // ShortcutBadger sets the app icon badge count on
                                            // launchers that support it.
                                            ShortcutBadger.applyCount(context, FragmentActivity.initialTab);
                                        } else {
                                            badgeView.g(true);
                                        }
                                    } else {
                                        badgeView.g(true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error is treated the same as no unread messages.
                        badgeView.g(true);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", userId);
                        return params;
                    }
                };
                isHasNewMessageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(isHasNewMessageRequest);
                /**
                 * Get makemoney messages
                 */
                StringRequest getMakeMoneyMsgRequest =
                        new StringRequest(Request.Method.POST, ApiUrls.MAKE_MONEY_MSG_URL, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String s) {
                                LogUtils.log("getMakeMoneyMsgRequest", s);
                                MakeMoneyMSGBean makeMoneyMSGBean = JsonUtils.fromJson(s, MakeMoneyMSGBean.class);
                                if (makeMoneyMSGBean != null && makeMoneyMSGBean.isSuccess()) {
                                    List<MakeMoneyMSGBean.ResultBean> result = makeMoneyMSGBean.getResult();
                                    if (result != null) {
                                        List<String> info = new ArrayList<>();
                                        for (MakeMoneyMSGBean.ResultBean resultBean : result) {
                                            info.add(resultBean.getMessage());
                                        }
                                        marqueeView.showMessages(info);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.log("volleyerror", volleyError.toString());
                            }
                        });
                getMakeMoneyMsgRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getMakeMoneyMsgRequest);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login values are reread on each resume so a login or logout done in another activity
        // takes effect when this tab returns.
        userId = SharedPrefsUtil.getLoginString(context, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(context, "phoneNumber", "");
        // nextInt(n) yields 0..n-1, so hashCodes must hold at least one entry or this throws
        // IllegalArgumentException.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // String concatenation: userId "42" joined with the chosen hashCodes entry, then passed
        // through EncryptUtils.encrypt.
        secretKey = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        // INVISIBLE rather than GONE keeps the layout space, so the header does not shift between
        // the two login states.
        if (!TextUtils.isEmpty(phoneNumber)) {
            login_ckeck_balance.setVisibility(View.INVISIBLE);
            ll_balance.setVisibility(View.VISIBLE);
            wallet_balance.setVisibility(View.VISIBLE);
            ll_question_mark.setVisibility(View.VISIBLE);
            ll_question_mark.setClickable(true);
            // Balance and unread count load only for a logged-in user; the logged-out branch
            // leaves the old balance text in place and calls the badge instead.
            requestBalanceAndMessages();
        } else {
            login_ckeck_balance.setVisibility(View.VISIBLE);
            ll_balance.setVisibility(View.INVISIBLE);
            wallet_balance.setVisibility(View.INVISIBLE);
            ll_question_mark.setVisibility(View.INVISIBLE);
            ll_question_mark.setClickable(false);
            badgeView.g(true);
        }
        // Umeng page tracking keyed by class name; onPause ends the same page name so the two
        // calls pair up.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only clears the cache if it still points at this object, so a newer instance created
        // meanwhile is kept.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Sends the balance and unread-count requests without touching the refresh layout, for use
     * outside a pull refresh.
     */
    private void requestBalanceAndMessages() {
        // Same parsing as the refresh balance request; a failed bean or a network error leave the
        // old text and only log.
        StringRequest getOrderMoneyTotalByRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_MONEY_TOTAL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.log("getOrderMoneyTotalByRequest", s);
                WalletBeann walletBeann = JsonUtils.fromJson(s, WalletBeann.class);
                if (walletBeann != null && walletBeann.isSuccess()) {
                    WalletBeann.ResultBean result = walletBeann.getResult();
                    if (result != null) {
                        double incomeMoney = result.getIncomeMoney();
                        double uncomeMoney = result.getUncomeMoney();
                        wallet_balance.setText(String.valueOf(incomeMoney));
                        unused_banlance.setText("待入账：" + String.valueOf(uncomeMoney));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.log("volleyerror", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                return params;
            }
        };
        getOrderMoneyTotalByRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getOrderMoneyTotalByRequest);
        // Same unread-count handling as in the refresh listener, including the static tab value
        // and launcher badge.
        StringRequest isHasNewMessageRequest = new StringRequest(Request.Method.POST, ApiUrls.HAS_NEW_MESSAGE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.log("isHasNewMessageRequest", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                String message = result.getString("message");
                                // Integer.valueOf is parsed three times on the same string; each
                                // gives the same number for a given reply.
                                if (Integer.valueOf(message) > 0) {
                                    badgeView.a(Integer.valueOf(message));
                                    FragmentActivity.initialTab = Integer.valueOf(message);
                                    ShortcutBadger.applyCount(context, FragmentActivity.initialTab);
                                } else {
                                    badgeView.g(true);
                                }
                            } else {
                                badgeView.g(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                badgeView.g(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                return params;
            }
        };
        isHasNewMessageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(isHasNewMessageRequest);
    }

    /**
     * Holds the popup most recently shown so its cancel and confirm listeners can dismiss it; each
     * click on cooperation builds a new one and overwrites this field.
     */
    private PopupWindow cooperationPopup;

    @Override
    public void onClick(View v) {
        // Buttons that need a login check phoneNumber and send the user to LoginActivity with
        // "from" set to "newpersonalcenter" when it is empty.
        switch (v.getId()) {
            case R.id.invite_good_friens:
                // The analytics event below fires on both branches, logged in or not.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from", "newpersonalcenter");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, InviteActivity.class));
                }
                MobclickAgent.onEvent(context, "InvitePage", "make_money_page");
                break;
            case R.id.btn_msg:
                // Here the message-page event fires only when logged in, unlike the invite and
                // wallet cases.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(context, PreferentialRemindActivity.class);
                    intent.putExtra("messagetype", 5);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "MessagePage", "make_money_page");
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from", "newpersonalcenter");
                    startActivity(intent);
                }
                break;
            case R.id.login_ckeck_balance:
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("from", "newpersonalcenter");
                startActivity(intent);
                break;
            case R.id.wallet:
                if (TextUtils.isEmpty(phoneNumber)) {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    intent1.putExtra("from", "newpersonalcenter");
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(context, WalletDetailActivity.class));
                }
                MobclickAgent.onEvent(context, "MakeMoneyPage_IncomeDetailsClick");
                break;
            case R.id.ll_business_cooperation:
                // Inflated with a null parent, so the popup's size comes from the PopupWindow
                // constructor below.
                View wantSellCommitPopupView = getActivity().getLayoutInflater().inflate(R.layout.popu_business_cooperation, null);
                wantSellCommitPopupView.findViewById(R.id.copy_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the same fixed number that the confirm button dials, then shows a
                        // short toast.
                        cmb.setText("13000000000");
                        ToastUtil.showToast(context, "复制成功", Toast.LENGTH_SHORT);
                    }
                });
                TextView cancel = (TextView) wantSellCommitPopupView.findViewById(R.id.cancel);
                TextView confirm = (TextView) wantSellCommitPopupView.findViewById(R.id.confirm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field at click time, which is the popup created on this same
                        // click.
                        cooperationPopup.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; it places
                        // no call and needs no call permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13000000000"));
                        // NEW_TASK makes the dialer start in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        cooperationPopup.dismiss();
                    }
                });
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the whole window
                // and the dim background fills the screen.
                cooperationPopup = new PopupWindow(wantSellCommitPopupView, -1, -1);
                cooperationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                // ARGB color with alpha 0x4D of 0xFF, a partly transparent black over the screen
                // behind.
                cooperationPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));
                // Focusable lets the popup take key input such as Back, while outside touches are
                // not treated as taps outside it.
                cooperationPopup.setFocusable(true);
                cooperationPopup.setOutsideTouchable(false);
                cooperationPopup.update();
                // ll_root is only used as an anchor to get a window token; CENTER with zero
                // offsets places the full-size popup over it.
                cooperationPopup.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
                break;
            case R.id.point_to_realisation:
                Intent intent2 = new Intent(context, Integral2PointActivity.class);
                startActivity(intent2);
                MobclickAgent.onEvent(context, "MakeMoneyPage_IntegralRealisationClick");
                break;
            case R.id.sell_used:
                Intent intent3 = new Intent(context, WantSellActivity.class);
                startActivity(intent3);
                MobclickAgent.onEvent(context, "MakeMoneyPage_CardsSellClick");
                break;
            case R.id.withdraw:
                // FastClickUtils screens out quick repeat taps on this id; a screened tap does
                // nothing, not even the analytics event.
                if (!FastClickUtils.isRepeatedKey(R.id.withdraw)) {
                    if (TextUtils.isEmpty(phoneNumber)) {
                        Intent intent4 = new Intent(context, LoginActivity.class);
                        intent4.putExtra("from", "newpersonalcenter");
                        startActivity(intent4);
                    } else {
                        // Fetch a server secret first, then open the Alipay binding page with the derived one
                        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // Logs a fixed tag, not the reply body, unlike the other
                                // callbacks.
                                LogUtils.log("tag", "getCommonSecretRequest");
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        // This local secretKey hides the field of the same name;
                                        // the field was already sent in the first request.
                                        String secretKey = jsonObject.getString("result");
                                        // Second secret: userId, the server's result and the same
                                        // hashCodes entry joined in that order, then encrypted, so
                                        // randomIndex must not change between the two requests.
                                        final String secret = EncryptUtils.encrypt(userId + secretKey + FragmentActivity.hashCodes[randomIndex]);
                                        StringRequest withDrawPageRequest = new StringRequest(Request.Method.POST, ApiUrls.WITHDRAW_PAGE_URL, new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String s) {
                                                LogUtils.log("withDrawPageRequest1", s);
                                                WalletBeann walletBeann = JsonUtils.fromJson(s, WalletBeann.class);
                                                // a reply after the tab has left its screen opens nothing
                                                if (isAdded() && walletBeann != null && walletBeann.isSuccess()) {
                                                    WalletBeann.ResultBean result = walletBeann.getResult();
                                                    if (result != null) {
                                                        int status = result.getStatus();
                                                        // Status 1 opens the change screen with the saved
                                                        // account as "alipay_account"; any other status
                                                        // opens the binding screen.
                                                        if (status == 1) {
                                                            Intent intent4 = new Intent(context, ChangeAlipayAccountActivity.class);
                                                            intent4.putExtra("alipay_account", result.getPayAccount());
                                                            startActivity(intent4);
                                                        } else {
                                                            startActivity(new Intent(context, BindAlipayActivity.class));
                                                        }
                                                    }
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                LogUtils.log("volleyerror", volleyError.toString());
                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("userId", userId);
                                                // Sends the same index as the first request so both
                                                // secrets are built from one hashCodes entry.
                                                params.put("index", String.valueOf(randomIndex));
                                                params.put("secret", secret);
                                                return params;
                                            }
                                        };
                                        withDrawPageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                        volleySingleton.addToRequestQueue(withDrawPageRequest);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.log("volleyerror", volleyError.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("userId", userId);
                                // The first request is sent with type "2".
                                params.put("type", "2");
                                params.put("index", String.valueOf(randomIndex));
                                // Reads the field value set in onResume, not the local variable
                                // inside the response callback.
                                params.put("secret", secretKey);
                                return params;
                            }
                        };
                        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(getCommonSecretRequest);
                    }
                    // Logged for every unscreened tap, logged in or not.
                    MobclickAgent.onEvent(context, "MakeMoneyPage_BindAliPayClick");
                }
                break;
            case R.id.ll_question_mark:
                // Shows the help text for the pending amount; the title and button text are set on
                // the chain below.
                WalletCommomDialog dialog = new WalletCommomDialog(context, R.style.dialog, "出售订单中的冻结金额", new WalletCommomDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, boolean confim) {
                        // Both buttons just close the dialog; the flag changes nothing.
                        if (confim) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setSubmitText("确认").setTitleText("待入账说明").show();
                break;
            default:
                break;
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no such resource, so the guard below keeps
        // the result at 0 instead of looking up an invalid id.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started in onStart and stopped in onStop, so the marquee is paired with the fragment's
        // started state.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }
}
