/*
 * Handles taps on a row and on its star in the fragment's benefit list, reading the row from
 * fragment.benefitList by adapter position. Both paths end in send, which builds one form POST
 * whose fields depend on the attention flag and queues it on the shared Volley queue held by
 * RewardApplication. The star path changes fragment.checkedPositions only inside the success
 * callback and then redraws the list; the row path opens the page first and only logs the reply.
 */
package com.melmera.reward.fragment;

import android.content.Intent;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.activity.WebViewTestActivity;
import com.melmera.reward.adapter.BenefitRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动及权益 tab（BenefitFragment）活动行：同活动搜索页，打开活动页（地址带上 userId）并记一次点击（category 2）；
 * 星标关注或取消关注这个活动（referenceType 2），成功后星标跟着变
 */
public class ActivityClickListener implements BenefitRecyclerViewAdapter.BenefitItemClickListener {

    /**
     * Source of shared state: benefitList, checkedPositions, recyclerAdapter, userId and context
     * are all read or changed through it.
     */
    private BenefitFragment fragment;

    public ActivityClickListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // position must be a valid index into benefitList, or get throws
        // IndexOutOfBoundsException.
        final BenefitBean.PageBean.ResultBean benefit = fragment.benefitList.get(position);
        Intent intent = new Intent(fragment.context, WebViewTestActivity.class);
        intent.putExtra("from", "benefit");
        String url = benefit.getActivityUrl();
        // Appends userId with ? or & depending on whether the url already has a query: page
        // becomes page?userId=42 and page?id=7 becomes page?id=7&userId=42; the url must be
        // non-null for contains to run.
        intent.putExtra("url", url + (url.contains("?") ? "&userId=" : "?userId=") + fragment.userId);
        intent.putExtra("name", benefit.getActivityName());
        // The page opens before the click is reported, so a failing report never blocks
        // navigation.
        fragment.startActivity(intent);
        // With attention false, send posts category and deviceId; the reply is only logged.
        send(ApiUrls.ADD_USER_CLICK_URL, benefit, false, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("addUserClickRequest", response);
            }
        });
    }

    @Override
    public void onStarClick(View v, int position) {
        final BenefitBean.PageBean.ResultBean benefit = fragment.benefitList.get(position);
        final Integer activityId = benefit.getActivityId();
        // Follow state is read once, at tap time; the callback acts on this captured value even if
        // the set changes meanwhile.
        final boolean followed = fragment.checkedPositions.contains(activityId);
        // Picks the delete or add endpoint from that state; on error the set is untouched, so the
        // star keeps its old look.
        send(followed ? ApiUrls.DEL_USER_ATTENTION_URL : ApiUrls.ADD_USER_ATTENTION_URL, benefit, true, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs on any successful HTTP reply; the body is not inspected before the set
                // flips.
                if (followed) {
                    // activityId is a boxed Integer, so this calls remove(Object); on a List of
                    // Integer an int would instead remove by index.
                    fragment.checkedPositions.remove(activityId);
                } else {
                    fragment.checkedPositions.add(activityId);
                }
                fragment.recyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds one POST that always carries userId and referenceId; attention true adds
     * referenceType 2, false adds category 2 and deviceId. getParams runs when Volley writes the
     * body, so fragment.userId is read at send time, not at tap time.
     */
    private void send(String url, final BenefitBean.PageBean.ResultBean benefit, final boolean attention, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", fragment.userId);
                params.put("referenceId", String.valueOf(benefit.getActivityId()));
                if (attention) {
                    params.put("referenceType", "2");
                } else {
                    params.put("category", "2");
                    // Reads the androidId preference, passing an empty string as the default.
                    params.put("deviceId", PreferenceUtils.getString(fragment.context, "androidId", ""));
                }
                return params;
            }
        };
        // 10000 ms timeout, 0 retries, backoff 1.0: each request is tried once, so a timed-out
        // request is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(request);
    }
}
