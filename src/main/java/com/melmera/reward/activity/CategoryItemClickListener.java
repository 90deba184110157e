/*
 * Applies a card chosen in the popup to BenefitActivity. It sets attentionCardId and both labels,
 * marks the card filter as the active tab, resets sort and paging, reloads page 1 and closes the
 * popup.
 */
package com.melmera.reward.activity;

import android.view.View;

import com.melmera.reward.R;
import com.melmera.reward.adapter.BenefitPopupLeftAdapter;
import com.melmera.reward.utils.PreferenceUtils;

/**
 * 活动及权益（BenefitActivity）"全部会员卡"弹窗的一行：第 0 行是关注的全部会员卡，其余行是第 position-1 张卡；
 * 按它重新取第一页活动（同活动搜索页的会员卡弹窗），关闭弹窗
 */
public class CategoryItemClickListener implements BenefitPopupLeftAdapter.BenefitLeftItemClickListener {

    protected BenefitActivity activity;

    public CategoryItemClickListener(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        String name;
        // Row 0 takes the preference value under home_attention_cardid, empty if absent; row n
        // takes homeAttentionList item n-1, so row 3 uses item 2.
        if (position == 0) {
            activity.attentionCardId = PreferenceUtils.getString(activity, "home_attention_cardid", "");
            name = "全部会员卡";
        } else {
            activity.attentionCardId = activity.homeAttentionList.get(position - 1).getCardId() + "";
            name = activity.homeAttentionList.get(position - 1).getCardName();
        }
        activity.leftAdapter.setSelectedPosition(position);
        activity.all_category.setText(name);
        activity.header_tv_all_category.setText(name);
        int orange = activity.getResources().getColor(R.color.ff5200);
        int grey = activity.getResources().getColor(R.color.textColor);
        activity.all_category.setTextColor(orange);
        activity.header_tv_all_category.setTextColor(orange);
        activity.latest_activity.setTextColor(grey);
        activity.header_latest_activity.setTextColor(grey);
        activity.attention_priority.setTextColor(grey);
        activity.header_attention_priority.setTextColor(grey);
        // CategoryDismissListener reads categoryExpanded to show the orange arrow. Clearing
        // attentionMode lets the refresh listener page past the first page again.
        activity.categoryExpanded = true;
        activity.attentionMode = false;
        // Sort is reset to sort, desc and the list is emptied before loading, so the reload starts
        // at page 1.
        activity.sortField = "sort";
        activity.sortOrder = "desc";
        activity.pageNumber = 1;
        activity.benefitList.clear();
        activity.benefitAdapter.notifyDataSetChanged();
        activity.loadBenefitList(activity.sortField);
        activity.categoryPopup.dismiss();
    }
}
