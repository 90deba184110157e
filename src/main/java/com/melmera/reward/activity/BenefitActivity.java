/*
 * Drives a listing screen of benefit activities with a banner pager, a sortable list, a category
 * popup and a bottom tab bar. onCreate binds views, builds a signed user token, and then either
 * restores the last cached banner and list JSON when offline or requests both from the server;
 * parsed responses feed the banner pager and are appended to benefitList. Clicks on the sort bar
 * clear the list, reset paging and re-query it, or open a category popup anchored under the sort
 * bar. The scroll listener fades the title bar and shows a sticky copy of the sort bar, whose
 * header_* views mirror the in-content views and are updated together with them. Location helpers
 * reverse-geocode the last known network location into the city label; otherwise onResume takes
 * the label from the intent or from preferences.
 */
package com.melmera.reward.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.BannerPagerAdapter;
import com.melmera.reward.adapter.BenefitPopupLeftAdapter;
import com.melmera.reward.adapter.BenefitPopupRightAdapter;
import com.melmera.reward.adapter.BenefitRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.bean.CommodityViewPager;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.NetworkUtils;
import com.melmera.reward.utils.PermissionUtils;
import com.melmera.reward.utils.PreferenceUtils;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.BannerViewPager;
import com.melmera.reward.view.StickHeaderScrollView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click listener for every clickable view registered in onCreate and its
 * own scroll listener for the sticky-header ScrollView, so all view events arrive in onClick and
 * onScrollChanged.
 */
public class BenefitActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, StickHeaderScrollView.ScrollViewListener {

    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.dot_layout)
    LinearLayout dot_layout;
    @BindView(R.id.benefit_viewpager)
    BannerViewPager benefit_viewpager;
    @BindView(R.id.empty_view)
    ImageView empty_view;
    @BindView(R.id.recyclerview_benefit)
    RecyclerView recyclerview_benefit;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.iv_commodity)
    ImageView iv_commodity;
    @BindView(R.id.rl_commodity)
    RelativeLayout rl_commodity;
    @BindView(R.id.iv_benefit)
    ImageView iv_benefit;
    @BindView(R.id.tv_benefit)
    TextView tv_benefit;
    @BindView(R.id.rl_benefit)
    RelativeLayout rl_benefit;
    @BindView(R.id.iv_personal_center)
    ImageView iv_personal_center;
    @BindView(R.id.rl_personal_center)
    RelativeLayout rl_personal_center;
    @BindView(R.id.benefit_city)
    LinearLayout benefit_city;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.selected_city)
    TextView selected_city;
    @BindView(R.id.city_down)
    ImageView city_down;
    @BindView(R.id.search_content)
    TextView search_content;
    @BindView(R.id.iv_all_category)
    ImageView iv_all_category;
    @BindView(R.id.tv_all_category)
    TextView all_category;
    @BindView(R.id.ll_all_category)
    LinearLayout ll_all_category;
    @BindView(R.id.header_iv_all_category)
    ImageView header_iv_all_category;
    @BindView(R.id.header_tv_all_category)
    TextView header_tv_all_category;
    @BindView(R.id.header_ll_all_category)
    LinearLayout header_ll_all_category;
    @BindView(R.id.attention_priority)
    TextView attention_priority;
    @BindView(R.id.header_attention_priority)
    TextView header_attention_priority;
    @BindView(R.id.iv_latest_activity)
    ImageView iv_latest_activity;
    @BindView(R.id.header_iv_latest_activity)
    ImageView header_iv_latest_activity;
    @BindView(R.id.latest_activity)
    TextView latest_activity;
    @BindView(R.id.header_latest_activity)
    TextView header_latest_activity;
    @BindView(R.id.ll_latest_activity)
    LinearLayout ll_latest_activity;
    @BindView(R.id.header_ll_latest_activity)
    LinearLayout header_ll_latest_activity;
    @BindView(R.id.rl_sort)
    RelativeLayout rl_sort;
    @BindView(R.id.header_rl_sort)
    RelativeLayout header_rl_sort;
    @BindView(R.id.scrollView)
    StickHeaderScrollView scrollView;
    @BindView(R.id.fl_search)
    FrameLayout fl_search;
    @BindView(R.id.fl_search_line)
    TextView fl_search_line;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    private BenefitRecyclerViewAdapter recyclerAdapter;

    /**
     * Page size reported by the most recent parsed list response. It is overwritten on every
     * successful response and stays 0 until one arrives.
     */
    int pageSize;
    /**
     * Starts true and is set back to true in onClick whenever the attention filter or the
     * click-count sort is applied.
     */
    private boolean needRefresh = true;
    /**
     * Passed to BenefitSearchActivity as the "hot_search_list" extra when the search box is
     * tapped.
     */
    private ArrayList hotSearchList = new ArrayList<>();//热词
    /**
     * The "is_login" preferences file opened in onCreate. It supplies userId there and the islogin
     * flag on every onResume.
     */
    private SharedPreferences preferences;
    private boolean loggedIn;
    private String[] filterLabels = new String[]{"选项1", "选项2", "选项3", "选项4", "选项5"};
    /**
     * Read from preferences in onCreate and defaults to "0" when no user is stored.
     */
    String userId;
    /**
     * Signature of userId concatenated with a randomly chosen FragmentActivity.hashCodes entry,
     * computed once in onCreate.
     */
    String userToken;
    private ArrayList typeList = new ArrayList<>();
    public String cityName;
    /**
     * Attention cards loaded from the "home_attention" preference, with adjacent duplicates pruned
     * in onCreate. They fill the left list of the category popup; when this is null the popup
     * opens with an empty left list.
     */
    ArrayList<PointAccountBean.ResultBean> homeAttentionList;
    private ArrayList brandList = new ArrayList<>();
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    BenefitPopupLeftAdapter leftAdapter;
    private BenefitPopupRightAdapter rightAdapter;
    /**
     * The handler gets this activity. Its first message (what = 0) is sent 3 s after creation, and
     * onDestroy clears everything pending.
     */
    Handler delayHandler = new DelayHandler(this);
    private LocationManager locationManager;
    private String locationProvider;
    /**
     * Defaults to "sort" and "desc". The click-count sort in onClick replaces them with
     * "click_num" and "asc" or "desc", and sortField is the value handed to loadBenefitList.
     */
    String sortField = "sort";
    String sortOrder = "desc";
    /**
     * Reset to 1 every time benefitList is cleared for a new query.
     */
    int pageNumber = 1;
    /**
     * The list handed to benefitAdapter. Every code path here mutates it in place (clear, addAll)
     * and then calls notifyDataSetChanged rather than assigning a new list.
     */
    List<BenefitBean.PageBean.ResultBean> benefitList = new ArrayList<>();
    /**
     * Chooses which arrow icon the category buttons show when the popup opens. The attention and
     * latest-sort clicks reset it to false.
     */
    boolean categoryExpanded = false;
    /**
     * 随机生成的数字下标
     */
    private int randomIndex;
    private ArrayList categoryList = new ArrayList<>();

    VolleySingleton requestQueue;
    BenefitBean benefitBean;
    /**
     * Card id restored from the "home_attention_cardid" preference. The attention response handler
     * stops early if this is null.
     */
    String attentionCardId = "";
    /**
     * True when the last click-count sort was descending. onClick flips it on each tap of the
     * latest-activity button, and the attention click resets it so the next sort starts
     * descending.
     */
    boolean latestSortDesc = false;
    /**
     * Replaced by a fresh PopupWindow each time either category button is tapped.
     */
    PopupWindow categoryPopup;
    BenefitRecyclerViewAdapter benefitAdapter;
    /**
     * Static because the static getCityFromLocation uses it. initLocation must assign it before
     * any reverse lookup runs.
     */
    private static Geocoder geocoder;

    /**
     * Passed to requestLocationUpdates in requestLocation. None of its callbacks act on updates,
     * so the city comes only from the last known location.
     */
    private LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }
    };
    /**
     * Display size in pixels, captured at the end of onCreate.
     */
    int screenWidth;
    int screenHeight;
    int index;
    /**
     * Set true by the attention click and false by the click-count sort, so it records which of
     * the two queries filled the list.
     */
    boolean attentionMode = false;
    private PointAccountBean pointAccount;
    /**
     * Static, so the same history list is shared by every instance and outlives this activity. It
     * is passed to the search screen as "history_search_list".
     */
    public static ArrayList searchHistoryList = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any @BindView field is touched, which is why it follows
        // setContentView and precedes every view access below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit1);
        // ADJUST_PAN makes the soft keyboard pan the window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);
        ImmersionBar.a(this).b(true).f();
        // Pushes the search frame down by the status bar height and gives the status_bar filler
        // view that same height. The casts expect the parents to be a LinearLayout and a
        // RelativeLayout respectively; a layout change would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_search.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        fl_search.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        layoutParams1.height = getStatusBarHeight();
        status_bar.setLayoutParams(layoutParams1);
        // Shared Volley queue from the application object, used by every request this screen
        // sends.
        requestQueue = RewardApplication.getInstance().getVolleySingleton();
        preferences = getSharedPreferences("is_login", 0);
        userId = preferences.getString("userId", "0");
        Random random = new Random();
        // nextInt gives an index in 0..hashCodes.length-1. The index is kept in randomIndex next
        // to the token derived from that entry.
        randomIndex = random.nextInt(FragmentActivity.hashCodes.length);
        userToken = SignUtils.sign(userId + FragmentActivity.hashCodes[randomIndex]);
        // Both values come from preferences written elsewhere. The list may be null when nothing
        // was stored.
        attentionCardId = PreferenceUtils.getString(this, "home_attention_cardid", "");
        homeAttentionList = PreferenceUtils.getList(this, "home_attention", PointAccountBean.ResultBean.class);
        // Walks from the end so a removal never shifts an index that has not been visited yet.
        // Only neighbours are compared, so cards with ids [5,5,7,5] become [5,7,5]: the 5 after
        // the 7 stays.
        if (homeAttentionList != null && homeAttentionList.size() > 1) {
            for (int i = homeAttentionList.size() - 1; i > 0; i--) {
                if (homeAttentionList.get(i).getCardId() == homeAttentionList.get(i - 1).getCardId()) {
                    homeAttentionList.remove(i);
                }
            }
        }
        // Highlights the benefit tab in the bottom bar, because this screen is that tab.
        search_content.setText("搜索活动及权益");
        tv_benefit.setTextColor(getResources().getColor(R.color.ff5200));
        iv_benefit.setImageResource(R.drawable.benefit_activity_selected_icon);
        // Every listener here is this activity, so onClick tells the views apart by id.
        selected_city.setOnClickListener(this);
        search_content.setOnClickListener(this);
        ll_all_category.setOnClickListener(this);
        header_ll_all_category.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_commodity.setOnClickListener(this);
        rl_benefit.setOnClickListener(this);
        rl_personal_center.setOnClickListener(this);
        attention_priority.setOnClickListener(this);
        header_attention_priority.setOnClickListener(this);
        ll_latest_activity.setOnClickListener(this);
        header_ll_latest_activity.setOnClickListener(this);
        // Uses the application context for the layout manager and the adapter rather than the
        // activity.
        recyclerview_benefit.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        benefitAdapter = new BenefitRecyclerViewAdapter(getApplicationContext(), benefitList, null);
        benefitAdapter.setOnItemClickListener(new BenefitItemClickListener(this));
        recyclerview_benefit.setAdapter(benefitAdapter);
        // When offline, the last successfully parsed banner and list JSON are restored from
        // preferences. An empty cache leaves the views empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            String banner = PreferenceUtils.getString(this, "benefit_banner", "");
            if (!TextUtils.isEmpty(banner)) {
                showBanner(banner);
            }
            String activityList = PreferenceUtils.getString(this, "benefit_activity_list", "");
            if (!TextUtils.isEmpty(activityList)) {
                showBenefitList(activityList);
            }
        } else {
            // When online, fresh data is requested. The success paths of showBanner and
            // showBenefitList write the cache that the offline branch reads.
            requestInitialData();
        }
        header.g(0);
        footer.g(0);
        refreshLayout.a(new BenefitRefreshListener(this));//上拉加载更多，下拉刷新
        // Routes scroll changes to onScrollChanged, which drives the title fade and the sticky
        // sort bar.
        scrollView.setScrollViewListener(this);
        benefit_viewpager.setOnTouchListener(new BannerTouchListener(this));
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        // Queues message 0 for the DelayHandler three seconds after creation. onDestroy removes it
        // if the activity goes away first.
        delayHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when the resource does not exist, and the method then returns 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BenefitActivityScreen");
        // Re-read on each resume so a login or logout done on another screen is picked up.
        loggedIn = preferences.getBoolean("islogin", false);
        // A "cityName" extra in the launching intent wins and is persisted as "locationCity".
        // Without it, the last persisted city is shown, and an empty value leaves the label
        // unchanged.
        cityName = getIntent().getStringExtra("cityName");
        if (cityName != null) {
            selected_city.setText(cityName);
            PreferenceUtils.putString(this, "locationCity", cityName);
        } else {
            String locationCity = PreferenceUtils.getString(this, "locationCity", "");
            if (!TextUtils.isEmpty(locationCity)) {
                selected_city.setText(locationCity);
            }
        }
    }

    /**
     * Sends the banner request and the list request in parallel as POST requests (Volley method
     * 1), each with its own callback. Errors are ignored, so a failed request leaves whatever is
     * already displayed.
     */
    private void requestInitialData() {
        StringRequest stringRequest = new BannerRequest(this, 1, ApiUrls.CYCLE_PLAYER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        showBanner(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // 10 s timeout and zero retries; with no retries the backoff multiplier of 0 has no
        // effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        requestQueue.addToRequestQueue(stringRequest);
        loadBenefitList(sortField);
    }

    /**
     * Posts to the activity list URL with listField and hands the response to showBenefitList,
     * which appends. Callers that start a new query clear benefitList and reset pageNumber first,
     * as onClick does.
     */
    void loadBenefitList(String listField) {
        StringRequest request = new BenefitListRequest(this, 1, ApiUrls.ACTIVITY_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        showBenefitList(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, listField);
        // Same 10 s timeout with no retries; the multiplier of 1 has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        requestQueue.addToRequestQueue(request);
    }

    /**
     * A null parse or a result with success false leaves the banner untouched. Only a fully parsed
     * response with a result list is cached, so a bad reply never overwrites the offline copy.
     */
    private void showBanner(String s) {
        CommodityViewPager bean = JsonUtils.fromJson(s, CommodityViewPager.class);
        if (bean != null && bean.isSuccess()) {
            final List<CommodityViewPager.ResultBean> resultBeanList = bean.getResult();
            if (resultBeanList != null) {
                createDots(resultBeanList.size());
                benefit_viewpager.setAdapter(new BannerPagerAdapter(BenefitActivity.this, resultBeanList));
                // Starts at a multiple of the banner count, so the modulo in updateDots maps it to
                // the first dot. With 3 banners the item is 300000, and 300000 % 3 = 0.
                benefit_viewpager.setCurrentItem(resultBeanList.size() * 100000);
                benefit_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Recomputes the highlighted dot from the pager's current item, which
                        // already reflects the newly selected page.
                        updateDots(resultBeanList.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Required once here because createDots adds the dot views without images; this
                // call gives every dot its initial drawable.
                updateDots(resultBeanList.size());
                PreferenceUtils.putString(BenefitActivity.this, "benefit_banner", s);
            }
        }
    }

    /**
     * Appends the page to benefitList instead of replacing it. Each call overwrites the cache with
     * only this response's JSON, so an offline restore shows just the latest cached page. The
     * cache is written only when the result list is non-null.
     */
    final void showBenefitList(String s) {
        benefitBean = JsonUtils.fromJson(s, BenefitBean.class);
        if (benefitBean != null && benefitBean.isSuccess()) {
            BenefitBean.PageBean page = benefitBean.getPage();
            List<BenefitBean.PageBean.ResultBean> resultBeanList = page.getResult();
            pageSize = page.getPageSize();
            if (resultBeanList != null) {
                benefitList.addAll(resultBeanList);
                if (benefitAdapter != null) {
                    benefitAdapter.notifyDataSetChanged();
                }
                PreferenceUtils.putString(BenefitActivity.this, "benefit_activity_list", s);
            }

        }
    }

    /**
     * Builds one 16×16 px ImageView per banner, with a 20 px left margin on every dot except the
     * first. With a size of 0 the dot row is simply emptied.
     */
    private void createDots(int size) {
        dot_layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            if (i > 0) {
                params.leftMargin = 20;
            }
            view.setLayoutParams(params);
            dot_layout.addView(view);
        }
    }

    /**
     * Returns early when size is 0 to avoid a modulo by zero. Otherwise the dot whose index equals
     * currentItem % size gets the focus drawable and all others get the plain one; for example,
     * item 300004 with 3 banners highlights dot 1.
     */
    protected void updateDots(int size) {
        if (size == 0) {
            return;
        }
        int currentItem = benefit_viewpager.getCurrentItem() % size;
        for (int i = 0; i < dot_layout.getChildCount(); i++) {
            ImageView view = (ImageView) dot_layout.getChildAt(i);
            view.setImageResource(currentItem == i ? R.drawable.banner_focus : R.drawable.banner_dot);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message and callback of delayHandler, including the 3 s message from
        // onCreate, so none runs after destruction.
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Opens search with the hot-word and history lists as string-array extras, tagged as
            // coming from this activity.
            case R.id.search_content:
                MobclickAgent.onEvent(this, "benefitActivity_searchClick");
                intent = new Intent(this, BenefitSearchActivity.class);
                intent.putExtra("from", "benefitactivity");
                intent.putStringArrayListExtra("hot_search_list", hotSearchList);
                intent.putStringArrayListExtra("history_search_list", searchHistoryList);
                startActivity(intent);
                break;
            // Opens city selection with request code 0.
            case R.id.selected_city:
                intent = new Intent(this, LocationCityActivity.class);
                startActivityForResult(intent, 0);
                break;
            // Each other tab starts its activity and finishes this one, so switching tabs does not
            // stack tab screens.
            case R.id.rl_home:
                MobclickAgent.onEvent(this, "click_homePage");//底部导航栏点击量
                intent = new Intent(this, NewHomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_commodity:
                MobclickAgent.onEvent(this, "click_lookGoods");//底部导航栏点击量
                intent = new Intent(this, CommodityActivity.class);
                startActivity(intent);
                finish();
                break;
            // Tapping the current tab only logs the analytics event.
            case R.id.rl_benefit:
                MobclickAgent.onEvent(this, "click_activites");//底部导航栏点击量
                break;
            case R.id.rl_personal_center:
                MobclickAgent.onEvent(this, "click_userCenter");//底部导航栏点击量
                intent = new Intent(this, NewPersonalCenterActivity.class);
                startActivity(intent);
                finish();
                break;
            // Sets both arrows (in-content and sticky) from categoryExpanded, since the two sort
            // bars must always look alike.
            case R.id.ll_all_category:
                if (categoryExpanded) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_icon);
                }
                // Scrolls so that rl_sort lands just under the status and search bars. If rl_sort
                // is at screen y 900 and getTopOffset returns 200, the view scrolls by 700.
                int[] location = new int[2];
                rl_sort.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                scrollView.scrollBy(0, location[1] - getTopOffset());
                // A fresh popup layout is inflated on each tap, and leftRecyclerView and
                // rightRecyclerView are reassigned to its lists.
                View view1 = getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);
                leftRecyclerView = view1.findViewById(R.id.recyclerview_left);
                rightRecyclerView = view1.findViewById(R.id.recyclerview_right);
                LinearLayout ll = view1.findViewById(R.id.ll);
                ll.setOnClickListener(new CategoryOutsideClickListener(this));
                // Without attention cards the left list gets no decoration, layout manager or
                // adapter.
                if (homeAttentionList != null) {
                    leftRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4),
                            0, 2));
                    leftRecyclerView.setLayoutManager(new LinearLayoutManager(BenefitActivity.this));
                    if (homeAttentionList != null) {
                        leftAdapter = new BenefitPopupLeftAdapter(this, homeAttentionList);
                        leftAdapter.setOnItemClickListener(new CategoryItemClickListener(this));
                        leftRecyclerView.setAdapter(leftAdapter);
                    }
                }
                // Full-screen size is requested first; the API 24+ branch below then narrows the
                // height to the space under the anchor.
                categoryPopup = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                categoryPopup.setOnDismissListener(new CategoryDismissListener(this));
                // 设置背景颜色变暗
                categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                // 点击外部消失
                categoryPopup.setFocusable(true);
                // Focusable together with outside-touchable lets a touch outside the content or a
                // back press dismiss the popup, which then fires the dismiss listener.
                categoryPopup.setOutsideTouchable(true);
                categoryPopup.update();
                // From API 24 the height is set explicitly to the screen height minus the anchor's
                // visible bottom. On a 1920 px screen with rl_sort ending at 400, the popup is
                // 1520 px tall and fills the screen below the sort bar.
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect rect = new Rect();
                    rl_sort.getGlobalVisibleRect(rect);
                    int h = rl_sort.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    categoryPopup.setHeight(h);
                    categoryPopup.showAsDropDown(rl_sort, 0, 0);
                } else {
                    categoryPopup.showAsDropDown(rl_sort, 0, 0);
                }
                break;
            // Same flow as the in-content button, but anchored on the sticky header_rl_sort and
            // wired to the Header* listener classes.
            case R.id.header_ll_all_category:
                if (categoryExpanded) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_icon);
                }
                int[] location1 = new int[2];
                rl_sort.getLocationOnScreen(location1);
                // The scroll distance is still measured from the in-content rl_sort, so both
                // buttons bring the content to the same position.
                scrollView.scrollBy(0, location1[1] - getTopOffset());
                View view2 = getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);
                leftRecyclerView = view2.findViewById(R.id.recyclerview_left);
                rightRecyclerView = view2.findViewById(R.id.recyclerview_right);
                LinearLayout ll1 = view2.findViewById(R.id.ll);
                ll1.setOnClickListener(new HeaderCategoryOutsideClickListener(this));
                if (homeAttentionList != null) {
                    leftRecyclerView.setLayoutManager(new LinearLayoutManager(BenefitActivity.this));
                    leftRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4),
                            0, 2));
                    if (homeAttentionList != null) {
                        leftAdapter = new BenefitPopupLeftAdapter(this, homeAttentionList);
                        leftAdapter.setOnItemClickListener(new HeaderCategoryItemClickListener(this));
                        leftRecyclerView.setAdapter(leftAdapter);
                    }
                }
                categoryPopup = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                categoryPopup.setOnDismissListener(new HeaderCategoryDismissListener(this));
                // 设置背景颜色变暗
                categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                // 点击外部消失
                categoryPopup.setFocusable(true);
                categoryPopup.setOutsideTouchable(true);
                categoryPopup.update();
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect rect = new Rect();
                    // The height is measured from the sticky bar's visible rect because the popup
                    // drops down from it.
                    header_rl_sort.getGlobalVisibleRect(rect);
                    int h = header_rl_sort.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    categoryPopup.setHeight(h);
                    categoryPopup.showAsDropDown(header_rl_sort, 0, 0);
                } else {
                    categoryPopup.showAsDropDown(header_rl_sort, 0, 0);
                }
                break;
            // Switches the list to the attention query. The in-content and sticky labels are
            // recoloured together, the arrows reset, and the list is cleared with pageNumber back
            // to 1 before the request goes out, so the response fills an empty list.
            case R.id.attention_priority:
            case R.id.header_attention_priority:
                MobclickAgent.onEvent(this, "benefitActivity_findClick");
                refreshLayout.h();
                refreshLayout.r(false);
                categoryExpanded = false;
                attentionMode = true;
                int[] location2 = new int[2];
                rl_sort.getLocationOnScreen(location2);
                scrollView.scrollBy(0, location2[1] - getTopOffset());
                iv_all_category.setImageResource(R.drawable.down_icon);
                header_iv_all_category.setImageResource(R.drawable.down_icon);
                all_category.setTextColor(getResources().getColor(R.color.textColor));
                latest_activity.setTextColor(getResources().getColor(R.color.textColor));
                header_latest_activity.setTextColor(getResources().getColor(R.color.textColor));
                header_tv_all_category.setTextColor(getResources().getColor(R.color.textColor));
                attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
                header_attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
                iv_latest_activity.setBackgroundResource(R.drawable.down_icon);
                header_iv_latest_activity.setBackgroundResource(R.drawable.down_icon);
                benefitList.clear();
                pageNumber = 1;
                StringRequest request = new AttentionListRequest(this, 1, ApiUrls.ACTIVITY_LIST_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // A null card id discards the response and leaves the list empty.
                                if (attentionCardId == null) {
                                    return;
                                }
                                // Parses and appends like showBenefitList but writes no cache, so
                                // the offline copy keeps the last normal list.
                                benefitBean = JsonUtils.fromJson(s, BenefitBean.class);
                                if (benefitBean != null && benefitBean.isSuccess()) {
                                    BenefitBean.PageBean page = benefitBean.getPage();
                                    List<BenefitBean.PageBean.ResultBean> resultBeanList = page.getResult();
                                    pageSize = page.getPageSize();
                                    if (resultBeanList != null) {
                                        benefitList.addAll(resultBeanList);
                                        if (benefitAdapter != null) {
                                            benefitAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
                // 10 s timeout with no retries.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
                requestQueue.addToRequestQueue(request);
                iv_all_category.setImageResource(R.drawable.down_icon);
                header_iv_all_category.setImageResource(R.drawable.down_icon);
                // Clearing latestSortDesc makes the next tap on the latest-activity button sort in
                // descending order.
                needRefresh = true;
                latestSortDesc = false;
                break;
            // Toggles the click-count sort. With latestSortDesc false (the initial state, or after
            // the attention click) it loads "click_num" descending and sets the flag; the next tap
            // loads ascending and clears it. Each branch clears the list and resets pageNumber
            // before loading.
            case R.id.ll_latest_activity:
            case R.id.header_ll_latest_activity:
                MobclickAgent.onEvent(this, "benefitActivity_hotOrderClick");
                refreshLayout.h();
                refreshLayout.r(false);
                categoryExpanded = false;
                int[] location3 = new int[2];
                rl_sort.getLocationOnScreen(location3);
                scrollView.scrollBy(0, location3[1] - getTopOffset());
                iv_all_category.setImageResource(R.drawable.down_icon);
                header_iv_all_category.setImageResource(R.drawable.down_icon);
                all_category.setTextColor(getResources().getColor(R.color.textColor));
                latest_activity.setTextColor(getResources().getColor(R.color.ff5200));
                header_latest_activity.setTextColor(getResources().getColor(R.color.ff5200));
                header_tv_all_category.setTextColor(getResources().getColor(R.color.textColor));
                attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                header_attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                if (latestSortDesc) {
                    iv_latest_activity.setBackgroundResource(R.drawable.up_color_icon);
                    header_iv_latest_activity.setBackgroundResource(R.drawable.up_color_icon);
                    latestSortDesc = false;
                    sortField = "click_num";
                    sortOrder = "asc";
                    benefitList.clear();
                    pageNumber = 1;
                    loadBenefitList(sortField);
                } else {
                    iv_latest_activity.setBackgroundResource(R.drawable.down_color_icon);
                    header_iv_latest_activity.setBackgroundResource(R.drawable.down_color_icon);
                    latestSortDesc = true;
                    sortField = "click_num";
                    sortOrder = "desc";
                    pageNumber = 1;
                    benefitList.clear();
                    loadBenefitList(sortField);
                }
                needRefresh = true;
                attentionMode = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        // A negative y (overscroll) keeps the title fully transparent.
        if (y < 0) {
            //标题背景
            benefit_city.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search);
            fl_search_line.setVisibility(View.GONE);
        } else if (y >= 0 && y <= fl_search.getHeight() + 80) {
            float scale = (float) y / (fl_search.getHeight() + 80);
            float alpha = (255 * scale);
            benefit_city.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search);
            fl_search_line.setVisibility(View.GONE);
        } else {
            benefit_city.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search_e7);
            fl_search_line.setVisibility(View.VISIBLE);
        }
        // 获取 anchor 在屏幕中的绝对坐标 (x,y) 值
        int[] location = new int[2];
        // Once rl_sort's top on screen rises above the combined status and search bar height, it
        // would sit under them, so the sticky header copy is shown in its place. For example, with
        // y1 = 150 and an offset of 200 the header becomes visible.
        rl_sort.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        Log.d("ScrollViewActivity", "yPosition:" + y1);
        int offset = getTopOffset();
        Log.d("ScrollViewActivity", "statusBarHeight:" + offset);
        if (y1 < offset) {
            header_rl_sort.setVisibility(View.VISIBLE);
        } else {
            header_rl_sort.setVisibility(View.GONE);
        }
        // The status bar filler becomes visible as soon as the content has scrolled at all, and is
        // hidden again at the top.
        if (y > 0) {
            status_bar.setVisibility(View.VISIBLE);
        } else {
            status_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 状态栏高度加搜索栏高度
     */
    public int getTopOffset() {
        // Same lookup as getStatusBarHeight plus the measured search bar height. The measured
        // height is 0 until layout has run, so early calls return only the status bar height.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result + fl_search.getMeasuredHeight();
    }

    /**
     * Arms the double-press exit. It is set by the first back press and cleared two seconds later.
     */
    boolean exitPending = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2 s exits the whole app through AppExitManager. The first
        // press shows a toast and arms exitPending, and a main-thread Handler disarms it after
        // 2000 ms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                AppExitManager.getInstance().exitApp();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
            // The back key is always consumed here, so the default back handling never finishes
            // this activity. Other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets up the static geocoder and the network provider, then requests the last known location
     * only when fine-location permission is held. On API 23+ without the permission it asks for it
     * with request code 1, showing a toast first when the system says a rationale is due. Below
     * API 23 permissions are granted at install, so the location is requested directly.
     */
    private void initLocation(Activity activity) {
        geocoder = new Geocoder(activity);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        locationProvider = LocationManager.NETWORK_PROVIDER;

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
        criteria.setAltitudeRequired(false); // 无海拔要求
        criteria.setBearingRequired(false); // 无方位要求
        criteria.setCostAllowed(false); // 不产生费用
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.hasPermission(BenefitActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocation();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(BenefitActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            requestLocation();
        }
    }

    /**
     * Declares SecurityException because the LocationManager calls need the location permission.
     * The last known network location is reverse-geocoded; a non-empty city updates cityName, the
     * label and the "locationCity" preference, while an empty result changes nothing.
     */
    private void requestLocation() throws SecurityException {
        // Can be null when the provider has no cached fix; getCityFromLocation handles that case.
        Location location = locationManager.getLastKnownLocation(locationProvider);

        String locality = getCityFromLocation(location);
        if (locality != null && locality.length() != 0) {
            cityName = locality;
            if (cityName != null) {
                selected_city.setText(cityName);
                PreferenceUtils.putString(BenefitActivity.this, "locationCity", cityName);
            }
            LogUtils.log("cityName", cityName);
        }
        locationManager.requestLocationUpdates(locationProvider, 30000, 50, locationListener);
        locationManager.removeUpdates(locationListener);
    }

    private static String getCityFromLocation(Location location) {
        // A null location leaves latitude and longitude at 0, and the lookup still runs for those
        // coordinates.
        double longitude = 0;
        double latitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            System.out.println("无法获取地理信息");
        }
        List<Address> addresses = null;
        try {
            // Asks for at most one address. An IOException leaves addresses null, and the method
            // then returns an empty string.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String cityName = "";
        if (addresses != null && addresses.size() > 0) {
            // Concatenates the locality of every returned address, skipping null localities.
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (address.getLocality() != null) {
                    cityName += address.getLocality();//获取城市名
                }
            }
        }
        // Drops the final character of the combined name, so a five-character locality comes back
        // as its first four. An empty name is returned unchanged.
        if (cityName.length() != 0) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page session opened by onPageStart in onResume, keeping the two calls
        // paired.
        MobclickAgent.onPageEnd("BenefitActivityScreen");
    }
}
