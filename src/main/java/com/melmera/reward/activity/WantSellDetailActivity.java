/*
 * Shows one sellable item passed in the launch intent and lets the user pick one of its
 * specifications from a single-choice tag list. The chosen entry is then forwarded to
 * WantSellDetail2Activity. onCreate reads a ResultBean from the "data" extra and builds the
 * specification names from its goods list. Each tapped tag keeps selectedGoods, total_price,
 * specification_tv and sell_price in step, and onClick sends selectedGoods together with the
 * item's image path and name. The activity adds itself to ActivityStack on create, removes itself
 * on destroy, and reports resume, pause and one click event to MobclickAgent.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoActivity;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.VolleySingleton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WantSellDetailActivity extends TakePhotoActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.image_view)
    ImageView image_view;
    @BindView(R.id.commodity_name)
    TextView commodity_name;
    @BindView(R.id.sell_price)
    TextView sell_price;
    @BindView(R.id.deal_des)
    TextView deal_des;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @BindView(R.id.release)
    TextView release;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.specification_flowlayout)
    TagFlowLayout specification_flowlayout;
    //规格
    private com.zhy.view.flowlayout.TagAdapter<String> specificationAdapter;
    /**
     * Parallel to goodsInfoList: index i holds the specialname of entry i, so a tag position
     * indexes both lists.
     */
    private ArrayList<String> specifications = new ArrayList<>();
    List<SellGoodsBean.ResultBean.GoodsInfoIntegralListBean> goodsInfoList;
    @BindView(R.id.total_price)
            TextView total_price;
    @BindView(R.id.specification_tv)//规格
            TextView specification_tv;
    private VolleySingleton volleySingleton;
    /**
     * Entry currently chosen. It starts as the first list item, is replaced on each tag click, and
     * is what the release button forwards.
     */
    SellGoodsBean.ResultBean.GoodsInfoIntegralListBean selectedGoods;
    private SellGoodsBean.ResultBean goodsResult;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_sell_detail);
        ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Requires a ResultBean under "data"; if the extra is absent, goodsResult is null and the
        // lines below throw.
        goodsResult = (SellGoodsBean.ResultBean) getIntent().getSerializableExtra("data");
        activity_title.setText("");
        // The bean's image path is appended to ApiUrls.BASE_URL; Glide shows bg_error if that load
        // fails.
        Glide.with(this).load(ApiUrls.BASE_URL + goodsResult.getGoodsImage()).error(R.drawable.bg_error).into(image_view);
        commodity_name.setText(goodsResult.getGoodsName());
        goodsInfoList = goodsResult.getGoodsInfoIntegralList();
        // The goods list must hold at least one entry, since get(0) here and specifications.get(0)
        // below throw on an empty list.
        selectedGoods = goodsInfoList.get(0);
        for (SellGoodsBean.ResultBean.GoodsInfoIntegralListBean goodsInfoIntegralListBean : goodsInfoList) {
            specifications.add(goodsInfoIntegralListBean.getSpecialname());
        }
        // Both views start with the first entry's specification name, matching tag 0, which is
        // preselected below.
        total_price.setText(""+specifications.get(0));
        specification_tv.setText(""+specifications.get(0));
        sell_price.setText("" + selectedGoods.getBuyprice());
        // Each tag is a spe_tv TextView inflated with attachToRoot false, because the flow layout
        // adds it itself; onSelected and unSelected only defer to the base class.
        specificationAdapter = new com.zhy.view.flowlayout.TagAdapter<String>(specifications) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(WantSellDetailActivity.this).inflate(R.layout.spe_tv,
                        specification_flowlayout, false);
                tv.setText(o);
                return tv;
            }

            @Override
            public void onSelected(int position,
                          View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };
        // Preselecting tag 0 keeps the highlighted tag equal to selectedGoods, and a max select
        // count of 1 makes the list single-choice.
        specificationAdapter.setSelectedList(new int[]{0});
        specification_flowlayout.setMaxSelectCount(1);
        specification_flowlayout.setAdapter(specificationAdapter);
        // A tap at position p sets both text views from specifications[p], then sets selectedGoods
        // and sell_price from goodsInfoList[p]; this relies on the two lists sharing indexes.
        specification_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                    total_price.setText("" + specifications.get(position));
                    specification_tv.setText("" + specifications.get(position));
                    selectedGoods = goodsInfoList.get(position);
                    sell_price.setText(""+selectedGoods.getBuyprice());
                return true;
            }
        });
        activity_back.setOnClickListener(this);
        release.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Back finishes the activity, submit opens FeedBackActivity, and
     * release logs the analytics event and opens the second step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.submit:
                startActivity(new Intent(WantSellDetailActivity.this, FeedBackActivity.class));
                break;
            case R.id.release://发布
                MobclickAgent.onEvent(WantSellDetailActivity.this,"WantSellDetailPage_NextStepClick");
                Intent intent = new Intent(this, WantSellDetail2Activity.class);
                // Only the chosen entry is sent, not the whole ResultBean, so the picture path and
                // name travel as separate extras.
                intent.putExtra("data", selectedGoods);
                intent.putExtra("picurl",goodsResult.getGoodsImage());
                intent.putExtra("goodsname",goodsResult.getGoodsName());
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Uses the pattern four-digit year, two-digit month and two-digit day joined by hyphens; a new
     * formatter is built per call, so no formatter state is shared between callers.
     */
    public String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
       String str = formatter.format(date);
       return str;
    }
    /**
     * Multiplies by screen density and adds 0.5 before the int cast truncates, which rounds to the
     * nearest pixel: 10 dp at density 1.5 is 15.0 + 0.5, giving 15; 3 dp at 1.5 is 4.5 + 0.5,
     * giving 5.
     */
    private int dpToPx(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
    /**
     * Resets fontScale to 1 each time resources are fetched, so text ignores the system font size
     * setting. updateConfiguration runs only when the scale differs from 1.
     */
    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
