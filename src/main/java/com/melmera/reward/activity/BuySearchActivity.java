/*
 * Runs a goods search screen: hot-search tags come from the server, and a saved history of at most
 * ten keywords is kept locally. A search can start from the keyboard's search action, the search
 * button or a tag. searchGoods first queries the goods-info list. If the server answers with
 * message "1", those items fill a want-buy list. Otherwise dataType becomes "2", and
 * requestAttentionAndProducts loads the user's followed product IDs before handleCommodityResponse
 * shows page 1 of a product list. Paging reads dataType to pick the endpoint and shares pageNo,
 * searchKeyword and the filter fields with these methods.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.BenefitPopupLeftAdapter;
import com.melmera.reward.adapter.BenefitRecyclerViewAdapter;
import com.melmera.reward.adapter.CommodityPointPopupLeftAdapter;
import com.melmera.reward.adapter.CommodityRecyclerViewAdapter;
import com.melmera.reward.adapter.WantBuyRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.bean.CommodityBean;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.bean.ProductAttentionBean;
import com.melmera.reward.bean.SearchBean;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;
import com.melmera.reward.view.WalletCommomDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick switch serves the back, clear-text,
 * search, clear-history and another-batch views, which are registered at the end of onCreate.
 */
public class BuySearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edittext_del)
    ImageView edittext_del;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search_content)
    EditText search_content;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.hot_search_flowlayout)
    TagFlowLayout hot_search_flowlayout;
    @BindView(R.id.history_search_flowlayout)
    TagFlowLayout history_search_flowlayout;
    @BindView(R.id.clear_history_search)
    RelativeLayout clear_history_search;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.recyclerview_commodity)
    RecyclerView recyclerview_commodity;

    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;

    /**
     * Search history, capped at ten entries. Its order depends on isHistoryReversed: oldest-first
     * when the flag is true (the order it is saved in), newest-first when the flag is false (the
     * order it is shown in).
     */
    private ArrayList<String> historySearchWords = new ArrayList<>();
    /**
     * Hot words currently shown as tags, at most ten. Each "another batch" click refills this list
     * in place from searchBean.
     */
    private ArrayList<String> hotSearchWords = new ArrayList<>();
    private TagAdapter<String> hotSearchAdapter;
    private TagAdapter<String> historySearchAdapter;
    /**
     * Last successful hot-search response, kept so that "another batch" can draw a new random set
     * without another request.
     */
    private SearchBean searchBean;
    /**
     * Derived at creation from userId plus one hashCodes entry, together with randomIndex, which
     * records which entry was used.
     */
    private String encryptedUserKey;
    private int randomIndex;
    private String userId;
    private VolleySingleton volleySingleton;
    private CommodityBean commodityBean;
    private CommodityRecyclerViewAdapter commodityListAdapter;
    private int pageCount;
    private int pageSize;
    /**
     * Page number for the current result list. searchGoods resets it to 1, and the paging callback
     * raises it before each request and lowers it again when a request fails.
     */
    private int pageNo = 1;
    private List<CommodityBean.PageBean.ResultBean> commodityPageResults;
    /**
     * Backing list for commodityListAdapter. handleCommodityResponse replaces its contents, and
     * paging appends to the same list object.
     */
    private List<CommodityBean.PageBean.ResultBean> commodityList = new ArrayList<>();
    private List<CommodityBean.PageBean.ResultBean> commodityCache = new ArrayList<>();
    /**
     * Keyword reused by the paging requests and the first product-list request. It is set before
     * each search and emptied by the delete icon.
     */
    private String searchKeyword = "";
    private CommodityPointPopupLeftAdapter adapter;
    private boolean isInitialLoad = true;
    private int initialPage = 1;
    private boolean canLoadMore = true;
    private int pendingCount;
    private boolean isSearching = false;
    private int searchPage = 1;
    // 记录当前已加载的myCards
    private String myCardIds = "";
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    // 记录当前筛选参数
    private String orderBy = "sort";
    /**
     * Sort direction sent as "order" by the paging request. It is reset to "desc" when the search
     * box is emptied.
     */
    private String orderDirection = "desc";
    /**
     * Lower and upper point bounds, sent as perPoint and afterPoint. A value of "-1" is what is
     * sent when no bound has been chosen.
     */
    private String minPoint = "-1";
    private String maxPoint = "-1";
    private ArrayList<String> priceRanges = new ArrayList<>();
    @BindView(R.id.rl_another_batch)
    RelativeLayout rl_another_batch;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    /**
     * Product type and card filter for product-list requests. Card mode fills cardId from the
     * intent, and emptying the box in normal mode resets both to 0.
     */
    private int productType;
    private int cardId;
    @BindView(R.id.ll_data_bg)
    LinearLayout ll_data_bg;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    private PointAccountBean pointAccount;
    private ArrayList<PointAccountBean.ResultBean> homeAttentionList;
    private String lastQuery;
    private boolean hasSearched = false;
    private int selectedPosition = -1;
    private List<BenefitBean.PageBean.ResultBean> benefitResults;
    private List<BenefitBean.PageBean.ResultBean> benefitList = new ArrayList<>();
    BenefitRecyclerViewAdapter benefitAdapter;
    BenefitRecyclerViewAdapter secondBenefitAdapter;
    private BenefitPopupLeftAdapter benefitPopupAdapter;
    private CommodityRecyclerViewAdapter commodityAdapter;
    private ArrayList tempList = new ArrayList<>();
    private boolean isRequesting = false;
    public List<ProductAttentionBean.ResultBean> productAttentionList;
    /**
     * Product IDs the user follows. Filled from the attention response and changed by star clicks;
     * the commodity adapter receives this list.
     */
    private ArrayList<Integer> attentionProductIds = new ArrayList<>();
    /**
     * Chooses the paging endpoint: "1" means goods-info results, "2" means product-list results.
     * With the initial "0", the paging callback sends nothing.
     */
    private String dataType = "0";
    /**
     * Want-buy results from the first goods-info page. Paging appends to this list, and item
     * clicks index into it.
     */
    private List<SellGoodsBean.ResultBean> sellGoodsList;
    private WantBuyRecyclerViewAdapter wantBuyAdapter;
    /**
     * True while historySearchWords is in saved order (oldest first), false while it is flipped
     * for display (newest first). Every method that changes the list checks this flag first so
     * that it flips the list only when needed.
     */
    private boolean isHistoryReversed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(48);
        setContentView(R.layout.activity_buy_search);
        ButterKnife.bind(this);
        // 设置输入框提示文字
        search_content.setHint("大家都在搜：星巴克");
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // A user who is not logged in gets "-1" as userId, and that value is then sent in every
        // request that includes a userId.
        userId = SharedPrefsUtil.getLoginString(BuySearchActivity.this, "userId", "-1");
        // Picks an index in the range 0 to hashCodes.length minus 1, then builds the key from
        // userId joined to the entry at that index.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        encryptedUserKey = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        // Loads the saved history, which is in oldest-first order at this point, matching the
        // field's initial flag value of true.
        historySearchWords = SharedPrefsUtil.getList(this, "commodity_history_search", String.class);
        // Without a "cardName" extra the screen is in normal mode, and the followed card IDs and
        // home attention list come from preferences. With the extra, the screen is in card mode:
        // cardId is taken from the intent (default 0) and an empty-keyword search runs at once.
        if (getIntent().getStringExtra("cardName") == null) {
            myCardIds = SharedPrefsUtil.getConfigString(BuySearchActivity.this, "home_attention_cardid", "");
            homeAttentionList = SharedPrefsUtil.getList(BuySearchActivity.this, "home_attention", PointAccountBean.ResultBean.class);
        } else {
            cardId = getIntent().getIntExtra("cardId", 0);
            searchGoods("");
        }

        // Hot words load asynchronously, so hotSearchAdapter stays null until a successful
        // response arrives.
        requestHotSearchWords();

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled here. Returning false for any other action
                // lets the system apply its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String historySearch = search_content.getText().toString().trim();
                    // Input that is blank after trimming is ignored, but the action is still
                    // consumed because the method returns true below.
                    if (!TextUtils.isEmpty(historySearch)) {
                        // A keyword already in the history is neither added again nor moved to the
                        // front.
                        boolean result = historySearchWords.contains(historySearch);
                        if (!result) {
                            // Flips the list back to saved order first, so that the new word is
                            // appended at the newest end.
                            if (!isHistoryReversed) {
                                Collections.reverse(historySearchWords);
                                isHistoryReversed = true;
                            }
                            historySearchWords.add(historySearch);
                            // 判断是否超过10条
                            if (historySearchWords.size() > 10) {
                                historySearchWords.remove(0);
                            }
                        }
                        // Returns the list to newest-first order before the tag view redraws.
                        if (isHistoryReversed) {
                            Collections.reverse(historySearchWords);
                            isHistoryReversed = false;
                        }
                        historySearchAdapter.notifyDataChanged();

                        refreshLayout.h();
                        refreshLayout.r(false);

                        // The field is set before searchGoods runs so that later paging requests
                        // use the same keyword.
                        searchKeyword = historySearch;
                        // Hides the empty-result panel left over from a previous search.
                        // searchGoods shows it again if this search returns nothing.
                        ll_data_bg.setVisibility(View.GONE);
                        searchGoods(historySearch);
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
                // The delete icon is shown only while the box has text.
                if (s.length() > 0) {
                    edittext_del.setVisibility(View.VISIBLE);
                } else {
                    edittext_del.setVisibility(View.GONE);
                }
                // In normal mode, emptying the box hides every result panel and shows the history
                // newest-first. It also resets paging, sort, product type and card, and reloads
                // the followed card IDs, so the next search starts from defaults. In card mode
                // these filters are kept.
                if (s.length() == 0 && getIntent().getStringExtra("cardName") == null) {
                    ll_detail.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.GONE);
                    ll_data_bg.setVisibility(View.GONE);
                    refreshLayout.h();
                    refreshLayout.r(false);
                    if (isHistoryReversed) {
                        Collections.reverse(historySearchWords);
                        isHistoryReversed = false;
                    }
                    historySearchAdapter.notifyDataChanged();
                    pageNo = 1;
                    orderBy = "sort";
                    orderDirection = "desc";
                    productType = 0;
                    cardId = 0;
                    myCardIds = SharedPrefsUtil.getConfigString(BuySearchActivity.this, "home_attention_cardid", "");
                }
            }
        });
        // Flips the saved, oldest-first history once for display before the adapter is built; the
        // flag records this.
        Collections.reverse(historySearchWords);
        isHistoryReversed = false;
        // The adapter is built on historySearchWords itself. Each later change to that list is
        // followed by a notifyDataChanged call.
        historySearchAdapter = new TagAdapter<String>(historySearchWords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflates with attachToRoot false, so the parent supplies only layout parameters
                // and the flow layout adds the view itself.
                TextView textView = (TextView) LayoutInflater.from(BuySearchActivity.this).inflate(R.layout.tv, hot_search_flowlayout, false);
                textView.setText(s);

                return textView;
            }
        };

        history_search_flowlayout.setAdapter(historySearchAdapter);

        history_search_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The clicked position refers to the order on screen. searchGoods leaves the list
                // in saved order, so it is flipped back here before indexing.
                if (isHistoryReversed) {
                    Collections.reverse(historySearchWords);
                    isHistoryReversed = false;
                }
                // Setting non-empty text only toggles the delete icon in afterTextChanged. The
                // history itself is not reordered by this click.
                search_content.setText(historySearchWords.get(position));
                searchKeyword = historySearchWords.get(position);
                searchGoods(searchKeyword);
                return true;
            }
        });

        // 初始价格段数据
        priceRanges.add("1000以下");
        priceRanges.add("1001-2000");
        priceRanges.add("2001-5000");
        priceRanges.add("5001-1万");
        priceRanges.add("1万以上");

        // 初始化刷新控件
        initRefreshLayout();

        // All five views route to onClick, which uses the view ID to tell them apart.
        rl_another_batch.setOnClickListener(this);
        clear_history_search.setOnClickListener(this);
        back.setOnClickListener(this);
        edittext_del.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    /**
     * Configures the refresh layout's footer and attaches a listener with many callbacks. Only the
     * callback that receives the layout and nothing else has code: it fetches the next page of
     * whichever result type the last search produced.
     */
    private void initRefreshLayout() {
        // 初始配置
        refreshLayout.b(false);
        footer.g(0);

        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a(l refreshLayout) {
                // Advances the page before sending the request. Every failure path below lowers it
                // again. Example: after page 1, the next request asks for 2; if that fails, pageNo
                // returns to 1, so the following request asks for 2 again.
                pageNo++;
                // dataType is set by searchGoods. While it is still "0", neither branch runs.
                if ("1".equals(dataType)) {
                    // 创建请求
                    StringRequest getGoodsInfoListRequest = new StringRequest(Request.Method.POST,
                            ApiUrls.GOODS_INFO_LIST_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.d("tag", "getGoodsInfoListRequest:" + response);
                                    // 解析返回的json字符串
                                    SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                                    if (sellGoodsBean != null && sellGoodsBean.isSuccess()) {

                                        refreshLayout.z(true);

                                        // Results are appended to sellGoodsList, the list the
                                        // want-buy adapter was built with, so notifyDataSetChanged
                                        // shows the new rows.
                                        List<SellGoodsBean.ResultBean> sellGoodsBeanListSave = sellGoodsBean.getResult();
                                        if (sellGoodsBeanListSave != null) {
                                            sellGoodsList.addAll(sellGoodsBeanListSave);
                                            if (wantBuyAdapter != null) {
                                                wantBuyAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else {
                                        // An unsuccessful body is treated like a network error:
                                        // the page number is rolled back.
                                        pageNo--;
                                        refreshLayout.z(false);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    pageNo--;
                                    refreshLayout.z(false);
                                    LogUtils.d("volleyerror", volleyError.toString());
                                }
                            }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> requestMap = new HashMap<>();
                            // Sends the advanced page number, the current keyword and dataType,
                            // with the goodsType and goodsCategory values that searchGoods also
                            // uses.
                            requestMap.put("pageNo", "" + pageNo);
                            requestMap.put("goodsType", "3");
                            requestMap.put("searchStr", searchKeyword);
                            requestMap.put("dataTypeStr", dataType);
                            requestMap.put("goodsCategory", "-1");
                            return requestMap;
                        }
                    };
                    // 设置请求超时时间
                    getGoodsInfoListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
                } else if ("2".equals(dataType)) {
                    // 创建请求
                    StringRequest productListRequest = new StringRequest(Request.Method.POST,
                            ApiUrls.PRODUCT_LIST_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.d("tag", "productListRequest:" + response);
                                    // 解析返回的json字符串
                                    commodityBean = JsonUtils.fromJson(response, CommodityBean.class);
                                    if (commodityBean != null && commodityBean.isSuccess()) {
                                        // A successful response with an empty page leaves pageNo
                                        // advanced. Only an unsuccessful body or an error rolls it
                                        // back.
                                        CommodityBean.PageBean page = commodityBean.getPage();
                                        List<CommodityBean.PageBean.ResultBean> result = page.getResult();
                                        if (result != null && result.size() > 0) {
                                            refreshLayout.z(true);
                                            // commodityList is the list commodityListAdapter was
                                            // built with in handleCommodityResponse, so appending
                                            // here extends the visible list.
                                            commodityList.addAll(result);
                                            if (commodityListAdapter != null) {
                                                commodityListAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            refreshLayout.A();
                                        }
                                    } else {
                                        pageNo--;
                                        refreshLayout.z(false);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    LogUtils.d("volleyerror", volleyError.toString());
                                    pageNo--;
                                    refreshLayout.z(false);
                                }
                            }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> requestMap = new HashMap<>();
                            // Same filter set as the first product-list request in
                            // requestAttentionAndProducts, plus the advanced pageNo and
                            // dataTypeStr.
                            requestMap.put("userId", userId);
                            requestMap.put("pageNo", String.valueOf(pageNo));
                            requestMap.put("orderBy", orderBy);
                            requestMap.put("order", orderDirection);
                            requestMap.put("keyWords", searchKeyword);
                            requestMap.put("productType", String.valueOf(productType));
                            requestMap.put("cardId", String.valueOf(cardId));
                            requestMap.put("myCards", myCardIds);
                            requestMap.put("perPoint", minPoint);
                            requestMap.put("afterPoint", maxPoint);
                            requestMap.put("dataTypeStr", dataType);
                            return requestMap;
                        }
                    };
                    // 设置请求超时时间
                    productListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(productListRequest);
                }
            }

            @Override
            public void a(h header, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void a(h header, int offset, int bottomHeight) {

            }

            @Override
            public void a(h header, boolean isDragging) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, int offset, int bottomHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, boolean isDragging) {

            }

            @Override
            public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void b(h refreshHeader, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void b(h header, int offset, int bottomHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.i footer, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.i footer, int offset, int bottomHeight) {

            }

            @Override
            public void b(l refreshLayout) {

            }
        });
    }


    /**
     * Sends one POST with searchType "3". A successful response goes to handleHotSearchResponse,
     * and a failure shows a "request failed" toast.
     */
    private void requestHotSearchWords() {
        // 创建请求
        StringRequest hotSearchRequest = new StringRequest(Request.Method.POST,
                ApiUrls.HOT_SEARCH_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        LogUtils.d("tag", "hotSearchRequest:" + response);
                        handleHotSearchResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.d("volleyerror", volleyError.toString());
                        ToastUtil.showToast(BuySearchActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("searchType", "3");
                return requestMap;
            }
        };
        // 设置请求超时时间
        hotSearchRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(hotSearchRequest);
    }

    /**
     * Parses the hot-search reply and caches it in searchBean. It then fills hotSearchWords,
     * builds the tag adapter and wires tag clicks. Nothing is shown when parsing fails or the
     * result list is null.
     */
    private void handleHotSearchResponse(String response) {
        searchBean = JsonUtils.fromJson(response, SearchBean.class);
        if (searchBean != null && searchBean.isSuccess()) {

            ArrayList<String> hotSearchWordsList = searchBean.getResult();
            if (hotSearchWordsList != null) {
                // With fewer than ten words, all of them are copied in server order. Otherwise,
                // random indices are drawn until ten different words are chosen. Example: with 25
                // words, each draw is in the range 0 to 24, and a word already chosen is skipped.
                if (hotSearchWordsList.size() < 10) {
                    for (int i = 0; i < hotSearchWordsList.size(); i++) {
                        hotSearchWords.add(hotSearchWordsList.get(i));
                    }
                } else {
                    Random ran = new Random();
                    while (hotSearchWords.size() < 10) {
                        int j = ran.nextInt(hotSearchWordsList.size());
                        boolean result = hotSearchWords.contains(hotSearchWordsList.get(j));
                        if (!result) {
                            LogUtils.d("hotSearchRequest", hotSearchWordsList.get(j));
                            hotSearchWords.add(hotSearchWordsList.get(j));
                        }
                    }
                }
                // The adapter is created only here, after a successful reply. That is why onClick
                // checks hotSearchAdapter for null before refreshing it.
                hotSearchAdapter = new TagAdapter<String>(hotSearchWords) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView textView = (TextView) LayoutInflater.from(BuySearchActivity.this).inflate(R.layout.tv,
                                hot_search_flowlayout, false);
                        textView.setText(s);
                        return textView;
                    }
                };
                hot_search_flowlayout.setAdapter(hotSearchAdapter);
                hot_search_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Filling the box with the tag text makes afterTextChanged show the delete
                        // icon.
                        search_content.setText(hotSearchWords.get(position));
                        // Records the hot word in history with the same steps as a typed search:
                        // flip to saved order, append, trim to ten, flip back for display.
                        boolean result = historySearchWords.contains(hotSearchWords.get(position));
                        if (!result) {
                            if (!isHistoryReversed) {
                                Collections.reverse(historySearchWords);
                                isHistoryReversed = true;
                            }
                            historySearchWords.add(hotSearchWords.get(position));
                            // 判断是否超过10条
                            if (historySearchWords.size() > 10) {
                                historySearchWords.remove(0);
                            }
                        }
                        if (isHistoryReversed) {
                            Collections.reverse(historySearchWords);
                            isHistoryReversed = false;
                        }
                        historySearchAdapter.notifyDataChanged();
                        // The field is set before searchGoods, for later paging requests.
                        searchKeyword = hotSearchWords.get(position);
                        searchGoods(hotSearchWords.get(position));
                        return true;
                    }
                });

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edittext_del:
                // Clearing the text fires afterTextChanged with length 0. In normal mode this
                // resets results and filters. Focus is then requested so the user can type again.
                searchKeyword = "";
                search_content.setText("");
                search_content.setFocusable(true);
                search_content.setFocusableInTouchMode(true);
                search_content.requestFocus();
                search_content.findFocus();

                break;
            case R.id.search:
                // Same steps as the keyboard search action: record the keyword, clear the refresh
                // state, hide the empty-result panel, then search.
                String historySearch = search_content.getText().toString().trim();
                if (!TextUtils.isEmpty(historySearch)) {
                    boolean result = historySearchWords.contains(historySearch);
                    if (!result) {
                        if (!isHistoryReversed) {
                            Collections.reverse(historySearchWords);
                            isHistoryReversed = true;
                        }
                        historySearchWords.add(historySearch);
                        // 判断是否超过10条
                        if (historySearchWords.size() > 10) {
                            historySearchWords.remove(0);
                        }
                    }
                    if (isHistoryReversed) {
                        Collections.reverse(historySearchWords);
                        isHistoryReversed = false;
                    }
                    historySearchAdapter.notifyDataChanged();
                    refreshLayout.h();
                    refreshLayout.r(false);
                    searchKeyword = historySearch;
                    ll_data_bg.setVisibility(View.GONE);
                    searchGoods(historySearch);
                }
                break;
            case R.id.clear_history_search:
                // Saves the empty list at once. The history order flag is not touched because an
                // empty list has no order.
                historySearchWords.clear();
                SharedPrefsUtil.putList(this, "commodity_history_search", historySearchWords);
                historySearchAdapter.notifyDataChanged();
                break;
            case R.id.rl_another_batch:
                // Replaces the current hot tags with a new random pick from the cached response.
                // If no reply has succeeded yet, the list is simply left empty.
                hotSearchWords.clear();
                if (searchBean != null && searchBean.isSuccess()) {
                    ArrayList<String> hotSearchWordsList = searchBean.getResult();
                    if (hotSearchWordsList.size() < 10) {
                        for (int i = 0; i < hotSearchWordsList.size(); i++) {
                            hotSearchWords.add(hotSearchWordsList.get(i));
                        }
                    } else {
                        Random ran = new Random();
                        // Same sampling as handleHotSearchResponse: draws until ten distinct words
                        // are chosen, skipping repeats.
                        while (hotSearchWords.size() < 10) {
                            int j = ran.nextInt(hotSearchWordsList.size());
                            boolean result = hotSearchWords.contains(hotSearchWordsList.get(j));
                            if (!result) {
                                LogUtils.d("hotSearchRequest", hotSearchWordsList.get(j));
                                hotSearchWords.add(hotSearchWordsList.get(j));
                            }
                        }
                    }
                }
                if (hotSearchAdapter != null) {
                    hotSearchAdapter.notifyDataChanged();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns its size in
     * pixels. getIdentifier returns 0 when the name is not found, so the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Chains two requests. First it fetches the user's followed products and adds their IDs to
     * attentionProductIds. Only when that reply is successful does it request page 1 of the
     * product list and pass it to handleCommodityResponse. A failure in either step is only
     * logged. The orderBy and orderDirection parameters hide the fields of the same name, so only
     * this request uses the values passed in.
     */
    private void requestAttentionAndProducts(String orderBy, String orderDirection) {
        // 创建关注请求
        StringRequest attentionRequest = new StringRequest(
                Request.Method.POST,
                ApiUrls.PRODUCT_ATTENTION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("getProductAttention", "getProductAttention:" + response);
                        ProductAttentionBean productAttentionBean = JsonUtils.fromJson(response, ProductAttentionBean.class);
                        if (productAttentionBean != null && productAttentionBean.isSuccess()) {
                            productAttentionList = productAttentionBean.getResult();
                            for (ProductAttentionBean.ResultBean attention : productAttentionList) {
                                // IDs are appended to the existing list, which is also shared with
                                // the commodity adapter, so star icons can reflect followed
                                // products.
                                attentionProductIds.add(attention.getProductId());// 存储所有关注产品的ID
                            }
                            StringRequest productListRequest = new StringRequest(
                                    Request.Method.POST,
                                    ApiUrls.PRODUCT_LIST_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            handleCommodityResponse(response);
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            LogUtils.d("volleyerror", volleyError.toString());
                                        }
                                    }) {

                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> requestMap = new HashMap<>();
                                    requestMap.put("userId", userId);
                                    // Always asks for page 1, which matches searchGoods resetting
                                    // pageNo to 1. The next paging request then asks for page 2.
                                    requestMap.put("pageNo", 1 + "");
                                    requestMap.put("orderBy", orderBy);
                                    requestMap.put("order", orderDirection);
                                    requestMap.put("keyWords", searchKeyword);
                                    requestMap.put("productType", String.valueOf(productType));
                                    requestMap.put("cardId", String.valueOf(cardId));
                                    requestMap.put("myCards", myCardIds);
                                    requestMap.put("perPoint", minPoint);
                                    requestMap.put("afterPoint", maxPoint);

                                    return requestMap;
                                }
                            };

                            productListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                            volleySingleton.addToRequestQueue(productListRequest);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.d("volleyerror", error.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("userId", userId);
                return requestMap;
            }
        };
        attentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(attentionRequest);
    }

    /**
     * Starts a new search. It resets paging, then queries page 1 of the goods-info list with the
     * keyword passed in. That parameter hides the field, but callers set the field to the same
     * value first. The reply decides the result type. An empty result shows ll_data_bg. Message
     * "1" builds the want-buy list. Anything else switches to the product list through
     * requestAttentionAndProducts.
     */
    private void searchGoods(String searchKeyword) {
        pageNo = 1;
        ll_no_data.setVisibility(View.GONE);
        ll_detail.setVisibility(View.VISIBLE);
        // 创建请求
        StringRequest getGoodsInfoListRequest = new StringRequest(Request.Method.POST,
                ApiUrls.GOODS_INFO_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("tag", "getGoodsInfoListRequest:" + response);
                        // 解析返回的json字符串
                        try {
                            // Reads the raw JSON first to check "success", the size of "result"
                            // and "message" before choosing which bean type to parse. A missing
                            // key throws JSONException, which is caught below, and the UI is left
                            // as it was.
                            JSONObject jsonObject = new JSONObject(response);
                            boolean aBoolean = jsonObject.getBoolean("success");
                            if (aBoolean) {
                                JSONArray jsonArray = (JSONArray) jsonObject.get("result");
                                if (jsonArray.length() > 0) {
                                    // A "message" of "1" marks goods-info results. dataType is set
                                    // so that paging keeps requesting this endpoint.
                                    if ("1".equals(jsonObject.getString("message"))) {
                                        dataType = "1";
                                        SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                                        if (sellGoodsBean != null && sellGoodsBean.isSuccess()) {
                                            // Kept in the field so that paging can append to it
                                            // and click handlers can look up items by position.
                                            sellGoodsList = sellGoodsBean.getResult();
                                            if (sellGoodsList != null) {
                                                wantBuyAdapter = new WantBuyRecyclerViewAdapter(BuySearchActivity.this, sellGoodsList);
                                                wantBuyAdapter.setListener(new WantBuyRecyclerViewAdapter.OnBuyItemListener() {
                                                    @Override
                                                    public void onItemClick(View view, int position) {
                                                        Intent intentLayDetail = new Intent(BuySearchActivity.this, WantBuyDetailActivity.class);
                                                        // Opens the detail screen with the clicked item
                                                        // passed as the "data" extra.
                                                        intentLayDetail.putExtra("data", sellGoodsList.get(position));
                                                        startActivity(intentLayDetail);
                                                    }

                                                    @Override
                                                    public void onDeductionClick(View view, int position) {
                                                        Intent intent = new Intent(BuySearchActivity.this, GoldUseExplainActivity.class);
                                                        intent.putExtra("from", "gold_explain");
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void onBuyClick(View view, int position) {
                                                        // The message ID is read from the item when the
                                                        // button is pressed, before any dialog is shown.
                                                        final String messageId = sellGoodsList.get(position).getId() + "";
                                                        // When notifications are enabled, a confirmation
                                                        // dialog can register an arrival reminder. Otherwise
                                                        // a dialog offers to open the notification settings.
                                                        if (NotificationManagerCompat.from(BuySearchActivity.this).areNotificationsEnabled()) {
                                                            new WalletCommomDialog(BuySearchActivity.this, R.style.dialog, "您的心愿小兔已经收到，正在拼命实现中", new WalletCommomDialog.OnDialogButtonClickListener() {
                                                                @Override
                                                                public void onDialogButtonClick(Dialog dialog, boolean isSign) {
                                                                    // On a true result, two requests run in order. The
                                                                    // first fetches a common secret (type "2", with
                                                                    // index and key). When that reply is successful, the
                                                                    // second sends the reminder with messageType "1" and
                                                                    // a key that also includes the secret. The dialog
                                                                    // closes as soon as the first request is queued.
                                                                    if (isSign) {
                                                                        // A new index and key for each click. These locals
                                                                        // hide the fields of the same names, and both
                                                                        // requests send this same index.
                                                                        int randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
                                                                        String encryptedUserKey = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
                                                                        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST,
                                                                                ApiUrls.COMMON_STR_URL,
                                                                                new Response.Listener<String>() {
                                                                                    @Override
                                                                                    public void onResponse(String response) {
                                                                                        LogUtils.d("tag", "getCommonSecretRequest");
                                                                                        // 解析返回的json字符串
                                                                                        try {
                                                                                            JSONObject jsonObject = new JSONObject(response);
                                                                                            boolean aBoolean = jsonObject.getBoolean("success");
                                                                                            if (aBoolean) {
                                                                                                String commonSecret = jsonObject.getString("result");
                                                                                                // Rebuilt key: userId, then the returned common
                                                                                                // secret, then the same hashCodes entry used in the
                                                                                                // first request. This local hides the outer key.
                                                                                                String encryptedUserKey = EncryptUtils.encrypt(userId + commonSecret + FragmentActivity.hashCodes[randomIndex]);


                                                                                                // 创建请求
                                                                                                StringRequest sendPointExchangeSellMessageRequest = new StringRequest(Request.Method.POST,
                                                                                                        ApiUrls.ADD_MESSAGE_REMIND_URL,
                                                                                                        new Response.Listener<String>() {
                                                                                                            @Override
                                                                                                            public void onResponse(String response) {
                                                                                                            }
                                                                                                        },
                                                                                                        new Response.ErrorListener() {
                                                                                                            @Override
                                                                                                            public void onErrorResponse(VolleyError volleyError) {
                                                                                                                LogUtils.d("volleyerror", volleyError.toString());
                        }
                        }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> requestMap = new HashMap<>();
                        requestMap.put("userId", userId);
                        requestMap.put("index", String.valueOf(randomIndex));
                        requestMap.put("secret", encryptedUserKey);
                        requestMap.put("messageId", messageId);
                        requestMap.put("messageType", "1");
                        return requestMap;
                        }
                        };

                        // 设置请求超时时间
                        sendPointExchangeSellMessageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(sendPointExchangeSellMessageRequest);
                        }
                        } catch (JSONException e) {
                        e.printStackTrace();
                        }
                        }
                        },
                        new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.d("volleyerror", volleyError.toString());
                        }
                        }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> requestMap = new HashMap<>();
                        requestMap.put("userId", userId);
                        requestMap.put("type", "2");
                        requestMap.put("index", String.valueOf(randomIndex));
                        requestMap.put("secret", encryptedUserKey);
                        return requestMap;
                        }
                        };
                        // 设置请求超时时间
                        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(getCommonSecretRequest);
                        dialog.dismiss();
                        } else {
                        dialog.dismiss();
                        }
                        }
                        }).setSubmitText("好的").setTitleText("到货通知").show();
                                                        } else {
                                                            new CommomDialog(BuySearchActivity.this, R.style.dialog, "您可以收到精选商品、活动信息，请在设置中打开。", new CommomDialog.CommonDialogConfirmListener() {
                                                                @Override
                                                                public void onClick(Dialog dialog, boolean confirm) {
                                                                    if (confirm) {
                                                                        Intent intent = new Intent();
                                                                        //这里处理去设置页面相应操作
                                                                        if (Build.VERSION.SDK_INT >= 26) {
                                                                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                                                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                                                        } else if (Build.VERSION.SDK_INT >= 21) {
                                                                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                                                            intent.putExtra("app_package", getPackageName());
                                                                            intent.putExtra("app_uid", getApplicationInfo().uid);
                                                                        } else {
                                                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                                            intent.setData(uri);
                                                                        }
                                                                        // NEW_TASK is added to the intent before it is
                                                                        // started.
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        startActivity(intent);
                                                                        dialog.dismiss();
                                                                    } else {
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                            }).setCancelText("暂不").setSubmitText("去设置")
                                                                    .setTitleText("请打开积分兔子推送通知").show();
                                                        }
                                                    }
                                                });
                                                // Replaces whatever adapter the list had before, for
                                                // example product results from an earlier search.
                                                recyclerview_commodity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                recyclerview_commodity.setAdapter(wantBuyAdapter);
                                            }
                                        }
                                    } else {
                                        // Results exist but are not marked "1". The no-data panel
                                        // is shown, and the search falls back to the product list
                                        // sorted by "sort" in "desc" order.
                                        ll_no_data.setVisibility(View.VISIBLE);
                                        dataType = "2";
                                        requestAttentionAndProducts("sort", "desc");
                                    }
                                } else {
                                    // The goods-info search returned an empty result, so the
                                    // empty-result background is shown.
                                    ll_data_bg.setVisibility(View.VISIBLE);
                                }
                                // Analytics event sent for every successful response, whatever its
                                // result.
                                MobclickAgent.onEvent(BuySearchActivity.this, "SaveMoneySearch_SearchClick");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.d("volleyerror", volleyError.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestMap = new HashMap<>();
                // The first request always asks for page 1 with fixed goodsType "3" and
                // goodsCategory "-1", and sends no dataTypeStr.
                requestMap.put("pageNo", "1");
                requestMap.put("goodsType", "3");
                requestMap.put("searchStr", searchKeyword);
                requestMap.put("goodsCategory", "-1");
                return requestMap;
            }
        };
        // 设置请求超时时间
        getGoodsInfoListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
        // Flips the history back to saved order before saving, so the stored list stays
        // oldest-first. The history is saved on every search, even when no word was added.
        if (!isHistoryReversed) {
            Collections.reverse(historySearchWords);
            isHistoryReversed = true;
        }

        SharedPrefsUtil.putList(this, "commodity_history_search", historySearchWords);
    }

    /**
     * Builds the product list from page 1. On success it stores pageSize, replaces the contents of
     * commodityList (the list object itself is kept, so paging can append to it), and attaches a
     * new adapter with the followed IDs. A failed parse, an unsuccessful body or a null result
     * leaves the current list on screen.
     */
    private void handleCommodityResponse(String response) {
        commodityBean = JsonUtils.fromJson(response, CommodityBean.class);
        if (commodityBean != null && commodityBean.isSuccess()) {
            CommodityBean.PageBean page = commodityBean.getPage();
            pageSize = page.getPageSize();
            commodityPageResults = page.getResult();
            if (commodityPageResults != null) {
                commodityList.clear();
                commodityList.addAll(commodityPageResults);
                recyclerview_commodity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                commodityListAdapter = new CommodityRecyclerViewAdapter(getApplicationContext(), commodityList, attentionProductIds);
                commodityListAdapter.setListener(new CommodityRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(BuySearchActivity.this, WebViewTestActivity.class);
                        // Products of type 99 get the user and product IDs added as query
                        // parameters. Example: URL ".../p", userId "7" and productId 42 become
                        // ".../p?userId=7&productId=42". Other types open their URL unchanged.
                        if (commodityList.get(position).getProductType() == 99) {
                            intent.putExtra("url", commodityList.get(position).getProductUrl() + "?userId=" + userId + "&productId=" + commodityList.get(position).getProductId());
                        } else
                            intent.putExtra("url", commodityList.get(position).getProductUrl());
                        intent.putExtra("cardId", commodityList.get(position).getCardId());
                        intent.putExtra("name", commodityList.get(position).getProductName());
                        startActivity(intent);
                        // 创建请求
                        StringRequest checkVersionRequest = new StringRequest(Request.Method.POST,
                                ApiUrls.ADD_USER_CLICK_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        LogUtils.d("tag", "checkVersionRequest:" + response);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        LogUtils.d("volleyerror", volleyError.toString());
                                        ToastUtil.showToast(BuySearchActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                }) {

                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> requestMap = new HashMap<>();
                                requestMap.put("userId", userId);
                                requestMap.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                requestMap.put("category", String.valueOf(1));
                                requestMap.put("deviceId", SharedPrefsUtil.getConfigString(BuySearchActivity.this, "androidId", ""));
                                return requestMap;
                            }
                        };
                        // 设置请求超时时间
                        checkVersionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(checkVersionRequest);
                    }

                    @Override
                    public void onStarClick(View view, int position) {
                        // 判断状态
                        if (attentionProductIds.contains(commodityList.get(position).getProductId())) {
                            // 已收藏 → 调用取消收藏
                            StringRequest delUserAttentRequest = new StringRequest(
                                    Request.Method.POST,
                                    ApiUrls.DEL_USER_ATTENTION_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.d("delUserAttentionRequest", "delUserAttentionRequest:" + response);
                                            // remove(int) removes by index, and i-- re-checks the
                                            // slot the next element moves into, so every copy is
                                            // removed. Example: removing 5 from [5, 9, 5] first
                                            // gives [9, 5], then [9].
                                            for (int i = 0; i < attentionProductIds.size(); i++) {
                                                if (attentionProductIds.get(i) == commodityList.get(position).getProductId()) {
                                                    attentionProductIds.remove(i);
                                                    i--;
                                                }
                                            }
                                            if (commodityListAdapter != null) {
                                                commodityListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            LogUtils.d("volleyerror", volleyError.toString());
                                        }
                                    }) {

                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> requestMap = new HashMap<>();
                                    requestMap.put("userId", userId);
                                    requestMap.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                    requestMap.put("referenceType", "1");

                                    return requestMap;
                                }
                            };

                            delUserAttentRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                            RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(delUserAttentRequest);
                        } else {
                            // 未收藏 → 调用收藏
                            StringRequest addUserAttentRequest = new StringRequest(
                                    Request.Method.POST,
                                    ApiUrls.ADD_USER_ATTENTION_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LogUtils.d("addUserAttentionRequest", "addUserAttentionRequest:" + response);
                                            // Adds the ID locally so the adapter redraws the star
                                            // as followed without reloading the list.
                                            attentionProductIds.add(commodityList.get(position).getProductId());
                                            if (commodityListAdapter != null) {
                                                commodityListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            LogUtils.d("volleyerror", volleyError.toString());
                                        }
                                    }) {

                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> requestMap = new HashMap<>();
                                    requestMap.put("userId", userId);
                                    requestMap.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                    requestMap.put("referenceType", "1");

                                    return requestMap;
                                }
                            };

                            addUserAttentRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                            RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(addUserAttentRequest);
                        }
                    }
                });
                recyclerview_commodity.setAdapter(commodityListAdapter);
            }
        }
    }

    /**
     * 重写该方法，达到使用触摸事件关闭键盘的效果
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, so a single touch sequence is checked once. The event is
        // always passed on to super, so views still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否点击了输入框以外的区域
     *
     * @param v     被判断的view
     * @param event 触控事件
     * @return true：点击位置不在输入框上，false：点击位置在输入框上
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText counts. When focus is null or on another view, the method
        // returns false and the keyboard is left alone. The bounds check uses strict comparisons,
        // so a touch exactly on an edge counts as outside. Example: a box at left 40, top 200,
        // width 600, height 100 spans (40,200) to (640,300); a touch at (100,250) returns false,
        // and one at (100,350) returns true.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击位置不在EditText上时返回true
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏输入法
     *
     * @param token 焦点视图的窗口令牌
     */
    private void hideKeyboard(IBinder token) {
        // A null token is ignored. HIDE_NOT_ALWAYS asks the input method to hide only if the
        // keyboard was not explicitly shown by the user.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
