/*
 * Shows the goods on offer for turning points into cash, lets the user filter them by
 * sub-category, and sends each item tap to login, a detail screen or an Alipay-binding prompt.
 * onCreate starts the category request, which picks the server category whose typeId is 2, fills
 * the horizontal strip with its sub-categories, and loads page 1 of goods for the first one
 * through loadGoodsList. Pull-down refresh and pull-up load-more then share categoryId, pageNo and
 * the same integralList that the adapter holds, either rebuilding or extending it. Every onResume
 * re-reads the login and runs two signed requests in a chain: the common string, then the withdraw
 * page, which sets walletStatus for later taps. Volley delivers every response on the main thread,
 * so these fields are only touched from there.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.c.d;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.ClassifyRecyclerViewAdapter;
import com.melmera.reward.adapter.Integral2PointAdapter;
import com.melmera.reward.adapter.OpenClassifyRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ClassifyBean;
import com.melmera.reward.bean.Integral2cashBean;
import com.melmera.reward.bean.WalletBeann;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button, the open-category button and the tutorial close button
 * through a single onClick switch on view id.
 */
public class Integral2PointActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.classify_recyclerview)
    RecyclerView classify_recyclerview;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.classify_open)
    ImageView classify_open;
    @BindView(R.id.line)
    View line;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.rl_button)
    RelativeLayout rl_button;
    @BindView(R.id.close_button)
    ImageView close_button;

    /**
     * A new popup is built on every tap of the open-category button, and its dismiss listener
     * restores the open icon.
     */
    private PopupWindow popupWindow;
    private RecyclerView openClassifyRecyclerView;
    private OpenClassifyRecyclerViewAdapter openClassifyAdapter;

    /**
     * Starts as an empty list and is later replaced by the server's own list. The strip adapter
     * and the popup adapter are both built over these same bean objects, so a select flag changed
     * through one shows in the other after a notify.
     */
    private List<ClassifyBean.ResultBean.GoodsCategorysBean> classifyList = new ArrayList<>();
    /**
     * When several result entries have typeId 2, the last one seen in the loop wins.
     */
    private ClassifyBean.ResultBean selectedCategory;
    /**
     * Stays 0 until categories load, so a pull-down refresh made before that sends goodsCategory
     * "0".
     */
    private int categoryId;

    private ClassifyRecyclerViewAdapter classifyAdapter;

    /**
     * Stays null until the first successful loadGoodsList, which is why both refresh handlers
     * check it before notifying.
     */
    private Integral2PointAdapter integralAdapter;
    /**
     * loadGoodsList replaces this with the list from the server and hands that same list to the
     * adapter. The refresh handlers then change it in place, so the adapter sees their changes
     * without being rebuilt.
     */
    private List<Integral2cashBean.ResultBean> integralList = new ArrayList<>();

    private VolleySingleton volleySingleton;

    private String userId;
    /**
     * One-based page counter. It is reset to 1 on refresh or a category change and raised before
     * each load-more request.
     */
    private int pageNo = 1;
    private String secret;
    private String phoneNumber;
    /**
     * Picked in onResume and sent as "index" with both signed requests, so the same entry of the
     * table is used for the first and the second signature.
     */
    private int secretIndex;
    /**
     * Only the value 1 opens the detail screen on an item tap. Any other value, including 0 before
     * the withdraw-page response arrives, shows the bind dialog instead.
     */
    private int walletStatus;

    private boolean showTutorial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_point);
        // Must come after setContentView, because the binding looks up every annotated view inside
        // the content view just set.
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        activity_title.setText("积分变现");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classify_recyclerview.setLayoutManager(layoutManager);

        // Defaults to "-1" when no user is stored. onResume reads this again before any signed
        // request is built.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");

        // Asynchronous: the goods list loads only after the category response arrives and yields a
        // non-empty sub-category list.
        loadCategories();

        initRefreshLayout();

        // Defaults to true, so the tutorial button shows until the user either closes it or opens
        // the category popup, and both of those store false.
        showTutorial = SharedPrefsUtil.getConfigBoolean(this, "show_2integral_tutorial", true);
        if (showTutorial) {
            rl_button.setVisibility(View.VISIBLE);
        } else {
            rl_button.setVisibility(View.GONE);
        }
        activity_back.setOnClickListener(this);
        classify_open.setOnClickListener(this);
        close_button.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a login finished in LoginActivity, which an item tap can
        // open, takes effect when the user returns here.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");
        // The request signature combines the user id with a randomly chosen entry of the shared key table.
        secretIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // Computed before requestSecret because that request's getParams reads both secret and
        // secretIndex when Volley builds the body.
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[secretIndex]);
        // Runs on every resume, so walletStatus reflects a binding made in BindAlipayActivity once
        // the user comes back.
        requestSecret();
    }

    private void initRefreshLayout() {
        header.g(0);
        footer.g(0);

        // Pull-down refresh: resets pageNo and asks for page 1 of the current categoryId. On
        // success it clears integralList and refills it in place; a null result leaves the shown
        // list as it was.
        refreshLayout.setOnRefreshListener(new d() {
            @Override
            public void b(final l layout) {
                pageNo = 1;
                StringRequest getGoodsInfoListRequest = new StringRequest(
                        Request.Method.POST,
                        ApiUrls.GOODS_INFO_LIST_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseResponse(response);
                            }

                            public void parseResponse(String response) {
                                LogUtils.logError("tag", "getGoodsInfoListRequest:" + response);
                                Integral2cashBean integral2cashBean = JsonUtils.fromJson(response, Integral2cashBean.class);
                                if (integral2cashBean != null && integral2cashBean.isSuccess()) {
                                    // The layout gets true after a successful parse here, and
                                    // false on a failed body or a network error.
                                    layout.A(true);
                                    List<Integral2cashBean.ResultBean> result = integral2cashBean.getResult();
                                    if (result != null) {
                                        // Clearing and refilling, rather than assigning a new
                                        // list, keeps the adapter pointed at the list it was built
                                        // with.
                                        integralList.clear();
                                        integralList.addAll(result);
                                        if (integralAdapter != null) {
                                            integralAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    layout.A(false);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.logError("volleyerror", error.toString());
                                layout.A(false);
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // categoryId is read when Volley builds the body, so the request uses the
                        // category current at send time, not when the gesture began.
                        params.put("goodsCategory", categoryId + "");
                        params.put("pageNo", "1");
                        params.put("goodsType", "2");
                        return params;
                    }
                };

                // A 10-second timeout with zero retries. The backoff multiplier has no effect when
                // no retry is made.
                getGoodsInfoListRequest.setRetryPolicy(
                        new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
            }
        });

        // Pull-up load-more: raises pageNo before the request. After a refresh has set pageNo to
        // 1, the first load-more asks for page 2 and appends that page to integralList.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b_2() {
            @Override
            public void a(final l layout) {
                pageNo++;
                StringRequest getGoodsInfoListRequest =
                        new StringRequest(
                                Request.Method.POST,
                                ApiUrls.GOODS_INFO_LIST_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        parseResponse(response);
                                    }

                                    public void parseResponse(String response) {
                                        LogUtils.logError("tag", "getGoodsInfoListRequest:" + response);
                                        Integral2cashBean integral2cashBean = JsonUtils.fromJson(response, Integral2cashBean.class);
                                        if (integral2cashBean != null && integral2cashBean.isSuccess()) {
                                            layout.z(true);
                                            List<Integral2cashBean.ResultBean> result = integral2cashBean.getResult();
                                            if (result != null) {
                                                // Appends without clearing, so pages add up in
                                                // order. The server decides what an empty page
                                                // means; an empty result just adds nothing.
                                                integralList.addAll(result);
                                                if (integralAdapter != null) {
                                                    integralAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            pageNo--;
                                            layout.z(false);
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtils.logError("volleyerror", error.toString());
                                        pageNo--;
                                        layout.z(false);
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("goodsCategory", categoryId + "");
                                // Unlike the refresh handler, the page number sent here comes from
                                // pageNo as it stands when the request is sent.
                                params.put("pageNo", pageNo + "");
                                params.put("goodsType", "2");
                                return params;
                            }
                        };

                getGoodsInfoListRequest.setRetryPolicy(
                        new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
            }
        });
    }

    /**
     * Posts with no parameters. Errors are only logged, so on failure the strip and goods list
     * stay empty for this screen instance.
     */
    private void loadCategories() {
        StringRequest getGoodsCategoryListRequest =
                new StringRequest(
                        Request.Method.POST,
                        ApiUrls.GOODS_CATEGORY_LIST_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseResponse(response);
                            }

                            public void parseResponse(String response) {
                                LogUtils.logError("tag", "getGoodsCategoryListRequest:" + response);
                                ClassifyBean classifyBean = JsonUtils.fromJson(response, ClassifyBean.class);
                                if (classifyBean != null && classifyBean.isSuccess()) {
                                    List<ClassifyBean.ResultBean> resultBeanList = classifyBean.getResult();
                                    if (resultBeanList != null) {
                                        // Scans the whole result. There is no break, so the last
                                        // matching entry is the one kept.
                                        for (int i = 0; i < resultBeanList.size(); i++) {
                                            int typeId = resultBeanList.get(i).getTypeId();
                                            if (typeId == 2) {
                                                selectedCategory = resultBeanList.get(i);
                                            }
                                        }
                                        // If no entry has typeId 2, nothing is shown and no goods
                                        // request is made.
                                        if (selectedCategory != null) {
                                            classifyList = selectedCategory.getGoodsCategorys();

                                            if (classifyList != null && classifyList.size() > 0) {
                                                // The first sub-category is the default. Its id
                                                // becomes categoryId before the goods request, so
                                                // later refreshes use the same category.
                                                categoryId = classifyList.get(0).getId();
                                                loadGoodsList(categoryId);

                                                // Marked before the adapter is built, so the strip
                                                // shows the first item highlighted from the start.
                                                classifyList.get(0).setSelect(true);
                                                classifyAdapter = new ClassifyRecyclerViewAdapter(Integral2PointActivity.this, classifyList);
                                                classifyAdapter.setOnItemClickListener(new ClassifyRecyclerViewAdapter.ClassifyItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View view, int position) {

                                                        classifyList.get(position).setSelect(true);
                                                        classifyAdapter.notifyDataSetChanged();

                                                        // A new goods load happens only when a different
                                                        // category is tapped. Tapping the current one only
                                                        // re-notifies the strip and logs the event.
                                                        if (categoryId != classifyList.get(position).getId()) {
                                                            pageNo = 1;
                                                            categoryId = classifyList.get(position).getId();
                                                            loadGoodsList(categoryId);
                                                        }

                                                        // Sends an analytics event that uses the tapped
                                                        // category's name as its label.
                                                        MobclickAgent.onEvent(Integral2PointActivity.this, "IntegralRealisationPage_ClassifyClick", classifyList.get(position).getName());
                                                    }
                                                });
                                                classify_recyclerview.setAdapter(classifyAdapter);
                                            }
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.logError("volleyerror", error.toString());

                            }
                        }
                );

        getGoodsCategoryListRequest.setRetryPolicy(
                new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getGoodsCategoryListRequest);
    }

    /**
     * Always asks for page 1 of the given category. On success it swaps in the server's list and
     * builds a new adapter, click listener and layout manager, so every category change rebuilds
     * the goods view from scratch.
     */
    private void loadGoodsList(final int category) {
        StringRequest getGoodsInfoListRequest =
                new StringRequest(
                        Request.Method.POST,
                        ApiUrls.GOODS_INFO_LIST_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseResponse(response);
                            }

                            public void parseResponse(String response) {
                                LogUtils.logError("tag", "getGoodsInfoListRequest:" + response);
                                Integral2cashBean integral2cashBean = JsonUtils.fromJson(response, Integral2cashBean.class);
                                if (integral2cashBean != null && integral2cashBean.isSuccess()) {

                                    // The field now refers to the server's list, and the refresh
                                    // handlers afterwards clear or extend this same object.
                                    integralList = integral2cashBean.getResult();
                                    if (integralList != null) {
                                        integralAdapter = new Integral2PointAdapter(Integral2PointActivity.this, integralList);
                                        integralAdapter.setOnItemClickListener(new Integral2PointAdapter.OnIntegralItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, final int position) {
                                                // Routing on tap: an empty stored phone number sends
                                                // the user to login, walletStatus 1 opens the detail
                                                // screen, and any other status shows the bind
                                                // prompt.
                                                if (TextUtils.isEmpty(phoneNumber)) {
                                                    Intent intent = new Intent(Integral2PointActivity.this, LoginActivity.class);
                                                    intent.putExtra("from", "newpersonalcenter");
                                                    startActivity(intent);
                                                } else {
                                                    if (walletStatus == 1) {
                                                        Intent intent = new Intent(Integral2PointActivity.this, Integral2PointDetailActivity.class);
                                                        // The cast needs ResultBean to implement
                                                        // Serializable. Otherwise it throws
                                                        // ClassCastException at runtime on the first tap
                                                        // with walletStatus 1.
                                                        intent.putExtra("data", (Serializable) integralList.get(position));
                                                        startActivity(intent);
                                                    } else {
                                                        // Both buttons dismiss the dialog, and only confirm
                                                        // goes on to open BindAlipayActivity.
                                                        new CommomDialog(Integral2PointActivity.this, R.style.dialog, "请先绑定您的个人支付宝再出售商品，以便出售成功后小兔及时为您打款。", new CommomDialog.CommonDialogConfirmListener() {
                                                            @Override
                                                            public void onClick(Dialog dialog, boolean confirm) {
                                                                if (confirm) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(Integral2PointActivity.this, BindAlipayActivity.class);
                                                                    startActivity(intent);
                                                                } else {
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        }).setCancelText("取消").setSubmitText("去绑定").show();
                                                    }
                                                }

                                                // A click-tracking request is sent on every tap,
                                                // whichever branch above ran. Its response body is
                                                // ignored.
                                                StringRequest addUserRequest = new StringRequest(
                                                        Request.Method.POST,
                                                        ApiUrls.ADD_USER_CLICK_URL,
                                                        new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                parseResponse(response);
                                                            }


                                                            public void parseResponse(String response) {
                                                            }
                                                        },
                                                        new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                LogUtils.logError("volleyerror", error.toString());
                                                            }
                                                        }
                                                ) {
                                                    @Override
                                                    protected Map<String, String> getParams() throws AuthFailureError {
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("userId", userId);
                                                        // Reads integralList when the body is built. The
                                                        // position refers to the list as it is at send time.
                                                        params.put("referenceId", String.valueOf(integralList.get(position).getId()));
                                                        params.put("category", String.valueOf(5));
                                                        // Sends the stored androidId, or an empty string
                                                        // when none has been saved.
                                                        params.put("deviceId", SharedPrefsUtil.getConfigString(Integral2PointActivity.this, "androidId", ""));

                                                        return params;
                                                    }

                                                };
                                                addUserRequest.setRetryPolicy(
                                                        new DefaultRetryPolicy(10000, 0, 1.0f));
                                                RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(addUserRequest);

                                                MobclickAgent.onEvent(Integral2PointActivity.this, "Integral2MoneyPage_ItemClick");
                                            }
                                        });
                                        // A new vertical layout manager is attached on every load,
                                        // together with the new adapter.
                                        recyclerview.setLayoutManager(new LinearLayoutManager(Integral2PointActivity.this));
                                        recyclerview.setAdapter(integralAdapter);
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.logError("volleyerror", error.toString());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("goodsCategory", category + "");
                        params.put("pageNo", "1");
                        params.put("goodsType", "2");

                        return params;
                    }
                };

        getGoodsInfoListRequest.setRetryPolicy(
                new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.classify_open:
                // Opening the popup also dismisses the tutorial for good by storing false under
                // the same key that onCreate reads.
                rl_button.setVisibility(View.GONE);
                SharedPrefsUtil.putConfigBoolean(this, "show_2integral_tutorial", false);
                classify_open.setImageResource(R.drawable.classify_close_icon);
                // Inflated with no parent, so the popup sets its size through the width and height
                // given to the PopupWindow constructor below.
                View popupView = getLayoutInflater().inflate(R.layout.open_classify_popupwindow, null);
                openClassifyRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview);
                LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.ll);
                // A tap on this container dismisses the popup, which also restores the open icon
                // through the dismiss listener.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // Without loaded categories the popup still opens, but its grid has no adapter and
                // shows nothing.
                if (classifyList != null && classifyList.size() > 0) {
                    openClassifyAdapter = new OpenClassifyRecyclerViewAdapter(Integral2PointActivity.this, classifyList);
                    openClassifyAdapter.setOnItemClickListener(new OpenClassifyRecyclerViewAdapter.ClassifyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Unlike a tap on the strip, a popup tap always reloads the goods,
                            // even when the same category is chosen again.
                            pageNo = 1;
                            categoryId = classifyList.get(position).getId();
                            loadGoodsList(categoryId);

                            // Clears every flag before setting the tapped one, so only one
                            // category stays marked in both the strip and the popup.
                            for (ClassifyBean.ResultBean.GoodsCategorysBean bean : classifyList) {
                                bean.setSelect(false);
                            }
                            classifyList.get(position).setSelect(true);
                            // classifyAdapter is never null here: classifyList can only be
                            // non-empty after loadCategories, which builds that adapter at the
                            // same time.
                            classifyAdapter.notifyDataSetChanged();
                            LinearLayoutManager layoutManager = (LinearLayoutManager) classify_recyclerview.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(position, 0);

                            popupWindow.dismiss();
                        }
                    });
                    // The popup shows its categories in a grid of four columns.
                    openClassifyRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                    openClassifyRecyclerView.setAdapter(openClassifyAdapter);
                }

                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        classify_open.setImageResource(R.drawable.classify_open_icon);
                    }
                });
                // A background together with focusable and outside-touchable lets a touch outside
                // the popup, or the back key, dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();

                // From API 24 the height is set explicitly to the space below the divider. For
                // example, a 1920-pixel screen with the line's visible bottom at 300 gives 1620
                // pixels. Older versions keep the wrap_content height.
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleFrame = new Rect();
                    line.getGlobalVisibleRect(visibleFrame);
                    int height = line.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(line, 0, 0);
                } else {
                    popupWindow.showAsDropDown(line, 0, 0);
                }
                break;
            // Hides the tutorial and stores false, so it stays hidden on later visits.
            case R.id.close_button:
                rl_button.setVisibility(View.GONE);
                SharedPrefsUtil.putConfigBoolean(this, "show_2integral_tutorial", false);
                break;
        }
    }

    /**
     * First request: it sends userId, type "2", index and the onResume secret. A successful
     * reply's "result" string is used to sign the withdraw-page request, and that request's status
     * becomes walletStatus.
     */
    private void requestSecret() {
        StringRequest getCommonSecretRequest =
                new StringRequest(
                        Request.Method.POST,
                        ApiUrls.COMMON_STR_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseResponse(response);
                            }

                            public void parseResponse(String response) {
                                LogUtils.logError("tag", "getCommonSecretRequest");
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getBoolean and getString throw JSONException when the key is
                                    // missing or has the wrong type. The catch below then ends the
                                    // chain, and the withdraw-page request is never sent.
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        String result = jsonObject.getString("result");
                                        // Second signature also includes the server-issued string.
                                        final String secret = EncryptUtils.encrypt(userId + result + FragmentActivity.hashCodes[secretIndex]);

                                        StringRequest withDrawPageRequest = new StringRequest(
                                                Request.Method.POST,
                                                ApiUrls.WITHDRAW_PAGE_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        parseResponse(response);
                                                    }

                                                    public void parseResponse(String response) {
                                                        LogUtils.logError("withDrawPageRequest1", response);
                                                        WalletBeann walletBeann = JsonUtils.fromJson(response, WalletBeann.class);
                                                        if (walletBeann != null && walletBeann.isSuccess()) {
                                                            WalletBeann.ResultBean result = walletBeann.getResult();
                                                            if (result != null) {
                                                                // Changed only on a successful reply with a non-null
                                                                // result. Otherwise walletStatus keeps its earlier
                                                                // value: 0 at first, or whatever an earlier resume
                                                                // set.
                                                                walletStatus = result.getStatus();
                                                            }
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        LogUtils.logError("volleyerror", error.toString());
                                                    }
                                                }
                                        ) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("userId", userId);
                                                // Sends the same index as the first request,
                                                // matching the table entry used in both signatures.
                                                params.put("index", String.valueOf(secretIndex));
                                                params.put("secret", secret);
                                                return params;
                                            }
                                        };
                                        withDrawPageRequest.setRetryPolicy(
                                                new DefaultRetryPolicy(10000, 0, 1.0f));
                                        volleySingleton.addToRequestQueue(withDrawPageRequest);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.logError("volleyerror", error.toString());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        params.put("userId", userId);
                        params.put("type", "2");
                        params.put("index", String.valueOf(secretIndex));
                        params.put("secret", secret);
                        return params;
                    }
                };

        getCommonSecretRequest.setRetryPolicy(
                new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }
}
