/*
 * Turns a sent-gift list reply into the activity's orderList and RecyclerView adapter. onResponse
 * first calls A(true) and z(true) on the refresh layout, then parses the JSON into OrderBean and,
 * on success, either rebuilds orderList from the first page or appends the next page to it. A new
 * GiftOrderRecyclerViewAdapter is built and attached unless rows are being appended to an existing
 * adapter. Its click callbacks use the order status to open details, cancel, delete, buy, pay or
 * give. confirmOperate asks for confirmation, posts the operation and, on success, reloads page 1
 * through SendOutRefreshListener.load.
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
import com.melmera.reward.adapter.GiftOrderRecyclerViewAdapter;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.view.CommomDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品订单（MyGiftOrderActivity）"我赠送的"列表数据：第一页替换列表，加载更多时追加；
 * 点击订单看详情，左按钮删除 / 取消订单，右按钮再次购买 / 去支付 / 去赠送
 */
public class SendOutOrdersResponseListener implements Response.Listener<String> {

    protected MyGiftOrderActivity activity;
    /**
     * True when the reply is a further page to be added after the rows already shown; false
     * replaces the list.
     */
    private boolean append;

    /**
     * The one-argument form always replaces the list.
     */
    public SendOutOrdersResponseListener(MyGiftOrderActivity activity) {
        this(activity, false);
    }

    public SendOutOrdersResponseListener(MyGiftOrderActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.log("tag", "sendOutOrdersRequest:" + response);
        // These calls come before parsing, so they run even when the reply is empty or reports
        // failure.
        activity.refreshLayout.A(true);
        activity.refreshLayout.z(true);
        OrderBean bean = JsonUtils.fromJson(response, OrderBean.class);
        // A reply that fails to parse or has success false ends here: the list, adapter and page
        // counter stay as they were.
        if (bean == null || !bean.isSuccess()) {
            return;
        }
        // Only successful replies replace orderBean, so it holds the data of the last good page.
        activity.orderBean = bean;
        List<OrderBean.ResultBean> result = bean.getResult();
        if (!append) {
            // Resetting the counter means that after a first page the next append in
            // SendOutRefreshListener asks for page 2.
            activity.sendOutPage = 1;
            activity.orderList.clear();
        } else if (result == null || result.size() == 0) {
            // An appended page with no rows calls the no-argument A on the layout and adds nothing
            // to the list.
            activity.refreshLayout.A();
        }
        if (result != null) {
            activity.orderList.addAll(result);
        }
        // Appending only notifies the existing adapter; if none exists yet, the code falls through
        // and builds one.
        if (append && activity.giftOrderAdapter != null) {
            activity.giftOrderAdapter.notifyDataSetChanged();
            return;
        }
        // The adapter is given the activity's own orderList object, so the clear and addAll above
        // are what it displays.
        activity.giftOrderAdapter = new GiftOrderRecyclerViewAdapter(activity, activity.orderList);
        activity.giftOrderAdapter.setOnOrderItemClickListener(new GiftOrderRecyclerViewAdapter.OrderItemClickListener() {
            @Override
            public void onCommodityClick(View view, int position) {
                Intent intent = new Intent(activity, ReciveGiftOrderDetailActivity.class);
                intent.putExtra("from", "send_out");
                // The ResultBean is passed whole as an extra, which the Intent API accepts only as
                // a Serializable or Parcelable value.
                intent.putExtra("result", activity.orderList.get(position));
                activity.startActivity(intent);
            }

            @Override
            public void onLeftButtonClick(View view, int position) {
                OrderBean.ResultBean order = activity.orderList.get(position);
                Integer status = order.getOrderStatus();
                // Rows with no status do nothing on either button.
                if (status == null) {
                    return;
                }
                // Status 1 asks to cancel, statuses 0, 4, 5 and 6 ask to delete, and any other
                // status does nothing.
                if (status == 1) {
                    confirmOperate(activity, "确定取消？", ApiUrls.CANCEL_ORDER_URL, order, "取消成功");
                } else if (status == 0 || status == 4 || status == 5 || status == 6) {
                    confirmOperate(activity, "确定删除？", ApiUrls.DEL_ORDER_URL, order, "删除成功");
                }
            }

            @Override
            public void onRightButtonClick(View view, int position) {
                OrderBean.ResultBean order = activity.orderList.get(position);
                Integer status = order.getOrderStatus();
                if (status == null) {
                    return;
                }
                // Status 0 opens the order's buyUrl and status 1 its payUrl in
                // WebViewTestActivity, status 3 opens GiftActivity with the order, and other
                // statuses do nothing.
                if (status == 0) {
                    Intent intent = new Intent(activity, WebViewTestActivity.class);
                    intent.putExtra("url", order.getBuyUrl());
                    activity.startActivity(intent);
                } else if (status == 1) {
                    Intent intent = new Intent(activity, WebViewTestActivity.class);
                    intent.putExtra("url", order.getPayUrl());
                    activity.startActivity(intent);
                } else if (status == 3) {
                    Intent intent = new Intent(activity, GiftActivity.class);
                    intent.putExtra("data", order);
                    activity.startActivity(intent);
                }
            }
        });
        activity.send_out_recycleview.setAdapter(activity.giftOrderAdapter);
    }

    /**
     * 确认后删除 / 取消订单（旧接口，userId + index + sign + ownOrderNo），成功后重新加载"我赠送的"第一页
     */
    static void confirmOperate(final MyGiftOrderActivity activity, String message, final String url,
                               final OrderBean.ResultBean order, final String doneText) {
        CommomDialog dialog = new CommomDialog(activity, R.style.dialog, message, new CommomDialog.CommonDialogConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                // Declining only closes the dialog; no request is sent.
                if (!confirm) {
                    return;
                }
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("tag", "orderOperRequest:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws if success is missing or not a boolean, which
                            // drops into the catch with no toast shown.
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.showToast(activity, doneText, Toast.LENGTH_SHORT);
                                // Page 1 is reloaded with append false, and load picks the request
                                // type from the activity's current tab flags.
                                SendOutRefreshListener.load(activity, 1, false);
                            } else {
                                // optString returns an empty string when message is absent, so a
                                // toast appears only when the server sends text.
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
                        params.put("userId", activity.userId);
                        params.put("index", String.valueOf(activity.randomIndex));
                        params.put("sign", activity.sign);
                        // The order was captured when the dialog opened, so this is that row's
                        // order number even if the list reloads in the meantime.
                        params.put("ownOrderNo", order.getOwnOrderNo());
                        return params;
                    }
                };
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                activity.volleySingleton.addToRequestQueue(request);
            }
        });
        dialog.show();
    }
}
