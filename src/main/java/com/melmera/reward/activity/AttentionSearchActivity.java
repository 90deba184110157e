/*
 * Lets a signed-in user search cards by name, send an attention request for a matching card, or
 * open a card from the already-attention list. onCreate fetches the full grouped card list once
 * into attentionCards. A search, started by the keyboard search action or the search button with
 * each throttled on its own, sends a second request; on success it fills attentionSearchList with
 * the cards in attentionCards whose names contain the typed text. Both lists are shared with their
 * adapters, so every change is followed by notifyDataSetChanged. Every request carries the userId,
 * randomIndex and secret that onCreate computes once, and emptying the search box clears both
 * lists.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.AlreadyAttentionSearchRecyclerViewAdapter;
import com.melmera.reward.adapter.AttentionSearchRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.AttentionCardBean;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionSearchActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.search_content)
    EditText search_content;
    @BindView(R.id.edittext_del)
    ImageView edittext_del;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.recyclerview_already)
    RecyclerView recyclerview_already;
    @BindView(R.id.tv_already_attention)
    TextView tv_already_attention;
    @BindView(R.id.search)
    TextView search;
    /**
     * Grouped card list from the request sent in onCreate. It stays null until that request
     * succeeds, and searchCards filters it by name.
     */
    private List<AttentionCardBean.ResultBean> attentionCards;
    /**
     * Holds the result groups of the latest successful search response.
     */
    private List<AttentionCardBean.ResultBean> attentionResults;
    /**
     * The same instance is handed to the already-attention adapter. It is cleared and filled in
     * place rather than reassigned, because a new list would leave the adapter showing the old
     * one.
     */
    private List<PointAccountBean.ResultBean> alreadyAttentionList = new ArrayList<>();
    /**
     * Backing list of the search adapter, also shared by instance. A clicked row's position
     * indexes into this list when its attention request is built and answered.
     */
    private List<PointAccountBean.ResultBean> attentionSearchList = new ArrayList<>();
    private AttentionSearchRecyclerViewAdapter attentionAdapter;
    private AlreadyAttentionSearchRecyclerViewAdapter alreadyAttentionAdapter;
    private VolleySingleton volleySingleton;
    private String secret;
    private String userId;
    /**
     * Index chosen once per activity. It is sent as "index" beside the secret built from the same
     * hashCodes entry.
     */
    private int randomIndex;
    /**
     * Time in ms of the last accepted keyboard search. 0 means none yet, and isRapidRepeat never
     * throttles in that state.
     */
    private long lastSearchTime = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_search);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Falls back to "-1" when no userId is stored, and that value is still sent as is in every
        // request.
        userId = SharedPrefsUtil.getLoginString(this,"userId","-1");
        // nextInt(length) gives 0 to length-1, so the index always fits the array. An empty array
        // would make nextInt throw.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // Computed once and kept in fields, so every later request sends a secret and index that
        // belong together.
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action counts, and presses within 1000 ms of the last
                // accepted one are dropped. Returning true consumes the action; false leaves other
                // actions to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !isRapidRepeat(1000)){
                    MobclickAgent.onEvent(AttentionSearchActivity.this,"cardSearch_searchBtnClick");
                    String searchCardName = search_content.getText().toString().trim();
                    searchCards(searchCardName);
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
                // The delete icon is shown only while the box holds text.
                if (s.length()>0){
                    edittext_del.setVisibility(View.VISIBLE);
                }else{
                    edittext_del.setVisibility(View.GONE);
                }
                // Emptying the box, by typing or through the delete icon, resets both result lists
                // and hides the header. It uses both adapters, which onCreate creates right after
                // registering this watcher and before any user edit can fire it.
                if (s.length()==0){
                    alreadyAttentionList.clear();
                    attentionSearchList.clear();
                    attentionAdapter.notifyDataSetChanged();
                    alreadyAttentionAdapter.notifyDataSetChanged();
                    tv_already_attention.setVisibility(View.GONE);
                }
            }
        });
        initAlreadyRecycler();
        initAttentionRecycler();
        // The search relies on this list having arrived. If the user searches before this
        // succeeds, attentionCards is still null, nothing matches and the no-result toast appears.
        loadCardList();
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        edittext_del.setOnClickListener(this);
    }

    private void loadCardList() {
        // With no getParams override, this POST carries no form fields, unlike the other requests
        // here.
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.ALL_CARD_WITH_NAME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleCardResponse(response);
            }

            private void handleCardResponse(String response) {
                LogUtils.logError("cardWithCardnameRequest","cardWithCardnameRequest:" + response);
            AttentionCardBean attentionCardBean = JsonUtils.fromJson(response,AttentionCardBean.class);
            // A failed parse or success=false leaves attentionCards unchanged, which is null on
            // the first load.
            if (attentionCardBean !=null && attentionCardBean.isSuccess()){
                attentionCards = attentionCardBean.getResult();
            }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror",error.toString());
                // Only this initial load shows a failure toast; the search and attention requests
                // only log errors.
                ToastUtil.showToast(AttentionSearchActivity.this,"请求失败",Toast.LENGTH_LONG);
            }
        });
       // 10 s timeout, 0 retries and backoff multiplier 1.0, so a slow POST is never resent.
       request.setRetryPolicy(new DefaultRetryPolicy(10000,0,1.0f));
       volleySingleton.addToRequestQueue(request);
    }

    private void initAttentionRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerview.setLayoutManager(linearLayoutManager);
        // Always true for the list initialised at its declaration, so the adapter is always
        // created.
        if (attentionSearchList !=null){
           attentionAdapter = new AttentionSearchRecyclerViewAdapter(this,attentionSearchList);
           attentionAdapter.setClickListener(new AttentionSearchRecyclerViewAdapter.AttentionSearchItemClickListener() {
               @Override
               public void onItemClick(View view, final int position) {
                   MobclickAgent.onEvent(AttentionSearchActivity.this,"cardSearch_attentionClick");
                   StringRequest attentionCardRequest = new StringRequest(Request.Method.POST, ApiUrls.ATTENTION_CARD_URL, new Response.Listener<String>(){
                       @Override
                       public void onResponse(String response) {
                          handleAddResponse(response);
                       }

                       private void handleAddResponse(String response) {
                           LogUtils.logError("addAttentionCardRequest",response);
                           try {
                               JSONObject jsonObject = new JSONObject(response);
                               // getBoolean throws JSONException when "success" is missing or not
                               // a boolean. The catch below then leaves the row unchanged.
                               boolean success = jsonObject.getBoolean("success");
                               if (success){
                                   // Flags the clicked entry through setSelect(true) and redraws
                                   // the list. With success=false nothing changes.
                                   attentionSearchList.get(position).setSelect(true);
                                   if (attentionAdapter !=null){
                                       attentionAdapter.notifyDataSetChanged();
                                   }
                               }
                            }
                            catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                   }, new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                           // No toast is shown, so a failed attention request leaves the row as it
                           // was.
                           LogUtils.logError("volleyerror", error.toString());
                       }
                   }){
                       @Override
                       protected Map<String, String> getParams() throws AuthFailureError {
                           Map<String,String> params = new HashMap<>();
                           params.put("userId",userId);
                           // Sends the single clicked card's id, converted to text by
                           // concatenation with an empty string.
                           params.put("cardIds",attentionSearchList.get(position).getCardId() + "");
                           params.put("index",String.valueOf(randomIndex));
                           params.put("secret",secret);
                           return params;
                       }
                   };
                   attentionCardRequest.setRetryPolicy(new DefaultRetryPolicy(10000,0,1.0f));
                   volleySingleton.addToRequestQueue(attentionCardRequest);
               }
           });
           recyclerview.setAdapter(attentionAdapter);
        }
    }

    private void initAlreadyRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerview_already.setLayoutManager(linearLayoutManager);
        if (alreadyAttentionList !=null){
           alreadyAttentionAdapter = new AlreadyAttentionSearchRecyclerViewAdapter(this,alreadyAttentionList);
           alreadyAttentionAdapter.setItemClickListener(new AlreadyAttentionSearchRecyclerViewAdapter.OnAttentionSearchClickListener() {
               @Override
               public void onItemClick(View view, int position) {
                   MobclickAgent.onEvent(AttentionSearchActivity.this,"cardSearch_queryClick");
                   // Status 2 blocks opening the card and shows a toast instead.
                   if (alreadyAttentionList.get(position).getStatus() == 2){
                       ToastUtil.showToast(AttentionSearchActivity.this,"暂缓开通",Toast.LENGTH_LONG);
                   }else {
                       // Passes the card's login URL, tags and ids to the web view screen.
                       // finish() then removes this screen, so going back from there does not
                       // return to the search.
                       Intent intent = new Intent(AttentionSearchActivity.this, GetPointWebViewActivity.class);
                       intent.putExtra("url",alreadyAttentionList.get(position).getCardLoginUrl());
                       intent.putExtra("point",alreadyAttentionList.get(position).getCardPointTag());
                       intent.putExtra("userName",alreadyAttentionList.get(position).getCardUserTag());
                       intent.putExtra("cardId",alreadyAttentionList.get(position).getCardId());
                       intent.putExtra("cardName",alreadyAttentionList.get(position).getCardName());
                       intent.putExtra("usercardId",alreadyAttentionList.get(position).getUserCardId());
                       startActivity(intent);
                       finish();
                   }
               }
           });
          recyclerview_already.setAdapter(alreadyAttentionAdapter);
        }
    }

    /**
     * Returns true when called within delay ms of the last accepted call, and only accepted calls
     * move lastSearchTime. With delay 1000: calls at 5000, 5600 and 6100 give false (first call),
     * true (600 < 1000) and false (1100 measured from 5000).
     */
    public boolean isRapidRepeat(long delay) {
        long crruentTime = System.currentTimeMillis();
        long intervalTime = crruentTime - lastSearchTime;
           if (lastSearchTime > 0  && intervalTime < delay){
               return true;
       }else {
               lastSearchTime = crruentTime;
               return false;
           }
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back :
                // Back explicitly starts AttentionActivity before finishing rather than only
                // closing this screen.
                startActivity(new Intent(this, AttentionActivity.class));
                finish();
            break;
            case R.id.edittext_del :
                // Setting empty text fires afterTextChanged, which hides the icon, clears both
                // lists and hides the header.
                search_content.setText("");
                // Keeps the box editable and returns focus to it so the user can type again at
                // once.
                search_content.setFocusable(true);
                search_content.setFocusableInTouchMode(true);
                search_content.requestFocus();
                search_content.findFocus();
            break;
            case R.id.search :
                // The button has its own throttle in FastClickUtils, keyed by view id. It does not
                // touch lastSearchTime, so a button press never delays a following keyboard
                // search.
                if (!FastClickUtils.isRepeatedKey(R.id.search)){
                    MobclickAgent.onEvent(this,"cardSearch_searchBtnClick");
                    String searchCardName = search_content.getText().toString().trim();
                    searchCards(searchCardName);
                }

            break;
        }
    }

    private void searchCards(final String searchCardName) {
       // An empty term does nothing and keeps the current results. Callers trim first, so text of
       // only spaces counts as empty.
       if (!TextUtils.isEmpty(searchCardName)){
          // Both lists are cleared at once, and the adapters are notified straight away so they
          // never show rows that are no longer in their lists.
          alreadyAttentionList.clear();
          attentionSearchList.clear();
          attentionAdapter.notifyDataSetChanged();
          alreadyAttentionAdapter.notifyDataSetChanged();
           StringRequest attentionRequst = new StringRequest(Request.Method.POST, ApiUrls.ALL_CARD_WITH_NAME_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleSearchResponse(response);
                }

                private void handleSearchResponse(String response) {
                    LogUtils.logError("tag","attentionRequest:" + response);
                    // A null response, a failed parse or success=false leaves both lists empty
                    // without any toast.
                    if (response !=null){
                         AttentionCardBean attentionCardBean = JsonUtils.fromJson(response,AttentionCardBean.class);
                         if (attentionCardBean !=null && attentionCardBean.isSuccess()){
                          attentionResults = attentionCardBean.getResult();
                          // the first group is skipped
                          for (int i = 1; attentionCards != null && i < attentionCards.size(); i++) {
                             // Each remaining group's cards are tested with contains, a
                             // case-sensitive substring match. "Gold" matches "Gold Plus Card" but
                             // not "gold card", and a card listed in two groups is added twice.
                             List<PointAccountBean.ResultBean> listCard = attentionCards.get(i).getListCard();
                             for (int j = 0; j < listCard.size(); j++) {
                                if (listCard.get(j).getCardName().contains(searchCardName)){
                                    attentionSearchList.add(listCard.get(j));
                            }
                          }
                         }
                          if (attentionSearchList.size() ==0){
                              ToastUtil.showToast(AttentionSearchActivity.this,"搜索不到结果",Toast.LENGTH_LONG);
                          }

                          if (attentionSearchList !=null && attentionAdapter !=null){
                              attentionAdapter.notifyDataSetChanged();
                          }
                              // The already-attention header is hidden whenever its list is empty.
                              if (alreadyAttentionList.size()<=0){
                                  tv_already_attention.setVisibility(View.GONE);
                              }
                          }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.logError("volleyerror", error.toString());
                }
            }){
                // The typed text is not among these params; matching happens locally in
                // handleSearchResponse.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params = new HashMap<>();
                    params.put("userId",userId);
                    params.put("index",String.valueOf(randomIndex));
                    params.put("secret",secret);
                    return params;
                }
            };
           // Same policy as the other requests: 10 s timeout and no retry.
           attentionRequst.setRetryPolicy(new DefaultRetryPolicy(10000,0,1.0f));
           volleySingleton.addToRequestQueue(attentionRequst);
       }
    }
}
