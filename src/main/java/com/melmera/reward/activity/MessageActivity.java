/*
 * Shows the per-category message counts for the stored user id, fetched again each time the screen
 * resumes. loadMessages posts through the app-wide Volley queue. On a successful reply it builds a
 * new RecyclerView adapter from the returned list and keeps that list in messages. The item click
 * listener reads messages to find the tapped row's type. Failed or unusable replies change nothing
 * on screen.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.R;
import com.melmera.reward.adapter.MessageRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.MessageBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：按类型列出消息及未读数
 * 礼品通知(4) → 我的礼品订单（收到的礼品）；其它类型 → 该类型的消息列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * The app-wide VolleySingleton, taken from RewardApplication in onCreate; every load goes
     * through its addToRequestQueue.
     */
    private VolleySingleton requestQueue;
    /**
     * Read once in onCreate, with "-1" when no login is stored. Every refresh sends this value, so
     * a login made while the screen stays alive is not picked up until it is recreated.
     */
    private String userId;
    /**
     * Replaced on each successful load. The click listener reads this field at click time, and its
     * positions index into the same list the current adapter was built from.
     */
    private List<MessageBean.ResultBean> messages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        activity_title.setText("消息中心");
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // The layout manager is set once here; loadMessages only swaps adapters.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        activity_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次回到页面刷新未读数
        loadMessages();
    }

    private void loadMessages() {
        StringRequest getMessageCntRequest = new StringRequest(Request.Method.POST, ApiUrls.MESSAGE_COUNT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("getMessageCntByUserRequest", response);
                MessageBean messageBean = JsonUtils.fromJson(response, MessageBean.class);
                // A null bean, success=false or a null result list leaves the previous adapter in
                // place. An empty list installs an adapter with no rows.
                if (messageBean != null && messageBean.isSuccess()) {
                    messages = messageBean.getResult();
                    if (messages != null) {
                        // A new adapter and listener are made on every load, so each resume
                        // replaces the whole list rather than updating rows.
                        MessageRecyclerViewAdapter adapter = new MessageRecyclerViewAdapter(MessageActivity.this, messages);
                        adapter.setOnItemClickListener(new MessageRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                int messageType = messages.get(position).getMessageType();
                                // Type 4 opens the gift order screen with from="giftNotice". For
                                // example, type 2 opens PreferentialRemindActivity with
                                // messagetype=2.
                                if (messageType == 4) {
                                    Intent intent = new Intent(MessageActivity.this, MyGiftOrderActivity.class);
                                    intent.putExtra("from", "giftNotice");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MessageActivity.this, PreferentialRemindActivity.class);
                                    intent.putExtra("messagetype", messageType);
                                    startActivity(intent);
                                }
                            }
                        });
                        recyclerview.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged: the screen keeps its earlier list, or stays empty on the
                // first load.
                LogUtils.logError("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                return params;
            }
        };
        // A 10-second timeout with no retries; a failed load is tried again only on the next
        // onResume.
        getMessageCntRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        requestQueue.addToRequestQueue(getMessageCntRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
