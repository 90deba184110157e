/*
 * Hosts the app's four main screens as fragments in one container under a custom bottom tab bar,
 * and switches between them on tab taps, on new intents and on results from other activities.
 * Every switch goes through showTab, which resets all four tab icons and text colours, highlights
 * one, and makes one fragment the only one shown in a single transaction. The fragments are
 * created lazily and kept in fields, so they are reused on later switches. The current tab index
 * is saved with the instance state and restored on recreation. A back press needs a second press
 * within two seconds before the whole process exits.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.fragment.HomeFragment;
import com.melmera.reward.fragment.MyFragment;
import com.melmera.reward.fragment.WantBuyFragment;
import com.melmera.reward.fragment.WantSellFragment;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;

public class FragmentActivity extends BaseActivity implements View.OnClickListener {
    public static Integer initialTab = 0;

    /**
     * Read from the "show_sell_tutorial" config flag each time the commodity tab is shown; it
     * stays true until know_button1 stores false.
     */
    private boolean showSellTutorial;
    private boolean showHomeTutorial;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.rl_commodity)
    RelativeLayout rl_commodity;
    @BindView(R.id.tv_commodity)
    TextView tv_commodity;
    @BindView(R.id.iv_commodity)
    ImageView iv_commodity;
    @BindView(R.id.rl_benefit)
    RelativeLayout rl_benefit;
    @BindView(R.id.iv_benefit)
    ImageView iv_benefit;
    @BindView(R.id.tv_benefit)
    TextView tv_benefit;
    @BindView(R.id.rl_personal_center)
    RelativeLayout rl_personal_center;
    @BindView(R.id.iv_personal_center)
    ImageView iv_personal_center;
    @BindView(R.id.tv_personal_center)
    TextView tv_personal_center;
    @BindView(R.id.select)
    ImageView select;
    @BindView(R.id.benefit_select)
    ImageView benefit_select;

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.rl_tutorial)
    RelativeLayout rl_tutorial;
    @BindView(R.id.know_button)
    ImageView know_button;
    @BindView(R.id.rl_tutorial1)
    RelativeLayout rl_tutorial1;
    @BindView(R.id.know_button1)
    ImageView know_button1;

    /**
     * Bundle key that onSaveInstanceState writes currentTab under and onCreate reads back on
     * recreation.
     */
    private static final String POSITION_KEY = "position";
    /**
     * Tab indices used by showTab and stored in currentTab. BENEFIT_TAB (0) is the tab shown on a
     * fresh start. onNewIntent and onActivityResult pass the raw values 3 and 1, which are MY_TAB
     * and COMMODITY_TAB.
     */
    private static final int HOME_TAB = 2;
    private static final int COMMODITY_TAB = 1;
    private static final int BENEFIT_TAB = 0;
    private static final int MY_TAB = 3;
    /**
     * Index last passed to showTab, whether or not it matched a case; this is the value saved for
     * recreation.
     */
    private int currentTab;
    /**
     * 是否再按一次退出
     */
    private boolean backPressedOnce = false;
    /**
     * 上次返回时间
     */
    private long lastBackPressTime;
    /**
     * Each fragment field is null until its tab is first shown or until onCreate recovers it by
     * tag. hideFragments and showTab use null to mean "not created yet".
     */
    private HomeFragment homeFragment;
    private WantBuyFragment wantBuyFragment;
    private WantSellFragment wantSellFragment;
    private MyFragment myFragment;
    private String phoneNumber;
    public static String[] hashCodes = new String[]{"cc66bf16d9", "8b466ca853", "381ac8d6aa", "e418dffdag", "6fa6991412",
            "6046a0b332", "00fda9c9bb", "4e26ebd7aa", "154284bc3a", "6cb3cffcf4"};
    /** Whether the older activities tab (BenefitFragment) / commodity tab (CommodityFragment) is on screen. */
    public static boolean isBenefitShowing, isCommodityShowing;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ImmersionBar.with(this).b(true).f();
        // Binding must come before showTab, because showTab touches the bound views and they are
        // null until this call fills them.
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        // On recreation the support fragment manager already holds the earlier fragments. Looking
        // them up by the same class-name tags showTab uses restores the fields. Without this, the
        // fields would stay null, showTab would pass a second instance with the same tag, and the
        // old fragments would never be hidden.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            wantBuyFragment = (WantBuyFragment) getSupportFragmentManager().findFragmentByTag(WantBuyFragment.class.getName());
            wantSellFragment = (WantSellFragment) getSupportFragmentManager().findFragmentByTag(WantSellFragment.class.getName());
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
            // Restores the tab that was active, e.g. 3 if the user was on MY_TAB.
            showTab(savedInstanceState.getInt(POSITION_KEY));
        } else {
            //初始化显示Fragment
            showTab(BENEFIT_TAB);
        }

        // The tab listeners are registered after the first showTab, so the first tab choice never
        // comes from a click.
        rl_home.setOnClickListener(this);
        rl_commodity.setOnClickListener(this);
        rl_benefit.setOnClickListener(this);
        rl_personal_center.setOnClickListener(this);
        know_button.setOnClickListener(this);
        // Registering the overlays themselves makes them clickable, so taps on them are not passed
        // to the views beneath. onClick has no case for their ids, so those taps do nothing.
        rl_tutorial.setOnClickListener(this);
        know_button1.setOnClickListener(this);
        rl_tutorial1.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any other or missing "type" extra leaves the current tab unchanged. Both recognised
        // values open MY_TAB.
        String type = intent.getStringExtra("type");
        if (TextUtils.equals("userbuy", type)) {
            showTab(3);
        } else if (TextUtils.equals("usersell", type)) {
            showTab(3);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentTab may be any int passed to showTab, not only 0 to 3.
        outState.putInt(POSITION_KEY, currentTab);
    }

    @Override
    public void onClick(View v) {
        // Each tab case switches the tab first and then logs a Umeng analytics event under that
        // page's key.
        switch (v.getId()) {
            case R.id.rl_home:
                showTab(HOME_TAB);
                MobclickAgent.onEvent(this, "FragmentActivity_IntegralManagementPage");
                // The tab switch happens before the login check. The home tab stays selected
                // underneath the LoginActivity opened when no phone number is stored under
                // "phoneNumber".
                phoneNumber = SharedPrefsUtil.getLoginString(FragmentActivity.this,"phoneNumber","");
                if(TextUtils.isEmpty(phoneNumber)){
                    Intent intent = new Intent(FragmentActivity.this,LoginActivity.class);
                    intent.putExtra("from","setting");
                    startActivity(intent);
                }
                break;
            case R.id.rl_commodity:
                showTab(COMMODITY_TAB);
                MobclickAgent.onEvent(this, "FragmentActivity_MakeMoneyPage");
                break;
            case R.id.rl_benefit:
                showTab(BENEFIT_TAB);
                MobclickAgent.onEvent(this, "FragmentActivity_SaveMoneyPage");
                break;
            case R.id.rl_personal_center:
                showTab(MY_TAB);
                MobclickAgent.onEvent(this, "FragmentActivity_MyPage");
                break;
            // Dismissing a tutorial saves false to its config flag, so showTab keeps it hidden on
            // later visits, and hides the overlay right away.
            case R.id.know_button:
                SharedPrefsUtil.putConfigBoolean(FragmentActivity.this, "show_home_tutorial", false);
                rl_tutorial.setVisibility(View.GONE);
                break;
            case R.id.know_button1:
                SharedPrefsUtil.putConfigBoolean(FragmentActivity.this, "show_sell_tutorial", false);
                rl_tutorial1.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 按照索引展示Fragment
     */
    public void showTab(int position) {
        /**
         * 进行事务处理
         */
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        // hideFragments passes only the fragments that already exist to the same transaction. The
        // case below then makes the chosen fragment the only visible one once the transaction is
        // committed.
        hideFragments(manager);
        rl_tutorial.setVisibility(View.GONE);
        rl_tutorial1.setVisibility(View.GONE);
        /**
         * 更新索引
         */
        currentTab = position;
        /**
         * 判断索引
         */
        switch (position) {
            case HOME_TAB:
                showHomeTutorial = SharedPrefsUtil.getConfigBoolean(this, "show_home_tutorial", true);
                rl_tutorial.setVisibility(showHomeTutorial ? View.VISIBLE : View.GONE);
                // Every case sets select and benefit_select to GONE and resets all four tab icons
                // and text colours. Only the chosen tab gets the selected drawable and titleColor,
                // so the result does not depend on which tab was shown before.
                select.setVisibility(View.GONE);
                tv_home.setVisibility(View.VISIBLE);
                iv_home.setVisibility(View.VISIBLE);
                iv_home.setImageResource(R.drawable.home_selected_icon);
                tv_home.setTextColor(getResources().getColor(R.color.titleColor));

                tv_commodity.setTextColor(getResources().getColor(R.color.textColor));
                iv_commodity.setImageResource(R.drawable.find_commodity_icon);


                benefit_select.setVisibility(View.GONE);
                tv_benefit.setVisibility(View.VISIBLE);
                iv_benefit.setVisibility(View.VISIBLE);
                iv_benefit.setImageResource(R.drawable.benefit_activity_icon);
                tv_benefit.setTextColor(getResources().getColor(R.color.textColor));

                tv_personal_center.setTextColor(getResources().getColor(R.color.textColor));
                iv_personal_center.setImageResource(R.drawable.personal_center_icon);
                // First visit: a new instance is passed with the container id and a class-name tag
                // matching onCreate's lookup. Later visits pass the existing instance instead.
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getInstance();
                    manager.add(R.id.container, homeFragment, HomeFragment.class.getName());
                } else {
                    manager.show(homeFragment);
                }
                break;
            case COMMODITY_TAB:
                showSellTutorial = SharedPrefsUtil.getConfigBoolean(this, "show_sell_tutorial", true);
                // The flag defaults to true, so the sell tutorial overlay appears on every visit
                // to this tab until know_button1 is tapped.
                if (showSellTutorial) {
                    rl_tutorial1.setVisibility(View.VISIBLE);
                } else {
                    rl_tutorial1.setVisibility(View.GONE);
                }
                select.setVisibility(View.GONE);
                tv_home.setVisibility(View.VISIBLE);
                iv_home.setVisibility(View.VISIBLE);
                iv_home.setImageResource(R.drawable.home_icon);
                tv_home.setTextColor(getResources().getColor(R.color.textColor));

                tv_commodity.setTextColor(getResources().getColor(R.color.titleColor));
                iv_commodity.setImageResource(R.drawable.find_commodity_selected_icon);

                benefit_select.setVisibility(View.GONE);
                tv_benefit.setVisibility(View.VISIBLE);
                iv_benefit.setVisibility(View.VISIBLE);
                iv_benefit.setImageResource(R.drawable.benefit_activity_icon);
                tv_benefit.setTextColor(getResources().getColor(R.color.textColor));

                tv_personal_center.setTextColor(getResources().getColor(R.color.textColor));
                iv_personal_center.setImageResource(R.drawable.personal_center_icon);
                // The commodity tab uses wantSellFragment, while the benefit tab below uses
                // wantBuyFragment.
                if (wantSellFragment == null) {
                    wantSellFragment = WantSellFragment.getInstance();
                    manager.add(R.id.container, wantSellFragment, WantSellFragment.class.getName());
                } else {
                    manager.show(wantSellFragment);
                }
                break;
            // Default tab on a fresh start. Only the benefit icon and text get the selected look.
            case BENEFIT_TAB:
                select.setVisibility(View.GONE);
                tv_home.setVisibility(View.VISIBLE);
                iv_home.setVisibility(View.VISIBLE);
                iv_home.setImageResource(R.drawable.home_icon);
                tv_home.setTextColor(getResources().getColor(R.color.textColor));

                tv_commodity.setTextColor(getResources().getColor(R.color.textColor));
                iv_commodity.setImageResource(R.drawable.find_commodity_icon);

                benefit_select.setVisibility(View.GONE);
                tv_benefit.setVisibility(View.VISIBLE);
                iv_benefit.setVisibility(View.VISIBLE);
                iv_benefit.setImageResource(R.drawable.benefit_activity_selected_icon);
                tv_benefit.setTextColor(getResources().getColor(R.color.titleColor));

                tv_personal_center.setTextColor(getResources().getColor(R.color.textColor));
                iv_personal_center.setImageResource(R.drawable.personal_center_icon);
                if (wantBuyFragment == null) {
                    wantBuyFragment = WantBuyFragment.getInstance();
                    manager.add(R.id.container, wantBuyFragment, WantBuyFragment.class.getName());
                } else {
                    manager.show(wantBuyFragment);
                }
                break;
            // Target of onNewIntent's "userbuy" and "usersell" types.
            case MY_TAB:
                select.setVisibility(View.GONE);
                tv_home.setVisibility(View.VISIBLE);
                iv_home.setVisibility(View.VISIBLE);
                iv_home.setImageResource(R.drawable.home_icon);
                tv_home.setTextColor(getResources().getColor(R.color.textColor));

                tv_commodity.setTextColor(getResources().getColor(R.color.textColor));
                iv_commodity.setImageResource(R.drawable.find_commodity_icon);

                benefit_select.setVisibility(View.GONE);
                tv_benefit.setVisibility(View.VISIBLE);
                iv_benefit.setVisibility(View.VISIBLE);
                iv_benefit.setImageResource(R.drawable.benefit_activity_icon);
                tv_benefit.setTextColor(getResources().getColor(R.color.textColor));

                tv_personal_center.setTextColor(getResources().getColor(R.color.titleColor));
                iv_personal_center.setImageResource(R.drawable.personal_center_selected_icon);
                if (myFragment == null) {
                    myFragment = MyFragment.getInstance();
                    manager.add(R.id.container, myFragment, MyFragment.class.getName());
                } else {
                    manager.show(myFragment);
                }
                break;

        }
        manager.commit();

    }

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction manager) {
        // Each null check skips fragments that were never created, so a first call on a fresh
        // activity passes nothing.
        if (homeFragment != null) {
            manager.hide(homeFragment);
        }
        if (wantBuyFragment != null) {
            manager.hide(wantBuyFragment);
        }
        if (wantSellFragment != null) {
            manager.hide(wantSellFragment);
        }
        if (myFragment != null) {
            manager.hide(myFragment);
        }
    }

    /**
     * 双击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First back press: a toast is shown, the flag is set and a reset is posted 2000 ms later.
        // A second press before the reset finishes every activity on ActivityStack and ends the
        // process. Pressing again after, say, 2500 ms only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedOnce) {
                ActivityStack.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                ToastUtil.showToast(this, "再按一次退出", Toast.LENGTH_SHORT);
                backPressedOnce = true;
                // The Handler is created on the main thread, so the reset runs on the same thread
                // that reads the flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
            // Returning true consumes the back key, so the default behaviour of finishing only
            // this activity never runs. Other keys fall through to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to Umeng's share SDK before the app's own check, so share and
        // social-login callbacks are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only the pair requestCode 1 and resultCode 1 sends the broadcast and then switches to
        // COMMODITY_TAB. Other results only reach the super call and the share SDK.
        if(requestCode==1&&resultCode==1){
            sendBroadcast(new Intent("com.melmera.reward.fragment.CommodityFragment.MyBroadcastReceiver"));
            showTab(1);
        }
    }

}
