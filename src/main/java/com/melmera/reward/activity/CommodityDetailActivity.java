/*
 * Sets up a page with a fixed product-detail title and a back button that closes it, and keeps the
 * cardId extra from the launching intent.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmera.reward.R;

/**
 * 商品详情（旧一代可兑换商品页 CommodityActivity 的商品行打开，extra cardId 为商品的 id）。
 * 树中没有这一页的内容和它取数据的接口，这里只有标题栏和返回
 */
public class CommodityDetailActivity extends BaseActivity {

    String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // getStringExtra returns null when the launcher passed no cardId, so cardId may be null.
        cardId = getIntent().getStringExtra("cardId");
        ((TextView) findViewById(R.id.activity_title)).setText("商品详情");
        // The back control only finishes this activity and returns no result.
        findViewById(R.id.activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
