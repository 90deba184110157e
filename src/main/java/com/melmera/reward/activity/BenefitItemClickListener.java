/*
 * Handles taps on activity rows on the benefits screen. A row tap opens the activity page in
 * WebViewTestActivity with the user id added to the URL, then posts a click record whose result is
 * only logged. Star taps do nothing on this screen.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.adapter.BenefitRecyclerViewAdapter;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益（BenefitActivity）活动行：同活动搜索页，打开活动页（地址带上 userId）并记一次点击（category 2）；
 * 这一页不显示关注状态，星标不做事
 */
public class BenefitItemClickListener implements BenefitRecyclerViewAdapter.BenefitItemClickListener {

    private BenefitActivity activity;

    public BenefitItemClickListener(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes activity.benefitList directly, so it must match the list the
        // adapter is drawing.
        final BenefitBean.PageBean.ResultBean benefit = activity.benefitList.get(position);
        Intent intent = new Intent(activity, WebViewTestActivity.class);
        intent.putExtra("from", "benefit");
        String url = benefit.getActivityUrl();
        // The user id is added with "&" when the URL already has a query string, and with "?" when
        // it has none; for example, "a.html?id=3" becomes "a.html?id=3&userId=42" and "a.html"
        // becomes "a.html?userId=42".
        intent.putExtra("url", url + (url.contains("?") ? "&userId=" : "?userId=") + activity.userId);
        intent.putExtra("name", benefit.getActivityName());
        // The page opens before the click is recorded, so a failed record never holds up
        // navigation.
        activity.startActivity(intent);

        // The click record is fire-and-forget: both the success and the error callbacks only write
        // to the log.
        StringRequest clickRequest = new StringRequest(Request.Method.POST, ApiUrls.ADD_USER_CLICK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("addUserClickRequest", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", activity.userId);
                params.put("referenceId", String.valueOf(benefit.getActivityId()));
                // Category 2 is the category code this listener sends for activity clicks.
                params.put("category", String.valueOf(2));
                // The device id comes from the saved "androidId" preference; when none is stored,
                // an empty string is sent.
                params.put("deviceId", PreferenceUtils.getString(activity, "androidId", ""));
                return params;
            }
        };
        // A single attempt with a 10 s timeout and no retries.
        clickRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        activity.requestQueue.addToRequestQueue(clickRequest);
    }

    /**
     * The row's star callback is required by the adapter's interface and is left empty on this
     * screen.
     */
    @Override
    public void onStarClick(View v, int position) {
    }
}
