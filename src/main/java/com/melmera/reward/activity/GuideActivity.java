/*
 * Shows a swipeable guide of four full-page images. Tapping any page stores false under
 * "show_new_guide_page" in the config preferences, starts FragmentActivity and closes the guide.
 * The page change listener's callbacks are empty. A runtime permission request is issued only on
 * Android 6.0 or later and only when the permission array lists something.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.adapter.GuidePagerAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.VolleySingleton;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.main_viewpager)
    ViewPager main_viewpager;

    private String title = "";
    private String description = "";
    private String[] descriptions = new String[] {"", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", ""};

    private VolleySingleton volleySingleton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a ViewPager with id main_viewpager for the binding below to
        // succeed.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Page order follows this array, from guide_page_one to guide_page_four.
        Integer[] imageRes = new Integer[]{R.drawable.guide_page_one, R.drawable.guide_page_two, R.drawable.guide_page_three, R.drawable.guide_page_four};
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this, imageRes);
        guidePagerAdapter.setListener(new GuidePagerAdapter.OnGuideItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // The flag is saved before leaving, so it is already stored when FragmentActivity
                // starts.
                SharedPrefsUtil.putConfigBoolean(GuideActivity.this, "show_new_guide_page", false);
                Intent intent1 = new Intent(GuideActivity.this, FragmentActivity.class);
                startActivity(intent1);
                // Finishing removes the guide from the back stack, so pressing back in the next
                // screen does not return here.
                finish();
            }
        });
        main_viewpager.setAdapter(guidePagerAdapter);
        main_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        //Android6.0以上需要申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSION = {};
            // requestPermissions is only called when the array is non-empty; as written it lists
            // no permissions, so no request is made.
            if (PERMISSION.length > 0) ActivityCompat.requestPermissions(this, PERMISSION, 1);
        }
    }
}
