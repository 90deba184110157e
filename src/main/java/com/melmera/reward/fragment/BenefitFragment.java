/*
 * Runs a reward screen that lists benefit activities under a looping banner, with a sort bar and a
 * search bar that fades in as the page scrolls. onCreate captures the context, onCreateView
 * inflates and binds the views, and onActivityCreated calls initViews, which queues the Volley
 * requests for the banner configuration, attention data and activity list. The response helpers
 * showBanner and showBenefitList parse JSON into beans, refill the banner, dots and benefitList in
 * place, and cache the raw response in preferences. The sort bar exists twice: rl_sort scrolls
 * with the content, and header_rl_sort is shown by onScrollChanged once rl_sort slides under the
 * search bar. Click handlers keep both copies' icons and colors in step and reset paging before
 * new list requests.
 */
package com.melmera.reward.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.melmera.reward.R;
import com.melmera.reward.activity.BenefitSearchActivity;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.activity.LocationCityActivity;
import com.melmera.reward.adapter.BannerPagerAdapter;
import com.melmera.reward.adapter.BenefitPopupLeftAdapter;
import com.melmera.reward.adapter.BenefitPopupRightAdapter;
import com.melmera.reward.adapter.BenefitRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ActivityAttentionBean;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.bean.CommodityViewPager;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.PreferenceUtils;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.view.BannerViewPager;
import com.melmera.reward.view.StickHeaderScrollView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 收益卡权
 */
public class BenefitFragment extends Fragment implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener, StickHeaderScrollView.ScrollViewListener {

    /**
     * Set from getActivity() in onCreate; createView, the adapters and every PreferenceUtils call
     * read it, so it must be set before onCreateView runs.
     */
    public Context context;
    @BindView(R.id.scrollView)
    StickHeaderScrollView scrollView;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.benefit_city)
    LinearLayout benefit_city;
    /**
     * Clicking it opens LocationCityActivity for a result with request code 0.
     */
    @BindView(R.id.selected_city)
    TextView selected_city;
    @BindView(R.id.city_down)
    ImageView city_down;
    /**
     * Its top margin is set to the status bar height in initViews, and onScrollChanged drives its
     * background alpha from the scroll position.
     */
    @BindView(R.id.fl_search)
    FrameLayout fl_search;
    /**
     * Hidden until the scroll passes searchHeight in onScrollChanged, then shown as a divider
     * under the opaque search bar.
     */
    @BindView(R.id.fl_search_line)
    TextView fl_search_line;
    /**
     * Sized in initViews to the system status bar height; its background alpha fades with
     * fl_search.
     */
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.search_content)
    TextView search_content;
    /**
     * Started at result.size() * 100000 in showBanner, so the current item modulo the banner count
     * maps back to the first banner.
     */
    @BindView(R.id.benefit_viewpager)
    BannerViewPager benefit_viewpager;
    /**
     * Holds one ImageView per banner entry, built by buildDots; updateDotIndicator sets the
     * focused or plain image on each.
     */
    @BindView(R.id.dot_layout)
    LinearLayout dot_layout;
    /**
     * Created in initViews over the same benefitList and checkedPositions objects, so it only sees
     * list changes that are made in place and followed by notifyDataSetChanged.
     */
    BenefitRecyclerViewAdapter recyclerAdapter;
    @BindView(R.id.recyclerview_benefit)
    RecyclerView recyclerview_benefit;
    @BindView(R.id.ll_all_category)
    LinearLayout ll_all_category;
    @BindView(R.id.tv_all_category)
    TextView all_category;
    @BindView(R.id.latest_activity)
    TextView latest_activity;
    @BindView(R.id.attention_priority)
    TextView attention_priority;
    @BindView(R.id.iv_all_category)
    ImageView iv_all_category;
    @BindView(R.id.iv_latest_activity)
    ImageView iv_latest_activity;
    /**
     * The sort bar that scrolls with the content; its on-screen y position sets the scroll
     * distance in the click handlers and the visibility of the header copy in onScrollChanged.
     */
    @BindView(R.id.rl_sort)
    RelativeLayout rl_sort;
    @BindView(R.id.ll_latest_activity)
    LinearLayout ll_latest_activity;
    /**
     * Header copy of ll_all_category in header_rl_sort; every sort click updates the icons and
     * text colors of both copies so the two bars look the same.
     */
    @BindView(R.id.header_ll_all_category)
    LinearLayout header_ll_all_category;
    @BindView(R.id.header_tv_all_category)
    TextView header_tv_all_category;
    @BindView(R.id.header_iv_all_category)
    ImageView header_iv_all_category;
    @BindView(R.id.header_ll_latest_activity)
    LinearLayout header_ll_latest_activity;
    @BindView(R.id.header_latest_activity)
    TextView header_latest_activity;
    @BindView(R.id.header_iv_latest_activity)
    ImageView header_iv_latest_activity;
    @BindView(R.id.header_attention_priority)
    TextView header_attention_priority;
    /**
     * Pinned copy of rl_sort, made visible only while rl_sort sits above the bottom of the status
     * bar plus search bar.
     */
    @BindView(R.id.header_rl_sort)
    RelativeLayout header_rl_sort;
    @BindView(R.id.empty_view)
    ImageView empty_view;

    public String cityName;
    public View rootView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    private static Geocoder geocoder;
    BenefitPopupLeftAdapter popupLeftAdapter;
    private BenefitPopupRightAdapter popupRightAdapter;
    /**
     * Copied from the server page in showBenefitList.
     */
    int pageSize;
    private SharedPreferences loginPrefs;
    /**
     * loadAttentionData, loadHomeData and loadPointAccount each recompute userId, randomIndex and
     * signature before queuing requests; userId falls back to "0" when the is_login preferences
     * hold none.
     */
    String userId;
    /**
     * Index of the entry in FragmentActivity.hashCodes that was mixed into the current signature,
     * kept alongside signature for the requests.
     */
    int randomIndex;
    String signature;
    private BenefitRecyclerViewAdapter benefitAdapter;
    private boolean loadingFlag;

    /**
     * benefit_city and the search field lists are passed on by reference: hotSearchList and
     * historySearchList go to BenefitSearchActivity as string-list extras in onClick.
     */
    private ArrayList selectedItems = new ArrayList();
    private  String[] sortOptions = new String[] {"选项1", "选项2", "选项3", "选项4", "选项5"};

    private ArrayList hotSearchList = new ArrayList();

    private ArrayList categoryList = new ArrayList();
    private ArrayList tagList = new ArrayList();
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;

    private boolean needRefresh = true;
    /**
     * Cached by getInstance, so every caller of getInstance shares one fragment object.
     */
    private static BenefitFragment instance = null;
    /**
     * Loaded from the "home_attention" preference list; runs of the same card id are collapsed,
     * and the result feeds the left list of the category popup.
     */
    ArrayList<PointAccountBean.ResultBean> homeAttentionList;

    /**
     * MessageHandler receives this fragment; initViews posts message 0 after 3000 ms and
     * onDestroyView drops all pending messages.
     */
    Handler handler = new MessageHandler(this);
    /**
     * Defaults to "sort" and "desc"; the latest-activity click switches the field to "click_num"
     * and toggles the order.
     */
    String sortField = "sort";
    String sortOrder = "desc";
    int currentPagerItem = 0;
    /**
     * Reset to 1 by both sort clicks before a fresh list request.
     */
    int pageNumber = 1;
    //数据
    List<BenefitBean.PageBean.ResultBean> benefitList = new ArrayList<>();
    List<ActivityAttentionBean.ResultBean> attentionList;
    /**
     * Static, so the same history list is shared by every instance and passed to the search
     * screen.
     */
    public static ArrayList historySearchList = new ArrayList();
    /**
     * Read by both category clicks to pick the arrow icon; both sort clicks reset it to false.
     */
    boolean categoryExpanded = false;
    BenefitBean benefitBean;

    /**
     * Rebuilt with a freshly inflated content view on each category click, replacing the previous
     * reference.
     */
    PopupWindow popupWindow;
    /**
     * Read from the "home_attention_cardid" preference, defaulting to an empty string.
     */
    String cardId = "";
    /**
     * False means the next latest-activity click sorts descending; it flips on every such click
     * and is reset by the attention click.
     */
    boolean latestSortDesc = false;
    PointAccountBean pointAccount;
    /**
     * True while the attention-first sort is active, false after a latest-activity sort.
     */
    boolean isFirstPage = true;
    ArrayList<Integer> checkedPositions = new ArrayList<>();
    /**
     * Static flag: true for attention-first ordering, false after the latest-activity sort;
     * initViews and the attention click set it back to true.
     */
    public static boolean attentionSort = true;

    /**
     * Lazily creates the fragment on the first call and returns that same object on every later
     * call.
     */
    public static BenefitFragment getInstance() {
        if (instance == null) {
            instance = new BenefitFragment();
        }
        return instance;
    }

    /**
     * Capturing the context here is required before onCreateView, because createView inflates with
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Inflation must come before ButterKnife.bind, since binding looks up each view id inside
     * rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView();
        ImmersionBar.with(this).b(true).f();
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * initViews runs before super.onActivityCreated; by then onCreateView has bound every view it
     * touches.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initViews();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inflates fragment_benefit with a null parent, stores it in rootView and returns the same
     * view.
     */
    public View createView() {
        rootView = View.inflate(context, R.layout.fragment_benefit, null);
        return rootView;
    }

        /*
         * 初始化view
         */

    private void initViews() {
        // Pushes the search bar down by the status bar height so it starts below the system bar
        // area, which the status_bar view sized just after fills.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_search.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        fl_search.setLayoutParams(layoutParams);
        //设置状态栏高度
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        layoutParams1.height = getStatusBarHeight();
        status_bar.setLayoutParams(layoutParams1);
        // Sets the search hint text shown in the bar.
        search_content.setText("搜索活动及权益");
        //设置默认为true
        attentionSort = true;
        isFirstPage = true;
        // Highlights the attention-first option in both sort bars to match attentionSort being
        // true.
        attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
        header_attention_priority.setTextColor(getResources().getColor(R.color.ff5200));

        //设置点击监听事件
        selected_city.setOnClickListener(this);
        // This fragment handles every registered click in onClick, dispatched by view id; both
        // sort bars route to the same cases.
        fl_search.setOnClickListener(this);
        ll_all_category.setOnClickListener(this);
        header_ll_all_category.setOnClickListener(this);
        attention_priority.setOnClickListener(this);
        header_attention_priority.setOnClickListener(this);
        ll_latest_activity.setOnClickListener(this);
        header_ll_latest_activity.setOnClickListener(this);
        //设置适配器
        recyclerview_benefit.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds benefitList and checkedPositions by reference, so later code must
        // change them in place.
        recyclerAdapter = new BenefitRecyclerViewAdapter(context, benefitList, checkedPositions);
        recyclerAdapter.setOnItemClickListener(new ActivityClickListener(this));
        recyclerview_benefit.setAdapter(recyclerAdapter);
        // Queues the banner configuration request; its listener classes receive this fragment so
        // they can call back into it.
        StringRequest request = new ConfigRequest(this, 1, ApiUrls.CYCLE_PLAYER_URL, new ConfigResponseListener(this), new ConfigErrorListener(this));
        // DefaultRetryPolicy arguments are a 10000 ms timeout, 0 retries and a 0 backoff
        // multiplier, so a failure is reported after the first attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
        RewardApplication.getInstance().getRequestQueue().add(request);
        // Queues the attention and activity list requests right after the banner request; nothing
        // here orders their responses.
        loadHomeData();
        header.g(0);
        footer.g(0);
        // RefreshListener receives this fragment to handle pull-to-refresh and load-more events.
        refreshLayout.a(new RefreshListener(this));

        // Routes scroll events to onScrollChanged, which fades the search bar and toggles the
        // pinned sort bar.
        scrollView.setScrollViewListener(this);
        benefit_viewpager.setOnTouchListener(new BannerTouchListener(this));
        // Reads the display metrics into screenWidth and screenHeight.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Posts the first handler message 3000 ms after setup; onDestroyView removes it and any
        // later ones.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Looks up the platform dimension status_bar_height; getIdentifier returns 0 when it is
     * absent, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Rebuilds the signing values and the attention list, then queues an attention request and an
     * activity list request with their own listener classes.
     */
    public void loadAttentionData() {
        //获取登录信息
        loginPrefs = RewardApplication.getInstance().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "0");
        // A fresh Random picks a new signing entry on each call, so consecutive calls can sign
        // with different entries.
        Random random = new Random();
        //随机选取一个签名因子
        randomIndex = random.nextInt(FragmentActivity.hashCodes.length);
        // Signs the user id concatenated with the chosen hashCodes entry.
        signature = SignUtils.sign(userId + FragmentActivity.hashCodes[randomIndex]);

        //卡的顺序
        cardId = PreferenceUtils.getString(context, "home_attention_cardid", "");
        // Reads the stored attention list as PointAccountBean.ResultBean objects; it may be null
        // when nothing was stored.
        homeAttentionList = PreferenceUtils.getList(context, "home_attention", PointAccountBean.ResultBean.class);
        // Walking from the end removes an element when its card id is == to the one before it, so
        // only runs of neighbors collapse. Example: ids A,A,B,B,A become A,A,B,A at i=3 and A,B,A
        // at i=1. Going backwards keeps the indices still to be visited valid after each removal.
        if (homeAttentionList != null && homeAttentionList.size() > 1) {
            //从尾部遍历到第二个元素
            for (int i = homeAttentionList.size() - 1; i > 0; i--) {
                if (homeAttentionList.get(i).getCardId() == homeAttentionList.get(i - 1).getCardId()) {
                    homeAttentionList.remove(i);
                }
            }
        }
        // The two requests are queued back to back, and either response may arrive first.
        StringRequest attentionRequest = new AttentionRequest(this, 1, ApiUrls.ACTIVITY_ATTENTION_URL, new AttentionResponseListener(this), new AttentionErrorListener(this));
        // 10000 ms timeout, no retries.
        attentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(attentionRequest);
        //卡的活动列表
        StringRequest request2 = new BenefitListRequest(this, 1, ApiUrls.ACTIVITY_LIST_URL, new BenefitListResponseListener(this), new BenefitListErrorListener(this));
        request2.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(request2);
    }
    /**
     * Same signing and attention-list preparation as loadAttentionData, but it queues the
     * AttentionConfig and HomeList request classes with their own listeners; initViews calls it
     * during setup.
     */
    public void loadHomeData() {
        //获取登录信息
        loginPrefs = RewardApplication.getInstance().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "0");
        Random random = new Random();
        //随机选取一个签名因子
        randomIndex = random.nextInt(FragmentActivity.hashCodes.length);
        signature = SignUtils.sign(userId + FragmentActivity.hashCodes[randomIndex]);

        //卡的顺序
        cardId = PreferenceUtils.getString(context, "home_attention_cardid", "");
        // Same stored list and collapse rule as in loadAttentionData.
        homeAttentionList = PreferenceUtils.getList(context, "home_attention", PointAccountBean.ResultBean.class);
        if (homeAttentionList != null && homeAttentionList.size() > 1) {
            //从尾部遍历到第二个元素
            for (int i = homeAttentionList.size() - 1; i > 0; i--) {
                if (homeAttentionList.get(i).getCardId() == homeAttentionList.get(i - 1).getCardId()) {
                    homeAttentionList.remove(i);
                }
            }
        }
        // Both requests go to the same URLs as in loadAttentionData, with different request and
        // listener classes.
        StringRequest attentionRequest = new AttentionConfigRequest(this, 1, ApiUrls.ACTIVITY_ATTENTION_URL, new AttentionConfigResponseListener(this), new AttentionConfigErrorListener(this));
        attentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(attentionRequest);
        //卡的活动列表
        StringRequest request2 = new HomeListRequest(this, 1, ApiUrls.ACTIVITY_LIST_URL, new HomeListResponseListener(this), new HomeListErrorListener(this));
        request2.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(request2);
    }

    /**
     * Queues a BannerRequest to the activity list URL, handing it the sort field; the
     * latest-activity click calls this after clearing the list and setting pageNumber and
     * sortOrder.
     */
    void loadActivityList(String sortField) {
        StringRequest request = new BannerRequest(this, 1, ApiUrls.ACTIVITY_LIST_URL, new BannerResponseListener(this), new BannerErrorListener(this), sortField);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(request);
    }
    /**
     * Does nothing unless the JSON parses, reports success and carries a result list. On success
     * it rebuilds the dots, sets a new pager adapter, jumps far into the page range and caches the
     * raw response under "benefit_banner".
     */
    void showBanner(String response) {
        CommodityViewPager com = JsonUtils.fromJson(response, CommodityViewPager.class);
        if (com != null) {
            if (com.isSuccess()) {
                List<CommodityViewPager.ResultBean> result = com.getResult();
                if (result != null) {
                    //初始化dot
                    buildDots(result.size());
                    benefit_viewpager.setAdapter(new BannerPagerAdapter(context, result));
                    // Example with 4 banners: the current item becomes 400000, and 400000 % 4 = 0
                    // lands on the first banner and its dot.
                    benefit_viewpager.setCurrentItem(result.size() * 100000);
                    // The page change listener gets the result list, so its size is known when
                    // pages change.
                    benefit_viewpager.setOnPageChangeListener(new BannerPageChangeListener(this, result));
                    updateDotIndicator(result.size());
                    //轮播图数据缓存
                    PreferenceUtils.putString(context, "benefit_banner", response);
                }
            }
        }
    }

    /**
     * Replaces the whole list with the returned page instead of appending, records pageSize and
     * caches the raw response under "benefit_activity_list" once a result list is present.
     */
    final void showBenefitList(String response) {
        benefitBean = JsonUtils.fromJson(response, BenefitBean.class);
        if (benefitBean != null) {
            if (benefitBean.isSuccess()) {
                BenefitBean.PageBean pageBean = benefitBean.getPage();
                List<BenefitBean.PageBean.ResultBean> result = pageBean.getResult();
                pageSize = pageBean.getPageSize();
                if (result != null) {
                    // Clearing and refilling the same list object keeps the adapter's reference
                    // valid; notifyDataSetChanged is skipped only if initViews has not yet created
                    // the adapter.
                    benefitList.clear();
                    benefitList.addAll(result);
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    //缓存首页列表数据
                    PreferenceUtils.putString(context, "benefit_activity_list", response);
                }
            }
        }
    }
    int screenWidth;
    int screenHeight;
    /**
     * Clears dot_layout and adds one 16 by 16 pixel ImageView per banner, with a 20 pixel left
     * margin from the second dot on. Example: 3 dots span 16 + 36 + 36 = 88 px. Their images are
     * set later by updateDotIndicator.
     */
    private void buildDots(int size) {
        dot_layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);

            if (i > 0) {
                params.leftMargin = 20;
            }
            imageView.setLayoutParams(params);
            dot_layout.addView(imageView);
        }
    }

    /**
     * 获取当前正在展示的位置，并且将相应的小圆点设置为选中状态
     */
    protected void updateDotIndicator(int size) {
        // Returns early for zero banners, which also avoids the modulo by zero below.
        if (size <= 0) {
            return;
        }
        // Maps the pager position back to a banner index, e.g. item 400006 with size 4 gives 2, so
        // the third dot is focused.
        int index = benefit_viewpager.getCurrentItem() % size;
        for (int i = 0; i < dot_layout.getChildCount(); i++) {
            ((ImageView) dot_layout.getChildAt(i)).setImageResource(index == i ? R.drawable.banner_focus : R.drawable.banner_dot);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs the search click and opens the search screen with the hot and history lists as
            // extras.
            case R.id.fl_search:
                MobclickAgent.onEvent(context, "benefitActivity_searchClick");
                Intent intent = new Intent(context, BenefitSearchActivity.class);
                intent.putExtra("from", "benefitactivity");
                intent.putStringArrayListExtra("hot_search_list", hotSearchList);
                intent.putStringArrayListExtra("history_search_list", historySearchList);
                startActivity(intent);
                break;
            case R.id.selected_city:
                //跳转到城市列表
                startActivityForResult(new Intent(context, LocationCityActivity.class), 0);
                break;
            //卡的权益
            case R.id.ll_all_category:
                //点击后的颜色变化
                if (categoryExpanded) {
                    // The arrow icon on both bars follows categoryExpanded.
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_icon);
                }

                // 获取rl_sort控件的顶部距离屏幕顶部的位置
                int[] location = new int[2];
                // rl_sort's screen y minus getHeaderOffset is the scroll distance that brings the
                // bar up to just below the search bar. Example: y 900 and offset 200 scroll by 700
                // px.
                rl_sort.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // 滚动到rl_sort控件的位置
                scrollView.scrollBy(0, location[1] - getHeaderOffset());
                View contentView = getActivity().getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);
                leftRecyclerView = contentView.findViewById(R.id.recyclerview_left);
                rightRecyclerView = contentView.findViewById(R.id.recyclerview_right);
                // The popup's container gets its own click listener, which receives this fragment.
                LinearLayout ll = contentView.findViewById(R.id.ll);
                ll.setOnClickListener(new PopupContainerClickListener(this));
                // The left list is filled only when homeAttentionList was loaded;
                // rightRecyclerView is only looked up here.
                if (homeAttentionList != null) {
                    //添加分隔条
                    leftRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2));
                    leftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    if (homeAttentionList != null) {
                        popupLeftAdapter = new BenefitPopupLeftAdapter(context, homeAttentionList);
                        popupLeftAdapter.setOnItemClickListener(new PopupLeftItemListener(this));
                        leftRecyclerView.setAdapter(popupLeftAdapter);
                    }
                }
                // A full-screen popup with a dismiss listener; the semi-transparent background,
                // focus and outside touch let a tap outside close it.
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                 popupWindow.setOnDismissListener(new PopupDismissListener(this));
                //设置背景颜色
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                //设置可以获取焦点
                popupWindow.setFocusable(true);
                // 设置点击屏幕其它地方弹出框消失
                popupWindow.setOutsideTouchable(true);
                // 刷新状态
                popupWindow.update();

                // On Android 7.0 and up the height is cut to the space below rl_sort. Example: a
                // 1920 px screen with frame.bottom 500 gives 1420. Below 7.0 the popup is anchored
                // without resizing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 获取屏幕的高度
                    Rect frame = new Rect();
                    rl_sort.getGlobalVisibleRect(frame);
                    int screenHeight = rl_sort.getResources().getDisplayMetrics().heightPixels;
                    int yOffset = screenHeight - frame.bottom;
                    popupWindow.setHeight(yOffset);
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                } else {
                    // 在7.0以下版本直接显示
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                }

                break;
            // Same popup flow as the inline category click, but with the header listener classes,
            // anchored to header_rl_sort. The scroll distance is still measured from rl_sort.
            case R.id.header_ll_all_category: {
                //点击后的颜色变化
                if (categoryExpanded) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_icon);
                }
                // 获取rl_sort控件的顶部距离屏幕顶部的位置
                int[] headerLocation = new int[2];
                rl_sort.getLocationOnScreen(headerLocation);
                // 滚动到rl_sort控件的位置
                scrollView.scrollBy(0, headerLocation[1] - getHeaderOffset());
                View headerContentView = getActivity().getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);
                leftRecyclerView = headerContentView.findViewById(R.id.recyclerview_left);
                rightRecyclerView = headerContentView.findViewById(R.id.recyclerview_right);
                LinearLayout headerLl = headerContentView.findViewById(R.id.ll);
                headerLl.setOnClickListener(new HeaderPopupContainerClickListener(this));
                if (homeAttentionList != null) {
                    leftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    //添加分隔条
                    leftRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2));
                    if (homeAttentionList != null) {
                        popupLeftAdapter = new BenefitPopupLeftAdapter(context, homeAttentionList);
                        popupLeftAdapter.setOnItemClickListener(new HeaderPopupLeftItemListener(this));
                        leftRecyclerView.setAdapter(popupLeftAdapter);
                    }
                }
                popupWindow = new PopupWindow(headerContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setOnDismissListener(new HeaderPopupDismissListener(this));
                //设置背景颜色
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                //设置可以获取焦点
                popupWindow.setFocusable(true);
                // 设置点击屏幕其它地方弹出框消失
                popupWindow.setOutsideTouchable(true);
                // 刷新状态
                popupWindow.update();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 获取屏幕的高度
                    Rect frame = new Rect();
                    header_rl_sort.getGlobalVisibleRect(frame);
                    // Screen height minus the header bar's bottom edge gives the popup height
                    // below the pinned bar.
                    int yOffset = header_rl_sort.getResources().getDisplayMetrics().heightPixels - frame.bottom;
                    popupWindow.setHeight(yOffset);
                    popupWindow.showAsDropDown(header_rl_sort, 0, 0);
                } else {
                    // 在7.0以下版本直接显示
                    popupWindow.showAsDropDown(header_rl_sort, 0, 0);
                }

                break;
            }
            //关注优先
            case R.id.attention_priority:
            // Both attention buttons share one path, so either bar gives the same result.
            case R.id.header_attention_priority:
                //标记为关注卡权益
                attentionSort = true;
                // Resets the refresh layout state before a new first-page load.
                refreshLayout.h();
                refreshLayout.r(false);
                // Stores that the attention sort was chosen in the "benefit_findClick" preference.
                PreferenceUtils.putBoolean(context, "benefit_findClick", true);
                categoryExpanded = false;
                isFirstPage = true;
                // 获取rl_sort控件的顶部距离屏幕顶部的位置
                int[] attentionLocation = new int[2];
                // Scrolls the inline sort bar up to just under the search bar, as in the category
                // click.
                rl_sort.getLocationOnScreen(attentionLocation);
                // 滚动到rl_sort控件的位置
                scrollView.scrollBy(0, attentionLocation[1] - getHeaderOffset());
                // Resets the category arrows and text colors and highlights only the attention
                // option on both bars.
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
                //请求关注列表
                benefitList.clear();
                // With the list emptied and pageNumber back at 1, the SortRequest response fills a
                // fresh first page.
                pageNumber = 1;
                StringRequest sortRequest = new SortRequest(this, 1, ApiUrls.ACTIVITY_LIST_URL, new SortResponseListener(this), new SortErrorListener(this));
                sortRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                RewardApplication.getInstance().getRequestQueue().add(sortRequest);
                iv_all_category.setImageResource(R.drawable.down_icon);
                header_iv_all_category.setImageResource(R.drawable.down_icon);
                // Resetting latestSortDesc means the next latest-activity click starts with
                // descending order again.
                needRefresh = true;
                latestSortDesc = false;
                break;
            // Each click toggles between descending and ascending click_num order and reloads page
            // 1. Example: first click desc with a colored down arrow, second asc with an up arrow,
            // third desc again.
            case R.id.ll_latest_activity:
            case R.id.header_ll_latest_activity:
                MobclickAgent.onEvent(context, "benefitActivity_hotOrderClick");
                refreshLayout.h();
                refreshLayout.r(false);
                attentionSort = false;
                categoryExpanded = false;
                // 获取rl_sort控件的顶部距离屏幕顶部的位置
                int[] locations = new int[2];
                rl_sort.getLocationOnScreen(locations);
                // 滚动到rl_sort控件的位置
                scrollView.scrollBy(0, locations[1] - getHeaderOffset());
                iv_all_category.setImageResource(R.drawable.down_icon);
                header_iv_all_category.setImageResource(R.drawable.down_icon);
                all_category.setTextColor(getResources().getColor(R.color.textColor));
                latest_activity.setTextColor(getResources().getColor(R.color.ff5200));
                header_latest_activity.setTextColor(getResources().getColor(R.color.ff5200));
                header_tv_all_category.setTextColor(getResources().getColor(R.color.textColor));
                attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                header_attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                // latestSortDesc records the order just requested, so the next click takes the
                // other branch.
                if (!latestSortDesc) {
                    iv_latest_activity.setBackgroundResource(R.drawable.down_color_icon);
                    header_iv_latest_activity.setBackgroundResource(R.drawable.down_color_icon);
                    latestSortDesc = true;
                    //获取数据
                    sortField =   "click_num";
                    // Descending order by click count.
                    sortOrder = "desc";
                    pageNumber = 1;
                    benefitList.clear();
                    // The list is cleared and pageNumber set to 1 just above, so the response
                    // replaces the list from the first page.
                    loadActivityList(sortField);
                } else {
                    iv_latest_activity.setBackgroundResource(R.drawable.up_color_icon);
                    header_iv_latest_activity.setBackgroundResource(R.drawable.up_color_icon);
                    latestSortDesc = false;
                    //获取数据
                    sortField =  "click_num";
                    //升序
                    sortOrder = "asc";
                    benefitList.clear();
                    pageNumber = 1;
                    loadActivityList(sortField);
                }
                // Marks that a refresh is needed and that this is no longer the attention-first
                // sort.
                needRefresh = true;
                isFirstPage = false;
                break;
            default:
                break;
        }
    }
    /**
     * Fades the search bar and status strip from transparent to opaque over the first searchHeight
     * pixels, then toggles the pinned sort bar.
     */
    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int scrollY, int oldx, int oldy) {
        // Example: with fl_search 120 px tall, searchHeight is 200; scrollY 50 gives scale 0.25
        // and alpha 63 after truncating 63.75.
        int searchHeight = 80 + fl_search.getHeight();
        // Negative scrollY, as during overscroll, keeps both backgrounds fully transparent.
        if (scrollY < 0) {
            fl_search.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search);
            fl_search_line.setVisibility(View.GONE);
            status_bar.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
        } else if (scrollY >= 0 && scrollY <= searchHeight) {
            float scale = (float) scrollY / searchHeight;
            float alpha = (255 * scale);
            fl_search.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search);
            fl_search_line.setVisibility(View.GONE);
            status_bar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past searchHeight the bar is fully opaque white, switches to the bg_search_e7
            // background and shows the divider line.
            fl_search.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search_e7);
            fl_search_line.setVisibility(View.VISIBLE);
            status_bar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
        }
        // rl_sort's screen y is compared with the status bar plus search bar height. Example: with
        // an offset of 200, y 150 shows header_rl_sort and y 250 hides it.
        int[] location = new int[2];
        rl_sort.getLocationOnScreen(location);
        int x1 = location[0];
        int yPosition = location[1];
        Log.d("ScrollViewActivity", "yPosition:" + yPosition);
        // 判断yPosition是否小于状态栏+搜索框的高度
        int statusBarHeight = getHeaderOffset();
        Log.d("ScrollViewActivity", "statusBarHeight:" + statusBarHeight);
        if (yPosition < statusBarHeight) {
            // 当rl_sort控件距离顶部小于状态栏
            header_rl_sort.setVisibility(View.VISIBLE);
        } else {
            // 当rl_sort控件距离顶部大于等于状态栏
            header_rl_sort.setVisibility(View.GONE);
        }
    }
    /**
     * Status bar height plus the search bar's measured height, i.e. the screen y just below the
     * search bar; the measured height is 0 before the first layout pass.
     */
    public int getHeaderOffset() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result + fl_search.getMeasuredHeight();
    }

    /**
     * Marks the screen as showing and reloads the point account on every resume, not just on first
     * creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BenefitActivityScreen");
        FragmentActivity.isBenefitShowing = true;
        loadPointAccount();
    }
    /**
     * Recomputes the signing values like the other load methods, then queues one request to the
     * all-cards-by-user URL with a 10000 ms timeout and no retries.
     */
    public void loadPointAccount() {
        //获取登录信息
        loginPrefs = RewardApplication.getInstance().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "0");
        Random random = new Random();
        //随机选取一个签名因子
        randomIndex = random.nextInt(FragmentActivity.hashCodes.length);
        signature = SignUtils.sign(userId + FragmentActivity.hashCodes[randomIndex]);
        StringRequest request = new PointAccountRequest(this, 1, ApiUrls.ALL_CARD_BY_USER_URL, new PointAccountResponseListener(this), new PointAccountErrorListener(this));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(request);
    }
    /**
     * Ends the analytics page started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BenefitActivityScreen");
    }

    /**
     * Clears the showing flag and releases UMShareAPI. Pending handler messages are removed before
     * the views are unbound, so a queued message cannot reach unbound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity.isBenefitShowing = false;
        UMShareAPI.get(context).release();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        ImmersionBar.with(this).g();
    }

}
