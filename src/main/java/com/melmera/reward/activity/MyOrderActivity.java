/*
 * Shows the signed-in user's orders in a paged list loaded from the order-list endpoint, and lets
 * the user open an order, cancel or delete it, pay for it, buy it again or give it away. onCreate
 * binds the views, reads the user id once and builds the one sign that every request from this
 * screen reuses. It then wires the adapter's button callbacks and two layout callbacks that call
 * loadOrders. The orders list is the adapter's data: loadOrders replaces or extends it, and
 * confirmOperate reloads page 1 after a successful cancel or delete. onResume also reloads page 1,
 * so coming back from any screen started here refreshes the list.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.adapter.MyOrderRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 我的订单（旧版积分卡订单）：下拉刷新、上拉加载；点击看详情，左按钮删除 / 取消订单，
 * 右按钮再次购买 / 去支付 / 去赠送
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private VolleySingleton volleySingleton;
    /**
     * Both values are read or computed once in onCreate. userId falls back to "0" when no login
     * value is stored, and sign is derived from it, so both stay fixed while this screen lives.
     */
    private String userId, sign;
    /**
     * Index of the FragmentActivity.hashCodes entry that was mixed into sign. It is sent as
     * "index" next to "sign" in every request from this screen.
     */
    private int randomIndex;
    /**
     * Last page that loaded successfully. It changes only inside a successful response, so after a
     * failed load the next request still targets the same following page.
     */
    private int pageNo = 1;
    /**
     * Passed to the adapter's constructor and changed in place by loadOrders. The adapter is told
     * of each change through notifyDataSetChanged.
     */
    private List<OrderBean.ResultBean> orders = new ArrayList<>();
    private MyOrderRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        activity_title.setText("我的订单");
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "0");
        // A random index into hashCodes is chosen, and userId concatenated with that entry is
        // signed. The same index and sign are then reused for every request this screen sends.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        sign = SignUtils.sign(userId + FragmentActivity.hashCodes[randomIndex]);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyOrderRecyclerViewAdapter(this, orders);
        // Every callback receives an adapter position and reads that index of orders at the moment
        // of the tap.
        adapter.setOrderClickListener(new MyOrderRecyclerViewAdapter.OrderClickListener() {
            @Override
            public void onCommodityClick(View view, int position) {
                Intent intent = new Intent(MyOrderActivity.this, ReciveGiftOrderDetailActivity.class);
                intent.putExtra("from", "my_order");
                // The selected order object itself is sent as the "result" extra, together with
                // "from" set to "my_order".
                intent.putExtra("result", orders.get(position));
                startActivity(intent);
            }

            @Override
            public void onLeftButtonClick(View view, int position) {
                OrderBean.ResultBean order = orders.get(position);
                Integer status = order.getOrderStatus();
                // A null status does nothing on this button, which also keeps the Integer
                // comparisons below from unboxing null.
                if (status == null) {
                    return;
                }
                // Status 1 is cancelled through CANCEL_ORDER_URL. Statuses 0, 4, 5 and 6 are
                // deleted through DEL_ORDER_URL. Any other status, such as 2 or 3, leaves the left
                // button without effect.
                if (status == 1) {
                    confirmOperate("确定取消？", ApiUrls.CANCEL_ORDER_URL, order, "取消成功");
                } else if (status == 0 || status == 4 || status == 5 || status == 6) {
                    confirmOperate("确定删除？", ApiUrls.DEL_ORDER_URL, order, "删除成功");
                }
            }

            @Override
            public void onRightButtonClick(View view, int position) {
                OrderBean.ResultBean order = orders.get(position);
                Integer status = order.getOrderStatus();
                if (status == null) {
                    return;
                }
                // Status 0 opens the order's buy URL and status 1 its pay URL in
                // WebViewTestActivity. Status 3 hands the whole order to GiftActivity. Any other
                // status does nothing.
                if (status == 0 || status == 1) {
                    Intent intent = new Intent(MyOrderActivity.this, WebViewTestActivity.class);
                    intent.putExtra("url", status == 0 ? order.getBuyUrl() : order.getPayUrl());
                    startActivity(intent);
                } else if (status == 3) {
                    Intent intent = new Intent(MyOrderActivity.this, GiftActivity.class);
                    intent.putExtra("data", order);
                    startActivity(intent);
                }
            }
        });
        recyclerview.setAdapter(adapter);
        header.g(0);
        footer.g(0);
        // The first callback reloads from page 1. The second asks for the page after the last one
        // loaded: with pageNo 2 it requests page 3, and pageNo becomes 3 only if that response
        // succeeds.
        refreshLayout.a(new d() {
            @Override
            public void b(l refreshlayout) {
                loadOrders(1);
            }
        });
        refreshLayout.a(new b_2() {
            @Override
            public void a(l refreshlayout) {
                loadOrders(pageNo + 1);
            }
        });
        activity_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, so the list is fetched from page
        // 1 each time.
        refreshLayout.B();
        loadOrders(1);
    }

    /**
     * 订单列表一页（旧接口，userId + index + sign + pageNo）；第一页替换列表，之后的页追加
     */
    private void loadOrders(final int page) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.ORDER_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "orderListRequest:" + response);
                // Both layout calls run for any response that arrives, before parsing, so they
                // also run when the body is not a successful order list.
                refreshLayout.A(true);
                refreshLayout.z(true);
                OrderBean bean = JsonUtils.fromJson(response, OrderBean.class);
                if (bean != null && bean.isSuccess()) {
                    // For page 1 the old rows are cleared before the new ones are added. For a
                    // later page with no rows, the list stays unchanged and only the extra layout
                    // call runs. Example: the list holds pages 1 and 2, page 3 returns an empty
                    // result, pageNo becomes 3 and the rows stay as they were.
                    pageNo = page;
                    if (page == 1) {
                        orders.clear();
                    } else if (bean.getResult() == null || bean.getResult().size() == 0) {
                        refreshLayout.A();
                    }
                    // A null result on page 1 still leaves an empty list, because the list was
                    // cleared above.
                    if (bean.getResult() != null) {
                        orders.addAll(bean.getResult());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                // On a network or server error only the layout is told; orders and pageNo keep
                // their values.
                refreshLayout.A(false);
                refreshLayout.z(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("index", String.valueOf(randomIndex));
                params.put("sign", sign);
                params.put("pageNo", String.valueOf(page));
                return params;
            }
        };
        // Ten-second timeout, zero retries and a backoff multiplier of 1. A slow server therefore
        // produces one error callback rather than a repeated POST.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * 确认后删除 / 取消订单（旧接口，userId + index + sign + ownOrderNo），成功后重新加载第一页
     */
    private void confirmOperate(String message, final String url, final OrderBean.ResultBean order, final String doneText) {
        new CommomDialog(this, R.style.dialog, message, new CommomDialog.CommonDialogConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // The dialog closes for both answers. Only a confirmed choice sends the request.
                dialog.dismiss();
                if (!confirm) {
                    return;
                }
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("tag", "orderOperRequest:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // If "success" is missing or the body is not JSON, getBoolean or the
                            // constructor throws. The catch then only prints the trace, and no
                            // toast appears. On success, page 1 is reloaded so the cancelled or
                            // deleted order shows its new state.
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.showToast(MyOrderActivity.this, doneText, Toast.LENGTH_SHORT);
                                loadOrders(1);
                            } else {
                                // The server's message is shown only when it is non-empty.
                                // Otherwise a failed operation gives no feedback.
                                String message = jsonObject.optString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showToast(MyOrderActivity.this, message, Toast.LENGTH_SHORT);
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
                        ToastUtil.showToast(MyOrderActivity.this, "请求失败", Toast.LENGTH_SHORT);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("index", String.valueOf(randomIndex));
                        params.put("sign", sign);
                        // The order object was captured when the button was tapped, so a list
                        // reload before confirming does not change which ownOrderNo is sent.
                        params.put("ownOrderNo", order.getOwnOrderNo());
                        return params;
                    }
                };
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(request);
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.activity_back) {
            finish();
        }
    }
}
