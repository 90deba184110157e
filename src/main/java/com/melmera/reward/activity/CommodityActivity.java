/*
 * Runs the goods-listing screen: an auto-advancing banner, a product list, a sort bar with a
 * default order, a followed-card filter, a points-range filter and a query by the first followed
 * card, and bottom tabs to other screens. onCreate binds views and restores the followed-card list
 * from preferences. It then either shows cached banner and list JSON when offline or fetches both
 * over Volley. Each sort or filter action writes the shared fields sortField, sortOrder,
 * attentionCardId, filterMin and filterMax, clears commodityList, resets pageNumber to 1 and
 * requests the list again; parsed responses are appended to commodityList, which the adapter
 * reads. Scrolling fades in the search bar background and shows a pinned copy of the sort bar once
 * the real one slides under the search bar, so most sort controls exist twice and are updated in
 * pairs.
 */
package com.melmera.reward.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.melmera.reward.adapter.BannerPagerAdapter2;
import com.melmera.reward.adapter.BenefitPopupLeftAdapter;
import com.melmera.reward.adapter.BenefitPopupRightAdapter;
import com.melmera.reward.adapter.CommodityPointPopupLeftAdapter;
import com.melmera.reward.adapter.CommodityRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.CommodityBean;
import com.melmera.reward.bean.CommodityViewPager;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.NetworkUtils;
import com.melmera.reward.utils.PreferenceUtils;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.BannerViewPager;
import com.melmera.reward.view.StickHeaderScrollView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every clickable control is routed to onClick through this activity, and StickHeaderScrollView
 * reports scroll offsets to onScrollChanged.
 */
public class CommodityActivity extends BaseActivity implements View.OnClickListener, StickHeaderScrollView.ScrollViewListener {

    @BindView(R.id.commodity_viewpager)
    BannerViewPager commodity_viewpager;
    @BindView(R.id.dot_layout)
    LinearLayout dot_layout;
    @BindView(R.id.attention_priority)
    TextView attention_priority;
    @BindView(R.id.comprehensive_sort)
    TextView comprehensive_sort;
    @BindView(R.id.point_sort)
    LinearLayout point_sort;
    @BindView(R.id.tv_point_sort)
    TextView tv_point_sort;
    @BindView(R.id.iv_point_sort)
    ImageView iv_point_sort;
    /**
     * The LinearLayout fields hold R.id.all_category and R.id.header_all_category, the ids onClick
     * switches on, while the TextView fields named all_category and header_all_category hold the
     * ll_ ids.
     */
    @BindView(R.id.all_category)
    LinearLayout ll_all_category;
    @BindView(R.id.ll_all_category)
    TextView all_category;
    @BindView(R.id.iv_all_category)
    ImageView iv_all_category;
    @BindView(R.id.recyclerview_commodity)
    RecyclerView recyclerview_commodity;
    @BindView(R.id.recyclerview_commodity_type)
    RecyclerView recyclerview_commodity_type;
    @BindView(R.id.header_recyclerview_commodity_type)
    RecyclerView header_recyclerview_commodity_type;
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.iv_commodity)
    ImageView iv_commodity;
    @BindView(R.id.tv_commodity)
    TextView tv_commodity;
    @BindView(R.id.iv_benefit)
    ImageView iv_benefit;
    @BindView(R.id.iv_personal_center)
    ImageView iv_personal_center;
    @BindView(R.id.rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.rl_benefit)
    RelativeLayout rl_benefit;
    @BindView(R.id.rl_commodity)
    RelativeLayout rl_commodity;
    @BindView(R.id.rl_personal_center)
    RelativeLayout rl_personal_center;
    @BindView(R.id.rl_sort)
    RelativeLayout rl_sort;
    /**
     * Pinned copy of rl_sort that onScrollChanged shows and hides; its header_ controls share each
     * click case with their in-list counterparts.
     */
    @BindView(R.id.header_rl_sort)
    RelativeLayout header_rl_sort;
    @BindView(R.id.fl_search)
    FrameLayout fl_search;
    @BindView(R.id.fl_search_line)
    TextView fl_search_line;
    @BindView(R.id.scrollView)
    StickHeaderScrollView scrollView;
    @BindView(R.id.search_content)
    TextView search_content;
    @BindView(R.id.header_comprehensive_sort)
    TextView header_comprehensive_sort;
    @BindView(R.id.header_attention_priority)
    TextView header_attention_priority;
    @BindView(R.id.header_tv_point_sort)
    TextView header_tv_point_sort;
    @BindView(R.id.header_iv_point_sort)
    ImageView header_iv_point_sort;
    @BindView(R.id.header_point_sort)
    LinearLayout header_point_sort;
    @BindView(R.id.header_all_category)
    LinearLayout header_ll_all_category;
    @BindView(R.id.header_ll_all_category)
    TextView header_all_category;
    @BindView(R.id.header_iv_all_category)
    ImageView header_iv_all_category;
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.header_ll_sort_line)
    TextView header_ll_sort_line;
    @BindView(R.id.empty_view)
    ImageView empty_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    /**
     * Most recent product-list response parsed by showCommodityList.
     */
    CommodityBean commodityBean;

    /**
     * Page size reported by the server in the latest successful list response; the requests
     * themselves always ask for 10 items.
     */
    private int pageSize;
    CommodityRecyclerViewAdapter commodityAdapter;
    PopupWindow sortPopupWindow;
    private RecyclerView leftRecyclerView;
    private BenefitPopupRightAdapter benefitRightAdapter;
    private ArrayList unusedList = new ArrayList();
    private String[] choiceNames = {"选项1", "选项2", "选项3", "选项4", "选项5"};
    private ArrayList hotSearchList = new ArrayList();
    /**
     * Static, so the list is shared by every instance of this activity; it is passed to the search
     * screen as history_search_list.
     */
    public static ArrayList historySearchList = new ArrayList();
    int screenWidth;
    int screenHeight;
    private ArrayList unusedListB = new ArrayList();
    /**
     * Labels for the points popup; its item handler parses these texts back into filterMin and
     * filterMax, so their format matters.
     */
    ArrayList<String> priceRanges = new ArrayList<>();
    /**
     * True once a points filter has been chosen; it picks the highlighted arrow when the points
     * popup opens and is cleared by the default-sort and attention actions.
     */
    boolean pointSortUp = false;
    CommodityPointPopupLeftAdapter pointPopupLeftAdapter;
    private ArrayList unusedListC = new ArrayList();
    // 轮播图自动翻页
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // No adapter exists until showBanner succeeds, so until then a message only
            // reschedules itself.
            if (commodity_viewpager.getAdapter() != null) {
                int currentItem = commodity_viewpager.getCurrentItem();
                currentItem = currentItem + 1;
                commodity_viewpager.setCurrentItem(currentItem);
            }
            // Each message queues the next one 3000 ms later, so the loop keeps itself going from
            // onCreate until onDestroy removes all messages.
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    };
    private int unusedIndex = -1;
    /**
     * Taken from the application in onCreate; every request here is added to its queue.
     */
    VolleySingleton volleySingleton;
    /**
     * Sort key and direction sent by loadCommodities; "sort" with "desc" is the default order that
     * the first sort button restores, and the points filters switch the key to "point".
     */
    String sortField = "sort";
    String sortOrder = "desc";
    /**
     * "-1" is the no-bound marker: while a field still holds it, loadCommodities and the attention
     * query send an empty value; the popup parsers may replace it with a number or an empty
     * string.
     */
    String filterMin = "-1";
    String filterMax = "-1";
    private CommodityRecyclerViewAdapter commodityAdapterCache;
    private boolean initialLoad = true;
    /**
     * One-based page number; requests turn it into startIndex = (pageNumber - 1) * 10. Each reload
     * path resets it to 1 after clearing commodityList.
     */
    int pageNumber = 1;
    /**
     * This list is handed to commodityAdapter in onCreate, so each change here is followed by
     * notifyDataSetChanged, and item clicks index into it by adapter position.
     */
    List<CommodityBean.PageBean.ResultBean> commodityList = new ArrayList<>();
    /**
     * True while the followed-card popup is open; its dismiss listener uses it to put both
     * category arrows back to the down icon.
     */
    boolean categoryExpanded = false;
    /**
     * Card id sent as doreFilter, empty meaning no card filter. It is loaded from preferences in
     * onCreate, set by the card popup, and cleared by the default sort and the points filters.
     */
    String attentionCardId = "";
    /**
     * Followed cards read from preferences under home_attention; when null, the card popup opens
     * without an adapter and the attention query sends an empty doreFilter.
     */
    ArrayList<PointAccountBean.ResultBean> homeAttentionList;
    int unusedCountA;
    int unusedCountB;
    boolean attentionSort = false;
    private int randomIndex;
    private String userToken;
    private SharedPreferences loginPrefs;
    /**
     * Armed by the first back press and cleared by a runnable 2000 ms later; a second press while
     * armed exits.
     */
    boolean exitPending = false;
    private PointAccountBean pointAccount;
    BenefitPopupLeftAdapter benefitLeftAdapter;
    private String unusedKeyword;
	String userId;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the window from resizing when the keyboard opens, so the layout and its measured
        // positions stay put.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_commodity);
        ButterKnife.bind(this);
        com.gyf.barlibrary.ImmersionBar.a(this).b(true).f();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_search.getLayoutParams();
        // Pushes content below the search bar by getHeaderHeight; fl_search has not been measured
        // yet here, so its measured height is normally 0 and the margin equals the status bar
        // height.
        layoutParams.setMargins(0, getHeaderHeight(), 0, 0);
        fl_search.setLayoutParams(layoutParams);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Login state lives in the is_login preference file; a missing userId falls back to "0".
        loginPrefs = getSharedPreferences("is_login", Context.MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "0");
        // The token signs userId joined with an entry picked at random from
        // FragmentActivity.hashCodes; it is computed once, so every banner request from this
        // instance sends the same value.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        userToken = SignUtils.sign(userId + FragmentActivity.hashCodes[randomIndex]);
        // Restores the card filter stored under home_attention_cardid, so the first list request
        // may already be filtered by a card.
        attentionCardId = PreferenceUtils.getString(CommodityActivity.this, "home_attention_cardid","");
        homeAttentionList = PreferenceUtils.getList(CommodityActivity.this, "home_attention", PointAccountBean.ResultBean.class);
        if (homeAttentionList != null && homeAttentionList.size() > 1) {
            // Walks from the end so removing index i never shifts the entries still to be
            // compared; only neighbours are compared, so card ids 5, 5, 7, 5 become 5, 7, 5.
            for (int i = homeAttentionList.size() - 1; i > 0; i --) {
                if (homeAttentionList.get(i).getCardId() == homeAttentionList.get(i-1).getCardId()) {
                    //去掉相邻的重复数据
                    homeAttentionList.remove(i);
                }
            }
        }
        search_content.setText("搜索可兑换商品");//默认提示语
        // Highlights this screen's own tab in the bottom bar.
        tv_commodity.setTextColor(getResources().getColor(R.color.ff5200));
        iv_commodity.setImageResource(R.drawable.find_commodity_selected_icon);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        // Sizes the status_bar strip to the system status bar height; onScrollChanged later
        // toggles its visibility.
        layoutParams1.height = getStatusBarHeight();
        status_bar.setLayoutParams(layoutParams1);
        // Both copies of each sort control share this listener, so onClick handles each pair in
        // one case.
        header_ll_all_category.setOnClickListener(this);
        ll_all_category.setOnClickListener(this);
        fl_search.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_commodity.setOnClickListener(this);
        rl_benefit.setOnClickListener(this);
        rl_personal_center.setOnClickListener(this);
        comprehensive_sort.setOnClickListener(this);
        header_comprehensive_sort.setOnClickListener(this);
        point_sort.setOnClickListener(this);
        header_point_sort.setOnClickListener(this);
        attention_priority.setOnClickListener(this);
        header_attention_priority.setOnClickListener(this);
        recyclerview_commodity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        commodityAdapter = new CommodityRecyclerViewAdapter(getApplicationContext(), commodityList, null);
        commodityAdapter.setListener(new CommodityRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(CommodityActivity.this, CommodityDetailActivity.class);
                // The clicked product's id goes to the detail screen as the cardId extra, looked
                // up in commodityList by position.
                intent.putExtra("cardId", commodityList.get(i).getId() + "");
                startActivity(intent);
            }

            @Override
            public void onStarClick(View view, int i) {
            }
        });
        recyclerview_commodity.setAdapter(commodityAdapter);
        // With no network, only cached JSON is shown: the banner saved by showBanner and the last
        // list response saved by loadCommodities.
        if (!NetworkUtils.isNetworkAvailable(CommodityActivity.this)) {
            // An empty string means nothing was cached, in which case the pager keeps no adapter
            // and the list stays empty.
            String banner = PreferenceUtils.getString(CommodityActivity.this, "commodity_banner", "");
            if (!TextUtils.isEmpty(banner)) {
                //有缓存时，显示缓存数据
                showBanner(banner);
            }
            String content = PreferenceUtils.getString(CommodityActivity.this, "commodity_product_list", "");
            if (!TextUtils.isEmpty(content)) {
                //有缓存时，显示缓存数据
                showCommodityList(content);
            }
        } else {
            // Online, the banner and the first product page are requested together.
            loadDefaultList();
        }
        header.g(0);
        footer.g(0);
        // The callback body shown here resets paging and the list, then reloads with the stored
        // sortField, sortOrder and whatever filters are set, repeating the last stored sort or
        // filter.
        refreshLayout.a(new d() {
            @Override
            public void b(l refreshlayout) {
                // Clearing before the reload keeps the new page from being appended to old
                // results.
                pageNumber = 1;
                commodityList.clear();
                commodityAdapter.notifyDataSetChanged();
                loadCommodities(sortField, sortOrder);
            }
        });
        scrollView.setScrollViewListener(this);
        // The order fixes the popup mapping: popup item i above 0 reads priceRanges.get(i - 1).
        priceRanges.add("1000以下");
        priceRanges.add("1001-2000");
        priceRanges.add("2001-5000");
        priceRanges.add("5001-1万");
        priceRanges.add("1万以上");
        // Screen width and height in pixels are stored on the activity; the popups compute their
        // own heights from display metrics.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        // Starts the banner loop; the first message arrives 3000 ms after creation whether or not
        // the banner has loaded.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Returns the platform status_bar_height dimension in pixels, or 0 when the identifier lookup
     * finds no such resource.
     */
    public int getStatusBarHeight(){
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0){
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Requests the banner and then the product list with the current sortField; the two requests
     * run independently, so either response can arrive first.
     */
    private void loadDefaultList() {
        StringRequest commodityPointRequest = new StringRequest(Request.Method.POST, ApiUrls.CYCLE_PLAYER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showBanner(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // Volley calls getParams when it builds the POST body, so these values are read at
                // send time; both were fixed in onCreate.
                map.put("userId", userId);
                map.put("userToken", userToken);
                return map;
            }
        };
        // A 10 second timeout, zero retries and a backoff multiplier of 1: a slow or failed
        // request fails once and is not resent.
        commodityPointRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        volleySingleton.addToRequestQueue(commodityPointRequest);
        // Forces descending order before the first load, whatever sortOrder held.
        sortOrder = "desc";
        loadCommodities(sortField, sortOrder);
    }

    /**
     * Posts one page request; the parameters shadow the fields of the same name, while the card
     * and price filter fields are read when Volley builds the body.
     */
    private void loadCommodities(final String sortField, final String sortOrder) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Appends to whatever commodityList holds, so callers clear it first; the
                        // raw response then overwrites the cached list, so an offline start shows
                        // only the most recently loaded page.
                        showCommodityList(response);
                        PreferenceUtils.putString(CommodityActivity.this, "commodity_product_list", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CommodityActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                // pageNumber 1 sends startIndex 0 with pageSize 10; page 3 would send startIndex
                // 20.
                hashMap.put("startIndex", Integer.toString((pageNumber - 1) * 10));
                hashMap.put("pageSize", Integer.toString(10));
                hashMap.put("sortField", sortField);
                hashMap.put("sortOrder", sortOrder);
                // An empty card id is sent as an empty doreFilter, any other value as the id
                // itself.
                if (attentionCardId == "" || TextUtils.isEmpty(attentionCardId)) {
                    hashMap.put("doreFilter", "");
                } else {
                    hashMap.put("doreFilter", attentionCardId);
                }
                // The -1 marker becomes an empty string; any other value, including an empty
                // string set by the popups, is sent as it is.
                if (filterMin == "-1") {
                    hashMap.put("filterMin", "");
                } else {
                    hashMap.put("filterMin", filterMin);
                }
                if (filterMax == "-1") {
                    hashMap.put("filterMax", "");
                } else {
                    hashMap.put("filterMax", filterMax);
                }
                return hashMap;
            }
        };
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        volleySingleton.addToRequestQueue(stringRequest2);
    }

    private void showBanner(String bannerResponse) {
        // A failed parse or an unsuccessful flag leaves the banner as it was, and such a response
        // is not cached.
        CommodityViewPager commodityViewpager = JsonUtils.fromJson(bannerResponse, CommodityViewPager.class);
        if (commodityViewpager != null && commodityViewpager.isSuccess()) {
            final List<CommodityViewPager.ResultBean> result = commodityViewpager.getResult();
            if (result != null) {
                // Dots are rebuilt first so updateDotSelection finds one child per banner.
                createDots(result.size());
                commodity_viewpager.setAdapter(new BannerPagerAdapter2(CommodityActivity.this, result));
                // Starts at a multiple of the item count so the current item maps to the first
                // banner: with 4 banners it is 400000, and 400000 % 4 = 0.
                commodity_viewpager.setCurrentItem(result.size() * 100000);
                commodity_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Clearing pending messages and posting a new one restarts the 3000 ms
                        // countdown on each page change, so a manual swipe delays the next
                        // automatic advance.
                        updateDotSelection(result.size());
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                updateDotSelection(result.size());
                // Only a response that parsed, succeeded and carried a result list reaches this
                // cache, which is the only source of the offline banner.
                PreferenceUtils.putString(CommodityActivity.this, "commodity_banner", bannerResponse);
            }
        }
    }

    /**
     * Parses a list response and appends its items; a failed parse, an unsuccessful flag or a null
     * result list leaves commodityList unchanged.
     */
    private void showCommodityList(String commodityListResponse) {
        commodityBean = JsonUtils.fromJson(commodityListResponse, CommodityBean.class);
        if (commodityBean != null && commodityBean.isSuccess()) {
            CommodityBean.PageBean page = commodityBean.getPage();
            // The page object is read without a check, so a successful response is expected to
            // carry one.
            pageSize = page.getPageSize();
            List<CommodityBean.PageBean.ResultBean> result = page.getResult();
            if (result != null) {
                commodityList.addAll(result);
                if (commodityAdapter != null) {
                    commodityAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds one 16 by 16 pixel ImageView per banner, spaced by a 20 pixel left margin on all but
     * the first; their images are set only in updateDotSelection.
     */
    private void createDots(int resultSize) {
        dot_layout.removeAllViews();
        for (int i = 0; i < resultSize; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            if (i > 0) {
                layoutParams.leftMargin = 20;
            }
            imageView.setLayoutParams(layoutParams);
            dot_layout.addView(imageView);
        }
    }

    /**
     * Returns early on zero items, which the modulo below cannot handle.
     */
    protected void updateDotSelection(int resultSize) {
        if (resultSize <= 0) {
            return;
        }
        // Maps the pager's large item index back to a banner: with 4 banners, item 400001 gives 1,
        // so the second dot gets the focus image and the rest the plain one.
        int selectedPosition = commodity_viewpager.getCurrentItem() % resultSize;
        for (int i = 0; i < dot_layout.getChildCount(); i++) {
            ImageView imageView = (ImageView) dot_layout.getChildAt(i);
            imageView.setImageResource(selectedPosition == i ? R.drawable.banner_focus : R.drawable.banner_dot);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner loop so no queued message touches the pager after destruction.
        handler.removeCallbacksAndMessages(null);
        com.gyf.barlibrary.ImmersionBar.a(this).g();
    }

    @Override
    public void onClick(View v) {
        // The sort and filter cases share a pattern: scroll rl_sort up under the search bar,
        // update both copies of the affected controls, change the shared fields, clear the list,
        // reset to page 1 and reload.
        switch (v.getId()) {
            // Default order resets the sort to sort/desc and clears the card filter but keeps
            // filterMin and filterMax, so an earlier points range still applies.
            case R.id.comprehensive_sort:
            case R.id.header_comprehensive_sort:
                categoryExpanded = false;
                // 获取控件的绝对位置
                int[] location = new int[2];
                rl_sort.getLocationOnScreen(location);
                // getLocationOnScreen gives rl_sort's top in screen pixels; scrolling by that
                // minus getHeaderHeight puts the sort bar just under the search bar, so a bar at
                // 900 with a header of 200 scrolls 700.
                scrollView.scrollBy(0, location[1] - getHeaderHeight());
                iv_all_category.setImageResource(R.drawable.down_icon);
                header_iv_all_category.setImageResource(R.drawable.down_icon);
                all_category.setTextColor(getResources().getColor(R.color.textColor));
                header_all_category.setTextColor(getResources().getColor(R.color.textColor));
                comprehensive_sort.setTextColor(getResources().getColor(R.color.ff5200));
                header_comprehensive_sort.setTextColor(getResources().getColor(R.color.ff5200));
                tv_point_sort.setTextColor(getResources().getColor(R.color.textColor));
                header_tv_point_sort.setTextColor(getResources().getColor(R.color.textColor));
                attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                header_attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                iv_point_sort.setImageResource(R.drawable.down_icon);
                sortField = "sort";
                sortOrder = "desc";
                attentionCardId = "";
                commodityList.clear();
                commodityAdapter.notifyDataSetChanged();
                pageNumber = 1;
                loadCommodities(sortField, sortOrder);
                iv_point_sort.setImageResource(R.drawable.down_icon);
                header_iv_point_sort.setImageResource(R.drawable.down_icon);
                pointSortUp = false;
                break;
            // The arrow choice reads categoryExpanded before it is set true below, so a first open
            // shows the plain up arrow.
            case R.id.all_category:
                if (categoryExpanded) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_icon);
                }
                // 获取控件的绝对位置
                int[] location4 = new int[2];
                rl_sort.getLocationOnScreen(location4);
                LogUtils.d("lllocation", location4[1] + "");
                LogUtils.d("getStatusBarHeight", getHeaderHeight() + "");
                scrollView.scrollBy(0, location4[1] - getHeaderHeight());
                // A new popup view and adapter are built on each click, and sortPopupWindow always
                // refers to the newest popup, which the close area and item clicks dismiss.
                View view2 = getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);
                leftRecyclerView = (RecyclerView) view2.findViewById(R.id.recyclerview_left);
                LinearLayout ll = (LinearLayout) view2.findViewById(R.id.ll);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPopupWindow.dismiss();
                    }
                });
                //设置左侧category列表样式
                leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                DefaultItemDecoration ll2 = new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2);
                leftRecyclerView.addItemDecoration(ll2);
                if (homeAttentionList != null) {
                    benefitLeftAdapter = new BenefitPopupLeftAdapter(this, homeAttentionList);
                    benefitLeftAdapter.setOnItemClickListener(new BenefitPopupLeftAdapter.BenefitLeftItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i) {
                            sortPopupWindow.dismiss();
                            // Choosing a card filters by its id while keeping the current sort and
                            // points range, and relabels the default-sort button on both bars.
                            attentionCardId = homeAttentionList.get(i).getCardId() + "";
                            commodityList.clear();
                            commodityAdapter.notifyDataSetChanged();
                            pageNumber = 1;
                            loadCommodities(sortField, sortOrder);
                            //显示关注-关注权益所在的商铺的商品TextView
                            String back = homeAttentionList.get(i).getBack();
                            String brand = homeAttentionList.get(i).getBrand();
                            String title = homeAttentionList.get(i).getTitle();
                            // Label rule: back "percent" shows brand with a 折 suffix, "cash" shows
                            // brand alone, other back values leave the label, and a null back
                            // falls back to a non-empty title.
                            if (back != null) {
                                if ("percent".equals(back)) {
                                    comprehensive_sort.setText(brand + "折");
                                    header_comprehensive_sort.setText(brand + "折");
                                } else if ("cash".equals(back)) {
                                    comprehensive_sort.setText(brand);
                                    header_comprehensive_sort.setText(brand);
                                }
                            } else if (!TextUtils.isEmpty(title)) {
                                comprehensive_sort.setText(title);
                                header_comprehensive_sort.setText(title);
                            }
                        }
                    });
                    leftRecyclerView.setAdapter(benefitLeftAdapter);
                }
                //设置sortPopupWindow
                sortPopupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Resets the category arrows only while the popup counts as open.
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (categoryExpanded) {
                            iv_all_category.setImageResource(R.drawable.down_icon);
                            header_iv_all_category.setImageResource(R.drawable.down_icon);
                            categoryExpanded = false;
                        }
                    }
                });
                // A semi-transparent black backdrop; a background together with focusable and
                // outside-touchable lets touches outside the content close the popup.
                sortPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setOutsideTouchable(true);
                sortPopupWindow.update();
                // From API 24 on, the height is set to the space between rl_sort's visible bottom
                // and the screen bottom instead of relying on MATCH_PARENT: a 1920 pixel display
                // with a bottom of 500 gives 1420.
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleFrame = new Rect();
                    rl_sort.getGlobalVisibleRect(visibleFrame);
                    int height = rl_sort.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    sortPopupWindow.setHeight(height);
                    sortPopupWindow.showAsDropDown(rl_sort, 0, 0);
                } else {
                    sortPopupWindow.showAsDropDown(rl_sort, 0, 0);
                }
                // Marked open after showing, so the dismiss listener knows to reset the arrows.
                categoryExpanded = true;
                break;
            // Same popup as the case above, built for the pinned sort bar and anchored on
            // header_rl_sort so it drops from the bar that was touched.
            case R.id.header_all_category:
                if (categoryExpanded) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_icon);
                }
                int[] location5 = new int[2];
                rl_sort.getLocationOnScreen(location5);
                scrollView.scrollBy(0, location5[1] - getHeaderHeight());
                View view5 = getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);
                leftRecyclerView = (RecyclerView) view5.findViewById(R.id.recyclerview_left);
                LinearLayout headerDismissLayout = (LinearLayout) view5.findViewById(R.id.ll);
                headerDismissLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPopupWindow.dismiss();
                    }
                });
                //设置左侧category列表样式
                leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                DefaultItemDecoration headerItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2);
                leftRecyclerView.addItemDecoration(headerItemDecoration);
                if (homeAttentionList != null) {
                    benefitLeftAdapter = new BenefitPopupLeftAdapter(this, homeAttentionList);
                    benefitLeftAdapter.setOnItemClickListener(new BenefitPopupLeftAdapter.BenefitLeftItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i) {
                            sortPopupWindow.dismiss();
                            attentionCardId = homeAttentionList.get(i).getCardId() + "";
                            commodityList.clear();
                            commodityAdapter.notifyDataSetChanged();
                            pageNumber = 1;
                            loadCommodities(sortField, sortOrder);
                            //显示关注-关注权益所在的商铺的商品TextView
                            String back = homeAttentionList.get(i).getBack();
                            String brand = homeAttentionList.get(i).getBrand();
                            String title2 = homeAttentionList.get(i).getTitle();
                            if (back != null) {
                                if ("percent".equals(back)) {
                                    comprehensive_sort.setText(brand + "折");
                                    header_comprehensive_sort.setText(brand + "折");
                                } else if ("cash".equals(back)) {
                                    comprehensive_sort.setText(brand);
                                    header_comprehensive_sort.setText(brand);
                                }
                            } else if (!TextUtils.isEmpty(title2)) {
                                comprehensive_sort.setText(title2);
                                header_comprehensive_sort.setText(title2);
                            }
                        }
                    });
                    leftRecyclerView.setAdapter(benefitLeftAdapter);
                }
                //设置sortPopupWindow
                sortPopupWindow = new PopupWindow(view5, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (categoryExpanded) {
                            iv_all_category.setImageResource(R.drawable.down_icon);
                            header_iv_all_category.setImageResource(R.drawable.down_icon);
                            categoryExpanded = false;
                        }
                    }
                });
                sortPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setOutsideTouchable(true);
                sortPopupWindow.update();
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleFrame = new Rect();
                    header_rl_sort.getGlobalVisibleRect(visibleFrame);
                    int height = header_rl_sort.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    sortPopupWindow.setHeight(height);
                    sortPopupWindow.showAsDropDown(header_rl_sort, 0, 0);
                } else {
                    sortPopupWindow.showAsDropDown(header_rl_sort, 0, 0);
                }
                categoryExpanded = true;
                break;
            // Runs its own request instead of loadCommodities: it sends sort/desc and filters by
            // the first followed card, but leaves sortField, sortOrder and attentionCardId
            // unchanged, so a later reload through loadCommodities uses those fields rather than
            // what was sent here.
            case R.id.attention_priority:
            case R.id.header_attention_priority:
                refreshLayout.h();
                refreshLayout.r(false);
                MobclickAgent.onEvent(CommodityActivity.this, "findCommodity_preferentialClick");
                attentionSort = true;
                categoryExpanded = false;
                // 获取控件的绝对位置
                int[] location6 = new int[2];
                rl_sort.getLocationOnScreen(location6);
                scrollView.scrollBy(0, location6[1] - getHeaderHeight());
                iv_all_category.setImageResource(R.drawable.down_icon);
                header_iv_all_category.setImageResource(R.drawable.down_icon);
                all_category.setTextColor(getResources().getColor(R.color.textColor));
                header_all_category.setTextColor(getResources().getColor(R.color.textColor));
                comprehensive_sort.setTextColor(getResources().getColor(R.color.textColor));
                header_comprehensive_sort.setTextColor(getResources().getColor(R.color.textColor));
                tv_point_sort.setTextColor(getResources().getColor(R.color.textColor));
                header_tv_point_sort.setTextColor(getResources().getColor(R.color.textColor));
                attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
                header_attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
                iv_point_sort.setImageResource(R.drawable.down_icon);
                header_iv_point_sort.setImageResource(R.drawable.down_icon);
                pointSortUp = false;
                commodityList.clear();
                commodityAdapter.notifyDataSetChanged();
                pageNumber = 1;
                // Response handling matches showCommodityList, except that this response is not
                // written to the cached list.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_LIST_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                CommodityBean newCommodityBean = JsonUtils.fromJson(s, CommodityBean.class);
                                if (newCommodityBean != null && newCommodityBean.isSuccess()) {
                                    CommodityBean.PageBean page = newCommodityBean.getPage();
                                    pageSize = page.getPageSize();
                                    List<CommodityBean.PageBean.ResultBean> newResult = page.getResult();
                                    if (newResult != null) {
                                        commodityList.addAll(newResult);
                                        if (commodityAdapter != null) {
                                            commodityAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(CommodityActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("sortField", "sort");
                        hashMap.put("sortOrder", "desc");
                        hashMap.put("startIndex", Integer.toString((pageNumber - 1) * 10));
                        hashMap.put("pageSize", Integer.toString(10));
                        // Uses the first entry of homeAttentionList, or no card filter when the
                        // list is null or empty.
                        String attentionBrand = (homeAttentionList != null && !homeAttentionList.isEmpty()) ? homeAttentionList.get(0).getCardId() + "" : "";
                        if (TextUtils.isEmpty(attentionBrand)) {
                            hashMap.put("doreFilter", "");
                        } else {
                            hashMap.put("doreFilter", attentionBrand);
                        }
                        // Any points range chosen earlier still applies, with the -1 marker sent
                        // as empty.
                        if (filterMin == "-1") {
                            hashMap.put("filterMin", "");
                        } else {
                            hashMap.put("filterMin", filterMin);
                        }
                        if (filterMax == "-1") {
                            hashMap.put("filterMax", "");
                        } else {
                            hashMap.put("filterMax", filterMax);
                        }
                        return hashMap;
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
                volleySingleton.addToRequestQueue(stringRequest);
                break;
            // Points filter: the popup offers the preset ranges on the left and a typed range
            // confirmed by a query button.
            case R.id.point_sort:
            case R.id.header_point_sort:
                MobclickAgent.onEvent(CommodityActivity.this, "findCommodity_pointClick");
                categoryExpanded = false;
                int[] location8 = new int[2];
                rl_sort.getLocationOnScreen(location8);
                scrollView.scrollBy(0, location8[1] - getHeaderHeight());
                // Highlighted up arrow while a points filter is active, plain up arrow otherwise.
                if (pointSortUp) {
                    iv_point_sort.setImageResource(R.drawable.up_color_icon);
                    header_iv_point_sort.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_point_sort.setImageResource(R.drawable.up_icon);
                    header_iv_point_sort.setImageResource(R.drawable.up_icon);
                }
                // This layout's close area is a RelativeLayout, and it adds the text field and
                // query button.
                View view7 = getLayoutInflater().inflate(R.layout.benefit_point_popupwindow, null);
                leftRecyclerView = (RecyclerView) view7.findViewById(R.id.recyclerview_left);
                RelativeLayout ll3 = (RelativeLayout) view7.findViewById(R.id.ll);
                ll3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPopupWindow.dismiss();
                    }
                });
                final EditText point = (EditText) view7.findViewById(R.id.point);
                final TextView query = (TextView) view7.findViewById(R.id.query);
                final RelativeLayout rl_content = (RelativeLayout) view7.findViewById(R.id.rl_content);
                // Posted so it runs after the first layout pass; the height measured then is
                // written back as a fixed height.
                rl_content.post(new Runnable() {
                    @Override
                    public void run() {
                        //获取控件本身高度
                        int y = rl_content.getHeight();
                        ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
                        layoutParams.height = y;
                        rl_content.setLayoutParams(layoutParams);
                    }
                });
                // When the field gains focus its text moves to left alignment, vertically centred.
                point.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            EditText edit = (EditText) v;
                            edit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        }
                    }
                });
                query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parses the typed range: "300-800" gives min 300 and max 800, "-800"
                        // gives an empty min and max 800, "300-" splits into one part so max
                        // becomes empty, and "500以上" gives min 500 with an empty max.
                        String s = point.getText().toString();
                        if (s.contains("-")) {
                            String[] split = s.split("-");
                            filterMin = split.length > 0 ? split[0] : "";
                            filterMax = split.length > 1 ? split[1] : "";
                        } else {
                            filterMin = "";
                            // With the 以下 suffix, everything before 以 becomes the maximum, so
                            // "800以下" gives max 800 and an empty min.
                            if (s.contains("以下")) {
                                filterMax = s.substring(0, s.indexOf("以"));
                            } else if (s.contains("以上")) {
                                filterMin = s.substring(0, s.indexOf("以"));
                                filterMax = "";
                            }
                        }
                        // A query switches to points order, marks the points filter active and
                        // drops the card filter before reloading page 1.
                        sortField = "point";
                        sortOrder = "desc";
                        pointSortUp = true;
                        iv_point_sort.setImageResource(R.drawable.up_color_icon);
                        header_iv_point_sort.setImageResource(R.drawable.up_color_icon);
                        attentionCardId = "";
                        commodityList.clear();
                        commodityAdapter.notifyDataSetChanged();
                        pageNumber = 1;
                        loadCommodities(sortField, sortOrder);
                        sortPopupWindow.dismiss();
                        // Hides the keyboard opened for the EditText, using its window token.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(point.getWindowToken(), 0);
                    }
                });
                point.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The query button turns orange only while the field holds text.
                        if (TextUtils.isEmpty(s.toString())) {
                            query.setTextColor(getResources().getColor(R.color.textColor));
                        } else {
                            query.setTextColor(getResources().getColor(R.color.ff5200));
                        }
                    }
                });
                //设置左侧category列表样式
                leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                DefaultItemDecoration pointItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2);
                leftRecyclerView.addItemDecoration(pointItemDecoration);
                if (priceRanges != null) {
                    pointPopupLeftAdapter = new CommodityPointPopupLeftAdapter(this, priceRanges);
                    pointPopupLeftAdapter.setOnItemClickListener(new CommodityPointPopupLeftAdapter.CommodityPointItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i) {
                            // Dismissed before the fields change, so the highlighted arrows set
                            // below replace the down arrows the dismiss listener sets.
                            sortPopupWindow.dismiss();
                            // 第一项是“不限”，其余项依次对应priceRanges
                            String s = i == 0 ? "" : priceRanges.get(i - 1).replace("万", "0000");
                            // After 万 becomes 0000: "1001-2000" gives 1001 to 2000, "5001-1万"
                            // gives 5001 to 10000, "1000以下" gives an empty min and max 1000,
                            // "1万以上" gives min 10000 with max back at the -1 marker, and item 0
                            // gives empty min and max.
                            if (s.contains("-")) {
                                String[] split = s.split("-");
                                filterMin = split[0];
                                filterMax = split[1];
                            } else {
                                filterMin = "";
                                if (s.contains("以下")) {
                                    filterMax = s.substring(0, s.indexOf("以"));
                                } else if (s.contains("以上")) {
                                    filterMin = s.substring(0, s.indexOf("以"));
                                    filterMax = "-1";
                                } else {
                                    filterMax = "";
                                }
                            }
                            // Same follow-up as the query button: points order, filter marked
                            // active, card filter dropped, page 1 reloaded.
                            sortField = "point";
                            sortOrder = "desc";
                            pointSortUp = true;
                            iv_point_sort.setImageResource(R.drawable.up_color_icon);
                            header_iv_point_sort.setImageResource(R.drawable.up_color_icon);
                            attentionCardId = "";
                            commodityList.clear();
                            commodityAdapter.notifyDataSetChanged();
                            pageNumber = 1;
                            loadCommodities(sortField, sortOrder);
                        }
                    });
                    leftRecyclerView.setAdapter(pointPopupLeftAdapter);
                }
                //设置sortPopupWindow
                sortPopupWindow = new PopupWindow(view7, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // This popup resets both points arrows and categoryExpanded on every dismiss,
                // whatever was chosen.
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_point_sort.setImageResource(R.drawable.down_icon);
                        header_iv_point_sort.setImageResource(R.drawable.down_icon);
                        categoryExpanded = false;
                    }
                });
                // Reapplied before a popup containing an EditText is shown, so the keyboard does
                // not resize the window behind it.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                sortPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setOutsideTouchable(true);
                sortPopupWindow.update();
                // 列表中的排序栏与吸顶的排序栏各自作为弹窗锚点
                RelativeLayout sortAnchor = v.getId() == R.id.point_sort ? rl_sort : header_rl_sort;
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleFrame = new Rect();
                    sortAnchor.getGlobalVisibleRect(visibleFrame);
                    int height = sortAnchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    sortPopupWindow.setHeight(height);
                    sortPopupWindow.showAsDropDown(sortAnchor, 0, 0);
                } else {
                    sortPopupWindow.showAsDropDown(sortAnchor, 0, 0);
                }
                break;
            // Already on this screen, so this tab only logs the event.
            case R.id.rl_commodity:
                MobclickAgent.onEvent(CommodityActivity.this, "click_lookGoods");
                break;
            // The tab buttons open the target screen and finish this one, so tabs do not stack up.
            case R.id.rl_benefit:
                MobclickAgent.onEvent(CommodityActivity.this, "click_activites");
                startActivity(new Intent(CommodityActivity.this, BenefitActivity.class));
                finish();
                break;
            case R.id.rl_personal_center:
                MobclickAgent.onEvent(CommodityActivity.this, "click_userCenter");
                startActivity(new Intent(CommodityActivity.this, NewPersonalCenterActivity.class));
                finish();
                break;
            case R.id.rl_home:
                MobclickAgent.onEvent(CommodityActivity.this, "click_homePage");
                startActivity(new Intent(CommodityActivity.this, NewHomeActivity.class));
                finish();
                break;
            // Passes the hot and history search lists to the search screen; this activity stays on
            // the stack.
            case R.id.fl_search:
                MobclickAgent.onEvent(CommodityActivity.this, "findCommodity_searchClick");
                Intent intent = new Intent(CommodityActivity.this, CommoditySearchActivity.class);
                intent.putExtra("from","commodityactivity");
                intent.putStringArrayListExtra("hot_search_list",hotSearchList);
                intent.putStringArrayListExtra("history_search_list",historySearchList);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //ScrollView滚动回调
    @Override
    public void onScrollChanged(ScrollView MyScrollView, int x, int y, int oldx, int oldy) {
        //搜索框背景动态渐变
        int searchHeight = fl_search.getHeight() + 80;
        // Search bar fade: transparent at the top, then alpha = 255 * y / searchHeight, so a 120
        // pixel bar gives searchHeight 200 and y = 50 gives alpha 63; beyond searchHeight the bar
        // is opaque, with the alternate background and divider line shown.
        if(y <= 0){
            fl_search.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search);
            fl_search_line.setVisibility(View.GONE);
        }else if(y > 0 && y <= searchHeight){
            float scale = (float) y / searchHeight;
            float alpha = (255 * scale);
            fl_search.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search);
            fl_search_line.setVisibility(View.GONE);
        }else{
            fl_search.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search_e7);
            fl_search_line.setVisibility(View.VISIBLE);
        }
        // 获取控件的绝对位置
        int[] location = new int[2];
        // The pinned sort bar shows once rl_sort's top on screen rises above the status bar plus
        // search bar, that is, once the real bar would slide under the search bar.
        rl_sort.getLocationOnScreen(location);
        final int xPosition = location[0];
        final int yPosition = location[1];
        LogUtils.d("ScrollViewActivity", "yPosition:" + yPosition);
        int statusBarHeight = getHeaderHeight();
        LogUtils.d("ScrollViewActivity", "statusBarHeight:" + statusBarHeight);
        if (yPosition < statusBarHeight) {
            header_rl_sort.setVisibility(View.VISIBLE);
        } else {
            header_rl_sort.setVisibility(View.GONE);
        }
        // The status bar strip shows only after scrolling away from the top.
        if (y > 0){
            status_bar.setVisibility(View.VISIBLE);
        } else {
            status_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The status bar lookup of getStatusBarHeight plus fl_search's measured height gives the
     * height of the fixed top area; before fl_search is measured it returns the status bar height
     * alone.
     */
    public int getHeaderHeight(){
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0){
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result + fl_search.getMeasuredHeight();
    }

    @Override
    public boolean onKeyDown(int keyCode1, KeyEvent event) {
        boolean flag = true;
        // The first back press shows a toast and arms exitPending, and a second within 2000 ms
        // calls AppExitManager's exitApp; both paths return true, so the default back handling
        // does not run.
        if(keyCode1 == KeyEvent.KEYCODE_BACK){
            if (exitPending) {
                AppExitManager.getInstance().exitApp();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                // Armed only after the toast, so a single press cannot exit.
                exitPending = true;
                // 利用handler延迟发送更改状态信息
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }else{
            // Other keys go to the default handling.
            flag = super.onKeyDown(keyCode1, event);
        }
        return flag;
    }

    /**
     * Converts dp to pixels rounding to nearest: at density 3, 16 dp gives 48.5 truncated to 48,
     * and 10.5 dp gives 32.
     */
    private int dpToPx(Context context, float v) {
        return (int) (context.getResources().getDisplayMetrics().density * v + 0.5F);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("FindCommodityScreen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindCommodityScreen");
    }
}
