/*
 * Handles a click on a row of the card popup. It chooses the card filter for that row and updates
 * both copies of the sort bar, highlighting the category label and greying the other two. It then
 * resets sort and paging, posts a fresh first-page list request and closes the popup. The new
 * cardId is stored on the fragment before BenefitListRequest is built, and getParams reads it from
 * there.
 */
package com.melmera.reward.fragment;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.R;
import com.melmera.reward.adapter.BenefitPopupLeftAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.PreferenceUtils;

/**
 * 活动及权益 tab（BenefitFragment）"全部会员卡"弹窗的一行：第 0 行是关注的全部会员卡，其余行是第 position-1 张卡；
 * 按它重新取第一页活动（同活动搜索页的会员卡弹窗），关闭弹窗
 */
public class PopupLeftItemListener implements BenefitPopupLeftAdapter.BenefitLeftItemClickListener {

    protected BenefitFragment fragment;

    public PopupLeftItemListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        String name;
        // Row 0 is an extra first row, so card rows are shifted by one; for example, position 3
        // reads homeAttentionList index 2.
        if (position == 0) {
            // Row 0 uses the stored home_attention_cardid preference, which is empty text when
            // unset.
            fragment.cardId = PreferenceUtils.getString(fragment.context, "home_attention_cardid", "");
            name = "全部会员卡";
        } else {
            // Appending an empty string turns the card id into text for the myCards field.
            fragment.cardId = fragment.homeAttentionList.get(position - 1).getCardId() + "";
            name = fragment.homeAttentionList.get(position - 1).getCardName();
        }
        fragment.popupLeftAdapter.setSelectedPosition(position);
        fragment.all_category.setText(name);
        fragment.header_tv_all_category.setText(name);
        int orange = fragment.getResources().getColor(R.color.ff5200);
        int grey = fragment.getResources().getColor(R.color.textColor);
        fragment.all_category.setTextColor(orange);
        fragment.header_tv_all_category.setTextColor(orange);
        fragment.latest_activity.setTextColor(grey);
        fragment.header_latest_activity.setTextColor(grey);
        fragment.attention_priority.setTextColor(grey);
        fragment.header_attention_priority.setTextColor(grey);
        // attentionSort is static, so clearing it affects every BenefitFragment. RefreshListener
        // then reloads by sortField instead of calling loadHomeData.
        BenefitFragment.attentionSort = false;
        fragment.categoryExpanded = true;
        fragment.sortField = "sort";
        fragment.sortOrder = "desc";
        // This returns to page 1 before the request is built, because getParams reads pageNumber.
        fragment.pageNumber = 1;
        StringRequest request = new BenefitListRequest(fragment, 1, ApiUrls.ACTIVITY_LIST_URL,
                new BenefitListResponseListener(fragment), new BenefitListErrorListener(fragment));
        // A 10-second timeout with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RewardApplication.getInstance().getRequestQueue().add(request);
        // The popup is dismissed last, after categoryExpanded is set, so a dismiss listener that
        // reads the flag sees true.
        fragment.popupWindow.dismiss();
    }
}
