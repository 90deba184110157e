/*
 * Drives a goods list screen. When its view is created it binds the layout and sends independent
 * Volley POSTs for the app version, the goods categories, the banners and a startup picture. On
 * each resume it registers the device as a visitor (first launch only), reports the push token and
 * fetches a list flag. Category replies pick the group with typeId 3, select its first subcategory
 * and load page 1 of that category's goods; pull-down refresh repeats the category and banner
 * requests, and pull-up appends further pages. Fields such as selectedCategoryId, pageNo,
 * sellGoods and classifyPinned are shared by the network callbacks, the adapter click handlers and
 * the scroll listener. Every request carries the fragment as its tag so onDestroyView can cancel
 * them, and an accepted update downloads the APK on a worker thread that reports progress through
 * a Handler before launching the installer.
 */
package com.melmera.reward.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.c.d;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.melmera.reward.R;
import com.melmera.reward.activity.BuySearchActivity;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.activity.GoldUseExplainActivity;
import com.melmera.reward.activity.InviteActivity;
import com.melmera.reward.activity.LoginActivity;
import com.melmera.reward.activity.PromotionalActivity;
import com.melmera.reward.activity.WantBuyDetailActivity;
import com.melmera.reward.adapter.CheckVersionBean;
import com.melmera.reward.adapter.ClassifyRecyclerViewAdapter;
import com.melmera.reward.adapter.WantBuyRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ClassifyBean;
import com.melmera.reward.bean.GoodsCategoryBean;
import com.melmera.reward.bean.SaveMoneyBannerBean;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.bean.StartupBean;
import com.melmera.reward.bean.VisitorRegisterBean;
import com.melmera.reward.utils.PhoneInfoUtils;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.PermissionUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.ChannelUtils;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.view.CommomDialog;
import com.melmera.reward.view.StickHeaderScrollView;
import com.melmera.reward.view.UpdateDialog;
import com.melmera.reward.view.WalletCommomDialog;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the search bar and the ad image, and its own scroll
 * listener for the sticky category strip. Most state lives in fields because the Volley callbacks,
 * adapter listeners and handlers read it later, at the time they run, not when they were created.
 */
public class WantBuyFragment extends Fragment implements View.OnClickListener,StickHeaderScrollView.OnScrollChangedListener{
    /**
     * rootView is reassigned by createView on every onCreateView, so it always refers to the most
     * recently inflated layout.
     */
    public View rootView;
    /**
     * Holds the startup-picture popup so the click listener on the popup's root can dismiss it; a
     * new popup replaces it each time a startup picture arrives.
     */
    private PopupWindow popupWindow;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * classify_recyclerview is the category strip inside the scrolling content, and
     * top_recyclerview is the copy inside top_rl_classify that is shown once that strip scrolls
     * away. Both use the same adapter instance.
     */
    @BindView(R.id.classify_recyclerview)
    RecyclerView classify_recyclerview;
    @BindView(R.id.top_recyclerview)
    RecyclerView top_recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ad_iv)
    ImageView ad_iv;
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    /**
     * scrollView reports every offset change to onScrollChanged2, which decides whether the pinned
     * category strip is visible.
     */
    @BindView(R.id.scrollView)
    StickHeaderScrollView scrollView;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    /**
     * The height of framelayout is the scroll threshold. Once scrollY passes it the pinned strip
     * appears, and a category click made while pinned scrolls back to exactly this offset.
     */
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.top_rl_classify)
    RelativeLayout top_rl_classify;

    /**
     * Returned by ButterKnife.bind and used in onDestroyView to clear the bound view fields.
     */
    private Unbinder unbinder;
    /**
     * Set from getActivity() in onCreate and then used as the context for every request, dialog,
     * toast and intent.
     */
    public Context context;
    /**
     * userId defaults to "-1" until visitor registration stores a real id. An empty phoneNumber
     * routes the ad image to LoginActivity. androidId holds whatever requestDeviceId last resolved
     * and is null until that method runs.
     */
    private String userId,phoneNumber,androidId;
    private PagerAdapter bannerAdapter;
    /**
     * pageNo is the last page requested for the current category, and callers reset it to 1 when
     * the list restarts. secretIndex is the hashCodes index sent with the visitor secret. A
     * mustUpdate value of 1 makes the update dialog forced.
     */
    private int pageNo=1,phoneType,selectedCategoryId,secretIndex,mustUpdate;
    private WantBuyRecyclerViewAdapter wantBuyAdapter;
    private ClassifyRecyclerViewAdapter classifyAdapter;
    /**
     * Backing list of the goods adapter. Load-more appends to it in place, while loadGoods points
     * it at a new list and builds a new adapter on that list.
     */
    private List<SellGoodsBean.ResultBean> sellGoods=new ArrayList<SellGoodsBean.ResultBean>();
    private List<GoodsCategoryBean.ResultBean> goodsCategories;
    /**
     * Read in onResume from the login prefs key "first_enter", defaulting to true. True triggers
     * visitor registration, which stores false only after a successful reply, so a failed attempt
     * is retried on the next resume.
     */
    private boolean firstEnter;
    /**
     * The category group with typeId 3 from the latest category reply. It is kept across replies,
     * so a reply without such a group leaves the previous group in place.
     */
    private ClassifyBean.ResultBean classifyResult;
    private VolleySingleton volleySingleton;
    /**
     * secret is the hash sent with visitor registration. channel comes from ChannelUtils and
     * selects the APK file name in checkVersion.
     */
    private String secret,channel;
    /**
     * These values are filled by checkVersion and the push registration. apkUrl and latestVersion
     * must be set before downloadTask runs, because they supply the source URL and the local file
     * name.
     */
    private String pushDeviceToken,updateInfo,apkUrl,latestVersion;
    private Uri apkUri;
    private String versionName;
    /**
     * Process-wide cached fragment handed out by getInstance and cleared in onDetach.
     */
    private static WantBuyFragment instance;

    /**
     * Creates the fragment on the first call and returns that same object on later calls. Once
     * onDetach of that object clears the cache, the next call builds a fresh fragment.
     */
    public static WantBuyFragment getInstance() {
        if (instance == null) {
            instance = new WantBuyFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity() is non-null here; that
        // activity is kept as the context for the rest of the fragment's life.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView stores its result in rootView as well, so this assignment repeats the one
        // inside it.
        rootView=createView();
        ImmersionBar.with(this).b(true).f();
        // Binding must follow inflation because every @BindView id is looked up inside rootView;
        // onDestroyView undoes it.
        unbinder=ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews runs here because it needs both the bound views and the attached activity, and
        // both exist at this point.
        initViews();
        super.onActivityCreated(savedInstanceState);
    }

    public View createView(){
        // Inflating with a null parent means the root's own layout_ attributes are not applied at
        // inflation; the fragment manager adds the view to its container afterwards.
        rootView=View.inflate(context,R.layout.activity_want_buy,null);
        return rootView;
    }

    private void initViews() {
        // Sizes the status_bar spacer to the system status bar height so the header below starts
        // beneath it. getStatusBarHeight returns 0 when the dimension is unavailable, and the
        // spacer then collapses.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        layoutParams.height=getStatusBarHeight();
        status_bar.setLayoutParams(layoutParams);

        // The requests sent from onResume use this field too. That works because
        // onActivityCreated, and with it initViews, runs before onResume.
        volleySingleton=RewardApplication.getInstance().getVolleySingleton();
        // A LayoutManager can be attached to only one RecyclerView, so each of the two horizontal
        // category strips gets its own manager.
        LinearLayoutManager classifyLayoutManager=new LinearLayoutManager(context);
        classifyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classify_recyclerview.setLayoutManager(classifyLayoutManager);
        LinearLayoutManager classifyLayoutManager2=new LinearLayoutManager(context);
        classifyLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        top_recyclerview.setLayoutManager(classifyLayoutManager2);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // Adds a 1dp divider in the line colour between goods rows. dpToPx rounds, so 1dp becomes
        // 3px at density 3.0 (3.0 + 0.5 truncates to 3).
        recyclerview.addItemDecoration(
                new DefaultItemDecoration(getResources().getColor(R.color.line),0,dpToPx(context,(float)1.0)));
        // channel and phoneType are read before the requests that need them: checkVersion builds
        // the APK name from channel, and visitor registration sends phoneType.
        channel= ChannelUtils.getChannel(context);
        phoneType=new PhoneInfoUtils(context).getPhoneType();
        initRefreshLayout();
        // These four requests are queued independently and may complete in any order; each
        // callback updates only its own part of the screen.
        checkVersion();
        requestClassifies();
        requestBanner();
        requestStartupPicture();
        // Starts banner autoplay. The first page advance happens 5 seconds from now, and
        // bannerHandler then re-posts itself every 5 seconds until onDestroyView removes its
        // messages.
        bannerHandler.sendEmptyMessageDelayed(0,5000);
        ll_search.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        ad_iv.setOnClickListener(this);
    }

    /**
     * Posts referenceType 41 to the banner endpoint and hands the raw body to loadBanners. A
     * failure is only logged, so any banners already shown stay in place.
     */
    private void requestBanner() {
        StringRequest bannerRequest=new StringRequest(Request.Method.POST, ApiUrls.CYCLE_PLAYER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag","bannerRequest:"+response);
                loadBanners(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("referenceType","41");
                return params;
            }
        };
        // Sets a 10 second timeout, no retries and a backoff multiplier of 1. Most requests in
        // this class use the same policy.
        bannerRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        // The fragment tag lets onDestroyView cancel this request together with every other
        // request the fragment sends.
        bannerRequest.setTag(WantBuyFragment.this);
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(bannerRequest);
    }

    /**
     * Loads the category tree. A body identical to the previous one reloads only the goods of the
     * current category, while a new body rebuilds the category adapter and selects its first
     * entry.
     */
    private void requestClassifies() {
        StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.GOODS_CATEGORY_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("tag","getGoodsCategoryListRequest:"+response);
                        ClassifyBean classifyBean=JsonUtils.fromJson(response,ClassifyBean.class);
                        if (classifyBean!=null&&classifyBean.isSuccess()){
                            // lastResponse starts as "tempRes", so the first real reply always
                            // takes the rebuild branch. On later calls an identical body means the
                            // categories are unchanged, and only page 1 of the selected category
                            // is reloaded.
                            if (lastResponse.equals(response)){
                                pageNo=1;
                                loadGoods(selectedCategoryId);
                            }else {
                                lastResponse=response;
                                List<ClassifyBean.ResultBean> result=classifyBean.getResult();
                                if (result!=null){
                                    // The loop has no break, so the last group with typeId 3 wins.
                                    // For typeIds [1, 3, 3], classifyResult becomes the element at
                                    // index 2.
                                    for (int i=0;i<result.size();i++){
                                        if (result.get(i).getTypeId()==3){
                                            classifyResult=result.get(i);
                                        }
                                    }
                                    if (classifyResult!=null) {
                                        // subCategories is replaced by the server's list, and the
                                        // adapter and click listener below read that list by
                                        // position.
                                        subCategories = classifyResult.getGoodsCategorys();
                                        if (subCategories != null && subCategories.size() > 0) {
                                            // The first subcategory becomes the selection and its
                                            // goods are requested before the adapter is built.
                                            // loadGoods is asynchronous, so this order does not
                                            // delay the category strip.
                                            selectedCategoryId=subCategories.get(0).getId();
                                            loadGoods(selectedCategoryId);//加载第一个分类的数据
                                            subCategories.get(0).setSelect(true);
                                            // One adapter instance serves both the inline strip
                                            // and the pinned strip, so a selection change shows in
                                            // both after notifyDataSetChanged.
                                            classifyAdapter = new ClassifyRecyclerViewAdapter(context, subCategories);
                                            classifyAdapter.setOnItemClickListener(new ClassifyRecyclerViewAdapter.ClassifyItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    subCategories.get(position).setSelect(true);
                                                    classifyAdapter.notifyDataSetChanged();
                                                    // Assigning the same adapter again to
                                                    // top_recyclerview makes the pinned strip rebind its
                                                    // rows.
                                                    top_recyclerview.setAdapter(classifyAdapter);
                                                    // Tapping the category that is already selected only
                                                    // redraws the strip. Tapping a different one
                                                    // restarts paging at 1 and loads that category's
                                                    // goods.
                                                    if (selectedCategoryId != subCategories.get(position).getId()) {
                                                        pageNo = 1;
                                                        selectedCategoryId = subCategories.get(position).getId();
                                                        loadGoods(selectedCategoryId);
                                                        // classifyPinned is maintained by onScrollChanged2.
                                                        // While the pinned strip is showing, the content is
                                                        // scrolled to an offset equal to framelayout's
                                                        // height, and post defers that scroll to a later
                                                        // turn of the main message loop.
                                                        if (classifyPinned) {
                                                            recyclerview.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    scrollView.smoothScrollTo(0, framelayout.getHeight());
                                                                }
                                                            });
                                                        }

                                                    }
                                                    // Reports the tapped category's name as an analytics
                                                    // event on every tap, whether or not the selection
                                                    // changed.
                                                    MobclickAgent.onEvent(context, "SaveMoneyPage_classify", subCategories.get(position).getName());
                                                }
                                            });
                                            classify_recyclerview.setAdapter(classifyAdapter);
                                            top_recyclerview.setAdapter(classifyAdapter);
                                        }
                                    }
                                }
                            }
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror",error.toString());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        request.setTag(WantBuyFragment.this);
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * Sentinel compared with each category reply body. onDestroyView resets it, so a recreated
     * view, whose strips have no adapter yet, takes the rebuild branch again.
     */
    private String lastResponse="tempRes";
    /**
     * Starts empty so comparisons and click handlers never see null before the first reply; the
     * server's list replaces it later.
     */
    private List<ClassifyBean.ResultBean.GoodsCategorysBean> subCategories=new ArrayList<>();
    /**
     * Wires pull-down refresh, which requests the categories and banners again, and pull-up
     * load-more, which fetches the next goods page, on the SmartRefreshLayout.
     */
    private void initRefreshLayout(){
        header.g(0);
        footer.g(0);
        refreshLayout.setOnRefreshListener(new d() {
            @Override
            public void b(final l refreshlayout) {
                // Paging restarts at 1 before the category reply decides whether to reload the
                // current category or rebuild the strip.
                pageNo=1;
                StringRequest classifyRequest= new StringRequest(Request.Method.POST,ApiUrls.GOODS_CATEGORY_LIST_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag","getGoodsCategoryListRequest:"+response);
                                ClassifyBean classifyBean=JsonUtils.fromJson(response,ClassifyBean.class);
                                if (classifyBean!=null&&classifyBean.isSuccess()){
                                    // The layout's A method receives true when the category reply
                                    // parses as a success, and false on a failed body or a network
                                    // error. The banner request plays no part in this value.
                                    refreshlayout.A(true);
                                    if (lastResponse.equals(response)){
                                        loadGoods(selectedCategoryId);
                                    }else {
                                        lastResponse=response;
                                        List<ClassifyBean.ResultBean> result=classifyBean.getResult();
                                        if (result!=null){
                                            for (int i=0;i<result.size();i++){
                                                if (result.get(i).getTypeId()==3){
                                                    classifyResult=result.get(i);
                                                }
                                            }
                                            if (classifyResult!=null) {
                                                subCategories = classifyResult.getGoodsCategorys();
                                                if (subCategories != null && subCategories.size() > 0) {
                                                    selectedCategoryId=subCategories.get(0).getId();
                                                    loadGoods(selectedCategoryId);//加载第一个分类的数据
                                                    // Here the adapter is created before the first item
                                                    // is flagged. The flag is still set before the
                                                    // adapter is attached, so the first bind already
                                                    // shows that item as selected.
                                                    classifyAdapter = new ClassifyRecyclerViewAdapter(context, subCategories);
                                                    subCategories.get(0).setSelect(true);
                                                    classifyAdapter.setOnItemClickListener(new ClassifyRecyclerViewAdapter.ClassifyItemClickListener() {
                                                        @Override
                                                        public void onItemClick(View view, int position) {
                                                            subCategories.get(position).setSelect(true);
                                                            classifyAdapter.notifyDataSetChanged();
                                                            top_recyclerview.setAdapter(classifyAdapter);
                                                            // Uses the same selection logic as the listener in
                                                            // requestClassifies, but this listener sends no
                                                            // analytics event.
                                                            if (selectedCategoryId != subCategories.get(position).getId()) {
                                                                pageNo = 1;
                                                                selectedCategoryId = subCategories.get(position).getId();
                                                                loadGoods(selectedCategoryId);
                                                                if (classifyPinned) {
                                                                    recyclerview.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            scrollView.smoothScrollTo(0, framelayout.getHeight());
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    });
                                                    classify_recyclerview.setAdapter(classifyAdapter);
                                                    top_recyclerview.setAdapter(classifyAdapter);
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    refreshlayout.A(false);
                                }
                            }
                        },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.log("volleyerror",error.toString());
                        refreshlayout.A(false);
                    }
                });
                classifyRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
                classifyRequest.setTag(WantBuyFragment.this);
                volleySingleton.addToRequestQueue(classifyRequest);

                // Banners are requested in parallel with the categories. Their result never
                // affects the value passed to A.
                StringRequest bannerRequest=new StringRequest(Request.Method.POST, ApiUrls.CYCLE_PLAYER_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("tag","bannerRequest:"+response);
                        loadBanners(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.log("volleyerror",error.toString());
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params=new HashMap<>();
                        params.put("referenceType","41");
                        return params;
                    }
                };
                bannerRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
                bannerRequest.setTag(WantBuyFragment.this);
                RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(bannerRequest);
                // Counts the pull-down gesture itself; the event is sent as soon as both requests
                // are queued, not when they finish.
                MobclickAgent.onEvent(context,"SaveMoneyPage_RefreshClick");
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b_2() {
            @Override
            public void a(final l refreshlayout) {
                // pageNo is increased before the request because getParams runs when the request
                // is sent and reads the field then. From page 1, for example, this asks for page
                // 2.
                pageNo++;
                StringRequest sellRequest= new StringRequest(Request.Method.POST,ApiUrls.GOODS_INFO_LIST_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("tag","getGoodsInfoListRequest:"+response);
                        SellGoodsBean sellGoodsBean=JsonUtils.fromJson(response,SellGoodsBean.class);
                        if (sellGoodsBean!=null&&sellGoodsBean.isSuccess()){
                            refreshlayout.z(true);
                            List<SellGoodsBean.ResultBean> result=sellGoodsBean.getResult();
                            if (result!=null){
                                // New rows are appended to the same list object the adapter was
                                // built on, so notifyDataSetChanged is enough to show them.
                                sellGoods.addAll(result);
                                if (wantBuyAdapter!=null){
                                    wantBuyAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            // A failed body or a network error rolls pageNo back, so the next
                            // pull-up asks for the same page again. For example, a failed page 3
                            // returns pageNo to 2, and the next attempt requests 3 again.
                            pageNo--;
                            refreshlayout.z(false);
                        }
                    }
                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pageNo--;
                        refreshlayout.z(false);
                        LogUtils.log("volleyerror",error.toString());
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> map=new HashMap<>();
                        // Unlike loadGoods, these parameters read selectedCategoryId and pageNo
                        // from the fields at send time, and they add dataTypeStr 1.
                        map.put("goodsCategory",""+selectedCategoryId);
                        map.put("pageNo",""+pageNo);
                        map.put("goodsType","3");
                        map.put("dataTypeStr","1");
                        return map;
                    }
                };
                sellRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
                sellRequest.setTag(WantBuyFragment.this);
                volleySingleton.addToRequestQueue(sellRequest);
            }
        });
    }

    /**
     * Asks for pictureType 2. When the first result has a non-empty picture URL, the picture is
     * shown in a full-screen popup over rl_root, and a tap anywhere on the popup's root dismisses
     * it.
     */
    private void requestStartupPicture() {
        StringRequest request=new StringRequest(Request.Method.POST,ApiUrls.STARTUP_PICTURE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag","getStartUpPictureRequest:"+response);
                StartupBean startupBean=JsonUtils.fromJson(response,StartupBean.class);
                if (startupBean!=null&&startupBean.isSuccess()){
                    List<StartupBean.ResultBean> result=startupBean.getResult();
                    if (result!=null&&result.size()>0){
                        StartupBean.ResultBean resultBean=result.get(0);
                        if (resultBean!=null) {
                            String imgUrl=resultBean.getPictureUrl();
                            if (!TextUtils.isEmpty(imgUrl)){
                                // The popup view is inflated only after a usable reply arrives, so
                                // a failed or empty reply shows nothing.
                                View qrView = getActivity().getLayoutInflater().inflate(R.layout.popu_view_qrcode, null);
                                ImageView iv_qrcode = (ImageView) qrView.findViewById(R.id.iv_qrcode);
                                LinearLayout popu_ll_root = (LinearLayout) qrView.findViewById(R.id.popu_ll_root);
                                //设置二维码
                                Glide.with(context).load(ApiUrls.BASE_URL+imgUrl).into(iv_qrcode);
                                popu_ll_root.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                                popupWindow=new PopupWindow(qrView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                                // A background drawable is set because older PopupWindow versions
                                // ignore outside touches and the Back key without one. Together
                                // with focusable and outside-touchable, it lets the user dismiss
                                // the popup.
                                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                                popupWindow.setFocusable(true);
                                popupWindow.setOutsideTouchable(true);
                                popupWindow.update();
                                popupWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);
                            }
                        }
                    }
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("pictureType","2");
                return params;
            }
        };
        // This request gives up after 3 seconds with no retries, so a slow server just means no
        // popup appears.
        request.setRetryPolicy(new DefaultRetryPolicy(3 * 1000, 0, 1f));
        request.setTag(WantBuyFragment.this);
        volleySingleton.addToRequestQueue(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These values are re-read on every resume, so a login or registration completed on
        // another screen is picked up when the user returns here.
        userId =SharedPrefsUtil.getLoginString(context,"userId","-1");
        phoneNumber =SharedPrefsUtil.getLoginString(context,"phoneNumber","");
        firstEnter=SharedPrefsUtil.getLoginBoolean(context,"first_enter",true);
        // Visitor registration and the list-flag request are queued together and run concurrently.
        // On a first launch the flag request is therefore sent with the userId read above, which
        // is "-1" until registration stores a real id.
        requestVisitorRegister();
        requestWhiteList();
        // Paired with onPageEnd in onPause, so analytics can time each visit to this page.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * First launch only: resolves the device id, builds a secret from it and a randomly chosen
     * entry of FragmentActivity.hashCodes, and registers the device as a visitor. Later launches
     * go straight to push-token registration.
     */
    private void requestVisitorRegister() {
        if (firstEnter){
            // requestDeviceId must run first because both the secret and the mobCode parameter use
            // androidId.
            requestDeviceId();
            Random random1=new Random();
            // nextInt returns 0 to length − 1, for example 0 to 4 when hashCodes has five entries.
            // The chosen index is sent as "index" alongside the secret.
            secretIndex=random1.nextInt(FragmentActivity.hashCodes.length);
            secret = EncryptUtils.encrypt(androidId+ FragmentActivity.hashCodes[secretIndex]);
            StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.VISITOR_REGISTER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("visitorRegisterRequest",response);
                            VisitorRegisterBean visitorRegisterBean=JsonUtils.fromJson(response,VisitorRegisterBean.class);
                            if (visitorRegisterBean!=null&&visitorRegisterBean.isSuccess()){
                                VisitorRegisterBean.ResultBean result=visitorRegisterBean.getResult();
                                // The returned id is stored as a string in the login prefs and
                                // first_enter is cleared, so later resumes skip registration. The
                                // push token is then registered under the new id.
                                userId =result.getUserId()+"";
                                SharedPrefsUtil.putLoginString(context,"userId", userId);
                                SharedPrefsUtil.putLoginBoolean(context,"first_enter",false);
                                requestDevicePushId();
                            }
                        }
                    },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.log("volleyerror",error.toString());
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params=new HashMap<>();
                    params.put("mobCode",androidId);
                    params.put("type",String.valueOf(phoneType));
                    params.put("index",String.valueOf(secretIndex));
                    params.put("secret",secret);
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
            request.setTag(WantBuyFragment.this);
            volleySingleton.addToRequestQueue(request);
        }else {
            requestDevicePushId();
        }
    }

    /**
     * Posts the user id with type 1 and stores the boolean result under "in_white_list" in the
     * config prefs. A reply that is not a success leaves the stored value unchanged, and malformed
     * JSON is only printed.
     */
    private void requestWhiteList() {
        StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.BLACK_WHITE_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("tag","checkVersionRequest:"+response);
                        try {
                            JSONObject object=new JSONObject(response);
                            boolean success=object.getBoolean("success");
                            if (success){
                                boolean result=object.getBoolean("result");
                                SharedPrefsUtil.putConfigBoolean(context,"in_white_list",result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("userId", userId);
                params.put("type","1");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        request.setTag(WantBuyFragment.this);
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * Sends the user id, the device id and the push token stored under "UmengPushDeviceToken"
     * (empty if none has been saved) to the server; the reply is only logged.
     */
    private void requestDevicePushId() {
        // The device id is resolved again here because on later launches requestVisitorRegister
        // skips straight to this method, and androidId would still be null.
        requestDeviceId();
        pushDeviceToken=SharedPrefsUtil.getConfigString(context,"UmengPushDeviceToken","");
        //请求服务端，添加设备id
        StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.ADD_DEVICE_PUSH_ID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("addDevicePushIdRequest",response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("userId", userId);
                map.put("appId",androidId);
                map.put("deviceId",pushDeviceToken);
                map.put("terminalType","1");
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        request.setTag(WantBuyFragment.this);
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * 加载banner数据
     * @param response
     */
    private void loadBanners(String response){
        // A failed or empty reply is ignored and the current banner adapter stays. A non-empty
        // list replaces the adapter with a looping one.
        SaveMoneyBannerBean saveMoneyBannerBean = JsonUtils.fromJson(response, SaveMoneyBannerBean.class);
        if (saveMoneyBannerBean != null && saveMoneyBannerBean.isSuccess()) {
            final List<SaveMoneyBannerBean.ResultBean> banners = saveMoneyBannerBean.getResult();
            if (banners != null && banners.size() > 0) {
                // Uses a 40px gap between pages and keeps three pages on each side of the current
                // one attached.
                viewpager.setPageMargin(40);
                viewpager.setOffscreenPageLimit(3);//加载相邻的3页
                // Presents the finite banner list as Integer.MAX_VALUE pages so it can be swiped
                // without end. Page n shows banner n % size, and the size > 0 check above rules
                // out division by zero.
                bannerAdapter = new PagerAdapter() {
                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        final ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // realPosition is already reduced modulo the list size, so applying %
                        // banners.size() again below leaves it unchanged.
                        final int realPosition = getRealPosition(position);
                        Glide.with(context)
                                .load(ApiUrls.BASE_URL
                                        + banners.get(realPosition % banners.size()).getPicUrl())
                                .asBitmap()
                                .placeholder(R.drawable.banner)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new BitmapImageViewTarget(imageView) {
                                    @Override
                                    protected void setResource(Bitmap bitmap) {
                                        // The super call sets the square bitmap first. It is then
                                        // replaced by a rounded drawable with a 25px corner radius
                                        // on the target's view.
                                        super.setResource(bitmap);
                                        RoundedBitmapDrawable drawable= RoundedBitmapDrawableFactory.create(context.getResources(),bitmap);
                                        drawable.setCornerRadius(25);
                                        view.setImageDrawable(drawable);
                                    }
                                });
                        // The page view must be added to the container before it is returned,
                        // because destroyItem later removes this same object.
                        container.addView(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // operTag 1 opens goods detail when the banner carries goods info;
                                // 0 opens a promotional page; any other value does nothing.
                                int operTag = banners.get(realPosition % banners.size()).getOperTag();
                                if (1 == operTag) {
                                    if (banners.get(realPosition % banners.size()).getGoodsInfo()!=null) {
                                        MobclickAgent.onEvent(context,"SaveMoneyPage_BannerClick",banners.get(realPosition % banners.size()).getGoodsInfo().getId()+"");
                                        Intent goodIntent = new Intent(context, WantBuyDetailActivity.class);
                                        goodIntent.putExtra("data", banners.get(realPosition % banners.size()).getGoodsInfo());
                                        startActivity(goodIntent);
                                    }
                                } else if (operTag == 0){
                                    MobclickAgent.onEvent(context,"SaveMoneyPage_BannerClick",banners.get(realPosition % banners.size()).getId()+"");
                                    Intent intent=new Intent(context, PromotionalActivity.class);
                                    // userId is read at click time, so the URL uses the id after
                                    // any registration. For an id of 42 the URL ends with
                                    // "?userId=42".
                                    intent.putExtra("url", banners.get(realPosition % banners.size()).getReferenceUrl()+"?userId="+ userId);
                                    intent.putExtra("id", banners.get(realPosition % banners.size()).getId());
                                    intent.putExtra("operStatus", banners.get(realPosition % banners.size()).getOperStatus());
                                    intent.putExtra("shareFirstTitle", banners.get(realPosition % banners.size()).getShareFirstTitle());
                                    intent.putExtra("shareSecondTitle", banners.get(realPosition % banners.size()).getShareSecondTitle());
                                    startActivity(intent);
                                }

                            }
                        });
                        return imageView;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }

                    @Override
                    public void startUpdate(ViewGroup container) {
                        // Runs before each pager update. When the pager sits on page 0, including
                        // right after the adapter is set, or on the final page, it jumps without
                        // animation to the middle of the range. With 3 banners, getFirstPosition
                        // is 2147483647 / 3 / 2 * 3 = 1073741823, which shows banner 0, the same
                        // as page 0.
                        super.startUpdate(container);
                        ViewPager viewPager = (ViewPager) container;
                        int position = viewPager.getCurrentItem();
                        if (position == 0) {
                            position = getFirstPosition();
                        } else if (position == getCount() - 1) {
                            position = getLastPosition();
                        }
                        viewPager.setCurrentItem(position, false);
                    }

                    private int getRealCount() {
                        return banners.size();
                    }

                    private int getRealPosition(int position) {
                        return position % getRealCount();
                    }

                    // Integer division makes the result a multiple of realCount near the middle of
                    // the range, so it maps to banner 0. getLastPosition is one less and maps to
                    // the last banner: 1073741822, which is banner 2 for 3 banners.
                    private int getFirstPosition() {
                        int realCount = getRealCount();
                        return Integer.MAX_VALUE / realCount / 2 * realCount;
                    }

                    private int getLastPosition() {
                        int realCount = getRealCount();
                        return Integer.MAX_VALUE / realCount / 2 * realCount - 1;
                    }

                    @Override
                    public int getCount() {
                        return Integer.MAX_VALUE;
                    }

                    @Override
                    public int getItemPosition(Object object) {
                        // POSITION_NONE makes the pager treat every page as changed on
                        // notifyDataSetChanged, so all live pages are destroyed and rebuilt.
                        return POSITION_NONE;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }
                };
                viewpager.setAdapter(bannerAdapter);
                //设置轮播动画
                viewpager.setPageTransformer(true, new com.zhy.a.a.g());
            }
        }
    }

    /**
     * Always requests page 1 of the given category. A non-empty reply swaps in a new list and a
     * new adapter, while an empty reply, a failure or a network error clears the current list.
     * Callers set pageNo themselves.
     */
    private void loadGoods(int categoryId) {
        StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.GOODS_INFO_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag","getGoodsInfoListRequest:"+response);
                SellGoodsBean sellGoodsBean=JsonUtils.fromJson(response,SellGoodsBean.class);
                if (sellGoodsBean!=null&&sellGoodsBean.isSuccess()){
                    List<SellGoodsBean.ResultBean> goodsResult=sellGoodsBean.getResult();
                    if (goodsResult!=null&&goodsResult.size()>0){
                        // The field now points to the server's list, and the adapter is built on
                        // that same list, so a later load-more appends to exactly what the adapter
                        // renders.
                        sellGoods=goodsResult;
                        wantBuyAdapter=new WantBuyRecyclerViewAdapter(context,sellGoods);
                        wantBuyAdapter.setListener(new WantBuyRecyclerViewAdapter.OnBuyItemListener() {

                            @Override
                            public void onItemClick(View view, final int position) {
                                Intent intent=new Intent(context,WantBuyDetailActivity.class);
                                // sellGoods is read at click time, and it is the list this adapter
                                // was built on unless a later loadGoods has replaced both the list
                                // and the adapter.
                                intent.putExtra("data",(Serializable) sellGoods.get(position));
                                startActivity(intent);
                                StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.ADD_USER_CLICK_URL,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                            }
                                        },new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtils.log("volleyerror",error.toString());
                                    }
                                }){
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String,String> params=new HashMap<>();
                                        params.put("userId", userId);
                                        // The goods id is read inside getParams when the request
                                        // is sent, right after the click. The category is fixed at
                                        // 4, and deviceId comes from the "androidId" config value
                                        // stored by requestDeviceId.
                                        params.put("referenceId", String.valueOf(sellGoods.get(position).getId()));
                                        params.put("category", String.valueOf(4));
                                        params.put("deviceId",SharedPrefsUtil.getConfigString(context,"androidId",""));
                                        return params;
                                    }
                                };
                                request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
                                request.setTag(WantBuyFragment.this);
                                RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(request);
                                MobclickAgent.onEvent(context,"SaveMoneyPage_ItemClick",sellGoods.get(position).getGoodsName());
                            }

                            @Override
                            public void onDeductionClick(View view, int position) {
                                Intent intent=new Intent(context, GoldUseExplainActivity.class);
                                intent.putExtra("from","gold_explain");
                                startActivity(intent);
                            }

                            @Override
                            public void onBuyClick(View view,final int position) {
                                // The goods id is captured as a string now, so the reminder
                                // request below uses this item even if the list changes while
                                // dialogs are open.
                                final String messageId=sellGoods.get(position).getId()+"";
                                // With notifications disabled, the user is offered a route to
                                // settings, and no reminder request is sent from this branch.
                                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()){
                                    CommomDialog dialog=new CommomDialog(context, R.style.dialog,
                                            "您可以收到精选商品、活动信息，请在设置中打开。", new CommomDialog.CommonDialogConfirmListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                Intent intent = new Intent();
                                                // Each branch builds the notification settings
                                                // intent for its API range. API 26 and up pass the
                                                // package under android.provider.extra.APP_PACKAGE,
                                                // 21 to 25 pass app_package and app_uid, and older
                                                // versions open the app details page instead.
                                                if (Build.VERSION.SDK_INT >= 26) {
                                                    // android 8.0引导
                                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                                                } else if (Build.VERSION.SDK_INT >= 21) {
                                                    // android 5.0-7.0
                                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                                    intent.putExtra("app_package", context.getPackageName());
                                                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                                                } else {
                                                    // 其他
                                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                                }
                                                // FLAG_ACTIVITY_NEW_TASK makes the settings screen
                                                // start in its own task.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            } else {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setCancelText("暂不").setSubmitText("去设置").setTitleText("请打开积分兔子推送通知");
                                    dialog.show();
                                }else {
                                    WalletCommomDialog dialog=new WalletCommomDialog(context,R.style.dialog,"您的心愿小兔已经收到，正在拼命实现中", new WalletCommomDialog.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, boolean confirmed) {
                                            if (confirmed){
                                                // Confirming runs two chained requests. The first
                                                // sends secret1, built from userId and a random
                                                // hashCodes entry, and gets back a string; the
                                                // second hashes userId, that string and the same
                                                // entry into secret2 and posts the reminder for
                                                // messageId.
                                                final Random random=new Random();
                                                // This local index shadows the field. Both requests
                                                // send it, so the second secret is built with the
                                                // same hashCodes entry as the first.
                                                final int secretIndex=random.nextInt(FragmentActivity.hashCodes.length);
                                                final String secret1 = EncryptUtils.encrypt(userId+ FragmentActivity.hashCodes[secretIndex]);
                                                StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.COMMON_STR_URL,
                                                        new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                LogUtils.log("tag","getCommonSecretRequest:"+response);
                                                                try {
                                                                    JSONObject object=new JSONObject(response);
                                                                    boolean success=object.getBoolean("success");
                                                                    if (success){
                                                                        // Only a success body continues to the reminder
                                                                        // request. A missing key or malformed JSON throws
                                                                        // JSONException, which is printed, and nothing
                                                                        // further is sent.
                                                                        String result=object.getString("result");
                                                                        final String secret2 = EncryptUtils.encrypt(userId+result+ FragmentActivity.hashCodes[secretIndex]);
                                                                        StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.ADD_MESSAGE_REMIND_URL,
                                                                                new Response.Listener<String>() {
                                                                                    @Override
                                                                                    public void onResponse(String response) {

                                                                                    }
                                                                                },new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError error) {
                                                                                LogUtils.log("volleyerror",error.toString());
                                                                            }
                                                                        }){
                                                                            @Override
                                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                                Map<String,String> params=new HashMap<>();
                                                                                params.put("userId", userId);
                                                                                params.put("index", String.valueOf(secretIndex));
                                                                                params.put("secret", secret2);
                                                                                params.put("messageId", messageId);
                                                                                // messageType 1 is paired with the goods id captured
                                                                                // at the click.
                                                                                params.put("messageType", "1");
                                                                                return params;
                                                                            }
                                                                        };
                                                                        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
                                                                        request.setTag(WantBuyFragment.this);
                                                                        volleySingleton.addToRequestQueue(request);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        },new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        LogUtils.log("volleyerror",error.toString());
                                                    }
                                                }){
                                                    @Override
                                                    protected Map<String, String> getParams() throws AuthFailureError {
                                                        Map<String,String> params=new HashMap<>();
                                                        params.put("userId", userId);
                                                        params.put("type","2");
                                                        params.put("index",String.valueOf(secretIndex));
                                                        params.put("secret",secret1);
                                                        return params;
                                                    }
                                                };
                                                request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
                                                request.setTag(WantBuyFragment.this);
                                                volleySingleton.addToRequestQueue(request);
                                                dialog.dismiss();
                                            }else {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setSubmitText("好的").setTitleText("到货通知");
                                    dialog.show();
                                }
                            }

                        });
                        // Setting the new adapter discards the previous adapter and its listener.
                        recyclerview.setAdapter(wantBuyAdapter);
                    }else {
                        // An empty page 1 clears the list the current adapter holds, so the screen
                        // shows no rows instead of the previous category's goods.
                        sellGoods.clear();
                        if (wantBuyAdapter!=null){
                            wantBuyAdapter.notifyDataSetChanged();
                        }
                    }

                }else {
                    sellGoods.clear();
                    if (wantBuyAdapter!=null){
                        wantBuyAdapter.notifyDataSetChanged();
                    }
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror",error.toString());
                // A network error also empties the list, so the goods of a previously selected
                // category never remain under a newly selected one.
                sellGoods.clear();
                if (wantBuyAdapter!=null){
                    wantBuyAdapter.notifyDataSetChanged();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("goodsCategory",""+categoryId);
                // The page is fixed at 1 here; later pages come only from the load-more listener,
                // which reads pageNo.
                map.put("pageNo","1");
                map.put("goodsType","3");
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        request.setTag(WantBuyFragment.this);
        volleySingleton.addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        // Both ids are wired to this listener in initViews; no other view calls this method.
        switch (v.getId()){
            case R.id.ad_iv:
                MobclickAgent.onEvent(context,"SaveMoneyPage_Banner");
                // phoneNumber is refreshed in onResume. When it is empty the user goes to
                // LoginActivity; otherwise the invite screen opens.
                if (TextUtils.isEmpty(phoneNumber)){
                    Intent intent=new Intent(context, LoginActivity.class);
                    intent.putExtra("from","newpersonalcenter");
                    startActivity(intent);
                }else {
                    startActivity(new Intent(context, InviteActivity.class));
                }
                break;
            case R.id.ll_search:
                startActivity(new Intent(context, BuySearchActivity.class));
                MobclickAgent.onEvent(context,"SaveMoneyPage_SearchClick");
                break;
        }

    }

    // Handler属于轮播图，处理轮播事件
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves the pager one page forward with animation and posts the next step 5 seconds
            // later. The adapter's page count of Integer.MAX_VALUE means there is always a next
            // page.
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
            // Re-posting keeps the loop going until onDestroyView removes pending messages, which
            // stops it before the views are unbound.
            bannerHandler.sendEmptyMessageDelayed(0,5000);
        }
    };

    /**
     * True while the pinned category strip is visible. It is set by onScrollChanged2 and read by
     * the category click handlers.
     */
    private boolean classifyPinned=false;
    /**
     * The download loop runs until the end of the stream or until this flag becomes true.
     */
    private boolean downloadStopped;
    @Override
    public void onScrollChanged2(ScrollView scrollView, int scrollX,
                                 int scrollY, int oldScrollX, int oldScrollY) {
        // The pinned strip appears only after scrolling past the full height of framelayout. With
        // a 600px framelayout, scrollY 600 keeps it hidden and scrollY 601 shows it; the first two
        // branches give the same result.
        int contentHeight=framelayout.getHeight();
        if(scrollY<=0){
            top_rl_classify.setVisibility(View.GONE);
            classifyPinned=false;
        }else if(scrollY>0&&scrollY<=contentHeight){
            top_rl_classify.setVisibility(View.GONE);
            classifyPinned=false;
        }else {
            top_rl_classify.setVisibility(View.VISIBLE);
            classifyPinned=true;
        }
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name. getIdentifier returns 0 when it
     * does not exist, and the method then returns 0px.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int dpToPx(Context context, float val) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 1dp at density 1.5
        // gives 2px, and at 2.75 gives 3px.
        return (int) (val * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Chooses between the IMEI and the ANDROID_ID setting, and stores the result in the config
     * prefs under "androidId", where the goods click request reads it.
     */
    private void requestDeviceId(){
        // From API 23, READ_PHONE_STATE is granted at run time, so without it the IMEI path is
        // skipped. Below 23, manifest permissions are granted at install, and readImei is used
        // directly.
        if (Build.VERSION.SDK_INT>=23){
            if (PermissionUtils.hasPermission(context,Manifest.permission.READ_PHONE_STATE)){
                readImei();
            }else {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                LogUtils.log("getImei",androidId);
                SharedPrefsUtil.putConfigString(context,"androidId",androidId);
            }
        }else {
            readImei();
        }
    }

    private void readImei(){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei=telephonyManager.getDeviceId();
        // An empty IMEI or the literal "000000" falls back to the ANDROID_ID setting. Either way
        // the chosen value is stored below, so the field and the stored copy match after this
        // call.
        if (!TextUtils.isEmpty(imei)&&!imei.equals("000000")){
            androidId=imei;
            LogUtils.log("getImei",imei);
        }else {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            LogUtils.log("getImei",androidId);
        }
        SharedPrefsUtil.putConfigString(context,"androidId",androidId);
    }

    /**
     * Renders the drawable at its intrinsic size and encodes it as PNG; a null drawable returns
     * null.
     */
    public byte[] drawableToBytes(Drawable drawable) {
        if (drawable != null) {
            // Non-opaque drawables need ARGB_8888 to keep alpha. Opaque ones use RGB_565, which
            // takes 2 bytes per pixel instead of 4.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            // width × height × 4 only sets the initial buffer capacity, and the stream grows when
            // needed. PNG is lossless, so the quality value of 100 has no effect.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }

        return null;
    }

    /**
     * Sends the installed versionName with versionType 2. A success reply stores the update
     * fields, builds the APK URL and shows the update dialog.
     */
    private void checkVersion(){
        try {
            // getPackageInfo can throw NameNotFoundException, which the outer catch prints; in
            // that case no request is sent.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            StringRequest request= new StringRequest(Request.Method.POST,ApiUrls.CHECK_VERSION_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("tag","checkVersionRequest:"+response);
                            try {
                                CheckVersionBean bean = JsonUtils.fromJson(response, CheckVersionBean.class);
                                if (bean!=null&&bean.isSuccess()){
                                    CheckVersionBean.ResultBean result = bean.getResult();
                                    // A success body whose result is null throws here, and the
                                    // catch below swallows it, so no dialog appears.
                                    mustUpdate=result.getIsMustUpdate();
                                    updateInfo=result.getVersionInfo();
                                    latestVersion=result.getLastVersion();
                                    // The APK name embeds the channel, or "reward" when there is
                                    // none. For channel "abc" and version "2.0.1", the URL is
                                    // BASE_URL + "/apk/reward_abc_2.0.1.apk".
                                    if (TextUtils.isEmpty(channel)){
                                        apkUrl=ApiUrls.BASE_URL+"/apk/reward_reward_"+result.getLastVersion()+".apk";
                                    }else {
                                        apkUrl=ApiUrls.BASE_URL+"/apk/reward_"+channel+"_"+result.getLastVersion()+".apk";
                                    }
                                    // The dialog appears for each success reply, with the fields
                                    // above already set for the upgrade path.
                                    showUpdateDialog();
                                }
                            }catch (Exception e){}
                        }
                    },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.log("volleyerror",error.toString());
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params=new HashMap<>();
                    params.put("versionType","2");
                    params.put("lastVersion",versionName);
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
            request.setTag(WantBuyFragment.this);
            volleySingleton.addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the version text, and the dialog is forced when mustUpdate is 1. Tapping upgrade
     * starts the download flow and then dismisses this dialog.
     */
    private void showUpdateDialog(){
        new UpdateDialog(context, R.style.dialog, updateInfo, new UpdateDialog.UpdateListener() {
            @Override
            public void onUpgradeClick(Dialog dialog) {
                startUpdate2();
                dialog.dismiss();
            }
        }).setForced(mustUpdate==1).show();

    }

    /**
     * Set in startUpdate2 and updated by downloadHandler. It must exist before any progress
     * message arrives, which holds because the download starts only after it is created.
     */
    ProgressBar updateProgressBar;
    private AlertDialog updateProgressDialog;
    /**
     * Written by the download thread and read on the main thread when a progress message is
     * handled.
     */
    private int downloadProgress;
    /**
     * Opens a non-cancelable progress dialog first, then starts the download once
     * WRITE_EXTERNAL_STORAGE is available. If the permission has to be requested,
     * onRequestPermissionsResult continues the flow under request code 1.
     */
    private void startUpdate2(){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("版本更新");
        builder.setCancelable(false);
        View progress = LayoutInflater.from(context).inflate(R.layout.activity_update_prgress,null);
        updateProgressBar = (ProgressBar)progress.findViewById(R.id.pb_update_progress);
        builder.setView(progress);
        updateProgressDialog = builder.create();
        updateProgressDialog.show();
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startDownload();
            }else {
                // Both branches request the permission with code 1. The first also shows a toast,
                // because the user has already refused the permission once.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 用户已拒绝过一次该权限，向用户说明该权限的用途
                    ToastUtil.showToast(context, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT);
                    // 请求该权限，结果回到本页的 onRequestPermissionsResult
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }else {
                    // 第一次请求该权限
                    // 请求该权限
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }else {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. A grant starts the download, and a denial shows a toast
        // and closes the progress dialog that startUpdate2 left open.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                ToastUtil.showToast(context, "请授予程序所需权限", Toast.LENGTH_SHORT);
                updateProgressDialog.dismiss();
            }
        }
    }

    /**
     * 用于接收下载过程中的一些信息，比如修改进度条
     */
    private Handler downloadHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the fragment, so the worker thread reaches the views
            // only through these codes: 0x111 updates the bar, 0x222 hides it and installs, and
            // 0x333 reports failure.
            switch (msg.what) {
                case 0x111:
                    // downloadProgress is written by the worker before each message is sent, so
                    // the bar shows the latest value when the message is handled.
                    updateProgressBar.setProgress(downloadProgress);
                    break;
                case 0x222:
                    updateProgressBar.setVisibility(View.INVISIBLE);
                    //弹出对话框提示用户安装
                    installApk();
                    break;
                case 0x333:
                    //下载失败
                    ToastUtil.showToast(context, "下载失败", Toast.LENGTH_SHORT);
                    updateProgressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void startDownload(){
        // A plain background thread runs downloadTask, because Android does not allow network I/O
        // on the main thread.
        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    private Runnable downloadTask=new Runnable() {
        @Override
        public void run() {
            // Downloads only when external storage is mounted; otherwise a toast is shown and
            // nothing is written.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    //sdcard存在
                    HttpURLConnection conn=null;
                    InputStream is=null;
                    FileOutputStream fos=null;
                    try
                    {
                        URL url = new URL(apkUrl);
                        conn=(HttpURLConnection) url.openConnection();
                        // Requesting identity encoding keeps the response uncompressed, so
                        // getContentLength matches the bytes actually read; it returns -1 when the
                        // server sends no length.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.connect();
                        int length=conn.getContentLength();
                        is=conn.getInputStream();
                        // The APK goes to updateapkfile on external storage, named by the latest
                        // version, which is the same path installApk opens. mkdir creates only
                        // this one directory level.
                        File dir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/updateapkfile/");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        String destFileName=Environment.getExternalStorageDirectory().getAbsolutePath()+"/updateapkfile/"+latestVersion+".apk";
                        File apkFile=new File(destFileName);
                        fos =new FileOutputStream(apkFile);
                        int count=0;
                        byte buffer[] =new byte[1024];
                        do {
                            int read=is.read(buffer);
                            count+=read;
                            // Progress is the percentage of bytes read so far: 1,024,000 of
                            // 2,048,000 bytes gives 50.
                            downloadProgress=(int)(((float)count/length)*100);
                            LogUtils.log("progress",downloadProgress+"");
                            LogUtils.log("length",length+"");
                            Message message=new Message();
                            message.what=0x111;
                            // Each 1 KB chunk posts one progress message to the main thread.
                            downloadHandler.sendMessage(message);
                            // A read of -1 marks the end of the stream, and installApk is then
                            // called directly from this worker thread. Data is written only for
                            // positive reads.
                            if (read<=0) {
                                installApk();
                                break;
                            }
                            fos.write(buffer, 0, read);
                        } while (!downloadStopped);
                    }catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, such as a bad URL, a connection error or a file error,
                        // posts 0x333, which shows a toast and closes the progress dialog.
                        downloadHandler.sendEmptyMessage(0x333);
                    }finally {
                        // The streams and the connection are closed in every case, each in its own
                        // try, so one failure does not skip the others.
                        try { if (is!=null) is.close(); } catch (Exception e) {}
                        try { if (fos!=null) fos.close(); } catch (Exception e) {}
                        if (conn!=null) conn.disconnect();
                    }
                }else {
                    ToastUtil.showToast(context,"内存不足",Toast.LENGTH_SHORT);
                }

        }
    };

    /**
     * Builds a view intent for the downloaded file with the APK MIME type, starts the installer
     * and then ends the app's own process.
     */
    private void installApk() {
        File installfile=new File(Environment.getExternalStorageDirectory(),"/updateapkfile/"+latestVersion+".apk");
        //如果文件不存在
        if (!installfile.exists()) {
            //创建文件夹
            installfile.mkdirs();
        }
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //兼容7.0 FileProvider
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            apkUri= FileProvider.getUriForFile(getContext(),"com.melmera.reward.fileProvider",installfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }else {
            apkUri=Uri.fromFile(installfile);
        }

        //设置安装的路径
        intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        startActivity(intent);
        // Ends the app's own process right after the installer activity has been launched.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the first category reply for the next view rebuilds the adapters on the new
        // strips instead of only reloading goods.
        lastResponse="tempRes";
        // Releases the UMShareAPI resources held for this context.
        UMShareAPI.get(context).release();
        // replies still on their way would reach the unbound views
        volleySingleton.getRequestQueue().cancelAll(this);
        // Removing pending messages stops the banner loop and the progress updates from touching
        // views after they are unbound.
        downloadHandler.removeCallbacksAndMessages(null);
        bannerHandler.removeCallbacksAndMessages(null);
        // This clears the @BindView fields, so it runs after the cancellations and handler cleanup
        // above.
        unbinder.unbind();
        ImmersionBar.with(this).g();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the cache only when it still points to this fragment, so a newer instance already
        // handed out by getInstance is not dropped.
        if (instance == this) {
            instance = null;
        }
    }

}
