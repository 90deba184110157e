/*
 * Runs a search screen for goods the user can sell. A query can come from the search field, a past
 * query or one of up to ten randomly drawn hot words; each route records it in a ten-entry history
 * saved to shared preferences and then calls searchGoods. searchGoods asks the goods-info endpoint
 * for page one. A non-empty result whose message is "1" is shown as sellable goods; any other
 * non-empty result switches to the product list, which is fetched only after the user's followed
 * product ids arrive; an empty result shows an empty-state view. dataType records which list is on
 * screen, so the refresh layout's paging callback asks the matching endpoint for the next pageNo
 * and appends to the matching list. onResume separately signs a server string and reads the
 * account binding status that gates opening a sellable item.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.WindowManager;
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
import com.melmera.reward.adapter.WantSellRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.bean.CommodityBean;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.bean.ProductAttentionBean;
import com.melmera.reward.bean.SearchBean;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.bean.WalletBeann;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CommomDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellSearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.search_content)
    EditText search_content;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.history_search_flowlayout)
    TagFlowLayout history_search_flowlayout;
    @BindView(R.id.hot_search_flowlayout)
    TagFlowLayout hot_search_flowlayout;

    @BindView(R.id.rl_another_batch)
    RelativeLayout rl_another_batch;
    @BindView(R.id.clear_history_search)
    RelativeLayout clear_history_search;
    /**
     * Holds at most ten past queries. It is saved in chronological order, oldest at index 0 and
     * newest appended at the end, but it is reversed in place to newest-first while the history
     * tags are rebuilt. historyReversed tells which of the two orders it is in at any moment.
     */
    private ArrayList<String> searchHistory = new ArrayList<>();
    /**
     * Holds the words currently shown as hot-search tags, at most ten, drawn from searchResult.
     * hotTagAdapter wraps this same list instance, so a new batch clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<String> hotSearchWords = new ArrayList<>();

    private VolleySingleton volleySingleton;
    /**
     * Comes from the login prefs, with "-1" when no user id is stored. onResume reads it again,
     * and most request bodies send it as "userId".
     */
    private String userId;
    BenefitRecyclerViewAdapter benefitAdapter;
    private List<BenefitBean.PageBean.ResultBean> benefitResults;
    private List<BenefitBean.PageBean.ResultBean> benefitList = new ArrayList<>();
    /**
     * Holds the sellable goods from the last search whose message was "1". wantSellAdapter wraps
     * this exact list, so the paging callback appends later pages to it in place.
     */
    private List<SellGoodsBean.ResultBean> sellGoods;
    /**
     * Backs commodityAdapter. showCommodityList clears and refills it with page one, and the
     * paging callback appends later pages.
     */
    private List<CommodityBean.PageBean.ResultBean> commodityList = new ArrayList<>();
    /**
     * The paging callback sends this field rather than the argument given to searchGoods. Every
     * caller therefore assigns it the same text before calling searchGoods, so later pages match
     * page one.
     */
    private String searchKeyword = ""; // 搜索关键词
    @BindView(R.id.recyclerview_commodity)
    RecyclerView recyclerview_commodity;

    @BindView(R.id.ll_data_bg)
    LinearLayout ll_data_bg;

    @BindView(R.id.edittext_del)
    ImageView edittext_del;
    private int currentPage = 1;
    private int listPage = 1;

    private int pageStart;
    private BenefitRecyclerViewAdapter benefitGridAdapter;
    private boolean loadMoreEnabled = true;
    private CommodityRecyclerViewAdapter commodityAdapter;
    private CommodityBean commodityResponse;
    private List<CommodityBean.PageBean.ResultBean> commodityResults;
    private String sortOrderBy = "sort"; // 排序字段
    private String sortOrder = "desc"; // 排序升序降序
    /**
     * perPoint and afterPoint keep "-1" for the life of the screen, because nothing here assigns
     * them again. They are sent unchanged in every product-list request.
     */
    private String perPoint = "-1";
    private String afterPoint = "-1";
    private int pageSize;
    /**
     * productType stays 0 unless set elsewhere. cardId comes from the launching intent when that
     * intent carries cardName. Both are reset to 0 when the search field is emptied on a screen
     * that was opened without cardName.
     */
    private int productType;
    private int cardId;
    private boolean searchEnabled = true;
    private PopupWindow popupWindow;
    private RecyclerView popupRecyclerView;
    private int selectedIndex = -1;
    /**
     * Both list types share this counter. searchGoods resets it to 1. The paging callback
     * increments it before sending and decrements it again on failure, so a page that failed is
     * requested again on the next pull.
     */
    private int pageNo = 1; // 商品列表当前页
    private int itemCount;
    private List<CommodityBean.PageBean.ResultBean> pendingCommodities = new ArrayList<>();
    private boolean loading = false;
    private CommodityPointPopupLeftAdapter pointPopupAdapter;
    private BenefitPopupLeftAdapter benefitPopupAdapter;
    private CommodityRecyclerViewAdapter commodityListAdapter;
    /**
     * Read from the config prefs key "home_attention_cardid" with "" as default. It is read again
     * whenever the search field is emptied, and it is sent unchanged as "myCards".
     */
    private String myCards = ""; // 用户添加了关注的信用卡id
    private PointAccountBean pointAccount;
    /**
     * onResume's second request fills this in asynchronously. It stays 0 until that response
     * arrives, and only the value 1 lets a sellable item open its detail page.
     */
    private int bindStatus; // 账户绑定状态
    /**
     * An empty value is treated as "not logged in" when a sellable item is clicked.
     */
    private String phoneNumber;  // 手机号
    private String lastQuery;
    private ArrayList<String> priceRanges = new ArrayList<>();
    private WantSellRecyclerViewAdapter wantSellAdapter;
    private boolean refreshing = false;

    /**
     * Created only once a hot-search response parses successfully. The another-batch click checks
     * it for null because that response may not have arrived yet.
     */
    private TagAdapter<String> hotTagAdapter;
    /**
     * Kept so that another batch of hot words can be drawn again without a new request.
     */
    private SearchBean searchResult;
    /**
     * randomIndex picks one entry of FragmentActivity.hashCodes. That same index is sent as
     * "index" next to "secret", which is the encrypted userId joined with that entry. onResume
     * draws a fresh pair each time the screen resumes.
     */
    private int randomIndex;
    private String secret;
    private ArrayList extraItems = new ArrayList<>();
    private boolean initialized = false;
    private ArrayList<PointAccountBean.ResultBean> homeAttentionList;
    private TagAdapter<String> historyTagAdapter;
    public List<ProductAttentionBean.ResultBean> attentionProducts;
    /**
     * Holds the ids of products the user follows and is passed by reference to commodityAdapter.
     * loadAttentionProducts appends to it without clearing, so one id can appear more than once.
     * For that reason the unfollow handler removes every copy of an id.
     */
    private ArrayList<Integer> attentionProductIds = new ArrayList<>();
    /**
     * Holds "0" before any non-empty result, "1" while sellable goods are shown and "2" while the
     * product list is shown. The paging callback branches on it and sends it as "dataTypeStr".
     */
    private String dataType = "0";
    /**
     * true means searchHistory is in saved order, newest last. false means it is reversed to
     * newest-first for display. The initial value is true because the list read from prefs is in
     * saved order.
     */
    private boolean historyReversed = true;
    /**
     * Made static so the static writeLog can reach it. It stays null until the first onCreate, and
     * while it is null writeLog writes nothing.
     */
    private static String logDirPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With ADJUST_NOTHING the window is neither resized nor panned when the soft keyboard
        // appears, so the result list keeps its layout under the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        setContentView(R.layout.activity_sell_search);
        ButterKnife.bind(this);

        // The log file is written under the app's private files directory.
        logDirPath = getFilesDir().getPath();

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

        // This replaces the field's empty list. The history adapter built further down must wrap
        // this instance, because every later history change edits the list in place.
        searchHistory = SharedPrefsUtil.getList(this, "sell_history_search", String.class);

        // Without a cardName extra the screen starts idle, showing history and hot words, and
        // loads followed-card data from prefs. With the extra, cardId is read from the intent and
        // an empty-keyword search starts at once. The presence of cardName also turns off the
        // reset done when the text is cleared.
        if (getIntent().getStringExtra("cardName") == null) {
            myCards = SharedPrefsUtil.getConfigString(SellSearchActivity.this, "home_attention_cardid", "");
            homeAttentionList = SharedPrefsUtil.getList(SellSearchActivity.this, "home_attention", PointAccountBean.ResultBean.class);

        } else {
            cardId = getIntent().getIntExtra("cardId", 0);

            // This runs before the list is flipped further down, while historyReversed is still
            // true. searchGoods therefore saves the history exactly as it was loaded.
            searchGoods("");
        }

        search_content.setHint("输入商品名称");



        // All of these views are handled by the onClick switch, so each view id needs a case
        // there.
        rl_another_batch.setOnClickListener(this);
        clear_history_search.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        edittext_del.setOnClickListener(this);



        // The hot-search request is asynchronous, so the hot tags appear only after its response
        // has been parsed.
        loadHotSearch();

        // Only IME_ACTION_SEARCH is consumed here. Other actions return false so that the EditText
        // handles them itself. Empty or whitespace-only text is consumed as well but starts no
        // search.
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MobclickAgent.onEvent(SellSearchActivity.this, "commoditySearch_searchClick");
                    String searchContent = search_content.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchContent)) {
                        // A query already in the history is not added again, and its place in the
                        // list stays as it was. Trace: saved ["a","b","c"] shown as c,b,a;
                        // searching "d" flips the list to saved order, appends "d", flips it to
                        // ["d","c","b","a"] and redraws the tags.
                        if (!searchHistory.contains(searchContent)) {
                            // New entries have to be appended in saved order, so that index 0 is
                            // always the oldest query when the size cap below removes an entry.
                            if (!historyReversed) {
                                Collections.reverse(searchHistory);
                                historyReversed = true;
                            }
                            searchHistory.add(searchContent);
                            // This caps the history at ten. Adding an eleventh query makes the
                            // size 11, and remove(0) then drops the oldest query.
                            if (searchHistory.size() > 10) {
                                searchHistory.remove(0);
                            }
                        }
                        // The list is flipped to newest-first before notifyDataChanged, so the
                        // tags are rebuilt newest-first. searchGoods then flips it back to saved
                        // order for storage without redrawing the tags.
                        if (historyReversed) {
                            Collections.reverse(searchHistory);
                            historyReversed = false;
                        }
                        historyTagAdapter.notifyDataChanged();
                        refreshLayout.h();
                        refreshLayout.r(false);
                        searchKeyword = searchContent;
                        // The empty-state view from an earlier search is hidden before the new
                        // request starts.
                        ll_data_bg.setVisibility(View.GONE);
                        searchGoods(searchContent);
                    }
                    return true;
                }
                return false;
            }
        });
        // 根据EditText的内容是否为空改变删除按钮的可见性
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is visible only while the field holds text. Any setText call,
                // including those made by the tag clicks, passes through here.
                if (editable.length() > 0) {
                    edittext_del.setVisibility(View.VISIBLE);
                } else {
                    edittext_del.setVisibility(View.GONE);
                }

                // When the field becomes empty, the screen goes back to its idle state: result
                // panels are hidden, the history is redrawn newest-first, and paging, sort,
                // productType, cardId and myCards return to their start values. Pressing the clear
                // button reaches this branch through its setText("").
                if (editable.length() == 0 && getIntent().getStringExtra("cardName") == null) {
                    // 清空搜索内容后，重置各条件为初始值，重新显示搜索历史和热门搜索
                    ll_detail.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.GONE);
                    ll_data_bg.setVisibility(View.GONE);
                    refreshLayout.h();
                    refreshLayout.r(false);
                    // The flip happens only if the list is in saved order, so the list is never
                    // reversed twice into the wrong order.
                    if (historyReversed) {
                        Collections.reverse(searchHistory);
                        historyReversed = false;
                    }
                    historyTagAdapter.notifyDataChanged();
                    pageNo = 1;
                    sortOrderBy = "sort";
                    sortOrder = "desc";
                    productType = 0;
                    cardId = 0;
                    myCards = SharedPrefsUtil.getConfigString(SellSearchActivity.this, "home_attention_cardid", "");
                }

            }
        });

        // The loaded list is flipped to newest-first before the adapter is built, so the first
        // layout shows the most recent query first.
        Collections.reverse(searchHistory);
        historyReversed = false;
        // The adapter wraps searchHistory itself, not a copy. Each reversal in place changes what
        // the next notifyDataChanged draws.
        historyTagAdapter = new TagAdapter<String>(searchHistory) {
            @Override
            public View getView(FlowLayout parent, final int position, String keyWord) {
                // The root view of R.layout.tv is cast to TextView, so that layout's root must be
                // a TextView. The flow layout is passed only to supply layout params, because
                // attachToRoot is false.
                TextView keyWordTV = (TextView) LayoutInflater.from(SellSearchActivity.this).inflate(R.layout.tv,
                        hot_search_flowlayout, false);
                keyWordTV.setText(keyWord);
                return keyWordTV;
            }
        };
        history_search_flowlayout.setAdapter(historyTagAdapter);
        history_search_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tags were drawn newest-first, but the list may since have been flipped back
                // to saved order. Example: with ["a","b","c","d"] in saved order and flag true,
                // tapping position 0 gives index 4-1-0=3, which is "d", the first tag shown.
                int index = historyReversed ? searchHistory.size() - 1 - position : position;
                search_content.setText(searchHistory.get(index));
                searchKeyword = searchHistory.get(index);
                // A history tap does not move the tapped query within the history, but searchGoods
                // still saves the list.
                searchGoods(searchKeyword);
                return true;
            }
        });


        refreshLayout.b(false);
        footer.g(0);
        // Of the overrides in this anonymous listener, only a(l) has a body. It increments pageNo
        // and fetches the next page for the list that dataType names. The remaining overrides are
        // empty.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a(final l refreshLayout) {
                // getParams reads pageNo when Volley builds the request body, so the value
                // incremented here is the one that is sent.
                pageNo++;

                if ("1".equals(dataType)) {
                    StringRequest getGoodsInfoListRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_INFO_LIST_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.log("tag", "getGoodsInfoListRequest:" + response);
                            SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                            // On a body without success the counter is decremented again, so the
                            // next pull asks for the same page.
                            if (sellGoodsBean != null && sellGoodsBean.isSuccess()) {
                                refreshLayout.z(true);
                                List<SellGoodsBean.ResultBean> pageResults = sellGoodsBean.getResult();
                                if (pageResults != null) {
                                    // The page is appended to the same list instance that
                                    // wantSellAdapter holds, so notifyDataSetChanged is enough to
                                    // show it.
                                    sellGoods.addAll(pageResults);
                                    if (wantSellAdapter != null) {
                                        wantSellAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                pageNo--;
                                refreshLayout.z(false);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pageNo--;
                            refreshLayout.z(false);
                            LogUtils.log("volleyerror", error.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> securityParams = new HashMap<>();
                            // Unlike the first-page request in searchGoods, this one also sends
                            // "dataTypeStr" and takes the keyword from searchKeyword.
                            securityParams.put("pageNo", pageNo + "");
                            securityParams.put("goodsType", "1");
                            securityParams.put("searchStr", searchKeyword);
                            securityParams.put("dataTypeStr", dataType);
                            return securityParams;
                        }
                    };
                    // The policy gives a 10-second timeout, 0 retries and a backoff multiplier of
                    // 1, so each request is tried exactly once. The same policy is used for every
                    // request in this class.
                    getGoodsInfoListRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
                    volleySingleton.addToRequestQueue(getGoodsInfoListRequest);

                } else if ("2".equals(dataType)) {

                    StringRequest productListRequest = new StringRequest(Request.Method.POST,
                            ApiUrls.PRODUCT_LIST_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.log("tag", "productListRequest:" + response);
                                    // This overwrites the commodityResponse stored by
                                    // showCommodityList with the newest page.
                                    commodityResponse = JsonUtils.fromJson(response, CommodityBean.class);
                                    if (commodityResponse != null && commodityResponse.isSuccess()) {
                                        List<CommodityBean.PageBean.ResultBean> resultBeans = commodityResponse.getPage().getResult();

                                        // A successful page with results is appended. A successful
                                        // page with no results takes a different refresh-layout
                                        // call and leaves pageNo as it is.
                                        if (resultBeans != null && resultBeans.size() > 0) {
                                            refreshLayout.z(true);
                                            commodityList.addAll(resultBeans);
                                            if (commodityAdapter != null) {
                                                commodityAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            refreshLayout.A();
                                        }

                                    } else {
                                        // A failed or unparsable body, and the error listener
                                        // below, both decrement pageNo so the same page is
                                        // requested again.
                                        pageNo--;
                                        refreshLayout.z(false);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.log("volleyerror", error.toString());
                            pageNo--;
                            refreshLayout.z(false);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // These are the same filter fields that loadAttentionProducts sends
                            // for page one, so later pages stay consistent with the first, apart
                            // from the extra "dataTypeStr".
                            Map<String, String> securityParams = new HashMap<>();
                            securityParams.put("userId", userId);
                            securityParams.put("pageNo", String.valueOf(pageNo));
                            securityParams.put("orderBy", sortOrderBy);
                            securityParams.put("order", sortOrder);
                            securityParams.put("keyWords", searchKeyword);
                            securityParams.put("productType", String.valueOf(productType));
                            securityParams.put("cardId", String.valueOf(cardId));
                            securityParams.put("myCards", myCards);
                            securityParams.put("perPoint", perPoint);
                            securityParams.put("afterPoint", afterPoint);
                            securityParams.put("dataTypeStr", dataType);
                            return securityParams;
                        }
                    };
                    productListRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
                    volleySingleton.addToRequestQueue(productListRequest);
                }
            }

            @Override
            public void b(l refreshLayout) {
            }

            @Override
            public void a(h header, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void b(h header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.i footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void a(h header, int headerHeight, int extendHeight) {

            }

            @Override
            public void b(h header, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(h header, boolean success) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.i footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i footer, boolean success) {

            }
        });


        // The five price-range labels are appended on each onCreate.
        priceRanges.add("1000以下");
        priceRanges.add("1001-2000");
        priceRanges.add("2001-5000");
        priceRanges.add("5001-1万");
        priceRanges.add("1万以上");
    }

    /**
     * Two requests are chained here. The first returns a server string, which is then signed and
     * sent with the second to read the binding status stored in bindStatus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both values are read again on every resume, so a login stored by another screen is seen
        // after returning here.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");
        // A new table index is drawn, and the same randomIndex is used by both requests of this
        // chain.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getCommonSecretRequest:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A body without a "success" or "result" key throws JSONException. The catch
                    // below then prints it, and the second request is never sent.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        String resultStr = json.getString("result");

                        // The signature joins userId, the server's string and the same table entry
                        // whose index is sent alongside it. It is final because the anonymous
                        // request below reads it.
                        final String securityCode = EncryptUtils.encrypt(userId + resultStr + FragmentActivity.hashCodes[randomIndex]);

                        StringRequest withDrawPageRequest = new StringRequest(Request.Method.POST, ApiUrls.WITHDRAW_PAGE_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("withDrawPageRequest1", response);
                                WalletBeann walletBeann = JsonUtils.fromJson(response, WalletBeann.class);
                                // A null or unsuccessful body, or a null result, leaves bindStatus
                                // at its previous value.
                                if (walletBeann != null && walletBeann.isSuccess()) {
                                    WalletBeann.ResultBean walletBean = walletBeann.getResult();
                                    if (walletBean != null) {
                                        bindStatus = walletBean.getStatus();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.log("volleyerror", error.toString());
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> securityParams = new HashMap<>();
                                securityParams.put("userId", userId);
                                securityParams.put("index", String.valueOf(randomIndex));
                                securityParams.put("secret", securityCode);
                                return securityParams;
                            }
                        };
                        withDrawPageRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
                        volleySingleton.addToRequestQueue(withDrawPageRequest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> securityParams = new HashMap<>();
                securityParams.put("userId", userId);
                // The first request sends type "2" together with the index and secret drawn above.
                securityParams.put("type", "2");
                securityParams.put("index", String.valueOf(randomIndex));
                securityParams.put("secret", secret);
                return securityParams;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }


    /**
     * Fetches the hot-search words once. The another-batch button later draws new words from the
     * stored searchResult without asking the server again.
     */
    private void loadHotSearch() {
        StringRequest hotSearchRequest = new StringRequest(Request.Method.POST, ApiUrls.HOT_SEARCH_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "hotSearchRequest:" + response);
                handleHotSearchResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                ToastUtil.showToast(SellSearchActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> securityParams = new HashMap<>();
                // Only searchType "4" is sent, with no user id.
                securityParams.put("searchType", "4");
                return securityParams;
            }
        };
        hotSearchRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
        volleySingleton.addToRequestQueue(hotSearchRequest);
    }

    /**
     * Appends to hotSearchWords without clearing it first; this method runs once, from onCreate.
     * Example: twenty results yield ten distinct random words, while six results are all copied in
     * server order.
     */
    private void handleHotSearchResponse(String response) {
        searchResult = JsonUtils.fromJson(response, SearchBean.class);
        if (searchResult != null && searchResult.isSuccess()) {
            ArrayList<String> result = searchResult.getResult();

            if (result != null) {

                // With fewer than ten results, all of them are taken in their original order.
                // Otherwise, distinct entries are drawn at random until ten have been collected.
                if (result.size() < 10) {
                    for (int i = 0; i < result.size(); i++) {
                        hotSearchWords.add(result.get(i));
                    }
                } else {
                    Random random = new Random();
                    // The loop ends only once ten distinct strings have been picked. A draw that
                    // repeats a word already picked is skipped and drawn again.
                    while (hotSearchWords.size() < 10) {
                        int randomIndex = random.nextInt(result.size());
                        if (!hotSearchWords.contains(result.get(randomIndex))) {
                            LogUtils.log("hotSearchRequest", result.get(randomIndex));
                            hotSearchWords.add(result.get(randomIndex));
                        }
                    }
                }

                // The adapter wraps hotSearchWords itself, so the another-batch click only has to
                // refill the list and notify.
                hotTagAdapter = new TagAdapter<String>(hotSearchWords) {
                    @Override
                    public View getView(FlowLayout parent, final int position, String keyWord) {
                        TextView keyWordTV = (TextView) LayoutInflater.from(SellSearchActivity.this).inflate(R.layout.tv,
                                hot_search_flowlayout, false);
                        keyWordTV.setText(keyWord);
                        return keyWordTV;
                    }
                };
                hot_search_flowlayout.setAdapter(hotTagAdapter);
                hot_search_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Setting the text goes through the text watcher and shows the delete
                        // icon, because the text is non-empty.
                        search_content.setText(hotSearchWords.get(position));

                        // The history steps match the search button: append in saved order, cap at
                        // ten, then flip to newest-first before the redraw.
                        if (!searchHistory.contains(hotSearchWords.get(position))) {
                            if (!historyReversed) {
                                Collections.reverse(searchHistory);
                                historyReversed = true;
                            }

                            searchHistory.add(hotSearchWords.get(position));
                            if (searchHistory.size() > 10) {
                                searchHistory.remove(0);
                            }
                        }
                        if (historyReversed) {
                            Collections.reverse(searchHistory);
                            historyReversed = false;
                        }

                        historyTagAdapter.notifyDataChanged();
                        // searchKeyword is set before searchGoods so that the paging callback
                        // keeps using this hot word.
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
            case R.id.edittext_del: // 清空已选搜索词
                // searchKeyword is cleared first, and then setText("") runs the watcher's reset
                // branch when the screen was opened without cardName.
                searchKeyword = "";
                search_content.setText("");
                // Focus is requested again so the user can type at once. The soft input mode keeps
                // the layout fixed when the keyboard appears.
                search_content.setFocusable(true);
                search_content.setFocusableInTouchMode(true);
                search_content.requestFocus();
                search_content.findFocus();
                break;

            case R.id.search: // 点击搜索按钮进行搜索
                MobclickAgent.onEvent(SellSearchActivity.this, "commoditySearch_searchClick");
                // This path does the same as the keyboard's search action: trim, record in the
                // history, redraw the tags, hide the empty-state view and search.
                String searchContent = search_content.getText().toString().trim();
                if (!TextUtils.isEmpty(searchContent)) {

                    if (!searchHistory.contains(searchContent)) {

                        if (!historyReversed) {
                            Collections.reverse(searchHistory);
                            historyReversed = true;
                        }
                        searchHistory.add(searchContent);

                        if (searchHistory.size() > 10) {
                            searchHistory.remove(0);
                        }
                    }
                    if (historyReversed) {
                        Collections.reverse(searchHistory);
                        historyReversed = false;
                    }

                    historyTagAdapter.notifyDataChanged();
                    refreshLayout.h();
                    refreshLayout.r(false);
                    searchKeyword = searchContent;
                    ll_data_bg.setVisibility(View.GONE);
                    searchGoods(searchContent);
                }
                break;


            case R.id.rl_another_batch: // 显示其他批热门搜索词
                // The list is cleared first, so if searchResult is missing or failed, the hot tags
                // become empty rather than keeping the old words.
                hotSearchWords.clear();
                if (searchResult != null && searchResult.isSuccess() && searchResult.getResult() != null) {
                    ArrayList<String> result = searchResult.getResult();
                    // This uses the same draw rule as handleHotSearchResponse: fewer than ten
                    // words are taken as they are, otherwise ten distinct words are picked at
                    // random.
                    if (result.size() < 10) {
                        for (int i = 0; i < result.size(); i++) {
                            hotSearchWords.add(result.get(i));
                        }
                    } else {
                        Random random = new Random();
                        while (hotSearchWords.size() < 10) {
                            int randomIndex = random.nextInt(result.size());
                            if (!hotSearchWords.contains(result.get(randomIndex))) {
                                LogUtils.log("hotSearchRequest", result.get(randomIndex));
                                hotSearchWords.add(result.get(randomIndex));
                            }
                        }
                    }
                }
                if (hotTagAdapter != null) {
                    hotTagAdapter.notifyDataChanged();
                }
                break;

            case R.id.clear_history_search:
                // The history is cleared and the empty list is saved at once, so the deletion
                // lasts across restarts without waiting for another search.
                searchHistory.clear();
                SharedPrefsUtil.putList(this, "sell_history_search", searchHistory);
                historyTagAdapter.notifyDataChanged();
                break;
        }
    }

    /**
     * Looks up the platform dimension "status_bar_height". getIdentifier returns 0 when it is not
     * found, and the method then returns 0 pixels.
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
     * The parameters hide the sort fields of the same name, so the page-one request uses the
     * values passed in, which searchGoods gives as "sort" and "desc".
     */
    private void loadAttentionProducts(final String sortOrderBy, final String sortOrder) {
        StringRequest searchProductResultRequest = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_ATTENTION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("getProductAttention", "getProductAttention:" + response);
                ProductAttentionBean attentionBean = JsonUtils.fromJson(response, ProductAttentionBean.class);

                if (attentionBean != null && attentionBean.isSuccess()) {
                    attentionProducts = attentionBean.getResult();
                    // Ids are appended without clearing, so repeated searches add duplicate ids.
                    // contains checks still give the right answer.
                    for (ProductAttentionBean.ResultBean bean : attentionProducts) {
                        attentionProductIds.add(bean.getProductId());
                    }

                    // The product list is requested only after the followed ids have been
                    // collected, so the adapter built in showCommodityList receives them from the
                    // start.
                    StringRequest productListRequest = new StringRequest(Request.Method.POST,
                            ApiUrls.PRODUCT_LIST_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    LogUtils.log("productListRequest", "productListRequest:" + response);

                                    showCommodityList(response);

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.log("volleyerror", error.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> securityParams = new HashMap<>();
                            securityParams.put("userId", userId);
                            // Always asks for page 1, and unlike the paging request it sends no
                            // "dataTypeStr".
                            securityParams.put("pageNo", "1");
                            securityParams.put("orderBy", sortOrderBy);
                            securityParams.put("order", sortOrder);
                            securityParams.put("keyWords", searchKeyword);
                            securityParams.put("productType", String.valueOf(productType));
                            securityParams.put("cardId", String.valueOf(cardId));
                            securityParams.put("myCards", myCards);
                            securityParams.put("perPoint", perPoint);
                            securityParams.put("afterPoint", afterPoint);
                            return securityParams;
                        }
                    };

                    productListRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
                    volleySingleton.addToRequestQueue(productListRequest);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> securityParams = new HashMap<>();
                securityParams.put("userId", userId);
                return securityParams;
            }
        };
        searchProductResultRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(searchProductResultRequest);
    }

    // 日志记录
    private static void writeLog(String responseMsg) {
        if (logDirPath == null) {
            return;
        }
        String filePath = logDirPath + "/log.txt";
        BufferedWriter bufferedWriter = null;
        try {
            // The second argument true opens the file in append mode, and the file is created on
            // first use.
            FileOutputStream outputStream = new FileOutputStream(filePath, true);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write(responseMsg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes its buffer and closes the underlying stream. Text
            // that is only buffered would otherwise never reach the file.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据用户输入的商品名称搜索商品
     */
    private void searchGoods(final String searchContent) {
        // pageNo is reset to 1 first, so the next paging callback after this search asks for page
        // 2.
        pageNo = 1;
        ll_no_data.setVisibility(View.GONE);
        ll_detail.setVisibility(View.VISIBLE);

        StringRequest searchGoodsRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_INFO_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getGoodsInfoListRequest:" + response);
                // Every raw response from this search is appended to log.txt before it is parsed.
                writeLog(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // "result" is read as a JSON array. Its length decides between the result
                        // branches, and its "message" value decides which kind of list is shown.
                        JSONArray jsonArray = (JSONArray) jsonObject.get("result");
                        if (jsonArray.length() > 0) {
                            // The message "1" selects the sellable-goods list. Any other message
                            // with a non-empty result switches to the product list.
                            if ("1".equals(jsonObject.getString("message"))) {
                                dataType = "1";
                                SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                                if (sellGoodsBean != null && sellGoodsBean.isSuccess()) {
                                    sellGoods = sellGoodsBean.getResult();
                                    if (sellGoods != null) {
                                        // A new adapter is built for every search, so each item
                                        // click indexes into the sellGoods list of that search.
                                        wantSellAdapter = new WantSellRecyclerViewAdapter(SellSearchActivity.this, sellGoods);
                                        wantSellAdapter.setListener(new WantSellRecyclerViewAdapter.OnSellItemListener() {
                                            @Override
                                            public void onItemClick(View view, final int position) {
                                                // An empty phone number sends the user to
                                                // LoginActivity. Otherwise bindStatus, filled by
                                                // onResume's chain, chooses between the detail page
                                                // and the binding dialog.
                                                if (TextUtils.isEmpty(phoneNumber)) {
                                                    // 未登录，跳转至登录界面
                                                    Intent intent = new Intent(SellSearchActivity.this, LoginActivity.class);
                                                    intent.putExtra("from", "newpersonalcenter");
                                                    startActivity(intent);
                                                } else {
                                                    // 已登录，判断支付宝绑定状态
                                                    if (bindStatus == 1) {
                                                        // 需跳转至商品详情页
                                                        Intent intent = new Intent(SellSearchActivity.this, WantSellDetailActivity.class);
                                                        // The bean is cast to Serializable for the extra, so
                                                        // SellGoodsBean.ResultBean must implement
                                                        // Serializable, or this cast throws.
                                                        intent.putExtra("data", (Serializable) sellGoods.get(position));
                                                        startActivity(intent);
                                                    } else {
                                                        // 跳出提示绑定支付宝的弹框
                                                        new CommomDialog(SellSearchActivity.this, R.style.dialog, "请先绑定您的个人支付宝再出售商品，以便出售成功后小兔及时为您打款。",
                                                                new CommomDialog.CommonDialogConfirmListener() {
                                                                    @Override
                                                                    public void onClick(Dialog dialog, boolean confirm) {
                                                                        if (confirm) {
                                                                            dialog.dismiss();
                                                                            // 跳转至绑定支付宝界面
                                                                            startActivity(new Intent(SellSearchActivity.this, BindAlipayActivity.class));
                                                                        } else {
                                                                            dialog.dismiss();
                                                                        }
                                                                    }
                                                                }).setCancelText("取消").setSubmitText("去绑定").show();
                                                    }
                                                }

                                            }
                                        });
                                        // A new layout manager and adapter replace whatever list
                                        // was shown before, including a product list from an
                                        // earlier search.
                                        recyclerview_commodity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                        recyclerview_commodity.setAdapter(wantSellAdapter);
                                    }
                                }
                            } else { // 非出售商品数据，改为加载商品列表

                                // The no-data view is shown and dataType switches to "2" before
                                // the chained product-list fetch starts, so the paging callback
                                // targets the product list.
                                ll_no_data.setVisibility(View.VISIBLE);
                                dataType = "2";
                                loadAttentionProducts("sort", "desc");
                            }
                        } else {
                            // An empty result shows the background empty-state view and leaves
                            // dataType unchanged.
                            ll_data_bg.setVisibility(View.VISIBLE);
                        }
                        // The analytics event is sent for every successful response, whatever the
                        // result length.
                        MobclickAgent.onEvent(SellSearchActivity.this, "CardsSellSearch_SearchClick");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> securityParams = new HashMap<>();
                // Page one uses the argument searchContent, while later pages use the field
                // searchKeyword; the callers keep these two equal.
                securityParams.put("pageNo", "1");
                securityParams.put("goodsType", "1");
                securityParams.put("searchStr", searchContent);
                return securityParams;
            }
        };
        searchGoodsRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
        volleySingleton.addToRequestQueue(searchGoodsRequest);

        // Flips the history back to saved order before storing it. The tags are not redrawn, so
        // they stay newest-first, and the history tag listener maps positions back through
        // historyReversed.
        if (!historyReversed) {
            Collections.reverse(searchHistory);
            historyReversed = true;
        }

        // The history is saved on every search, including history-tag taps and the empty-keyword
        // search started from onCreate.
        SharedPrefsUtil.putList(SellSearchActivity.this, "sell_history_search", searchHistory);
    }


    /**
     * Renders page one of a product-list response. Both loadAttentionProducts and searchProducts
     * route their responses here.
     */
    private void showCommodityList(String response) {
        commodityResponse = JsonUtils.fromJson(response, CommodityBean.class);

        if (commodityResponse != null && commodityResponse.isSuccess()) {
            CommodityBean.PageBean pageBean = commodityResponse.getPage();
            // pageSize is taken from the page object. A successful body without a page object
            // would throw here.
            pageSize = pageBean.getPageSize();
            commodityResults = pageBean.getResult();

            if (commodityResults != null) {
                // The list is cleared and refilled rather than replaced, so the paging callback
                // keeps appending to the same instance that the new adapter holds.
                commodityList.clear();
                commodityList.addAll(commodityResults);
                recyclerview_commodity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // The adapter receives the shared attentionProductIds list, so the star handlers
                // below only have to edit it and call notifyDataSetChanged.
                commodityAdapter = new CommodityRecyclerViewAdapter(getApplicationContext(), commodityList, attentionProductIds);
                commodityAdapter.setListener(new CommodityRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        Intent intent = new Intent(SellSearchActivity.this, WebViewTestActivity.class);
                        // For productType 99 the web view gets user and product ids appended to
                        // the product URL. With userId 42 and productId 7, the text appended is
                        // ?userId=42&productId=7. Other types open productUrl unchanged.
                        if (commodityList.get(position).getProductType() == 99) {
                            intent.putExtra("url", commodityList.get(position).getProductUrl() + "?userId=" + userId +
                                    "&productId=" + commodityList.get(position).getProductId());
                        } else {
                            intent.putExtra("url", commodityList.get(position).getProductUrl());
                        }
                        intent.putExtra("cardId", commodityList.get(position).getCardId());
                        intent.putExtra("name", commodityList.get(position).getProductName());
                        startActivity(intent);
                        // The click is recorded after the web view has already started. The
                        // success body is only logged, and a failure shows a toast.
                        StringRequest checkVersionRequest = new StringRequest(Request.Method.POST, ApiUrls.ADD_USER_CLICK_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "checkVersionRequest:" + response);

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.log("volleyerror", error.toString());
                                ToastUtil.showToast(SellSearchActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> securityParams = new HashMap<>();
                                securityParams.put("userId", userId);
                                securityParams.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                securityParams.put("category", String.valueOf(1));
                                // The device id is read from the config prefs key "androidId",
                                // with "" as default.
                                securityParams.put("deviceId", SharedPrefsUtil.getConfigString(SellSearchActivity.this, "androidId", ""));
                                return securityParams;
                            }
                        };
                        checkVersionRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
                        volleySingleton.addToRequestQueue(checkVersionRequest);
                    }

                    @Override
                    public void onStarClick(View view, final int position) {
                        // The star toggles according to the local id list: a product already
                        // followed is unfollowed, and any other product is followed.
                        if (attentionProductIds.contains(commodityList.get(position).getProductId())) {
                            StringRequest delProductAttentionRequest = new StringRequest(Request.Method.POST, ApiUrls.DEL_USER_ATTENTION_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.log("delUserAttentionRequest", "delUserAttentionRequest:" + response);
                                    // Runs for any response Volley delivers as a success, without
                                    // parsing the body. Removing with i-- steps back so adjacent
                                    // copies are not skipped. Removing 5 from [5,9,5] gives [9,5],
                                    // then [9].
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
                                public void onErrorResponse(VolleyError error) {
                                    LogUtils.log("volleyerror", error.toString());
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> securityParams = new HashMap<>();
                                    securityParams.put("userId", userId);
                                    securityParams.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                    // referenceType "1" is sent on both follow and unfollow, with
                                    // the product id as referenceId.
                                    securityParams.put("referenceType", String.valueOf(1));
                                    return securityParams;
                                }
                            };
                            delProductAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
                            RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(delProductAttentionRequest);
                        } else {
                            StringRequest addProductAttentionRequest = new StringRequest(Request.Method.POST, ApiUrls.ADD_USER_ATTENTION_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LogUtils.log("addUserAttentionRequest", "addUserAttentionRequest:" + response);
                                    // The id is added on any successful HTTP response, without
                                    // checking the body. The star then redraws through
                                    // notifyDataSetChanged.
                                    attentionProductIds.add(commodityList.get(position).getProductId());
                                    if (commodityAdapter != null) {
                                        commodityAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    LogUtils.log("volleyerror", error.toString());
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> securityParams = new HashMap<>();
                                    securityParams.put("userId", userId);
                                    securityParams.put("referenceId", String.valueOf(commodityList.get(position).getProductId()));
                                    securityParams.put("referenceType", String.valueOf(1));
                                    return securityParams;
                                }
                            };
                            addProductAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
                            RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(addProductAttentionRequest);
                        }
                    }
                });
                recyclerview_commodity.setAdapter(commodityAdapter);

            }
        }
    }

    /**
     * Fetches product-list page one with fixed "sort"/"desc" ordering and the given keyword, then
     * renders it through showCommodityList. It sets neither dataType nor pageNo.
     */
    private void searchProducts(final String searchContent) {
        StringRequest activityListRequest = new StringRequest(Request.Method.POST, ApiUrls.PRODUCT_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "activityListRequest:" + response);

                showCommodityList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                ToastUtil.showToast(SellSearchActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> securityParams = new HashMap<>();
                securityParams.put("userId", userId);
                securityParams.put("pageNo", "1");
                securityParams.put("orderBy", "sort");
                securityParams.put("keyWords", searchContent);
                securityParams.put("order", "desc");
                securityParams.put("productType", String.valueOf(productType));
                securityParams.put("cardId", String.valueOf(cardId));
                securityParams.put("myCards", myCards);
                securityParams.put("perPoint", perPoint);
                securityParams.put("afterPoint", afterPoint);
                return securityParams;
            }
        };
        activityListRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1.0F));
        volleySingleton.addToRequestQueue(activityListRequest);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {   // 解决点击输入框以外区域输入法不会自动隐藏的问题
        // Only ACTION_DOWN is checked. The event is always passed on to super afterwards, so the
        // tap still reaches its target view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // getCurrentFocus may return null or a view that is not an EditText.
            // isTouchOutsideEditText returns false in both cases, and the keyboard is left as it
            // is.
            if (isTouchOutsideEditText(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the EditText's bounds in window coordinates. Example: a view at
     * (40,200) that is 600 by 100 counts as inside only when 40<x<640 and 200<y<300.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] viewCoordinates = {0, 0};  // capture EditText's location in the window
            view.getLocationInWindow(viewCoordinates);
            int leftX = viewCoordinates[0];
            int topY = viewCoordinates[1];
            int bottomY = topY + view.getHeight();
            int rightX = leftX + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge, such as x=40, counts as
            // outside and hides the keyboard.
            return !(event.getX() > leftX && event.getX() < rightX && event.getY() > topY && event.getY() < bottomY);
        }
        return false;
    }

    /**
     * A null window token does nothing. HIDE_NOT_ALWAYS hides the keyboard unless it was shown
     * with SHOW_FORCED.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds positive results to the nearest pixel. At density
     * 1.5, 3dp gives 4.5+0.5=5.0, so 5 pixels; 10dp gives 15.5, truncated to 15.
     */
    private int dipToPx(Context context, float dips) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }
}
