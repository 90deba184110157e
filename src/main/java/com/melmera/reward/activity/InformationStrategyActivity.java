/*
 * Shows a paged list of help articles for one card. onCreate binds the views, reads the card id
 * from the launching intent, sends the first-page POST, and wires up the back button and the
 * load-more handler. The first successful response puts its items at the front of infoList and
 * builds the adapter over that list. Each later load-more POST raises pageNo, appends its results to infoList and
 * tells the adapter to redraw, so both paths share infoList, pageNo and cardId. Tapping a row
 * opens PointRuleActivity with that row's content and title.
 */
package com.melmera.reward.activity;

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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.adapter.InformationStrategyRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.InformationStrategyBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationStrategyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;

    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;

    /**
     * Null until page 1 succeeds, which is why the load-more path checks it before notifying.
     */
    private InformationStrategyRecyclerViewAdapter adapter;
    private VolleySingleton volleySingleton;
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Backing list given to the adapter; later pages are appended to this same object, so
     * notifyDataSetChanged is enough to show them.
     */
    private List<InformationStrategyBean.ResultBean> infoList = new ArrayList<>();
    /**
     * Last page requested: 1 for the initial load, then raised before each further request, so the
     * first load-more sends pageNo 2 and the next sends 3.
     */
    private int pageNo = 1;
    /**
     * Card whose articles are listed, sent with every request; 0 when the intent has no "cardId"
     * extra.
     */
    private int cardId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_strategy);
        // Must follow setContentView so the @BindView fields are filled before loadInfoList and
        // setupRefresh touch them.
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        cardId=getIntent().getIntExtra("cardId",0);
        activity_title.setText("卡片帮助");
        loadInfoList();
        activity_back.setOnClickListener(this);
        setupRefresh();
    }

    //加载更多
    private void setupRefresh() {
        refreshLayout.b(false);
        refreshLayout.f(true);
        footer.g(0);
        refreshLayout.a(new b_2() {
            @Override
            public void a(final l lv) {
                // Raised before the request is built so that getParams below sends the new page
                // number.
                pageNo = pageNo + 1;
                StringRequest v = new StringRequest(Method.POST, ApiUrls.INFORMATION_LIST_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleLoadMoreResponse(response);
                    }

                    public void handleLoadMoreResponse(String response) {
                        LogUtils.logError("getInfoListRequest", response);
                        InformationStrategyBean bean = JsonUtils.fromJson(response, InformationStrategyBean.class);
                        if (bean != null && bean.isSuccess()) {
                            List<InformationStrategyBean.ResultBean> result = bean.getResult();
                            // A non-empty page is appended. An empty or null list takes the next
                            // branch.
                            if (result != null && result.size() > 0) {
                                lv.z(true);
                                // Appends rather than replaces, so earlier pages stay in place
                                // above the new rows.
                                infoList.addAll(result);

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Reached when the server answers successfully with zero items or
                                // no list, so nothing is added to the list.
                                lv.A();
                            }

                        } else {
                            // Taken when the body cannot be parsed into a bean or the bean reports
                            // failure; pageNo is lowered again so the page is asked for next time.
                            pageNo = pageNo - 1;
                            lv.z(false);
                        }
                    }
                
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and timeouts end here.
                        pageNo = pageNo - 1;
                        lv.z(false);
                        LogUtils.logError("volleyerror",error.toString());

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // Reads the field when Volley builds the request body, so it carries the
                        // value set at the start of this callback.
                        params.put("pageNo", String.valueOf(pageNo));
                        params.put("cardId", String.valueOf(cardId));
                        return params;
                    }
                };
                //设置超时时间
                v.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        0,//最大重试次数
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                ));
                volleySingleton.addToRequestQueue(v);
            }
        });
    }

    private void loadInfoList() {
        StringRequest v = new StringRequest(Method.POST, ApiUrls.INFORMATION_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleInfoResponse(response);

            }
            public void handleInfoResponse(String response) {
                LogUtils.logError("getInfoListRequest", response);
                InformationStrategyBean bean = JsonUtils.fromJson(response, InformationStrategyBean.class);
                // Only a successful response sets up the list; otherwise the RecyclerView keeps no
                // adapter and stays empty.
                if (bean != null && bean.isSuccess()) {
                    // Puts the server's page-1 items ahead of any rows already appended; the
                    // adapter and every later append use this object.
                    List<InformationStrategyBean.ResultBean> firstPage = bean.getResult();
                    if (firstPage != null) {
                        infoList.addAll(0, firstPage);
                    }
                    adapter = new InformationStrategyRecyclerViewAdapter(InformationStrategyActivity.this, infoList);
                    adapter.setOnItemClickListener(new InformationStrategyRecyclerViewAdapter.OnInformationItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent=new Intent(InformationStrategyActivity.this, PointRuleActivity.class);
                            intent.putExtra("from","Information");
                            // The position indexes infoList directly, which matches the adapter's
                            // rows because both hold the same list.
                            intent.putExtra("url",infoList.get(position).getContent());
                            intent.putExtra("title",infoList.get(position).getTitle());
                            startActivity(intent);
                        }
                    });
                    // The layout manager is attached only here, so the RecyclerView has none until
                    // page 1 succeeds.
                    recyclerview.setLayoutManager(new LinearLayoutManager(InformationStrategyActivity.this));
                    recyclerview.setAdapter(adapter);
                }}

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Always page 1, whatever pageNo holds, since this request loads the first screen.
                params.put("pageNo", "1");
                params.put("cardId", String.valueOf(cardId));
                return params;
            }
        };
        //设置超时时间
        v.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        volleySingleton.addToRequestQueue(v);
    }

    /**
     * Only the back button registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
