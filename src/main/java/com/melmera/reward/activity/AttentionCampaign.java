/*
 * Shows the signed-in user's followed activities in a list, fetched page by page with POST
 * requests to ApiUrls.ACTIVITY_ATTENTION_URL on the application's shared Volley queue. onCreate
 * binds the views and sends the page-1 request. That response builds the adapter and wires item
 * taps (open the activity's web page and report the click) and star taps (follow or unfollow). The
 * refresh layout's listener appends the next page in a(l) and reloads page 1 in b(l). All
 * callbacks share pageNo and attentionList, which the adapter displays, so every change after the
 * first load mutates that list in place and then calls notifyDataSetChanged. A "clear all" button
 * asks for confirmation before deleting every follow.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.AttentionCampaignRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ActivityAttentionBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.CommomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionCampaign extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;

    /**
     * Read from the login preferences, falling back to "-1" when absent. Every request sends it as
     * the userId parameter, and a tapped item's URL carries it as a query parameter.
     */
    private String userId;//用户id
    /**
     * Page number of the last page requested for appending. a(l) raises it before its request and
     * lowers it again when that request fails, and b(l) resets it to 1 when a reload succeeds.
     * getParams reads it when Volley builds the request body.
     */
    private int pageNo = 1;//默认当前页1
    private int randomIndex;
    private String sign;
    private AttentionCampaignRecyclerViewAdapter adapter;

    /**
     * Backing list handed to the adapter. The first successful response replaces it once, before
     * the adapter exists, and later code only clears, appends or edits it so the adapter keeps
     * seeing the same list. Starting empty lets onClick's size check work before any data arrives.
     */
    public List<ActivityAttentionBean.ResultBean> attentionList = new ArrayList<ActivityAttentionBean.ResultBean>();

    /**
     * Order matters here: the layout is set and bound before any view field is touched, the first
     * page is requested, and the refresh listener is registered last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_commodity);
        // Must run after setContentView, because the binding looks the views up in the inflated
        // layout. Without it every view field stays null.
        ButterKnife.bind(this);

        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");

        Random random = new Random();
        randomIndex = random.nextInt(FragmentActivity.hashCodes.length);
        sign = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

        activity_title.setText("我关注的活动");
        submit.setVisibility(View.VISIBLE);
        submit.setText("清空全部");

        activity_back.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Request for the first page. getParams sends a fixed pageNo of "1". The adapter and
        // layout manager are created only when the response parses and reports success, so a
        // failed or unparsable first load leaves the list empty and adapter null. That is why
        // later callbacks check adapter != null.
        StringRequest activityAttentionRequest = new StringRequest(Request.Method.POST, ApiUrls.ACTIVITY_ATTENTION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("getActivityAttentionRequest", "getActivityAttentionRequest:" + response);
                        ActivityAttentionBean bean = JsonUtils.fromJson(response, ActivityAttentionBean.class);
                        if (bean != null && bean.isSuccess()) {
                            // The server's list becomes attentionList itself and is then passed to
                            // the adapter. From here on, both refer to the same object.
                            attentionList = bean.getResult();
                            recyclerview.setLayoutManager(new LinearLayoutManager(AttentionCampaign.this));
                            adapter = new AttentionCampaignRecyclerViewAdapter(AttentionCampaign.this, attentionList);
                            // Both callbacks receive the tapped row's adapter position, which
                            // indexes straight into attentionList because the adapter was built on
                            // that list.
                            adapter.setListener(new AttentionCampaignRecyclerViewAdapter.OnCampaignClickListener() {
                                @Override
                                public void onItemClick(View view, final int position) {
                                    MobclickAgent.onEvent(AttentionCampaign.this, "findCommodity_itemClick");
                                    // Skips the tap when the list is empty, for example after
                                    // clear-all has emptied it.
                                    if (attentionList.size() > 0) {
                                        Intent intent = new Intent(AttentionCampaign.this, WebViewTestActivity.class);
                                        intent.putExtra("from", "benefit");
                                        String url = attentionList.get(position).getActivityUrl();
                                        // Appends the user id as a query parameter, choosing the
                                        // separator by whether a query already exists. A URL
                                        // ending in "?id=5" becomes "...?id=5&userId=42", and one
                                        // with no "?" gets "?userId=42" added.
                                        if (url.contains("?")) {
                                            intent.putExtra("url", url + "&userId=" + userId);
                                        } else {
                                            intent.putExtra("url", url + "?userId=" + userId);
                                        }
                                        intent.putExtra("name", attentionList.get(position).getActivityName());
                                        // The web page opens first, and the click report is then
                                        // sent separately. Its response and errors are only
                                        // logged, so a failed report never affects navigation.
                                        startActivity(intent);
                                        StringRequest activityClickRequest = new StringRequest(Request.Method.POST,
                                                ApiUrls.ADD_USER_CLICK_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        LogUtils.log("tag", "checkVersionRequest:" + response);
                                                    }
                                                }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                LogUtils.log("volleyerror", error.toString());
                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("userId", userId);
                                                map.put("referenceId", String.valueOf(attentionList.get(position).getActivityId()));
                                                map.put("category", String.valueOf(2));
                                                map.put("deviceId", SharedPrefsUtil.getConfigString(AttentionCampaign.this, "androidId", ""));
                                                return map;
                                            }
                                        };
                                        // Ten-second timeout with zero retries. The backoff
                                        // multiplier of 1.0 has no effect without retries. Every
                                        // request in this class uses the same policy.
                                        activityClickRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                        RewardApplication.getInstance().getVolleySingleton().add(activityClickRequest);
                                    }
                                }

                                @Override
                                public void onStarClick(View view, final int position) {
                                    // The item's current follow flag chooses the request. A
                                    // followed item sends a delete to DEL_USER_ATTENTION_URL, and
                                    // an unfollowed one sends an add to ADD_USER_ATTENTION_URL.
                                    // Both send userId, the activity id as referenceId, and
                                    // referenceType "2".
                                    if (attentionList.get(position).isAttention()) {
                                        StringRequest delUserAttentionRequest = new StringRequest(Request.Method.POST, ApiUrls.DEL_USER_ATTENTION_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        LogUtils.log("delUserAttentionRequest", "delUserAttentionRequest:"
                                                                + response);
                                                        // The star turns off only when the JSON's "success"
                                                        // is true. A false flag leaves the item unchanged,
                                                        // and malformed JSON is printed and ignored. The
                                                        // item stays in the list with its star cleared
                                                        // rather than being removed.
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            if (jsonObject.getBoolean("success")) {
                                                                attentionList.get(position).setAttention(false);
                                                                if (adapter != null) {
                                                                    adapter.notifyDataSetChanged();
                                                                }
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
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("userId", userId);
                                                map.put("referenceId", String.valueOf(attentionList.get(position).getActivityId()));
                                                map.put("referenceType", String.valueOf(2));
                                                return map;
                                            }
                                        };
                                        delUserAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                        RewardApplication.getInstance().getVolleySingleton().add(delUserAttentionRequest);
                                    } else {
                                        StringRequest addUserAttentionRequest = new StringRequest(Request.Method.POST, ApiUrls.ADD_USER_ATTENTION_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        LogUtils.log("delUserAttentionRequest", "delUserAttentionRequest:" + response);
                                                        // This branch does not parse the reply: any response
                                                        // that reaches onResponse marks the item followed.
                                                        // Only errors delivered to the ErrorListener leave
                                                        // the star as it was.
                                                        attentionList.get(position).setAttention(true);
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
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
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("userId", userId);
                                                map.put("referenceId", String.valueOf(attentionList.get(position).getActivityId()));
                                                map.put("referenceType", String.valueOf(2));
                                                return map;
                                            }
                                        };
                                        addUserAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                        RewardApplication.getInstance().getVolleySingleton().add(addUserAttentionRequest);
                                    }
                                }
                            });
                            // The adapter is attached only after its listener is set, so every row
                            // that is shown already reports taps.
                            recyclerview.setAdapter(adapter);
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
                // The initial load always asks for page 1, matching pageNo's starting value.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", userId);
                map.put("pageNo", "1");
                return map;
            }
        };
        activityAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getVolleySingleton().add(activityAttentionRequest);


        header.g(0);
        footer.g(0);

        // Of this listener's overrides, only a(l) and b(l) have bodies. Every other callback is
        // left empty.
        refreshLayout.a(new c() {
            @Override
            public void a(i refreshLayout, int oldState, int newState) {

            }

            @Override
            public void a(i refreshLayout, boolean isDragging) {

            }

            @Override
            public void b(i refreshLayout, int oldState, int newState) {

            }

            @Override
            public void a(i refreshLayout, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void b(i refreshLayout, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            // Fetches the next page and appends it. pageNo is raised before the request so
            // getParams sends the new number. It is lowered again when the bean is null or
            // unsuccessful, or when the request errors, so the next attempt asks for the same
            // page. For example, with pageNo at 3, the request asks for page 4, and an error
            // returns pageNo to 3.
            @Override
            public void a(l refreshLayout) {
                pageNo = pageNo + 1;
                StringRequest attentionPriorityRequest = new StringRequest(Request.Method.POST, ApiUrls.ACTIVITY_ATTENTION_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "attentionPriorityRequest:" + response);
                                ActivityAttentionBean bean = JsonUtils.fromJson(response, ActivityAttentionBean.class);
                                if (bean != null && bean.isSuccess()) {
                                    List<ActivityAttentionBean.ResultBean> list = bean.getResult();
                                    // A non-empty page is appended in place and followed by
                                    // z(true). A successful but empty page calls A() instead and
                                    // adds nothing.
                                    if (list != null && list.size() > 0) {
                                        refreshLayout.z(true);
                                        attentionList.addAll(list);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else if (list != null && list.size() == 0) {
                                        refreshLayout.A();
                                    }
                                } else {
                                    pageNo = pageNo - 1;
                                    refreshLayout.z(false);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pageNo = pageNo - 1;
                        refreshLayout.z(false);
                        LogUtils.log("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userId", userId);
                        map.put("pageNo", String.valueOf(pageNo));
                        return map;
                    }
                };
                attentionPriorityRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                RewardApplication.getInstance().getVolleySingleton().add(attentionPriorityRequest);

            }

            @Override
            public void b(l refreshLayout) {
                refreshLayout.B();
                refreshLayout.y(false);
                StringRequest productListRequest = new StringRequest(Request.Method.POST, ApiUrls.ACTIVITY_ATTENTION_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "productListRequest:" + response);
                                ActivityAttentionBean bean = JsonUtils.fromJson(response, ActivityAttentionBean.class);
                                if (bean != null && bean.isSuccess()) {
                                    // pageNo returns to 1 only on success, so the next append asks
                                    // for page 2. For example, after pages 1 to 4 have loaded,
                                    // pageNo is 4, a successful reload sets it to 1, and the
                                    // following a(l) requests page 2.
                                    pageNo = 1;
                                    refreshLayout.A(true);
                                    List<ActivityAttentionBean.ResultBean> list = bean.getResult();
                                    // A null result leaves the current rows untouched. Otherwise
                                    // the list is cleared and refilled in place, not reassigned,
                                    // so the adapter's reference stays valid.
                                    if (list != null) {
                                        attentionList.clear();
                                        attentionList.addAll(list);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // Unsuccessful responses and network errors both end in
                                    // A(false), and the list is left unchanged.
                                    refreshLayout.A(false);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.log("volleyerror", error.toString());
                        refreshLayout.A(false);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userId", userId);
                        map.put("pageNo", "1");
                        return map;
                    }
                };
                productListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                RewardApplication.getInstance().getVolleySingleton().add(productListRequest);
            }

            @Override
            public void a(h refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(h refreshHeader, int height, int extendHeight) {

            }

            @Override
            public void a(h refreshHeader, boolean isDragging) {

            }

            @Override
            public void b(h refreshHeader, int height, int extendHeight) {

            }

            @Override
            public void b(h refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {

            }

        });


    }

    /**
     * The back view closes the screen. The clear-all view opens a confirmation dialog, but only
     * when there is at least one row to clear.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.submit:
                if (attentionList != null && attentionList.size() > 0) {
                    new CommomDialog(AttentionCampaign.this, R.style.dialog, "确定清空？", new CommomDialog.CommonDialogConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // On confirm, the dialog closes and h() and r(false) are called on the
                            // layout before the delete is queued. On cancel, the dialog only
                            // closes.
                            if (confirm) {
                                dialog.dismiss();
                                refreshLayout.h();
                                refreshLayout.r(false);
                                // Uses the same endpoint as a single unfollow but omits
                                // referenceId, sending only userId and referenceType "2".
                                StringRequest delAllUserAttentionRequest = new StringRequest(Request.Method.POST, ApiUrls.DEL_USER_ATTENTION_URL,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                LogUtils.log("tag", "delUserAttentionRequest:" + response);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    boolean success = jsonObject.getBoolean("success");
                                                    // The rows are cleared locally only when the server
                                                    // reports success. A false flag or malformed JSON
                                                    // keeps the list as it was.
                                                    if (success) {
                                                        attentionList.clear();
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                        }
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
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("userId", userId);
                                        map.put("referenceType", String.valueOf(2));
                                        return map;
                                    }
                                };
                                delAllUserAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                RewardApplication.getInstance().getVolleySingleton().add(delAllUserAttentionRequest);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).show();
                }
                break;
        }
    }
}
