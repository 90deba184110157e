/*
 * Shows the signed-in user's gift orders in two lists: one for gifts sent and one for gifts
 * received. Each list sits inside its own pull-to-refresh layout. onCreate reads the user id and
 * phone number from preferences, derives a request sign, and wires the click listeners, layout
 * managers and refresh listeners. onResume then picks which list to fetch, using the tab flags or
 * the launching intent. onClick keeps the tab flags, label colors and visibility in step and fires
 * one Volley request per switch, through three private loaders that post to the same order URL and
 * deliver results asynchronously to separate listener objects.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;
import com.melmera.reward.adapter.GiftOrderRecyclerViewAdapter;
import com.melmera.reward.adapter.ReciveGiftOrderRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Tab state lives in two groups of booleans. isSendOutTab and isReciveTab choose the list, and the
 * five sub-tab flags choose the filter on the sent list; each click handler sets one flag of its
 * group true and the rest false.
 */
public class MyGiftOrderActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.all_order)
    TextView all_order;
    @BindView(R.id.pending_payment)
    TextView pending_payment;
    @BindView(R.id.pending_give)
    TextView pending_give;
    @BindView(R.id.completed)
    TextView completed;
    @BindView(R.id.canceled)
    TextView canceled;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    /**
     * Owner of the shared request queue, taken from the application object in onCreate; all three
     * loaders add their requests to it.
     */
    VolleySingleton volleySingleton;
    GiftOrderRecyclerViewAdapter giftOrderAdapter;
    ReciveGiftOrderRecyclerViewAdapter reciveGiftOrderAdapter;
    OrderBean orderBean;
    OrderBean currentOrderBean;
    /**
     * Read from the is_login preferences, falling back to "0" when no user id is stored; it is
     * also the start of the string that sign is computed from.
     */
    String userId;
    List<OrderBean.ResultBean> orderList = new ArrayList<>();
    List<OrderBean.ResultBean> resultList;
    @BindView(R.id.send_out_recycleview)
    RecyclerView send_out_recycleview;
    @BindView(R.id.recive_recycleview)
    RecyclerView recive_recycleview;
    @BindView(R.id.recive)
    RelativeLayout recive;
    @BindView(R.id.ll_send_out)
    LinearLayout ll_send_out;
    @BindView(R.id.rl_recive)
    RelativeLayout rl_recive;
    @BindView(R.id.send_out)
    RelativeLayout send_out;
    /**
     * Starts true so the first onResume, before any click, loads all sent orders.
     */
    boolean isAllOrderTab = true;
    boolean isPendingPaymentTab;
    boolean isPendingGiveTab;
    boolean isCompletedTab;
    boolean isCanceledTab;
    /**
     * Starts true with isReciveTab false, so the sent list is the default selection unless the
     * launching intent asks for received gifts.
     */
    private boolean isSendOutTab = true;
    private boolean isReciveTab;
    String phoneNumber;
    private SharedPreferences sharedPreferences;
    @BindView(R.id.recive_refreshLayout)
    SmartRefreshLayout recive_refreshLayout;
    @BindView(R.id.recive_header)
    ClassicsHeader recive_header;
    @BindView(R.id.recive_footer)
    ClassicsFooter recive_footer;
    /**
     * Page counter for each list; in this class they are only ever reset to 1, just before a fresh
     * load.
     */
    int recivePage = 1;
    int sendOutPage = 1;
    @BindView(R.id.tv_recive)
    TextView tv_recive;
    @BindView(R.id.tv_send_out)
    TextView tv_send_out;
    @BindView(R.id.line_send_out)
    TextView line_send_out;
    @BindView(R.id.line_recive)
    TextView line_recive;
    /**
     * Computed once in onCreate from userId plus one randomly chosen key; randomIndex records
     * which key was used.
     */
    String sign;
    int randomIndex;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_order);
        ButterKnife.bind(MyGiftOrderActivity.this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        sharedPreferences = getSharedPreferences("is_login", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", "0");
        phoneNumber = sharedPreferences.getString("phoneNumber", "");
        activity_title.setText(getResources().getString(R.string.my_gift_order));
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so with, say, four keys the index is 0, 1, 2 or 3 and
        // always a valid position in SIGN_KEYS; an empty SIGN_KEYS array would make nextInt throw.
        randomIndex = random.nextInt(FragmentActivity.hashCodes.length);
        // The user id comes first and the chosen key is appended to it, and SignUtils turns that
        // combined string into sign.
        String s = userId+FragmentActivity.hashCodes[randomIndex];
        sign = SignUtils.sign(s);
        activity_back.setOnClickListener(this);
        all_order.setOnClickListener(this);
        pending_payment.setOnClickListener(this);
        pending_give.setOnClickListener(this);
        completed.setOnClickListener(this);
        canceled.setOnClickListener(this);
        send_out.setOnClickListener(this);
        recive.setOnClickListener(this);
        // Both lists stack items vertically from the top (reverseLayout false), using the
        // project's WrapContentLinearLayoutManager.
        send_out_recycleview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recive_recycleview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        header.g(0);
        footer.g(0);
        // Each refresh layout gets its own listener object holding this activity, so pulls on the
        // sent list and on the received list are handled separately.
        refreshLayout.a(new SendOutRefreshListener(this));
        recive_header.g(0);
        recive_footer.g(0);
        recive_refreshLayout.a(new ReciveRefreshListener(this));
    }

    /**
     * Runs on first show and on every return to this screen, so the current list is fetched again
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String from = getIntent().getStringExtra("from");
        // When opened from a gift notice, the received tab is forced on, with the same view
        // changes and resets as the recive click. The extra is then removed, so later resumes
        // keep the tab the user chose.
        if ("giftNotice".equals(from)) {
            getIntent().removeExtra("from");
            recivePage = 1;
            recive_refreshLayout.h();
            recive_refreshLayout.r(false);
            isSendOutTab = false;
            isReciveTab = true;
            tv_send_out.setTextColor(getResources().getColor(R.color.titleColor));
            line_send_out.setVisibility(View.GONE);
            tv_recive.setTextColor(getResources().getColor(R.color.ff5200));
            line_recive.setVisibility(View.VISIBLE);
            ll_send_out.setVisibility(View.GONE);
            recive_refreshLayout.setVisibility(View.VISIBLE);
            loadReciveOrders();
        } else {
            recivePage = 1;
            refreshLayout.h();
            refreshLayout.r(false);
            // Only one sub-tab flag is true at a time. The status passed matches the one used by
            // that sub-tab's click handler: pending payment 1, pending give 3, completed 4,
            // canceled 0. When the received tab is active, the sub-tab flags are ignored.
            if (isSendOutTab) {
                if (isAllOrderTab) {
                    loadSendOutOrders();
                } else if (isPendingPaymentTab) {
                    loadOrdersByStatus(1);
                } else if (isPendingGiveTab) {
                    loadOrdersByStatus(3);
                } else if (isCompletedTab) {
                    loadOrdersByStatus(4);
                } else if (isCanceledTab) {
                    loadOrdersByStatus(0);
                }
            } else if (isReciveTab) {
                loadReciveOrders();
            }
        }
    }

    /**
     * 加载我赠送的礼品订单
     */
    private void loadSendOutOrders() {
        // Builds the request with this activity, the value 1, the shared order URL and two
        // listeners. Results and failures reach those listeners later rather than being returned
        // here, so this method only queues work.
        SendOutOrdersRequest sendOutOrdersRequest = new SendOutOrdersRequest(MyGiftOrderActivity.this,
                1,
                ApiUrls.ORDER_LIST_URL,
                new SendOutOrdersResponseListener(MyGiftOrderActivity.this),
                new SendOutOrdersErrorListener(MyGiftOrderActivity.this));
        // A 10,000 ms timeout with zero retries means a slow response fails once after ten seconds
        // and goes to the error listener; the 1.0 backoff multiplier has no effect when there are
        // no retries.
        sendOutOrdersRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        volleySingleton.addToRequestQueue(sendOutOrdersRequest);
    }

    /**
     * 根据状态加载订单列表
     *
     * @param orderStatus 订单状态
     */
    private void loadOrdersByStatus(int orderStatus) {
        // Same shape as loadSendOutOrders, but it passes orderStatus through to the request, so
        // one method serves all four filtered sub-tabs.
        OrdersByStatusRequest ordersByStatusRequest = new OrdersByStatusRequest(MyGiftOrderActivity.this,
                1,
                ApiUrls.ORDER_LIST_URL,
                new OrdersByStatusResponseListener(MyGiftOrderActivity.this),
                new OrdersByStatusErrorListener(MyGiftOrderActivity.this),
                orderStatus);
        // Same ten-second, no-retry policy as the other two loaders.
        ordersByStatusRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        volleySingleton.addToRequestQueue(ordersByStatusRequest);
    }

    /**
     * 加载我收到的礼品订单
     */
    private void loadReciveOrders() {
        // Uses the same URL as the sent list; only the request and listener classes differ, so
        // which orders come back depends on those classes.
        ReciveOrdersRequest reciveOrdersRequest = new ReciveOrdersRequest(MyGiftOrderActivity.this,
                1,
                ApiUrls.ORDER_LIST_URL,
                new ReciveOrdersResponseListener(MyGiftOrderActivity.this),
                new ReciveOrdersErrorListener(MyGiftOrderActivity.this));
        reciveOrdersRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        volleySingleton.addToRequestQueue(reciveOrdersRequest);
    }

    /**
     * One listener serves all eight clickable views. The view id picks the branch, and any other
     * id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_out: {
                //切换到"我赠送的"标签
                isSendOutTab = true;
                isReciveTab = false;
                // The selected label uses R.color.ff5200 and the unselected one uses titleColor,
                // while the underline TextViews show which top tab is active.
                tv_send_out.setTextColor(getResources().getColor(R.color.ff5200));
                line_send_out.setVisibility(View.VISIBLE);
                tv_recive.setTextColor(getResources().getColor(R.color.titleColor));
                line_recive.setVisibility(View.GONE);
                // Only one list container is visible at a time: either the sent block with its
                // sub-tabs, or the received refresh layout.
                ll_send_out.setVisibility(View.VISIBLE);
                recive_refreshLayout.setVisibility(View.GONE);
                // The sub-tab flags and colors are reset to show All as selected, and the request
                // below loads all sent orders.
                isAllOrderTab = true;
                isPendingPaymentTab = false;
                isPendingGiveTab = false;
                isCompletedTab = false;
                isCanceledTab = false;
                all_order.setTextColor(getResources().getColor(R.color.ff5200));
                pending_payment.setTextColor(getResources().getColor(R.color.textColor));
                pending_give.setTextColor(getResources().getColor(R.color.textColor));
                completed.setTextColor(getResources().getColor(R.color.textColor));
                canceled.setTextColor(getResources().getColor(R.color.textColor));
                sendOutPage = 1;
                refreshLayout.h();
                refreshLayout.r(false);
                // Clearing the received list's adapter drops its items from the view while that
                // list is hidden.
                recive_recycleview.setAdapter(null);
                loadSendOutOrders();
            }
            break;
            case R.id.recive: {
                //切换到"我收到的"标签
                isSendOutTab = false;
                isReciveTab = true;
                tv_send_out.setTextColor(getResources().getColor(R.color.titleColor));
                line_send_out.setVisibility(View.GONE);
                tv_recive.setTextColor(getResources().getColor(R.color.ff5200));
                line_recive.setVisibility(View.VISIBLE);
                ll_send_out.setVisibility(View.GONE);
                recive_refreshLayout.setVisibility(View.VISIBLE);
                // The page counter and refresh layout are reset before the load, and the sent
                // list's adapter is cleared the same way as in the send_out branch.
                recivePage = 1;
                recive_refreshLayout.h();
                recive_refreshLayout.r(false);
                send_out_recycleview.setAdapter(null);
                loadReciveOrders();
            }
            break;
            case R.id.all_order: {
                //切换到"全部"标签，显示全部订单
                recivePage = 1;
                isAllOrderTab = true;
                isPendingPaymentTab = false;
                isPendingGiveTab = false;
                isCompletedTab = false;
                isCanceledTab = false;
                all_order.setTextColor(getResources().getColor(R.color.ff5200));
                pending_payment.setTextColor(getResources().getColor(R.color.textColor));
                pending_give.setTextColor(getResources().getColor(R.color.textColor));
                completed.setTextColor(getResources().getColor(R.color.textColor));
                canceled.setTextColor(getResources().getColor(R.color.textColor));
                refreshLayout.h();
                refreshLayout.r(false);
                loadSendOutOrders();
            }
            break;
            case R.id.pending_payment: {
                //切换到"待支付"标签，显示待支付订单
                recivePage = 1;
                isAllOrderTab = false;
                isPendingPaymentTab = true;
                isPendingGiveTab = false;
                isCompletedTab = false;
                isCanceledTab = false;
                all_order.setTextColor(getResources().getColor(R.color.textColor));
                pending_payment.setTextColor(getResources().getColor(R.color.ff5200));
                pending_give.setTextColor(getResources().getColor(R.color.textColor));
                completed.setTextColor(getResources().getColor(R.color.textColor));
                canceled.setTextColor(getResources().getColor(R.color.textColor));
                refreshLayout.h();
                refreshLayout.r(false);
                loadOrdersByStatus(1);
            }
            break;
            case R.id.pending_give: {
                //切换到"待赠送"标签，显示待赠送订单
                recivePage = 1;
                isAllOrderTab = false;
                isPendingPaymentTab = false;
                isPendingGiveTab = true;
                isCompletedTab = false;
                isCanceledTab = false;
                all_order.setTextColor(getResources().getColor(R.color.textColor));
                pending_payment.setTextColor(getResources().getColor(R.color.textColor));
                pending_give.setTextColor(getResources().getColor(R.color.ff5200));
                completed.setTextColor(getResources().getColor(R.color.textColor));
                canceled.setTextColor(getResources().getColor(R.color.textColor));
                refreshLayout.h();
                refreshLayout.r(false);
                loadOrdersByStatus(3);
            }
            break;
            case R.id.completed: {
                //切换到"已完成"标签，显示已完成订单
                recivePage = 1;
                isAllOrderTab = false;
                isPendingPaymentTab = false;
                isPendingGiveTab = false;
                isCompletedTab = true;
                isCanceledTab = false;

                all_order.setTextColor(getResources().getColor(R.color.textColor));
                pending_payment.setTextColor(getResources().getColor(R.color.textColor));
                pending_give.setTextColor(getResources().getColor(R.color.textColor));
                completed.setTextColor(getResources().getColor(R.color.ff5200));
                canceled.setTextColor(getResources().getColor(R.color.textColor));
                refreshLayout.h();
                refreshLayout.r(false);
                loadOrdersByStatus(4);

            }
            break;
            case R.id.canceled: {
                //切换到"已取消"标签，显示已取消订单
                recivePage = 1;
                isAllOrderTab = false;
                isPendingPaymentTab = false;
                isPendingGiveTab = false;
                isCompletedTab = false;
                isCanceledTab = true;
                all_order.setTextColor(getResources().getColor(R.color.textColor));
                pending_payment.setTextColor(getResources().getColor(R.color.textColor));
                pending_give.setTextColor(getResources().getColor(R.color.textColor));
                completed.setTextColor(getResources().getColor(R.color.textColor));
                canceled.setTextColor(getResources().getColor(R.color.ff5200));
                refreshLayout.h();
                refreshLayout.r(false);
                // Canceled sends status 0, so 0 is a real filter here and not "no filter"; the
                // unfiltered All tab uses loadSendOutOrders instead.
                loadOrdersByStatus(0);
            }
            break;
            case R.id.activity_back: {
                finish();
            }
            break;
        }
    }
}
