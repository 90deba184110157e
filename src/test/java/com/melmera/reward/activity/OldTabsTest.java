/*
 * Drives the app's older per-tab activities under Robolectric against the JSON data held by
 * StandIn.server(), and asserts what each screen lists and which activity each tap starts. A test
 * builds an activity with setup(), then waits with StandIn.idleUntil or idleFor until server
 * replies have reached the views. It then taps views and takes the started intent through
 * next(...). Users and cards go straight into the server's data through PointsTest's helpers
 * before a screen is built, and server-side assertions read that same data back. The
 * personal-center test changes latestVersion in that shared data and writes a value back in a
 * finally block.
 */
package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melmera.reward.StandIn.next;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.fragment.BenefitFragment;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.CityIndexItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older generation of tab screens (an activity per tab): tab bar, banners and lists, city picker, personal center. */
@RunWith(RobolectricTestRunner.class)
public class OldTabsTest {

    /**
     * Both test classes begin each test with StandIn.server() and then StandIn.resetTabs(); the
     * PointsTest helpers used below read StandIn.server().data.
     */
    @Before
    public void startServer() throws Exception {
        StandIn.server();
        StandIn.resetTabs();
    }


    @Test
    public void tabBarMovesBetweenTheFourOlderTabs() throws Exception {
        // One followed card (category 1, so no account or points) is enough for the home tab to
        // list a card and show a count of 1.
        JsonObject user = PointsTest.newUser();
        PointsTest.addUserCard(user, 1, 1, null, 0);
        StandIn.logIn(user);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the waits below begin.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, new Intent()).setup().get();
        // the home tab: the user's cards and how their points compare
        StandIn.idleUntil(() -> StandIn.shows(home.findViewById(R.id.recyclerview), "蓝天航空里程"), 10_000);
        assertEquals("1", ((TextView) home.findViewById(R.id.member_account_num)).getText().toString());
        StandIn.idleUntil(() -> StandIn.shows(home.findViewById(R.id.beat_percent), "您的积分价值超过了"), 10_000);

        // Each tab in this row replaces itself: the tap starts the next tab and finishes the
        // current one. The isFinishing checks confirm this at every step of the cycle home,
        // commodity, benefit, personal center and back to home.
        home.findViewById(R.id.rl_commodity).performClick();
        Intent intent = next(home);
        assertEquals(CommodityActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The next tab is built from the very intent the previous one started, so any extras it
        // carries reach the new activity.
        CommodityActivity commodity = Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
        commodity.findViewById(R.id.rl_benefit).performClick();
        intent = next(commodity);
        assertEquals(BenefitActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(commodity.isFinishing());

        BenefitActivity benefit = Robolectric.buildActivity(BenefitActivity.class, intent).setup().get();
        benefit.findViewById(R.id.rl_personal_center).performClick();
        intent = next(benefit);
        assertEquals(NewPersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(benefit.isFinishing());

        NewPersonalCenterActivity center = Robolectric.buildActivity(NewPersonalCenterActivity.class, intent).setup().get();
        center.findViewById(R.id.rl_home).performClick();
        intent = next(center);
        assertEquals(NewHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(center.isFinishing());
    }

    @Test
    public void homeTabDeletesAFollowedCardAfterConfirming() throws Exception {
        JsonObject user = PointsTest.newUser();
        // Card 4 is the one deleted and card 1 stays, so afterwards the count reads 1, not 0,
        // which tells a single removal from a cleared list.
        JsonObject followed = PointsTest.addUserCard(user, 4, 1, null, 0);
        PointsTest.addUserCard(user, 1, 1, null, 0);
        StandIn.logIn(user);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, new Intent()).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> StandIn.shows(list, "街角便利店会员") && StandIn.shows(list, "蓝天航空里程"), 10_000);

        // PointsTest.row only finds rows attached as children of the list, so the wait above must
        // see both cards before this lookup.
        PointsTest.row(list, "街角便利店会员").findViewById(R.id.delete_attention).performClick();
        PointsTest.confirm("确定删除？");
        // The toast is checked through ShadowToast.showedCustomToast with the id of its text view,
        // because the app shows its toasts in a custom layout.
        StandIn.idleUntil(() -> ShadowToast.showedCustomToast("删除成功", R.id.toast_tv), 10_000);
        // contains compares by JsonObject equality, so the test holds the card object addUserCard
        // put on the server and checks it is gone from userCards.
        assertFalse(StandIn.server().data.getAsJsonArray("userCards").contains(followed));
        assertEquals("1", ((TextView) home.findViewById(R.id.member_account_num)).getText().toString());
    }

    @Test
    public void benefitTabShowsBannersAndActivitiesAndThePickedCity() throws Exception {
        BenefitActivity benefit = Robolectric.buildActivity(BenefitActivity.class, new Intent()).setup().get();
        View list = benefit.findViewById(R.id.recyclerview_benefit);
        StandIn.idleUntil(() -> StandIn.shows(list, "里程兑换季") && StandIn.shows(list, "积分抽好礼"), 10_000);
        // an activity that has ended is not listed
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
        ViewPager banner = benefit.findViewById(R.id.benefit_viewpager);
        StandIn.idleUntil(() -> banner.getAdapter() != null, 10_000);
        // One dot per banner page: two children of dot_layout match two banners, and they are
        // counted only after the pager has an adapter.
        assertEquals(2, ((LinearLayout) benefit.findViewById(R.id.dot_layout)).getChildCount());

        // an activity opens its page with the user's id, and the tap is logged
        ((RecyclerView) list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_commodity).performClick();
        Intent page = next(benefit);
        assertEquals(WebViewTestActivity.class.getName(), page.getComponent().getClassName());
        // Only the part up to userId= is checked; the value after it is not fixed by this test.
        assertTrue(page.getStringExtra("url").contains("promo2.html?from=app&userId="));

        benefit.findViewById(R.id.selected_city).performClick();
        Intent picker = next(benefit);
        assertEquals(LocationCityActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is built from the intent the tab started, so it runs as it does when opened
        // from the tab.
        LocationCityActivity city = Robolectric.buildActivity(LocationCityActivity.class, picker).setup().get();
        StandIn.idleUntil(() -> StandIn.shows(city.findViewById(R.id.listview), "北京"), 10_000);
        RecyclerView hot = city.findViewById(R.id.recyclerview_hot_city);
        // The hot-city list gets an explicit measure and a 1000 by 1000 layout so that its rows
        // are bound; findViewHolderForAdapterPosition finds only rows that a layout pass created.
        hot.measure(0, 0);
        hot.layout(0, 0, 1000, 1000);
        StandIn.idleFor(100);
        // Adapter position 1 of the hot cities is 重庆, as the result extra below shows.
        hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_hot_city).performClick();
        assertTrue(city.isFinishing());
        assertEquals("重庆", shadowOf(city).getResultIntent().getStringExtra("cityName"));
        // back on the tab, the picked city shows
        BenefitActivity again = Robolectric.buildActivity(BenefitActivity.class, new Intent()).setup().get();
        assertEquals("重庆", ((TextView) again.findViewById(R.id.selected_city)).getText().toString());
    }

    @Test
    public void commodityTabShowsBannersAndProducts() throws Exception {
        CommodityActivity commodity = Robolectric.buildActivity(CommodityActivity.class, new Intent()).setup().get();
        RecyclerView list = commodity.findViewById(R.id.recyclerview_commodity);
        StandIn.idleUntil(() -> StandIn.shows(list, "咖啡兑换券") && StandIn.shows(list, "经济舱单程机票"), 10_000);
        // the four products on sale, the one no longer on sale left out
        assertEquals(4, list.getAdapter().getItemCount());
        ViewPager banner = commodity.findViewById(R.id.commodity_viewpager);
        StandIn.idleUntil(() -> banner.getAdapter() != null, 10_000);
        assertEquals(2, ((LinearLayout) commodity.findViewById(R.id.dot_layout)).getChildCount());

        // The first product row opens the detail screen with its card id passed as a String extra,
        // "4" here.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_commodity).performClick();
        Intent detail = next(commodity);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("cardId"));

        // the points ranges: the highest lists the products from 10000 points up, 不限 all of them again
        pointRange(commodity, "1万以上");
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1 && StandIn.shows(list, "经济舱单程机票"), 10_000);
        pointRange(commodity, "不限");
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 4, 10_000);
    }

    /** Opens the commodity tab's points popup and taps the range with this label. */
    private static void pointRange(CommodityActivity commodity, String label) throws InterruptedException {
        // The popup is not part of the activity's view tree, so its content is taken from the
        // application shadow's latest PopupWindow after the tap opens it.
        commodity.findViewById(R.id.point_sort).performClick();
        RecyclerView ranges = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview_left);
        // The short idle lets the ranges list bind its rows, because PointsTest.row only looks
        // through attached children.
        StandIn.idleFor(100);
        PointsTest.row(ranges, label).findViewById(R.id.text).performClick();
    }

    @Test
    public void personalCenterRowsOpenTheirScreens() throws Exception {
        NewPersonalCenterActivity center = Robolectric.buildActivity(NewPersonalCenterActivity.class, new Intent()).setup().get();
        // The version row is matched only by its label, so the version number that follows it does
        // not affect the check.
        assertTrue(StandIn.shows(center.findViewById(R.id.current_version), "当前版本:"));
        // logged out, the avatar asks for a login
        center.findViewById(R.id.circle_image).performClick();
        Intent login = next(center);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("newpersonalcenter", login.getStringExtra("from"));

        // The two arrays are paired by index: tapping rows[i] must start screens[i]. Unlike the
        // settings row below, these taps are not checked for finishing the center.
        int[] rows = {R.id.ll_my_order, R.id.ll_my_gift_order, R.id.ll_news, R.id.ll_help_center};
        Class<?>[] screens = {MyOrderActivity.class, MyGiftOrderActivity.class, MessageActivity.class, HelpCenterActivity.class};
        for (int i = 0; i < rows.length; i++) {
            center.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(center).getComponent().getClassName());
        }
        // the app is as new as the server's latest version
        StandIn.idleFor(500);
        center.findViewById(R.id.ll_update).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        center.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(center).getComponent().getClassName());
        assertTrue(center.isFinishing());

        // a newer version whose package the server doesn't have: the download says it failed and its progress closes
        JsonObject latest = StandIn.server().data.getAsJsonObject("latestVersion");
        latest.addProperty("lastVersion", "2.5.0");
        try {
            // With the storage permission already granted, the download can start without stopping
            // at a permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            NewPersonalCenterActivity newer = Robolectric.buildActivity(NewPersonalCenterActivity.class, new Intent()).setup().get();
            // hasNewVersion turns true once the new activity has seen the raised lastVersion; the
            // update tap then opens the upgrade dialog instead of a toast.
            StandIn.idleUntil(() -> newer.hasNewVersion, 10_000);
            newer.findViewById(R.id.ll_update).performClick();
            // The upgrade dialog is the latest dialog, and its confirm button starts the download
            // and shows updateProgressDialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.update_upgrade).performClick();
            assertTrue(newer.updateProgressDialog.isShowing());
            // With no package to fetch, the download fails, and the test waits for the 下载失败 toast
            // and then a closed progress dialog.
            StandIn.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 10_000);
            assertFalse(newer.updateProgressDialog.isShowing());
        } finally {
            latest.addProperty("lastVersion", "2.4.0");
        }
    }

    @Test
    public void activitiesTabFragmentShowsBannersAndFollowedActivities() throws Exception {
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        // BenefitFragment keeps a static instance; clearing it by reflection makes getInstance()
        // build a new fragment instead of one left from earlier code.
        Field instance = BenefitFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // hosted as the main screen hosts its tab fragments
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found on the host right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BenefitFragment.getInstance(), BenefitFragment.class.getName()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerview_benefit);
        StandIn.idleUntil(() -> StandIn.shows(list, "里程兑换季") && StandIn.shows(list, "积分抽好礼"), 10_000);
        StandIn.idleUntil(() -> ((LinearLayout) host.findViewById(R.id.dot_layout)).getChildCount() == 2, 10_000);
        assertEquals(R.drawable.star, star(list, "里程兑换季"));

        // the star follows the activity on the server and lights up
        PointsTest.tapsLongAgo();
        PointsTest.row(list, "里程兑换季").findViewById(R.id.star).performClick();
        StandIn.idleUntil(() -> star(list, "里程兑换季") == R.drawable.selected_star, 10_000);
        // Exactly one activity follow (referenceType 2) now exists for this new user, and the
        // other row's star stays plain.
        assertEquals(1, followedActivities(user));
        assertEquals(R.drawable.star, star(list, "积分抽好礼"));

        PointsTest.row(list, "积分抽好礼").findViewById(R.id.rl_commodity).performClick();
        Intent page = next(host);
        assertEquals(WebViewTestActivity.class.getName(), page.getComponent().getClassName());
        // endsWith checks the whole tail, userId included: the logged-in user's id ends the promo2
        // page url.
        assertTrue(page.getStringExtra("url").endsWith("promo2.html?from=app&userId=" + user.get("userId").getAsString()));
    }

    /** How many activities (type 2) the user follows on the server. */
    private static int followedActivities(JsonObject user) throws Exception {
        int n = 0;
        // userId is compared as strings, so a number on one side and a string on the other still
        // match.
        for (JsonElement e : StandIn.server().data.getAsJsonArray("userAttentions")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsString().equals(user.get("userId").getAsString()) && a.get("referenceType").getAsInt() == 2) n++;
        }
        return n;
    }

    /** The drawable resource of the star on the list row that shows the name. */
    private static int star(RecyclerView list, String name) {
        // ShadowDrawable records the resource a drawable was created from, which is how the star's
        // state is read without comparing images.
        return shadowOf(((ImageView) PointsTest.row(list, name).findViewById(R.id.star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cityPickerReturnsTheTappedCity() throws Exception {
        LocationCityActivity picker = Robolectric.buildActivity(LocationCityActivity.class, new Intent()).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        // Waiting for 深圳 makes sure the list has arrived before it is searched.
        StandIn.idleUntil(() -> StandIn.shows(list, "深圳"), 10_000);
        // the server's cities come sorted by initial letter under the header row
        assertTrue(StandIn.shows(list, "北京"));
        int position = -1;
        // Index 0 is the header row and is skipped; each later item is a CityIndexItem whose name
        // is compared, and position stays -1 if 深圳 is absent.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (((CityIndexItem) list.getAdapter().getItem(i)).name.equals("深圳")) {
                position = i;
                break;
            }
        }
        // performItemClick runs the ListView's item click listener with this position and id, as a
        // tap on the row does.
        list.performItemClick(null, position, position);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("深圳", shadowOf(picker).getResultIntent().getStringExtra("cityName"));
        // The picker also writes the city to the config preferences under locationCity.
        assertEquals("深圳", SharedPrefsUtil.getConfigString(RuntimeEnvironment.getApplication(), "locationCity", ""));
    }
}
