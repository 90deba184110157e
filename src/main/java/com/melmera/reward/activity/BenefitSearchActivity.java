/*
 * Drives a search screen for activities and benefits: a keyword box with saved history and
 * hot-keyword tags, and a result list that can be narrowed by membership card, sorted by click
 * count, or switched to a fixed attention view. Every fresh search goes through requestActivities,
 * which first fetches the user's attention ids and only then posts the list query, so star states
 * and rows arrive together. The query is not passed as arguments; it is read from the fields
 * keyword, orderBy, order, cardId and myCardIds, which click handlers set before each request.
 * Paging appends to the shared resultList through the refresh layout's load-more callback, which
 * advances pageNo. Touches outside a focused EditText hide the soft keyboard.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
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
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ActivityAttentionBean;
import com.melmera.reward.bean.BenefitBean;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.bean.SearchBean;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.JsonUtils;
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
 * 权益搜索
 */
public class BenefitSearchActivity extends BaseActivity implements View.OnClickListener{

    /**
     * ButterKnife fills these view fields from the inflated layout when bind runs in onCreate;
     * they are null before that call.
     */
    @BindView(R.id.search_content)
    EditText search_content;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.edittext_del)
    ImageView edittext_del;
    @BindView(R.id.clear_history_search)
    RelativeLayout clear_history_search;
    @BindView(R.id.history_search_flowlayout)
    TagFlowLayout history_search_flowlayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.hot_search_flowlayout)
    TagFlowLayout hot_search_flowlayout;
    @BindView(R.id.rl_another_batch)
    RelativeLayout rl_another_batch;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.ll_all_category)
    LinearLayout ll_all_category;
    @BindView(R.id.ll_latest_activity)
    LinearLayout ll_latest_activity;
    @BindView(R.id.attention_priority)
    TextView attention_priority;
    @BindView(R.id.tv_all_category)
    TextView all_category;
    @BindView(R.id.all_category_line)
    View all_category_line;
    @BindView(R.id.latest_activity)
    TextView latest_activity;
    @BindView(R.id.point_sort_line)
    View point_sort_line;
    @BindView(R.id.iv_latest_activity)
    ImageView iv_latest_activity;
    @BindView(R.id.recyclerview_search)
    RecyclerView recyclerview_search;
    @BindView(R.id.iv_all_category)
    ImageView iv_all_category;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.rl_sort)
    RelativeLayout rl_sort;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    /**
     * Created anew each time the card popup opens; holds the card list shown inside that popup.
     */
    private RecyclerView leftRecyclerView;

    private VolleySingleton volleySingleton;
    private SearchBean searchBean;
    private BenefitRecyclerViewAdapter benefitAdapter;

    /**
     * Search history restored from shared preferences in onCreate and written back by
     * searchBenefits and the clear button; kept to at most 10 entries by dropping index 0 whenever
     * an add makes it 11.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /**
     * Up to 10 hot keywords sampled from searchBean's result; the hot tag adapter is built over
     * this same list object, so refilling it in place and notifying is enough to redraw the tags.
     */
    private ArrayList<String> hotKeywords = new ArrayList<>();
    private TagAdapter<String> historySearchAdapter;
    private TagAdapter<String> hotSearchAdapter;
    /**
     * Rows shown in recyclerview_search; showBenefitList replaces its contents with a first page
     * and load-more appends later pages, and the item and star click handlers index into it by
     * adapter position.
     */
    private List<BenefitBean.PageBean.ResultBean> resultList = new ArrayList<>();
    /**
     * Sent as keyWords by requestActivities; callers must set it before calling searchBenefits,
     * because the request reads this field and not the argument passed there.
     */
    private String keyword = "";
    private int currentPage = 1;
    private String userId;
    private int pageIndex;
    private BenefitBean benefitBean;
    private int pageSize;
    private List<BenefitBean.PageBean.ResultBean> pageResults;
    private int sortIndex = 1;
    private boolean flagQ = true;
    /**
     * Set true once a card is picked in the popup and false after the attention or sort buttons;
     * the popup opener and onDismiss use it to choose the coloured or plain arrow icon.
     */
    private boolean categoryExpanded = false;//是否已选择会员卡
    private String myCardIds = "";
    /**
     * Flipped on each tap of the sort row: when true the tap requests clickNum ascending and sets
     * it false, otherwise it requests descending and sets it true. It starts true, but clearing
     * the text box, picking a card or pressing the attention button sets it false, so the next
     * sort tap after those is descending.
     */
    private boolean latestAscending = true;//下次点击是否按升序排列
    private PopupWindow popupWindow;
    /**
     * True after the attention button; makes the load-more callback reapply the attention
     * request's fixed ordering and card id for later pages.
     */
    private boolean attentionMode = false;
    /**
     * Sent as orderBy; "sort" after a card pick or a text reset, "clickNum" after the sort row is
     * tapped.
     */
    private String orderBy = "sort";//sort clickNum
    private String order = "desc";
    /**
     * Sent as cardId; 0 means no single card, any other value comes from the launching intent, the
     * chosen popup entry or attention mode.
     */
    private int cardId;
    private PointAccountBean pointAccount;
    private ArrayList popupCards = new ArrayList();
    /**
     * Cards listed in the popup, loaded from preferences only when the screen opens without a
     * cardName extra; it stays null otherwise.
     */
    private ArrayList<PointAccountBean.ResultBean> cardAccounts;
    private BenefitPopupLeftAdapter leftAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_search);
        // Binding has to follow setContentView, because ButterKnife looks up the bound ids in the
        // layout just set.
        ButterKnife.bind(this);

        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        // Initial tab styling: the card tab starts highlighted with its underline shown, the sort
        // tab plain with its underline hidden.
        all_category.setTextColor(getResources().getColor(R.color.titleColor));
        all_category.getPaint().setFakeBoldText(true);
        all_category_line.setVisibility(View.VISIBLE);
        // measure(0,0) passes UNSPECIFIED specs, so the measured width is the text's natural
        // width; the underline is then given that width, e.g. text measuring 180px gets a 180px
        // line.
        all_category.measure(0,0);
        RelativeLayout.LayoutParams li = (RelativeLayout.LayoutParams) all_category_line.getLayoutParams();
        li.width = all_category.getMeasuredWidth();
        all_category_line.setLayoutParams(li);

        latest_activity.setTextColor(getResources().getColor(R.color.subheadColor));
        latest_activity.getPaint().setFakeBoldText(false);
        point_sort_line.setVisibility(View.GONE);

        search_content.setHint("搜索活动及权益");

        // Falls back to "-1" when no login id is stored; this string is sent as userId in every
        // request below.
        userId = SharedPrefsUtil.getLoginString(BenefitSearchActivity.this, "userId", "-1");
        // A random index into FragmentActivity.hashCodes picks the entry appended to userId before
        // encrypt; the result is kept in signedUserKey.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        signedUserKey = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        //历史搜索
        historyKeywords = SharedPrefsUtil.getList(BenefitSearchActivity.this, "benefit_history_search", String.class);
        Collections.reverse(historyKeywords);
        // Without a cardName extra the screen searches across the followed cards stored in
        // preferences. With one it is locked to that card: the tab shows the card name, its arrow
        // is hidden, the tab is disabled so the popup cannot open, and a search with the default
        // empty keyword runs at once.
        if (getIntent().getStringExtra("cardName") == null){
            myCardIds = SharedPrefsUtil.getConfigString(BenefitSearchActivity.this, "home_attention_cardid", "");
            cardAccounts = SharedPrefsUtil.getList(BenefitSearchActivity.this, "home_attention", PointAccountBean.ResultBean.class);
        }else {
            cardId = getIntent().getIntExtra("cardId", 0);
            all_category.setText(getIntent().getStringExtra("cardName"));
            iv_all_category.setVisibility(View.GONE);
            ll_all_category.setEnabled(false);
            searchBenefits("");
        }

        //热门搜索
        requestHotSearch();
        //软键盘搜索
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, while
                // any other action returns false so the EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MobclickAgent.onEvent(BenefitSearchActivity.this, "benefitSearch_searchClick");
                    // Trimming makes whitespace-only input count as empty, so it triggers no
                    // search and adds nothing to history.
                    String content = search_content.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // A word already in history is not added again; when an add pushes the
                        // list past 10 the entry at index 0 is dropped, e.g. 10 entries plus a new
                        // word gives 11, then 10 again.
                        if (!historyKeywords.contains(content)) {
                            Collections.reverse(historyKeywords);
                            historyKeywords.add(content);
                            if (historyKeywords.size() > 10) {
                                historyKeywords.remove(0);
                            }
                            Collections.reverse(historyKeywords);
                        }
                        // The history tags are redrawn even when the word was already present.
                        historySearchAdapter.notifyDataChanged();
                        refreshLayout.h();
                        refreshLayout.r(false);
                        // keyword is assigned before searchBenefits because the chained request
                        // reads this field when it is sent.
                        keyword = content;
                        searchBenefits(content);
                        // After a keyword search the attention button loses its highlight colour.
                        attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                    }
                    return true;
                }
                return false;
            }
        });

        // Only afterTextChanged does work; the other two callbacks are empty.
        search_content.addTextChangedListener(new TextWatcher() {
            /** 编辑框的内容发生改变之前的回调方法 */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            /** 编辑框的内容正在发生改变时的回调方法 */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            /** 编辑框的内容改变以后,用户没有继续输入 时 的回调方法 */
            @Override
            public void afterTextChanged(Editable s) {
                // When the box is emptied on the general screen, every filter returns to its
                // default: results panel hidden, tab colours and icons plain, card label reset,
                // pageNo 1, orderBy "sort", cardId 0 and myCardIds reloaded from preferences. On a
                // card-locked screen the filters are left untouched.
                if (s.length() == 0 && getIntent().getStringExtra("cardName") == null) {
                    ll_detail.setVisibility(View.GONE);
                    refreshLayout.h();
                    refreshLayout.r(false);
                    all_category.setTextColor(getResources().getColor(R.color.textColor));
                    latest_activity.setTextColor(getResources().getColor(R.color.textColor));
                    attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                    all_category.setText("会员卡");
                    categoryExpanded = false;
                    latestAscending = false;
                    attentionMode = false;
                    iv_all_category.setImageResource(R.drawable.down_icon);
                    iv_latest_activity.setImageResource(R.drawable.sort_icon);
                    pageNo = 1;
                    orderBy = "sort";
                    order = "desc";
                    cardId = 0;
                    myCardIds =  SharedPrefsUtil.getConfigString(BenefitSearchActivity.this, "home_attention_cardid", "");
                }
            }
        });

        //历史搜索
        // Each keyword becomes a TextView inflated from R.layout.tv; the flow layout passed as
        // parent only supplies layout params, since attachToRoot is false.
        historySearchAdapter = new TagAdapter<String>(historyKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(BenefitSearchActivity.this).inflate(R.layout.tv, hot_search_flowlayout, false);
                tv.setText(s);
                return tv;
            }
        };
        history_search_flowlayout.setAdapter(historySearchAdapter);
        // Tapping a history tag puts its word in the box, sets keyword and runs the search;
        // returning true marks the tap as handled.
        history_search_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                search_content.setText(historyKeywords.get(position));
                keyword = historyKeywords.get(position);
                searchBenefits(keyword);
                return true;
            }
        });

        //初始化上拉加载
        setupRefresh();

        // All these views route to onClick, which switches on the view id.
        rl_another_batch.setOnClickListener(this);
        clear_history_search.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        back.setOnClickListener(this);
        edittext_del.setOnClickListener(this);
        ll_all_category.setOnClickListener(this);
        ll_latest_activity.setOnClickListener(this);
        attention_priority.setOnClickListener(this);
    }

    /**
     * Sets up the load-more side of refreshLayout. Of the listener's many callbacks only the one
     * that receives the layout and loads the next page has a body; the rest are empty.
     */
    private void setupRefresh() {
        refreshLayout.b(false);
        footer.g(0);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a(h refreshHeader, float v, int i, int i1, int i2) {

            }

            @Override
            public void b(h refreshHeader, float v, int i, int i1, int i2) {

            }

            @Override
            public void a(h refreshHeader, boolean b) {

            }

            @Override
            public void a(h refreshHeader, int i, int i1) {

            }

            @Override
            public void b(h refreshHeader, int i, int i1) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i refreshFooter, float v, int i, int i1, int i2) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.i refreshFooter, float v, int i, int i1, int i2) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i refreshFooter, boolean b) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.i refreshFooter, int i, int i1) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.i refreshFooter, int i, int i1) {

            }

            // 加载下一页
            @Override
            public void a(final l refreshLayout) {
                // pageNo advances before the request is built, so the first load-more after any
                // fresh query, which resets pageNo to 1, asks for page 2.
                pageNo = pageNo + 1;
                // In attention mode, orderBy, order and cardId are set back to the values the
                // attention button sent for page 1, and myCardIds is emptied as it was for page 1.
                if (attentionMode) {
                    orderBy = "sort";
                    order = "desc";
                    cardId = 164;
                    myCardIds = "";
                }
                StringRequest loadMoreRequest = new StringRequest(Request.Method.POST,
                        ApiUrls.ACTIVITY_LIST_URL, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseLoadMore((String) response);
                    }

                    private void parseLoadMore(String response) {
                        LogUtils.logError("tag", "activityRequest:" + response);
                        // Overwrites the same benefitBean field that showBenefitList writes, with
                        // the newer page.
                        benefitBean = JsonUtils.fromJson(response, BenefitBean.class);
                        if (benefitBean != null && benefitBean.isSuccess()) {
                            List<BenefitBean.PageBean.ResultBean> result = benefitBean.getPage().getResult();
                            // A non-empty page is appended to resultList and the adapter notified;
                            // an empty page and an unsuccessful or unparsable response are each
                            // reported to the layout through a different call, and a null result
                            // list as an empty page.
                            if (result != null && result.size() > 0) {
                                resultList.addAll(result);
                                // The adapter is null until showBenefitList has built it once.
                                if (benefitAdapter != null) {
                                    benefitAdapter.notifyDataSetChanged();
                                }
                                refreshLayout.z(true);
                            } else {
                                refreshLayout.A();
                            }
                        } else {
                            pageNo = pageNo - 1;
                            refreshLayout.z(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                        // A network error reports the same failure as an unsuccessful response.
                        pageNo = pageNo - 1;
                        refreshLayout.z(false);
                    }
                }) {
                    // Volley calls getParams when it builds the request body, so these are the
                    // field values at send time, after pageNo was incremented above.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("pageNo", String.valueOf(pageNo));
                        params.put("orderBy", orderBy);
                        params.put("order", order);
                        if (!attentionMode) {
                            params.put("keyWords", keyword);
                        }
                        params.put("cardId", String.valueOf(cardId));
                        params.put("myCards", myCardIds);
                        return params;
                    }
                };
                // 10-second timeout, zero retries, backoff multiplier 1; every request in this
                // class uses this policy, so a slow response fails once instead of being resent.
                loadMoreRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(loadMoreRequest);
            }

            @Override
            public void b(final l refreshLayout) {


            }

            @Override
            public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    /**
     * 热门搜索
     */
    private void requestHotSearch() {
        // Fetches the hot keyword pool with searchType "2" as the only parameter;
        // handleHotSearchResult turns the response into tags.
        StringRequest hotSearchRequest = new StringRequest(Request.Method.POST,
                ApiUrls.HOT_SEARCH_URL, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseHotSearch((String) response);
            }

            private void parseHotSearch(String response) {
                LogUtils.logError("tag", "hotSearchRequest:" + response);
                handleHotSearchResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
                // A failure leaves hotKeywords empty and builds no hot adapter, which is why the
                // "another batch" handler checks the adapter for null.
                ToastUtil.showToast(BenefitSearchActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("searchType", "2");
                return params;
            }
        };
        hotSearchRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(hotSearchRequest);
    }

    /**
     * 处理热门搜索请求后的数据
     */
    private void handleHotSearchResult(String response) {
        // searchBean is kept as a field so the "another batch" button can draw a new sample from
        // the same pool without another request.
        searchBean = JsonUtils.fromJson(response, SearchBean.class);
        if (null != searchBean && searchBean.isSuccess()) {
            ArrayList<String> result = searchBean.getResult();//不足10条就都显示出来，否则随机取10条
            if (null != result) {

                // Fewer than 10 keywords are shown all, in server order; otherwise random indices
                // are drawn and repeats skipped until 10 distinct words are held, e.g. with 25
                // keywords, draws of 3, 17, 3, 8 keep 3, 17 and 8 and discard the second 3.
                if (result.size() < 10) {
                    for (int i = 0; i < result.size(); i++) {
                        hotKeywords.add(result.get(i));
                    }
                } else {
                    Random rand = new Random();
                    while (hotKeywords.size() < 10) {
                        int index = rand.nextInt(result.size());            //每次获取一次随机数
                        if (!hotKeywords.contains(result.get(index))) {
                            LogUtils.logError("hotSearchRequest", result.get(index));
                            hotKeywords.add(result.get(index));           //将选出的结果保存到第二个集合中
                        }
                    }
                }

                // The adapter and its click listener are created only here, after the first
                // successful response; before that the hot area has no tags to tap.
                hotSearchAdapter = new TagAdapter<String>(hotKeywords) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(BenefitSearchActivity.this).inflate(R.layout.tv, hot_search_flowlayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                hot_search_flowlayout.setAdapter(hotSearchAdapter);
                hot_search_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        search_content.setText(hotKeywords.get(position));
                        // A tapped hot word goes into history under the same 10-entry cap as typed
                        // searches, then becomes the keyword for the search.
                        if (!historyKeywords.contains(hotKeywords.get(position))) {
                            Collections.reverse(historyKeywords);
                            historyKeywords.add(hotKeywords.get(position));
                            if (historyKeywords.size() > 10) {
                                historyKeywords.remove(0);
                            }
                            Collections.reverse(historyKeywords);
                        }
                        historySearchAdapter.notifyDataChanged();
                        keyword = hotKeywords.get(position);
                        searchBenefits(hotKeywords.get(position));
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Page counter used by load-more; every fresh query resets it to 1, and the first-page
     * requests always send "1" themselves.
     */
    private int pageNo = 1;
    private List<BenefitBean.PageBean.ResultBean> activityList = new ArrayList<>();
    /**
     * Holds the encrypt result built in onCreate from userId and a randomly chosen hashCodes
     * entry.
     */
    private String signedUserKey;
    private int randomIndex;
    private boolean needReload = true;
    private List<ActivityAttentionBean.ResultBean> attentionList;
    /**
     * Activity ids the user follows, refilled by each requestActivities call and edited by star
     * clicks; the result adapter is given this list so it can mark followed rows.
     */
    private ArrayList<Integer> attentionIds = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The list is emptied in place and the empty list saved, so the next launch also
            // starts with no history.
            case R.id.clear_history_search:
                historyKeywords.clear();
                SharedPrefsUtil.putList(BenefitSearchActivity.this, "benefit_history_search", historyKeywords);
                historySearchAdapter.notifyDataChanged();
                break;
            // The search icon repeats exactly what the keyboard search action does.
            case R.id.iv_search:
                String content = search_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    if (!historyKeywords.contains(content)) {
                        Collections.reverse(historyKeywords);
                        historyKeywords.add(content);
                        if (historyKeywords.size() > 10) {
                            historyKeywords.remove(0);
                        }
                        Collections.reverse(historyKeywords);
                    }
                    historySearchAdapter.notifyDataChanged();
                    refreshLayout.h();
                    refreshLayout.r(false);
                    keyword = content;
                    searchBenefits(content);
                    attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                }
                break;
            // Setting empty text also fires afterTextChanged, which on the general screen resets
            // all filters; focus is then requested so the user can type straight away.
            case R.id.edittext_del:
                keyword = "";
                search_content.setText("");
                search_content.setFocusable(true);
                search_content.setFocusableInTouchMode(true);
                search_content.requestFocus();
                search_content.findFocus();
                break;
            // Draws a fresh random sample from the cached searchBean without a new request; the
            // same fewer-than-10 and distinct-10 rules apply as in handleHotSearchResult.
            case R.id.rl_another_batch:
                hotKeywords.clear();
                if (null != searchBean && searchBean.isSuccess()) {
                    ArrayList<String> result = searchBean.getResult();//不足10条就都显示出来，否则随机取10条

                    if (result.size() < 10) {
                        for (int i = 0; i < result.size(); i++) {
                            hotKeywords.add(result.get(i));
                        }
                    } else {
                        Random rand = new Random();
                        while (hotKeywords.size() < 10) {
                            int index = rand.nextInt(result.size());            //每次获取一次随机数
                            if (!hotKeywords.contains(result.get(index))) {
                                LogUtils.logError("hotSearchRequest", result.get(index));
                                hotKeywords.add(result.get(index));           //将选出的结果保存到第二个集合中
                            }
                        }
                    }
                }
                // Null until the first hot search response succeeds.
                if (hotSearchAdapter != null) {
                    hotSearchAdapter.notifyDataChanged();
                }
                break;
            // Shows the attention list: the card and sort highlights are cleared, the attention
            // button is marked, and page 1 is requested directly with fixed parameters instead of
            // through requestActivities, so attentionIds is not refreshed here.
            case R.id.attention_priority:
                refreshLayout.h();
                refreshLayout.r(false);
                // The analytics event is sent only on a card-locked screen.
                if (getIntent().getStringExtra("cardName") != null){
                    MobclickAgent.onEvent(BenefitSearchActivity.this, "accountActivity_findClick");
                }
                categoryExpanded = false;
                // attentionMode makes the load-more callback reuse the fixed ordering and card id
                // for later pages.
                attentionMode = true;
                iv_all_category.setImageResource(R.drawable.down_icon);
                all_category.setTextColor(getResources().getColor(R.color.textColor));
                latest_activity.setTextColor(getResources().getColor(R.color.textColor));
                attention_priority.setTextColor(getResources().getColor(R.color.ff5200));
                iv_latest_activity.setBackgroundResource(R.drawable.sort_icon);
                activityList.clear();
                pageNo = 1;
                StringRequest attentionRequest = new StringRequest(Request.Method.POST,
                        ApiUrls.ACTIVITY_LIST_URL, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseAttentionActivities((String) response);
                    }

                    private void parseAttentionActivities(String response) {
                        LogUtils.logError("tag", "attentionActivityRequest:" + response);
                        showBenefitList(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("pageNo", "1");
                        params.put("orderBy", "sort");
                        params.put("order", "desc");
                        // Fixed card id with an empty myCards for the attention list; no keyWords
                        // parameter is sent.
                        params.put("cardId", String.valueOf(164));
                        params.put("myCards", "");
                        return params;
                    }
                };
                attentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(attentionRequest);
                iv_all_category.setImageResource(R.drawable.down_icon);
                needReload = true;
                latestAscending = false;

                break;
            case R.id.ll_all_category:
                // The arrow points up while the popup is open, coloured when a card was already
                // chosen.
                if (categoryExpanded) {
                    iv_all_category.setImageResource(R.drawable.up_color_icon);
                } else {
                    iv_all_category.setImageResource(R.drawable.up_icon);
                }

                // The popup view is inflated on every tap; tapping its outer ll container closes
                // the popup, so the dimmed area acts as a dismiss backdrop.
                View popupView = getLayoutInflater().inflate(R.layout.benefit_popupwindow, null);
                leftRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview_left);
                LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.ll);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupCards.clear();
                // The card list is filled only when cardAccounts was loaded in onCreate; otherwise
                // the popup opens with an empty list.
                if (cardAccounts != null) {
                    leftRecyclerView.setLayoutManager(new LinearLayoutManager(BenefitSearchActivity.this));
                    if (popupCards != null) {
                        // Position 0 of this adapter is the "all cards" entry and positions 1 and
                        // up map to cardAccounts at position - 1, e.g. tapping row 3 selects
                        // cardAccounts.get(2).
                        leftAdapter = new BenefitPopupLeftAdapter(BenefitSearchActivity.this, cardAccounts);
                        leftAdapter.setClickListener(new BenefitPopupLeftAdapter.BenefitLeftItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                refreshLayout.h();
                                refreshLayout.r(false);
                                leftAdapter.setSelectedPosition(position);
                                // "All cards" queries with cardId 0 and the followed card ids from
                                // preferences, while a single card sends its own cardId with an
                                // empty myCards; both reset ordering to "sort" desc and restart at
                                // page 1 before requesting.
                                if (position == 0) {
                                    cardId = 0;
                                    orderBy = "sort";
                                    order = "desc";
                                    myCardIds = SharedPrefsUtil.getConfigString(BenefitSearchActivity.this, "home_attention_cardid", "");
                                    activityList.clear();
                                    pageNo = 1;
                                    requestActivities(orderBy);
                                    all_category.setText("全部会员卡");
                                    all_category.setTextColor(getResources().getColor(R.color.ff5200));
                                    iv_all_category.setImageResource(R.drawable.down_color_icon);
                                    latest_activity.setTextColor(getResources().getColor(R.color.textColor));
                                    attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                                    iv_latest_activity.setBackgroundResource(R.drawable.sort_icon);
                                    categoryExpanded = true;
                                    attentionMode = false;
                                    popupWindow.dismiss();
                                } else {
                                    cardId = cardAccounts.get(position - 1).getCardId();
                                    orderBy = "sort";
                                    order = "desc";
                                    myCardIds = "";
                                    activityList.clear();
                                    pageNo = 1;
                                    requestActivities(orderBy);
                                    all_category.setText(cardAccounts.get(position - 1).getCardName());
                                    all_category.setTextColor(getResources().getColor(R.color.ff5200));
                                    iv_all_category.setImageResource(R.drawable.down_color_icon);
                                    latest_activity.setTextColor(getResources().getColor(R.color.textColor));
                                    attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                                    iv_latest_activity.setBackgroundResource(R.drawable.sort_icon);
                                    categoryExpanded = true;
                                    attentionMode = false;
                                    popupWindow.dismiss();
                                }
                                // After any card pick the next sort tap requests descending.
                                latestAscending = false;
                            }
                        });
                        leftRecyclerView.setAdapter(leftAdapter);

                    }
                }

                // MATCH_PARENT in both directions; on Android 7 and later the height is replaced
                // below.
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // On close the arrow points down again, coloured when a card is selected.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (categoryExpanded) {
                            iv_all_category.setImageResource(R.drawable.down_color_icon);
                        } else {
                            iv_all_category.setImageResource(R.drawable.down_icon);
                        }
                    }
                });
                // A semi-transparent black background dims the content behind the list; with
                // focusable and outside-touchable set, touches outside the popup close it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                //设置弹出窗体可点击
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                // From API 24 the height is set to the space between the bottom of rl_sort and the
                // bottom of the screen, e.g. a 1920px display with rl_sort ending at 400px gives
                // 1520px, so the popup fills the area below the sort bar.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    rl_sort.getGlobalVisibleRect(visibleFrame);
                    int height = rl_sort.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                } else {
                    popupWindow.showAsDropDown(rl_sort, 0, 0);
                }

                break;
            // The sort row takes the highlight from the card tab (colour, bold, underline), clears
            // the card tab's selected styling and attention mode, and toggles clickNum between
            // ascending and descending. cardId and myCardIds are left as they were, so a chosen
            // card still filters the sorted list.
            case R.id.ll_latest_activity:
                refreshLayout.h();
                refreshLayout.r(false);
                if (getIntent().getStringExtra("cardName") != null){
                    MobclickAgent.onEvent(BenefitSearchActivity.this, "accountActivity_hotOrderClick");
                }
                categoryExpanded = false;
                iv_all_category.setImageResource(R.drawable.down_icon);
                attention_priority.setTextColor(getResources().getColor(R.color.textColor));
                all_category.setTextColor(getResources().getColor(R.color.subheadColor));
                all_category.getPaint().setFakeBoldText(false);
                all_category_line.setVisibility(View.GONE);

                latest_activity.setTextColor(getResources().getColor(R.color.titleColor));
                latest_activity.getPaint().setFakeBoldText(true);
                point_sort_line.setVisibility(View.VISIBLE);
                all_category.measure(0,0);
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) point_sort_line.getLayoutParams();
                l.width = latest_activity.getMeasuredWidth();
                point_sort_line.setLayoutParams(l);

                // With latestAscending true this tap requests ascending and arms the next tap for
                // descending, and the other way round; both branches restart at page 1.
                if (latestAscending) {
                    iv_latest_activity.setBackgroundResource(R.drawable.sort_up_icon);
                    latestAscending = false;
                    orderBy = "clickNum";
                    order = "asc";
                    activityList.clear();
                    pageNo = 1;
                    requestActivities(orderBy);
                } else {
                    iv_latest_activity.setBackgroundResource(R.drawable.sort_down_icon);
                    latestAscending = true;
                    orderBy = "clickNum";
                    order = "desc";
                    pageNo = 1;
                    activityList.clear();
                    requestActivities(orderBy);
                }
                needReload = true;
                attentionMode = false;

                break;
        }
    }

    /**
     * Two chained POSTs: the first fetches the user's attention records and rebuilds attentionIds,
     * and only on a successful response is the list query sent, so a failed attention request
     * means no list update at all. The parameter orderBy shadows the field, while order, keyword,
     * cardId and myCardIds are read from fields when the second request is sent.
     */
    private void requestActivities(final String orderBy) {
        StringRequest activityAttentionRequest = new StringRequest(Request.Method.POST,
                ApiUrls.ACTIVITY_ATTENTION_URL, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseActivityAttention((String) response);
            }

            private void parseActivityAttention(String response) {
                LogUtils.logError("getActivityAttention", "getActivityAttention:" + response);
                ActivityAttentionBean activityAttention = JsonUtils.fromJson(response, ActivityAttentionBean.class);
                if (activityAttention != null && activityAttention.isSuccess()){
                    attentionList = activityAttention.getResult();
                    // attentionIds is cleared and refilled in place, so an adapter already holding
                    // this list sees the new ids.
                    attentionIds.clear();
                    for (ActivityAttentionBean.ResultBean attention : attentionList){
                        attentionIds.add(attention.getActivityId());
                    }
                    StringRequest activityRequest = new StringRequest(Request.Method.POST,
                            ApiUrls.ACTIVITY_LIST_URL, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            parseActivities((String) response);
                        }

                        private void parseActivities(String response) {
                            LogUtils.logError("tag", "activityRequest:" + response);
                            showBenefitList(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.logError("volleyerror", error.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userId);
                            // Always page 1 here; later pages come only from load-more.
                            params.put("pageNo", "1");
                            params.put("orderBy", orderBy);
                            params.put("order", order);
                            params.put("keyWords", keyword);
                            params.put("cardId", String.valueOf(cardId));
                            params.put("myCards", myCardIds);
                            return params;
                        }
                    };
                    activityRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                    volleySingleton.addToRequestQueue(activityRequest);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                return params;
            }
        };
        activityAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(activityAttentionRequest);
    }

    /**
     * The keywords argument is not read; the query takes the keyword field, so callers assign it
     * first. Shows the results panel, starts the chained request ordered by "sort", and saves
     * history oldest first, as it is stored, so every search path persists the history list.
     */
    private void searchBenefits(String keywords) {
        ll_detail.setVisibility(View.VISIBLE);
        requestActivities("sort");
        Collections.reverse(historyKeywords);
        SharedPrefsUtil.putList(BenefitSearchActivity.this, "benefit_history_search", historyKeywords);
        Collections.reverse(historyKeywords);
    }

    /**
     * Rebuilds the list from a first-page response: resultList is replaced, a new layout manager
     * and adapter are set, and pageSize and pageResults are recorded. A null parse, an
     * unsuccessful response or a null result list leaves the current list as it was.
     */
    private void showBenefitList(String response) {
        benefitBean = JsonUtils.fromJson(response, BenefitBean.class);
        if (null != benefitBean) {
            if (benefitBean != null && benefitBean.isSuccess()) {
                BenefitBean.PageBean page = benefitBean.getPage();
                pageSize = page.getPageSize();
                pageResults = page.getResult();
                if (null != pageResults) {
                    resultList.clear();
                    resultList.addAll(pageResults);
                    recyclerview_search.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    // The adapter receives attentionIds itself, so later star edits to that list
                    // show up after notifyDataSetChanged.
                    benefitAdapter = new BenefitRecyclerViewAdapter(getApplicationContext(), resultList, attentionIds);
                    benefitAdapter.setOnItemClickListener(new BenefitRecyclerViewAdapter.BenefitItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // userId is appended to the page URL with "&" when the URL already has
                            // a query and "?" otherwise, e.g. "page?id=5" becomes
                            // "page?id=5&userId=42" and "page" becomes "page?userId=42".
                            Intent intent = new Intent(BenefitSearchActivity.this, WebViewTestActivity.class);
                            intent.putExtra("from", "benefit");
                            String inputStr = resultList.get(position).getActivityUrl();
                            if (inputStr.contains("?")){
                                intent.putExtra("url", resultList.get(position).getActivityUrl() + "&userId=" + userId);
                            }else {
                                intent.putExtra("url", resultList.get(position).getActivityUrl() + "?userId=" + userId);
                            }
                            intent.putExtra("name", resultList.get(position).getActivityName());
                            startActivity(intent);

                            // After the page opens, a click record is posted with the activity id,
                            // category 2 and the stored androidId; its response is only logged.
                            StringRequest checkVersionRequest = new StringRequest(Request.Method.POST,
                                    ApiUrls.ADD_USER_CLICK_URL, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    parseCheckVersion((String) response);
                                }

                                private void parseCheckVersion(String response) {
                                    LogUtils.logError("tag", "checkVersionRequest:" + response);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    LogUtils.logError("volleyerror", error.toString());
                                    ToastUtil.showToast(BenefitSearchActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("userId", userId);
                                    params.put("referenceId", String.valueOf(resultList.get(position).getActivityId()));
                                    params.put("category", String.valueOf(2));
                                    params.put("deviceId", SharedPrefsUtil.getConfigString(BenefitSearchActivity.this, "androidId", ""));
                                    return params;
                                }
                            };
                            checkVersionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                            volleySingleton.addToRequestQueue(checkVersionRequest);
                        }

                        @Override
                        public void onStarClick(View view, final int position) {
                            // The star toggles follow state: a followed id goes to the delete
                            // endpoint, any other to the add endpoint. attentionIds changes only
                            // inside the success listeners, so a failed request leaves the star as
                            // it was.
                            if (attentionIds.contains(resultList.get(position).getActivityId())){
                                StringRequest delAttentionRequest = new StringRequest(Request.Method.POST,
                                        ApiUrls.DEL_USER_ATTENTION_URL, new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        parseDelAttention((String) response);
                                    }

                                    private void parseDelAttention(String response) {
                                        LogUtils.logError("delUserAttentionRequest", "delUserAttentionRequest:" + response);
                                        for (int i = 0; i < attentionIds.size(); i++) {
                                            if (attentionIds.get(i) == resultList.get(position).getActivityId()){
                                                attentionIds.remove(i);
                                            }
                                        }
                                        if (benefitAdapter != null) {
                                            benefitAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtils.logError("volleyerror", error.toString());
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("userId", userId);
                                        params.put("referenceId", String.valueOf(resultList.get(position).getActivityId()));
                                        params.put("referenceType", "2");
                                        return params;
                                    }
                                };
                                delAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(delAttentionRequest);
                            }else {
                                StringRequest addAttentionRequest = new StringRequest(Request.Method.POST,
                                        ApiUrls.ADD_USER_ATTENTION_URL, new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        parseAddAttention((String) response);
                                    }

                                    private void parseAddAttention(String response) {
                                        LogUtils.logError("addUserAttentionRequest", "addUserAttentionRequest:" + response);
                                        // Any successful response adds the id; the response body
                                        // is only logged.
                                        attentionIds.add(resultList.get(position).getActivityId());
                                        if (benefitAdapter != null) {
                                            benefitAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtils.logError("volleyerror", error.toString());
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("userId", userId);
                                        params.put("referenceId", String.valueOf(resultList.get(position).getActivityId()));
                                        params.put("referenceType", "2");
                                        return params;
                                    }
                                };
                                addAttentionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(addAttentionRequest);
                            }
                        }
                    });
                    recyclerview_search.setAdapter(benefitAdapter);
                }
            }
        }
    }

    //点击EditText以外区域收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and the event is always passed on to super, so the tap
        // still reaches its target after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                IBinder token = v.getWindowToken();
                hideKeyboard(token);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在控件坐标系和点击的坐标系位置，来判断隐藏键盘的依据：点击位置不在EditText的控件中，则隐藏
    private boolean isShouldHideInput(View view, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // box; no focus or a non-EditText focus returns false.
        if (view != null) {
            if ((view instanceof EditText)) {
                int[] left_top = {0, 0};
                //获取输入框当前的location位置
                view.getLocationInWindow(left_top);
                int left = left_top[0];
                int top = left_top[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                // Strict comparisons make the edges count as outside: for a box from (40,100) to
                // (640,180), a touch at (300,150) keeps the keyboard, while one at (300,200) or
                // exactly at x 40 hides it.
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A view with no window gives a null token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
