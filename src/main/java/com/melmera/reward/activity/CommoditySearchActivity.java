/*
 * Runs a product search screen. A keyword comes from typing, a history tag or a hot tag. The
 * screen posts filter parameters to the product-list endpoint, shows page 1 in a RecyclerView, and
 * the refresh layout appends later pages. Filter state lives in shared fields: keyword, card,
 * point bounds, ordering and the attention-priority flag. The category popup, the point popup and
 * the attention button rewrite these fields before querying again. Keyword, category and point
 * queries go through requestProductList, which first fetches the user's followed product ids so
 * showCommodityList can rebuild the adapter with stars marked. Search history is newest-first in
 * memory and saved oldest-first in preferences, capped at ten entries.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.BenefitPopupLeftAdapter;
import com.melmera.reward.adapter.BenefitRecyclerViewAdapter;
import com.melmera.reward.adapter.CommodityPointPopupLeftAdapter;
import com.melmera.reward.adapter.CommodityRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.bean.CommodityBean;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.bean.ProductAttentionBean;
import com.melmera.reward.bean.SearchBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.TextBackgroundHelper;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * All clickable controls registered in onCreate share the single onClick switch below, keyed by
 * view id. The bound view fields are filled by ButterKnife.bind in onCreate, so they are null
 * before that call.
 */
public class CommoditySearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.attention_priority)
    TextView attention_priority;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.search_content)
    EditText search_content;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.history_search_flowlayout)
    TagFlowLayout history_search_flowlayout;
    @BindView(R.id.clear_history_search)
    RelativeLayout clear_history_search;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.ll_all_category)
    TextView all_category;
    @BindView(R.id.iv_all_category)
    ImageView iv_all_category;
    @BindView(R.id.rl_sort)
    RelativeLayout rl_sort;
    @BindView(R.id.tv_point_sort)
    TextView tv_point_sort;
    @BindView(R.id.iv_point_sort)
    ImageView iv_point_sort;
    @BindView(R.id.point_sort)
    LinearLayout point_sort;
    @BindView(R.id.recyclerview_commodity)
    RecyclerView recyclerview_commodity;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.edittext_del)
    ImageView edittext_del;
    @BindView(R.id.hot_search_flowlayout)
    TagFlowLayout hot_search_flowlayout;
    @BindView(R.id.rl_another_batch)
    RelativeLayout rl_another_batch;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.all_category)
    LinearLayout ll_all_category;
    @BindView(R.id.all_category_line)
    View all_category_line;
    @BindView(R.id.point_sort_line)
    View point_sort_line;
    private VolleySingleton volleySingleton;
    private TagAdapter<String> hotSearchAdapter;
    private TagAdapter<String> historySearchAdapter;
    /**
     * Parsed hot-search response, kept so the another-batch button can draw a fresh random set
     * from it without a second network call.
     */
    private SearchBean hotSearchBean;
    /**
     * Search history, newest first in memory. The history tag adapter and the save step in
     * loadSearchResults both work on this same list object, so once the adapter is built it must
     * be changed in place (add, remove, clear, reverse) and never reassigned.
     */
    private ArrayList<String> historySearchKeywords = new ArrayList<>();
    /**
     * Keywords currently shown as hot tags, at most ten; refilled in place by the hot-search
     * response and by the another-batch button.
     */
    private ArrayList<String> hotSearchKeywords = new ArrayList<>();
    private RecyclerView popupRecyclerView;
    /**
     * Holds whichever popup was opened last; both the category and the point popup assign it, and
     * their row, query and backdrop handlers dismiss through this field.
     */
    private PopupWindow popupWindow;
    private List<BenefitBean.PageBean.ResultBean> benefitList = new ArrayList<>();
    private List<BenefitBean.PageBean.ResultBean> benefitResults;
    private List<CommodityBean.PageBean.ResultBean> commodityPageResults;
    /**
     * Backing list of commodityAdapter: replaced with page 1 by showCommodityList, appended to by
     * load more, and cleared by each filter change before a new query.
     */
    private List<CommodityBean.PageBean.ResultBean> commodityList = new ArrayList<>();
    /**
     * Keyword sent as keyWords by requestProductList and by the unfiltered load-more path; callers
     * set it before calling loadSearchResults, because the request reads this field.
     */
    private String searchKeyword = "";
    private String userId;
    private int pageNumber = 1;
    private int startPage = 1;
    private int pageCount;
    private int pageSize;
    private boolean isFirstLoad = true;
    /**
     * Ordering sent with filtered queries; point filters switch orderBy to "point", while category
     * and unlimited choices set it back to "sort" with "desc".
     */
    private String orderBy = "sort";
    private String order = "desc";
    BenefitRecyclerViewAdapter benefitAdapter;
    private CommodityRecyclerViewAdapter commodityAdapter;
    /**
     * Lower and upper point bounds, sent as strings; "-1" in both means no point filter, which is
     * what the unlimited row restores.
     */
    private String perPoint = "-1";
    private String afterPoint = "-1";
    private CommodityRecyclerViewAdapter commodityAdapterSecond;
    BenefitRecyclerViewAdapter benefitAdapterSecond;
    private boolean showDefault = true;
    private int selectedIndex = -1;
    /**
     * Page most recently requested. Each new query resets it to 1, load more raises it before
     * sending, and failed load-more attempts lower it again.
     */
    private int pageNo = 1;
    private List<CommodityBean.PageBean.ResultBean> cachedCommodities = new ArrayList<>();
    /**
     * Product type sent with filtered queries, 0 by default; the attention-priority requests send
     * 99 instead of this field.
     */
    private int productType;
    /**
     * Card filter: 0 means all followed cards; otherwise the id of the card chosen in the popup or
     * passed in the intent.
     */
    private int cardId;
    private PointAccountBean pointAccount;
    private ArrayList<PointAccountBean.ResultBean> homeAttentionCards;
    /**
     * Whether a category choice is in effect; decides if the category arrow is drawn in its
     * colored or plain variant.
     */
    private boolean categoryActive = false;
    /**
     * Comma-free string stored under home_attention_cardid in config; sent with all-card queries
     * and blanked when a single card is chosen, so only cardId narrows the results.
     */
    private String myCards = "";
    /**
     * Labels for point-popup rows 1 to 5; row 0 is the unlimited choice, so row n shows label n-1
     * and must match the case numbers in the row handler.
     */
    private ArrayList<String> pointRanges = new ArrayList<>();
    private int pointIndex;
    private CommodityPointPopupLeftAdapter pointPopupAdapter;
    private BenefitPopupLeftAdapter benefitPopupAdapter;
    private String selectedCardName;
    /**
     * Chooses which parameter set load more sends: the fixed attention-priority set when true, the
     * current filter fields when false.
     */
    private boolean isAttentionPriority = false;
    private ArrayList cardNames = new ArrayList<>();
    /**
     * Whether a point filter or the unlimited row was last chosen; decides the colored or plain
     * point arrow.
     */
    private boolean pointSortActive = false;
    private CommodityBean commodityResponse;
    public List<ProductAttentionBean.ResultBean> attentionResults;
    /**
     * Ids of products the user follows, shared by reference with each
     * CommodityRecyclerViewAdapter, so star toggles show after notifyDataSetChanged without
     * rebuilding the adapter.
     */
    private ArrayList<Integer> attentionProductIds = new ArrayList<>();
    private int randomKeywordIndex;
    private String requestSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens; the
        // point popup sets the same mode again before it shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_commodity_search);
        // Binding must run before any bound view field is read below.
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Falls back to "-1" when no login value is stored; every request in this class sends this
        // id.
        userId = SharedPrefsUtil.getLoginString(CommoditySearchActivity.this, "userId", "-1");
        randomKeywordIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        requestSign = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomKeywordIndex]);
        // Preferences hold history oldest-first, so reversing gives newest-first for display.
        // Example: stored [a, b, c] becomes [c, b, a], so the most recent keyword is the first
        // tag.
        historySearchKeywords = SharedPrefsUtil.getList(this, "commodity_history_search", String.class);
        Collections.reverse(historySearchKeywords);
        // Without a cardName extra the screen searches across all followed cards and lets the user
        // pick one from homeAttentionCards. With it, the category control shows that card's name,
        // loses its arrow and is disabled, which is the only case where homeAttentionCards stays
        // unloaded.
        if (getIntent().getStringExtra("cardName") == null) {
            myCards = SharedPrefsUtil.getConfigString(this, "home_attention_cardid", "");
            homeAttentionCards = SharedPrefsUtil.getList(this, "home_attention", PointAccountBean.ResultBean.class);//获取关注的会员卡
        } else {
            cardId = getIntent().getIntExtra("cardId", 0);
            all_category.setText(getIntent().getStringExtra("cardName"));
            iv_all_category.setVisibility(View.GONE);
            ll_all_category.setEnabled(false);
            // Runs an initial query at once; it sends the searchKeyword field, still empty here,
            // together with the cardId just read from the intent.
            loadSearchResults("");
        }
        // Styles the category tab as selected: title color, fake bold and a visible underline.
        // measure(0, 0) uses UNSPECIFIED specs, so getMeasuredWidth gives the text's natural width
        // before any layout pass, and the underline is sized to it.
        all_category.setTextColor(getResources().getColor(R.color.titleColor));
        all_category.getPaint().setFakeBoldText(true);
        all_category_line.setVisibility(View.VISIBLE);
        all_category.measure(0, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) all_category_line.getLayoutParams();
        params.width = all_category.getMeasuredWidth();
        all_category_line.setLayoutParams(params);
        // The point tab starts unselected: subhead color, normal weight, no underline.
        tv_point_sort.setTextColor(getResources().getColor(R.color.subheadColor));
        tv_point_sort.getPaint().setFakeBoldText(false);
        point_sort_line.setVisibility(View.GONE);

        search_content.setHint("搜索可兑换商品");
        rl_another_batch.setOnClickListener(this);
        clear_history_search.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        back.setOnClickListener(this);
        edittext_del.setOnClickListener(this);
        ll_all_category.setOnClickListener(this);
        point_sort.setOnClickListener(this);
        attention_priority.setOnClickListener(this);
        // Hot keywords are requested once per creation; the another-batch button only reshuffles
        // the cached result.
        requestHotSearch();
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key does the same as the search icon in onClick. Returning
                // true consumes the search action even for blank input; any other action returns
                // false and takes the default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    MobclickAgent.onEvent(CommoditySearchActivity.this, "commoditySearch_searchClick");
                    String content = search_content.getText().toString().trim();
                    // Input is trimmed first, so blank or whitespace-only text starts no search
                    // and leaves history unchanged.
                    if (!TextUtils.isEmpty(content)) {
                        // Adds the keyword as newest without duplicates: reverse to oldest-first,
                        // append, drop index 0 (the oldest) when over ten, reverse back. Example:
                        // history [j..a] with ten entries plus k becomes [a..j, k], loses a, and
                        // shows as [k..b].
                        if (!historySearchKeywords.contains(content)) {
                            Collections.reverse(historySearchKeywords);
                            historySearchKeywords.add(content);
                            if (historySearchKeywords.size() > 10) {
                                historySearchKeywords.remove(0);
                            }
                            Collections.reverse(historySearchKeywords);
                        }
                        historySearchAdapter.notifyDataChanged();
                        refreshLayout.h();
                        refreshLayout.r(false);
                        // The field must be set before loadSearchResults, because
                        // requestProductList reads searchKeyword rather than the argument.
                        searchKeyword = content;
                        loadSearchResults(content);
                        attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                    }
                    return true;
                }
                return false;
            }
        });
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the box, by typing or by the delete icon, hides the results area and
                // restores the default category, ordering, page, type and card filters, plus the
                // tab colors and arrows. This happens only on the unlocked screen; with a cardName
                // extra the fixed card and current results stay.
                if (s.length() == 0) {
                    if (getIntent().getStringExtra("cardName") == null) {
                        ll_detail.setVisibility(View.GONE);
                        refreshLayout.h();
                        refreshLayout.r(false);
                        all_category.setTextColor(getResources().getColor(R.color.textColor));
                        tv_point_sort.setTextColor(getResources().getColor(R.color.textColor));
                        attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                        iv_point_sort.setImageResource(R.drawable.new_down_icon);
                        categoryActive = false;
                        iv_all_category.setImageResource(R.drawable.down_icon);
                        all_category.setText("全部会员卡");
                        pointSortActive = false;
                        isAttentionPriority = false;
                        pageNo = 1;
                        orderBy = "sort";
                        order = "desc";
                        productType = 0;
                        cardId = 0;
                        // The saved card list is reloaded here because choosing a single card had
                        // blanked myCards.
                        myCards = SharedPrefsUtil.getConfigString(CommoditySearchActivity.this, "home_attention_cardid", "");
                    }
                }
            }
        });
        // Both flow layouts inflate the same tv layout for each tag. The adapter wraps
        // historySearchKeywords itself, so later in-place edits appear after notifyDataChanged.
        historySearchAdapter = new TagAdapter<String>(historySearchKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(CommoditySearchActivity.this).inflate(R.layout.tv,
                        hot_search_flowlayout, false);
                tv.setText(s);
                return tv;
            }
        };
        history_search_flowlayout.setAdapter(historySearchAdapter);
        // A history tag fills the box and searches again; its position in history does not change,
        // only the list is saved again.
        history_search_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                search_content.setText(historySearchKeywords.get(position));
                searchKeyword = historySearchKeywords.get(position);
                loadSearchResults(searchKeyword);
                return true;
            }
        });

        initRefreshLayout();
        // Order matters: the point popup maps row n to the label at index n-1 and to case n of its
        // bounds switch.
        pointRanges.add("1000以下");
        pointRanges.add("1001-2000");
        pointRanges.add("2001-5000");
        pointRanges.add("5001-1万");
        pointRanges.add("1万以上");

    }

    /**
     * Sets up the refresh layout and registers one listener whose a(l) callback implements load
     * more; the other callbacks are overrides left with empty bodies.
     */
    private void initRefreshLayout() {
        refreshLayout.b(false);
        footer.g(0);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a(final l refreshLayout) {
                // The page number is raised before sending so getParams, which Volley calls when
                // it builds the body, asks for the next page; failures step it back. Example:
                // after page 1, a pull makes pageNo 2; a timeout returns it to 1, so the next pull
                // asks for 2 again.
                pageNo++;
                // In attention-priority mode the next page uses the fixed parameter set; otherwise
                // the current keyword, card, type and point fields are sent.
                if (isAttentionPriority) {
                    StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_LIST_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("tag", "attentionPriorityRequest:" + response);
                            commodityResponse = JsonUtils.fromJson(response, CommodityBean.class);
                            if (commodityResponse != null && commodityResponse.isSuccess()) {
                                List<CommodityBean.PageBean.ResultBean> result = commodityResponse.getPage().getResult();
                                // A non-empty page is appended and z(true) is called; an empty
                                // page calls A() and keeps the raised pageNo; a failed parse or
                                // unsuccessful reply rolls pageNo back and calls z(false).
                                if (result != null && result.size() > 0) {
                                    refreshLayout.z(true);
                                    commodityList.addAll(result);
                                    // commodityAdapter exists only after showCommodityList has run
                                    // once; until then the appended rows wait in commodityList.
                                    if (commodityAdapter != null) {
                                        commodityAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    refreshLayout.A();
                                }
                            } else {
                                pageNo--;
                                refreshLayout.z(false);
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            LogUtils.log("volleyerror", volleyError.toString());
                            pageNo--;
                            refreshLayout.z(false);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            LogUtils.log("tag", SharedPrefsUtil.getConfigString(CommoditySearchActivity.this, "home_attention_cardid", ""));
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userId);
                            params.put("pageNo", String.valueOf(pageNo));
                            params.put("orderBy", "sort");
                            params.put("order", "desc");
                            // Same fixed filter as the attention button's first request:
                            // productType 99, card 0, no keyword, an empty myCards, no point
                            // bounds and server sort order; only pageNo varies.
                            params.put("productType", String.valueOf(99));
                            params.put("cardId", String.valueOf(0));
                            params.put("myCards", "");
                            params.put("perPoint", "-1");
                            params.put("afterPoint", "-1");
                            return params;
                        }
                    };
                    // 10 second timeout, no retries, backoff multiplier 1.0; every request in this
                    // class uses this same policy.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(request);
                } else {
                    StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_LIST_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("tag", "productListRequest:" + response);
                            commodityResponse = JsonUtils.fromJson(response, CommodityBean.class);
                            if (commodityResponse != null && commodityResponse.isSuccess()) {
                                List<CommodityBean.PageBean.ResultBean> result = commodityResponse.getPage().getResult();
                                if (result != null && result.size() > 0) {
                                    refreshLayout.z(true);
                                    commodityList.addAll(result);
                                    if (commodityAdapter != null) {
                                        commodityAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    refreshLayout.A();
                                }
                            } else {
                                pageNo--;
                                refreshLayout.z(false);
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            LogUtils.log("volleyerror", volleyError.toString());
                            pageNo--;
                            refreshLayout.z(false);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userId);
                            params.put("pageNo", String.valueOf(pageNo));
                            // The fields are read when Volley builds the body, so they carry
                            // whatever filter state is current at send time.
                            params.put("orderBy", orderBy);
                            params.put("order", order);
                            params.put("keyWords", searchKeyword);
                            params.put("productType", String.valueOf(productType));
                            params.put("cardId", String.valueOf(cardId));
                            params.put("myCards", myCards);
                            params.put("perPoint", perPoint);
                            params.put("afterPoint", afterPoint);
                            return params;
                        }
                    };
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(request);
                }
            }

            @Override
            public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void b(l refreshLayout) {

            }

            @Override
            public void a(h header, boolean isDragging) {

            }

            @Override
            public void a(h header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void b(h header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void a(h header, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void b(h header, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void a(i footer, boolean isDragging) {

            }

            @Override
            public void a(i footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void b(i footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void a(i footer, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void b(i footer, float percent, int offset, int footerHeight, int maxDragHeight) {

            }
        });
    }

    /**
     * Requests hot keywords with searchType 1. A reply goes to handleHotSearchResponse. A failure
     * shows a toast and leaves the hot area with no adapter, which the another-batch handler
     * checks before redrawing.
     */
    private void requestHotSearch() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.HOT_SEARCH_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "hotSearchRequest:" + response);
                handleHotSearchResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.log("volleyerror", volleyError.toString());
                ToastUtil.showToast(CommoditySearchActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("searchType", "1");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * Chooses at most ten hot keywords. Fewer than ten results are shown all, in server order;
     * otherwise ten distinct ones are drawn at random, a draw already present being skipped and
     * drawn again. Example: 4 results show all 4; 25 results show 10 with no repeats.
     */
    private void handleHotSearchResponse(String response) {
        hotSearchBean = JsonUtils.fromJson(response, SearchBean.class);
        if (hotSearchBean != null && hotSearchBean.isSuccess()) {
            ArrayList<String> result = hotSearchBean.getResult();
            if (result != null) {
                if (result.size() < 10) {
                    for (int i = 0; i < result.size(); i++) {
                        hotSearchKeywords.add(result.get(i));
                    }
                } else {
                    Random random = new Random();
                    while (hotSearchKeywords.size() < 10) {
                        int index = random.nextInt(result.size());
                        if (!hotSearchKeywords.contains(result.get(index))) {
                            LogUtils.log("hotSearchRequest", result.get(index));
                            hotSearchKeywords.add(result.get(index));
                        }
                    }
                }
                // The hot adapter is created only here, after the first successful response, over
                // hotSearchKeywords, so later in-place reshuffles redraw through
                // notifyDataChanged.
                hotSearchAdapter = new TagAdapter<String>(hotSearchKeywords) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(CommoditySearchActivity.this).inflate(R.layout.tv,
                                hot_search_flowlayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                hot_search_flowlayout.setAdapter(hotSearchAdapter);
                // A hot tag fills the box, adds itself to history as newest (reverse, append, trim
                // to ten, reverse) and then searches; loadSearchResults saves the updated history.
                hot_search_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        search_content.setText(hotSearchKeywords.get(position));
                        if (!historySearchKeywords.contains(hotSearchKeywords.get(position))) {
                            Collections.reverse(historySearchKeywords);
                            historySearchKeywords.add(hotSearchKeywords.get(position));
                            if (historySearchKeywords.size() > 10) {
                                historySearchKeywords.remove(0);
                            }
                            Collections.reverse(historySearchKeywords);
                        }
                        historySearchAdapter.notifyDataChanged();
                        searchKeyword = hotSearchKeywords.get(position);
                        loadSearchResults(hotSearchKeywords.get(position));
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_history_search:
                // Clears in place so the adapter keeps its list, and stores the empty list right
                // away instead of waiting for the next search to save it.
                historySearchKeywords.clear();
                SharedPrefsUtil.putList(this, "commodity_history_search", historySearchKeywords);
                historySearchAdapter.notifyDataChanged();
                break;
            case R.id.iv_search:
                // Mirrors the keyboard search action; unlike that path, this click is counted even
                // when the box is blank, but no search runs then.
                MobclickAgent.onEvent(CommoditySearchActivity.this, "commoditySearch_searchClick");
                String content = search_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    if (!historySearchKeywords.contains(content)) {
                        Collections.reverse(historySearchKeywords);
                        historySearchKeywords.add(content);
                        if (historySearchKeywords.size() > 10) {
                            historySearchKeywords.remove(0);
                        }
                        Collections.reverse(historySearchKeywords);
                    }
                    historySearchAdapter.notifyDataChanged();
                    refreshLayout.h();
                    refreshLayout.r(false);
                    searchKeyword = content;
                    loadSearchResults(content);
                    attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.edittext_del:
                // Clearing the text fires the TextWatcher, which resets filters on the unlocked
                // screen; focus then returns to the box for a new keyword.
                searchKeyword = "";
                search_content.setText("");
                search_content.setFocusable(true);
                search_content.setFocusableInTouchMode(true);
                search_content.requestFocus();
                search_content.findFocus();
                break;
            case R.id.all_category:
                // While the popup is open the arrow points up, colored if a category filter is in
                // effect.
                if (categoryActive) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                }
                // 一个自定义的布局，作为显示的内容
                View contentView = getLayoutInflater().inflate(
                        R.layout.benefit_popupwindow, null);
                // A new category popup is inflated on each open. Its row handler treats position 0
                // as all cards and position n as followed card n-1 of homeAttentionCards.
                popupRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview_left);
                LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.ll);
                // Tapping the dimmed backdrop inside the popup layout closes it.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                cardNames.clear();
                for (int i = 0; i < homeAttentionCards.size(); i++) {
                    cardNames.add(homeAttentionCards.get(i).getCardName());
                }
                popupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                popupRecyclerView.addItemDecoration(new DefaultItemDecoration(
                        getResources().getColor(R.color.F4F4F4), 0, 2));
                if (cardNames != null) {
                    benefitPopupAdapter = new BenefitPopupLeftAdapter(CommoditySearchActivity.this, homeAttentionCards);
                    benefitPopupAdapter.setClickListener(new BenefitPopupLeftAdapter.BenefitLeftItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Each choice restarts at page 1, empties commodityList, queries again
                            // through requestProductList, marks the category active and clears the
                            // point and attention highlights.
                            refreshLayout.h();
                            refreshLayout.r(false);
                            benefitPopupAdapter.setSelectedPosition(position);
                            // All cards: cardId 0 with the saved card list reloaded into myCards.
                            if (position == 0) {
                                cardId = 0;
                                orderBy = "sort";
                                order = "desc";
                                myCards = SharedPrefsUtil.getConfigString(CommoditySearchActivity.this, "home_attention_cardid", "");
                                pageNo = 1;
                                commodityList.clear();
                                requestProductList(orderBy, order);
                                all_category.setText("全部会员卡");
                                all_category.setTextColor(getResources().getColor(R.color.ff5200));
                                iv_all_category.setImageResource(R.drawable.down_color_icon);
                                categoryActive = true;
                                tv_point_sort.setTextColor(getResources().getColor(R.color.textColor));
                                attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                                iv_point_sort.setImageResource(R.drawable.new_down_icon);
                                isAttentionPriority = false;
                                popupWindow.dismiss();
                            } else {
                                // One card: its id from homeAttentionCards[position - 1] with
                                // myCards blanked. Example: tapping row 2 selects the second
                                // followed card and shows its name on the tab.
                                cardId = homeAttentionCards.get(position - 1).getCardId();
                                orderBy = "sort";
                                order = "desc";
                                myCards = "";
                                pageNo = 1;
                                commodityList.clear();
                                requestProductList(orderBy, order);
                                all_category.setText(homeAttentionCards.get(position - 1).getCardName());
                                all_category.setTextColor(getResources().getColor(R.color.ff5200));
                                iv_all_category.setImageResource(R.drawable.down_color_icon);
                                categoryActive = true;
                                tv_point_sort.setTextColor(getResources().getColor(R.color.textColor));
                                attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                                iv_point_sort.setImageResource(R.drawable.new_down_icon);
                                isAttentionPriority = false;
                                popupWindow.dismiss();
                            }
                        }
                    });
                    popupRecyclerView.setAdapter(benefitPopupAdapter);
                }
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // On close the arrow turns back down, colored if a category choice is in effect.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (categoryActive) {
                            iv_all_category.setImageResource(R.drawable.down_color_icon);
                        } else {
                            iv_all_category.setImageResource(R.drawable.down_icon);
                        }
                    }
                });
                // Semi-transparent black backdrop; with a background set, focusable and
                // outside-touchable, a touch outside the popup dismisses it.
                ColorDrawable dw = new ColorDrawable(Color.parseColor("#99000000"));
                popupWindow.setBackgroundDrawable(dw);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                // From API 24 the height is set to the space between the bottom of rl_sort and the
                // bottom of the screen, then the popup drops down under rl_sort. Example: 1920 px
                // screen height and anchor bottom at 420 px give a 1500 px popup. Earlier versions
                // keep the MATCH_PARENT height given at construction.
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleFrame = new Rect();
                    rl_sort.getGlobalVisibleRect(visibleFrame);
                    int height = rl_sort.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                } else {
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                }
                // Opening the category popup clears the point-sort state and its arrow.
                iv_point_sort.setImageResource(R.drawable.new_down_icon);
                pointSortActive = false;
                break;
            case R.id.point_sort:
                // This analytics event is sent only when the screen was opened for a specific
                // card.
                if (getIntent().getStringExtra("cardName") != null) {
                    MobclickAgent.onEvent(CommoditySearchActivity.this, "accountGoods_pointClick");
                }
                // The point popup combines five preset ranges plus an unlimited row in a list with
                // a free-entry box whose query button sets an upper bound.
                categoryActive = false;
                if (pointSortActive) {
                    iv_point_sort.setImageResource(R.drawable.new_up_color_icon);
                } else {
                    iv_point_sort.setImageResource(R.drawable.new_up_icon);
                }
                // 一个自定义的布局，作为显示的内容
                View view = getLayoutInflater().inflate(
                        R.layout.benefit_point_popupwindow, null);
                popupRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_left);
                RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.ll);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                EditText point = (EditText) view.findViewById(R.id.point);
                TextView query = (TextView) view.findViewById(R.id.query);

                RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
                // Runs after the content view is attached, so getLayoutParams returns the parent's
                // RelativeLayout params. The height becomes 290 dp plus 12 raw pixels, e.g. 870 +
                // 12 = 882 px at density 3.0.
                rl_content.post(new Runnable() {
                    @Override
                    public void run() {
                        // 更改子布局的高度
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                        params.height = dpToPx(CommoditySearchActivity.this, 290) + 12;
                        // 应用新的高度参数
                        rl_content.setLayoutParams(params);
                    }
                });
                // When the point box gains focus the whole popup content is shrunk to 200 dp tall;
                // the cast assumes the popup hosts the inflated view in a FrameLayout.
                point.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                            layoutParams.height = dpToPx(CommoditySearchActivity.this, 200);
                            view.setLayoutParams(layoutParams);
                        }
                    }
                });
                query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String point_value = point.getText().toString();
                        // Entry is accepted only if it matches a digit pattern that needs a
                        // non-zero digit and its parsed value is above zero. An accepted value
                        // becomes the upper bound with perPoint "0" and orderBy "point", is kept
                        // as typed, and is shown as the tab label.
                        boolean integer = TextBackgroundHelper.matchesPattern("[0-9]*[1-9][0-9]*", point_value);
                        if (integer) {
                            if (Integer.valueOf(point_value) > 0) {
                                refreshLayout.h();
                                refreshLayout.r(false);
                                if (getIntent().getStringExtra("cardName") != null) {
                                    MobclickAgent.onEvent(CommoditySearchActivity.this, "accountGoods_pointQueryClick");
                                }
                                orderBy = "point";
                                order = "desc";
                                pageNo = 1;
                                perPoint = "0";
                                afterPoint = point_value;
                                commodityList.clear();
                                requestProductList(orderBy, order);
                                tv_point_sort.setText(point_value);
                                pointSortActive = true;
                                attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                                isAttentionPriority = false;
                                all_category.setTextColor(getResources().getColor(R.color.subheadColor));
                                all_category.getPaint().setFakeBoldText(false);
                                all_category_line.setVisibility(View.GONE);
                                tv_point_sort.setTextColor(getResources().getColor(R.color.titleColor));
                                tv_point_sort.getPaint().setFakeBoldText(true);
                                // The underline is measured again from the new label, because the
                                // typed value changes the tab's text width.
                                point_sort_line.setVisibility(View.VISIBLE);
                                tv_point_sort.measure(0, 0);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) point_sort_line.getLayoutParams();
                                params.width = tv_point_sort.getMeasuredWidth();
                                point_sort_line.setLayoutParams(params);
                                popupWindow.dismiss();
                            } else {
                                ToastUtil.showToast(CommoditySearchActivity.this, "请输入正确的积分", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastUtil.showToast(CommoditySearchActivity.this, "请输入正确的积分", Toast.LENGTH_LONG);
                        }
                    }
                });
                // The query button is enabled, with the matching background, only while the box
                // holds text; the state before the first edit comes from the layout.
                point.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (TextUtils.isEmpty(s)) {
                            query.setEnabled(false);
                            query.setBackgroundResource(R.drawable.bg_login);
                        } else {
                            query.setEnabled(true);
                            query.setBackgroundResource(R.drawable.bg_login_enable);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                popupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                popupRecyclerView.addItemDecoration(new DefaultItemDecoration(
                        getResources().getColor(R.color.F4F4F4), 0, 2));
                if (pointRanges != null) {
                    pointPopupAdapter = new CommodityPointPopupLeftAdapter(CommoditySearchActivity.this, pointRanges);
                    pointPopupAdapter.setOnItemClickListener(new CommodityPointPopupLeftAdapter.CommodityPointItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            refreshLayout.h();
                            refreshLayout.r(false);
                            pointPopupAdapter.setSelectedPosition(position);
                            if (getIntent().getStringExtra("cardName") != null) {
                                MobclickAgent.onEvent(CommoditySearchActivity.this, "accountGoods_pointSelectClick");
                            }
                            // Unlimited: point bounds back to -1, ordering back to sort/desc, and
                            // the tab label changes to the unlimited text.
                            if (position == 0) {
                                orderBy = "sort";
                                order = "desc";
                                pageNo = 1;
                                perPoint = "-1";
                                afterPoint = "-1";
                                commodityList.clear();
                                requestProductList(orderBy, order);
                                tv_point_sort.setText("不限");
                                pointSortActive = true;
                                isAttentionPriority = false;
                                all_category.setTextColor(getResources().getColor(R.color.subheadColor));
                                all_category.getPaint().setFakeBoldText(false);
                                all_category_line.setVisibility(View.GONE);
                                tv_point_sort.setTextColor(getResources().getColor(R.color.titleColor));
                                tv_point_sort.getPaint().setFakeBoldText(true);
                                point_sort_line.setVisibility(View.VISIBLE);
                                tv_point_sort.measure(0, 0);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) point_sort_line.getLayoutParams();
                                params.width = tv_point_sort.getMeasuredWidth();
                                point_sort_line.setLayoutParams(params);
                                popupWindow.dismiss();
                            } else {
                                // Rows 1 to 5 use label pointRanges[position - 1] and the bounds
                                // below, ordered by point descending. Example: row 3 shows
                                // "2001-5000" and sends perPoint 2001 and afterPoint 5000; row 5
                                // sends 10000 up to 100000000.
                                String point = pointRanges.get(position - 1);
                                orderBy = "point";
                                order = "desc";
                                pageNo = 1;
                                switch (position) {
                                    case 1:
                                        perPoint = "0";
                                        afterPoint = "1000";
                                        break;
                                    case 2:
                                        perPoint = "1001";
                                        afterPoint = "2000";
                                        break;
                                    case 3:
                                        perPoint = "2001";
                                        afterPoint = "5000";
                                        break;
                                    case 4:
                                        perPoint = "5001";
                                        afterPoint = "10000";
                                        break;
                                    case 5:
                                        perPoint = "10000";
                                        afterPoint = "100000000";
                                        break;
                                }
                                commodityList.clear();
                                requestProductList(orderBy, order);
                                // The point tab becomes the selected one and the category tab is
                                // styled unselected, the same way the custom query does.
                                tv_point_sort.setText(point);
                                pointSortActive = true;
                                isAttentionPriority = false;
                                all_category.setTextColor(getResources().getColor(R.color.subheadColor));
                                all_category.getPaint().setFakeBoldText(false);
                                all_category_line.setVisibility(View.GONE);
                                tv_point_sort.setTextColor(getResources().getColor(R.color.titleColor));
                                tv_point_sort.getPaint().setFakeBoldText(true);
                                point_sort_line.setVisibility(View.VISIBLE);
                                tv_point_sort.measure(0, 0);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) point_sort_line.getLayoutParams();
                                params.width = tv_point_sort.getMeasuredWidth();
                                point_sort_line.setLayoutParams(params);
                                popupWindow.dismiss();
                            }
                        }
                    });
                    popupRecyclerView.setAdapter(pointPopupAdapter);
                }
                // Unlike the category popup this one wraps its content height and drops down under
                // the line view.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (pointSortActive) {
                            iv_point_sort.setImageResource(R.drawable.new_down_color_icon);
                        } else {
                            iv_point_sort.setImageResource(R.drawable.new_down_icon);
                        }
                    }
                });
                // The input mode is set again before showing, so the keyboard opened for the point
                // box does not resize the window.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                ColorDrawable d = new ColorDrawable(Color.parseColor("#99000000"));
                popupWindow.setBackgroundDrawable(d);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                // Same API 24 height rule as the category popup, measured from the bottom of line
                // instead of rl_sort.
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
            case R.id.rl_another_batch:
                // Draws a new batch from the cached response with the same rule as the first draw,
                // without a network call. The list is emptied first; with fewer than ten cached
                // keywords the same ones come back in the same order. If the first request failed
                // the adapter is null and nothing is redrawn.
                hotSearchKeywords.clear();
                if (hotSearchBean != null && hotSearchBean.isSuccess() && hotSearchBean.getResult() != null) {
                    ArrayList<String> result = hotSearchBean.getResult();
                    if (result.size() < 10) {
                        for (int i = 0; i < result.size(); i++) {
                            hotSearchKeywords.add(result.get(i));
                        }
                    } else {
                        Random random = new Random();
                        while (hotSearchKeywords.size() < 10) {
                            int index = random.nextInt(result.size());
                            if (!hotSearchKeywords.contains(result.get(index))) {
                                LogUtils.log("hotSearchRequest", result.get(index));
                                hotSearchKeywords.add(result.get(index));
                            }
                        }
                    }
                }
                if (hotSearchAdapter != null) {
                    hotSearchAdapter.notifyDataChanged();
                }
                break;
            case R.id.attention_priority:
                refreshLayout.h();
                refreshLayout.r(false);
                if (getIntent().getStringExtra("cardName") != null) {
                    MobclickAgent.onEvent(CommoditySearchActivity.this, "accountGoods_preferentialClick");
                }
                // Switches to the attention-priority listing: highlights only this control,
                // empties the list, restarts at page 1 and requests a fixed parameter set that
                // ignores the keyword, card and point fields. Load more keeps this set until a
                // category or point choice, or clearing the box, sets the flag back to false.
                isAttentionPriority = true;
                categoryActive = false;
                iv_all_category.setImageResource(R.drawable.down_icon);
                all_category.setTextColor(getResources().getColor(R.color.textColor));
                tv_point_sort.setTextColor(getResources().getColor(R.color.textColor));
                attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
                iv_point_sort.setImageResource(R.drawable.new_down_icon);
                commodityList.clear();
                pageNo = 1;
                // This request skips the followed-id fetch, so stars show attentionProductIds as
                // last filled; errors are only logged.
                StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_LIST_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("tag", "attentionPriorityRequest:" + response);
                        showCommodityList(response);
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.log("volleyerror", volleyError.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        LogUtils.log("tag", SharedPrefsUtil.getConfigString(CommoditySearchActivity.this, "home_attention_cardid", ""));
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("pageNo", "1");
                        params.put("orderBy", "sort");
                        params.put("order", "desc");
                        params.put("productType", String.valueOf(99));
                        params.put("cardId", String.valueOf(0));
                        params.put("myCards", "");
                        params.put("perPoint", "-1");
                        params.put("afterPoint", "-1");
                        return params;
                    }
                };
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(request);
                iv_point_sort.setImageResource(R.drawable.new_down_icon);
                pointSortActive = false;
                break;
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = CommoditySearchActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = CommoditySearchActivity.this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Chains two requests. First it fetches the user's followed products and adds their ids to
     * attentionProductIds. Only if that reply parses and reports success is page 1 of the product
     * list requested, with the given ordering and the current keyword, type, card, myCards and
     * point fields. Failures on either step are only logged, and the screen keeps its current
     * adapter.
     */
    private void requestProductList(final String orderBy, final String order) {
        StringRequest gpr = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_ATTENTION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("getProductAttention", "getProductAttention:" + response);
                ProductAttentionBean productAttentionBean = JsonUtils.fromJson(response, ProductAttentionBean.class);
                if (productAttentionBean != null && productAttentionBean.isSuccess()) {
                    attentionResults = productAttentionBean.getResult();
                    for (ProductAttentionBean.ResultBean resultBean : attentionResults) {
                        attentionProductIds.add(resultBean.getProductId());
                    }
                    StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_LIST_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("productListRequest", "productListRequest:" + response);
                            showCommodityList(response);
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            LogUtils.log("volleyerror", volleyError.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userId);
                            // Always asks for page 1; callers reset pageNo to 1 so that later
                            // load-more pulls continue from page 2.
                            params.put("pageNo", "1");
                            params.put("orderBy", orderBy);
                            params.put("order", order);
                            params.put("keyWords", searchKeyword);
                            params.put("productType", String.valueOf(productType));
                            params.put("cardId", String.valueOf(cardId));
                            params.put("myCards", myCards);
                            params.put("perPoint", perPoint);
                            params.put("afterPoint", afterPoint);
                            return params;
                        }
                    };
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(request);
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
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                return params;
            }

        };
        gpr.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(gpr);
    }

    /**
     * Shows the results area, restarts paging and queries in server sort order with the
     * searchKeyword field. It also saves history: the list is flipped to oldest-first for storage
     * and flipped back, so the in-memory newest-first order is unchanged.
     */
    private void loadSearchResults(String searchKeyword) {
        ll_detail.setVisibility(View.VISIBLE);
        pageNo = 1;
        requestProductList("sort", "desc");
        Collections.reverse(historySearchKeywords);
        SharedPrefsUtil.putList(this, "commodity_history_search", historySearchKeywords);
        Collections.reverse(historySearchKeywords);
    }

    /**
     * On a successful reply with a non-null result, replaces commodityList with the page and
     * builds a new layout manager and adapter over commodityList and attentionProductIds. An
     * unparsable or unsuccessful reply leaves the current list and adapter as they are.
     */
    private void showCommodityList(String response) {
        commodityResponse = JsonUtils.fromJson(response, CommodityBean.class);
        if (commodityResponse != null && commodityResponse.isSuccess()) {
            CommodityBean.PageBean pageBean = commodityResponse.getPage();
            pageSize = pageBean.getPageSize();
            commodityPageResults = pageBean.getResult();
            if (commodityPageResults != null) {
                commodityList.clear();
                commodityList.addAll(commodityPageResults);
                recyclerview_commodity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                commodityAdapter = new CommodityRecyclerViewAdapter(getApplicationContext(), commodityList,
                        attentionProductIds);
                commodityAdapter.setListener(new CommodityRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(CommoditySearchActivity.this, WebViewTestActivity.class);
                        // Type 99 products get the user and product appended as a query string,
                        // e.g. <productUrl>?userId=42&productId=7; other types open their URL
                        // unchanged.
                        if (commodityList.get(position).getProductType() == 99) {
                            intent.putExtra("url", commodityList.get(position).getProductUrl()
                                    + "?userId=" + userId + "&productId=" + commodityList.get(position).getProductId());
                        } else {
                            intent.putExtra("url", commodityList.get(position).getProductUrl());
                        }
                        intent.putExtra("cardId",commodityList.get(position).getCardId());
                        intent.putExtra("name", commodityList.get(position).getProductName());
                        startActivity(intent);
                        //点击商品量
                        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.ADD_USER_CLICK_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "checkVersionRequest:" + response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtils.log("volleyerror", volleyError.toString());
                                ToastUtil.showToast(CommoditySearchActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", userId);
                                params.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                params.put("category", String.valueOf(1));
                                params.put("deviceId", SharedPrefsUtil.getConfigString(CommoditySearchActivity.this, "androidId", ""));
                                return params;
                            }
                        };
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(request);
                    }

                    @Override
                    public void onStarClick(View view, final int position) {
                        // Membership in attentionProductIds decides whether the star removes or
                        // adds the follow; the local set changes only when Volley delivers a
                        // response, whose body is logged but not parsed.
                        if (attentionProductIds.contains(commodityList.get(position).getProductId())) {
                            StringRequest gpr = new StringRequest(Request.Method.POST, ApiUrls.DEL_USER_ATTENTION_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.log("delUserAttentionRequest", "delUserAttentionRequest:" + response);
                                    // Removes every entry equal to the product id; i-- after
                                    // remove re-checks the slot the next element shifted into.
                                    // Example: [5, 7, 5] removing 5 leaves [7].
                                    for (int i = 0; i < attentionProductIds.size(); i++) {
                                        if (attentionProductIds.get(i) == commodityList.get(position).getProductId()) {
                                            attentionProductIds.remove(i);
                                            i--;
                                        }
                                    }
                                    if (commodityAdapter != null) {
                                        commodityAdapter.notifyDataSetChanged();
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
                                    Map<String, String> data = new HashMap<>();
                                    data.put("userId", userId);
                                    data.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                    data.put("referenceType", "1");
                                    return data;
                                }
                            };
                            gpr.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                            RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(gpr);
                        } else {
                            StringRequest gpr = new StringRequest(Request.Method.POST, ApiUrls.ADD_USER_ATTENTION_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.log("addUserAttentionRequest", "addUserAttentionRequest:" + response);
                                    // The id is added locally only after the server answers, then
                                    // the adapter redraws the stars.
                                    attentionProductIds.add(commodityList.get(position).getProductId());
                                    if (commodityAdapter != null) {
                                        commodityAdapter.notifyDataSetChanged();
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
                                    Map<String, String> data = new HashMap<>();
                                    data.put("userId", userId);
                                    data.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                    data.put("referenceType", "1");
                                    return data;
                                }
                            };
                            gpr.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                            RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(gpr);
                        }
                    }
                });
                recyclerview_commodity.setAdapter(commodityAdapter);
            }
        }
    }

    private void requestByKeyword(final String keyword) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "activityListRequest:" + response);
                showCommodityList(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.log("volleyerror", volleyError.toString());
                ToastUtil.showToast(CommoditySearchActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("pageNo", "1");
                params.put("orderBy", "sort");
                params.put("keyWords", keyword);
                params.put("order", "desc");
                params.put("productType", String.valueOf(productType));
                params.put("cardId", String.valueOf(cardId));
                params.put("myCards", myCards);
                params.put("perPoint", perPoint);
                params.put("afterPoint", afterPoint);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(request);
    }

    // 重写dispatchTouchEvent方法隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, a focused EditText with the touch outside its bounds gets the
        // keyboard hidden. With no focused view isTouchOutsideEditText returns false, so
        // getWindowToken is never called on null. The event always continues to super, so the
        // touch is still handled normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前获得焦点的View
            View view = getCurrentFocus();
            // 判断是否需要隐藏键盘
            if (isTouchOutsideEditText(view, ev)) {
                // 隐藏键盘
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断点击事件是否在EditText之外
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Only EditText focus counts; any other view returns false. Bounds come from
        // getLocationInWindow and are compared with the event coordinates using strict
        // inequalities, so a touch exactly on an edge counts as outside. Example: left 100 and
        // width 300 give right 400; x 399 is inside, x 400 outside.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            // 判断点击的位置是否在EditText的范围之外
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 隐藏键盘
    private void hideKeyboard(IBinder token) {
        // A null token means nothing to hide, so the input method service is not touched.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 290 dp
        // at density 2.75 is 797.5, plus 0.5 gives 798.
        return (int) (dp * density + 0.5f);
    }
}
