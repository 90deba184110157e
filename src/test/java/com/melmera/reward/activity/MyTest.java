/*
 * Checks the "my" area of the app end to end under Robolectric: the my tab's header, counts and
 * rows, the wallet and coupon lists, the invite pages, feedback chat, the message and help
 * centres, and the web-page screens. Each test seeds JSON records into `StandIn.server().data`,
 * usually logs a user in through `StandIn.logIn`, builds the screen with
 * `Robolectric.buildActivity`, and drives it by clicks and pulls. It then polls with
 * `StandIn.idleUntil` until the asynchronous load shows, and asserts on the views, on started
 * intents read through `next`, or on the server's records. The static helpers (`order`, `coupon`,
 * `invitedBy`, `feedbackUser`, `addMessage`) share that server data, so ids and counts depend on
 * what earlier calls added. `myTab`, `badge`, `chat` and `row` reach into the main screen's
 * fragment, a view's sibling or an adapter's private list.
 */
package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melmera.reward.StandIn.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.bean.ChatMessageBean;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.CommomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;



import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.google.gson.JsonArray;
import com.melmera.reward.fragment.MyFragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** The jobs of the my area against the stand-in server: my tab, wallet and invite; feedback, messages, help and web pages. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

    /**
     * Runs before every test: it obtains the server through `StandIn.server()` and calls
     * `StandIn.resetTabs()`, so each test starts from the state those calls set and not from the
     * tab left by the previous test.
     */
    @Before
    public void startServer() throws Exception {
        StandIn.server();
        StandIn.resetTabs();
    }


    // ---- my tab, wallet and invite ----

    @Test
    public void theMyTabShowsTheUsersHeaderPointsOrderBadgesMessagesAndCoupons() throws Exception {
        // The user is seeded with orders, points, one unread message and coupons before the tab
        // opens, so the first load brings everything the assertions below expect.
        JsonObject user = PointsTest.newUser();
        // a phone whose middle digits also stand at its start, and no nickname yet: the header shows the phone
        String phone = "1391391" + String.format("%04d", new Random().nextInt(10_000));
        user.addProperty("phone", phone);
        user.addProperty("chName", "");
        // Buy orders by status: two with status 1 give the paying badge "2", one with status 2
        // gives the usable badge "1", and the after-use badge is expected at "1".
        for (int status : new int[]{1, 1, 2, 5, 3, 0}) order(user, "buyOrders", status);
        // Sell orders: the three with status 1 give the on-offer badge "3", and the after-sell
        // badge is expected at "1"; statuses 3 and 6 add to neither badge.
        for (int status : new int[]{1, 1, 1, 6, 3, 4}) order(user, "sellOrders", status);
        // The 520 usable points are what the `sign_in` text must show once the wallet call
        // returns.
        PointsTest.own(user, "goldWallets", "{canUsePoint: 520, frozenPoint: 0}");
        PointsTest.own(user, "messages", "{messageType: 5, referentName: '新消息', referentUrl: '/page/n.html', cardId: 1, read: false}");
        // Two usable coupons and one used: the coupon count must read "2", so used coupons are
        // left out of it.
        coupon(user, 1);
        coupon(user, 1);
        coupon(user, 2);
        View my = myTab(user);
        TextView coupons = my.findViewById(R.id.coupons_count);
        // Waits up to 10 s until the coupon count and both badges are shown, because the tab fills
        // them from separate server calls.
        StandIn.idleUntil(() -> coupons.isShown() && badge(my, R.id.iv_paying).isShown() && badge(my, R.id.msg).isShown(), 10_000);
        assertEquals("2", coupons.getText().toString());
        StandIn.idleUntil(() -> "520".equals(((TextView) my.findViewById(R.id.sign_in)).getText().toString()), 10_000);
        // Only the four middle digits are masked: with suffix 0042 the phone is 13913910042 and
        // the header must read 139****0042, the first three digits plus "****" plus
        // `substring(7)`.
        assertEquals("139****" + phone.substring(7), ((TextView) my.findViewById(R.id.userName)).getText().toString());
        assertEquals("1", badge(my, R.id.msg).getText().toString());
        assertEquals("2", badge(my, R.id.iv_paying).getText().toString());
        assertEquals("1", badge(my, R.id.iv_usable).getText().toString());
        assertEquals("1", badge(my, R.id.iv_after_use).getText().toString());
        // The sell badges sit in a panel that shows only after the sell switch is tapped, which is
        // why `isShown` is asserted only after this click.
        my.findViewById(R.id.ll_user_sell).performClick();
        assertTrue(badge(my, R.id.iv_on_offer).isShown());
        assertEquals("3", badge(my, R.id.iv_on_offer).getText().toString());
        assertEquals("1", badge(my, R.id.iv_after_sell).getText().toString());

        // the nickname set elsewhere, and the on-offer orders sold: a pull brings both
        user.addProperty("chName", "积分新人");
        // Every sell order of this user is set to status 3 directly in the server data, so after
        // the pull neither the on-offer nor the after-sell count has anything left and both badges
        // must hide.
        for (JsonObject order : PointsTest.items("sellOrders", "userId", user.get("userId").getAsString())) order.addProperty("orderStatus", 3);
        PointsTest.pullDown(my.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> "积分新人".equals(((TextView) my.findViewById(R.id.userName)).getText().toString()), 10_000);
        // Both badges must hide, not drop to "0", once their counts fall to zero.
        StandIn.idleUntil(() -> !badge(my, R.id.iv_on_offer).isShown() && !badge(my, R.id.iv_after_sell).isShown(), 10_000);
    }

    /**
     * Taps each row of the logged-in my tab and checks which screen it starts and with which
     * extras, then checks the after-sale labels, the hidden rows and the feedback popup.
     */
    @Test
    public void theMyTabsRowsOpenTheirScreens() throws Exception {
        JsonObject user = PointsTest.newUser();
        View my = myTab(user);
        Activity main = (Activity) my.getContext();
        // Each entry is {view id, expected activity class, expected int extra "from" or null when
        // the row sends none}. The first four open the bought-order screen at tabs 1 to 4 and the
        // next four the sold-order screen at tabs 1 to 4.
        Object[][] rows = {
                {R.id.ll_paying, UserBuyActivity.class, 1}, {R.id.ll_usable, UserBuyActivity.class, 2},
                {R.id.ll_already_used, UserBuyActivity.class, 3}, {R.id.ll_after_use, UserBuyActivity.class, 4},
                {R.id.ll_on_offer, UserSellActivity.class, 1}, {R.id.ll_already_sold, UserSellActivity.class, 2},
                {R.id.ll_already_down, UserSellActivity.class, 3}, {R.id.ll_after_sell, UserSellActivity.class, 4},
                {R.id.task_center, IntegralDetailActivity.class, null}, {R.id.ll_exchange_record, ChangeRecordActivity.class, null},
                {R.id.ll_my_gift_order, MyGiftActivity.class, null}, {R.id.ll_my_attention_commodity, AttentionCommodity.class, null},
                {R.id.ll_my_attention_activity, AttentionCampaign.class, null}, {R.id.ll_my_discount_coupon, RedPacketActivity.class, null},
                {R.id.ll_invite_friends, InviteActivity.class, null}, {R.id.btn_msg, PreferentialRemindActivity.class, null},
                {R.id.ll_help_center, LinkWebViewActivity.class, null}, {R.id.iv_setting, SettingActivity.class, null},
                {R.id.ll_business_cooperation, BusinessCooperationActivity.class, null}, {R.id.circle_image, PersonalInfoActivity.class, null},
                {R.id.userName, PersonalInfoActivity.class, null},
        };
        for (Object[] row : rows) {
            // The sell rows live in the sell panel, so the switch is tapped once when the loop
            // reaches the first sell row; the rows after it don't need the buy panel back.
            if ((int) row[0] == R.id.ll_on_offer) my.findViewById(R.id.ll_user_sell).performClick();
            assertTrue(my.findViewById((int) row[0]).isShown());
            my.findViewById((int) row[0]).performClick();
            // `next(main)` yields the intent the tap just started, so each row is checked against
            // its own start and not a leftover one.
            Intent intent = next(main);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row[2] != null) assertEquals((int) row[2], intent.getIntExtra("from", 0));
            if (row[1] == PreferentialRemindActivity.class) assertEquals(5, intent.getIntExtra("messagetype", 0));
            // The help row must carry this fixed help address, and the message button must ask for
            // message type 5.
            if (row[1] == LinkWebViewActivity.class) assertEquals("http://www.app.example/help.html", intent.getStringExtra("url"));
        }

        // the after-sale tiles are labelled as the tabs they open; rows with nothing to open don't show
        assertTrue(StandIn.shows(my.findViewById(R.id.ll_after_sell), "售后中"));
        // Switches back to the buy panel, because the loop left the sell panel showing and the
        // after-use tile is in the buy panel.
        my.findViewById(R.id.ll_user_buy).performClick();
        assertTrue(StandIn.shows(my.findViewById(R.id.ll_after_use), "售后"));
        // These rows exist in the layout but must not be shown for this user.
        for (int id : new int[]{R.id.wallet, R.id.ll_rabbit_order, R.id.ll_lower_member}) assertFalse(my.findViewById(id).isShown());

        // feedback: a popup to copy the service QQ or call the service line
        my.findViewById(R.id.ll_feedback).performClick();
        // The popup is held in a private field of the fragment, read by reflection from the
        // instance that `MyFragment.getInstance()` answers.
        java.lang.reflect.Field field = MyFragment.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(MyFragment.getInstance());
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.copy_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the service number as the first clip item, and the toast confirms it.
        assertEquals("100000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", PointsTest.toast());
        // Confirming starts the dialler with the service line and must also dismiss the popup.
        popup.getContentView().findViewById(R.id.confirm).performClick();
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
        assertFalse(popup.isShowing());
    }

    /**
     * With nobody logged in, the tab shows the login row and hides the name, coupon count and
     * badges, and the points text falls back to "0".
     */
    @Test
    public void loggedOutTheMyTabAsksToLogInAndShowsNoCounts() throws Exception {
        // Called again so no user state from `startServer` carries into a main screen built
        // without `logIn`.
        StandIn.resetTabs();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_personal_center.performClick();
        StandIn.idleFor(300);
        View my = main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
        assertTrue(my.findViewById(R.id.rl_click_login).isShown());
        assertFalse(my.findViewById(R.id.userName).isShown());
        assertFalse(my.findViewById(R.id.coupons_count).isShown());
        assertFalse(badge(my, R.id.iv_paying).isShown());
        assertFalse(badge(my, R.id.msg).isShown());
        // Logged out, the points text must read "0", not stay empty.
        assertEquals("0", ((TextView) my.findViewById(R.id.sign_in)).getText().toString());
        // Every listed row, including the avatar and messages button, must send the user to login
        // with "from" set to the personal-centre marker instead of opening its own screen.
        for (int id : new int[]{R.id.rl_click_login, R.id.ll_paying, R.id.ll_on_offer, R.id.task_center, R.id.ll_my_discount_coupon,
                R.id.ll_invite_friends, R.id.ll_my_gift_order, R.id.btn_msg, R.id.circle_image}) {
            my.findViewById(id).performClick();
            Intent intent = next(main);
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("newpersonalcenter", intent.getStringExtra("from"));
        }
    }

    /**
     * Seeds twelve sold orders and one on offer, opens the wallet from the sell tab and checks
     * paging, newest first, the row text and the detail intent.
     */
    @Test
    public void theWalletListsTheUsersSoldOrdersNewestFirstAndLoadsMore() throws Exception {
        JsonObject user = PointsTest.newUser();
        // Order i is paid i minutes after a fixed time, so order 12 is the newest and order 1 the
        // oldest. Its spec is i followed by "000" points and its price is 8.5 × i.
        for (int i = 1; i <= 12; i++) {
            JsonObject sold = order(user, "sellOrders", 3);
            sold.addProperty("orderno", "S" + user.get("userId").getAsString() + "-" + i);
            sold.addProperty("goodsName", "话费积分");
            sold.addProperty("specName", i + "000分");
            sold.addProperty("payTime", 1765000000000L + i * 60_000L);
            sold.addProperty("price", 8.5 * i);
            sold.addProperty("productEndtime", "2027-12-31");
            sold.addProperty("inserttime", 1764000000000L + i * 60_000L);
        }
        // An order still on offer (status 1) must never appear in the income list.
        JsonObject onOffer = order(user, "sellOrders", 1);
        onOffer.addProperty("goodsName", "待出售积分");
        // The tabs are reset and the user logged in only after seeding, so the wallet's first load
        // already sees all thirteen orders.
        StandIn.resetTabs();
        StandIn.logIn(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The wallet is reached from the sell tab's wallet button, and the intent it starts is
        // reused to build the wallet screen.
        Intent intent = PointsTest.fromTab(main.rl_commodity, com.melmera.reward.fragment.WantSellFragment.class, R.id.wallet);
        assertEquals(WalletDetailActivity.class.getName(), intent.getComponent().getClassName());
        WalletDetailActivity wallet = Robolectric.buildActivity(WalletDetailActivity.class, intent).setup().get();
        RecyclerView list = wallet.findViewById(R.id.recyclerview);
        // The first page holds ten rows, so it waits for exactly 10 and not for all 12.
        StandIn.idleUntil(() -> PointsTest.rows(list) == 10, 10_000);
        assertEquals("收益明细", ((TextView) wallet.findViewById(R.id.activity_title)).getText().toString());
        View newest = list.getChildAt(0);
        assertTrue(StandIn.shows(newest, "出售-话费积分12000分"));
        // The newest row is order 12: spec "12000" and income 8.5 × 12 = 102.0, shown as
        // "+102.0元".
        assertTrue(StandIn.shows(newest, "+102.0元"));
        // Pulling up asks for the next page, which holds the remaining two sold orders, making 12.
        PointsTest.pullUp(wallet.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> PointsTest.rows(list) == 12, 10_000);
        // The on-offer order is still absent after both pages.
        assertFalse(StandIn.shows(list, "待出售积分"));
        // Row 11 is the last of twelve, the oldest order, i = 1.
        PointsTest.tapRow(list, 11);
        Intent detail = next(wallet);
        assertEquals(UserSellDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the server id of this user's order with spec "1000分",
        // matched by user id because other tests' users may hold orders with the same spec.
        assertEquals(PointsTest.items("sellOrders", "specName", "1000分").stream()
                .filter(o -> o.get("userId").equals(user.get("userId"))).findFirst().get().get("id").getAsInt(), detail.getIntExtra("id", 0));
        assertEquals("话费积分", detail.getStringExtra("name"));
    }

    /**
     * Seeds a cash coupon, a discount coupon and a used one, opens the coupons from the my tab,
     * and checks the rows, the "go use" intent, a pull that brings a new coupon, and the history
     * button.
     */
    @Test
    public void myCouponsListTheUsableOnesAndAPullBringsNewOnes() throws Exception {
        JsonObject user = PointsTest.newUser();
        JsonObject cash = coupon(user, 1);
        JsonObject discount = coupon(user, 1);
        // Type 3 with minus money 8 turns the second coupon into a discount coupon, which must
        // show a discount label instead of the currency sign.
        discount.addProperty("couponType", 3);
        discount.addProperty("couponTypeStr", "会员折扣");
        discount.addProperty("minusMoney", 8);
        coupon(user, 2).addProperty("couponName", "已用的券");
        View my = myTab(user);
        my.findViewById(R.id.ll_my_discount_coupon).performClick();
        // The coupon screen is built from the very intent the my tab started, so any extras the
        // tab adds reach it.
        RedPacketActivity coupons = Robolectric.buildActivity(RedPacketActivity.class, next((Activity) my.getContext())).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerview);
        // Only the two usable coupons are listed. The extra 100 ms lets the rows finish binding
        // before their text is read.
        StandIn.idleUntil(() -> PointsTest.rows(list) == 2, 10_000);
        StandIn.idleFor(100);
        assertEquals("我的优惠券", ((TextView) coupons.findViewById(R.id.activity_title)).getText().toString());
        // Rows are found by coupon name and not by position, so the checks don't depend on the
        // order the server returns.
        View first = PointsTest.row(list, cash.get("couponName").getAsString());
        assertTrue(StandIn.shows(first, "2026-01-01至2099-12-31"));
        assertTrue(StandIn.shows(first, "￥"));
        View second = PointsTest.row(list, discount.get("couponName").getAsString());
        assertTrue(StandIn.shows(second, "会员折扣"));
        assertTrue(StandIn.shows(second, "折"));
        // The used coupon must not be listed among the usable ones.
        assertFalse(StandIn.shows(list, "已用的券"));
        // "Go use" on the discount coupon must open the coupon's goods screen with that coupon's
        // catalogue id.
        second.findViewById(R.id.go_use).performClick();
        Intent goods = next(coupons);
        assertEquals(Coupons2GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(discount.get("id").getAsInt(), goods.getIntExtra("couponId", 0));

        // a coupon given meanwhile: the pull lists it
        JsonObject given = coupon(user, 1);
        PointsTest.pullDown(coupons.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> PointsTest.rows(list) == 3, 10_000);
        // The third row may not be laid out yet; scrolling to position 2 and idling makes it a
        // child of the list before its text is checked.
        list.scrollToPosition(2);
        StandIn.idleFor(100);
        assertTrue(StandIn.shows(list, given.get("couponName").getAsString()));
        coupons.findViewById(R.id.check_history_coupon).performClick();
        assertEquals(HistoryCouponsActivity.class.getName(), next(coupons).getComponent().getClassName());
    }

    /**
     * A user with only a used coupon sees the empty message and no rows; a pull after a usable
     * coupon is given lists it and clears the message.
     */
    @Test
    public void myCouponsSayThereAreNoneWhenTheUserHasNoUsableCoupon() throws Exception {
        JsonObject user = PointsTest.newUser();
        // Status 2 is used, so the usable list starts empty.
        coupon(user, 2);
        StandIn.logIn(user);
        RedPacketActivity coupons = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        TextView none = coupons.findViewById(R.id.no_more_data);
        StandIn.idleUntil(() -> "暂无优惠券".equals(none.getText().toString()), 10_000);
        // `PointsTest.rows` must answer -1 here, which differs from a list holding zero rows.
        assertEquals(-1, PointsTest.rows(coupons.findViewById(R.id.recyclerview)));
        // a coupon given meanwhile: the pull lists it
        coupon(user, 1);
        PointsTest.pullDown(coupons.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> PointsTest.rows(coupons.findViewById(R.id.recyclerview)) == 1, 10_000);
        // Once a coupon is listed, the empty text is cleared to "" and not just hidden.
        assertEquals("", none.getText().toString());
    }

    /**
     * Checks the invite screen's totals and member counts, that sharing the link shows nothing
     * without a share client, and the QR, member and rule buttons.
     */
    @Test
    public void theInvitePageShowsTheUsersRewardsAndMembersAndItsLinkShareIsCancelled() throws Exception {
        JsonObject user = PointsTest.newUser();
        // The two bounties add up to 2.5 + 3 = 5.5, the accumulated amount the screen must show.
        PointsTest.own(user, "bounties", "{money: 2.5, amountName: '邀请好友奖励', insertTime: 1765000000000}");
        PointsTest.own(user, "bounties", "{money: 3, amountName: '邀请好友奖励', insertTime: 1765000060000}");
        // Two members invited by the user make the direct count 2. One member invited by the first
        // of them makes the indirect count 1.
        JsonObject invited = invitedBy(user, 1765000000000L);
        invitedBy(user, 1765000000000L);
        invitedBy(invited, 1765000000000L);
        View my = myTab(user);
        my.findViewById(R.id.ll_invite_friends).performClick();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, next((Activity) my.getContext())).setup().get();
        TextView amount = invite.findViewById(R.id.accumulative_amount);
        // Waits for the total because it comes from a server call made after the screen starts.
        StandIn.idleUntil(() -> "5.5".equals(amount.getText().toString()), 10_000);
        assertEquals("我的邀请", ((TextView) invite.findViewById(R.id.activity_title)).getText().toString());
        assertEquals("2", ((TextView) invite.findViewById(R.id.tv_directe_num)).getText().toString());
        assertEquals("1", ((TextView) invite.findViewById(R.id.tv_indirect_num)).getText().toString());

        // no share client on this device: the board closes at once, and WeChat's cancel shows nothing
        invite.findViewById(R.id.ll_share_url).performClick();
        assertNull(PointsTest.toast());
        invite.findViewById(R.id.ll_share_QR_code).performClick();
        Intent qr = next(invite);
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The QR screen is handed the invite red-packet money held in the server's data, compared
        // exactly (delta 0).
        assertEquals(StandIn.server().data.get("inviteRedpacketMoney").getAsDouble(), qr.getDoubleExtra("redpacketMoney", 0), 0);
        invite.findViewById(R.id.ll_directe_member).performClick();
        assertEquals(DirecteMemberActivity.class.getName(), next(invite).getComponent().getClassName());
        invite.findViewById(R.id.reward_system).performClick();
        Intent rule = next(invite);
        assertEquals(LinkWebViewActivity.class.getName(), rule.getComponent().getClassName());
        // The rule link is built on the server's base address, so it must equal `baseUrl()` plus
        // the rule path.
        assertEquals(StandIn.server().baseUrl() + "/rule/rewardrule.html", rule.getStringExtra("url"));
    }

    /**
     * Seeds twelve invited members and checks the first page of ten, the masked phone and join
     * time of one member, and that a pull-up loads the last two.
     */
    @Test
    public void invitedMembersAreListedTenAPage() throws Exception {
        JsonObject user = PointsTest.newUser();
        JsonObject first = null;
        // Member i joins i days (i × 86,400,000 ms) after a fixed time; `first` keeps member 1,
        // joined one day after it.
        for (int i = 1; i <= 12; i++) {
            JsonObject member = invitedBy(user, 1765000000000L + i * 86_400_000L);
            if (first == null) first = member;
        }
        // An indirect member of `first`; this member must not raise the direct list above twelve.
        invitedBy(first, 1765000000000L);
        StandIn.logIn(user);
        DirecteMemberActivity members = Robolectric.buildActivity(DirecteMemberActivity.class).setup().get();
        RecyclerView list = members.findViewById(R.id.recyclerview);
        // Waits for exactly the first page of ten; the 100 ms after it lets the rows bind before
        // their text is read.
        StandIn.idleUntil(() -> PointsTest.rows(list) == 10, 10_000);
        StandIn.idleFor(100);
        assertEquals("邀请成员", ((TextView) members.findViewById(R.id.activity_title)).getText().toString());
        String phone = first.get("phone").getAsString();
        // The row is found by the masked phone: the first three digits, "****", then the digits
        // from index 7 on.
        View row = PointsTest.row(list, phone.substring(0, 3) + "****" + phone.substring(7));
        assertTrue(StandIn.shows(row, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(1765000000000L + 86_400_000L)));
        // Pulling up loads the second page, which holds the remaining two of the twelve direct
        // members.
        PointsTest.pullUp(members.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> PointsTest.rows(list) == 12, 10_000);
    }

    /**
     * Reads the invite QR bitmap out of the screen and decodes it with ZXing to check it holds the
     * user's invite link. Then saves the picture and checks the saved file.
     */
    @Test
    public void theInviteQrCodeHoldsTheUsersInviteLinkAndIsSavedBeforeTheShare() throws Exception {
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        // The screen is started with only the money extra, as the invite screen would pass it.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QRCodeActivity.class);
        intent.putExtra("redpacketMoney", 10.0);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        assertEquals("分享二维码图片", ((TextView) qr.findViewById(R.id.activity_title)).getText().toString());
        // The pager must hold three pages.
        assertEquals(3, ((android.support.v4.view.ViewPager) qr.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The bitmap is read from the private `qrBitmap` field by reflection.
        java.lang.reflect.Field field = QRCodeActivity.class.getDeclaredField("qrBitmap");
        field.setAccessible(true);
        android.graphics.Bitmap code = (android.graphics.Bitmap) field.get(qr);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The bitmap's ARGB pixels become a luminance source and then a binarized image, the input
        // `QRCodeReader` expects.
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.HashMap<>();
        // `PURE_BARCODE` tells the reader the image holds only the code with no surrounding scene,
        // so it can decode the bitmap as drawn.
        hints.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        assertEquals("http://www.app-host.example/invitePage.html?userId=" + user.get("userId").getAsString(),
                new com.google.zxing.qrcode.QRCodeReader().decode(image, hints).getText());

        // The first share button saves the picture and confirms with the toast.
        qr.findViewById(R.id.share1).performClick();
        assertEquals("保存成功", PointsTest.toast());
        // no external storage here: the picture goes to the app's own files
        java.io.File saved = new java.io.File(qr.getFilesDir(), "qrcode/pic/qr_code.jpg");
        // A saved file of length 0, or a missing file (length 0 as well), fails this check.
        assertTrue(saved.length() > 0);
    }

    /** A new user of the server whom the inviter invited, joined at the time. */
    static JsonObject invitedBy(JsonObject inviter, long joined) throws Exception {
        // Each member is a fresh server user, so ids and phones differ; the fields below link it
        // to the inviter.
        JsonObject member = PointsTest.newUser();
        // The inviter's numeric `userId` is what makes this member direct for the inviter and
        // indirect for the inviter's own inviter.
        member.addProperty("inviterId", inviter.get("userId").getAsInt());
        member.addProperty("createTime", joined);
        member.addProperty("photoPath", "");
        return member;
    }

    /** Logs the user in, starts the main screen and taps the my tab (tab 3); returns the tab's view. */
    static View myTab(JsonObject user) throws Exception {
        // Resets the tabs before logging in, so the main screen starts on its default tab and the
        // click below is what selects the my tab.
        StandIn.resetTabs();
        StandIn.logIn(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Tapping the personal-centre tab and idling 200 ms lets the fragment be added and its
        // first loads begin.
        main.rl_personal_center.performClick();
        StandIn.idleFor(200);
        // The fragment is looked up by its class name used as tag, and must be visible, not just
        // added.
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        assertTrue(my.isVisible());
        return my.getView();
    }

    /** The number badge bound to the view with the id (the badge stands beside it in a frame). */
    static TextView badge(View root, int id) {
        // Relies on each badged view sharing its parent with the badge as the parent's second
        // child (index 1); a layout that moves the badge breaks every badge lookup here.
        return (TextView) ((ViewGroup) root.findViewById(id).getParent()).getChildAt(1);
    }

    /** Gives the user an order of a list of the server's state (made when the data has none) with the status. */
    static JsonObject order(JsonObject user, String list, int status) throws Exception {
        JsonObject data = StandIn.server().data;
        // Creates the list in the server data when it is absent, so the size below can be read on
        // a first call.
        if (!data.has(list)) data.add(list, new JsonArray());
        JsonArray orders = data.getAsJsonArray(list);
        // The id is 90000 plus the list's size before the add: the first order of an empty list
        // gets 90000 and the next 90001, so ids stay distinct while orders are only added.
        return PointsTest.own(user, list, "{id: " + (90_000 + orders.size()) + ", orderStatus: " + status + "}");
    }

    /** Gives the user a new coupon of the catalogue: status 1 usable, 2 used; answers the catalogue's coupon. */
    static JsonObject coupon(JsonObject user, int status) throws Exception {
        // n is one more than the user coupons already held by the server across all users, e.g. 3
        // when two exist; this needs the `userCoupons` array to exist in the data.
        int n = StandIn.server().data.getAsJsonArray("userCoupons").size() + 1;
        JsonObject coupon = new Gson().fromJson("{id: " + (100 + n) + ", couponName: '测试券" + n + "', couponType: 1, couponTypeStr: '满20减3',"
                + " fullMoney: 20, minusMoney: 3, goodsScope: '', goodsScopeStr: '全部商品', effectiveStart: '2026-01-01', effectiveEnd: '2099-12-31'}", JsonObject.class);
        // The catalogue coupon gets id 100 + n, e.g. 103, and goes into the shared `coupons`
        // array.
        StandIn.server().data.getAsJsonArray("coupons").add(coupon);
        // The user's coupon points at catalogue id 100 + n with user-coupon id n. The ids stay
        // paired only while both arrays grow through this method.
        PointsTest.own(user, "userCoupons", "{userCouponId: " + n + ", couponId: " + (100 + n) + ", userCouponStatus: " + status + "}");
        return coupon;
    }


    // ---- feedback, messages, help and web pages ----

    /** A new user of the server, logged in on the device, with this feedback conversation (type 2: a reply). */
    static JsonObject feedbackUser(String... typeAndContent) throws Exception {
        // The user is logged in before any feedback is added, so a screen built afterwards loads
        // this conversation.
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        for (String line : typeAndContent) {
            JsonObject feedback = new JsonObject();
            feedback.add("userId", user.get("userId"));
            // Each line is "type, space, content": the first character is parsed as the type and
            // the content starts at index 2, so "2 reply text" stores type 2 with content "reply
            // text"; only one-digit types fit.
            feedback.addProperty("type", Integer.parseInt(line.substring(0, 1)));
            feedback.addProperty("content", line.substring(2));
            feedback.addProperty("clientPic", "");
            feedback.addProperty("createTime", "2026年12月01日 10:00");
            StandIn.server().data.getAsJsonArray("feedbacks").add(feedback);
        }
        return user;
    }

    /** The user's feedback stored on the server. */
    static List<JsonObject> feedbacks(JsonObject user) throws Exception {
        // Scans every stored feedback and keeps those whose `userId` element equals the user's, in
        // stored order; with none it answers an empty list.
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StandIn.server().data.getAsJsonArray("feedbacks")) {
            // Compares the JSON elements themselves, so the ids must match in type and value as
            // stored.
            if (e.getAsJsonObject().get("userId").equals(user.get("userId"))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The contents of the chat's rows, top to bottom. */
    static List<String> chat(FeedBackActivity screen) {
        // Reads the chat adapter's private `messages` list instead of the laid-out rows, so rows
        // scrolled off screen still count.
        List<String> contents = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerview_feedback);
        // Before the first load the list has no adapter; an empty answer lets `idleUntil` poll
        // this method without failing.
        if (list.getAdapter() == null) return contents;
        // Each item must be a `ChatMessageBean.ResultBean`; its content is taken in list order,
        // top to bottom.
        for (Object item : (List<?>) field(list.getAdapter(), "messages")) contents.add(((ChatMessageBean.ResultBean) item).getContent());
        return contents;
    }

    /**
     * Reads a private field by name through reflection, for tests that check state kept inside a
     * view or adapter.
     */
    static Object field(Object o, String name) {
        try {
            // `getDeclaredField` looks only at the object's own runtime class, not its
            // superclasses, so the field must be declared there.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an `AssertionError`, so the test fails with the cause
            // instead of passing a checked exception up.
            throw new AssertionError(e);
        }
    }

    /**
     * Seeds eleven user messages and one reply, opens feedback from the settings, and checks that
     * the first load shows the newest ten and a pull brings the two older ones.
     */
    @Test
    public void feedbackFromTheSettingsShowsTheChatWithRepliesAndOlderPagesOnPull() throws Exception {
        String[] lines = new String[12];
        for (int i = 0; i < 11; i++) lines[i] = "1 第" + (i + 1) + "条意见";
        lines[11] = "2 客服回复：已经收到";
        feedbackUser(lines);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.rl_feedback.performClick();
        Intent intent = next(setting);
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shows(root, "客服回复：已经收到"), 10_000);
        // Ten of twelve are shown, so the oldest two drop out and the chat begins with message 3.
        assertEquals("第3条意见", chat(screen).get(0));
        assertEquals(10, chat(screen).size());

        // In this chat, pulling down fetches the older page and puts it above the shown messages.
        PointsTest.pullDown((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> chat(screen).size() == 12, 10_000);
        assertEquals("第1条意见", chat(screen).get(0));
        assertEquals("客服回复：已经收到", chat(screen).get(11));
    }

    /**
     * Writes feedback with a picture from the gallery, submits it, then reopens the chat and waits
     * for the picture to load into the row's right-hand image.
     */
    @Test
    public void feedbackWithAPictureShowsThePictureWhenTheChatReloads() throws Exception {
        // No conversation yet, so the reopened chat must hold exactly the one new feedback.
        feedbackUser();
        FeedBack2Activity write = Robolectric.buildActivity(FeedBack2Activity.class).setup().get();
        write.edit_feedback.setText("截图在这里");
        write.takeSuccess(StandIn.picked("stubs/server/files/img/card1.png"));   // as the gallery would hand it
        // Called before the submit tap, as before each submit in these tests.
        PointsTest.tapsLongAgo();
        write.tv_submit.performClick();
        // Submitting finishes the writing screen once the server answers, so finishing marks a
        // completed send.
        StandIn.idleUntil(write::isFinishing, 10_000);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // A fresh chat screen loads from the server, so the picture comes back as stored, not from
        // the writing screen's memory.
        StandIn.idleUntil(() -> chat(screen).size() == 1, 10_000);
        StandIn.idleFor(100);
        android.widget.ImageView picture = ((RecyclerView) screen.findViewById(R.id.recyclerview_feedback))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right_pic);
        // The image loads asynchronously; the test waits until a bitmap drawable is set, then
        // expects its width to be 96 pixels.
        StandIn.idleUntil(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10_000);
        assertEquals(96, ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Enters written feedback with a contact but no picture, checks what the server stores, and
     * feeds the result back so the chat shows the new line.
     */
    @Test
    public void writtenFeedbackWithoutAPictureIsStoredAndJoinsTheChat() throws Exception {
        JsonObject user = feedbackUser("1 积分没有到账", "2 请稍等，正在核对");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        StandIn.idleUntil(() -> chat(screen).size() == 2, 10_000);
        // The entry opens the writing screen for a result, and the same intent is used below to
        // build it and to return its result.
        screen.tv_enter_feedback.performClick();
        // `getNextStartedActivityForResult` gives both the intent and its request code, which
        // `receiveResult` needs later.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FeedBack2Activity.class.getName(), forResult.intent.getComponent().getClassName());

        FeedBack2Activity write = Robolectric.buildActivity(FeedBack2Activity.class, forResult.intent).setup().get();
        // Submit starts disabled and becomes enabled once the feedback text is entered.
        assertFalse(write.tv_submit.isEnabled());
        write.edit_feedback.setText("已经到账了，谢谢");
        write.ed_contact_method.setText("13900000000");
        assertTrue(write.tv_submit.isEnabled());
        // the gallery has no picture to give: the pick ends as cancelled and the picture box stays as it was
        write.ll_choose_pic.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.first_tv)).performClick();
        // Choosing the popup's first item closes the popup; because the pick is cancelled, the
        // picture box and upload hint stay visible.
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, write.choose_pic.getVisibility());
        assertEquals(View.VISIBLE, write.tv_upload_pic.getVisibility());

        PointsTest.tapsLongAgo();
        // Submitting without a picture must still send and finish the screen.
        write.tv_submit.performClick();
        StandIn.idleUntil(write::isFinishing, 10_000);
        // Result code 1 is the one the chat screen is handed back below.
        assertEquals(1, shadowOf(write).getResultCode());
        List<JsonObject> stored = feedbacks(user);
        JsonObject last = stored.get(stored.size() - 1);
        assertEquals("已经到账了，谢谢", last.get("content").getAsString());
        assertEquals("13900000000", last.get("contactWay").getAsString());
        // With no picture the stored record has no `clientPic` key at all, not an empty one.
        assertFalse(last.has("clientPic"));

        // Delivers the writing screen's result to the chat screen under the original request,
        // which makes the chat reload and show three messages.
        shadowOf(screen).receiveResult(forResult.intent, 1, shadowOf(write).getResultIntent());
        StandIn.idleUntil(() -> chat(screen).size() == 3, 10_000);
        assertEquals("已经到账了，谢谢", chat(screen).get(2));
        StandIn.idleUntil(() -> StandIn.shows(screen.getWindow().getDecorView(), "已经到账了，谢谢"), 10_000);
    }

    /**
     * Text of only spaces enables submit, but the tap must be refused with an empty-content toast,
     * with nothing sent and the screen kept open.
     */
    @Test
    public void feedbackOfOnlySpacesIsNotSent() throws Exception {
        JsonObject user = feedbackUser();
        FeedBack2Activity write = Robolectric.buildActivity(FeedBack2Activity.class).setup().get();
        write.edit_feedback.setText("      ");
        // The button enables on any non-empty text, spaces included, so the refusal has to come
        // from the submit check.
        assertTrue(write.tv_submit.isEnabled());
        PointsTest.tapsLongAgo();
        write.tv_submit.performClick();
        // The toast appears at once, before any server call.
        assertEquals("反馈内容不能为空", PointsTest.toast());
        // Waits 300 ms so a request sent by mistake would have time to finish the screen or store
        // a record before the negative checks.
        StandIn.idleFor(300);
        assertFalse(write.isFinishing());
        assertEquals(0, feedbacks(user).size());
    }

    /**
     * The older personal centre's feedback screen is built as `NewFeedBackActivity` but read as a
     * `FeedBackActivity`, with the same title and the same two-line chat.
     */
    @Test
    public void theOlderPersonalCentresFeedbackShowsTheSameChat() throws Exception {
        feedbackUser("1 能加一个夜间模式吗", "2 好的，已记录您的建议");
        // The cast only holds while `NewFeedBackActivity` is a `FeedBackActivity`, which `chat`
        // also relies on.
        FeedBackActivity screen = Robolectric.buildActivity(NewFeedBackActivity.class).setup().get();
        StandIn.idleUntil(() -> StandIn.shows(screen.getWindow().getDecorView(), "好的，已记录您的建议"), 10_000);
        assertEquals("意见反馈", screen.activity_title.getText().toString());
        assertEquals(2, chat(screen).size());
    }

    /** The row of the list whose title is the text. */
    static View row(RecyclerView list, String title) {
        // Looks only at children already laid out by the list, so a row scrolled out of view is
        // not found; each row must contain a `R.id.title` text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        // No matching title gives null, which callers use in `idleUntil` conditions to wait for
        // the row.
        return null;
    }

    /** Gives the user a message on the server. */
    static JsonObject addMessage(JsonObject user, int type, String title, boolean read) throws Exception {
        // Every message gets the same link, card 1 and creation time; only the owner, type, title
        // and read flag vary.
        JsonObject message = new JsonObject();
        message.add("userId", user.get("userId"));
        message.addProperty("messageType", type);
        message.addProperty("referentName", title);
        message.addProperty("referentUrl", "/page/newyear.html");
        message.addProperty("cardId", 1);
        message.addProperty("createTime", "2026-12-10 09:00");
        message.addProperty("read", read);
        StandIn.server().data.getAsJsonArray("messages").add(message);
        return message;
    }

    /**
     * Two unread messages of type 5 and one read of type 4: the card row shows the latest title
     * with an unread dot, and the gift row shows no dot. Opening the cards marks both read, and a
     * resume clears the dot.
     */
    @Test
    public void theMessageCentreShowsUnreadTypesAndReadingThemClearsTheDot() throws Exception {
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        // Both type 5 messages start unread, so `read` on both server records must be true after
        // the remind screen loads.
        JsonObject first = addMessage(user, 5, "里程兑换八折", false);
        JsonObject second = addMessage(user, 5, "周末双倍里程", false);
        addMessage(user, 4, "你收到一份礼品", true);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity screen = controller.get();
        // Rows are titled by message group, and both rows must be present before their contents
        // are checked.
        StandIn.idleUntil(() -> row(screen.recyclerview, "蓝天航空里程") != null && row(screen.recyclerview, "礼品通知") != null, 10_000);
        View cards = row(screen.recyclerview, "蓝天航空里程");
        assertTrue(StandIn.shows(cards, "周末双倍里程"));
        // The dot shows only for a group with an unread message; the gift group's one message is
        // read.
        assertTrue(cards.findViewById(R.id.preferential_remind_msg).isShown());
        assertFalse(row(screen.recyclerview, "礼品通知").findViewById(R.id.preferential_remind_msg).isShown());

        cards.findViewById(R.id.ll).performClick();
        Intent intent = next(screen);
        assertEquals(PreferentialRemindActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("messagetype", 0));
        PreferentialRemindActivity remind = Robolectric.buildActivity(PreferentialRemindActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> StandIn.shows(remind.getWindow().getDecorView(), "里程兑换八折"), 10_000);
        // Loading the remind screen marks every message of the type read on the server, not just
        // the one shown first.
        assertTrue(first.get("read").getAsBoolean() && second.get("read").getAsBoolean());

        // Pausing and resuming makes the message centre reload, so the dot reflects the new read
        // state; the row is looked up afresh because the list rebinds.
        controller.pause().resume();
        StandIn.idleUntil(() -> row(screen.recyclerview, "蓝天航空里程") != null
                && !row(screen.recyclerview, "蓝天航空里程").findViewById(R.id.preferential_remind_msg).isShown(), 10_000);
    }

    /**
     * The help list keeps at most one answer open: opening a second question closes the first, and
     * tapping an open question closes it.
     */
    @Test
    public void theHelpCentreOpensOneAnswerAtATime() throws Exception {
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // The questions come with the screen, so a short idle is enough for the list to lay out.
        StandIn.idleFor(100);
        assertEquals("帮助中心", screen.activity_title.getText().toString());
        View coupons = row(screen.recyclerview, "优惠券如何使用？");
        assertFalse(coupons.findViewById(R.id.contact_us_detail).isShown());

        // After each tap the row is looked up again, because the list may rebind its views when an
        // answer opens or closes.
        coupons.findViewById(R.id.ll_contact_us).performClick();
        StandIn.idleFor(100);
        assertTrue(StandIn.shows(row(screen.recyclerview, "优惠券如何使用？"), "选择适用的商品下单即可抵扣"));
        // Opening a second question must close the first one.
        row(screen.recyclerview, "如何查询我的积分？").findViewById(R.id.ll_contact_us).performClick();
        StandIn.idleFor(100);
        assertTrue(row(screen.recyclerview, "如何查询我的积分？").findViewById(R.id.contact_us_detail).isShown());
        assertFalse(row(screen.recyclerview, "优惠券如何使用？").findViewById(R.id.contact_us_detail).isShown());
        // A second tap on the open question closes it, leaving no answer shown.
        row(screen.recyclerview, "如何查询我的积分？").findViewById(R.id.ll_contact_us).performClick();
        StandIn.idleFor(100);
        assertFalse(row(screen.recyclerview, "如何查询我的积分？").findViewById(R.id.contact_us_detail).isShown());
    }

    /** The page at the address, as the server serves it. */
    static String page(String url) throws Exception {
        // Fetches the address with a plain `URL` stream and decodes the whole body as UTF-8; the
        // stream is closed even if reading fails.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Opens the help page from the my tab without logging in, and checks that back first goes back
     * inside the page and only closes the screen when the page has no history.
     */
    @Test
    public void theHelpRowOpensTheHelpPageAndBackGoesBackThroughItFirst() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_personal_center.performClick();
        StandIn.idleFor(200);
        main.findViewById(R.id.ll_help_center).performClick();
        Intent intent = next(main);
        assertEquals(LinkWebViewActivity.class.getName(), intent.getComponent().getClassName());
        LinkWebViewActivity screen = Robolectric.buildActivity(LinkWebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // The web view must load exactly the address the intent carries.
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

        // a link followed inside the page: back goes back in the page
        shadowOf(web).setCanGoBack(true);
        // With page history, the title bar's back goes back once in the page and keeps the screen
        // open.
        screen.activity_back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // Without history, the hardware back key closes the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // Closing from the help page must not start another screen, unlike the start-up picture's
        // link below.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * From the start-up picture's link, back goes on to the main screen instead of simply closing.
     */
    @Test
    public void theStartupPicturesLinkGoesOnToTheMainScreenOnBack() throws Exception {
        // Turns the guide page off so the splash shows its picture instead of the guide.
        SharedPrefsUtil.putConfigBoolean(RuntimeEnvironment.getApplication(), "show_new_guide_page", false);
        PointsTest.tapsLongAgo();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = splash.findViewById(R.id.iv_ad);
        // The picture appears only after its load, so the test waits for it before tapping.
        StandIn.idleUntil(ad::isShown, 10_000);
        ad.performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        LinkWebViewActivity screen = Robolectric.buildActivity(LinkWebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(StandIn.server().baseUrl() + "/page/newyear.html", shadowOf(web).getLastLoadedUrl());
        screen.activity_back.performClick();
        // Back from a page opened by the splash starts the main screen and closes itself.
        assertEquals(FragmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * A followed online exchange opens its web page with the user and product in the address; the
     * page's order button opens the first tab of the user's bought orders and closes the page.
     */
    @Test
    public void aFollowedOnlineExchangeOpensItsPageWhoseOrderButtonOpensMyOrders() throws Exception {
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        JsonObject attention = new JsonObject();
        attention.add("userId", user.get("userId"));
        // The followed record has reference type 1 and product id 4; the id reappears in the page
        // address below.
        attention.addProperty("referenceType", 1);
        attention.addProperty("referenceId", 4);
        attention.addProperty("createTime", "2026-12-10 08:00");
        StandIn.server().data.getAsJsonArray("userAttentions").add(attention);
        AttentionCommodity followed = Robolectric.buildActivity(AttentionCommodity.class).setup().get();
        StandIn.idleUntil(() -> followed.recyclerview.getAdapter() != null && StandIn.shows(followed.recyclerview, "咖啡兑换券"), 10_000);
        PointsTest.row(followed.recyclerview, "咖啡兑换券").findViewById(R.id.rl_commodity).performClick();
        Intent intent = next(followed);
        assertEquals(WebViewTestActivity.class.getName(), intent.getComponent().getClassName());

        WebViewTestActivity screen = Robolectric.buildActivity(WebViewTestActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // The page address is the base URL plus the coupon page with `userId` and `productId=4` as
        // query parameters.
        String url = StandIn.server().baseUrl() + "/page/coupon.html?userId=" + user.get("userId").getAsString() + "&productId=4";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String html = page(url);
        assertTrue(html.contains("<title>咖啡兑换券</title>"));
        // The served page must call the bridge's `goToOrderGoods` with '1', the same call the test
        // makes by hand below.
        assertTrue(html.contains("window.myObj.goToOrderGoods('1')"));
        // With history, back goes back inside the page.
        shadowOf(web).setCanGoBack(true);
        screen.activity_back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // the page's "查看订单" button
        ((WebViewTestActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("myObj")).goToOrderGoods("1");
        // The bridge call stands in for the page button: it must start the bought-order screen
        // with "from" 1 and finish the web screen.
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserBuyActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("from", 0));
        assertTrue(screen.isFinishing());
    }

    /**
     * The refresh button of a card on the home tab opens the card login page. The screen polls the
     * page for its point and user values; once the bridge receives them, one dialog shows the
     * points and the card is updated on the server.
     */
    @Test
    public void theCardLoginPageReadsThePointsFromThePageAndBindsThem() throws Exception {
        JsonObject user = PointsTest.newUser();
        JsonObject card = PointsTest.addUserCard(user, 1, 2, "13900001111", 500);
        View home = PointsTest.homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "蓝天航空里程"), 10_000);
        Activity main = (Activity) home.getContext();
        // The row is found by card name, and its refresh button opens the login screen.
        PointsTest.row((RecyclerView) home.findViewById(R.id.recyclerview), "蓝天航空里程").findViewById(R.id.refresh).performClick();
        Intent intent = next(main);
        assertEquals(GetPointWebViewActivity.class.getName(), intent.getComponent().getClassName());

        GetPointWebViewActivity screen = Robolectric.buildActivity(GetPointWebViewActivity.class, intent).setup().get();
        assertEquals("登录", screen.activity_title.getText().toString());
        assertTrue(StandIn.shows(screen.getWindow().getDecorView(), "正在前往蓝天航空里程"));
        WebView web = screen.findViewById(R.id.webview);
        String url = StandIn.server().baseUrl() + "/page/cardlogin.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the page has started and finished loading: the screen asks it for its point and user expressions every 2 s,
        // and the page answers
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // Calling the client's page-start and page-finish callbacks by hand starts the screen's
        // polling as real page loads would.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Polling loads the user expression into the page, so this URL is the sign that polling
        // runs.
        StandIn.idleUntil(() -> shadowOf(web).getLastLoadedUrl().equals("javascript:window.myObj.getPersonInfo(user);"), 10_000);
        String html = page(url);
        GetPointWebViewActivity.JavascriptBridge bridge = (GetPointWebViewActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("myObj");
        // Each regex takes the text between the quotes after the page's `var point =` (or `var
        // user =`); `(?s)` lets `.` cross line ends, and the whole page is replaced by that group.
        // A page without the pattern would come back unchanged.
        bridge.getPoint(html.replaceAll("(?s).*var point = '([^']*)'.*", "$1"));
        bridge.getPersonInfo(html.replaceAll("(?s).*var user = '([^']*)'.*", "$1"));
        // The dialog is shown after the bridge hands over the values, so the test waits for it to
        // be the latest shown.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "查询成功，您的积分为：3600"));
        StandIn.idleUntil(() -> card.get("cardAccountPoint").getAsDouble() == 3600, 10_000);
        assertEquals("13912345678", card.get("cardAccountName").getAsString());
        // one answer, one dialog (the polls of page start and page finish both stop)
        StandIn.idleFor(2500);
        // After 2.5 s, more than one 2 s poll period, a poll still running would have shown a
        // second dialog; exactly one must be showing.
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof CommomDialog && d.isShowing()) shown++;
        assertEquals(1, shown);

        // Confirming the dialog starts the main screen and closes the login screen.
        dialog.findViewById(R.id.dialog_submit).performClick();
        assertEquals(FragmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * The agreement screen keeps its continue button disabled until the tick is set; continuing
     * passes the card extras on to the card login and records that the agreement was shown.
     */
    @Test
    public void theAgreementMustBeTickedBeforeGoingOnToTheCardLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocolWebViewActivity.class);
        intent.putExtra("url", StandIn.server().baseUrl() + "/page/cardlogin.html");
        intent.putExtra("point", "point");
        intent.putExtra("userName", "user");
        intent.putExtra("cardId", 2);
        intent.putExtra("usercardId", 7);
        intent.putExtra("cardName", "白云航空里程");
        ProtocolWebViewActivity screen = Robolectric.buildActivity(ProtocolWebViewActivity.class, intent).setup().get();
        assertEquals("积分协议", screen.activity_title.getText().toString());
        android.webkit.WebView web = screen.findViewById(R.id.webview);
        assertEquals(StandIn.server().baseUrl() + "/rule/userProtocol.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("</html>"));
        // No tick, so continue is disabled; each tap on the tick flips it.
        assertFalse(screen.use_reward.isEnabled());
        screen.ll_select.performClick();
        assertTrue(screen.use_reward.isEnabled());
        // A second tap unticks and disables continue again.
        screen.ll_select.performClick();
        assertFalse(screen.use_reward.isEnabled());

        // Ticks again, so the tap on continue below is accepted.
        screen.ll_select.performClick();
        screen.use_reward.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GetPointWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(intent.getStringExtra("url"), next.getStringExtra("url"));
        assertEquals("point", next.getStringExtra("point"));
        assertEquals(7, next.getIntExtra("usercardId", 0));
        assertEquals("白云航空里程", next.getStringExtra("cardName"));
        // After continuing, the `show_agreement` flag is stored as false; the default `true` in
        // the read makes an unstored flag fail.
        assertFalse(SharedPrefsUtil.getConfigBoolean(RuntimeEnvironment.getApplication(), "show_agreement", true));
        assertTrue(screen.isFinishing());
    }

    /**
     * A card's detail screen shows a member-rights button that opens the rights web page titled
     * with the card name. That page loads the card's rights address and closes on back.
     */
    @Test
    public void aPointAccountsMemberRightsOpenTheCardsRightsPage() throws Exception {
        JsonObject user = PointsTest.newUser();
        PointsTest.addUserCard(user, 2, 2, "13900002222", 800);
        View home = PointsTest.homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "白云航空里程"), 10_000);
        // Tapping the account item opens the card's detail screen, built from the intent the home
        // tab started.
        PointsTest.row((RecyclerView) home.findViewById(R.id.recyclerview), "白云航空里程").findViewById(R.id.ll_point_account_item).performClick();
        PointAccountDetailActivity detail = Robolectric.buildActivity(PointAccountDetailActivity.class, next((Activity) home.getContext())).setup().get();
        assertTrue(detail.findViewById(R.id.vip_power).isShown());
        detail.findViewById(R.id.vip_power).performClick();
        Intent intent = next(detail);
        assertEquals(VipPowerWebViewActivity.class.getName(), intent.getComponent().getClassName());

        VipPowerWebViewActivity screen = Robolectric.buildActivity(VipPowerWebViewActivity.class, intent).setup().get();
        // The title is the card name followed by the rights label.
        assertEquals("白云航空里程会员权益", screen.activity_title.getText().toString());
        WebView web = screen.findViewById(R.id.webview);
        String url = StandIn.server().baseUrl() + "/page/vip2.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(page(url).contains("金卡会员"));
        // Back closes the rights page directly.
        screen.activity_back.performClick();
        assertTrue(screen.isFinishing());
    }
}
