/*
 * Confirms and sends an order action from ReciveGiftOrderDetailActivity. After the dialog closes,
 * a confirm posts the user's credentials and the order number to the given URL. On success it
 * shows doneText and finishes the activity. If the server reports failure it shows the server's
 * message, and a network error shows a generic toast. The activity supplies the user ID, key
 * index, token, order and request queue, so all of them must be set before the dialog is clicked.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.view.CommomDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情（ReciveGiftOrderDetailActivity）里确认删除订单：确定后请求删除，成功后关闭详情
 * （CancelConfirmListener 以同样方式取消订单）
 */
public class DeleteConfirmListener implements CommomDialog.CommonDialogConfirmListener {

    private ReciveGiftOrderDetailActivity activity;
    private String url;
    private String doneText;

    /**
     * The public form always uses the delete-order URL and the "deleted" text.
     */
    public DeleteConfirmListener(ReciveGiftOrderDetailActivity activity) {
        this(activity, ApiUrls.DEL_ORDER_URL, "删除成功");
    }

    /**
     * Subclasses pass a different endpoint and success text and reuse the same request and
     * response handling.
     */
    protected DeleteConfirmListener(ReciveGiftOrderDetailActivity activity, String url, String doneText) {
        this.activity = activity;
        this.url = url;
        this.doneText = doneText;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        // The dialog closes on either button, so a cancel leaves nothing open.
        dialog.dismiss();
        if (!confirm) {
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", url + ":" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws if "success" is missing. The catch below then only prints
                    // the trace, so the user sees no toast and the page stays open.
                    if (jsonObject.getBoolean("success")) {
                        ToastUtil.showToast(activity, doneText, Toast.LENGTH_SHORT);
                        activity.finish();
                    } else {
                        // optString returns an empty string when "message" is absent, and the
                        // empty check then shows nothing.
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(activity, message, Toast.LENGTH_SHORT);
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
                ToastUtil.showToast(activity, "请求失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the body, so it reads the activity's fields at
                // send time, not when the dialog is created.
                Map<String, String> params = new HashMap<>();
                params.put("userId", activity.userId);
                params.put("index", String.valueOf(activity.keyIndex));
                params.put("sign", activity.token);
                params.put("ownOrderNo", activity.order.getOwnOrderNo());
                return params;
            }
        };
        // A 10-second timeout with 0 retries, so Volley never sends the order action a second time
        // by itself.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        activity.volleySingleton.addToRequestQueue(request);
    }
}
