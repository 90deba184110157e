/*
 * Runs the home screen: a list of the signed-in user's cards with their count, a comparison text
 * from the server, a dot for unread messages, and a bottom bar that switches to the other
 * top-level screens. onResume rereads the stored login. With a phone number it calls requestData,
 * which draws a fresh random index and secret and then sends the card, new-message and comparison
 * requests. Without one it hides the list and the dot and shows 0 cards. Each card response
 * replaces pointAccounts, which the adapter, the item click handler and removeCard all read.
 * removeCard sends a delete and then updates the list and its stored copies. Pressing back twice
 * within two seconds exits the app.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.HomeAttentionRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 首页（旧一代，一个 tab 一个 Activity）：HomeFragment 的 Activity 形式（关注的会员卡及其查询、兑换、删除，超过的用户比例、新消息）加底部导航
 */
public class NewHomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_attenton_more_card)
    LinearLayout ll_attenton_more_card;
    @BindView(R.id.rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.rl_commodity)
    RelativeLayout rl_commodity;
    @BindView(R.id.rl_benefit)
    RelativeLayout rl_benefit;
    @BindView(R.id.rl_personal_center)
    RelativeLayout rl_personal_center;
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.member_account_num)
    TextView member_account_num;
    @BindView(R.id.beat_percent)
    TextView beat_percent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.msg)
    ImageView msg;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.msg_num)
    ImageView msg_num;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.circle_image)
    CircleImageView circle_image;
    @BindView(R.id.select)
    ImageView select;
    /**
     * A spacer view whose height onCreate sets to the system status bar height.
     */
    @BindView(R.id.status_bar)
    TextView status_bar;

    /**
     * userId and phoneNumber are reread from login storage on each onResume; userId falls back to
     * "-1". secret is recomputed together with randomIndex on each requestData call and sent with
     * the card, comparison and remove requests.
     */
    private String userId, secret, phoneNumber;
    private int randomIndex;
    /**
     * Replaced as a whole by each successful card response, not appended to. The adapter created
     * in that response works on that same list.
     */
    private ArrayList<PointAccountBean.ResultBean> pointAccounts = new ArrayList<>();
    private HomeAttentionRecyclerViewAdapter attentionAdapter;
    private VolleySingleton volleySingleton;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later. A back press while
     * it is true exits the app.
     */
    boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        ButterKnife.bind(this);
        ImmersionBar.with(this).b(true).f();
        // The spacer's layout params are reused with only the height changed. If the platform
        // dimension is not found, the height becomes 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        params.height = getStatusBarHeight();
        status_bar.setLayoutParams(params);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Only the home tab's label is recoloured here; the other tabs keep the colours from the
        // layout.
        tv_home.setTextColor(getResources().getColor(R.color.ff5200));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        ll_attenton_more_card.setOnClickListener(this);
        msg.setOnClickListener(this);
        circle_image.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_commodity.setOnClickListener(this);
        rl_benefit.setOnClickListener(this);
        rl_personal_center.setOnClickListener(this);
        header.g(0);
        // Logs the event and reloads only when a phone number is stored. layout.A(true) is called
        // straight after, without waiting for the requests to answer.
        refreshLayout.a(new d() {
            @Override
            public void b(l layout) {
                MobclickAgent.onEvent(NewHomeActivity.this, "headerRefresh_homePage");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    requestData();
                }
                layout.A(true);
            }
        });
    }

    /**
     * The platform's "status_bar_height" dimension is looked up by name. getIdentifier returns 0
     * when no such resource exists, so the result is then 0; otherwise it is that size in pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login values are reread on every resume, so signing in or out on another screen takes
        // effect here on return. An empty phone number is treated as signed out.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");
        if (!TextUtils.isEmpty(phoneNumber)) {
            recyclerview.setVisibility(View.VISIBLE);
            requestData();
        } else {
            // Signed-out state: no dot, no list and a card count of 0. The adapter and
            // pointAccounts are left as they were.
            msg_num.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);
            member_account_num.setText("0");
        }
        // Paired with onPageEnd in onPause, so each visible stretch of this screen is reported as
        // one page view.
        MobclickAgent.onPageStart("NewHomeActivityScreen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewHomeActivityScreen");
    }

    /**
     * A new randomIndex and secret are drawn before any request is built. The card, comparison and
     * remove requests read these fields in getParams when they are sent; the new-message request
     * sends only userId. The three requests are queued in order, but their responses may arrive in
     * any order.
     */
    private void requestData() {
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        requestPointAccounts();

        StringRequest isHasNewMessageRequest = new StringRequest(Request.Method.POST, ApiUrls.HAS_NEW_MESSAGE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("isHasNewMessageRequest", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // The dot is shown only when success is true and result.message parses
                            // to a number above 0: "3" shows it, while "0" or a false success
                            // hides it. A missing key throws JSONException, and the dot is then
                            // left as it was.
                            if (jo.getBoolean("success") && Integer.valueOf(jo.getJSONObject("result").getString("message")) > 0) {
                                msg_num.setVisibility(View.VISIBLE);
                            } else {
                                msg_num.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides the dot rather than leaving a stale one.
                msg_num.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                p.put("userId", userId);
                return p;
            }
        };
        isHasNewMessageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(isHasNewMessageRequest);

        StringRequest compareRequest = new StringRequest(Request.Method.POST, ApiUrls.COMPARE_ALL_USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("compareAllUserRequest", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getBoolean("success")) {
                                // The comparison line is the server's result.title text, shown as
                                // sent. On a false success or an error the previous text stays.
                                beat_percent.setText(jo.getJSONObject("result").getString("title"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                p.put("userId", userId);
                p.put("index", String.valueOf(randomIndex));
                p.put("secret", secret);
                return p;
            }
        };
        compareRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(compareRequest);
    }

    private void requestPointAccounts() {
        StringRequest accountRequest = new StringRequest(Request.Method.POST, ApiUrls.ALL_CARD_BY_USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("Pointaccount", response);
                        PointAccountBean home = JsonUtils.fromJson(response, PointAccountBean.class);
                        // A parsed, successful body with a non-null result is required. Otherwise
                        // the list, the count and the stored values are left as they were.
                        if (home != null && home.isSuccess() && home.getResult() != null) {
                            pointAccounts = home.getResult();
                            // Card ids are joined with commas, with no separator before the first
                            // one: ids 7, 12 and 30 give "7,12,30". An empty list stores an empty
                            // string.
                            StringBuilder cardIds = new StringBuilder();
                            for (int index = 0; index < pointAccounts.size(); index++) {
                                cardIds.append(index == 0 ? "" : ",").append(pointAccounts.get(index).getCardId());
                            }
                            // The joined ids go to config storage under "home_attention_cardid",
                            // and the full list goes under "home_attention". removeCard rewrites
                            // both keys the same way.
                            SharedPrefsUtil.putConfigString(NewHomeActivity.this, "home_attention_cardid", cardIds.toString());
                            SharedPrefsUtil.putList(NewHomeActivity.this, "home_attention", pointAccounts);
                            member_account_num.setText(pointAccounts.size() + "");
                            // A new adapter and click handler are created for each response, bound
                            // to the list just received.
                            attentionAdapter = new HomeAttentionRecyclerViewAdapter(NewHomeActivity.this, pointAccounts);
                            attentionAdapter.setOnItemClickListener(new AttentionItemClickListener());
                            recyclerview.setAdapter(attentionAdapter);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                p.put("userId", userId);
                p.put("index", String.valueOf(randomIndex));
                p.put("secret", secret);
                return p;
            }
        };
        accountRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(accountRequest);
    }

    /**
     * 会员卡行的点击，同 HomeFragment：卡片看详情，刷新/查询取积分，兑换找商品
     */
    private class AttentionItemClickListener implements HomeAttentionRecyclerViewAdapter.OnHomeAttentionItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            MobclickAgent.onEvent(NewHomeActivity.this, "homePage_cardClick");
            Intent intent = new Intent(NewHomeActivity.this, PointAccountDetailActivity.class);
            // The card is passed as a Serializable extra, together with the total number of cards.
            intent.putExtra("result", (Serializable) pointAccounts.get(position));
            intent.putExtra("cardSize", pointAccounts.size());
            startActivity(intent);
        }

        @Override
        public void onRefreshClick(View view, int position) {
            MobclickAgent.onEvent(NewHomeActivity.this, "homePage_refreshClick");
            // A card in status 2 is refused with a toast. Any other status opens the query page
            // built by queryIntent.
            if (pointAccounts.get(position).getStatus() == 2) {
                ToastUtil.showToast(NewHomeActivity.this, "暂缓开通", Toast.LENGTH_SHORT);
            } else {
                startActivity(queryIntent(pointAccounts.get(position)));
            }
        }

        @Override
        public void onDeleteClick(View view, final int position) {
            MobclickAgent.onEvent(NewHomeActivity.this, "homePage_deleteClick");
            // A card in status -1 is refused with a toast before any dialog appears.
            if (pointAccounts.get(position).getStatus() == -1) {
                ToastUtil.showToast(NewHomeActivity.this, "主卡不能删除", Toast.LENGTH_SHORT);
                return;
            }
            new CommomDialog(NewHomeActivity.this, R.style.dialog, "确定删除？", new CommomDialog.CommonDialogConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    if (confirm) {
                        // The position is read again when the user confirms, so it picks whichever
                        // card sits there at that moment.
                        removeCard(pointAccounts.get(position));
                    }
                }
            }).show();
        }

        @Override
        public void onOtherClick(View view, int position) {
            PointAccountBean.ResultBean account = pointAccounts.get(position);
            // A category 1 card not in status 2 opens the query page. Every other card, including
            // a category 1 card in status 2, opens the product search with that card's id and
            // name.
            if (account.getCategory() == 1 && account.getStatus() != 2) {
                MobclickAgent.onEvent(NewHomeActivity.this, "homePage_queryClick");
                startActivity(queryIntent(account));
            } else {
                MobclickAgent.onEvent(NewHomeActivity.this, "homePage_exchangeClick");
                Intent intent = new Intent(NewHomeActivity.this, CommoditySearchActivity.class);
                intent.putExtra("cardId", account.getCardId());
                intent.putExtra("cardName", account.getCardName());
                startActivity(intent);
            }
        }
    }

    /**
     * 删除一张卡，同 HomeFragment：关注的卡（category 1）取消关注，绑定的卡解除绑定（之后重新取卡和积分比较）；
     * 成功后从列表去掉，存下剩下的卡
     */
    private void removeCard(final PointAccountBean.ResultBean account) {
        // Category 1 selects the unfollow endpoint and its success text. Any other category uses
        // the unbind endpoint, also sends cardAccountName, and on success calls requestData again.
        final boolean followed = account.getCategory() == 1;
        StringRequest request = new StringRequest(Request.Method.POST, followed ? ApiUrls.DEL_ATTENTION_CARD_URL : ApiUrls.DEL_BIND_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("removeCardRequest", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getBoolean("success")) {
                                ToastUtil.showToast(NewHomeActivity.this, followed ? "删除成功" : "解除绑定成功", Toast.LENGTH_SHORT);
                                // The card is removed by object, not by the tapped position. The
                                // count, the adapter and both stored values are then brought in
                                // line with the shorter list.
                                pointAccounts.remove(account);
                                member_account_num.setText(String.valueOf(pointAccounts.size()));
                                if (attentionAdapter != null) {
                                    attentionAdapter.notifyDataSetChanged();
                                }
                                StringBuilder cardIds = new StringBuilder();
                                for (int index = 0; index < pointAccounts.size(); index++) {
                                    cardIds.append(index == 0 ? "" : ",").append(pointAccounts.get(index).getCardId());
                                }
                                SharedPrefsUtil.putConfigString(NewHomeActivity.this, "home_attention_cardid", cardIds.toString());
                                SharedPrefsUtil.putList(NewHomeActivity.this, "home_attention", pointAccounts);
                                // After an unbind, requestData draws a new index and secret, then
                                // refetches the cards, the comparison text and the message dot.
                                if (!followed) {
                                    requestData();
                                }
                            } else if (!TextUtils.isEmpty(jo.getString("message"))) {
                                ToastUtil.showToast(NewHomeActivity.this, jo.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                // Concatenating with "" turns the ids into strings for the form map.
                p.put("usercardId", "" + account.getUserCardId());
                p.put("userId", userId);
                p.put("cardId", "" + account.getCardId());
                if (!followed) {
                    p.put("cardAccountName", account.getCardAccountName());
                }
                p.put("index", String.valueOf(randomIndex));
                p.put("secret", secret);
                return p;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * Builds the query page intent from the card's login URL, point and user-name tags, ids and
     * name. The refresh click and the query branch of onOtherClick both use it.
     */
    private Intent queryIntent(PointAccountBean.ResultBean account) {
        Intent intent = new Intent(this, GetPointWebViewActivity.class);
        intent.putExtra("url", account.getCardLoginUrl());
        intent.putExtra("point", account.getCardPointTag());
        intent.putExtra("userName", account.getCardUserTag());
        intent.putExtra("cardId", account.getCardId());
        intent.putExtra("usercardId", account.getUserCardId());
        intent.putExtra("cardName", account.getCardName());
        return intent;
    }

    @Override
    public void onClick(View v) {
        // The home tab only logs the event, since this screen is already showing. The other three
        // tabs start their screen and then finish this one.
        switch (v.getId()) {
            case R.id.ll_attenton_more_card:
                MobclickAgent.onEvent(this, "homePage_addCardClick");
                startActivity(new Intent(this, AttentionActivity.class));
                break;
            case R.id.msg:
                Intent intent = new Intent(this, PreferentialRemindActivity.class);
                // Opens the message list with messagetype set to 5.
                intent.putExtra("messagetype", 5);
                startActivity(intent);
                break;
            case R.id.circle_image:
                // When signed in, the avatar opens the personal info screen. Otherwise it opens
                // login with from set to "newpersonalcenter".
                if (!TextUtils.isEmpty(phoneNumber)) {
                    startActivity(new Intent(this, PersonalInfoActivity.class));
                } else {
                    Intent login = new Intent(this, LoginActivity.class);
                    login.putExtra("from", "newpersonalcenter");
                    startActivity(login);
                }
                break;
            case R.id.rl_home:
                MobclickAgent.onEvent(this, "click_homePage");
                break;
            case R.id.rl_commodity:
                MobclickAgent.onEvent(this, "click_lookGoods");
                startActivity(new Intent(this, CommodityActivity.class));
                finish();
                break;
            case R.id.rl_benefit:
                MobclickAgent.onEvent(this, "click_activites");
                startActivity(new Intent(this, BenefitActivity.class));
                finish();
                break;
            case R.id.rl_personal_center:
                MobclickAgent.onEvent(this, "click_userCenter");
                startActivity(new Intent(this, NewPersonalCenterActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed by returning true, so the default back handling never runs
        // here. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                AppExitManager.getInstance().exitApp();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitPending = true;
                // A Handler made on this thread clears the flag after 2000 ms. Back pressed at 0
                // ms and again at 1500 ms exits; a second press at 2500 ms shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
