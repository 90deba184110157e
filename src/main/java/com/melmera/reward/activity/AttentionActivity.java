/*
 * Lets a signed-in user pick membership cards to follow. It fetches all cards grouped by type,
 * shows the type names in a left list and the cards of the chosen type in a three-column grid, and
 * posts the picked card ids to the server. Tapping a card flips its select flag and keeps four
 * collections in step, and checkedCards carries those flags over whenever the grid is rebuilt for
 * another type. onCreate must set userId, randomIndex and secret before any follow request is
 * sent, because its parameters read them. After a successful follow, the chosen cards and ids are
 * saved to shared preferences and the screen closes.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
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
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.adapter.AttentionRecyclerViewAdapter;
import com.melmera.reward.adapter.RecommendAttentionLeftAdapter;
import com.melmera.reward.adapter.RecommendAttentionRightAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.AttentionCardBean;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.ResponseCodeMessage;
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

public class AttentionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerview_attention)
    RecyclerView recyclerview_attention;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recyclerview_left)
    RecyclerView recyclerview_left;
    @BindView(R.id.recyclerview_right)
    RecyclerView recyclerview_right;
    @BindView(R.id.my_attention_edit)
    TextView my_attention_edit;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.ll_cover)
    LinearLayout ll_cover;
    @BindView(R.id.ll_cover_bottom)
    RelativeLayout ll_cover_bottom;
    @BindView(R.id.rl_attention)
    RelativeLayout rl_attention;
    @BindView(R.id.ll_parent)
    RelativeLayout ll_parent;
    @BindView(R.id.select_ok)
    ImageView select_ok;
    @BindView(R.id.tv_add)
    TextView tv_add;
    private PopupWindow popupWindow;
    private VolleySingleton volleySingleton;
    private RecommendAttentionLeftAdapter leftAdapter;
    private RecommendAttentionRightAdapter rightAdapter;
    private AttentionRecyclerViewAdapter attentionAdapter;
    /**
     * Category entries from the last successful load; each entry carries a type name and that
     * type's card list.
     */
    private List<AttentionCardBean.ResultBean> cardList;
    /**
     * Type names in the order the server returns them; a position in the left list is an index
     * into this list. A repeated type name appears twice here, but both rows map to whichever list
     * was stored last in cardsByType.
     */
    private ArrayList<String> typeNames = new ArrayList<>();
    /**
     * Maps a type name to the cards the grid shows for it; the load step removes entries from
     * these lists, and the tap handler flips their select flags in place.
     */
    private HashMap<String, List<PointAccountBean.ResultBean>> cardsByType = new HashMap<>();
    /**
     * Toggled by the edit button; while it is false, the next tap switches the adapter into delete
     * mode and sets the label to "complete".
     */
    private boolean editMode = false;
    /**
     * Card objects the user has selected, added and removed together with attentionCardIds so both
     * stay in the same order; written to preferences after a successful follow.
     */
    private ArrayList<PointAccountBean.ResultBean> selectedCards = new ArrayList<>();
    /**
     * Ids of the selected cards; also checked during loading so that cards already listed here are
     * dropped from the grid.
     */
    private ArrayList<Integer> selectedCardIds = new ArrayList<>();
    /**
     * Ids sent as cardIds on submit, in the order they were tapped; for example, tapping 12 and
     * then 7 sends "12,7".
     */
    private ArrayList<Integer> attentionCardIds = new ArrayList<>();
    /**
     * Every card ever tapped, with its current select flag. Entries are flagged false on deselect
     * rather than removed, so showTypeCards can restore flags when a type is shown again.
     */
    private ArrayList<PointAccountBean.ResultBean> checkedCards = new ArrayList<>();
    private boolean loaded = true;
    /**
     * Reused buffer for the comma-separated ids; submitAttention clears it first, and getParams
     * reads it when the request body is built.
     */
    private StringBuffer cardIdsBuilder = new StringBuffer();
    private String userId;
    private String secret;
    /**
     * Random position in FragmentActivity.a; it is sent as "index" next to the secret derived from
     * the same element.
     */
    private int randomIndex;
    private WindowManager windowManager = null;
    private View popupView = null;
    private String tipText = "";
    private boolean showGuide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        /**
         * 设置输入法防止遮挡页面
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);
        //初始化数据
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // "-1" is used as userId when no login value is stored.
        userId = SharedPrefsUtil.getLoginString(this,"userId","-1");
        showGuide = SharedPrefsUtil.getConfigBoolean(this,"show_guide_add",true);
        // randomIndex and secret stay fixed for the life of this screen and are reused by every
        // follow request.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId+FragmentActivity.hashCodes[randomIndex]);
        //显示关注列表
        loadAttentionCards();
        ll_search.setOnClickListener(this);
        back.setOnClickListener(this);
        my_attention_edit.setOnClickListener(this);
        ll_cover.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    /**
     * 查询会员卡列表
     */
    private void loadAttentionCards() {
        // On success this fills typeNames and cardsByType, strips cards that should not be
        // offered, then builds the left list and shows the first type. A failure only logs and
        // toasts, which leaves both lists empty.
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, ApiUrls.ALL_CARD_WITH_NAME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AttentionCardBean allCardBean = JsonUtils.fromJson(response, AttentionCardBean.class);
                if (allCardBean != null && allCardBean.isSuccess()) {
                    cardList = allCardBean.getResult();
                    //将会员卡按类型分组
                    for (int i = 0; i < cardList.size(); i++) {
                        typeNames.add(cardList.get(i).getTypeName());
                        cardsByType.put(cardList.get(i).getTypeName(), cardList.get(i).getListCard());
                    }
                    // Each type's list is walked from the end, so removing index i does not shift
                    // the entries still to be checked; null entries stay in place.
                    for (int i1 = 0; i1 < typeNames.size(); i1++) {
                        if (cardsByType.get(typeNames.get(i1)) != null && cardsByType.get(typeNames.get(i1)).size() > 0) {
                            for (int i = cardsByType.get(typeNames.get(i1)).size() - 1; i >= 0; i--) {
                                if (cardsByType.get(typeNames.get(i1)).get(i) != null) {
                                    // A card is dropped if its id is already in selectedCardIds or
                                    // if its id is 164.
                                    if (selectedCardIds.contains(cardsByType.get(typeNames.get(i1)).get(i).getCardId()) || cardsByType.get(typeNames.get(i1)).get(i).getCardId() == 164) {
                                        cardsByType.get(typeNames.get(i1)).remove(i);
                                    }
                                }
                            }
                        }
                    }
                    setupLeftList();
                    if (!typeNames.isEmpty()) {
                        showTypeCards(0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
                ToastUtil.showToast(AttentionActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        });
        // Timeout of 10 seconds, zero retries and a backoff multiplier of 1.0, so a slow or failed
        // load is reported once without being resent.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        volleySingleton.addToRequestQueue(volleyRequest);
    }

    /**
     * Returns the status bar height in pixels from the platform dimen "status_bar_height", or 0
     * when the identifier lookup finds no such resource.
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
     * Builds the left list once from typeNames; tapping a row highlights it and rebuilds the grid
     * for that position.
     */
    private void setupLeftList() {
        if (typeNames != null) {
            recyclerview_left.setLayoutManager(new LinearLayoutManager(this));
            leftAdapter = new RecommendAttentionLeftAdapter(this, typeNames);
            leftAdapter.setOnItemClickListener(new RecommendAttentionLeftAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The highlighted position is set before notifyDataSetChanged so that the
                    // redraw shows it.
                    leftAdapter.setSelectedPosition(position);
                    leftAdapter.notifyDataSetChanged();
                    LogUtils.logError("position", position + "");
                    showTypeCards(position);
                }
            });
            recyclerview_left.setAdapter(leftAdapter);
        }
    }

    /**
     * Rebuilds the grid for typeNames[index]. It first copies each card's select flag from the
     * checkedCards entry with the same card id, so choices made earlier, including under other
     * types, show again. Nothing happens if the type has no list.
     */
    private void showTypeCards(final int index) {
        if (cardsByType.get(typeNames.get(index)) != null) {
            for (int i = 0; i < cardsByType.get(typeNames.get(index)).size(); i++) {
                for (int j = 0; j < checkedCards.size(); j++) {
                    if (checkedCards.get(j).getCardId() == cardsByType.get(typeNames.get(index)).get(i).getCardId()) {
                        cardsByType.get(typeNames.get(index)).get(i).setSelect(checkedCards.get(j).getSelect());
                    }
                }
            }
            // A new adapter is created on every call; index is captured, so its click handler
            // always edits the list of the type that was shown when the adapter was built.
            rightAdapter = new RecommendAttentionRightAdapter(this, cardsByType.get(typeNames.get(index)));
            rightAdapter.setOnCardClickListener(new RecommendAttentionRightAdapter.OnCardClickListener() {
                @Override
                public void onCardClick(View view, int position) {
                    MobclickAgent.onEvent(AttentionActivity.this, "attentionPage_attentionClick");
                    // card and the list element are the same object, so after the flip below
                    // card.getSelect() already holds the new state.
                    PointAccountBean.ResultBean card = cardsByType.get(typeNames.get(index)).get(position);
                    cardsByType.get(typeNames.get(index)).get(position).setSelect(!cardsByType.get(typeNames.get(index)).get(position).getSelect());
                    // Deselect path: flag the matching checkedCards entry false, remove the id
                    // from selectedCardIds and attentionCardIds, and remove the card from
                    // selectedCards.
                    if (!card.getSelect()) {
                        for (int i = 0; i < checkedCards.size(); i++) {
                            if (card.getCardId() == checkedCards.get(i).getCardId()) {
                                checkedCards.get(i).setSelect(false);
                            }
                        }
                        for (int i1 = 0; i1 < selectedCardIds.size(); i1++) {
                            if (selectedCardIds.get(i1) == card.getCardId()) {
                                selectedCardIds.remove(i1);
                            }
                        }
                        for (int i1 = 0; i1 < attentionCardIds.size(); i1++) {
                            if (attentionCardIds.get(i1) == card.getCardId()) {
                                attentionCardIds.remove(i1);
                                for (int j = 0; j < selectedCards.size(); j++) {
                                    if (selectedCards.get(j).getCardId() == card.getCardId()) {
                                        selectedCards.remove(j);
                                    }
                                }
                            }
                        }
                    }
                    // Select path: each add is guarded by contains, so tapping card 12 to select,
                    // deselect and select again leaves a single 12 in each list.
                    if (card.getSelect() && !selectedCardIds.contains(card.getCardId())) {
                        selectedCardIds.add(card.getCardId());
                    }
                    if (card.getSelect() && !attentionCardIds.contains(card.getCardId())) {
                        attentionCardIds.add(card.getCardId());
                        selectedCards.add(card);
                    }
                    // Adds the card to checkedCards, or re-flags an existing entry with the same
                    // id, so the card stays selected after switching types.
                    if (card.getSelect()) {
                        boolean temp = true;
                        for (int i1 = 0; i1 < checkedCards.size(); i1++) {
                            if (card.getCardId() == checkedCards.get(i1).getCardId()) {
                                checkedCards.get(i1).setSelect(true);
                                temp = false;
                            }
                        }
                        if (temp) {
                            checkedCards.add(card);
                        }
                    }
                    // Only the grid is redrawn; the left list is not touched.
                    rightAdapter.notifyDataSetChanged();
                }
            });
            recyclerview_right.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerview_right.setAdapter(rightAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_search:
                MobclickAgent.onEvent(this, "addCard_searchClick");
                // The search screen is started and this one is finished, so going back from search
                // does not return here.
                startActivity(new Intent(this, AttentionSearchActivity.class));
                finish();
                break;
            case R.id.my_attention_edit:
                // setDeleteMode receives the new state (!editMode) before editMode flips at the
                // end. Starting from false, the label becomes "complete" and delete mode turns on.
                // The adapter is updated only when attentionAdapter exists, but the label and flag
                // change either way.
                if (editMode) {
                    my_attention_edit.setText(getResources().getString(R.string.edit));
                    if (null != attentionAdapter) {
                        attentionAdapter.setDeleteMode(!editMode);
                        attentionAdapter.notifyDataSetChanged();
                    }
                } else {
                    my_attention_edit.setText(getResources().getString(R.string.complete));
                    if (null != attentionAdapter) {
                        attentionAdapter.setDeleteMode(!editMode);
                        attentionAdapter.notifyDataSetChanged();
                    }
                }
                editMode = !editMode;
                break;
            case R.id.tv_add:
                submitAttention();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 关注会员卡
     */
    private void submitAttention() {
        // Does nothing when FastClickUtils.isRepeatedKey reports a repeated tap on tv_add.
        // Otherwise it joins attentionCardIds with commas, for example [12, 45, 7] becomes
        // "12,45,7", and posts the result.
        if (!FastClickUtils.isRepeatedKey(R.id.tv_add)) {
            //清空上次拼接的卡号
            cardIdsBuilder.setLength(0);
            for (int i = 0; i < attentionCardIds.size(); i++) {
                if (i == (attentionCardIds.size() - 1)) {
                    cardIdsBuilder.append(attentionCardIds.get(i));
                } else {
                    cardIdsBuilder.append(attentionCardIds.get(i) + ",");
                }
            }
            // An empty buffer means nothing is selected, so only a prompt is shown and no request
            // is sent.
            if (cardIdsBuilder.length() > 0) {
                StringRequest addAttentionCardRequest = new StringRequest(Request.Method.POST, ApiUrls.ATTENTION_CARD_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("addAttentionCardRequest", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                // The saved id string is built from selectedCards rather than from
                                // attentionCardIds; the tap handler keeps both in the same order.
                                StringBuffer cardIds = new StringBuffer();
                                for (int i = 0; i < selectedCards.size(); i++) {
                                    if (i == (selectedCards.size() - 1)) {
                                        cardIds.append(selectedCards.get(i).getCardId());
                                    } else {
                                        cardIds.append(selectedCards.get(i).getCardId() + ",");
                                    }
                                }
                                // Three preference entries are written: the comma string, the card
                                // objects and the selected id list. The screen then closes.
                                SharedPrefsUtil.putConfigString(AttentionActivity.this, "home_attention_cardid", cardIds.toString());
                                SharedPrefsUtil.putList(AttentionActivity.this, "home_attention", selectedCards);
                                SharedPrefsUtil.putList(AttentionActivity.this, "attention_card_list", selectedCardIds);
                                ToastUtil.showToast(AttentionActivity.this, "关注成功", Toast.LENGTH_SHORT);
                                finish();
                            } else {
                                // On failure, the server's "message" field is turned into display
                                // text by ResponseCodeMessage.
                                ResponseCodeMessage codeMessage = new ResponseCodeMessage();
                                String message = codeMessage.codeToMessage(AttentionActivity.this, object.getString("message"));
                                ToastUtil.showToast(AttentionActivity.this, message, Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed; no toast is shown and the screen
                            // stays open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(AttentionActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userId);
                        map.put("cardIds", cardIdsBuilder.toString());
                        // index is sent alongside the secret that was computed from the same
                        // element of FragmentActivity.a.
                        map.put("index", String.valueOf(randomIndex));
                        map.put("secret", secret);
                        return map;
                    }
                };
                volleySingleton.addToRequestQueue(addAttentionCardRequest);
            } else {
                ToastUtil.showToast(this, "请选择要关注的会员卡", Toast.LENGTH_LONG);
            }
        }
    }
}
