/*
 * Shows the user's feedback conversation as a list and opens FeedBack2Activity to add a message.
 * onCreate loads page 1 into feedbackList. Each later call of the callback set up in setupRefresh
 * requests the next page and places it before the items already held. The adapter is created once
 * around feedbackList, and later changes edit that list in place and notify the adapter. A message
 * posted in FeedBack2Activity comes back through onActivityResult and is appended at the end
 * without another request, unless page 1 has not loaded yet, in which case page 1 is requested.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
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
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.bean.ChatMessageBean;
import com.melmera.reward.adapter.FeedbackRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FeedBackActivity extends TakePhotoActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.ll_feedback)
    LinearLayout ll_feedback;
    @BindView(R.id.recyclerview_feedback)
    RecyclerView recyclerview_feedback;
    @BindView(R.id.tv_enter_feedback)
    TextView tv_enter_feedback;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    private VolleySingleton volleySingleton;
    private String userId;
    private int randomIndex;
    private FeedbackRecyclerViewAdapter adapter;
    /**
     * Null until the first page loads successfully; the paging callback and onActivityResult both
     * change this list.
     */
    private List<ChatMessageBean.ResultBean> feedbackList;
    private String secret;
    /**
     * Last page requested; page 1 is the initial load, and it is incremented before each further
     * page request.
     */
    private int pageNo = 1;
    private Handler handler = new Handler();
    private String versionName;
    private PopupWindow popupWindow;
    private PopupWindow bottomPopupWindow;
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Registered in ActivityStack here and removed in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        takePhoto = getTakePhoto();
        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024 * 1024).create();
        takePhoto.onEnableCompress(config, true);

        // "-1" when no user is logged in; the list requests send only userId and pageNo.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        activity_title.setText("意见反馈");

        // Loads page 1 before the paging callback is attached.
        requestFeedbackList();
        setupRefresh();
        activity_back.setOnClickListener(this);
        tv_enter_feedback.setOnClickListener(this);
    }

    private void setupRefresh() {
        header.g(0);
        refreshLayout.a(new d() {
            @Override
            public void b(final l refresh) {
                // Incremented before sending and decremented when the request fails or its page is
                // discarded, so after the initial load the first call asks for page 2 and the next
                // for page 3.
                pageNo++;
                StringRequest getFeedBackListRequest = new StringRequest(Request.Method.POST,
                        ApiUrls.FEEDBACK_LIST_URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("getFeedBackListRequest", response);
                        ChatMessageBean messageBean = JsonUtils.fromJson(response, ChatMessageBean.class);
                        if (messageBean != null && messageBean.isSuccess()) {
                            refresh.A(true);
                            ArrayList<ChatMessageBean.ResultBean> newFeedback = messageBean.getResult();
                            // Nothing is merged if the page has no result list or the initial load
                            // has not filled feedbackList yet, though refresh.A(true) has already
                            // run.
                            if (newFeedback != null && feedbackList != null) {
                                // older pages go in front of the messages already shown
                                newFeedback.addAll(feedbackList);
                                // Example: shown [m3, m4], new page [m1, m2], result [m1, m2, m3,
                                // m4]. Clearing and refilling keeps the same list object the
                                // adapter holds.
                                feedbackList.clear();
                                feedbackList.addAll(newFeedback);
                                if (adapter == null) {
                                    adapter = new FeedbackRecyclerViewAdapter(FeedBackActivity.this, feedbackList);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(FeedBackActivity.this);
                                    recyclerview_feedback.setLayoutManager(layoutManager);
                                    recyclerview_feedback.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (feedbackList == null) {
                                pageNo--;
                            }
                        } else {
                            pageNo--;
                            refresh.A(false);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                        // refresh.A(false) is called on both a network error and an unsuccessful
                        // response.
                        pageNo--;
                        refresh.A(false);
                        ToastUtil.showToast(FeedBackActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        map.put("pageNo",String.valueOf(pageNo));
                        return map;
                    }
                };
                // 10000 ms timeout and no retries, the same policy as the initial load.
                getFeedBackListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));

                volleySingleton.addToRequestQueue(getFeedBackListRequest);
            }
        });
    }

    /**
     * Loads page 1 and replaces feedbackList with the returned list. An unsuccessful response
     * leaves it unchanged and shows no toast.
     */
    private void requestFeedbackList() {
        StringRequest getFeedBackListRequest = new StringRequest(Request.Method.POST,
                ApiUrls.FEEDBACK_LIST_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.logError("getFeedBackListRequest", response);
                ChatMessageBean messageBean = JsonUtils.fromJson(response, ChatMessageBean.class);
                if (messageBean != null && messageBean.isSuccess()) {
                    feedbackList = messageBean.getResult();
                    refreshList();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
                ToastUtil.showToast(FeedBackActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("pageNo","1");
                return map;
            }
        };
        getFeedBackListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));

        volleySingleton.addToRequestQueue(getFeedBackListRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                // Hides the keyboard after finish(), using the window token of a view on this
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(tv_enter_feedback.getWindowToken(), 0);
                break;
            case R.id.tv_enter_feedback:
                // Request code 1 is what onActivityResult matches; FeedBack2Activity answers with
                // result code 1 on a successful post.
                startActivityForResult(new Intent(this, FeedBack2Activity.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Backing out of FeedBack2Activity without posting leaves the result code at its cancelled
        // value, so nothing is added.
        if (requestCode == 1 && resultCode == 1) {
            ChatMessageBean.ResultBean newFeedback = (ChatMessageBean.ResultBean) data.getSerializableExtra("data");
            // Appended at the end, because the list runs from oldest to newest and the newest
            // message shows at the bottom.
            if (feedbackList == null) {
                requestFeedbackList();
            } else {
                feedbackList.add(newFeedback);
                refreshList();
            }
        }
    }

    /**
     * Creates the adapter and layout manager on the first call and only notifies later. It then
     * scrolls to the last item, e.g. position 4 for five messages, so the newest entry is visible.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new FeedbackRecyclerViewAdapter(this, feedbackList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerview_feedback.setLayoutManager(layoutManager);
            recyclerview_feedback.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (feedbackList.size() > 0)
            recyclerview_feedback.scrollToPosition(feedbackList.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1)//非默认值
        {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
