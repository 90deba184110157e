/*
 * Lists the user's sell orders in four status tabs ("1" to "4") and pages them into a RecyclerView
 * with refresh and load-more callbacks; an order with status 1 can also be taken down. Each list
 * load and each take-down is two chained POSTs. The first fetches a common string from
 * COMMON_STR_URL, signed with listSecret. The second is signed with encrypt(id + that string +
 * hashCodes[randomIndex]). The tabs, the refresh callbacks and the network responses all share
 * orderStatus and pageNo, so each load captures its own copies and drops results for a tab the
 * user has left.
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
import android.widget.LinearLayout;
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
import com.melmera.reward.adapter.UserSelRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.UserSellBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.WalletCommomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出售订单：待出售 / 已售出 / 已下架 / 售后中
 */
public class UserSellActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.all_line)
    View all_line;
    @BindView(R.id.income)
    TextView income;
    @BindView(R.id.income_line)
    View income_line;
    @BindView(R.id.expenditure)
    TextView expenditure;
    @BindView(R.id.expenditure_line)
    View expenditure_line;
    @BindView(R.id.after_sell)
    TextView after_sell;
    @BindView(R.id.after_sell_line)
    View after_sell_line;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.rl_all)
    RelativeLayout rl_all;
    @BindView(R.id.rl_income)
    RelativeLayout rl_income;
    @BindView(R.id.rl_expenditure)
    RelativeLayout rl_expenditure;
    @BindView(R.id.rl_after_sell)
    RelativeLayout rl_after_sell;

    private String userId;
    private VolleySingleton volleySingleton;
    /**
     * Chosen once in onCreate and sent as "index" beside every secret derived from it, so all
     * signatures of this screen use the same hashCodes entry.
     */
    private int randomIndex;
    /**
     * encrypt(userId + hashCodes[randomIndex]); it signs only the first, common-string request of
     * each chain.
     */
    private String listSecret;
    private UserSelRecyclerViewAdapter adapter;
    /**
     * The list handed to the adapter. It is only cleared, appended to or shrunk in place, each
     * time followed by notifyDataSetChanged.
     */
    private List<UserSellBean.ResultBean> orders = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 on refresh, tab switch and resume, incremented by
     * load-more, and rolled back by finishLayout when a later page fails.
     */
    private int pageNo = 1;
    //订单状态：1待出售 2已售出 3已下架 4售后中
    private String orderStatus = "1";
    /**
     * Launch extra "type"; the value "pay" changes where goBack leads.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sell);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        activity_title.setText("出售订单");
        // Index from 0 to hashCodes.length - 1, reused by every request this activity sends.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        listSecret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        type = getIntent().getStringExtra("type");
        // The "from" extra selects the initial tab. A missing extra defaults to 1, and values
        // outside 1..4 keep the field default "1", so the first tab is shown.
        int from = getIntent().getIntExtra("from", 1);
        if (from >= 1 && from <= 4) {
            orderStatus = String.valueOf(from);
        }
        showTab(orderStatus);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserSelRecyclerViewAdapter(this, orders);
        // Row taps open the detail screen. The side button asks for confirmation and takes down
        // only orders whose status is 1; for any other status it also opens the detail screen.
        adapter.setItemActionListener(new UserSelRecyclerViewAdapter.SelItemActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                openDetail(orders.get(position));
            }

            @Override
            public void onDownClick(View v, final int position) {
                if (orders.get(position).getOrderStatus() == 1) {//下架
                    new WalletCommomDialog(UserSellActivity.this, R.style.dialog, "确认下架该商品吗？",
                            new WalletCommomDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Dialog dialog, boolean confirmed) {
                                    if (confirmed) {
                                        takeDown(orders.get(position));
                                    }
                                    // The dialog is dismissed whether the user confirmed or
                                    // cancelled.
                                    dialog.dismiss();
                                }
                            }).setCancelText("取消").setSubmitText("确认下架").setImageResId(R.drawable.sell_down_icon).show();
                } else {
                    openDetail(orders.get(position));
                }
            }
        });
        recyclerview.setAdapter(adapter);

        header.g(0);
        footer.g(0);
        refreshLayout.a(new d() {//下拉刷新
            @Override
            public void b(l layout) {
                // Refresh restarts at page 1 and passes the layout so the load can report back
                // through finishLayout.
                pageNo = 1;
                loadOrders(layout);
            }
        });
        refreshLayout.a(new b_2() {//上拉加载
            @Override
            public void a(l layout) {
                // Load-more advances pageNo before requesting. If that page fails, finishLayout
                // steps it back.
                pageNo = pageNo + 1;
                loadOrders(layout);
            }
        });

        activity_back.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        rl_income.setOnClickListener(this);
        rl_expenditure.setOnClickListener(this);
        rl_after_sell.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well. It runs
        // again on each return from the detail screen; the null layout makes finishLayout return
        // at once.
        pageNo = 1;
        loadOrders(null);
    }

    /**
     * The detail screen receives the order's id and goods name under "id" and "name".
     */
    private void openDetail(UserSellBean.ResultBean order) {
        Intent intent = new Intent(UserSellActivity.this, UserSellDetailActivity.class);
        intent.putExtra("id", order.getId());
        intent.putExtra("name", order.getGoodsName());
        startActivity(intent);
    }

    //选中标签：文字加粗变色，显示下划线
    private void showTab(String status) {
        orderStatus = status;
        TextView[] tabs = {all, income, expenditure, after_sell};
        View[] lines = {all_line, income_line, expenditure_line, after_sell_line};
        for (int i = 0; i < tabs.length; i++) {
            // Tab i (0-based) is selected when i + 1 equals status. For example, status "3"
            // highlights expenditure and shows expenditure_line. The other tabs get subheadColor,
            // normal weight and INVISIBLE lines, so the layout keeps their space.
            boolean selected = String.valueOf(i + 1).equals(status);
            tabs[i].setTextColor(getResources().getColor(selected ? R.color.titleColor : R.color.subheadColor));
            tabs[i].getPaint().setFakeBoldText(selected);
            lines[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    //先取公共密钥，再按当前标签和页码拉取订单；layout 不为空时结束刷新/加载
    private void loadOrders(final l layout) {
        // page and status are frozen here. Later changes to pageNo or orderStatus, while the two
        // requests are in flight, then cannot alter this load's parameters or how its result is
        // applied.
        final int page = pageNo;
        final String status = orderStatus;
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getCommonSecretRequest");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // The list request is signed with the userId, the freshly fetched common
                        // string and the same hashCodes entry, in that order.
                        final String requestSecret = EncryptUtils.encrypt(userId + jsonObject.getString("result") + FragmentActivity.hashCodes[randomIndex]);
                        StringRequest orderListRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_ORDER_LIST_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "sellOrderListRequest:" + response);
                                UserSellBean userSellBean = JsonUtils.fromJson(response, UserSellBean.class);
                                boolean success = userSellBean != null && userSellBean.isSuccess();
                                // finishLayout runs before the tab check, so the layout is always
                                // reported to even when the data is then discarded.
                                finishLayout(layout, page, success);
                                //已切换到其他标签时丢弃本次结果
                                if (!status.equals(orderStatus)) {
                                    return;
                                }
                                // Page 1 replaces the list and later pages append. A parsed but
                                // unsuccessful page-1 reply still clears the list and leaves it
                                // empty, while a network error leaves the old rows.
                                if (page == 1) {
                                    orders.clear();
                                }
                                if (success && userSellBean.getResult() != null) {
                                    orders.addAll(userSellBean.getResult());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.log("volleyerror", volleyError.toString());
                                finishLayout(layout, page, false);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", userId);
                                map.put("pageNo", "" + page);
                                map.put("orderType", "1");
                                map.put("orderStatus", status);
                                map.put("index", String.valueOf(randomIndex));
                                map.put("secret", requestSecret);
                                return map;
                            }
                        };
                        // 10-second timeout, zero retries and backoff 1.0, so a timed-out request
                        // is never resent.
                        orderListRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(orderListRequest);
                    } else {
                        // A reply whose "success" is false ends the load as failed without a
                        // second request. A reply that cannot be parsed does the same through the
                        // catch below.
                        finishLayout(layout, page, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finishLayout(layout, page, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.log("volleyerror", volleyError.toString());
                finishLayout(layout, page, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("type", "1");
                map.put("index", String.valueOf(randomIndex));
                // The first request of a list load sends type "1", while takeDown sends "2"; both
                // use listSecret.
                map.put("secret", listSecret);
                return map;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    private void finishLayout(l layout, int page, boolean success) {
        // A null layout (resume and tab-switch loads) has nothing to report to.
        if (layout == null) {
            return;
        }
        // Page 1 reports through A(success) and other pages through z(success). Example: page 3
        // fails while pageNo is still 3, so pageNo becomes 2 and the next load-more asks for page
        // 3 again. If a refresh has meanwhile reset pageNo to 1, it is left alone.
        if (page == 1) {
            layout.A(success);
        } else {
            layout.z(success);
            //加载失败时退回页码，下次上拉重新请求该页
            if (!success && pageNo == page) {
                pageNo = page - 1;
            }
        }
    }

    //下架：先取公共密钥，再以订单id签名提交
    private void takeDown(final UserSellBean.ResultBean order) {
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // For a take-down the second secret is built from the order id in place of
                        // userId, followed by the common string and the hashCodes entry.
                        final String secret = EncryptUtils.encrypt(order.getId() + jsonObject.getString("result") + FragmentActivity.hashCodes[randomIndex]);
                        StringRequest downOrderRequest = new StringRequest(Request.Method.POST, ApiUrls.USER_ORDER_OPER_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "downOrderRequest:" + response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // On success the order object is removed locally without
                                    // reloading. On failure only a non-empty "message" is shown,
                                    // and network or parse errors are only logged.
                                    if (object.getBoolean("success")) {
                                        ToastUtil.showToast(UserSellActivity.this, "下架成功", Toast.LENGTH_SHORT);
                                        orders.remove(order);
                                        adapter.notifyDataSetChanged();
                                    } else if (!TextUtils.isEmpty(object.optString("message"))) {
                                        ToastUtil.showToast(UserSellActivity.this, object.optString("message"), Toast.LENGTH_SHORT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.log("volleyerror", volleyError.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", userId);
                                // The server identifies the order by "id", with operType "2" and
                                // the same index as the secret.
                                map.put("id", "" + order.getId());
                                map.put("operType", "2");
                                map.put("index", String.valueOf(randomIndex));
                                map.put("secret", secret);
                                return map;
                            }
                        };
                        downOrderRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(downOrderRequest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.log("volleyerror", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("type", "2");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", listSecret);
                return map;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    //从上传成功页进入时，返回到“我的”页
    private void goBack() {
        // Only a launch with type "pay" starts FragmentActivity with type "usersell" before
        // finishing; any other launch simply finishes.
        if ("pay".equals(type)) {
            Intent intent = new Intent(UserSellActivity.this, FragmentActivity.class);
            intent.putExtra("type", "usersell");
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the title-bar back button.
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                goBack();
                break;
            case R.id.rl_all:
                switchTab("1");
                break;
            case R.id.rl_income:
                switchTab("2");
                break;
            case R.id.rl_expenditure:
                switchTab("3");
                break;
            case R.id.rl_after_sell:
                switchTab("4");
                break;
        }
    }

    /**
     * Tapping the current tab does nothing. Any other tab is highlighted, reset to page 1 and
     * loaded without a layout. The old rows stay visible until the new page-1 reply clears them,
     * and late replies for the old tab fail the status check and are ignored.
     */
    private void switchTab(String status) {
        if (status.equals(orderStatus)) {
            return;
        }
        showTab(status);
        pageNo = 1;
        loadOrders(null);
    }
}
