/*
 * Shows the signed-in user's invited members as a paged list from FIRST_LEVEL_URL, reusing the
 * activity_reward_detail layout. loadFirstPage asks for page 1 and, on success, creates the
 * adapter around the returned list. The load-more listener added in setupRefreshLayout raises the
 * shared pageNo and appends each later page to that same list. Because pageNo starts at 1, the
 * first load-more asks for page 2.
 */
package com.melmera.reward.activity;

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
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.melmera.reward.R;
import com.melmera.reward.adapter.InviteMemberRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.InviteMemberBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirecteMemberActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    /**
     * This field holds the application-wide queue from RewardApplication. Both loaders add their
     * requests to it.
     */
    private VolleySingleton requestQueue;
    /**
     * Null until page 1 succeeds. After that it is the list the adapter wraps, so later pages are
     * appended to it in place.
     */
    private List<InviteMemberBean.ResultBean> memberList;
    private InviteMemberRecyclerViewAdapter memberAdapter;
    private String userId;
    /**
     * The last page that load-more requested. It is raised before each request and lowered again
     * on failure, so after page 3 fails the next attempt asks for page 3 again.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        ButterKnife.bind(this);
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        activity_title.setText("邀请成员");
        // The first page is queued before the load-more listener exists. Both requests are
        // asynchronous, so their replies may arrive in either order.
        loadFirstPage();
        setupRefreshLayout();
        activity_back.setOnClickListener(this);
    }

    private void setupRefreshLayout() {
        refreshLayout.b(false);
        footer.g(0);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b_2() {
            @Override
            public void a(final l layout) {
                // pageNo is raised here rather than on success, so getParams below already sees
                // the new value.
                pageNo++;
                StringRequest request = new StringRequest
                        (Request.Method.POST, ApiUrls.FIRST_LEVEL_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.logError("getUserScoreListRequest", response);
                                InviteMemberBean bean = JsonUtils.fromJson(response, InviteMemberBean.class);
                                if (bean != null && bean.isSuccess()) {
                                    List<InviteMemberBean.ResultBean> list = bean.getResult();
                                    // If the page list is null, or page 1 never loaded so
                                    // memberList is null, this attempt ends with z(false).
                                    if (list != null && memberList != null) {
                                        // Appending to the adapter's own list means
                                        // notifyDataSetChanged is enough to show the new rows.
                                        memberList.addAll(list);
                                        if (memberAdapter != null)
                                            memberAdapter.notifyDataSetChanged();
                                        layout.z(true);
                                    } else {
                                        pageNo--;
                                        layout.z(false);
                                    }
                                } else {
                                    pageNo--;
                                    layout.z(false);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network error gives z(false), as an unsuccessful response
                                // does. Both undo the pageNo increment.
                                pageNo--;
                                layout.z(false);
                                LogUtils.logError("volleyerror", error.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", userId);
                                // pageNo is read when Volley builds the body, so this request
                                // carries the value set at the start of this callback.
                                params.put("pageNo", String.valueOf(pageNo));
                                return params;
                            }
                        };
                // Requests time out after 10000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        0,
                        1.0f));//不自动重试
                requestQueue.addToRequestQueue(request);
            }
        });
    }

    private void loadFirstPage() {
        StringRequest request = new StringRequest
                (Request.Method.POST, ApiUrls.FIRST_LEVEL_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("getUserScoreListRequest", response);
                        InviteMemberBean bean = JsonUtils.fromJson(
                                response, InviteMemberBean.class);
                        if (bean != null && bean.isSuccess()) {
                            memberList = bean.getResult();
                            if (memberList != null) {
                                // The layout manager is set only on success, so after a failed
                                // first page the RecyclerView has neither a layout manager nor an
                                // adapter.
                                recyclerview.setLayoutManager(new LinearLayoutManager(DirecteMemberActivity.this));
                                memberAdapter = new InviteMemberRecyclerViewAdapter(DirecteMemberActivity.this, memberList);
                                recyclerview.setAdapter(memberAdapter);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        // The first page is always "1" and is independent of pageNo, which only
                        // load-more changes.
                        params.put("pageNo", "1");
                        return params;
                    }
                };
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                1.0f));//不自动重试
        requestQueue.addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener.
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
