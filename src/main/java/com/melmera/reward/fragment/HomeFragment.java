/*
 * Drives the home screen that lists the user's point-card accounts, an unread-message badge and a
 * comparison line. On each resume, a logged-in user (a non-empty stored phone number) triggers
 * requestData, which draws a random hashCodes entry to build a secret and then queues three
 * requests on the shared Volley queue: the card list, the unread-message count and the comparison.
 * The card response replaces pointAccounts, stores it in shared preferences and rebuilds the
 * adapter. The adapter's click listener opens detail, query, exchange or delete flows, and the
 * delete flows change that same list. The callback registered on the refresh layout re-sends the
 * card and comparison requests, and onDestroyView cancels every request tagged with this fragment
 * before the views are unbound.
 */
package com.melmera.reward.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melmera.reward.R;
import com.melmera.reward.activity.AttentionActivity;
import com.melmera.reward.activity.CommoditySearchActivity;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.activity.GetPointWebViewActivity;
import com.melmera.reward.activity.PointAccountDetailActivity;
import com.melmera.reward.activity.PreferentialRemindActivity;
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
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The view fields below are bound by ButterKnife in onCreateView and released in onDestroyView.
 * initView and every network callback write to them, so they are only usable between those two
 * points. Every request in this class is tagged with the fragment itself, so one cancelAll(this)
 * call in onDestroyView drops all of them together.
 */
public class HomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Holds the layout inflated by createView. onCreateView stores the same view again and passes
     * it to ButterKnife, so both assignments refer to one object.
     */
    public View rootView;

    private Unbinder unbinder;
    /**
     * Holds the host activity, captured in onCreate. It is the Context used for inflation,
     * preferences, toasts, intents and analytics everywhere below, so it is null before onCreate
     * runs.
     */
    public Context context;

    /**
     * userId and phoneNumber are read again from login preferences on every onResume, with "-1"
     * and "" as defaults. secret is the encrypted form of userId followed by
     * hashCodes[randomIndex]. requestData and the refresh callback rebuild it before they queue
     * their requests.
     */
    private String userId, secret, phoneNumber;
    /**
     * Pixel size of the default display. initView fills these once from DisplayMetrics.
     */
    private int screenWidth, screenHeight;

    /**
     * Card list shared by the adapter and every click callback. A successful card response
     * replaces the reference outright, while a successful delete or unbind removes an entry from
     * the list in place before the adapter is told to redraw.
     */
    private ArrayList<PointAccountBean.ResultBean> pointAccounts = new ArrayList<>();
    /**
     * Holds whichever guide popup was shown last. Each guide's click handler dismisses the window
     * through this field, so showing a second guide repoints it to the newer popup.
     */
    private PopupWindow popupWindow;

    /**
     * Set from a successful comparison response to its path with ?userId= appended. A response
     * with an empty path leaves the previous value, so the field stays null until some response
     * carries a path.
     */
    private String redirectUrl;
    /**
     * Index into FragmentActivity.hashCodes, drawn with Random.nextInt(length), so it always lies
     * between 0 and length minus 1. It is sent as the index parameter next to the secret that was
     * derived from the same entry.
     */
    private int randomIndex;
    /**
     * Text from the latest successful comparison response. It is shown in beat_percent.
     */
    private String title;

    /**
     * Rebuilt on every successful response that holds at least one card. The delete and unbind
     * handlers call notifyDataSetChanged on it after removing a card from pointAccounts.
     */
    private HomeAttentionRecyclerViewAdapter attentionAdapter;

    private boolean loadingDone = false;
    private int defaultAvatar = R.drawable.head_portrait;

    /**
     * Guide flags read from config preferences. The add guide defaults to true and the query guide
     * to false. The query guide's click writes both flags as false, and the next onResume reads
     * them back.
     */
    private boolean showAddGuide;
    private boolean showQueryGuide;
    boolean guideShown;

    /**
     * Application-wide request-queue wrapper, fetched in initView. requestData and the refresh
     * callback depend on it, so neither may run before initView has assigned it.
     */
    private VolleySingleton volleySingleton;

    /**
     * Badge bound to the msg icon in initView. The unread-message handler in requestData feeds it
     * the server count.
     */
    private Badge badgeView;


    private WindowManager windowManager;

    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.ll_attenton_more_card)
    LinearLayout ll_attenton_more_card;
    @BindView(R.id.msg)
    ImageView msg;
    @BindView(R.id.msg_num)
    ImageView msg_num;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.beat_percent)
    TextView beat_percent;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.btn_msg)
    RelativeLayout btn_msg;
    @BindView(R.id.ll_tv_attention_member_account)
    LinearLayout ll_tv_attention_member_account;
    @BindView(R.id.member_account_num)
    TextView member_account_num;
    /**
     * Guide containers looked up from the popup layouts. Their heights are set later, inside
     * posted runnables, once layout positions are known.
     */
    LinearLayout guideLayout;
    RelativeLayout guideRelativeLayout;

    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;

    private String unusedLabel;
    private String unusedCode;
    private String unusedValue;
    private String unusedName;
    private String unusedTag;
    private int unusedIndex;
    private boolean unusedFlag;
    private String unusedText;
    private int unusedCount;
    /**
     * Read from config preferences on each onResume for a logged-in user, defaulting to true.
     */
    private boolean showAgreement;


    /**
     * Shared instance created lazily by getInstance. onDetach clears it when this same fragment
     * detaches, so the next getInstance call builds a fresh fragment.
     */
    private static HomeFragment instance = null;


    /**
     * 单例 外部调用
     */
    public static HomeFragment getInstance() {
        // The first call creates the fragment. Later calls return that same object until onDetach
        // resets the field to null.
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    /**
     * 系统回调方法
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 系统回调方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here because createView inflates with context, and onCreate always runs
        // before onCreateView in the fragment lifecycle.
        context = getActivity();
    }

    /**
     * 系统回调方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView inflates with a null parent, so the container argument is not used here. The
        // fragment manager attaches the returned view itself.
        rootView = createView();

        ImmersionBar.with(this)
                .b(true)
                .f();

        // Binding has to follow inflation and come before initView, which reads status_bar,
        // recyclerview, refreshLayout and the other bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 系统回调方法
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound by this point, so initView can size the status-bar spacer and wire up
        // the list, the refresh callback, the badge and the display metrics before onResume issues
        // any request.
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 创建自定义布局View
     */
    public View createView() {

        // Inflates fragment_home with a null parent, so the root is not attached to any container
        // at this point.
        rootView = View.inflate(context, R.layout.fragment_home, null);
        return rootView;
    }

    /**
     * 初始化View
     */
    public void initView() {
        //初始化状态栏
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        // Sizes the spacer to the system status bar. getStatusBarHeight returns 0 when the
        // platform dimension cannot be found, and the spacer then collapses to no height.
        mParams.height = getStatusBarHeight();
        status_bar.setLayoutParams(mParams);
        // Fetched here so the queue is ready before onResume calls requestData, which adds
        // requests to it straight away.
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.white),0,30);
        recyclerview.addItemDecoration(itemDecoration);
        // Both clicks are handled by this fragment's onClick, which switches on the view id.
        ll_attenton_more_card.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
        header.g(0);
           // Callback b re-signs and re-sends only the comparison and card-list requests; unlike
           // requestData, it does not query new messages. randomIndex and secret are overwritten
           // first. Both requests' getParams read those fields when Volley builds each body, so
           // both carry the fresh pair.
           refreshLayout.a(new d(){
            @Override
            public void b(final l refreshLayout) {
                MobclickAgent.onEvent(context,"headerRefresh_homePage");
                // With an 8-entry table, nextInt(8) yields 0 to 7. If it yields 5, secret becomes
                // the encryption of userId followed by hashCodes[5], and index is sent as "5".
                randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
                secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

                // Same comparison request that requestData queues: title is shown in beat_percent,
                // and path plus ?userId= goes into redirectUrl.
                StringRequest compareRequest = new StringRequest(Request.Method.POST, ApiUrls.COMPARE_ALL_USER_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("compareAllUserRequest", response);
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    if (jo.getBoolean("success")) {
                                        JSONObject rs = jo.getJSONObject("result");
                                        // title is assigned before path is read. If "path" is
                                        // missing, getString throws and the catch skips setText,
                                        // so the field changes but beat_percent keeps its old
                                        // text.
                                        title = rs.getString("title");
                                        if(!TextUtils.isEmpty(rs.getString("path"))){
                                            // For path /rank and userId 42 this gives
                                            // /rank?userId=42. The separator is always ?, whatever
                                            // the path already contains.
                                            redirectUrl = rs.getString("path")+"?userId="+userId;
                                        }
                                        // The text changes only on a success response. A false
                                        // success flag or a parse failure leaves the previous
                                        // title on screen.
                                        beat_percent.setText(title);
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
                        // userId is read when Volley builds the body, so it is whatever onResume
                        // last loaded, or the "-1" default if no id is stored.
                        p.put("userId",userId);
                        p.put("index",String.valueOf(randomIndex));
                        p.put("secret",secret);
                        return p;
                    }
                };


                // Sets a 10-second timeout with zero retries, so a slow server produces one error
                // callback rather than a second POST. The 1.0 backoff multiplier has nothing to
                // scale when there are no retries.
                compareRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                // The tag lets onDestroyView's cancelAll(this) drop this request together with all
                // the others.
                compareRequest.setTag(HomeFragment.this);
                volleySingleton.addToRequestQueue(compareRequest);

                StringRequest accountRequest = new StringRequest(Request.Method.POST, ApiUrls.ALL_CARD_BY_USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("Pointaccount", response);
                        // A null result from JsonUtils.fromJson, or a false success flag, takes
                        // the else branch further down, which passes false to the refresh layout.
                        // The network error listener does the same, so every outcome hands the
                        // refresh layout a boolean.
                        PointAccountBean home = JsonUtils.fromJson(response, PointAccountBean.class);
                            if (home != null && home.isSuccess()) {
                                // Called with true only after a successful card response has been
                                // parsed.
                                refreshLayout.A(true);
                                // A null result becomes an empty list, so the join loop, the
                                // preference writes and the size check below always have a list to
                                // work with.
                                pointAccounts = home.getResult() != null ? home.getResult() : new ArrayList<PointAccountBean.ResultBean>();
                                // Builds a comma-separated id string with no trailing comma. Ids
                                // 3, 7 and 9 give "3,7,9", a single card gives "3", and an empty
                                // list gives an empty string.
                                StringBuffer stringBuffer = new StringBuffer();
                                for(int index = 0; index < pointAccounts.size(); index++){
                                    if(index == pointAccounts.size()-1){
                                        stringBuffer.append(pointAccounts.get(index).getCardId());
                                    }else{
                                        stringBuffer.append(pointAccounts.get(index).getCardId() + ",");
                                    }
                                }
                                // Both preference entries are rewritten on every successful load,
                                // including the empty case. The id string and the list under
                                // home_attention therefore always match the last list received.
                                SharedPrefsUtil.putConfigString(context,"home_attention_cardid",stringBuffer.toString());
                                SharedPrefsUtil.putList(context,"home_attention",pointAccounts);
                                // Once the line above has run, pointAccounts is never null here,
                                // so this check reduces to whether any cards came back.
                                if (pointAccounts != null && pointAccounts.size() > 0) {
                                    member_account_num.setText(String.valueOf(pointAccounts.size()));
                                        // A new adapter wraps the same list object the listener
                                        // below indexes into. Positions reported by the adapter
                                        // therefore map directly to pointAccounts indexes.
                                        attentionAdapter = new HomeAttentionRecyclerViewAdapter(context,pointAccounts);
                                    attentionAdapter.setOnItemClickListener(new HomeAttentionRecyclerViewAdapter.OnHomeAttentionItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            MobclickAgent.onEvent(context,"homePage_cardClick");
                                            Intent intent = new Intent(context, PointAccountDetailActivity.class);
                                            // Unlike the listener built in requestPointAccounts,
                                            // this one sends only the card bean as "result" and
                                            // adds no cardSize extra.
                                            intent.putExtra("result", (Serializable) pointAccounts.get(position));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onRefreshClick(View view, int position) {
                                            MobclickAgent.onEvent(context,"homePage_refreshClick");
                                            // Status 2 only shows the 暂缓开通 toast. Any other status
                                            // opens GetPointWebViewActivity with the card's login
                                            // URL, point tag, user tag, card id, user-card id and
                                            // name.
                                            if (pointAccounts.get(position).getStatus() == 2) {
                                                ToastUtil.showToast(context, "暂缓开通", Toast.LENGTH_SHORT);
                                            } else {
                                                Intent intent = new Intent(context, GetPointWebViewActivity.class);
                                                intent.putExtra("url", pointAccounts.get(position).getCardLoginUrl());
                                                intent.putExtra("point", pointAccounts.get(position).getCardPointTag());
                                                intent.putExtra("userName", pointAccounts.get(position).getCardUserTag());
                                                intent.putExtra("cardId",pointAccounts.get(position).getCardId());
                                                intent.putExtra("usercardId",pointAccounts.get(position).getUserCardId());
                                                intent.putExtra("cardName", pointAccounts.get(position).getCardName());
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onDeleteClick(View view, final int position) {
                                            MobclickAgent.onEvent(context,"homePage_deleteClick");
                                            // Status -1 only shows the 主卡不能删除 toast. Every other
                                            // status asks for confirmation through CommomDialog
                                            // before anything is sent.
                                            if(pointAccounts.get(position).getStatus() != -1) {
                                                final CommomDialog dialog = new CommomDialog(context, R.style.dialog, "确定删除？", new CommomDialog.CommonDialogConfirmListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm) {
                                                        if (confirm) {
                                                            dialog.dismiss();
                                                            // Category 1 cards are removed through
                                                            // DEL_ATTENTION_CARD_URL. Any other category goes
                                                            // through DEL_BIND_CARD_URL with cardAccountName
                                                            // added, and a successful unbind also queues another
                                                            // comparison request.
                                                            if (pointAccounts.get(position).getCategory() == 1) {
                                                                StringRequest deleteRequest = new StringRequest(Request.Method.POST, ApiUrls.DEL_ATTENTION_CARD_URL,
                                                                        new Response.Listener<String>() {
                                                                            @Override
                                                                            public void onResponse(String response) {
                                                                                LogUtils.log("delAttentionCardRequest", "cardWithCardnameRequest:" + response);
                                                                                try {
                                                                                    JSONObject jo = new JSONObject(response);
                                                                                    if (jo.getBoolean("success")) {
                                                                                        ToastUtil.showToast(context, "删除成功", Toast.LENGTH_SHORT);
                                                                                        // Removes by the position captured at click time.
                                                                                        // The count, the adapter and both preference entries
                                                                                        // are then updated from what remains, so the stored
                                                                                        // list loses the same card.
                                                                                        pointAccounts.remove(position);
                                                                                        member_account_num.setText(String.valueOf(pointAccounts.size()));
                                                                                        attentionAdapter.notifyDataSetChanged();
                                                                                        StringBuffer stringBuffer = new StringBuffer();
                                                                                        for(int index = 0; index < pointAccounts.size(); index++){
                                                                                            if(index == pointAccounts.size()-1){
                                                                                                stringBuffer.append(pointAccounts.get(index).getCardId());
                                                                                            }else{
                                                                                                stringBuffer.append(pointAccounts.get(index).getCardId() + ",");
                                                                                            }
                                                                                        }
                                                                                        SharedPrefsUtil.putConfigString(context,"home_attention_cardid",stringBuffer.toString());
                                                                                        SharedPrefsUtil.putList(context,"home_attention",pointAccounts);
                                                                                    } else {
                                                                                        // A failed delete shows the server's message only
                                                                                        // when it is non-empty. The list and the preferences
                                                                                        // are left unchanged.
                                                                                        if (!TextUtils.isEmpty(jo.getString("message")))
                                                                                            ToastUtil.showToast(context, jo.getString("message"), Toast.LENGTH_SHORT);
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
                                                                        Map<String, String> p = new HashMap<String, String>();
                                                                        // Read when Volley builds the body, after the dialog
                                                                        // has closed, so the parameters name whichever card
                                                                        // sits at that index when the request is sent.
                                                                        p.put("usercardId", "" + pointAccounts.get(position).getUserCardId());
                                                                        p.put("userId", userId);
                                                                        p.put("cardId", "" + pointAccounts.get(position).getCardId());
                                                                        // Reuses the randomIndex and secret from the last
                                                                        // refresh or requestData rather than drawing a new
                                                                        // pair.
                                                                        p.put("index",String.valueOf(randomIndex));
                                                                        p.put("secret",secret);
                                                                        return p;
                                                                    }
                                                                };
                                                                deleteRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                deleteRequest.setTag(HomeFragment.this);
                                                                volleySingleton.addToRequestQueue(deleteRequest);
                                                            } else {

                                                                StringRequest unbindRequest = new StringRequest(Request.Method.POST, ApiUrls.DEL_BIND_CARD_URL,
                                                                        new Response.Listener<String>() {
                                                                            @Override
                                                                            public void onResponse(String response) {
                                                                                LogUtils.log("unbindCardRequest", response);
                                                                                try {
                                                                                    JSONObject jo = new JSONObject(response);
                                                                                    if (jo.getBoolean("success")) {
                                                                                        ToastUtil.showToast(context, "解除绑定成功", Toast.LENGTH_SHORT);
                                                                                        // Same in-place removal as the attention-card
                                                                                        // branch, applied after a successful unbind
                                                                                        // response.
                                                                                        pointAccounts.remove(position);
                                                                                        member_account_num.setText(String.valueOf(pointAccounts.size()));
                                                                                        attentionAdapter.notifyDataSetChanged();
                                                                                        // After a successful unbind, the comparison request
                                                                                        // is queued again with the current randomIndex and
                                                                                        // secret, so beat_percent is refreshed without a
                                                                                        // full reload.
                                                                                        StringRequest compareRequest = new StringRequest(Request.Method.POST, ApiUrls.COMPARE_ALL_USER_URL,
                                                                                                new Response.Listener<String>() {
                                                                                                    @Override
                                                                                                    public void onResponse(String response) {
                                                                                                        LogUtils.log("compareAllUserRequest", response);
                                                                                                        try {
                                                                                                            JSONObject jo = new JSONObject(response);
                                                                                                            if (jo.getBoolean("success")) {
                                                                                                                JSONObject rs = jo.getJSONObject("result");
                                                                                                                title = rs.getString("title");
                                                                                                                if(!TextUtils.isEmpty(rs.getString("path"))){
                                                                                                                    redirectUrl = rs.getString("path")+"?userId="+userId;
                                                                                                                }
                                                                                                                beat_percent.setText(title);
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
                                                                                                p.put("userId",userId);
                                                                                                p.put("index",String.valueOf(randomIndex));
                                                                                                p.put("secret",secret);
                                                                                                return p;
                                                                                            }
                                                                                        };


                                                                        compareRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                        compareRequest.setTag(HomeFragment.this);
                                                                        volleySingleton.addToRequestQueue(compareRequest);
                                                                        // The id string is rebuilt from the shortened list.
                                                                        // Removing the middle card of "3,7,9" leaves "3,9",
                                                                        // and removing the only card leaves an empty string.
                                                                        StringBuffer stringBuffer = new StringBuffer();
                                                                        for(int index = 0; index < pointAccounts.size(); index++){
                                                                            if(index == pointAccounts.size()-1){
                                                                                stringBuffer.append(pointAccounts.get(index).getCardId());
                                                                            }else{
                                                                                stringBuffer.append(pointAccounts.get(index).getCardId() + ",");
                                                                            }
                                                                           }
                                                                        SharedPrefsUtil.putConfigString(context,"home_attention_cardid",stringBuffer.toString());
                                                                        SharedPrefsUtil.putList(context,"home_attention",pointAccounts);
                                                                    } else {
                                                                                        if(!TextUtils.isEmpty(jo.getString("message")))
                                                                                            ToastUtil.showToast(context, jo.getString("message"), Toast.LENGTH_SHORT);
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
                                                                        Map<String, String> p = new HashMap<String, String>();
                                                                        p.put("usercardId", "" + pointAccounts.get(position).getUserCardId());
                                                                        p.put("userId", userId);
                                                                        p.put("cardId", "" + pointAccounts.get(position).getCardId());
                                                                        // Only the unbind request carries cardAccountName;
                                                                        // the attention-card delete sends just the ids,
                                                                        // index and secret.
                                                                        p.put("cardAccountName", pointAccounts.get(position).getCardAccountName());
                                                                        p.put("index",String.valueOf(randomIndex));
                                                                        p.put("secret",secret);
                                                                        return p;
                                                                    }
                                                                };
                                                                unbindRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                unbindRequest.setTag(HomeFragment.this);
                                                                volleySingleton.addToRequestQueue(unbindRequest);
                                                            }
                                                        } else {
                                                            // Cancelling only closes the dialog. Nothing is sent
                                                            // and the list stays as it was.
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                                dialog.show();
                                            }else{
                                                ToastUtil.showToast(context, "主卡不能删除", Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onOtherClick(View view, int position) {
                                            // A category 1 card with status 2, or any card outside
                                            // category 1, opens CommoditySearchActivity with the
                                            // card id and name. A category 1 card with any other
                                            // status opens the query web view with the same extras
                                            // as onRefreshClick.
                                            if(pointAccounts.get(position).getCategory()==1){
                                                Intent intent;
                                                if(pointAccounts.get(position).getStatus() == 2){
                                                    MobclickAgent.onEvent(context,"homePage_exchangeClick");
                                                    //兑换
                                                    intent = new Intent(context,CommoditySearchActivity.class);
                                                    intent.putExtra("cardId",pointAccounts.get(position).getCardId());
                                                    intent.putExtra("cardName",pointAccounts.get(position).getCardName());

                                                }else {
                                                    MobclickAgent.onEvent(context,"homePage_queryClick");
                                                    //查询
                                                     intent = new Intent(context, GetPointWebViewActivity.class);
                                                    intent.putExtra("url", pointAccounts.get(position).getCardLoginUrl());
                                                    intent.putExtra("point", pointAccounts.get(position).getCardPointTag());
                                                    intent.putExtra("userName", pointAccounts.get(position).getCardUserTag());
                                                    intent.putExtra("cardId",pointAccounts.get(position).getCardId());
                                                    intent.putExtra("usercardId",pointAccounts.get(position).getUserCardId());
                                                    intent.putExtra("cardName",pointAccounts.get(position).getCardName());
                                                }
                                                startActivity(intent);

                                            }else{
                                                MobclickAgent.onEvent(context,"homePage_exchangeClick");
                                                Intent intent = new Intent(context,CommoditySearchActivity.class);
                                                intent.putExtra("cardId",pointAccounts.get(position).getCardId());
                                                intent.putExtra("cardName",pointAccounts.get(position).getCardName());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                        // Replacing the adapter redraws the whole list from the
                                        // new pointAccounts.
                                        recyclerview.setAdapter(attentionAdapter);

                                    } else {
                                        // An empty result sets the count to 0 and removes the
                                        // adapter, so no rows from an earlier load stay visible.
                                        member_account_num.setText("0");
                                        recyclerview.setAdapter(null);
                                    }

                            } else {
                             refreshLayout.A(false);
                            }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.log("volleyerror", error.toString());
                         // A network failure passes false to the refresh layout, just as an
                         // unsuccessful response does.
                         refreshLayout.A(false);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> p = new HashMap<String, String>();
                        p.put("userId", userId);
                        p.put("index",String.valueOf(randomIndex));
                        p.put("secret",secret);
                        return p;
                    }
                };

                 // Same single-attempt, 10-second policy as every other request in this fragment.
                 accountRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                accountRequest.setTag(HomeFragment.this);
                volleySingleton.addToRequestQueue(accountRequest);
            }
        });
        // Binds the badge to the msg icon. The unread-message response in requestData later sets
        // its number from the server count.
        badgeView = new QBadgeView(context).bindTarget(msg).a(10f,true).b(2f,true).b(Color.parseColor("#ff0000"));
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics from the default display, and the two lines below copy its pixel width
        // and height.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // Initial guide flags. onResume reads them again for a logged-in user, so a value written
        // by the query guide's click is picked up on the next resume.
        showAddGuide = SharedPrefsUtil.getConfigBoolean(context,"show_guide_add",true);
        showQueryGuide = SharedPrefsUtil.getConfigBoolean(context,"show_guide_query",false);

    }

    /**
     * 系统回调方法, 在界面在可见状态时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a login or logout on another screen is picked up here. "-1" is
        // the user id sent when none is stored.
        userId = SharedPrefsUtil.getLoginString(context, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(context,"phoneNumber","");
        // A non-empty stored phone number counts as logged in, and only then are requests sent.
        // Otherwise the list is hidden, the count shows 0 and no network call is made.
        if (!TextUtils.isEmpty(phoneNumber)) {
            recyclerview.setFocusableInTouchMode(false);
            showAgreement = SharedPrefsUtil.getConfigBoolean(context,"show_agreement",true);
            showAddGuide = SharedPrefsUtil.getConfigBoolean(context,"show_guide_add",true);
            showQueryGuide = SharedPrefsUtil.getConfigBoolean(context,"show_guide_query",false);
            recyclerview.setVisibility(View.VISIBLE);
            // Runs on every resume, so coming back from the detail, add-card or query screens
            // reloads the cards, the message count and the comparison.
            requestData();

        } else {
            badgeView.g(true);
            recyclerview.setVisibility(View.GONE);
            member_account_num.setText("0");
        }
        // Paired with onPageEnd in onPause, so the analytics page span runs from resume to pause.
        MobclickAgent.onPageStart(HomeFragment.this.getClass().getName());


    }

    /**
     * 系统回调方法, 在界面变化不可见时调用
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(HomeFragment.this.getClass().getName());
    }

    /**
     * Draws a new randomIndex and secret, then queues three requests: the card list through
     * requestPointAccounts, the unread-message count, and the comparison. The pair is set first
     * because the card and comparison getParams read these fields when Volley builds their bodies.
     */
    private void requestData() {
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        requestPointAccounts();



        // Sends only userId. Unlike the card and comparison requests, it carries no index or
        // secret.
        StringRequest isHasNewMessageRequest = new StringRequest(Request.Method.POST, ApiUrls.HAS_NEW_MESSAGE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("isHasNewMessageRequest", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getBoolean("success")) {
                                JSONObject rs = jo.getJSONObject("result");
                                String messageCount = rs.getString("message");
                                // The count arrives as a string. For "3", the badge gets 3,
                                // FragmentActivity.initialTab is set to 3 and ShortcutBadger puts
                                // 3 on the launcher icon. For "0" or a response without success,
                                // only the badge's g(true) call runs.
                                if (Integer.valueOf(messageCount)>0) {
                                    badgeView.a(Integer.valueOf(messageCount));
                                    FragmentActivity.initialTab = (Integer.valueOf(messageCount));
                                    ShortcutBadger.applyCount(context,FragmentActivity.initialTab);
                                } else {
                                    badgeView.g(true);
                                }
                            }else{
                                badgeView.g(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error handles the badge the same way as a zero count.
                badgeView.g(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<String, String>();
                p.put("userId", userId);
                return p;
            }
        };

        isHasNewMessageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        isHasNewMessageRequest.setTag(HomeFragment.this);
        volleySingleton.addToRequestQueue(isHasNewMessageRequest);

        // Handled like the comparison in the refresh callback: title goes into beat_percent, and a
        // non-empty path plus ?userId= goes into redirectUrl.
        StringRequest compareRequest = new StringRequest(Request.Method.POST, ApiUrls.COMPARE_ALL_USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("compareAllUserRequest", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                                if (jo.getBoolean("success")) {
                                    JSONObject rs = jo.getJSONObject("result");
                                    title = rs.getString("title");
                                    if(!TextUtils.isEmpty(rs.getString("path"))){
                                        redirectUrl = rs.getString("path")+"?userId="+userId;
                                    }
                                    beat_percent.setText(title);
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
                        p.put("userId",userId);
                        p.put("index",String.valueOf(randomIndex));
                        p.put("secret",secret);
                        return p;
                    }
                };


        compareRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        compareRequest.setTag(HomeFragment.this);
        volleySingleton.addToRequestQueue(compareRequest);
    }

    /**
     * Queues the card-list request with the current randomIndex and secret. Its response replaces
     * pointAccounts, stores it in preferences and rebuilds the adapter with a listener for detail,
     * query, exchange and delete actions. A null parse result or a false success flag changes
     * nothing here, so the previous list and adapter stay on screen.
     */
    private void requestPointAccounts() {
        StringRequest accountRequest = new StringRequest(Request.Method.POST, ApiUrls.ALL_CARD_BY_USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("Pointaccount", response);
                        PointAccountBean home = JsonUtils.fromJson(response, PointAccountBean.class);
                            // Unlike the refresh callback's copy, neither this null check nor the
                            // success check has an else branch, and the error listener only logs.
                            if (home != null) {
                                if (home.isSuccess()) {

                                    // A null result becomes an empty list, so the join loop and
                                    // preference writes below always see a list.
                                    pointAccounts = home.getResult() != null ? home.getResult() : new ArrayList<PointAccountBean.ResultBean>();
                                    // Same join as in the refresh callback: ids 3, 7 and 9 give
                                    // "3,7,9", and no cards give an empty string.
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for(int index = 0; index < pointAccounts.size(); index++){
                                        if(index == pointAccounts.size()-1){
                                            stringBuffer.append(pointAccounts.get(index).getCardId());
                                        }else{
                                            stringBuffer.append(pointAccounts.get(index).getCardId() + ",");
                                        }
                                    }
                                    // Overwrites both preference entries on every successful load,
                                    // so the stored id string and list match what is on screen.
                                    SharedPrefsUtil.putConfigString(context,"home_attention_cardid",stringBuffer.toString());
                                    SharedPrefsUtil.putList(context,"home_attention",pointAccounts);
                                        LogUtils.log("getAllCardRequest", pointAccounts.size() + "");
                                    if (pointAccounts != null && pointAccounts.size() >0) {

                                            // The count shows the number of cards; for example,
                                            // four cards give "4".
                                            member_account_num.setText(pointAccounts.size() + "");

                                        // The adapter and the listener share the pointAccounts
                                        // object, so a position from any callback indexes the same
                                        // list the rows were drawn from.
                                        attentionAdapter = new HomeAttentionRecyclerViewAdapter(context,pointAccounts);
                                        attentionAdapter.setOnItemClickListener(new HomeAttentionRecyclerViewAdapter.OnHomeAttentionItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                MobclickAgent.onEvent(context,"homePage_cardClick");
                                                Intent intent = new Intent(context, PointAccountDetailActivity.class);
                                                intent.putExtra("result", (Serializable) pointAccounts.get(position));
                                                // cardSize passes the current card count to the
                                                // detail screen alongside the card bean sent as
                                                // "result".
                                                intent.putExtra("cardSize",pointAccounts.size());
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onRefreshClick(View view, int position) {
                                                MobclickAgent.onEvent(context,"homePage_refreshClick");
                                                // Status 2 only shows the 暂缓开通 toast. Every other
                                                // status opens the card's login page in
                                                // GetPointWebViewActivity with its tags, ids and
                                                // name.
                                                if (pointAccounts.get(position).getStatus() == 2) {
                                                    ToastUtil.showToast(context, "暂缓开通", Toast.LENGTH_SHORT);
                                                } else {
                                                    Intent intent = new Intent(context, GetPointWebViewActivity.class);
                                                    intent.putExtra("url", pointAccounts.get(position).getCardLoginUrl());
                                                    intent.putExtra("point", pointAccounts.get(position).getCardPointTag());
                                                    intent.putExtra("userName", pointAccounts.get(position).getCardUserTag());
                                                    intent.putExtra("cardId", pointAccounts.get(position).getCardId());
                                                    intent.putExtra("usercardId", pointAccounts.get(position).getUserCardId());
                                                    intent.putExtra("cardName", pointAccounts.get(position).getCardName());
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void onDeleteClick(View view, final int position) {
                                                MobclickAgent.onEvent(context,"homePage_deleteClick");
                                                // Status -1 only shows the 主卡不能删除 toast. Every other
                                                // status goes through the confirmation dialog before
                                                // anything is sent.
                                                if(pointAccounts.get(position).getStatus() != -1) {
                                                    final CommomDialog dialog = new CommomDialog(context, R.style.dialog, "确定删除？", new CommomDialog.CommonDialogConfirmListener() {
                                                        @Override
                                                        public void onClick(Dialog dialog, boolean confirm) {
                                                            if (confirm) {
                                                                dialog.dismiss();
                                                                // Category 1 uses DEL_ATTENTION_CARD_URL with the
                                                                // ids, index and secret. Any other category uses
                                                                // DEL_BIND_CARD_URL, also sends cardAccountName, and
                                                                // re-queues the comparison after a successful
                                                                // unbind.
                                                                if (pointAccounts.get(position).getCategory() == 1) {
                                                                    StringRequest deleteRequest = new StringRequest(Request.Method.POST, ApiUrls.DEL_ATTENTION_CARD_URL,
                                                                            new Response.Listener<String>() {
                                                                                @Override
                                                                                public void onResponse(String response) {
                                                                                    LogUtils.log("delAttentionCardRequest", "cardWithCardnameRequest:" + response);
                                                                                    try {
                                                                                        JSONObject jo = new JSONObject(response);
                                                                                        if (jo.getBoolean("success")) {
                                                                                            ToastUtil.showToast(context, "删除成功", Toast.LENGTH_SHORT);
                                                                                            // remove(int) removes by index and shifts later
                                                                                            // cards down one place. The adapter is told right
                                                                                            // after, so its rows match the shortened list.
                                                                                            pointAccounts.remove(position);
                                                                                            member_account_num.setText(String.valueOf(pointAccounts.size()));
                                                                                            if(attentionAdapter!=null){
                                                                                                attentionAdapter.notifyDataSetChanged();
                                                                                            }
                                                                                            StringBuffer stringBuffer = new StringBuffer();
                                                                                            for(int index = 0; index < pointAccounts.size(); index++){
                                                                                                if(index == pointAccounts.size()-1){
                                                                                                    stringBuffer.append(pointAccounts.get(index).getCardId());
                                                                                                }else{
                                                                                                    stringBuffer.append(pointAccounts.get(index).getCardId() + ",");
                                                                                                }
                                                                                            }
                                                                                            // Rewrites the stored id string and list from the
                                                                                            // shortened pointAccounts, so a removed card also
                                                                                            // disappears from preferences.
                                                                                            SharedPrefsUtil.putConfigString(context,"home_attention_cardid",stringBuffer.toString());
                                                                                            SharedPrefsUtil.putList(context,"home_attention",pointAccounts);
                                                                                        } else {
                                                                                            // A failed delete shows the server message only when
                                                                                            // it is non-empty. The list is left unchanged.
                                                                                            if (!TextUtils.isEmpty(jo.getString("message")))
                                                                                                ToastUtil.showToast(context, jo.getString("message"), Toast.LENGTH_SHORT);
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
                                                                            Map<String, String> p = new HashMap<String, String>();
                                                                            // getParams runs when Volley builds the body, so it
                                                                            // reads the card at position from pointAccounts at
                                                                            // send time.
                                                                            p.put("usercardId", "" + pointAccounts.get(position).getUserCardId());
                                                                            p.put("userId", userId);
                                                                            p.put("cardId", "" + pointAccounts.get(position).getCardId());
                                                                            p.put("index",String.valueOf(randomIndex));
                                                                            p.put("secret",secret);
                                                                            return p;
                                                                        }
                                                                    };
                                                                    // Single attempt with a 10-second timeout, tagged so
                                                                    // onDestroyView can cancel it.
                                                                    deleteRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                    deleteRequest.setTag(HomeFragment.this);
                                                                    volleySingleton.addToRequestQueue(deleteRequest);
                                                                } else {

                                                                    StringRequest unbindRequest = new StringRequest(Request.Method.POST, ApiUrls.DEL_BIND_CARD_URL,
                                                                            new Response.Listener<String>() {
                                                                                @Override
                                                                                public void onResponse(String response) {
                                                                                    LogUtils.log("unbindCardRequest", response);
                                                                                    try {
                                                                                        JSONObject jo = new JSONObject(response);
                                                                                        // A successful unbind removes the card, updates the
                                                                                        // count and adapter, queues a new comparison and
                                                                                        // then rewrites both preference entries.
                                                                                        if (jo.getBoolean("success")) {
                                                                                            ToastUtil.showToast(context, "解除绑定成功", Toast.LENGTH_SHORT);
                                                                                            pointAccounts.remove(position);
                                                                                            member_account_num.setText(String.valueOf(pointAccounts.size()));
                                                                                            if(attentionAdapter!=null){
                                                                                                attentionAdapter.notifyDataSetChanged();
                                                                                            }
                                                                                            // Re-queues the comparison with the existing
                                                                                            // randomIndex and secret instead of drawing a new
                                                                                            // pair.
                                                                                            StringRequest compareRequest = new StringRequest(Request.Method.POST, ApiUrls.COMPARE_ALL_USER_URL,
                                                                                                    new Response.Listener<String>() {
                                                                                                        @Override
                                                                                                        public void onResponse(String response) {
                                                                                                            LogUtils.log("compareAllUserRequest", response);
                                                                                                            try {
                                                                                                                JSONObject jo = new JSONObject(response);
                                                                                                                if (jo.getBoolean("success")) {
                                                                                                                    JSONObject rs = jo.getJSONObject("result");
                                                                                                                    title = rs.getString("title");
                                                                                                                    if(!TextUtils.isEmpty(rs.getString("path"))){
                                                                                                                        redirectUrl = rs.getString("path")+"?userId="+userId;
                                                                                                                    }
                                                                                                                    beat_percent.setText(title);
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
                                                                                                    p.put("userId",userId);
                                                                                                    p.put("index",String.valueOf(randomIndex));
                                                                                                    p.put("secret",secret);
                                                                                                    return p;
                                                                                                }
                                                                                            };


                                                                                            compareRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                                            compareRequest.setTag(HomeFragment.this);
                                                                                            volleySingleton.addToRequestQueue(compareRequest);
                                                                                            // The id string is rebuilt after removal. Removing
                                                                                            // the first of "3,7,9" leaves "7,9".
                                                                                            StringBuffer stringBuffer = new StringBuffer();
                                                                                            for(int index = 0; index < pointAccounts.size(); index++){
                                                                                                if(index == pointAccounts.size()-1){
                                                                                                    stringBuffer.append(pointAccounts.get(index).getCardId());
                                                                                                }else{
                                                                                                    stringBuffer.append(pointAccounts.get(index).getCardId() + ",");
                                                                                                }
                                                                                            }
                                                                                            SharedPrefsUtil.putConfigString(context,"home_attention_cardid",stringBuffer.toString());
                                                                                            SharedPrefsUtil.putList(context,"home_attention",pointAccounts);
                                                                                        } else {
                                                                                            if(!TextUtils.isEmpty(jo.getString("message")))
                                                                                                ToastUtil.showToast(context, jo.getString("message"), Toast.LENGTH_SHORT);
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
                                                                            Map<String, String> p = new HashMap<String, String>();
                                                                            p.put("usercardId", "" + pointAccounts.get(position).getUserCardId());
                                                                            p.put("userId", userId);
                                                                            p.put("cardId", "" + pointAccounts.get(position).getCardId());
                                                                            // cardAccountName is sent only for unbinding, next
                                                                            // to the usercardId and cardId of the same card.
                                                                            p.put("cardAccountName", pointAccounts.get(position).getCardAccountName());
                                                                            p.put("index",String.valueOf(randomIndex));
                                                                            p.put("secret",secret);
                                                                            return p;
                                                                        }
                                                                    };
                                                                    unbindRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                                                    unbindRequest.setTag(HomeFragment.this);
                                                                    volleySingleton.addToRequestQueue(unbindRequest);
                                                                }
                                                            } else {
                                                                // A declined confirmation only closes the dialog.
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    });
                                                    dialog.show();
                                                }else{
                                                    ToastUtil.showToast(context, "主卡不能删除", Toast.LENGTH_SHORT);
                                                }
                                            }


                                            @Override
                                            public void onOtherClick(View view, int position) {

                                                // A category 1 card with status 2, or any other
                                                // category, leads to CommoditySearchActivity with
                                                // the card id and name. A category 1 card with
                                                // another status opens the query web view.
                                                if(pointAccounts.get(position).getCategory()==1){
                                                    Intent intent;
                                                    if(pointAccounts.get(position).getStatus() == 2){
                                                        //兑换
                                                        MobclickAgent.onEvent(context,"homePage_exchangeClick");
                                                        intent = new Intent(context,CommoditySearchActivity.class);
                                                        intent.putExtra("cardId",pointAccounts.get(position).getCardId());
                                                        intent.putExtra("cardName",pointAccounts.get(position).getCardName());
                                                    }else {

                                                        //查询
                                                        MobclickAgent.onEvent(context,"homePage_queryClick");
                                                        intent = new Intent(context, GetPointWebViewActivity.class);
                                                        intent.putExtra("url", pointAccounts.get(position).getCardLoginUrl());
                                                        intent.putExtra("point", pointAccounts.get(position).getCardPointTag());
                                                        intent.putExtra("userName", pointAccounts.get(position).getCardUserTag());
                                                        intent.putExtra("cardId",pointAccounts.get(position).getCardId());
                                                        intent.putExtra("usercardId",pointAccounts.get(position).getUserCardId());
                                                        intent.putExtra("cardName",pointAccounts.get(position).getCardName());
                                                    }
                                                    startActivity(intent);

                                                }else{
                                                    MobclickAgent.onEvent(context,"homePage_exchangeClick");
                                                    Intent intent = new Intent(context, CommoditySearchActivity.class);
                                                    intent.putExtra("cardId",pointAccounts.get(position).getCardId());
                                                    intent.putExtra("cardName",pointAccounts.get(position).getCardName());
                                                    startActivity(intent);

                                                }

                                            }


                                        });
                                        // Installing the new adapter redraws the list from the
                                        // fresh pointAccounts.
                                        recyclerview.setAdapter(attentionAdapter);

                                    } else {
                                        // No cards: the count shows 0 and the adapter is removed,
                                        // so old rows disappear.
                                        member_account_num.setText("0");
                                        recyclerview.setAdapter(null);
                                    }

                                }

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
                        Map<String, String> p = new HashMap<String, String>();
                        p.put("userId", userId);
                        p.put("index",String.valueOf(randomIndex));
                        p.put("secret",secret);
                        return p;
                    }
                };

        // Same 10-second, no-retry policy and fragment tag as every other request here.
        accountRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        accountRequest.setTag(HomeFragment.this);
        volleySingleton.addToRequestQueue(accountRequest);
    }

    /**
     * Shows a full-screen transparent popup built from home_guide_view. Its top block is sized
     * from the add-card bar's window position, and its ll1 band takes the bar's measured height.
     * Tapping ll1 dismisses the popup and starts AttentionActivity for result with request code 1.
     */
    private void showAttentionGuide() {
        View rootview = getActivity().getLayoutInflater().inflate(R.layout.home_guide_view, null);
        guideLayout = (LinearLayout) rootview.findViewById(R.id.ll);
        LinearLayout ll1 = (LinearLayout) rootview.findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) rootview.findViewById(R.id.ll2);
        //动态设置高度
        ll_attenton_more_card.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                ll_attenton_more_card.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                int y = location[1];

                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) guideLayout.getLayoutParams();
                mParams.height = y - getStatusBarHeight();

                LogUtils.log("height1", y + "");
                guideLayout.setLayoutParams(mParams);
            }
        });

        // measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so getMeasuredHeight
        // returns the bar's natural height even before layout has run.
        ll_attenton_more_card.measure(0, 0);
        int toSubtractHeight = ll_attenton_more_card.getMeasuredHeight();

        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ll1.getLayoutParams();
        mParams.height = toSubtractHeight;
        LogUtils.log("height2", toSubtractHeight + "");
        ll1.setLayoutParams(mParams);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, AttentionActivity.class);
                // Started for result with code 1. onActivityResult only forwards results to
                // UMShareAPI, so this result is not handled in this class.
                startActivityForResult(intent,1);
                // Replaces the default activity transition with the platform fade-in and fade-out
                // animations.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // Full-window popup; the settings below give it a transparent background and turn off
        // focus and outside touches before it is shown centered over rl_root.
        popupWindow = new PopupWindow(rootview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }

        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        popupWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a full-screen transparent popup from home_guide_view1. Its top block is sized from the
     * list's window position and its ll1 band is 80 dp tall. Tapping ll1 opens the first card's
     * query page when any cards are loaded.
     */
    private void showQueryGuidePopup() {
        View rootview = getActivity().getLayoutInflater().inflate(R.layout.home_guide_view1, null);
        guideRelativeLayout = (RelativeLayout) rootview.findViewById(R.id.ll);
        LinearLayout ll1 = (LinearLayout) rootview.findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) rootview.findViewById(R.id.ll2);
        //动态设置高度
        recyclerview.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                recyclerview.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                int y = location[1];

                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) guideRelativeLayout.getLayoutParams();
                mParams.height = y - getStatusBarHeight();

                LogUtils.log("height1", y + "");
                guideRelativeLayout.setLayoutParams(mParams);
            }
        });

        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ll1.getLayoutParams();
        // 80 dp converted with dpToPx; at density 2.0 this gives 160 px.
        mParams.height = dpToPx(context,80);
        ll1.setLayoutParams(mParams);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cards loaded, the tap does nothing and the popup stays. Otherwise the
                // popup closes, the first card's query page opens, and both guide flags are stored
                // as false, which the next onResume reads back.
                if(pointAccounts != null && pointAccounts.size() > 0 ){
                    popupWindow.dismiss();
                    Intent intent = new Intent(context, GetPointWebViewActivity.class);
                    intent.putExtra("url",pointAccounts.get(0).getCardLoginUrl());
                    intent.putExtra("point",pointAccounts.get(0).getCardPointTag());
                    intent.putExtra("userName",pointAccounts.get(0).getCardUserTag());
                    intent.putExtra("usercardId",pointAccounts.get(0).getUserCardId());
                    intent.putExtra("cardId",pointAccounts.get(0).getCardId());
                    intent.putExtra("cardName",pointAccounts.get(0).getCardName());
                    startActivity(intent);
                    SharedPrefsUtil.putConfigBoolean(context,"show_guide_add",false);
                    SharedPrefsUtil.putConfigBoolean(context,"show_guide_query",false);
                }
            }
        });
        popupWindow = new PopupWindow(rootview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }

        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        popupWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);
    }

    /**
     * On share start, logs one analytics event per platform; platforms outside the five cases log
     * nothing. Success, failure and cancellation each only show a long toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            switch (platform){
                case WEIXIN:
                    //微信
                    MobclickAgent.onEvent(context, "homePage_shareWXSession");
                    break;
                case WEIXIN_CIRCLE:
                    //朋友圈
                    MobclickAgent.onEvent(context, "homePage_shareWXTimeLine");
                    break;
                case QQ:
                    //QQ
                   MobclickAgent.onEvent(context, "homePage_shareQQ");
                    break;
                case QZONE:
                    //qq空间
                    MobclickAgent.onEvent(context, "homePage_shareQzone");
                    break;
                case SINA:
                    //新浪微博
                    MobclickAgent.onEvent(context, "homePage_shareSina");
                    break;
            }

        }

        @Override
        public void onResult(SHARE_MEDIA reform) {
            // Shows 分享成功 for whichever platform reports a result.
            ToastUtil.showToast(context, "分享成功", Toast.LENGTH_LONG);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            // Shows 分享失败; the throwable is neither logged nor shown.
            ToastUtil.showToast(context, "分享失败", Toast.LENGTH_LONG);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Shows 分享取消 when the user backs out of sharing.
            ToastUtil.showToast(context, "分享取消", Toast.LENGTH_LONG);
        }
    };

    /**
     * 系统回调方法
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the static reference only if it still points to this fragment, so a different
        // instance held there is kept.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel. For example, 3 dp at density 1.5 is 4.5 + 0.5 = 5.0, giving 5
     * px.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when it is absent, and
        // the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // The add-card bar opens AttentionActivity with plain startActivity, unlike the attention
        // guide, which starts it for result. The message button opens PreferentialRemindActivity
        // with messagetype 5.
        switch (view.getId()){
            case R.id.ll_attenton_more_card://添加配置卡
                MobclickAgent.onEvent(context,"homePage_addCardClick");
                Intent addCardIntent = new Intent(context,AttentionActivity.class);
                startActivity(addCardIntent);
                break;
            case R.id.btn_msg:
                Intent intent=new Intent(context, PreferentialRemindActivity.class);
                intent.putExtra("messagetype",5);
                startActivity(intent);
                MobclickAgent.onEvent(context,"MessagePage","Integral_management_page");
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result this fragment receives on to UMShareAPI, including the code-1 result
        // from the attention guide.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the share SDK for this context before the tagged requests are cancelled and the
        // views unbound.
        UMShareAPI.get(context).release();
        // replies still on their way would reach the unbound views
        volleySingleton.getRequestQueue().cancelAll(this);
        unbinder.unbind();
       ImmersionBar.with(this).g();
    }
}
