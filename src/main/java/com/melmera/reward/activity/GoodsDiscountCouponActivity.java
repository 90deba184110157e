/*
 * Lets the user pick one coupon from a list handed in through intent extras, or pick none, and
 * returns the choice with result code 1. The caller supplies the list, the currently chosen index
 * (-1 for none) and how many coupons are usable. onCreate reads these, styles the no-coupon row
 * and builds the list. A row click returns that coupon and its index; a no-coupon click returns
 * index -1 with no coupon.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.adapter.GoodsDiscountCouponRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.CouponsBean;
import com.melmera.reward.utils.DensityUtils;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * 商品优惠券选择
 */
public class GoodsDiscountCouponActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_no_use)
    LinearLayout ll_no_use;
    @BindView(R.id.no_use_flag)
    ImageView no_use_flag;
    @BindView(R.id.no_usable_coupon)
    TextView no_usable_coupon;

    private String sign;
    private String userId;
    private int randomIndex;

    private GoodsDiscountCouponRecyclerViewAdapter adapter;
    private VolleySingleton volleySingleton;
    private int position;
    /**
     * Read from the "usableCount" extra; 0 disables the no-coupon row.
     */
    int usableCount;
    private ArrayList<CouponsBean.ResultBean> couponList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_discount_coupon);
        ButterKnife.bind(this);
        activity_title.setText("");
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        Random rand = new Random();
        // nextInt's bound is the array length, so the index lies in 0..length-1; an empty array
        // would make nextInt throw.
        randomIndex = rand.nextInt(FragmentActivity.hashCodes.length);
        // The sign is EncryptUtils applied to the user id concatenated with the randomly chosen
        // entry, e.g. userId "-1" plus entry k.
        sign = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        // -1 means no coupon is chosen yet; any other value must be a valid index into the list.
        position = getIntent().getIntExtra("position", -1);
        Serializable data = getIntent().getSerializableExtra("couponList");
        // Unchecked cast of the serialized extra; if it is missing the list is null and
        // setupAdapter builds nothing.
        couponList = (ArrayList<CouponsBean.ResultBean>)data;
        usableCount = getIntent().getIntExtra("usableCount", 0);
        // With no usable coupons the no-coupon row is greyed and disabled, so its click listener
        // set below does not fire.
        if (usableCount == 0) {
            no_use_flag.setImageResource(R.drawable.discount_coupon_icon);
            no_usable_coupon.setTextColor(getResources().getColor(R.color.textColor));
            ll_no_use.setEnabled(false);
        } else {
            ll_no_use.setEnabled(true);
            // When coupons exist but none was chosen, the no-coupon option is shown as the current
            // selection.
            if (position == -1) {
                no_use_flag.setImageResource(R.drawable.discount_coupon_selected_icon);
            }
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Adds a white decoration between rows, with 0 and 10dp converted to pixels as its sizes.
        recyclerview.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.white), 0, DensityUtils.dpToPx(this, 10.0F)));
        setupAdapter();
        activity_back.setOnClickListener(this);
        ll_no_use.setOnClickListener(this);
    }

    private void setupAdapter() {
        // An empty or null list leaves the RecyclerView without an adapter.
        if (couponList != null && couponList.size() > 0) {
            if (position != -1) {
                // Clearing every flag first keeps exactly one coupon selected, e.g. position 2
                // leaves only item 2 marked.
                for (CouponsBean.ResultBean bean : couponList) {
                    bean.setSelected(false);
                }
                // Throws IndexOutOfBoundsException if the passed position is beyond the list.
                couponList.get(position).setSelected(true);
            }
            adapter = new GoodsDiscountCouponRecyclerViewAdapter(GoodsDiscountCouponActivity.this, couponList);
            adapter.setOnItemClickListener(new GoodsDiscountCouponRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("data", (Serializable) couponList.get(position));
                    mIntent.putExtra("position", position);
                    // Both outcomes use result code 1; the caller tells them apart by the position
                    // extra and the presence of "data".
                    setResult(1, mIntent);
                    finish();
                }
            });
            recyclerview.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
                // Choosing no coupon sends position -1 and no "data" extra.
                case R.id.ll_no_use:
                Intent mIntent = new Intent();
                mIntent.putExtra("position", -1);
                setResult(1, mIntent);
                finish();

                break;
            default:
                break;
        }
    }

}
