/*
 * Takes one page of the received gift order list and writes it into shared state on
 * MyGiftOrderActivity: currentOrderBean, resultList, recivePage and reciveGiftOrderAdapter. When
 * append is false, it resets to page 1, replaces the list and builds a new adapter. When append is
 * true, it adds items to the same list and only notifies the existing adapter. The adapter
 * callbacks open the detail screen, or, after a confirm dialog, post a delete and reload page 1.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.R;
import com.melmera.reward.adapter.ReciveGiftOrderRecyclerViewAdapter;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.view.CommomDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品订单（MyGiftOrderActivity）"我收到的"列表数据：第一页替换列表，加载更多时追加；
 * 点击看详情，删除按钮确认后删除
 */
public class ReciveOrdersResponseListener implements Response.Listener<String> {

    private MyGiftOrderActivity activity;
    /**
     * false replaces the list, as for a refresh or first load; true appends, as for loading more.
     * The one-argument constructor uses false.
     */
    private boolean append;

    public ReciveOrdersResponseListener(MyGiftOrderActivity activity) {
        this(activity, false);
    }

    public ReciveOrdersResponseListener(MyGiftOrderActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.log("tag", "reciveOrdersRequest:" + response);
        // A and z are called with true before parsing, so they run even when the body cannot be
        // parsed or reports failure.
        activity.recive_refreshLayout.A(true);
        activity.recive_refreshLayout.z(true);
        OrderBean bean = JsonUtils.fromJson(response, OrderBean.class);
        // A null bean or a success of false leaves the list, page and adapter unchanged.
        if (bean == null || !bean.isSuccess()) {
            return;
        }
        activity.currentOrderBean = bean;
        List<OrderBean.ResultBean> result = bean.getResult();
        if (activity.resultList == null) {
            activity.resultList = new ArrayList<>();
        }
        // For example, a refresh that returns 10 items resets recivePage to 1, clears the list and
        // then adds those 10. A load-more that returns no items leaves the list as it is and calls
        // A without arguments on the layout.
        if (!append) {
            activity.recivePage = 1;
            activity.resultList.clear();
        } else if (result == null || result.size() == 0) {
            activity.recive_refreshLayout.A();
        }
        // A null result adds nothing. In the replace case the code still builds an adapter, so an
        // empty list is shown.
        if (result != null) {
            activity.resultList.addAll(result);
        }
        // When appending, the existing adapter already wraps the same resultList, so notifying it
        // is enough. If no adapter exists yet, the code falls through and builds one.
        if (append && activity.reciveGiftOrderAdapter != null) {
            activity.reciveGiftOrderAdapter.notifyDataSetChanged();
            return;
        }
        // The click listeners below read activity.resultList at click time, so each position
        // refers to the list contents as they are then.
        activity.reciveGiftOrderAdapter = new ReciveGiftOrderRecyclerViewAdapter(activity, activity.resultList);
        activity.reciveGiftOrderAdapter.setOnOrderClickListener(new ReciveGiftOrderRecyclerViewAdapter.OnOrderClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, ReciveGiftOrderDetailActivity.class);
                intent.putExtra("from", "recive");
                // The order object is passed as an extra, so ResultBean must be one of the types
                // that putExtra accepts.
                intent.putExtra("result", activity.resultList.get(position));
                activity.startActivity(intent);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // The order is captured when delete is tapped, so the dialog deletes that order
                // even if the list changes before the user confirms.
                final OrderBean.ResultBean order = activity.resultList.get(position);
                new CommomDialog(activity, R.style.dialog, "确定删除？", new CommomDialog.CommonDialogConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // The dialog closes on both choices; only a confirm starts the delete.
                        dialog.dismiss();
                        if (confirm) {
                            deleteOrder(order);
                        }
                    }
                }).show();
            }
        });
        activity.recive_recycleview.setAdapter(activity.reciveGiftOrderAdapter);
    }

    /**
     * 删除收到的礼品订单（旧接口，userId + index + sign + ownOrderNo），成功后重新加载第一页
     */
    private void deleteOrder(final OrderBean.ResultBean order) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.DEL_ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "delOrderRequest:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        ToastUtil.showToast(activity, "删除成功", Toast.LENGTH_SHORT);
                        // Asks ReciveRefreshListener.load for page 1 with false, so the list is
                        // rebuilt without the deleted order.
                        ReciveRefreshListener.load(activity, 1, false);
                    } else {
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
                Map<String, String> params = new HashMap<>();
                // userId, randomIndex and sign are read from the activity when Volley builds the
                // body, not when delete is tapped.
                params.put("userId", activity.userId);
                params.put("index", String.valueOf(activity.randomIndex));
                params.put("sign", activity.sign);
                params.put("ownOrderNo", order.getOwnOrderNo());
                return params;
            }
        };
        // A 10 second timeout with no retries means a delete is never resent by Volley after a
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        activity.volleySingleton.addToRequestQueue(request);
    }
}
