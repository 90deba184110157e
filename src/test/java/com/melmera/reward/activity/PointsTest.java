/*
 * Exercises the home tab, card following, point accounts, followed promotions and products,
 * product search, and the points-to-cash, gold wallet and record screens under Robolectric against
 * the JSON data of StandIn.server(). Each test first writes users, cards, follows or records
 * straight into that data, then logs in, builds the screen, waits for replies with
 * StandIn.idleUntil and taps views. Assertions read the started intent through next(...), toasts,
 * dialogs, or the server data again, matched by userId. Helpers shared with OldTabsTest are
 * package-private, and the gesture helpers feed MotionEvents to refresh layouts to load more or
 * reload.
 */
package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melmera.reward.StandIn.next;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.bean.Integral2cashBean;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.fragment.MyFragment;
import com.melmera.reward.fragment.WantSellFragment;
import com.melmera.reward.view.CommomDialog;
import com.melmera.reward.view.WalletCommomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.melmera.reward.bean.PointAccountBean;
import com.melmera.reward.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import java.util.Random;

/** The home tab's and the points screens' jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Each test starts by reaching the server and resetting the tabs; the helpers below read lists
     * such as users, userCards and cards from StandIn.server().data.
     */
    @Before
    public void startServer() throws Exception {
        StandIn.server();
        StandIn.resetTabs();
    }


    // ---- home tab, cards, follows, point accounts and messages ----

    @Test
    public void theHomeTabListsTheUsersCardsWithCountAndBeatLine() throws Exception {
        JsonObject user = newUser();
        // A bound card (category 2) with account 13912345678 and 3000 points, plus a followed card
        // 4 that has neither. The list masks the account as 139****5678, keeping the first three
        // and last four digits.
        addUserCard(user, 2, 2, "13912345678", 3000);
        addUserCard(user, 4, 1, null, 0);
        View home = homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "白云航空里程") && StandIn.shows(home, "街角便利店会员"), 10_000);
        assertTrue(StandIn.shows(home, "139****5678"));
        assertTrue(StandIn.shows(home, "3000"));
        assertEquals("2", ((TextView) home.findViewById(R.id.member_account_num)).getText().toString());
        TextView beat = home.findViewById(R.id.beat_percent);
        // The beat line is waited for on its own, and its exact text is then rebuilt from the
        // server data by beatPercent.
        StandIn.idleUntil(() -> beat.getText().toString().startsWith("您的积分价值超过了"), 10_000);
        assertEquals("您的积分价值超过了" + beatPercent(user) + "%的用户", beat.getText().toString());

        // a main screen closed before its tabs' replies come: they no longer reach the tabs' views
        StandIn.resetTabs();
        ActivityController<FragmentActivity> closed = Robolectric.buildActivity(FragmentActivity.class).setup();
        closed.get().rl_home.performClick();
        // executePendingTransactions makes the home fragment's add happen now, before the activity
        // is torn down.
        closed.get().getSupportFragmentManager().executePendingTransactions();
        closed.pause().stop().destroy();
        // No assertion follows: the test fails only if handling the late replies during this idle
        // throws.
        StandIn.idleFor(1000);
    }

    @Test
    public void pullingTheHomeListDownReloadsTheCards() throws Exception {
        JsonObject user = newUser();
        addUserCard(user, 2, 1, null, 0);
        View home = homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "白云航空里程"), 10_000);
        // The second card is added only after the first load, so seeing it shows that the pull
        // made a fresh request.
        addUserCard(user, 4, 2, "jiaojiao", 800);
        pullDown(home.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> StandIn.shows(home, "街角便利店会员"), 10_000);
        assertTrue(StandIn.shows(home, "800"));
        assertEquals("2", ((TextView) home.findViewById(R.id.member_account_num)).getText().toString());
    }

    @Test
    public void cardsGoneFromTheServerLeaveTheHomeListOnReload() throws Exception {
        JsonObject user = newUser();
        JsonObject card = addUserCard(user, 2, 1, null, 0);
        View home = homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "白云航空里程"), 10_000);
        // unfollowed elsewhere (another phone)
        StandIn.server().data.getAsJsonArray("userCards").remove(card);
        pullDown(home.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> !StandIn.shows(home, "白云航空里程"), 10_000);
        // With the only card gone, the count shows 0 and the row leaves the list.
        assertEquals("0", ((TextView) home.findViewById(R.id.member_account_num)).getText().toString());
    }

    @Test
    public void theBellShowsTheUnreadCountAndItsMessagesResetIt() throws Exception {
        JsonObject user = newUser();
        // The message is put on the server unread, of type 5, with its page at /page/double.html;
        // this same object is checked for its read flag later.
        JsonObject message = new JsonObject();
        message.add("userId", user.get("userId"));
        message.addProperty("messageType", 5);
        message.addProperty("referentName", "里程加倍活动");
        message.addProperty("referentUrl", "/page/double.html");
        message.addProperty("cardId", 1);
        message.addProperty("read", false);
        StandIn.server().data.getAsJsonArray("messages").add(message);
        View home = homeTab(user);
        ViewGroup bell = home.findViewById(R.id.btn_msg);
        // The badge is taken as child 1 of the parent of the msg view.
        TextView badge = (TextView) ((ViewGroup) home.findViewById(R.id.msg).getParent()).getChildAt(1);
        // The wait is on the badge becoming shown; it then reads 1 for the one unread message.
        StandIn.idleUntil(() -> badge.isShown(), 10_000);
        assertEquals("1", badge.getText().toString());

        bell.performClick();
        Intent intent = next((Activity) home.getContext());
        assertEquals(PreferentialRemindActivity.class.getName(), intent.getComponent().getClassName());
        // The bell passes messagetype 5 to the list screen.
        assertEquals(5, intent.getIntExtra("messagetype", 0));
        PreferentialRemindActivity messages = Robolectric.buildActivity(PreferentialRemindActivity.class, intent).setup().get();
        View screen = messages.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shows(screen, "里程加倍活动"), 10_000);
        assertTrue(StandIn.shows(screen, "消息通知"));
        // Opening the message list leaves the main screen's static initialTab at 0.
        assertEquals(0, (int) FragmentActivity.initialTab);
        // message is the object held in the server data, so its read flag shows the server itself
        // changed it by the time the list shows.
        assertTrue(message.get("read").getAsBoolean());
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        list.getChildAt(0).performClick();
        intent = next(messages);
        assertEquals(WebViewTestActivity.class.getName(), intent.getComponent().getClassName());
        // The row opens baseUrl plus referentUrl with ?userId= and the user's id; for user 7 that
        // is baseUrl + /page/double.html?userId=7.
        assertEquals(StandIn.server().baseUrl() + "/page/double.html?userId=" + user.get("userId").getAsString(), intent.getStringExtra("url"));
    }

    @Test
    public void tappingACardOpensItsPointAccount() throws Exception {
        JsonObject user = newUser();
        addUserCard(user, 1, 2, "13912345678", 2500);
        View home = homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "蓝天航空里程"), 10_000);
        row(home, "蓝天航空里程").findViewById(R.id.ll_point_account_item).performClick();
        Intent intent = next((Activity) home.getContext());
        assertEquals(PointAccountDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped card goes to the detail screen as a Serializable PointAccountBean.ResultBean,
        // with cardSize the number of the user's cards, 1 here.
        PointAccountBean.ResultBean card = (PointAccountBean.ResultBean) intent.getSerializableExtra("result");
        assertEquals(1, card.getCardId());
        assertEquals(1, intent.getIntExtra("cardSize", 0));
        // The detail screen shows the name and the 2500 points from the bean it was given.
        View detail = Robolectric.buildActivity(PointAccountDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(StandIn.shows(detail, "蓝天航空里程"));
        assertTrue(StandIn.shows(detail, "2500"));
    }

    @Test
    public void theRefreshIconOpensTheCardsLoginPageUnlessTheCardIsPaused() throws Exception {
        JsonObject user = newUser();
        addUserCard(user, 1, 2, "13912345678", 2500);
        // Card 3, 城市银行积分, is the one whose refresh icon the app answers with the 暂缓开通 toast and no
        // started activity.
        addUserCard(user, 3, 1, null, 0);
        View home = homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "蓝天航空里程") && StandIn.shows(home, "城市银行积分"), 10_000);
        Activity main = (Activity) home.getContext();
        row(home, "城市银行积分").findViewById(R.id.refresh).performClick();
        assertTrue(ShadowToast.showedCustomToast("暂缓开通", R.id.toast_tv));
        assertNull(shadowOf(main).getNextStartedActivity());

        // For card 1 the refresh opens the card's login page: GetPointWebViewActivity with baseUrl
        // plus /page/cardlogin.html and the card's id and name.
        row(home, "蓝天航空里程").findViewById(R.id.refresh).performClick();
        Intent intent = next(main);
        assertEquals(GetPointWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(StandIn.server().baseUrl() + "/page/cardlogin.html", intent.getStringExtra("url"));
        assertEquals(1, intent.getIntExtra("cardId", 0));
        assertEquals("蓝天航空里程", intent.getStringExtra("cardName"));
    }

    @Test
    public void deletingUnfollowsOrUnbindsAfterConfirming() throws Exception {
        JsonObject user = newUser();
        JsonObject followed = addUserCard(user, 4, 1, null, 0);
        JsonObject bound = addUserCard(user, 2, 2, "13912345678", 500);
        View home = homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "白云航空里程") && StandIn.shows(home, "街角便利店会员"), 10_000);
        // userCards is the live list in the server data, so it reflects each deletion as it
        // happens.
        JsonArray userCards = StandIn.server().data.getAsJsonArray("userCards");

        // A followed card and a bound card go through the same delete icon and 确定删除？ dialog but
        // end in different toasts: 删除成功 for the follow, 解除绑定成功 for the binding.
        row(home, "街角便利店会员").findViewById(R.id.delete_attention).performClick();
        confirm("确定删除？");
        StandIn.idleUntil(() -> ShadowToast.showedCustomToast("删除成功", R.id.toast_tv), 10_000);
        assertFalse(userCards.contains(followed));
        assertEquals("1", ((TextView) home.findViewById(R.id.member_account_num)).getText().toString());

        row(home, "白云航空里程").findViewById(R.id.delete_attention).performClick();
        confirm("确定删除？");
        StandIn.idleUntil(() -> ShadowToast.showedCustomToast("解除绑定成功", R.id.toast_tv), 10_000);
        assertFalse(userCards.contains(bound));
        // The count goes 2, 1, 0 as the two cards are removed, and the bound card's row leaves the
        // list.
        assertEquals("0", ((TextView) home.findViewById(R.id.member_account_num)).getText().toString());
        assertFalse(StandIn.shows(home, "白云航空里程"));
    }

    @Test
    public void theMainCardCannotBeDeleted() throws Exception {
        JsonObject user = newUser();
        // The card is bound to the user's own phone and given status -1; with that setup the
        // delete icon refuses with a toast.
        JsonObject main = addUserCard(user, 1, 2, user.get("phone").getAsString(), 100);
        main.addProperty("status", -1);
        View home = homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "蓝天航空里程"), 10_000);
        row(home, "蓝天航空里程").findViewById(R.id.delete_attention).performClick();
        assertTrue(ShadowToast.showedCustomToast("主卡不能删除", R.id.toast_tv));
        // No confirm dialog opens, and the card stays on the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(StandIn.server().data.getAsJsonArray("userCards").contains(main));
    }

    @Test
    public void addCardOpensTheCardsToFollow() throws Exception {
        View home = homeTab(newUser());
        home.findViewById(R.id.ll_attenton_more_card).performClick();
        assertEquals(AttentionActivity.class.getName(), next((Activity) home.getContext()).getComponent().getClassName());
    }

    @Test
    public void followingCardsPicksThemByTypeAndAddsThem() throws Exception {
        // The throttle time is cleared before the first tap so that the fast-click check does not
        // swallow it.
        tapsLongAgo();
        JsonObject user = newUser();
        StandIn.logIn(user);
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView types = attention.findViewById(R.id.recyclerview_left);
        RecyclerView cards = attention.findViewById(R.id.recyclerview_right);
        // The left list of card types must have rows and show 商超会员 before the right list is read,
        // and the right list opens on the hot cards.
        StandIn.idleUntil(() -> types.getChildCount() > 0 && StandIn.shows(types, "商超会员"), 10_000);
        // the hot cards come first
        assertTrue(StandIn.shows(cards, "蓝天航空里程") && StandIn.shows(cards, "城市银行积分"));
        // Card 1 is selected from the hot cards. After switching type to 商超会员 it is no longer
        // listed, yet it is still added, so selections survive a type switch.
        row(cards, "蓝天航空里程").findViewById(R.id.ll_right_item).performClick();
        row(types, "商超会员").findViewById(R.id.text).performClick();
        StandIn.idleFor(100);
        assertFalse(StandIn.shows(cards, "蓝天航空里程"));
        row(cards, "街角便利店会员").findViewById(R.id.ll_right_item).performClick();
        attention.findViewById(R.id.tv_add).performClick();
        // Adding follows both cards on the server and finishes the screen; the wait is on
        // isFinishing because the finish comes after the server's answer.
        StandIn.idleUntil(attention::isFinishing, 10_000);
        assertTrue(ShadowToast.showedCustomToast("关注成功", R.id.toast_tv));
        assertTrue(follows(user, 1) && follows(user, 4));
        // The followed card ids are also saved to preferences as a comma-joined string, 1,4 for
        // these two cards.
        assertEquals("1,4", com.melmera.reward.utils.SharedPrefsUtil.getConfigString(attention, "home_attention_cardid", ""));
    }

    @Test
    public void followingWithNothingSelectedOnlyAsks() throws Exception {
        tapsLongAgo();
        JsonObject user = newUser();
        StandIn.logIn(user);
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        StandIn.idleUntil(() -> StandIn.shows(attention.findViewById(R.id.recyclerview_right), "蓝天航空里程"), 10_000);
        attention.findViewById(R.id.tv_add).performClick();
        // With no card picked, tv_add only shows 请选择要关注的会员卡 and the screen stays open.
        assertTrue(ShadowToast.showedCustomToast("请选择要关注的会员卡", R.id.toast_tv));
        assertFalse(attention.isFinishing());
    }

    @Test
    public void searchingCardsByNameFollowsTheTappedOne() throws Exception {
        tapsLongAgo();
        JsonObject user = newUser();
        StandIn.logIn(user);
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        // The search entry replaces the attention screen, which finishes as the search screen
        // starts.
        attention.findViewById(R.id.ll_search).performClick();
        Intent intent = next(attention);
        assertEquals(AttentionSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(attention.isFinishing());
        AttentionSearchActivity search = Robolectric.buildActivity(AttentionSearchActivity.class, intent).setup().get();
        StandIn.idleFor(300);
        ((TextView) search.findViewById(R.id.search_content)).setText("航空");
        // 航空 matches both airline cards and not the bank card.
        search.findViewById(R.id.search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> StandIn.shows(found, "白云航空里程"), 10_000);
        assertTrue(StandIn.shows(found, "蓝天航空里程"));
        assertFalse(StandIn.shows(found, "城市银行积分"));
        // A tap on the whole row follows that card. Its row then reads 已关注, and the server has a
        // category 1 entry for card 2 only.
        row(found, "白云航空里程").performClick();
        StandIn.idleUntil(() -> StandIn.shows(row(found, "白云航空里程"), "已关注"), 10_000);
        assertTrue(follows(user, 2));
        assertTrue(StandIn.shows(row(found, "蓝天航空里程"), "关注"));
        assertFalse(follows(user, 1));
    }

    @Test
    public void searchingANameNoCardHasSaysSo() throws Exception {
        tapsLongAgo();
        StandIn.logIn(newUser());
        AttentionSearchActivity search = Robolectric.buildActivity(AttentionSearchActivity.class).setup().get();
        StandIn.idleFor(300);
        ((TextView) search.findViewById(R.id.search_content)).setText("火车");
        search.findViewById(R.id.search).performClick();
        // 火车 matches no card: a toast says so and the adapter holds no rows.
        StandIn.idleUntil(() -> ShadowToast.showedCustomToast("搜索不到结果", R.id.toast_tv), 10_000);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void followedPromotionsComeTenAPageNewestFirst() throws Exception {
        JsonObject user = newUser();
        // Twelve new promotions, with ids after the existing ones, are each followed (type 2) with
        // the same createTime, so that field alone cannot order them.
        for (int i = 1; i <= 12; i++) followed(user, 2, newPromotion("活动" + i).get("activityId").getAsInt());
        StandIn.logIn(user);
        AttentionCampaign screen = Robolectric.buildActivity(AttentionCampaign.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The first page holds ten rows with 活动12 among them; 活动1 only comes with the second page.
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "活动12"), 10_000);
        assertTrue(StandIn.shows(screen.getWindow().getDecorView(), "我关注的活动"));
        assertEquals(10, list.getAdapter().getItemCount());
        // pullUp scrolls to the end before the gesture, so the drag asks for more, and the second
        // page brings the last two.
        pullUp(screen.findViewById(R.id.refreshLayout), list);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10_000);
        // Index 11, the last of the twelve, is 活动1, the promotion added first.
        assertEquals("活动1", screen.attentionList.get(11).getActivityName());
    }

    @Test
    public void tappingAFollowedPromotionOpensItsPageAndCountsTheTap() throws Exception {
        JsonObject user = newUser();
        // Promotion 2 is 积分抽好礼, of the 城市银行积分 card, which its row also names.
        followed(user, 2, 2);
        StandIn.logIn(user);
        AttentionCampaign screen = Robolectric.buildActivity(AttentionCampaign.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "积分抽好礼"), 10_000);
        assertTrue(StandIn.shows(list, "城市银行积分"));
        row(list, "积分抽好礼").findViewById(R.id.rl_commodity).performClick();
        Intent intent = next(screen);
        assertEquals(WebViewTestActivity.class.getName(), intent.getComponent().getClassName());
        // The promotion opens as baseUrl plus its url with from=app and the user's id appended,
        // and its name goes along as an extra.
        assertEquals(StandIn.server().baseUrl() + "/page/promo2.html?from=app&userId=" + user.get("userId").getAsString(), intent.getStringExtra("url"));
        assertEquals("积分抽好礼", intent.getStringExtra("name"));
        // The tap is also recorded on the server as a click with referenceId 2 and category 2;
        // promotions count under category 2 here, and products under 1 below.
        StandIn.idleUntil(() -> clicks(user, "2", "2") == 1, 10_000);
    }

    @Test
    public void theStarUnfollowsAPromotionAndClearAllUnfollowsTheRest() throws Exception {
        JsonObject user = newUser();
        followed(user, 2, 1);
        followed(user, 2, 3);
        StandIn.logIn(user);
        AttentionCampaign screen = Robolectric.buildActivity(AttentionCampaign.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "里程兑换季") && StandIn.shows(list, "会员日积分翻倍"), 10_000);
        row(list, "里程兑换季").findViewById(R.id.star).performClick();
        // A star tap unfollows without removing the row: 里程兑换季 at index 1 of attentionList stays
        // with isAttention false while the server drops the follow.
        StandIn.idleUntil(() -> !screen.attentionList.get(1).isAttention(), 10_000);
        assertEquals(1, attentionsOf(user, 2));
        // Clear-all asks 确定清空？, and once that is confirmed it empties both the list and the user's
        // type 2 follows.
        screen.findViewById(R.id.submit).performClick();
        confirm("确定清空？");
        StandIn.idleUntil(() -> screen.attentionList.isEmpty(), 10_000);
        assertEquals(0, attentionsOf(user, 2));
    }

    @Test
    public void followedProductsOpenTheirPageAndCanBeUnfollowedOrCleared() throws Exception {
        JsonObject user = newUser();
        // Products 2 and 4 are followed (type 1); the list shows their names and a points price
        // such as 3000积分.
        followed(user, 1, 2);
        followed(user, 1, 4);
        StandIn.logIn(user);
        AttentionCommodity screen = Robolectric.buildActivity(AttentionCommodity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "咖啡兑换券") && StandIn.shows(list, "机场贵宾厅"), 10_000);
        assertTrue(StandIn.shows(screen.getWindow().getDecorView(), "我关注的商品"));
        assertTrue(StandIn.shows(list, "3000积分"));
        row(list, "咖啡兑换券").findViewById(R.id.rl_commodity).performClick();
        Intent intent = next(screen);
        assertEquals(WebViewTestActivity.class.getName(), intent.getComponent().getClassName());
        // A product page gets userId and productId parameters; for product 4 the url ends with
        // &productId=4.
        assertEquals(StandIn.server().baseUrl() + "/page/coupon.html?userId=" + user.get("userId").getAsString() + "&productId=4", intent.getStringExtra("url"));
        // The product tap is counted as a click with referenceId 4 and category 1.
        StandIn.idleUntil(() -> clicks(user, "4", "1") == 1, 10_000);

        // The star unfollows 机场贵宾厅 and leaves one follow; clear-all then removes the rest, and the
        // coffee row leaves the list.
        row(list, "机场贵宾厅").findViewById(R.id.star).performClick();
        StandIn.idleUntil(() -> attentionsOf(user, 1) == 1, 10_000);
        screen.findViewById(R.id.submit).performClick();
        confirm("确定清空？");
        StandIn.idleUntil(() -> attentionsOf(user, 1) == 0, 10_000);
        StandIn.idleUntil(() -> !StandIn.shows(list, "咖啡兑换券"), 10_000);
    }

    @Test
    public void productSearchForACardListsItsProductsAndSearchesByHotWord() throws Exception {
        StandIn.logIn(newUser());
        // The search opens on card 1's products, and 行李额升级 is not among those listed.
        CommoditySearchActivity search = productSearch(1, "蓝天航空里程");
        RecyclerView list = search.findViewById(R.id.recyclerview_commodity);
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "经济舱单程机票") && StandIn.shows(list, "机场贵宾厅"), 10_000);
        assertFalse(StandIn.shows(list, "行李额升级"));
        View hot = search.findViewById(R.id.hot_search_flowlayout);
        StandIn.idleUntil(() -> StandIn.shows(hot, "贵宾厅"), 10_000);
        // BuyTest.tag finds the hot-word tag with this text; tapping it searches with the word,
        // fills search_content and narrows the list.
        BuyTest.tag(hot, "贵宾厅").performClick();
        StandIn.idleUntil(() -> !StandIn.shows(list, "经济舱单程机票"), 10_000);
        assertTrue(StandIn.shows(list, "机场贵宾厅"));
        assertEquals("贵宾厅", ((TextView) search.findViewById(R.id.search_content)).getText().toString());
        // the word goes into the search history, kept for the next search
        assertTrue(StandIn.shows(search.findViewById(R.id.history_search_flowlayout), "贵宾厅"));
        // A new search screen still shows 贵宾厅 in its history, so the history outlives the
        // activity; clearing it empties the flow layout after a short idle.
        CommoditySearchActivity again = productSearch(1, "蓝天航空里程");
        assertTrue(StandIn.shows(again.findViewById(R.id.history_search_flowlayout), "贵宾厅"));
        again.findViewById(R.id.clear_history_search).performClick();
        StandIn.idleFor(100);
        assertFalse(StandIn.shows(again.findViewById(R.id.history_search_flowlayout), "贵宾厅"));
    }

    @Test
    public void productSearchFiltersByPointsAndRefusesWrongPoints() throws Exception {
        StandIn.logIn(newUser());
        CommoditySearchActivity search = productSearch(1, "蓝天航空里程");
        RecyclerView list = search.findViewById(R.id.recyclerview_commodity);
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "经济舱单程机票"), 10_000);
        search.findViewById(R.id.point_sort).performClick();
        View popup = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.point)).setText("0");
        // A points value of 0 is refused with 请输入正确的积分.
        popup.findViewById(R.id.query).performClick();
        assertTrue(ShadowToast.showedCustomToast("请输入正确的积分", R.id.toast_tv));
        RecyclerView ranges = popup.findViewById(R.id.recyclerview_left);
        StandIn.idleUntil(() -> ranges.getChildCount() > 0, 10_000);
        // The 2001-5000 range drops the ticket and keeps 机场贵宾厅, and its label replaces the sort
        // button's text.
        row(ranges, "2001-5000").findViewById(R.id.text).performClick();
        StandIn.idleUntil(() -> !StandIn.shows(list, "经济舱单程机票"), 10_000);
        assertTrue(StandIn.shows(list, "机场贵宾厅"));
        assertEquals("2001-5000", ((TextView) search.findViewById(R.id.tv_point_sort)).getText().toString());
    }

    @Test
    public void productSearchStarFollowsAProductAndATapOpensIt() throws Exception {
        tapsLongAgo();
        JsonObject user = newUser();
        StandIn.logIn(user);
        CommoditySearchActivity search = productSearch(1, "蓝天航空里程");
        RecyclerView list = search.findViewById(R.id.recyclerview_commodity);
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "机场贵宾厅"), 10_000);
        // The star follows the product (type 1) once the server answers.
        row(list, "机场贵宾厅").findViewById(R.id.star).performClick();
        StandIn.idleUntil(() -> attentionsOf(user, 1) == 1, 10_000);
        row(list, "机场贵宾厅").findViewById(R.id.rl_commodity).performClick();
        Intent intent = next(search);
        assertEquals(WebViewTestActivity.class.getName(), intent.getComponent().getClassName());
        // A product tap opens product2.html with the card id as an extra and counts a click with
        // referenceId 2, category 1.
        assertEquals(StandIn.server().baseUrl() + "/page/product2.html", intent.getStringExtra("url"));
        assertEquals(1, intent.getIntExtra("cardId", 0));
        StandIn.idleUntil(() -> clicks(user, "2", "1") == 1, 10_000);
    }

    @Test
    public void aPointAccountShowsOnlyTheCardsPagesAndOpensThem() throws Exception {
        JsonObject user = newUser();
        addUserCard(user, 1, 2, "13912345678", 2500);
        PointAccountDetailActivity detail = Robolectric.buildActivity(PointAccountDetailActivity.class, detailIntent(user, "蓝天航空里程")).setup().get();
        // For card 1 exactly these five entries are visible and these four hidden.
        for (int shown : new int[]{R.id.point_query, R.id.point_exchange, R.id.point_rule, R.id.card_information, R.id.point_notice}) {
            assertTrue(detail.findViewById(shown).isShown());
        }
        for (int hidden : new int[]{R.id.point_expire, R.id.point_transfer, R.id.point_merge, R.id.vip_power}) {
            assertFalse(detail.findViewById(hidden).isShown());
        }
        detail.findViewById(R.id.point_rule).performClick();
        Intent intent = next(detail);
        // The rule entry opens baseUrl plus /page/rule.html, and PointRuleActivity titles it 积分规则.
        assertEquals(StandIn.server().baseUrl() + "/page/rule.html", intent.getStringExtra("url"));
        PointRuleActivity rule = Robolectric.buildActivity(PointRuleActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(rule.getWindow().getDecorView(), "积分规则"));
        detail.findViewById(R.id.point_query).performClick();
        intent = next(detail);
        // The query entry opens its page with from set to query.
        assertEquals("query", intent.getStringExtra("from"));
        assertEquals(StandIn.server().baseUrl() + "/page/query.html", intent.getStringExtra("url"));
        detail.findViewById(R.id.point_notice).performClick();
        intent = next(detail);
        // The notice entry opens PointNoticeActivity, titled 积分须知.
        PointNoticeActivity notice = Robolectric.buildActivity(PointNoticeActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(notice.getWindow().getDecorView(), "积分须知"));
    }

    @Test
    public void aPointAccountsExchangeListsWhatItsPointsBecome() throws Exception {
        JsonObject user = newUser();
        addUserCard(user, 1, 1, null, 0);
        PointAccountDetailActivity detail = Robolectric.buildActivity(PointAccountDetailActivity.class, detailIntent(user, "蓝天航空里程")).setup().get();
        detail.findViewById(R.id.point_exchange).performClick();
        Intent intent = next(detail);
        // The exchange entry passes the card id, and the exchange screen lists cards 2 and 4 with
        // a ratio such as 10:1.
        assertEquals(1, intent.getIntExtra("cardId", 0));
        PointExchangeActivity exchange = Robolectric.buildActivity(PointExchangeActivity.class, intent).setup().get();
        View screen = exchange.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shows(screen, "白云航空里程") && StandIn.shows(screen, "街角便利店会员"), 10_000);
        assertTrue(StandIn.shows(screen, "积分互换") && StandIn.shows(screen, "10:1"));
    }

    @Test
    public void aPointAccountsCardHelpListsArticlesThatOpenInTheRulePage() throws Exception {
        JsonObject user = newUser();
        addUserCard(user, 1, 1, null, 0);
        PointAccountDetailActivity detail = Robolectric.buildActivity(PointAccountDetailActivity.class, detailIntent(user, "蓝天航空里程")).setup().get();
        detail.findViewById(R.id.card_information).performClick();
        Intent intent = next(detail);
        InformationStrategyActivity help = Robolectric.buildActivity(InformationStrategyActivity.class, intent).setup().get();
        RecyclerView list = help.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "里程到期前怎么用"), 10_000);
        assertTrue(StandIn.shows(help.getWindow().getDecorView(), "卡片帮助"));
        // Articles reuse PointRuleActivity: with from=Information it is titled 资讯详情, and the url
        // is baseUrl plus the article's /page/info1.html.
        row(list, "里程怎样攒得快").findViewById(R.id.rl_commodity).performClick();
        intent = next(help);
        assertEquals("Information", intent.getStringExtra("from"));
        assertEquals(StandIn.server().baseUrl() + "/page/info1.html", intent.getStringExtra("url"));
        PointRuleActivity page = Robolectric.buildActivity(PointRuleActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(page.getWindow().getDecorView(), "资讯详情"));
    }

    @Test
    public void aPushsLinkOpensInTheRulePage() throws Exception {
        // The handler is private inside PushAgent, so it is read by reflection from the instance
        // the app configured and then called as a notification tap calls it.
        java.lang.reflect.Field field = com.umeng.message.PushAgent.class.getDeclaredField("notificationClickHandler");
        field.setAccessible(true);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.umeng.message.UmengNotificationClickHandler handler =
                (com.umeng.message.UmengNotificationClickHandler) field.get(com.umeng.message.PushAgent.getInstance(app));
        com.umeng.message.entity.UMessage message = new com.umeng.message.entity.UMessage();
        message.url = StandIn.server().baseUrl() + "/page/newyear.html";
        handler.openUrl(app, message);
        // The started intent is read from the application shadow, since openUrl is given the
        // application as its context.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PointRuleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(message.url, intent.getStringExtra("url"));
        PointRuleActivity page = Robolectric.buildActivity(PointRuleActivity.class, intent).setup().get();
        // PointRuleActivity titles the pushed page 兔子消息.
        assertTrue(StandIn.shows(page.getWindow().getDecorView(), "兔子消息"));
    }

    @Test
    public void aPointAccountsRefreshOpensTheLoginPageUnlessTheCardIsPaused() throws Exception {
        JsonObject user = newUser();
        addUserCard(user, 3, 1, null, 0);
        // Card 3 is only followed, and its refresh gives 暂缓开通 and no activity; bound card 2 with
        // 900 points, added next, opens its login page instead.
        PointAccountDetailActivity paused = Robolectric.buildActivity(PointAccountDetailActivity.class, detailIntent(user, "城市银行积分")).setup().get();
        paused.findViewById(R.id.refresh).performClick();
        assertTrue(ShadowToast.showedCustomToast("暂缓开通", R.id.toast_tv));
        assertNull(shadowOf(paused).getNextStartedActivity());
        addUserCard(user, 2, 2, "13912345678", 900);
        PointAccountDetailActivity detail = Robolectric.buildActivity(PointAccountDetailActivity.class, detailIntent(user, "白云航空里程")).setup().get();
        assertTrue(StandIn.shows(detail.getWindow().getDecorView(), "900"));
        detail.findViewById(R.id.refresh).performClick();
        Intent intent = next(detail);
        assertEquals(GetPointWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("cardId", 0));
    }

    /** The intent with which the home tab opens the point account of the user's card with this name. */
    private static Intent detailIntent(JsonObject user, String cardName) throws Exception {
        // Each call builds a fresh main screen through homeTab, which also resets the tabs and
        // logs the user in, then taps the card's row.
        View home = homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, cardName), 10_000);
        row(home, cardName).findViewById(R.id.ll_point_account_item).performClick();
        return next((Activity) home.getContext());
    }

    /** The product search for a card, as the home tab opens it. */
    private static CommoditySearchActivity productSearch(int cardId, String cardName) throws InterruptedException {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommoditySearchActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("cardName", cardName);
        CommoditySearchActivity search = Robolectric.buildActivity(CommoditySearchActivity.class, intent).setup().get();
        // The short idle comes after setup, before the caller starts waiting on the list.
        StandIn.idleFor(100);
        return search;
    }

    @Test
    public void clearAllWithNothingFollowedAsksNothing() throws Exception {
        StandIn.logIn(newUser());
        AttentionCampaign promotions = Robolectric.buildActivity(AttentionCampaign.class).setup().get();
        // attentionList stays null until the first reply, so the wait makes the tap act on a
        // loaded, empty list.
        StandIn.idleUntil(() -> promotions.attentionList != null, 10_000);
        promotions.findViewById(R.id.submit).performClick();
        // With nothing followed, clear-all opens no dialog, and the same holds for the products
        // screen below.
        assertNull(ShadowDialog.getLatestDialog());
        AttentionCommodity products = Robolectric.buildActivity(AttentionCommodity.class).setup().get();
        RecyclerView list = products.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> list.getAdapter() != null, 10_000);
        products.findViewById(R.id.submit).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A new promotion of card 1 on the server. */
    private static JsonObject newPromotion(String name) throws Exception {
        JsonArray promotions = StandIn.server().data.getAsJsonArray("promotions");
        // Ids start at 1 and go one past the largest existing activityId: with 1, 2 and 3 present
        // the new one is 4, with url /page/promo4.html.
        int id = 1;
        for (JsonElement e : promotions) id = Math.max(id, e.getAsJsonObject().get("activityId").getAsInt() + 1);
        JsonObject promotion = new JsonObject();
        promotion.addProperty("activityId", id);
        promotion.addProperty("activityName", name);
        promotion.addProperty("activityUrl", "/page/promo" + id + ".html");
        // Every promotion made here belongs to card 1 and has empty desc and tag, a fixed endTime
        // and status 1.
        promotion.addProperty("cardId", 1);
        promotion.addProperty("desc", "");
        promotion.addProperty("tag", "");
        promotion.addProperty("endTime", "2027-12-31");
        promotion.addProperty("status", 1);
        promotions.add(promotion);
        return promotion;
    }

    /** Has the user follow a product (type 1) or promotion (type 2) on the server. */
    private static void followed(JsonObject user, int type, int id) throws Exception {
        // The follow copies the user's userId element as it is, so the equals comparison in
        // attentionsOf matches it.
        JsonObject attention = new JsonObject();
        attention.add("userId", user.get("userId"));
        attention.addProperty("referenceType", type);
        attention.addProperty("referenceId", id);
        // Every follow gets the same fixed createTime.
        attention.addProperty("createTime", "2026-12-10 08:00");
        StandIn.server().data.getAsJsonArray("userAttentions").add(attention);
    }

    /** How many products (type 1) or promotions (type 2) the user follows on the server. */
    private static int attentionsOf(JsonObject user, int type) {
        int n = 0;
        // data() is used instead of StandIn.server(), so the method declares no checked exception
        // and can run inside idleUntil lambdas.
        for (JsonElement e : data().getAsJsonArray("userAttentions")) {
            JsonObject a = e.getAsJsonObject();
            // userId is compared with JsonElement.equals here, unlike clicks and
            // followedActivities, which compare strings; a JSON string "7" and the number 7 are
            // not equal.
            if (a.get("userId").equals(user.get("userId")) && a.get("referenceType").getAsInt() == type) n++;
        }
        return n;
    }

    /** How many taps the server counted of the user on the item of this category. */
    private static int clicks(JsonObject user, String referenceId, String category) {
        int n = 0;
        for (JsonElement e : data().getAsJsonArray("userClicks")) {
            JsonObject c = e.getAsJsonObject();
            // All three fields are compared as strings, so numbers and strings on the server match
            // the String arguments alike.
            if (c.get("userId").getAsString().equals(user.get("userId").getAsString()) && c.get("referenceId").getAsString().equals(referenceId)
                    && c.get("category").getAsString().equals(category)) n++;
        }
        return n;
    }

    /** The server's state. */
    private static JsonObject data() {
        // StandIn.server() can throw IOException, which is rethrown as AssertionError so callers
        // need no throws clause.
        try {
            return StandIn.server().data;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets the app's last throttled tap (FastClickUtils), as if the user's previous tap was long ago. */
    static void tapsLongAgo() throws ReflectiveOperationException {
        // lastTime is a static long in FastClickUtils; setting it to 0 makes the next tap look far
        // from any earlier one.
        java.lang.reflect.Field lastTime = com.melmera.reward.utils.FastClickUtils.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        lastTime.setLong(null, 0);
    }

    /** A new user of the server, with a phone of its own. */
    static JsonObject newUser() throws Exception {
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        // userId is one past the largest userId present, starting at 1.
        int id = 1;
        for (JsonElement u : users) id = Math.max(id, u.getAsJsonObject().get("userId").getAsInt() + 1);
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        // The phone is 139 followed by eight random digits padded with zeros: a draw of 42 gives
        // 13900000042.
        user.addProperty("phone", "139" + String.format("%08d", new Random().nextInt(100_000_000)));
        // Password, token and display name are built from the id.
        user.addProperty("password", "pw" + id);
        user.addProperty("token", "token-" + id);
        user.addProperty("chName", "用户" + id);
        users.add(user);
        return user;
    }

    /** Gives the user a card on the server: followed (category 1) or bound to an account with points. */
    static JsonObject addUserCard(JsonObject user, int cardId, int category, String account, double points) throws Exception {
        JsonArray userCards = StandIn.server().data.getAsJsonArray("userCards");
        // userCardId is one past the largest present, starting at 1.
        int id = 1;
        for (JsonElement c : userCards) id = Math.max(id, c.getAsJsonObject().get("userCardId").getAsInt() + 1);
        JsonObject userCard = new JsonObject();
        userCard.addProperty("userCardId", id);
        userCard.add("userId", user.get("userId"));
        userCard.addProperty("cardId", cardId);
        userCard.addProperty("category", category);
        // A followed card (category 1) gets no account fields. Any other category stores the
        // account name, where null becomes JSON null, and the points.
        if (category != 1) {
            userCard.addProperty("cardAccountName", account);
            userCard.addProperty("cardAccountPoint", points);
        }
        userCards.add(userCard);
        return userCard;
    }

    /** The user's share (%) of other users whose bound points are worth less. */
    private static long beatPercent(JsonObject user) throws Exception {
        JsonObject data = StandIn.server().data;
        java.util.Map<String, Double> worth = new java.util.HashMap<>();
        // Every user starts at worth 0, so users without bound cards still count in the
        // percentage.
        for (JsonElement u : data.getAsJsonArray("users")) worth.put(u.getAsJsonObject().get("userId").getAsString(), 0.0);
        for (JsonElement e : data.getAsJsonArray("userCards")) {
            JsonObject c = e.getAsJsonObject();
            // Followed cards carry no points and are skipped.
            if (c.get("category").getAsInt() == 1) continue;
            double rate = 0;
            // The card's rateRmb turns points into worth, and a cardId with no entry in cards
            // gives rate 0.
            for (JsonElement card : data.getAsJsonArray("cards")) {
                if (card.getAsJsonObject().get("cardId").equals(c.get("cardId"))) rate = card.getAsJsonObject().get("rateRmb").getAsDouble();
            }
            worth.merge(c.get("userId").getAsString(), c.get("cardAccountPoint").getAsDouble() * rate, Double::sum);
        }
        // The user is taken out of the map before counting, so it is not compared with itself; the
        // user must be among users.
        double mine = worth.remove(user.get("userId").getAsString());
        // Counts the other users whose worth is strictly below the user's, times 100, divided by
        // the number of other users in long arithmetic: 3 of 4 below gives 75, and 1 of 3 gives
        // 33.
        return worth.values().stream().filter(v -> v < mine).count() * 100 / worth.size();
    }

    /** Logs the user in, starts the main screen and taps the home tab; returns the tab's view. */
    static View homeTab(JsonObject user) throws Exception {
        // resetTabs comes before logIn and the new main screen, so the tab is made fresh for this
        // user.
        StandIn.resetTabs();
        StandIn.logIn(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // rl_home is a field of the app's main screen. After the tap, the HomeFragment is looked
        // up by its class name, the tag it is added with.
        main.rl_home.performClick();
        StandIn.idleFor(200);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // The fragment must be visible, not merely added, before its view is returned.
        assertTrue(home.isVisible());
        return home.getView();
    }

    /** The shown row of the home list whose card has this name. */
    private static View row(View home, String cardName) {
        return row((RecyclerView) home.findViewById(R.id.recyclerview), cardName);
    }

    /** The shown row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so rows scrolled off or not yet laid out are not
        // found, and the first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row for " + text);
    }

    /** Whether the server has the user following (category 1) the card. */
    static boolean follows(JsonObject user, int cardId) throws Exception {
        for (JsonElement e : StandIn.server().data.getAsJsonArray("userCards")) {
            JsonObject c = e.getAsJsonObject();
            // Only category 1 entries count as following; a bound card with the same cardId does
            // not.
            if (c.get("userId").equals(user.get("userId")) && c.get("cardId").getAsInt() == cardId && c.get("category").getAsInt() == 1) return true;
        }
        return false;
    }

    /** Taps the confirm button of the shown CommomDialog with this question. */
    static void confirm(String question) throws InterruptedException {
        // The cast fails if the latest dialog is not a CommomDialog.
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), question));
        dialog.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleFor(50);
    }

    /** Scrolls the list to its end, then pulls the refresh layout's content up past the trigger distance and lets go. */
    static void pullUp(View layout, RecyclerView list) throws InterruptedException {
        // Scrolling to the last row first puts the list at its end, where an upward drag reaches
        // the refresh layout instead of scrolling the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.idleFor(100);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag goes from y 900 to 50, 850 pixels up, in four moves 20 ms apart, with the up
        // event at 200 ms.
        int[] ys = {900, 800, 650, 350, 50};
        // The events go through dispatchTouchEvent, so the layout's interception sees them as it
        // would see a finger.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        StandIn.idleFor(50);
    }

    /** Pulls the refresh layout's content down past the trigger distance and lets go. */
    static void pullDown(View layout) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Mirrors pullUp, from y 50 to 900, 850 pixels, with no scrolling first.
        int[] ys = {50, 150, 300, 600, 900};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        StandIn.idleFor(50);
    }


    // ---- points-to-cash, gold wallet and records ----

    /** A new user of this section's own (Alipay bound or not), stored on the server, with a wallet of the given gold. */
    static JsonObject walletUser(boolean alipayBound, int gold) throws Exception {
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        // userId is users.size() plus 1000 times a random 1 to 1000000: with 30 users and a draw
        // of 41 it is 30 + 1000 * 42 = 42030.
        user.addProperty("userId", users.size() + 1000 * (1 + new Random().nextInt(1_000_000)));
        user.addProperty("phone", "139" + String.format("%08d", new Random().nextInt(100_000_000)));
        user.addProperty("password", "abc12345");
        user.addProperty("token", "token-" + user.get("userId").getAsString());
        user.addProperty("chName", "金币用户");
        // A bound user gets a payAccount object with status 1, and an unbound one gets JSON null.
        if (alipayBound) {
            JsonObject account = new JsonObject();
            account.addProperty("name", "张三");
            account.addProperty("idCard", "110101199001011234");
            account.addProperty("account", "pay" + user.get("phone").getAsString() + "@rewardapp.example");
            account.addProperty("status", 1);
            user.add("payAccount", account);
        } else {
            user.add("payAccount", JsonNull.INSTANCE);
        }
        users.add(user);
        // Each wallet user gets a goldWallets entry with canUsePoint set to the given gold and
        // frozenPoint 0.
        JsonObject wallet = new JsonObject();
        wallet.add("userId", user.get("userId"));
        wallet.addProperty("canUsePoint", gold);
        wallet.addProperty("frozenPoint", 0);
        StandIn.server().data.getAsJsonArray("goldWallets").add(wallet);
        return user;
    }

    /** Adds an item that belongs to the user to a list of the server's state. */
    static JsonObject own(JsonObject user, String list, String json) throws Exception {
        // JsonParser parses leniently, so the callers' JSON with unquoted names and single-quoted
        // strings is accepted.
        JsonObject item = new JsonParser().parse(json).getAsJsonObject();
        // userId is set last and replaces any userId given in the json.
        item.add("userId", user.get("userId"));
        StandIn.server().data.getAsJsonArray(list).add(item);
        return item;
    }

    /** The items of a list of the server's state whose field has the value. */
    static List<JsonObject> items(String list, String field, String value) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : StandIn.server().data.getAsJsonArray(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            // Items without the field, or with JSON null in it, are skipped. Values are compared
            // as strings, so an id stored as the number 2101 matches "2101".
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) found.add(item.getAsJsonObject());
        }
        return found;
    }

    /** The main screen: taps a bottom tab, then the view with the id on that tab, and returns the intent it starts. */
    static Intent fromTab(View tab, Class<? extends Fragment> fragment, int id) throws Exception {
        // The bottom tab is tapped and given a short idle first, so its fragment is added before
        // it is looked up by class name.
        tab.performClick();
        StandIn.idleFor(200);
        // The main screen is the tab view's context, the app's FragmentActivity.
        FragmentActivity main = (FragmentActivity) tab.getContext();
        main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView().findViewById(id).performClick();
        return next(main);
    }

    /** Pulls the refresh layout's content up by a long way, as a finger does to load more. */
    static void pullUp(SmartRefreshLayout layout) {
        // pullUp and pullDown drive one long 700-pixel pull. Unlike the dispatchTouchEvent helpers
        // above, they call onTouchEvent on the layout itself, skipping its children and its
        // interception.
        pull(layout, 800, 100);
    }

    /** Pulls the refresh layout's content down by a long way, as a finger does to refresh. */
    static void pullDown(SmartRefreshLayout layout) {
        pull(layout, 100, 800);
    }

    /**
     * Sends down at fromY, one move to toY 50 ms later and up at 100 ms, all at x 100, straight to
     * onTouchEvent.
     */
    static void pull(SmartRefreshLayout layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** The text of the latest toast (ToastUtil shows its text in a view of its own). */
    static String toast() {
        // Returns null when no toast was shown; otherwise the toast's custom view must hold
        // toast_tv.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        // Scrolling to the position and idling lets its view holder be bound, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        StandIn.idleFor(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int rows(RecyclerView list) {
        // -1 means no adapter is set yet, which keeps it apart from an empty list's 0 in idleUntil
        // conditions.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The goods as the server lists it (the "data" extra that the points-to-cash list sends). */
    static Integral2cashBean.ResultBean pointsGoods(int id) throws Exception {
        // Takes the first goods entry whose id matches and turns it, through Gson, into the bean
        // the list screen passes as its data extra; get(0) throws if there is none.
        JsonElement goods = items("goods", "id", String.valueOf(id)).get(0);
        return new Gson().fromJson(goods, Integral2cashBean.ResultBean.class);
    }

    /** Picks a day in the date picker dialog that the view opens and confirms it. */
    static void pickDate(View row, Calendar day) throws InterruptedException {
        row.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        // Calendar.MONTH and DatePicker.updateDate both count months from 0, so the month is
        // passed through as it is.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The dialog's confirm button is found by its text 确定.
        textView(picker.getWindow().getDecorView(), "确定").performClick();
        StandIn.idleFor(50);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, the view itself first and then its children in order, and returns
        // null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView textView(View view, String text) {
        // Matches the whole text exactly, searching depth-first like find and returning null when
        // nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pointsToCashListsGoodsByCategoryPagesAndOpensAnItemForABoundUser() throws Exception {
        // A bound user with no gold; the points-to-cash screen is reached from the commodity tab's
        // point_to_realisation entry.
        StandIn.logIn(walletUser(true, 0));
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = fromTab(main.rl_commodity, WantSellFragment.class, R.id.point_to_realisation);
        Integral2PointActivity screen = Robolectric.buildActivity(Integral2PointActivity.class, intent).setup().get();
        RecyclerView goods = screen.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> StandIn.shows(goods, "话费积分1000分"), 10_000);
        assertTrue(StandIn.shows(screen.findViewById(R.id.classify_recyclerview), "商城积分"));
        // Ten rows make a page: pulling up loads the 11th, and pulling down reloads to the first
        // page, back to 10.
        assertEquals(10, rows(goods));
        pullUp(screen.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(goods) == 11, 10_000);
        pullDown(screen.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(goods) == 10, 10_000);

        RecyclerView categories = screen.findViewById(R.id.classify_recyclerview);
        // Category position 1 narrows the goods to the single 商城积分5000分 item.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.classify_text).performClick();
        StandIn.idleUntil(() -> StandIn.shows(goods, "商城积分5000分"), 10_000);
        assertEquals(1, rows(goods));
        StandIn.idleFor(1000);   // the Alipay binding's answer, asked for on resume
        tapRow(goods, 0);
        intent = next(screen);
        assertEquals(Integral2PointDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the tapped goods as a Serializable bean, id 2201 here.
        assertEquals(2201, ((Integral2cashBean.ResultBean) intent.getSerializableExtra("data")).getId());
    }

    @Test
    public void pointsToCashAsksToLogInOrToBindAlipayFirst() throws Exception {
        // Built before any logIn call in this test; a row tap then opens LoginActivity with
        // from=newpersonalcenter.
        Integral2PointActivity screen = Robolectric.buildActivity(Integral2PointActivity.class).setup().get();
        RecyclerView goods = screen.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> rows(goods) == 10, 10_000);
        tapRow(goods, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("newpersonalcenter", intent.getStringExtra("from"));

        // For a logged-in user whose payAccount is null, the same tap shows a CommomDialog asking
        // to bind Alipay, and its 去绑定 button opens BindAlipayActivity.
        StandIn.logIn(walletUser(false, 0));
        screen = Robolectric.buildActivity(Integral2PointActivity.class).setup().get();
        RecyclerView unbound = screen.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> rows(unbound) == 10, 10_000);
        tapRow(unbound, 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CommomDialog && prompt.isShowing());
        assertTrue(StandIn.shows(prompt.getWindow().getDecorView(), "请先绑定您的个人支付宝"));
        textView(prompt.getWindow().getDecorView(), "去绑定").performClick();
        assertEquals(BindAlipayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sellingAnItemForCashCreatesASaleOrder() throws Exception {
        JsonObject user = walletUser(true, 0);
        StandIn.logIn(user);
        // The detail screen is given goods 2101 from the server's goods list as its data extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Integral2PointDetailActivity.class).putExtra("data", pointsGoods(2101));
        Integral2PointDetailActivity screen = Robolectric.buildActivity(Integral2PointDetailActivity.class, intent).setup().get();
        assertEquals("话费积分", ((TextView) screen.findViewById(R.id.activity_title)).getText().toString());
        // For this goods the second label reads 卡号.
        assertEquals("卡号", ((TextView) screen.findViewById(R.id.tv_redeem)).getText().toString());
        ((EditText) screen.findViewById(R.id.tv_redeem_code)).setText("CZ0001");
        ((EditText) screen.findViewById(R.id.tv_card_number)).setText("5521-7788");
        // The expiry day is three months ahead; the shown text and the stored productEndtime both
        // use its yyyy-MM-dd form.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 3);
        pickDate(screen.findViewById(R.id.ll_endtime), day);
        String endTime = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(endTime, ((TextView) screen.findViewById(R.id.tv_endtime)).getText().toString());

        screen.findViewById(R.id.ll_release).performClick();
        intent = next(screen);
        // Releasing creates the sale order and opens ContinueUploadActivity with from=integral.
        assertEquals(ContinueUploadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("integral", intent.getStringExtra("from"));
        // The first sellOrders entry with this user's id is the new order: specId 2101, both
        // codes, the date, and orderStatus 1.
        JsonObject order = items("sellOrders", "userId", user.get("userId").getAsString()).get(0).getAsJsonObject();
        assertEquals(2101, order.get("specId").getAsInt());
        assertEquals("CZ0001", order.get("code1").getAsString());
        assertEquals("5521-7788", order.get("code2").getAsString());
        assertEquals(endTime, order.get("productEndtime").getAsString());
        assertEquals(1, order.get("orderStatus").getAsInt());

        // "continue uploading" comes back with result 1: the form is empty again
        ContinueUploadActivity done = Robolectric.buildActivity(ContinueUploadActivity.class, intent).setup().get();
        done.findViewById(R.id.continue_upload).performClick();
        assertEquals(1, shadowOf(done).getResultCode());
        // receiveResult hands the result back for the intent the screen started, as a real return
        // from ContinueUploadActivity would, and result 1 clears the form.
        shadowOf(screen).receiveResult(intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertEquals("请选择有效期", ((TextView) screen.findViewById(R.id.tv_endtime)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.tv_redeem_code)).getText().toString());
    }

    @Test
    public void sellingAnItemNeedsItsCodesOrPictureAndAFutureExpiryDate() throws Exception {
        JsonObject user = walletUser(true, 0);
        StandIn.logIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Integral2PointDetailActivity.class).putExtra("data", pointsGoods(2101));
        Integral2PointDetailActivity screen = Robolectric.buildActivity(Integral2PointDetailActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.tv_redeem_code)).setText("CZ0002");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        pickDate(screen.findViewById(R.id.ll_endtime), day);
        screen.findViewById(R.id.ll_release).performClick();
        assertEquals("请完善信息", toast());   // the second code is empty

        ((EditText) screen.findViewById(R.id.tv_card_number)).setText("1234");
        // The toast record is reset so that toast() reads only the toast caused by the next step.
        ShadowToast.reset();
        pickDate(screen.findViewById(R.id.ll_endtime), Calendar.getInstance());
        assertEquals("所选时间无效", toast());   // today is over before the order would be checked

        // a picture item: the gallery has nothing to give, so no picture is there and no date either
        intent = new Intent(RuntimeEnvironment.getApplication(), Integral2PointDetailActivity.class).putExtra("data", pointsGoods(2102));
        screen = Robolectric.buildActivity(Integral2PointDetailActivity.class, intent).setup().get();
        assertTrue(screen.findViewById(R.id.ll_qrcode).isShown());
        screen.findViewById(R.id.ll_upload_qrcode).performClick();
        // The upload choice opens in a view added through the WindowManager; the last added view
        // is that one, and second_tv is tapped in it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.second_tv).performClick();
        StandIn.idleFor(50);
        assertEquals("请上传二维码或条形码图片", ((TextView) screen.findViewById(R.id.upload_success)).getText().toString());
        ShadowToast.reset();
        screen.findViewById(R.id.ll_release).performClick();
        assertEquals("请完善信息", toast());
        StandIn.idleFor(200);
        // Neither refused release has left a sellOrders entry for the user.
        assertEquals(0, items("sellOrders", "userId", user.get("userId").getAsString()).size());
    }

    @Test
    public void goldWalletShowsTheBalanceAndBothRecordTabsPageByPage() throws Exception {
        JsonObject user = walletUser(false, 2500);
        for (int i = 1; i <= 11; i++) {
            // Eleven income records (type 1), a minute apart, with money i * 10: record 11 has 110
            // and shows as +110.
            own(user, "goldRecords", "{type: '1', amountType: 1, orderId: 0, amountName: '出售商品收入" + i + "', insertTime: " + (1765000000000L + i * 60_000) + ", money: " + i * 10 + "}");
        }
        // The buy-back id is one more than the goldWithdrawals count, taken before it is added;
        // its record (type 2, amountType 4) points to it through orderId.
        JsonObject buyBack = own(user, "goldWithdrawals", "{id: " + (StandIn.server().data.getAsJsonArray("goldWithdrawals").size() + 1)
                + ", insertTime: '2025-12-10 09:00:00', account: 'pay@rewardapp.example', transferNo: 'T20251211001', transferTime: '2025-12-11 10:00:00', money: 2.0, coin: 200}");
        own(user, "goldRecords", "{type: '2', amountType: 4, orderId: " + buyBack.get("id") + ", amountName: '金币回购', insertTime: 1765328400000, money: 200}");
        StandIn.logIn(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The wallet opens from the personal tab's task_center entry.
        Intent intent = fromTab(main.rl_personal_center, MyFragment.class, R.id.task_center);
        IntegralDetailActivity wallet = Robolectric.buildActivity(IntegralDetailActivity.class, intent).setup().get();
        RecyclerView records = wallet.findViewById(R.id.recyclerview);
        TextView usable = wallet.findViewById(R.id.usable_point);
        // The wait needs both the ten rows and a non-empty usable gold text before either is
        // checked.
        StandIn.idleUntil(() -> rows(records) == 10 && usable.getText().length() > 0, 10_000);
        assertEquals("2500", usable.getText().toString());
        assertEquals("不可用：0", ((TextView) wallet.findViewById(R.id.already_used_point)).getText().toString());
        assertTrue(StandIn.shows(records, "出售商品收入11"));
        assertTrue(StandIn.shows(records, "+110"));
        pullUp(wallet.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(records) == 11, 10_000);
        // past the last page the footer goes away again
        StandIn.idleFor(100);
        // A second pull past the last page keeps 11 rows.
        pullUp(wallet.findViewById(R.id.refreshLayout));
        StandIn.idleFor(500);
        assertEquals(11, rows(records));
        assertTrue(!wallet.findViewById(R.id.footer).isShown());

        // ll_user_buy switches to the type 2 records: only the buy-back shows, as -200, and
        // tapping it opens GoldRecycleDetailActivity with the withdrawal's id.
        wallet.findViewById(R.id.ll_user_buy).performClick();
        StandIn.idleUntil(() -> rows(records) == 1 && StandIn.shows(records, "金币回购"), 10_000);
        assertTrue(StandIn.shows(records, "-200"));
        tapRow(records, 0);
        intent = next(wallet);
        assertEquals(GoldRecycleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(buyBack.get("id").getAsInt(), intent.getIntExtra("id", 0));
    }

    @Test
    public void withdrawingGoldMovesItToTheBoundAlipayAccount() throws Exception {
        JsonObject user = walletUser(true, 1000);
        StandIn.logIn(user);
        // The controller is kept so the wallet can be paused and resumed after the withdrawal.
        ActivityController<IntegralDetailActivity> controller = Robolectric.buildActivity(IntegralDetailActivity.class).setup();
        IntegralDetailActivity wallet = controller.get();
        StandIn.idleUntil(() -> "1000".equals(((TextView) wallet.findViewById(R.id.usable_point)).getText().toString()), 10_000);
        wallet.findViewById(R.id.submit).performClick();
        Intent intent = next(wallet);
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        String account = user.getAsJsonObject("payAccount").get("account").getAsString();
        assertEquals(account, intent.getStringExtra("alipay_account"));
        // The wallet passes the bound account and the usable gold, 1000, to WithdrawActivity.
        assertEquals(1000, intent.getIntExtra("available", 0));

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(withdraw.getWindow().getDecorView(), account));
        ((EditText) withdraw.findViewById(R.id.et_coin)).setText("300");
        withdraw.findViewById(R.id.tv_submit).performClick();
        assertEquals(WithDrawSuccessActivity.class.getName(), next(withdraw).getComponent().getClassName());
        JsonObject gold = items("goldWallets", "userId", user.get("userId").getAsString()).get(0).getAsJsonObject();
        // Withdrawing 300 of 1000 leaves 700 usable and moves 300 to frozen, and a record with
        // amountType 4 and money 300 is written.
        assertEquals(700, gold.get("canUsePoint").getAsInt());
        assertEquals(300, gold.get("frozenPoint").getAsInt());
        JsonObject record = items("goldRecords", "userId", user.get("userId").getAsString()).get(0).getAsJsonObject();
        assertEquals(4, record.get("amountType").getAsInt());
        assertEquals(300, record.get("money").getAsInt());
        // back in the wallet: the gold has moved
        controller.pause().resume();
        StandIn.idleUntil(() -> "700".equals(((TextView) wallet.findViewById(R.id.usable_point)).getText().toString()), 10_000);
        assertEquals("不可用：300", ((TextView) wallet.findViewById(R.id.already_used_point)).getText().toString());
    }

    @Test
    public void withdrawingGoldAsksToBindAlipayAndForAnAmountThatIsThere() throws Exception {
        StandIn.logIn(walletUser(false, 100));
        IntegralDetailActivity wallet = Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
        StandIn.idleUntil(() -> "100".equals(((TextView) wallet.findViewById(R.id.usable_point)).getText().toString()), 10_000);
        wallet.findViewById(R.id.submit).performClick();
        // An unbound user gets a WalletCommomDialog instead of WithdrawActivity.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WalletCommomDialog, 10_000);
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您尚未绑定支付宝账号"));
        assertNull(shadowOf(wallet).getNextStartedActivity());

        JsonObject user = walletUser(true, 100);
        StandIn.logIn(user);
        // WithdrawActivity is built directly with the two extras the wallet passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)
                .putExtra("alipay_account", user.getAsJsonObject("payAccount").get("account").getAsString()).putExtra("available", 100);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        withdraw.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入转出金币数", toast());
        Thread.sleep(1100);   // the button takes one tap a second
        ((EditText) withdraw.findViewById(R.id.et_coin)).setText("101");
        withdraw.findViewById(R.id.tv_submit).performClick();
        // 101 is more than the 100 available, so it is refused with 可转出金币不足 and nothing starts.
        assertEquals("可转出金币不足", toast());
        StandIn.idleFor(200);
        assertNull(shadowOf(withdraw).getNextStartedActivity());
    }

    @Test
    public void goldBuyBackDetailShowsTheServersRecord() throws Exception {
        JsonObject user = walletUser(true, 0);
        // A withdrawal with its own id, money 4.5 and coin 450, opened on the detail screen by
        // that id.
        JsonObject buyBack = own(user, "goldWithdrawals", "{id: " + (StandIn.server().data.getAsJsonArray("goldWithdrawals").size() + 1)
                + ", insertTime: '2025-12-10 09:00:00', account: 'pay@rewardapp.example', transferNo: 'T20251211002', transferTime: '2025-12-11 10:00:00', money: 4.5, coin: 450}");
        StandIn.logIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldRecycleDetailActivity.class).putExtra("id", buyBack.get("id").getAsInt());
        GoldRecycleDetailActivity detail = Robolectric.buildActivity(GoldRecycleDetailActivity.class, intent).setup().get();
        TextView payNumber = detail.findViewById(R.id.pay_number);
        // The detail fills once the server reply arrives, and the wait is on the transfer number.
        StandIn.idleUntil(() -> "T20251211002".equals(payNumber.getText().toString()), 10_000);
        assertEquals(buyBack.get("id").getAsString(), ((TextView) detail.findViewById(R.id.order_number)).getText().toString());
        assertEquals("pay@rewardapp.example", ((TextView) detail.findViewById(R.id.account)).getText().toString());
        // The money is shown with a ￥ sign, 4.5 as ￥4.5, and the coin count 450 as plain text.
        assertEquals("￥4.5", ((TextView) detail.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("450", ((TextView) detail.findViewById(R.id.reduce_amount)).getText().toString());
    }

    @Test
    public void goldUseExplanationOpensFromTheWallet() throws Exception {
        StandIn.logIn(walletUser(false, 0));
        IntegralDetailActivity wallet = Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
        wallet.findViewById(R.id.ll_integral_detail).performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        // The explanation opens with from set to gold_use_plain.
        assertEquals("gold_use_plain", intent.getStringExtra("from"));
        GoldUseExplainActivity explain = Robolectric.buildActivity(GoldUseExplainActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(explain.getWindow().getDecorView(), "金币可在购买商品时抵扣部分金额"));
    }

    @Test
    public void exchangeRecordsListTheUsersOrdersPageByPage() throws Exception {
        JsonObject user = walletUser(false, 0);
        for (int i = 1; i <= 11; i++) {
            // Eleven exchange orders with paymentScore i * 100 and ownOrderNo E1 to E11; the day
            // digit of createTime is i % 9 + 1, always a single digit.
            own(user, "exchangeOrders", "{name: '视频月卡会员" + i + "', imgUrl: '/img/goods1.png', ownOrderNo: 'E" + i + "', createTime: '2025-12-0" + (i % 9 + 1)
                    + " 10:00:00', orderStatus: 2, paymentScore: " + i * 100 + ", cardNo: 'VIP" + i + "', cardCode: 'CODE-" + i + "', userule: '会员中心兑换', buyUrl: '/page/goods1.html'}");
        }
        StandIn.logIn(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = fromTab(main.rl_personal_center, MyFragment.class, R.id.ll_exchange_record);
        ChangeRecordActivity records = Robolectric.buildActivity(ChangeRecordActivity.class, intent).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> rows(list) == 10, 10_000);
        assertTrue(StandIn.shows(list, "视频月卡会员1"));
        // paymentScore shows with the 胡萝卜 suffix, so order 1's 100 reads 100胡萝卜.
        assertTrue(StandIn.shows(list, "100胡萝卜"));
        pullUp(records.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(list) == 11, 10_000);
        // Row 10, present only after the second page, is order E11, and the detail screen gets it
        // as a Serializable bean.
        tapRow(list, 10);
        intent = next(records);
        assertEquals(ChangeRecordDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("E11", ((OrderBean.ResultBean) intent.getSerializableExtra("result")).getOwnOrderNo());
    }

    @Test
    public void exchangeRecordDetailCopiesTheCardCode() throws Exception {
        JsonObject user = walletUser(false, 0);
        JsonObject order = own(user, "exchangeOrders", "{name: '咖啡中杯券', ownOrderNo: 'E900', createTime: '2025-12-05 10:00:00', orderStatus: 2, paymentScore: 1200,"
                + " cardNo: 'CF0900', cardCode: '7731-0045', userule: '到店出示券码', buyUrl: '/page/goods3.html'}");
        // The detail screen is given the order as the list passes it, a Gson-made
        // OrderBean.ResultBean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeRecordDetailActivity.class)
                .putExtra("result", new Gson().fromJson(order, OrderBean.ResultBean.class));
        ChangeRecordDetailActivity detail = Robolectric.buildActivity(ChangeRecordDetailActivity.class, intent).setup().get();
        assertEquals("1200胡萝卜", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        assertEquals("CF0900", ((TextView) detail.findViewById(R.id.card_number)).getText().toString());
        // Copy puts cardCode on the clipboard and shows 复制成功.
        detail.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("7731-0045", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }

    @Test
    public void rewardDetailListsTheReferralRewardsPageByPage() throws Exception {
        JsonObject user = walletUser(false, 0);
        for (int i = 1; i <= 11; i++) {
            // money is i followed by .5, so reward 1 is 1.5 and shows as +1.5.
            own(user, "bounties", "{money: " + i + ".5, amountName: '邀请好友奖励" + i + "', insertTime: " + (1765000000000L + i * 60_000) + "}");
        }
        StandIn.logIn(user);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The reward list opens from the invite screen's tv_view_all.
        invite.findViewById(R.id.tv_view_all).performClick();
        Intent intent = shadowOf(invite).getNextStartedActivity();
        RewardDetailActivity rewards = Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();
        RecyclerView list = rewards.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> rows(list) == 10, 10_000);
        assertTrue(StandIn.shows(list, "邀请好友奖励1"));
        assertTrue(StandIn.shows(list, "+1.5"));
        pullUp(rewards.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(list) == 11, 10_000);
    }

}
