/*
 * Message list screen. onCreate picks the title from the message type in the intent and reads the
 * stored user id. It sets the shared badge count to zero, applies it to the launcher icon, then
 * calls loadMessages. loadMessages posts the user id and type. A successful reply with a non-null
 * list becomes the adapter's data. Tapping a row opens the web screen with that row's URL plus the
 * user id, its card id and its name.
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
import com.melmera.reward.adapter.PreferentialRemindAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.PreferentialRemindBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PreferentialRemindActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private String userId;
    private VolleySingleton requestQueue;
    /**
     * From the "messagetype" extra, 0 when absent; it picks the title and is sent as the
     * messageType form field.
     */
    int messageType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential_remind);
        ButterKnife.bind(this);
        activity_back.setOnClickListener(this);
        Intent intent = getIntent();
        messageType = intent.getIntExtra("messagetype", 0);
        // Only type 5 gets the notification title; every other value, including the default 0,
        // shows the editor-recommend string.
        if (messageType == 5) {
            activity_title.setText("消息通知");
        } else {
            activity_title.setText(getResources().getString(R.string.editor_recommend));
        }
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        // When no user id is stored this is "-1", and that value is then sent to the server and
        // added to row URLs as is.
        userId = SharedPrefsUtil.getLoginString(PreferentialRemindActivity.this, "userId", "-1");
        // 重置并同步应用角标
        FragmentActivity.initialTab = 0;
        // initialTab is a static field of FragmentActivity, so the zero written above is shared
        // with that class. The same value then sets the launcher badge count, keeping the two
        // equal.
        ShortcutBadger.applyCount(PreferentialRemindActivity.this, FragmentActivity.initialTab);
        loadMessages();
    }

    /**
     * 加载消息列表
     */
    private void loadMessages() {
        final StringRequest getMesageListRequest = new StringRequest(Request.Method.POST, ApiUrls.MESSAGE_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseMessageResponse(response);
            }

            public void parseMessageResponse(String response) {
                LogUtils.logError("getMessagecntByUserRequest", response);
                PreferentialRemindBean getMessageListBean = JsonUtils.fromJson(response, PreferentialRemindBean.class);
                // The adapter is built only when the bean reports success and its result list is
                // non-null; otherwise the recycler view keeps no adapter.
                if (getMessageListBean != null && getMessageListBean.isSuccess()) {
                    final List<PreferentialRemindBean.ResultBean> results = getMessageListBean.getResult();
                    if (results != null) {
                        final PreferentialRemindAdapter adapter = new PreferentialRemindAdapter(PreferentialRemindActivity.this, results);
                        adapter.setOnItemClickListener(new PreferentialRemindAdapter.PreferentialItemClickListener() {
                            @Override
                            public void onItemClick(View view, int pos) {

                                Intent intent = new Intent(PreferentialRemindActivity.this, WebViewTestActivity.class);
                                // pos indexes the same list captured for the adapter. The user id
                                // is joined with "&" when the URL already has a query, otherwise
                                // with "?". For example, with user id 7, "page?a=1" becomes
                                // "page?a=1&userId=7" and "page" becomes "page?userId=7".
                                String referentUrl = results.get(pos).getReferentUrl();
                                if (referentUrl.contains("?")) {
                                    intent.putExtra("url", referentUrl + "&userId=" + userId);
                                } else {
                                    intent.putExtra("url", referentUrl + "?userId=" + userId);
                                }
                                intent.putExtra("cardId", results.get(pos).getCardId());
                                intent.putExtra("name", results.get(pos).getReferentName());
                                startActivity(intent);
                            }
                        });
                        // Layout manager and adapter are replaced on each successful reply;
                        // onCreate queues one request, so this happens at most once per screen.
                        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerview.setAdapter(adapter);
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
                // Both fields are read when Volley builds the body, after onCreate has assigned
                // them.
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("messageType", String.valueOf(messageType));
                return map;
            }
        };
        // Timeout of 10000 ms with no retries, so a failure reaches the error listener, which only
        // logs it.
        getMesageListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.addToRequestQueue(getMesageListRequest);

    }

    @Override
    public void onClick(View v) {
        // Only the back view uses this listener; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
