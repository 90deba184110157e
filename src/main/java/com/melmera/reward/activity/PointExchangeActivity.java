/*
 * Shows the point-exchange entries for one card. onCreate binds the views and reads the card id
 * from the launching intent. It then queues one POST request that carries that id. When the reply
 * succeeds, its result list is given to a new adapter on the recycler view. Errors are only
 * logged, so the list stays empty. The back view closes the screen.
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
import com.melmera.reward.adapter.PointExchangeRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.PointExchangeBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointExchangeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private ArrayList items = new ArrayList();
    /**
     * Read inside getParams when Volley builds the request body, so it must be set before the
     * request is queued; it is 0 when the intent has no "cardId" extra.
     */
    private int cardId;

    private VolleySingleton requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_exchange);
        // Binding must follow setContentView; the annotated fields stay null until the layout is
        // inflated and bound.
        ButterKnife.bind(this);
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        activity_title.setText("积分互换");
        activity_back.setOnClickListener(this);
        Intent intent = getIntent();
        cardId = intent.getIntExtra("cardId", 0);

        final StringRequest getJFExchangeListRequest = new StringRequest(Request.Method.POST, ApiUrls.JF_EXCHANGE_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, so the parser below may touch the
                // recycler view directly.
                parseExchangeResponse(response);
            }

            public void parseExchangeResponse(String response) {
                LogUtils.logError("getJFExchangeList", response);
                PointExchangeBean getJFExchangeListBean = JsonUtils.fromJson(response, PointExchangeBean.class);
                // The layout manager and adapter are set only on a success flag; any other reply
                // leaves the recycler view without an adapter.
                if (getJFExchangeListBean != null && getJFExchangeListBean.isSuccess()) {
                    List<PointExchangeBean.ResultBean> resultBean = getJFExchangeListBean.getResult();

                    PointExchangeRecyclerViewAdapter adapter = new PointExchangeRecyclerViewAdapter(PointExchangeActivity.this, resultBean);
                    recyclerview.setLayoutManager(new LinearLayoutManager(PointExchangeActivity.this));
                    recyclerview.setAdapter(adapter);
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
                // Form body with a single field, e.g. a card id of 12 is sent as cardId=12.
                Map<String, String> map = new HashMap<String, String>();
                map.put("cardId", String.valueOf(cardId));
                return map;
            }
        };
        // Timeout of 10000 ms, zero retries and multiplier 1.0: a slow or failed call reaches the
        // error listener after one attempt.
        getJFExchangeListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.addToRequestQueue(getJFExchangeListRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
