/*
 * Shows a catalogue of redeemable commodities with a rotating banner, a sort bar and a paged list
 * that the user can refresh and filter. Each data load builds a Volley POST request that receives
 * this fragment, sets a 10-second timeout with no retry, and adds it to the application-wide
 * queue. Its listener then parses the reply, for example through loadBanner or loadCommodityList.
 * Sorting, category and point-range taps reset pageNumber to 1, clear the list and issue a new
 * request. onScrollChanged fades the search bar in as the page scrolls and shows a sticky copy of
 * the sort bar once the real one scrolls under the search bar. A broadcast receiver registered in
 * onCreateView and unregistered in onDestroyView can reset everything back to the
 * attention-priority list.
 */
package com.melmera.reward.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.melmera.reward.R;
import com.melmera.reward.activity.CommoditySearchActivity;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.adapter.BannerPagerAdapter2;
import com.melmera.reward.adapter.BenefitPopupLeftAdapter;
import com.melmera.reward.adapter.BenefitPopupRightAdapter;
import com.melmera.reward.adapter.CommodityPointPopupLeftAdapter;
import com.melmera.reward.adapter.CommodityRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.CommodityBean;
import com.melmera.reward.bean.CommodityViewPager;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.bean.ProductAttentionBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.PreferenceUtils;
import com.melmera.reward.utils.SignUtils;
import com.melmera.reward.view.BannerViewPager;
import com.melmera.reward.view.StickHeaderScrollView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 可兑换商品
 */
public class CommodityFragment extends Fragment implements View.OnClickListener, StickHeaderScrollView.ScrollViewListener {
    /**
     * Adapter for the five point-range rows in the point popup; it is replaced each time a point
     * popup is built.
     */
    CommodityPointPopupLeftAdapter pointPopupAdapter;
    /**
     * Left-hand list of whichever popup was built last; each popup case assigns it again before
     * use.
     */
    private RecyclerView leftRecyclerView;

    /**
     * Static, so search history outlives any one fragment instance; it is handed to the search
     * screen as a string list extra.
     */
    public static ArrayList historySearchList = new ArrayList();
    /**
     * Static selection shared across instances; nothing in this class writes it.
     */
    public static ArrayList<Integer> selectedTypeIds;
    String userIdText;
    public Context hostContext;
    public View rootView;
    /**
     * Index into FragmentActivity.signKeys picked at random for the latest signature. It is kept
     * alongside userSign so both describe the same key choice.
     */
    int randomIndex;
    private CommodityRecyclerViewAdapter recyclerAdapter;
    BenefitPopupLeftAdapter leftAdapter;
    private BenefitPopupRightAdapter rightAdapter;
    /**
     * scrollX and scrollY are declared but not written by any method of this class.
     */
    int scrollX;
    int scrollY;
    private SharedPreferences loginPrefs;
    int screenWidth, screenHeight;
    PopupWindow popupWindow;
    public List<ProductAttentionBean.ResultBean> productAttentions;

    private IntentFilter receiverFilter;
    private MyBroadcastReceiver receiver;
    private Unbinder unbinder;
    /**
     * Backing field for getInstance. It is never reset here, so later calls return the same
     * fragment object.
     */
    private static CommodityFragment instance = null;
    private ArrayList pendingIds = new ArrayList<>();
    private String[] choiceLabels = new String[]{"选项1", "选项2", "选项3", "选项4", "选项5"};
    private ArrayList hotSearchList = new ArrayList();
    private ArrayList cachedList = new ArrayList();

    /**
     * Static flag gating MyBroadcastReceiver. The receiver only resets the page when this is
     * false. Setting it to true, as initViews and the attention tap do, makes broadcasts do
     * nothing until the flag is cleared again.
     */
    public static boolean resetPending = true;

    /*获取Fragment单例对象*/
    public static CommodityFragment getInstance() {
        // Lazily creates the single instance on first call. Without synchronization this assumes
        // all callers are on the same thread, normally the UI thread.
        if (instance == null) {
            instance = new CommodityFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hostContext is captured here because inflateView and onCreateView rely on it. The
        // fragment lifecycle always runs onCreate before onCreateView, so the field is set by
        // then.
        hostContext = getActivity();
        receiverFilter = new IntentFilter();
        // Only broadcasts with exactly this action string reach MyBroadcastReceiver.
        receiverFilter.addAction("com.melmera.reward.fragment.CommodityFragment.MyBroadcastReceiver");
        receiver = new MyBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //绑定view
        rootView = inflateView();
        ImmersionBar.with(this).b(true).f();
        // ButterKnife fills every @BindView field from rootView. No bound view may be touched
        // before this call or after unbinder.unbind() in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Registration is tied to the view's lifetime: onDestroyView unregisters it. So each
        // recreated view registers once and never twice.
        hostContext.registerReceiver(receiver, receiverFilter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Bound views already exist because onCreateView ran first. initViews is called before
        // super, so any setup in the parent sees the listeners and adapters already attached.
        initViews();
        super.onActivityCreated(savedInstanceState);
    }

    public View inflateView() {
        // Inflating with a null parent means the root's layout_ attributes are not applied against
        // a container; the fragment manager attaches the returned view itself.
        rootView = View.inflate(hostContext, R.layout.fragment_commodity, null);
        return rootView;
    }

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView.
     * Most sort-bar controls exist twice: a plain one in the scrolling rl_sort and a header_ copy
     * in header_rl_sort, which onScrollChanged shows as a sticky bar. State changes therefore
     * usually update both copies.
     */
    @BindView(R.id.ll_all_category)
    TextView all_category;
    @BindView(R.id.attention_priority)
    TextView attention_priority;
    @BindView(R.id.commodity_viewpager)
    BannerViewPager commodity_viewpager;
    @BindView(R.id.comprehensive_sort)
    TextView comprehensive_sort;
    @BindView(R.id.dot_layout)
    LinearLayout dot_layout;
    @BindView(R.id.empty_view)
    ImageView empty_view;
    @BindView(R.id.fl_search)
    FrameLayout fl_search;
    @BindView(R.id.fl_search_line)
    TextView fl_search_line;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.header_ll_all_category)
    TextView header_all_category;
    @BindView(R.id.header_attention_priority)
    TextView header_attention_priority;
    @BindView(R.id.header_comprehensive_sort)
    TextView header_comprehensive_sort;
    @BindView(R.id.header_iv_all_category)
    ImageView header_iv_all_category;
    @BindView(R.id.header_iv_point_sort)
    ImageView header_iv_point_sort;
    @BindView(R.id.header_all_category)
    LinearLayout header_ll_all_category;
    @BindView(R.id.header_ll_sort_line)
    TextView header_ll_sort_line;
    @BindView(R.id.header_point_sort)
    LinearLayout header_point_sort;
    @BindView(R.id.header_recyclerview_commodity_type)
    RecyclerView header_recyclerview_commodity_type;
    @BindView(R.id.header_rl_sort)
    RelativeLayout header_rl_sort;
    @BindView(R.id.header_tv_point_sort)
    TextView header_tv_point_sort;
    @BindView(R.id.iv_all_category)
    ImageView iv_all_category;
    @BindView(R.id.iv_point_sort)
    ImageView iv_point_sort;
    @BindView(R.id.all_category)
    LinearLayout ll_all_category;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.point_sort)
    LinearLayout point_sort;
    @BindView(R.id.recyclerview_commodity)
    RecyclerView recyclerview_commodity;
    @BindView(R.id.recyclerview_commodity_type)
    RecyclerView recyclerview_commodity_type;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_sort)
    RelativeLayout rl_sort;
    @BindView(R.id.scrollView)
    StickHeaderScrollView scrollView;
    @BindView(R.id.search_content)
    TextView search_content;
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.tv_point_sort)
    TextView tv_point_sort;

    /**
     * Runs once per created view: it fires the init and home-data requests, wires clicks, the list
     * adapter, pull-to-refresh and scroll listening, and builds the point-range labels. Attention
     * priority starts as the active sort, which is why its two labels are coloured here.
     */
    private void initViews() {

        attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
        header_attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
        attentionSelected = true;
        // Marks the page as already in its default state so a reset broadcast arriving now is
        // ignored.
        resetPending = true;

        RelativeLayout.LayoutParams flp2 = (RelativeLayout.LayoutParams) fl_search.getLayoutParams();
        // Pushes the search bar down by getTopOffset(), the status bar height plus the search
        // bar's measured height. The measured height can still be zero before the first layout
        // pass.
        flp2.setMargins(0, getTopOffset(), 0, 0);
        fl_search.setLayoutParams(flp2);


        // The request receives this fragment, so it can read fields such as userSign when it is
        // built and sent.
        com.android.volley.toolbox.z stringRequest = new CommodityInitRequest(this, Request.Method.POST,
                ApiUrls.COMMODITY_INIT_URL, new CommodityInitListener(this),
                new CommodityInitErrorListener(this));
        // Volley DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier): 10,000 ms timeout,
        // 0 retries, multiplier 1.0. A slow or failed call goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(stringRequest);

        // Queued right after the init request; Volley may complete the two in either order, so
        // neither listener can assume the other has finished.
        requestHomeData();


        search_content.setText("搜索可兑换商品");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        // Sizes the spacer to the real status bar height so content starts below it;
        // getStatusBarHeight returns 0 when the platform has no such dimension.
        params.height = getStatusBarHeight();
        status_bar.setLayoutParams(params);

        // Both copies of each sort control share this fragment's onClick. onClick tells them apart
        // by view id, and several cases handle the plain and header_ ids together.
        header_ll_all_category.setOnClickListener(this);
        ll_all_category.setOnClickListener(this);
        fl_search.setOnClickListener(this);
        comprehensive_sort.setOnClickListener(this);
        header_comprehensive_sort.setOnClickListener(this);
        point_sort.setOnClickListener(this);
        header_point_sort.setOnClickListener(this);
        attention_priority.setOnClickListener(this);
        header_attention_priority.setOnClickListener(this);


        recyclerview_commodity.setLayoutManager(new LinearLayoutManager(hostContext));
        // The adapter is built over the commodities and commodityIds fields. Later code refreshes
        // it with notifyDataSetChanged after changing those lists.
        commodityAdapter = new CommodityRecyclerViewAdapter(hostContext, commodities, commodityIds);
        commodityAdapter.setOnItemClickListener(new CommodityItemClickListener(this));
        recyclerview_commodity.setAdapter(commodityAdapter);

        header.g(0);
        footer.g(0);


        refreshLayout.a(new CommodityRefreshListener(this));

        scrollView.setScrollViewListener(this);

        // Cleared first because initViews runs again whenever the view is recreated; without
        // clear() the five range labels would be appended a second time.
        priceRanges.clear();
        priceRanges.add("1000以下");
        priceRanges.add("1001-2000");
        priceRanges.add("2001-5000");
        priceRanges.add("5001-1万");
        priceRanges.add("1万以上");


        // Stores the full display size in pixels in screenWidth and screenHeight.
        WindowManager wm = (WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;


        // Posts message 0 to CommodityHandler after 3000 ms. onDestroyView removes all pending
        // messages so it cannot arrive after the views are unbound.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Looks up the platform dimension "status_bar_height". getIdentifier returns 0 when it is
     * absent, and the method then returns 0 instead of throwing.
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
     * Builds a fresh signature, reloads the saved attention cards, then queues the home-data
     * request and the first commodity-list request.
     */
    public void requestHomeData() {

        // A missing userId falls back to "0", so the signature is still computed for a logged-out
        // user.
        loginPrefs = RewardApplication.getInstance().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        userIdText = loginPrefs.getString("userId", "0");
        Random random = new Random();
        // Random.nextInt throws IllegalArgumentException when signKeys is empty, so at least one
        // key is required.
        randomIndex = random.nextInt(FragmentActivity.signKeys.length);
        // The signed value is userId followed directly by the chosen key. For userId "42" and key
        // K, SignUtils.sign receives "42K".
        userSign = SignUtils.sign(userIdText + FragmentActivity.signKeys[randomIndex]);


        // An empty string means no attention card is selected.
        homeAttentionCardId = PreferenceUtils.getString(hostContext, "home_attention_cardid", "");

        attentionCards = PreferenceUtils.getList(hostContext, "home_attention", PointAccountBean.ResultBean.class);

        // 去掉相邻且卡号相同的重复项
        if (attentionCards != null && attentionCards.size() > 1) {

            // Walks from the end toward index 1 so removing item i never shifts an index still to
            // be visited. Only neighbours are compared: card ids [5,5,7,5] lose the second 5 and
            // end as [5,7,5]. A null or single-item list is left untouched.
            for (int i = attentionCards.size() - 1; i > 0; i--) {
                if (attentionCards.get(i).getCardId() == (attentionCards.get(i - 1).getCardId())) {
                    attentionCards.remove(i);
                }
            }
        }

        com.android.volley.toolbox.z stringRequest = new HomeDataRequest(this, Request.Method.POST,
                ApiUrls.HOME_DATA_URL, new HomeDataListener(this),
                new HomeDataErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(stringRequest);


        // Independent of the home-data request above; both are in flight at the same time.
        com.android.volley.toolbox.z stringRequest2 = new HomeCommodityRequest(this, Request.Method.POST, ApiUrls.COMMODITY_LIST_URL, new HomeCommodityListener(this),
                new HomeCommodityErrorListener(this));
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(stringRequest2);

    }

    /**
     * Same signature and attention-card refresh as requestHomeData, but it sends the Refresh*
     * request and listener pair, so replies follow the refresh path instead of the first-load
     * path.
     */
    public void refreshUserData() {

        loginPrefs = RewardApplication.getInstance().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        userIdText = loginPrefs.getString("userId", "0");
        Random random = new Random();
        randomIndex = random.nextInt(FragmentActivity.signKeys.length);
        userSign = SignUtils.sign(userIdText + FragmentActivity.signKeys[randomIndex]);


        homeAttentionCardId = PreferenceUtils.getString(hostContext, "home_attention_cardid", "");
        attentionCards = PreferenceUtils.getList(hostContext, "home_attention", PointAccountBean.ResultBean.class);

        // 去掉相邻且卡号相同的重复项
        if (attentionCards != null && attentionCards.size() > 1) {

            // Same backward adjacent-duplicate pass as in requestHomeData: index i is dropped when
            // its card id equals that of index i-1.
            for (int i = attentionCards.size() - 1; i > 0; i--) {
                if (attentionCards.get(i).getCardId() == (attentionCards.get(i - 1).getCardId())) {
                    attentionCards.remove(i);
                }
            }
        }


        com.android.volley.toolbox.z stringRequest = new RefreshDataRequest(this, Request.Method.POST,
                ApiUrls.HOME_DATA_URL, new RefreshDataListener(this),
                new RefreshDataErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(stringRequest);


        com.android.volley.toolbox.z stringRequest2 = new RefreshCommodityRequest(this, Request.Method.POST, ApiUrls.COMMODITY_LIST_URL, new RefreshCommodityListener(this),
                new RefreshCommodityErrorListener(this));
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(stringRequest2);
    }

    List<CommodityBean.PageBean.ResultBean> commodities = new ArrayList<>();
    ArrayList<Integer> commodityIds = new ArrayList<>();
    /**
     * Last parsed list reply; it stays set even when the reply was unsuccessful.
     */
    CommodityBean commodityResponse;
    private boolean isFirstLoad = true;
    /**
     * Page size reported by the last successful list reply.
     */
    private int pageSize;
    private int currentSelection = -1;
    /**
     * Defaults for the comprehensive sort; the comprehensive-sort tap restores "sort" and "desc".
     */
    String sortField = "sort", sortOrder = "desc";
    private PointAccountBean pointAccount;
    private String searchKeyword;
    ArrayList<PointAccountBean.ResultBean> attentionCards;
    /**
     * Adapter over commodities. It is null until initViews runs, which loadCommodityList checks
     * for.
     */
    CommodityRecyclerViewAdapter commodityAdapter;
    private ArrayList tempCache = new ArrayList();

    /**
     * Created with the fragment. The delayed message sent in initViews is handled by
     * CommodityHandler, and onDestroyView clears its queue.
     */
    Handler handler = new CommodityHandler(this);

    /**
     * Queues a list request for the given sort field and order. The request also receives this
     * fragment, so it can read pageNumber and the other filter fields.
     */
    private void requestCommodities(String field, String attempt) {

        com.android.volley.toolbox.z stringRequest = new SortedCommodityRequest(this, Request.Method.POST,
                ApiUrls.COMMODITY_LIST_URL, new SortedCommodityListener(this),
                new SortedCommodityErrorListener(this), field, attempt);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(stringRequest);

    }


    /**
     * Parses the banner reply. A null parse result, an unsuccessful flag or a null image list
     * leaves the current banner, dots and cache unchanged.
     */
    private void loadBanner(String response) {

        CommodityViewPager bannerResult = JsonUtils.fromJson(response, CommodityViewPager.class);

        if (bannerResult != null) {
            if (bannerResult.isSuccess()) {
                List<CommodityViewPager.ResultBean> mImageRes = bannerResult.getResult();
                if (mImageRes != null) {
                    // Dots must exist before updateDotIndicator below, because it only recolours
                    // existing children of dot_layout.
                    createDots(mImageRes.size());
                    // This local banner adapter hides the commodityAdapter field of the same name
                    // only inside this block; the list adapter is not touched.
                    BannerPagerAdapter2 commodityAdapter = new BannerPagerAdapter2(hostContext, mImageRes);
                    commodity_viewpager.setAdapter(commodityAdapter);
                    // Starts at a large multiple of the image count, so current item % size is 0
                    // and the first image's dot is lit. With 4 images the item is 400,000, and
                    // 400,000 % 4 = 0. Overflow would need more than 21,474 images.
                    commodity_viewpager.setCurrentItem(mImageRes.size() * 100000);

                    commodity_viewpager.setOnPageChangeListener(new BannerPageChangeListener(this, mImageRes));
                    updateDotIndicator(mImageRes.size());

                    // The raw JSON is cached only after a successful parse with a non-null list,
                    // so the stored banner is always one that displayed.
                    PreferenceUtils.putString(hostContext, "commodity_banner", response);

                }


            }
        }
    }

    /**
     * Replaces the list with the page in a successful reply. A null parse, an unsuccessful flag or
     * a null result list keeps the current items.
     */
    private void loadCommodityList(String response) {
        commodityResponse = JsonUtils.fromJson(response, CommodityBean.class);

        if (commodityResponse != null) {
            if (commodityResponse.isSuccess()) {

                CommodityBean.PageBean pageBean = commodityResponse.getPage();
                // getPage() is dereferenced without a null check, so a successful reply is
                // expected to always carry a page.
                pageSize = pageBean.getPageSize();
                List<CommodityBean.PageBean.ResultBean> result = pageBean.getResult();
                if (result != null) {

                    // Clear then addAll replaces the previous items; this method shows one page
                    // and does not append.
                    commodities.clear();

                    commodities.addAll(result);

                    // initViews creates the adapter, so a reply that arrives before it skips the
                    // notify.
                    if (commodityAdapter != null) {
                        commodityAdapter.notifyDataSetChanged();
                    }


                }


            }
        }
    }


    /*创建指示器*/
    private void createDots(int size) {
        // Removes the old dots so a reloaded banner never shows extra dots.
        dot_layout.removeAllViews();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(hostContext);
            // 16 by 16 pixels, not dp. Every dot after the first gets a 20-pixel left gap, so 3
            // dots span 16+36+36 = 88 pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            if (i > 0) {
                lp.leftMargin = 20;
            }
            imageView.setLayoutParams(lp);
            //添加小圆点
            dot_layout.addView(imageView);
        }
    }


    /* 更新指示器*/
    protected void updateDotIndicator(int size) {
        // Returns early for an empty banner; otherwise the modulo below would divide by zero.
        if (size == 0) {
            return;
        }
        // Maps the ever-growing pager position back to an image index. Item 400,005 with 4 images
        // gives 1, so the second dot gets banner_focus and the others banner_dot.
        int currentItem = commodity_viewpager.getCurrentItem() % size;
        for (int i = 0; i < dot_layout.getChildCount(); i++) {
            ImageView imageView = (ImageView) dot_layout.getChildAt(i);
            imageView.setImageResource(currentItem == i ? R.drawable.banner_focus
                    : R.drawable.banner_dot);
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10.5 dp at density 1.5 gives 15.75 + 0.5
        // = 16.25, so 16 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Labels for the point popup's five ranges, filled in initViews.
     */
    ArrayList<String> priceRanges = new ArrayList<>();
    /**
     * Marks attention priority as the active sort. It is set true on start, on the attention tap
     * and on a reset broadcast.
     */
    boolean attentionSelected = true;

    @Override
    public void onClick(View v) {
        // Each sort or filter case first scrolls the page so rl_sort sits just under the search
        // bar. The scroll distance is rl_sort's screen y minus getTopOffset(). With rl_sort at
        // y=900 and an offset of 195, the page scrolls by 705.
        switch (v.getId()) {

            case R.id.all_category:

                // The arrow icon reflects categoryExpanded, which the sort and attention cases set
                // to false.
                if (categoryExpanded) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_icon);
                }

                int[] locationss = new int[2];
                rl_sort.getLocationOnScreen(locationss);
                int yPosition2 = locationss[1];

                LogUtils.log("lllocation", yPosition2 + "");
                int statusBarHeight1 = getTopOffset();
                LogUtils.log("getStatusBarHeight", statusBarHeight1 + "");
                scrollView.scrollBy(0, (yPosition2 - statusBarHeight1));

                // A new popup view is inflated on every tap, so adapters and listeners never carry
                // over from a previous popup.
                View allCategoryContentView = getActivity().getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);

                leftRecyclerView = allCategoryContentView.findViewById(R.id.recyclerview_left);
                LinearLayout ll = (LinearLayout) allCategoryContentView.findViewById(R.id.ll);

                ll.setOnClickListener(new CategoryBackgroundClickListener(this));

                leftRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
                // A fresh layout is inflated each time, so this decoration is added to a new
                // RecyclerView and is not stacked on an old one.
                leftRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2));

                // With no saved attention cards the left list gets no adapter and stays empty.
                if (attentionCards != null) {
                    leftAdapter = new BenefitPopupLeftAdapter(hostContext, attentionCards);

                    leftAdapter.setOnItemClickListener(new CategoryItemClickListener(this));
                    leftRecyclerView.setAdapter(leftAdapter);
                }

                // -1 is MATCH_PARENT for both width and height. On API 24 and above the height is
                // replaced below.
                popupWindow = new PopupWindow(allCategoryContentView, -1, -1);

                popupWindow.setOnDismissListener(new CategoryDismissListener(this));
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor( "#99000000" )));
                // A focusable popup takes key and back events, so back dismisses it. Outside
                // touches also dismiss it, which fires the dismiss listener.
                popupWindow.setFocusable(true);// 取得焦点
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();

                //7.0 及以上按锚点下方剩余高度设置弹窗高度
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleBounds = new Rect();
                    rl_sort.getGlobalVisibleRect(visibleBounds);
                    int height = rl_sort.getResources().getDisplayMetrics().heightPixels - visibleBounds.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                } else {
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                }

                break;
            // Same category popup as the case above but anchored to the sticky header_rl_sort,
            // with header-specific listeners. The scroll distance is still measured from rl_sort.
            case R.id.header_all_category:

                if (categoryExpanded) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                    header_iv_all_category.setImageResource(R.drawable.up_icon);
                }

                int[] headerLocation = new int[2];
                rl_sort.getLocationOnScreen(headerLocation);
                int headerYPosition = headerLocation[1];
                scrollView.scrollBy(0, (headerYPosition - getTopOffset()));

                View headerCategoryContentView = getActivity().getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);

                leftRecyclerView = headerCategoryContentView.findViewById(R.id.recyclerview_left);
                LinearLayout headerLl = (LinearLayout) headerCategoryContentView.findViewById(R.id.ll);

                headerLl.setOnClickListener(new HeaderCategoryBackgroundClickListener(this));

                leftRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
                leftRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2));

                if (attentionCards != null) {
                    leftAdapter = new BenefitPopupLeftAdapter(hostContext, attentionCards);

                    leftAdapter.setOnItemClickListener(new HeaderCategoryItemClickListener(this));
                    leftRecyclerView.setAdapter(leftAdapter);
                }

                popupWindow = new PopupWindow(headerCategoryContentView, -1, -1);

                popupWindow.setOnDismissListener(new HeaderCategoryDismissListener(this));
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor( "#99000000" )));
                popupWindow.setFocusable(true);// 取得焦点
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();

                //7.0 及以上按锚点下方剩余高度设置弹窗高度
                if (Build.VERSION.SDK_INT >= 24) {
                    // Uses the sticky header bar's bottom edge, because this popup drops down from
                    // header_rl_sort.
                    Rect visibleBounds = new Rect();
                    header_rl_sort.getGlobalVisibleRect(visibleBounds);
                    int height = header_rl_sort.getResources().getDisplayMetrics().heightPixels - visibleBounds.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(header_rl_sort, 0, 0);
                } else {
                    popupWindow.showAsDropDown(header_rl_sort, 0, 0);
                }

                break;
            // Comprehensive sort: resets the sort to "sort"/"desc", clears the attention card
            // filter, empties the list and requests page 1.
            case R.id.header_comprehensive_sort:
            case R.id.comprehensive_sort:

                categoryExpanded = false;

                int[] location1 = new int[2];
                rl_sort.getLocationOnScreen(location1);
                int yPosition = location1[1];
                scrollView.scrollBy(0, (yPosition - getTopOffset()));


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

                // These fields are the defaults restored here, and they are passed straight to
                // requestCommodities below.
                sortField = "sort";
                sortOrder = "desc";
                // Clearing the card id drops the attention-card filter for this and later list
                // requests.
                homeAttentionCardId = "";
                // Emptied and redrawn before the request, so stale rows are not shown while the
                // new page loads.
                commodities.clear();
                commodityAdapter.notifyDataSetChanged();

                // Every new sort starts again from page 1.
                pageNumber = 1;
                requestCommodities(sortField, sortOrder);

                iv_point_sort.setImageResource(R.drawable.down_icon);
                header_iv_point_sort.setImageResource(R.drawable.down_icon);
                // Resetting the direction means the next point popup shows the up_icon arrow and
                // not up_color_icon.
                pointSortDesc = false;


                break;
            // Point sort: logs an analytics event, then builds a popup with the five preset ranges
            // and a price field with its own query button.
            case R.id.point_sort:
                MobclickAgent.onEvent(hostContext, "findCommodity_pointClick");
                categoryExpanded = false;

                int[] location12 = new int[2];
                rl_sort.getLocationOnScreen(location12);
                int yPosition34 = location12[1];
                scrollView.scrollBy(0, (yPosition34 - getTopOffset()));

                if (pointSortDesc) {
                    iv_point_sort.setImageResource(R.drawable.up_color_icon);
                    header_iv_point_sort.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_point_sort.setImageResource(R.drawable.up_icon);
                    header_iv_point_sort.setImageResource(R.drawable.up_icon);
                }


                View pointContentView = getActivity().getLayoutInflater().inflate(R.layout.benefit_point_popupwindow, null);

                leftRecyclerView = pointContentView.findViewById(R.id.recyclerview_left);
                RelativeLayout pRl = (RelativeLayout) pointContentView.findViewById(R.id.ll);
                pRl.setOnClickListener(new PointBackgroundClickListener(this));

                EditText etPrice = (EditText) pointContentView.findViewById(R.id.point);
                TextView query = (TextView) pointContentView.findViewById(R.id.query);

                RelativeLayout contentRl = (RelativeLayout) pointContentView.findViewById(R.id.rl_content);

                // The runnable is queued on the UI thread through post, so it runs after the
                // current work, including building and showing this popup.
                contentRl.post(new PointContentLayoutRunnable(this, contentRl));

                // The focus, query and text listeners are wired across each other's views: the
                // query click reads etPrice, and the text watcher gets the query button.
                etPrice.setOnFocusChangeListener(new PointFocusChangeListener(this, pointContentView));

                query.setOnClickListener(new PointQueryClickListener(this, etPrice));

                etPrice.addTextChangedListener(new PointTextWatcher(this, query));

                leftRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
                leftRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2));

                if (priceRanges != null) {
                    pointPopupAdapter = new CommodityPointPopupLeftAdapter(hostContext, priceRanges);

                    pointPopupAdapter.setOnItemClickListener(new PointRangeClickListener(this));
                    leftRecyclerView.setAdapter(pointPopupAdapter);
                }

                popupWindow = new PopupWindow(pointContentView, -1, -1);

                popupWindow.setOnDismissListener(new PointDismissListener(this));
                // Keeps the activity window from resizing or panning when the keyboard opens for
                // the price field, so the popup stays anchored under the sort bar.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor( "#99000000" )));
                popupWindow.setFocusable(true);// 取得焦点
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();

                //7.0 及以上按锚点下方剩余高度设置弹窗高度
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleBounds = new Rect();
                    rl_sort.getGlobalVisibleRect(visibleBounds);
                    int height = rl_sort.getResources().getDisplayMetrics().heightPixels - visibleBounds.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                } else {
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                }


                break;
            // Same point popup as above, anchored to the sticky header bar and using the
            // header-specific listener classes.
            case R.id.header_point_sort:
                MobclickAgent.onEvent(hostContext, "findCommodity_pointClick");
                categoryExpanded = false;

                int[] headerPointLocation = new int[2];
                rl_sort.getLocationOnScreen(headerPointLocation);
                int headerPointYPosition = headerPointLocation[1];
                scrollView.scrollBy(0, (headerPointYPosition - getTopOffset()));

                if (pointSortDesc) {
                    iv_point_sort.setImageResource(R.drawable.up_color_icon);
                    header_iv_point_sort.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_point_sort.setImageResource(R.drawable.up_icon);
                    header_iv_point_sort.setImageResource(R.drawable.up_icon);
                }


                View headerPointContentView = getActivity().getLayoutInflater().inflate(R.layout.benefit_point_popupwindow, null);

                leftRecyclerView = headerPointContentView.findViewById(R.id.recyclerview_left);
                RelativeLayout headerPRl = (RelativeLayout) headerPointContentView.findViewById(R.id.ll);
                headerPRl.setOnClickListener(new HeaderPointBackgroundClickListener(this));

                EditText headerEtPrice = (EditText) headerPointContentView.findViewById(R.id.point);
                TextView headerQuery = (TextView) headerPointContentView.findViewById(R.id.query);

                RelativeLayout headerContentRl = (RelativeLayout) headerPointContentView.findViewById(R.id.rl_content);

                headerContentRl.post(new HeaderPointContentLayoutRunnable(this, headerContentRl));

                headerEtPrice.setOnFocusChangeListener(new HeaderPointFocusChangeListener(this, headerPointContentView));

                headerQuery.setOnClickListener(new HeaderPointQueryClickListener(this, headerEtPrice));

                headerEtPrice.addTextChangedListener(new HeaderPointTextWatcher(this, headerQuery));

                leftRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
                leftRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.F4F4F4), 0, 2));

                if (priceRanges != null) {
                    pointPopupAdapter = new CommodityPointPopupLeftAdapter(hostContext, priceRanges);

                    pointPopupAdapter.setOnItemClickListener(new HeaderPointRangeClickListener(this));
                    leftRecyclerView.setAdapter(pointPopupAdapter);
                }

                popupWindow = new PopupWindow(headerPointContentView, -1, -1);

                popupWindow.setOnDismissListener(new HeaderPointDismissListener(this));
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor( "#99000000" )));
                popupWindow.setFocusable(true);// 取得焦点
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();

                //7.0 及以上按锚点下方剩余高度设置弹窗高度
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleBounds = new Rect();
                    header_rl_sort.getGlobalVisibleRect(visibleBounds);
                    int height = header_rl_sort.getResources().getDisplayMetrics().heightPixels - visibleBounds.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(header_rl_sort, 0, 0);
                } else {
                    popupWindow.showAsDropDown(header_rl_sort, 0, 0);
                }


                break;
            // Attention priority: resets the sort colours to highlight this option, clears the
            // list and requests page 1 through the attention request. It also sets resetPending so
            // the reset broadcast is ignored while this state is current.
            case R.id.attention_priority:
            case R.id.header_attention_priority:

                // These two calls on the refresh layout come before the state reset; their effect
                // is defined by SmartRefreshLayout.
                refreshLayout.h();
                refreshLayout.r(false);
                resetPending = true;
                MobclickAgent.onEvent(hostContext, "findCommodity_preferentialClick");
                attentionSelected = true;
                categoryExpanded = false;

                int[] location13 = new int[2];
                rl_sort.getLocationOnScreen(location13);
                int yPosition3 = location13[1];
                scrollView.scrollBy(0, (yPosition3 - getTopOffset()));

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

                pointSortDesc = false;

                // Cleared before the request so the old rows vanish right away; the new page
                // arrives through AttentionCommodityListener.
                commodities.clear();
                commodityAdapter.notifyDataSetChanged();

                pageNumber = 1;
                com.android.volley.toolbox.z stringRequest = new AttentionCommodityRequest(this, Request.Method.POST,
                        ApiUrls.COMMODITY_LIST_URL, new AttentionCommodityListener(this),
                        new AttentionCommodityErrorListener(this));
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                        0, 1.0f));
                RewardApplication.getInstance().getRequestQueue().add(stringRequest);


                break;
            // Opens the search screen, passing the hot and history lists as string-list extras and
            // a "from" tag that names this caller.
            case R.id.fl_search:

                MobclickAgent.onEvent(hostContext, "findCommodity_searchClick");
                Intent intent2 = new Intent(hostContext, CommoditySearchActivity.class);
                intent2.putExtra("from", "commodityactivity");
                intent2.putStringArrayListExtra("hot_search_list", hotSearchList);
                intent2.putStringArrayListExtra("history_search_list", historySearchList);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Page to request next; every new sort or filter sets it back to 1.
     */
    int pageNumber = 1;
    /**
     * Attention card filter read from preferences; comprehensive sort clears it to "".
     */
    String homeAttentionCardId = "";
    /**
     * Signature recomputed before each home, refresh or user-info call, using a randomly chosen
     * key from FragmentActivity.signKeys.
     */
    String userSign;
    String pointMin = "-1";
    String pointMax = "-1";


    /**
     * Resets the page to the attention-priority list when the broadcast arrives and resetPending
     * is false. It repeats the attention tap's UI and data reset without scrolling. Setting
     * resetPending to true first means repeated broadcasts do nothing until the flag is cleared
     * again.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only while the view exists, so the bound views used below
            // are non-null whenever it runs.
            if (!resetPending) {
                resetPending = true;
                attentionSelected = true;
                categoryExpanded = false;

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

                pointSortDesc = false;

                commodities.clear();
                commodityAdapter.notifyDataSetChanged();

                pageNumber = 1;
                // Here this refers to the receiver object, not the fragment, so the request gets
                // the inner instance; the fragment's fields stay reachable through it.
                com.android.volley.toolbox.z stringRequest = new ReceiverCommodityRequest(this, Request.Method.POST,
                        ApiUrls.COMMODITY_LIST_URL, new ReceiverCommodityListener(this),
                        new ReceiverCommodityErrorListener(this));
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                        0, 1.0f));
                RewardApplication.getInstance().getRequestQueue().add(stringRequest);

            }
        }
    }

    boolean categoryExpanded = false;
    boolean pointSortDesc = false;

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {

        int halfScreenHeight = 0;

        int height = fl_search.getHeight();

        halfScreenHeight = height + 80;
        // At or above the top, the bar and status spacer are fully transparent and the divider
        // line is hidden.
        if (y <= 0) {
            fl_search.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search);
            fl_search_line.setVisibility(View.GONE);
            status_bar.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
        } else if (y > 0 && y <= halfScreenHeight) {
            float scale = (float) y / halfScreenHeight;
            float alpha = (255 * scale);
            fl_search.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search);
            fl_search_line.setVisibility(View.GONE);
            status_bar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            fl_search.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            ll_search.setBackgroundResource(R.drawable.bg_search_e7);
            fl_search_line.setVisibility(View.VISIBLE);
            status_bar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
        }


        int[] location1 = new int[2];
        rl_sort.getLocationOnScreen(location1);
        int xPosition = location1[0];
        int yPosition = location1[1];
        LogUtils.log("ScrollViewActivity", "yPosition:" + yPosition);

        int statusBarHeight = getTopOffset();
        LogUtils.log("ScrollViewActivity", "statusBarHeight:" + statusBarHeight);
        // Shows the sticky copy once rl_sort's top has moved above the bottom of the search bar,
        // and hides it when the real bar is visible again.
        if (yPosition < statusBarHeight) {
            header_rl_sort.setVisibility(View.VISIBLE);
        } else {
            header_rl_sort.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics time on this screen covers only resumed
        // periods.
        MobclickAgent.onPageStart("FindCommodityScreen");
        // Set on every resume but cleared only in onDestroyView, so it stays true while the
        // fragment is paused.
        FragmentActivity.isCommodityShowing = true;
        // User info is requested again on every resume with a newly chosen signing key.
        requestUserInfo();


    }

    /**
     * Height of the status bar plus the search bar. Scroll targets and the sticky-bar test use it
     * as the line content must reach. Before the first layout the search bar's measured height is
     * 0, so only the status bar counts.
     */
    public int getTopOffset() {
        int statusBarHeight1 = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight1 + fl_search.getMeasuredHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindCommodityScreen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity.isCommodityShowing = false;
        // Matches the registerReceiver call in onCreateView; skipping it would leak the receiver
        // and let it touch unbound views.
        hostContext.unregisterReceiver(receiver);
        UMShareAPI.get(hostContext).release();
        // Clears pending handler messages before unbinding, so a late message cannot reach views
        // that unbind sets to null.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        ImmersionBar.with(this).g();

    }

    /**
     * Rebuilds userSign from the stored userId and a random key, then queues the user-info request
     * with the same 10-second, no-retry policy as the other calls.
     */
    public void requestUserInfo() {
        loginPrefs = RewardApplication.getInstance().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        userIdText = loginPrefs.getString("userId", "0");
        Random random = new Random();
        // Needs a non-empty signKeys array, as in requestHomeData, or nextInt throws.
        randomIndex = random.nextInt(FragmentActivity.signKeys.length);
        userSign = SignUtils.sign(userIdText + FragmentActivity.signKeys[randomIndex]);

        com.android.volley.toolbox.z stringRequest = new UserInfoRequest(this, Request.Method.POST,
                ApiUrls.USER_INFO_URL, new UserInfoListener(this),
                new UserInfoErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(stringRequest);
    }


}
