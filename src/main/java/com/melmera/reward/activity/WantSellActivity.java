/*
 * Shows a screen for selling idle cards: a category strip on top and a paged goods list below,
 * both filled by POST requests on the shared Volley queue. onCreate binds the views, fetches the
 * category tree, takes the entry whose typeId is 1, selects its first subcategory and loads page 1
 * of its goods. Pull-down reloads page 1 and pull-up appends the next page; both read the shared
 * goodsCategoryId and pageNo fields. onResume runs a two-step signed request that stores
 * withdrawStatus. An item click reads that value to choose between the login screen, the detail
 * screen and a dialog asking the user to bind Alipay.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.c.d;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.ClassifyRecyclerViewAdapter;
import com.melmera.reward.adapter.WantSellRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ClassifyBean;
import com.melmera.reward.bean.GoodsCategoryBean;
import com.melmera.reward.bean.SellGoodsBean;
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
 * Acts as its own View.OnClickListener, so the back button and the search box share one handler,
 * onClick, which switches on the view id.
 */
public class WantSellActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;//回退键
    @BindView(R.id.activity_title)
    TextView activity_title;//标题
    @BindView(R.id.classify_recyclerview)
    RecyclerView classify_recyclerview;//分类
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;//商品列表
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;//搜索框

    /**
     * Taken from the application in onCreate. It must be set before loadClassifies runs, because
     * every request in this class is queued on it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Stays null until the category response arrives and has at least one subcategory.
     */
    private ClassifyRecyclerViewAdapter classifyAdapter;
    /**
     * Null until the first successful loadGoodsList. Refresh and load-more check for null before
     * calling notifyDataSetChanged.
     */
    private WantSellRecyclerViewAdapter wantSellAdapter;
    /**
     * Stays 0 until the categories arrive. A pull-down before then sends goodsCategory "0".
     */
    private int goodsCategoryId;//当前分类的id
    /**
     * Pull-up increments it before sending. Pull-down and a category switch reset it to 1.
     */
    private int pageNo = 1;//页码数
    /**
     * loadGoodsList replaces the field with the server's list. Pull-down then clears and refills
     * that same object, and pull-up appends to it.
     */
    private List<SellGoodsBean.ResultBean> sellGoods = new ArrayList<>();
    private List<ClassifyBean.ResultBean.GoodsCategorysBean> goodsCategorys = new ArrayList<>();
    /**
     * Holds the last entry in the category response whose typeId is 1, or null if there is none.
     */
    private ClassifyBean.ResultBean selectedCategory;
    private List<GoodsCategoryBean.ResultBean> goodsCategories;
    /**
     * Falls back to "-1" when no login value is stored. It is read again on every onResume.
     */
    private String userId;
    private String phoneNumber;
    /**
     * Stays 0 until the withdraw-page response sets it. Only the value 1 lets an item click open
     * the detail screen.
     */
    private int withdrawStatus;//支付宝绑定状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_sell);
        ButterKnife.bind(this);
        
        ////1.初始化的设置
        activity_title.setText("闲置卡券出售");
        // This must come before loadClassifies below, which queues its request on this singleton.
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classify_recyclerview.setLayoutManager(linearLayoutManager);
        userId = SharedPrefsUtil.getLoginString(WantSellActivity.this, "userId", "-1");
        
        ////2.加载分类与列表的数据
       loadClassifies();
        
        ////3.下拉刷新和上拉加载
        header.g(0);
        footer.g(0);
        // Pull-down refresh always asks for page 1 of the current category and replaces the list
        // contents.
        refreshLayout.setOnRefreshListener(new d() {//下拉刷新，从第一页开始刷新
            @Override
            public void b(final l layout) {
                // Resetting here makes the next pull-up ask for page 2.
                pageNo = 1;
                StringRequest getGoodsInfoListRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_INFO_LIST_URL,
                        new Listener() {
                            @Override
                            public void onResponse(Object response) {
                                parseResponse((String) response);
                            }
                            public void parseResponse(String response){
                                LogUtils.logError("tag", "getGoodsInfoListRequest:" + response);
                                SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                                if(sellGoodsBean != null && sellGoodsBean.isSuccess()){
                                    layout.A(true);
                                    final List<SellGoodsBean.ResultBean> result = sellGoodsBean.getResult();
                                    if(result != null){
                                        // Clearing and refilling the existing list, rather than
                                        // reassigning the field, keeps the object loadGoodsList
                                        // gave the adapter. If result is null, the old items stay.
                                        sellGoods.clear();
                                        sellGoods.addAll(result);
                                        // If no adapter has been built yet, the new items are only
                                        // stored and are not shown.
                                        if(wantSellAdapter != null)//有数据，刷新recyclerview
                                            wantSellAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    layout.A(false);
                                }
                            }
                        },
                        new ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.logError("volleyerror", error.toString());
                                layout.A(false);
                            }
                        }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> goodsInfoListParams = new HashMap<>();
                        // getParams is called when Volley builds the request body, so it sends the
                        // category id current at that moment.
                        goodsInfoListParams.put("goodsCategory", "" + goodsCategoryId);
                        goodsInfoListParams.put("pageNo", "1");
                        goodsInfoListParams.put("goodsType", "1");
                        return goodsInfoListParams;
                    }
                };
                // A 10-second timeout, no retries and a backoff multiplier of 1.0. Every request
                // in this class uses the same policy.
                getGoodsInfoListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
            }
        });
        
        
        // Pull-up loading: increments pageNo and then appends that page to the end of the current
        // list.
        refreshLayout.a(new b_2() {//上拉加载，刷新多对应的下一页面
            @Override
            public void a(final l layout) {
                // The increment happens before the request. For example, after a refresh sets
                // pageNo to 1, the first pull-up asks for page 2 and the second asks for page 3.
                pageNo = pageNo + 1;
                StringRequest getGoodsInfoListRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_INFO_LIST_URL,
                        new Listener() {
                            @Override
                            public void onResponse(Object response) {
                                parseResponse((String) response);
                            }
                            public void parseResponse(String response){
                                LogUtils.logError("tag", "getGoodsInfoListRequest:" + response);
                                SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                                if(sellGoodsBean != null && sellGoodsBean.isSuccess()){
                                    layout.z(true);
                                    final List<SellGoodsBean.ResultBean> result = sellGoodsBean.getResult();
                                    if(result != null){
                                        // The list is not cleared here, so the new page follows
                                        // the items already shown.
                                        sellGoods.addAll(result);
                                        if(wantSellAdapter != null)
                                            wantSellAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    pageNo = pageNo - 1;
                                    layout.z(false);
                                }
                            }
                        },
                        new ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pageNo = pageNo - 1;
                                layout.z(false);
                                LogUtils.logError("volleyerror", error.toString());
                            }
                        }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> goodsInfoListParams = new HashMap<>();
                        goodsInfoListParams.put("goodsCategory", "" + goodsCategoryId);
                        // pageNo is read when the body is built, so it sends the value incremented
                        // above.
                        goodsInfoListParams.put("pageNo", "" + pageNo);
                        goodsInfoListParams.put("goodsType", "1");
                        // Only the load-more request sends dataTypeStr. The refresh and the
                        // initial load leave it out.
                        goodsInfoListParams.put("dataTypeStr", "1");
                        return goodsInfoListParams;
                    }
                };
                getGoodsInfoListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
            }
        });
        
        
        //4.点击事件
        activity_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }


    /**
     * The secret and index are stored in fields because getParams in the request below reads them
     * when the body is built.
     */
    private String secret;
    private int randomIndex;
    @Override
    protected void onResume() {
        super.onResume();
        // Both values are read again on every resume, so a login done on another screen (for
        // example the LoginActivity started from an item click) takes effect when the user
        // returns.
        userId = SharedPrefsUtil.getLoginString(WantSellActivity.this, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(WantSellActivity.this, "phoneNumber", "");
        //时刻获取userId，判断能否绑定支付宝
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // The value is encrypted from userId followed by the chosen hashCodes entry.
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

        //封装数据
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL,
                new Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((String) response);
                    }
                    public void parseResponse(final String response){
                        LogUtils.logError("tag", "getCommonSecretRequest");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws JSONException when "success" is missing; the catch
                            // below only prints it. In that case, or when success is false, no
                            // second request is sent and withdrawStatus keeps its earlier value.
                            final boolean success = jsonObject.getBoolean("success");
                            if(success){
                                String commonString = jsonObject.getString("result");
                                // tokenId encrypts userId, then the server string, then the same
                                // hashCodes entry used for the first secret.
                                final String tokenId = EncryptUtils.encrypt(userId + commonString + FragmentActivity.hashCodes[randomIndex]);
                                StringRequest withDrawPageRequest = new StringRequest(Request.Method.POST, ApiUrls.WITHDRAW_PAGE_URL,
                                        new Listener() {
                                            @Override
                                            public void onResponse(Object response) {
                                                parseResponse((String) response);
                                            }
                                            public void parseResponse(String response){
                                                LogUtils.logError("withDrawPageRequest1", response);
                                                WalletBeann walletBeann = JsonUtils.fromJson(response, WalletBeann.class);//获取提现信息
                                                if(walletBeann != null){
                                                    if(walletBeann.isSuccess()){
                                                        final WalletBeann.ResultBean result = walletBeann.getResult();
                                                        if(result != null){
                                                            // This is updated only when the response parses,
                                                            // succeeds and has a result. Otherwise the earlier
                                                            // status stays.
                                                            withdrawStatus = result.getStatus();//1=已绑定
                                                        }
                                                    }
                                                }
                                            }
                                        },
                                        new ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                LogUtils.logError("volleyerror", error.toString());
                                            }
                                        }){
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> withDrawParams = new HashMap<>();
                                        withDrawParams.put("userId", userId);
                                        withDrawParams.put("index", String.valueOf(randomIndex));
                                        withDrawParams.put("secret", tokenId);
                                        return withDrawParams;
                                    }
                                };
                                withDrawPageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                volleySingleton.addToRequestQueue(withDrawPageRequest);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> commonSecretParams = new HashMap<>();
                commonSecretParams.put("userId", userId);
                commonSecretParams.put("type", "2");
                // randomIndex, secret and userId are read when the body is built. A later onResume
                // that reassigns them before sending would change what this request sends.
                commonSecretParams.put("index", String.valueOf(randomIndex));
                commonSecretParams.put("secret", secret);
                return commonSecretParams;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }


    /**
     * Called once from onCreate. Nothing shown here retries it after an error, so a failure leaves
     * both lists empty.
     */
    private void loadClassifies(){
        //1.封装
        StringRequest getGoodsCategoryListRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_CATEGORY_LIST_URL,
                new Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((String) response);
                    }
                    public void parseResponse(String response){
                        LogUtils.logError("tag", "getGoodsCategoryListRequest:" + response);
                        ClassifyBean classifyBean = JsonUtils.fromJson(response, ClassifyBean.class);
                        if(classifyBean != null && classifyBean.isSuccess()){
                            final List<ClassifyBean.ResultBean> result = classifyBean.getResult();
                            if(result != null){
                                // The loop has no break, so when several entries have typeId 1 the
                                // last one wins. If none does, selectedCategory stays null and
                                // nothing is loaded.
                                for(int i = 0; i < result.size(); i++){
                                    if(result.get(i).getTypeId() == 1){
                                        selectedCategory = result.get(i); 
                                    }
                                }
                                
                                if(selectedCategory != null){
                                    goodsCategorys = selectedCategory.getGoodsCategorys();
                                    if(goodsCategorys != null && goodsCategorys.size() > 0){
                                        //设置默认选中
                                        goodsCategoryId = goodsCategorys.get(0).getId();
                                        loadGoodsList(goodsCategoryId);

                                        // The first item is flagged as selected before the adapter
                                        // is created, so the strip opens with it highlighted.
                                        goodsCategorys.get(0).setSelect(true);
                                        classifyAdapter = new ClassifyRecyclerViewAdapter(WantSellActivity.this, goodsCategorys);
                                        classifyAdapter.setOnItemClickListener(new ClassifyRecyclerViewAdapter.ClassifyItemClickListener() {
                                            @Override
                                            public void onItemClick(View v, int position) {//已经回调了position
                                                // Sets the tapped item's flag and redraws the strip.
                                                goodsCategorys.get(position).setSelect(true);
                                                classifyAdapter.notifyDataSetChanged();
                                                // Tapping the category already shown only redraws.
                                                // Any other category resets pageNo to 1 and reloads
                                                // the list from page 1.
                                                if(goodsCategoryId != goodsCategorys.get(position).getId()) {
                                                    pageNo = 1;
                                                    goodsCategoryId = goodsCategorys.get(position).getId();
                                                    loadGoodsList(goodsCategoryId);//加载list数据
                                                }
                                                // Sends an analytics event labelled with the tapped
                                                // category's name.
                                                MobclickAgent.onEvent(WantSellActivity.this,"CardsSellPage_ClassifyClick",goodsCategorys.get(position).getName());
                                            }
                                        });
                                        classify_recyclerview.setAdapter(classifyAdapter);//设置
                                    }
                                }
                            }
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                    }
                });
        getGoodsCategoryListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getGoodsCategoryListRequest);
    }

    /**
     * Loads page 1 of categoryId. Each successful load builds a new adapter and click listener,
     * which replace the previous ones.
     */
    private void loadGoodsList(final int categoryId){
        StringRequest getGoodsInfoListRequest = new StringRequest(Request.Method.POST, ApiUrls.GOODS_INFO_LIST_URL,
                new Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((String) response);
                    }
                    public void parseResponse(String response){
                        LogUtils.logError("tag", "getGoodsInfoListRequest:" + response);
                        SellGoodsBean sellGoodsBean = JsonUtils.fromJson(response, SellGoodsBean.class);
                        if(sellGoodsBean != null && sellGoodsBean.isSuccess()){
                            final List<SellGoodsBean.ResultBean> result = sellGoodsBean.getResult();
                            if(result != null){//加入适配器
                                // The field now points at the server's list. Later refresh and
                                // load-more calls change this same object.
                                sellGoods = result;
                                wantSellAdapter = new WantSellRecyclerViewAdapter(WantSellActivity.this,sellGoods);
                                wantSellAdapter.setListener(new WantSellRecyclerViewAdapter.OnSellItemListener() {
                                    @Override
                                    public void onItemClick(View v, final int position) {//回调position，根据点击的位置获取商品信息
                                        // phoneNumber comes from onResume. An empty value counts
                                        // as not logged in.
                                        if(TextUtils.isEmpty(phoneNumber)){//未登录，登录
                                            final Intent intent = new Intent(WantSellActivity.this, LoginActivity.class);
                                            intent.putExtra("from","newpersonalcenter");
                                            startActivity(intent);
                                        }else{
                                            //已登录
                                            if(withdrawStatus == 1){//已绑定支付宝，进入该商品的详情
                                                final Intent intent = new Intent(WantSellActivity.this, WantSellDetailActivity.class);
                                                // The item at the clicked position is passed as the
                                                // "data" extra. The cast fails at runtime unless
                                                // ResultBean is Serializable.
                                                intent.putExtra("data", (Serializable) sellGoods.get(position));
                                                startActivity(intent);
                                            }else{//未绑定，提示去绑定
                                                CommomDialog commomDialog = new CommomDialog(WantSellActivity.this, R.style.dialog,
                                                        "请先绑定您的个人支付宝再出售商品，以便出售成功后小兔及时为您打款。", new CommomDialog.CommonDialogConfirmListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm) {
                                                        // Both choices dismiss the dialog. Only confirm
                                                        // opens BindAlipayActivity.
                                                        if (confirm) {//去绑定
                                                            dialog.dismiss();
                                                            final Intent intent = new Intent(WantSellActivity.this, BindAlipayActivity.class);
                                                            startActivity(intent);
                                                        } else {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                }).setCancelText("取消").setSubmitText("去绑定");
                                                commomDialog.show();
                                            }
                                        }

                                        //点击某一个商品的埋点
                                        StringRequest addUserClickRequest = new StringRequest(Request.Method.POST, ApiUrls.ADD_USER_CLICK_URL,
                                                new Listener() {
                                                    @Override
                                                    public void onResponse(Object response) {
                                                        parseResponse((String) response);
                                                    }
                                                    public void parseResponse(String response){
                                                        LogUtils.logError("addUserClickRequest", response);
                                                    }
                                                },
                                                new ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        LogUtils.logError("volleyerror", error.toString());
                                                    }
                                                }){
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> getAddUserClickParams = new HashMap<>();
                                                getAddUserClickParams.put("userId", userId);
                                                // The item id is read from sellGoods when the body
                                                // is built, using the clicked position.
                                                getAddUserClickParams.put("referenceId", String.valueOf(sellGoods.get(position).getId()));
                                                getAddUserClickParams.put("category", String.valueOf(5));
                                                // The device id comes from the config preferences,
                                                // with an empty string when "androidId" is not
                                                // stored.
                                                getAddUserClickParams.put("deviceId", SharedPrefsUtil.getConfigString(WantSellActivity.this, "androidId", ""));
                                                return getAddUserClickParams;
                                            }
                                        };
                                        addUserClickRequest.setRetryPolicy(new DefaultRetryPolicy(10000,0,1.0f));
                                        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(addUserClickRequest);
                                        MobclickAgent.onEvent(WantSellActivity.this,"WantSellPage_ItemClick");
                                    }
                                });
                                // A fresh vertical layout manager is set on every successful load,
                                // together with the new adapter.
                                recyclerview.setLayoutManager(new LinearLayoutManager(WantSellActivity.this));
                                recyclerview.setAdapter(wantSellAdapter);
                            }else{
                                // When the result is null, a failure is returned or the request
                                // errors, the list is emptied so the previous category's goods do
                                // not stay on screen.
                                sellGoods.clear();
                                if(wantSellAdapter != null)
                                    wantSellAdapter.notifyDataSetChanged();
                            }
                        }else{
                            sellGoods.clear();
                            if(wantSellAdapter != null)
                                wantSellAdapter.notifyDataSetChanged();
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("volleyerror", error.toString());
                        sellGoods.clear();
                        if(wantSellAdapter != null)
                            wantSellAdapter.notifyDataSetChanged();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> goodsInfoListParams = new HashMap<>();
                goodsInfoListParams.put("goodsCategory", "" + categoryId);
                // Always page 1. A category switch resets pageNo to 1 before calling this method,
                // so a following pull-up asks for page 2.
                goodsInfoListParams.put("pageNo", "1");
                goodsInfoListParams.put("goodsType", "1");
                return goodsInfoListParams;
            }
        };
        getGoodsInfoListRequest.setRetryPolicy(new DefaultRetryPolicy(10000,0,1.0f));
        volleySingleton.addToRequestQueue(getGoodsInfoListRequest);
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_back:
                // Back closes this screen and returns to the previous one.
                finish();
                break;
            case R.id.ll_search:
                final Intent sellSearchActivityInent = new Intent(WantSellActivity.this,SellSearchActivity.class);
                // Opens SellSearchActivity with "commodityactivity" as the "from" extra, then
                // sends the search-click analytics event.
                sellSearchActivityInent.putExtra("from","commodityactivity");
                startActivity(sellSearchActivityInent);
                MobclickAgent.onEvent(WantSellActivity.this,"CardsSellPage_SearchClick");
                break;
        }
    }
    
}
