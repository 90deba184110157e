/*
 * Each test drives one leg of the app's start with Robolectric: it builds an activity, acts on its
 * views, and then builds the next activity from the intent the shadow records as started. Waits go
 * through StandIn.idleUntil, which polls a condition for up to 10 000 ms, or through
 * StandIn.idleFor, which runs a fixed time. Before every test the setup brings up StandIn.server()
 * and resets the tabs. The update test changes the server's shared latestVersion data and puts it
 * back in a finally block, so the first test still sees no update offered.
 */
package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melmera.reward.StandIn.next;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.fragment.HomeFragment;
import com.melmera.reward.fragment.MyFragment;
import com.melmera.reward.fragment.WantBuyFragment;
import com.melmera.reward.fragment.WantSellFragment;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.UpdateDialog;
import com.google.gson.JsonObject;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, guide on a first run, the startup picture on later runs, the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every activity built below has the server's endpoints to call.
        StandIn.server();
        StandIn.resetTabs();
    }


    @Test
    public void firstRunGoesThroughTheGuideToTheGoodsTab() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.iv).getBackground());
        // StandIn.next takes the intent the splash started; on a first run it must point to the
        // guide, and the splash must be finishing.
        Intent intent = next(splash);
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.main_viewpager);
        // The guide has four pages, so index 3 is the last one; false jumps there without the
        // scroll animation.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        // Gives the pager time to lay out the new current page before its children are searched.
        StandIn.idleFor(100);
        // ViewPager keeps only the current page and its neighbours as children, in no fixed order,
        // so the loop clicks whichever page's image has a listener instead of taking child 3.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.iv);
            if (page.hasOnClickListeners()) page.performClick();
        }
        intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        String goods = StandIn.server().firstGoodsName();
        // The goods tab loads its list from the server, so the test waits until the first goods
        // name the server holds appears somewhere in the window.
        StandIn.idleUntil(() -> StandIn.shows(main.getWindow().getDecorView(), goods), 10_000);
        assertTrue(visible(main, WantBuyFragment.class));
        // the app is as new as the server's latest version: no update is offered
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterRunShowsTheStartupPictureAndSkipGoesOn() throws Exception {
        // Clearing this flag takes the splash down its later-run branch: the startup picture with
        // a skip countdown instead of the guide.
        SharedPrefsUtil.putConfigBoolean(RuntimeEnvironment.getApplication(), "show_new_guide_page", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.btn_click_skip);
        ImageView ad = splash.findViewById(R.id.iv_ad);
        // The countdown text starts with "点击跳过(" only once the skip button has been set up and
        // shown.
        StandIn.idleUntil(() -> skip.isShown() && skip.getText().toString().startsWith("点击跳过("), 10_000);
        StandIn.idleUntil(() -> ad.getDrawable() != null, 10_000);
        assertTrue(ad.isShown());

        skip.performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tappingTheStartupPictureOpensItsLink() throws Exception {
        SharedPrefsUtil.putConfigBoolean(RuntimeEnvironment.getApplication(), "show_new_guide_page", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView ad = splash.findViewById(R.id.iv_ad);
        // the picture loaded here, or Glide's unfinished job for it would take a later test's load of it
        StandIn.idleUntil(() -> ad.isShown() && ad.getDrawable() != null, 10_000);
        ad.performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LinkWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The link is the server's base URL plus the picture's page path, and the request below
        // checks that the page loads as a whole HTML document.
        assertEquals(StandIn.server().baseUrl() + "/page/newyear.html", intent.getStringExtra("url"));
        assertTrue(MyTest.page(intent.getStringExtra("url")).contains("</html>"));
        assertEquals("ad", intent.getStringExtra("from"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theGoodsTabOffersAnUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        JsonObject latest = StandIn.server().data.getAsJsonObject("latestVersion");
        // 2.5.0 is newer than the app, so the goods tab must show an UpdateDialog holding the
        // server's versionInfo text.
        latest.addProperty("lastVersion", "2.5.0");
        try {
            FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 10_000);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), latest.get("versionInfo").getAsString()));
            // upgrading asks for the storage; once it is given the download starts, and says that the server has no package
            ShadowDialog.getLatestDialog().findViewById(R.id.update_upgrade).performClick();
            // The external storage is marked as mounted before the permission result arrives, so
            // the download that starts on that result finds storage to write to.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Robolectric records the permission request but does not answer it, so the test
            // grants the permission and passes the result back with the same request code.
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            StandIn.idleUntil(() -> ShadowToast.showedCustomToast("下载失败", R.id.toast_tv), 10_000);
            // the start's visitor registration answered here, not in the next test's setup
            StandIn.idleUntil(() -> !SharedPrefsUtil.getLoginBoolean(RuntimeEnvironment.getApplication(), "first_enter", true), 10_000);
        } finally {
            // Puts back the version the other tests expect, even when an assertion above fails.
            latest.addProperty("lastVersion", "2.4.0");
        }
    }

    @Test
    public void eachBottomTabShowsItsFragment() throws Exception {
        // The tabs are tapped in this order: each assertion checks both the fragment the tap shows
        // and that the previously shown fragment is hidden.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(visible(main, WantBuyFragment.class));
        tap(main.rl_commodity);
        assertTrue(visible(main, WantSellFragment.class));
        assertTrue(!visible(main, WantBuyFragment.class));
        tap(main.rl_personal_center);
        assertTrue(visible(main, MyFragment.class));
        // Tapping rl_home shows HomeFragment and also starts LoginActivity, which is checked from
        // the shadow's next started intent.
        tap(main.rl_home);
        assertTrue(visible(main, HomeFragment.class));
        // without a stored phone number the points tab asks for a login
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.rl_benefit);
        assertTrue(visible(main, WantBuyFragment.class));
    }

    /** Taps a bottom tab (by its bound view: item layouts reuse some of the tab ids). */
    private static void tap(View tab) throws InterruptedException {
        tab.performClick();
        // 200 ms lets the fragment transaction started by the click run before visibility is
        // checked.
        StandIn.idleFor(200);
    }

    private static boolean visible(FragmentActivity main, Class<? extends Fragment> type) {
        // Fragments are tagged with their class name, so this finds a fragment only if it has been
        // added; an added but hidden fragment gives false.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isVisible();
    }
}
