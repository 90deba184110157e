/*
 * Shows one points card passed in by Intent and routes its buttons to other screens. onCreate
 * reads the serialized card and fills the header with name, icon, unit, gradient background,
 * account and balance. It then hides entries the card has no data for and registers this activity
 * as the click listener on every button. onClick switches on the view id and starts the matching
 * screen with values taken from the same card object, which is the only state kept. Five of the
 * entries go through openPointRule with a tag and a URL.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 积分账户详情：首页卡片点击进入（extra "result" = PointAccountBean.ResultBean）。
 * 显示卡片与积分余额，并进入该卡的积分查询、有效期、转赠、合并、互换、会员权益、规则、卡片帮助、须知页面。
 */
public class PointAccountDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.ll_card)
    LinearLayout ll_card;
    @BindView(R.id.card_icon)
    CircleImageView card_icon;
    @BindView(R.id.card_name)
    TextView card_name;
    @BindView(R.id.card_account)
    TextView card_account;
    @BindView(R.id.point_balance)
    TextView point_balance;
    @BindView(R.id.point_unit)
    TextView point_unit;
    @BindView(R.id.refresh)
    TextView refresh;
    @BindView(R.id.point_query)
    TextView point_query;
    @BindView(R.id.point_expire)
    TextView point_expire;
    @BindView(R.id.point_transfer)
    TextView point_transfer;
    @BindView(R.id.point_merge)
    TextView point_merge;
    @BindView(R.id.point_exchange)
    TextView point_exchange;
    @BindView(R.id.vip_power)
    TextView vip_power;
    @BindView(R.id.point_rule)
    TextView point_rule;
    @BindView(R.id.card_information)
    TextView card_information;
    @BindView(R.id.point_notice)
    TextView point_notice;

    /**
     * Card shown on this screen; set once in onCreate and read by every click branch.
     */
    private PointAccountBean.ResultBean result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_account_detail);
        ButterKnife.bind(this);
        // The "result" extra must be present: it is cast without a check and read right below, so
        // with no extra the getter calls throw.
        result = (PointAccountBean.ResultBean) getIntent().getSerializableExtra("result");

        activity_title.setText(result.getCardName());
        card_name.setText(result.getCardName());
        // The icon path is relative and is prefixed with IMAGE_BASE_URL; a failed load shows the
        // head_portrait drawable.
        Glide.with(this).load(ApiUrls.IMAGE_BASE_URL + result.getIconPath()).error(R.drawable.head_portrait).into(card_icon);
        // Without a unit from the server, point_unit keeps its layout text.
        if (!TextUtils.isEmpty(result.getPointUnit())) {
            point_unit.setText(result.getPointUnit());
        }
        // 卡片背景渐变色（与首页卡片一致）
        try {
            if (!TextUtils.isEmpty(result.getColorMax()) && !TextUtils.isEmpty(result.getColorMin())) {
                // Colours arrive as hex without "#" or alpha, and the "ff" prefix makes them
                // opaque; for example, "3a7bd5" becomes #ff3a7bd5. A malformed value makes
                // parseColor throw, the catch logs it, and the card keeps its layout background.
                int[] colors = new int[]{Color.parseColor("#ff" + result.getColorMax()), Color.parseColor("#ff" + result.getColorMin())};
                // TL_BR runs the gradient from colorMax at the top-left to colorMin at the
                // bottom-right, with 20-pixel rounded corners.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                gradientDrawable.setCornerRadius(20);
                ll_card.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 仅关注的卡没有账户和余额
        if (result.getCategory() == 1) {
            card_account.setText("--");
            point_balance.setText("--");
        } else {
            card_account.setText(TextUtils.isEmpty(result.getCardAccountName()) ? "--" : result.getCardAccountName());
            Float cardAccountPoint = result.getCardAccountPoint();
            if (cardAccountPoint != null) {
                // Drops a trailing ".0" so whole numbers look like integers: 1500f prints "1500.0"
                // and shows "1500", while 12.5f stays "12.5". A null balance shows "--", as does
                // an empty account name above.
                String s = cardAccountPoint.toString();
                point_balance.setText(s.endsWith(".0") ? s.substring(0, s.indexOf(".")) : s);
            } else {
                point_balance.setText("--");
            }
        }

        // 没有链接的入口不显示
        showIf(point_query, !TextUtils.isEmpty(result.getJfcheckurl()));
        showIf(point_expire, !TextUtils.isEmpty(result.getJfenddateurl()));
        showIf(point_transfer, !TextUtils.isEmpty(result.getTransferUrl()));
        showIf(point_merge, !TextUtils.isEmpty(result.getMergeUrl()));
        // Exchange depends on the isexchange flag being 1 rather than on a URL; any other value
        // hides it.
        showIf(point_exchange, result.getIsexchange() == 1);
        showIf(vip_power, !TextUtils.isEmpty(result.getVipPower()));
        showIf(point_rule, !TextUtils.isEmpty(result.getCardUrl()));

        // Hidden entries still get the listener, but GONE views receive no taps, so onClick only
        // sees visible ones.
        activity_back.setOnClickListener(this);
        refresh.setOnClickListener(this);
        point_query.setOnClickListener(this);
        point_expire.setOnClickListener(this);
        point_transfer.setOnClickListener(this);
        point_merge.setOnClickListener(this);
        point_exchange.setOnClickListener(this);
        vip_power.setOnClickListener(this);
        point_rule.setOnClickListener(this);
        card_information.setOnClickListener(this);
        point_notice.setOnClickListener(this);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden entries take no space and the remaining ones
     * close up.
     */
    private void showIf(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 打开积分说明网页
     */
    private void openPointRule(String from, String url) {
        // Five entries share PointRuleActivity and differ only in the "from" tag and the URL taken
        // from the card.
        Intent intent = new Intent(this, PointRuleActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.refresh://更新积分
                // Status 2 blocks the refresh with a short toast. Any other status opens
                // GetPointWebViewActivity with the card's login URL, the point and user-name tags,
                // both card ids and the card name.
                if (result.getStatus() == 2) {
                    ToastUtil.showToast(this, "暂缓开通", Toast.LENGTH_SHORT);
                } else {
                    intent = new Intent(this, GetPointWebViewActivity.class);
                    intent.putExtra("url", result.getCardLoginUrl());
                    intent.putExtra("point", result.getCardPointTag());
                    intent.putExtra("userName", result.getCardUserTag());
                    intent.putExtra("cardId", result.getCardId());
                    intent.putExtra("usercardId", result.getUserCardId());
                    intent.putExtra("cardName", result.getCardName());
                    startActivity(intent);
                }
                break;
            case R.id.point_query:
                openPointRule("query", result.getJfcheckurl());
                break;
            case R.id.point_expire:
                openPointRule("expire", result.getJfenddateurl());
                break;
            case R.id.point_transfer:
                openPointRule("transfer", result.getTransferUrl());
                break;
            case R.id.point_merge:
                openPointRule("merge", result.getMergeUrl());
                break;
            case R.id.point_rule:
                openPointRule("rule", result.getCardUrl());
                break;
            case R.id.point_exchange:
                intent = new Intent(this, PointExchangeActivity.class);
                intent.putExtra("cardId", result.getCardId());
                startActivity(intent);
                break;
            case R.id.vip_power:
                intent = new Intent(this, VipPowerWebViewActivity.class);
                // Sends the whole card, which works because it was read as a Serializable extra in
                // onCreate.
                intent.putExtra("result", result);
                startActivity(intent);
                break;
            case R.id.card_information:
                intent = new Intent(this, InformationStrategyActivity.class);
                intent.putExtra("cardId", result.getCardId());
                startActivity(intent);
                break;
            case R.id.point_notice:
                // The notice screen gets no card data.
                startActivity(new Intent(this, PointNoticeActivity.class));
                break;
        }
    }
}
