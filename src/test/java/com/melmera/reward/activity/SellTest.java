/*
 * Runs the app's sell screens in Robolectric against the StandIn server and edits that server's
 * JSON data directly to set up each case. Helpers build the data: seller adds a user, and
 * saleOrder adds an order in any status. Other helpers build the screens: makeMoneyTab, sellList,
 * saleForm and saleDetail each pass the intent one activity starts on to the next activity they
 * build, as the app would. Tests then tap views, wait with StandIn.idleUntil for the server's
 * answers, and check the shown text together with the orders left in the server's data. Sale
 * orders are always read back by the user's id, so a fresh seller with a random id keeps one
 * test's orders apart from another's.
 */
package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melmera.reward.StandIn.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.fragment.WantSellFragment;
import com.melmera.reward.view.CommomDialog;
import com.melmera.reward.view.MarqueeView;
import com.melmera.reward.view.WalletCommomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/** The jobs of the sell area against the stand-in server: want-sell tab, goods for sale and the sale form; my sales, withdraw and cooperation. */
@RunWith(RobolectricTestRunner.class)
public class SellTest {

    @Before
    public void startServer() throws Exception {
        // Both calls run before every test, so each test starts with the server reached once and
        // the main screen's tabs reset.
        StandIn.server();
        StandIn.resetTabs();
    }


    // ---- want-sell tab, goods for sale and the sale form ----

    /** A new user of the server with a phone of its own, Alipay-bound or not. */
    static JsonObject seller(boolean alipayBound) throws Exception {
        // The user goes straight into the server's "users" array, so the server knows it at once,
        // and the object returned is the one held in that array.
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        // Ids fall between 3,000,000 and 3,999,999. The token and the display name are built from
        // the id, so they differ from user to user.
        long id = 3_000_000 + new Random().nextInt(1_000_000);
        user.addProperty("userId", id);
        // %08d zero-pads the random part, so 42 becomes 00000042 and the phone is always 11
        // characters. The masked phone in the marquee check depends on that length.
        user.addProperty("phone", "139" + String.format("%08d", new Random().nextInt(100_000_000)));
        user.addProperty("password", "abc12345");
        user.addProperty("token", "token-" + id);
        user.addProperty("chName", "卖家" + id);
        // A bound user gets a payAccount object whose "account" later becomes the payee of paid
        // orders. An unbound user gets JSON null there, which the sell list answers with its
        // bind-Alipay prompt.
        if (alipayBound) {
            JsonObject account = new JsonObject();
            account.addProperty("idName", "张三");
            account.addProperty("idNumber", "110101199001011234");
            account.addProperty("account", "sell" + id + "@rewardapp.example");
            user.add("payAccount", account);
        } else {
            user.add("payAccount", JsonNull.INSTANCE);
        }
        users.add(user);
        return user;
    }

    /** The sale order's detail screen as the sales list opens it, under the goods' name. */
    static UserSellDetailActivity saleDetail(JsonObject order, String name) {
        // The screen gets only the order id and a display name as extras. Everything else it shows
        // has to arrive from the server, which is why the tests wait before checking its text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSellDetailActivity.class)
                .putExtra("id", order.get("id").getAsInt()).putExtra("name", name);
        return Robolectric.buildActivity(UserSellDetailActivity.class, intent).setup().get();
    }

    /** A sale order of the user on the server, of the spec, in a status that the app itself can't give it. */
    static JsonObject saleOrder(JsonObject user, int specId, int status) throws Exception {
        // The spec is found by scanning every goods entry that has a spec list, and a later match
        // overwrites an earlier one. The spec is deep-copied, so adding goodsName and goodsImage
        // to it leaves the server's goods unchanged. specId must name an existing spec; otherwise
        // spec stays null and the first spec.get throws NullPointerException.
        JsonArray orders = StandIn.server().data.getAsJsonArray("sellOrders");
        JsonObject spec = null;
        for (JsonElement g : StandIn.server().data.getAsJsonArray("goods")) {
            if (!g.getAsJsonObject().has("goodsInfoIntegralList")) continue;
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("goodsInfoIntegralList")) {
                if (e.getAsJsonObject().get("id").getAsInt() == specId) {
                    spec = e.getAsJsonObject().deepCopy();
                    spec.add("goodsName", g.getAsJsonObject().get("goodsName"));
                    spec.add("goodsImage", g.getAsJsonObject().get("goodsImage"));
                }
            }
        }
        JsonObject order = new JsonObject();
        // The id is the array's size plus one, so with four orders already in the array the new
        // one gets 5. The order number uses System.nanoTime, so two orders made back to back still
        // get different numbers.
        order.addProperty("id", orders.size() + 1);
        order.addProperty("orderno", "S" + System.nanoTime());
        order.add("userId", user.get("userId"));
        order.addProperty("specId", specId);
        order.add("goodsName", spec.get("goodsName"));
        order.add("goodsImage", spec.get("goodsImage"));
        order.add("specName", spec.get("specialname"));
        order.addProperty("type", "1");
        // A specialType of 2 marks a picture spec: imgStr holds the png read from a path relative
        // to the working directory, encoded in Base64. Any other spec gets code1 "DH" plus the
        // spec id, and gets code2 only when codename2 is non-empty. Spec 1011, for example, gives
        // DH1011 and KH1011.
        if (spec.get("specialType").getAsInt() == 2) {
            order.addProperty("imgStr", java.util.Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/files/img/qrcode.png"))));
            order.addProperty("qrcodetext", "QR" + specId);
        } else {
            order.addProperty("code1", "DH" + specId);
            if (!spec.get("codename2").getAsString().isEmpty()) order.addProperty("code2", "KH" + specId);
        }
        // Status 3 needs an Alipay-bound user. For an unbound user payAccount is JSON null, and
        // getAsJsonObject fails with a ClassCastException. payNo is "P" plus the order number,
        // which is the trade number the detail screen is expected to show.
        if (status == 3) {   // paid to the user's Alipay account
            order.add("trodeAccount", user.getAsJsonObject("payAccount").get("account"));
            order.addProperty("payNo", "P" + order.get("orderno").getAsString());
            order.addProperty("payTime", 1767225600000L);
        }
        order.addProperty("productEndtime", "2030-01-31");
        // The price is the spec's buyprice: 60.0 for spec 1011 and 120.0 for spec 1012 in these
        // tests.
        order.add("price", spec.get("buyprice"));
        order.addProperty("orderStatus", status);
        order.addProperty("inserttime", System.currentTimeMillis());
        orders.add(order);
        return order;
    }

    /** Logs the user in (null: nobody), starts the main screen and taps the make-money tab; returns the main screen. */
    static FragmentActivity makeMoneyTab(JsonObject user) throws Exception {
        // The tabs are reset again here because a single test may build the main screen more than
        // once, as the login/Alipay test does through sellList. The user is logged in only when
        // one is given, and the short idle after the tap lets the tab start loading before callers
        // look at it.
        StandIn.resetTabs();
        if (user != null) StandIn.logIn(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_commodity.performClick();
        StandIn.idleFor(200);
        return main;
    }

    static View tabView(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(WantSellFragment.class.getName()).getView();
    }

    /** The user's taps on the goods for sale (category 5) logged by the server. */
    static int clicks(JsonObject user, String goodsId) {
        // The three fields are compared as strings, so a numeric userId such as 3000123 in one
        // record still matches "3000123" from the other. A tap counts only if it is in category
        // "5", is by this user and is on this goods id.
        int n = 0;
        try {
            for (JsonElement e : StandIn.server().data.getAsJsonArray("userClicks")) {
                JsonObject c = e.getAsJsonObject();
                if (user.get("userId").getAsString().equals(c.get("userId").getAsString()) && goodsId.equals(c.get("referenceId").getAsString())
                        && "5".equals(c.get("category").getAsString())) n++;
            }
        } catch (java.io.IOException e) {
            // The IOException is turned into an AssertionError so that clicks needs no throws
            // clause and can be called inside the condition passed to StandIn.idleUntil.
            throw new AssertionError(e);
        }
        return n;
    }

    @Test
    public void theMakeMoneyTabShowsTheWalletTheMessagesAndTheBadgeAndRefreshes() throws Exception {
        // Worked balance: order 1011 is paid (status 3) at 60.0, which gives a wallet of 60.0.
        // Order 1012 is still on sale (status 1) at 120.0, which gives a pending amount of 120.0.
        JsonObject user = seller(true);
        saleOrder(user, 1011, 3);
        JsonObject onSale = saleOrder(user, 1012, 1);
        // One unread message of type 5 for this user; it is what makes the badge read "1" and the
        // launcher broadcast carry a count of 1.
        JsonObject message = new JsonObject();
        message.add("userId", user.get("userId"));
        message.addProperty("messageType", 5);
        message.addProperty("referentName", "出售成功");
        message.addProperty("referentUrl", "/page/newyear.html");
        message.addProperty("cardId", 1);
        message.addProperty("read", false);
        StandIn.server().data.getAsJsonArray("messages").add(message);
        // a launcher that takes badge counts
        Intent badgeUpdate = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Registering a receiver for BADGE_COUNT_UPDATE gives the app a launcher to address. The
        // badge count is then looked for among the broadcasts the application has sent.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.activityInfo.name = "launcher.BadgeReceiver";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(badgeUpdate, launcher);

        FragmentActivity main = makeMoneyTab(user);
        View tab = tabView(main);
        StandIn.idleUntil(() -> "60.0".equals(BuyTest.text(tab, R.id.wallet_balance)), 10_000);
        assertEquals("待入账：120.0", BuyTest.text(tab, R.id.unused_banlance));
        assertFalse(tab.findViewById(R.id.login_ckeck_balance).isShown());
        String phone = user.get("phone").getAsString();
        MarqueeView marquee = tab.findViewById(R.id.marqueeView);
        StandIn.idleUntil(() -> marquee.getChildCount() > 0, 10_000);
        // The phone is 11 characters, so the marquee keeps its first three and last four
        // characters and puts four stars in place of the middle four.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7) + "出售了航空里程，入账60.0元",
                ((TextView) marquee.getChildAt(0)).getText().toString());
        // The badge has no id of its own here; it is the second child of the message button's
        // parent.
        TextView badge = (TextView) ((android.view.ViewGroup) tab.findViewById(R.id.msg).getParent()).getChildAt(1);
        StandIn.idleUntil(badge::isShown, 10_000);
        assertEquals("1", badge.getText().toString());
        Intent launcherBadge = null;
        // The last broadcast with the badge action wins. badge_count defaults to 0, so a broadcast
        // without the extra fails the check.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (badgeUpdate.getAction().equals(sent.getAction())) launcherBadge = sent;
        }
        assertEquals(1, launcherBadge.getIntExtra("badge_count", 0));

        // the order on sale is sold: a pull-down shows the new balance
        onSale.addProperty("orderStatus", 3);
        PointsTest.pullDown((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> "180.0".equals(BuyTest.text(tab, R.id.wallet_balance)), 10_000);
        assertEquals("待入账：0.0", BuyTest.text(tab, R.id.unused_banlance));
    }

    @Test
    public void theMakeMoneyTabHidesTheWalletAndAsksToLogInWhenLoggedOut() throws Exception {
        // With nobody logged in, the wallet figures and the question mark are hidden and only the
        // prompt to log in shows.
        FragmentActivity main = makeMoneyTab(null);
        View tab = tabView(main);
        assertTrue(tab.findViewById(R.id.login_ckeck_balance).isShown());
        assertFalse(tab.findViewById(R.id.wallet_balance).isShown());
        assertFalse(tab.findViewById(R.id.ll_question_mark).isShown());
        PointsTest.tapsLongAgo();
        // Each of the five taps must lead to the login screen with from "newpersonalcenter".
        // getNextStartedActivity takes one intent off the queue per tap, so every tap is checked
        // on its own.
        for (int id : new int[]{R.id.login_ckeck_balance, R.id.wallet, R.id.btn_msg, R.id.invite_good_friens, R.id.withdraw}) {
            tab.findViewById(id).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("newpersonalcenter", intent.getStringExtra("from"));
        }
    }

    @Test
    public void theMakeMoneyTabOpensItsScreensAndPopups() throws Exception {
        FragmentActivity main = makeMoneyTab(seller(true));
        View tab = tabView(main);
        // Each tap is followed by one getNextStartedActivity, so every assertion sees the intent
        // from the tap just before it.
        tab.findViewById(R.id.wallet).performClick();
        assertEquals(WalletDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.btn_msg).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferentialRemindActivity.class.getName(), intent.getComponent().getClassName());
        // The messages screen is opened for message type 5, the same type the badge test stores
        // for sale messages.
        assertEquals(5, intent.getIntExtra("messagetype", 0));
        tab.findViewById(R.id.invite_good_friens).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.sell_used).performClick();
        assertEquals(WantSellActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The question mark opens a WalletCommomDialog that explains the pending amount, and its
        // confirm button closes it.
        tab.findViewById(R.id.ll_question_mark).performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation instanceof WalletCommomDialog && explanation.isShowing());
        assertTrue(StandIn.shows(explanation.getWindow().getDecorView(), "待入账说明"));
        assertTrue(StandIn.shows(explanation.getWindow().getDecorView(), "出售订单中的冻结金额"));
        PointsTest.textView(explanation.getWindow().getDecorView(), "确认").performClick();
        assertFalse(explanation.isShowing());

        // The cooperation popup's copy button puts the service number on the clipboard and shows a
        // toast. Its confirm button dials that same number and dismisses the popup.
        tab.findViewById(R.id.ll_business_cooperation).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.copy_phone).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13000000000", clipboard.getText().toString());
        assertEquals("复制成功", PointsTest.toast());
        popup.getContentView().findViewById(R.id.confirm).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:13000000000", intent.getDataString());
        assertFalse(popup.isShowing());
    }


    /** The sell list as the make-money tab opens it, for the user (null: nobody logged in), with its goods shown. */
    static WantSellActivity sellList(JsonObject user) throws Exception {
        // The list is reached the way a user reaches it: through the tab's sell_used tap, building
        // the activity from the intent that tap started.
        FragmentActivity main = makeMoneyTab(user);
        tabView(main).findViewById(R.id.sell_used).performClick();
        WantSellActivity screen = Robolectric.buildActivity(WantSellActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView goods = screen.findViewById(R.id.recyclerview);
        // Ten rows is the first page of the goods for sale.
        StandIn.idleUntil(() -> PointsTest.rows(goods) == 10, 10_000);
        StandIn.idleFor(1000);   // the Alipay binding's answer, asked for on resume
        return screen;
    }

    @Test
    public void sellableGoodsListByCategoryPageByPageAndOpenTheirDetail() throws Exception {
        JsonObject user = seller(true);
        WantSellActivity screen = sellList(user);
        assertEquals("闲置卡券出售", BuyTest.text(screen.getWindow().getDecorView(), R.id.activity_title));
        RecyclerView goods = screen.findViewById(R.id.recyclerview);
        assertTrue(StandIn.shows(goods, "航空里程"));
        assertTrue(StandIn.shows(goods, "成交：10单"));
        RecyclerView categories = screen.findViewById(R.id.classify_recyclerview);
        assertTrue(StandIn.shows(categories, "银行积分"));
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // There are eleven goods for sale in all, so pulling up loads the eleventh, and pulling
        // down reloads only the first page of ten.
        PointsTest.pullUp(refresh);
        StandIn.idleUntil(() -> PointsTest.rows(goods) == 11, 10_000);
        PointsTest.pullDown(refresh);
        StandIn.idleUntil(() -> PointsTest.rows(goods) == 10, 10_000);

        // The category at position 1 narrows the list to one goods, id 121. Tapping it sends that
        // goods as the "data" extra and logs one category-5 tap, which reaches the server only
        // after a wait.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.classify_text).performClick();
        StandIn.idleUntil(() -> StandIn.shows(goods, "银行积分券"), 10_000);
        assertEquals(1, PointsTest.rows(goods));
        PointsTest.tapRow(goods, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WantSellDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(121, ((SellGoodsBean.ResultBean) intent.getSerializableExtra("data")).getId());
        StandIn.idleUntil(() -> clicks(user, "121") == 1, 10_000);

        // The search screen opened from here is told it came from "commodityactivity".
        screen.findViewById(R.id.ll_search).performClick();
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SellSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("commodityactivity", intent.getStringExtra("from"));
    }

    @Test
    public void sellingAGoodsAsksToLogInOrToBindAlipayFirst() throws Exception {
        // Nobody is logged in, so the first tap on a goods goes to login instead of its detail.
        WantSellActivity screen = sellList(null);
        PointsTest.tapRow(screen.findViewById(R.id.recyclerview), 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("newpersonalcenter", intent.getStringExtra("from"));

        // A seller without Alipay gets a CommomDialog instead, whose bind button opens
        // BindAlipayActivity.
        screen = sellList(seller(false));
        PointsTest.tapRow(screen.findViewById(R.id.recyclerview), 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CommomDialog && prompt.isShowing());
        assertTrue(StandIn.shows(prompt.getWindow().getDecorView(), "请先绑定您的个人支付宝再出售商品"));
        PointsTest.textView(prompt.getWindow().getDecorView(), "去绑定").performClick();
        assertEquals(BindAlipayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sellSearchFindsGoodsByHotWordOrFallsBackToProducts() throws Exception {
        StandIn.logIn(seller(true));
        SellSearchActivity search = Robolectric.buildActivity(SellSearchActivity.class).setup().get();
        View hot = search.findViewById(R.id.hot_search_flowlayout);
        // Hot words load from the server, so the test waits for them to appear before tapping one.
        StandIn.idleUntil(() -> StandIn.shows(hot, "银行积分"), 10_000);
        assertTrue(StandIn.shows(hot, "里程"));
        PointsTest.textView(hot, "银行积分").performClick();
        RecyclerView list = search.findViewById(R.id.recyclerview_commodity);
        // The hot word finds exactly one goods, id 121. The word is also added to the search
        // history.
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "银行积分券"), 10_000);
        assertEquals(1, PointsTest.rows(list));
        assertTrue(StandIn.shows(search.findViewById(R.id.history_search_flowlayout), "银行积分"));
        StandIn.idleFor(1000);   // the Alipay binding's answer, asked for on resume
        PointsTest.tapRow(list, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(WantSellDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(121, ((SellGoodsBean.ResultBean) intent.getSerializableExtra("data")).getId());

        // no goods for sale of these words: the products of the words instead
        EditText words = search.findViewById(R.id.search_content);
        // Starting the search with the IME's search action is the same path as pressing search on
        // the keyboard.
        words.setText("贵宾厅");
        words.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // When no goods for sale match, the list is filled with products matching the words, and
        // the no-data panel stays visible above them.
        StandIn.idleUntil(() -> StandIn.shows(list, "机场贵宾厅"), 10_000);
        assertTrue(search.findViewById(R.id.ll_no_data).isShown());
        // a history tag searches the words it shows, and goods hide the no-data panel again
        PointsTest.textView(search.findViewById(R.id.history_search_flowlayout), "银行积分").performClick();
        StandIn.idleUntil(() -> StandIn.shows(list, "银行积分券"), 10_000);
        // Tapping a history tag puts its word back into the search box before searching.
        assertEquals("银行积分", words.getText().toString());
        assertFalse(search.findViewById(R.id.ll_no_data).isShown());

        // the words are kept for the next search, until the history is cleared
        SellSearchActivity again = Robolectric.buildActivity(SellSearchActivity.class).setup().get();
        View history = again.findViewById(R.id.history_search_flowlayout);
        assertTrue(StandIn.shows(history, "贵宾厅") && StandIn.shows(history, "银行积分"));
        again.findViewById(R.id.clear_history_search).performClick();
        assertFalse(StandIn.shows(history, "贵宾厅"));
        assertFalse(StandIn.shows(Robolectric.buildActivity(SellSearchActivity.class).setup().get().findViewById(R.id.history_search_flowlayout), "银行积分"));
    }

    /** The goods for sale with this id, as the server lists it (the "data" extra of the sell list). */
    static SellGoodsBean.ResultBean sellGoods(int id) throws Exception {
        // The first server goods with this id goes through Gson into the same bean type the sell
        // list puts in its "data" extra.
        return new com.google.gson.Gson().fromJson(PointsTest.items("goods", "id", String.valueOf(id)).get(0), SellGoodsBean.ResultBean.class);
    }

    /** The sale form for a spec of a goods for sale, as its detail screen opens it after a tap on the spec's tag. */
    static WantSellDetail2Activity saleForm(int goodsId, String specName) throws Exception {
        // The detail screen is built straight from the goods bean, so no list or login is
        // involved. The spec's tag is tapped before release so that the form gets that spec.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WantSellDetailActivity.class).putExtra("data", sellGoods(goodsId));
        WantSellDetailActivity detail = Robolectric.buildActivity(WantSellDetailActivity.class, intent).setup().get();
        PointsTest.textView(detail.findViewById(R.id.specification_flowlayout), specName).performClick();
        detail.findViewById(R.id.release).performClick();
        return Robolectric.buildActivity(WantSellDetail2Activity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aGoodsDetailShowsItsSpecsAndTheFormSellsTheChosenOne() throws Exception {
        JsonObject user = seller(true);
        StandIn.logIn(user);
        // The detail first selects the first spec, so the price shows 60.0. Tapping "2万里程" moves
        // it to 120.0, and going back to "1万里程" before release sends spec 1011 to the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WantSellDetailActivity.class).putExtra("data", sellGoods(101));
        WantSellDetailActivity detail = Robolectric.buildActivity(WantSellDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("航空里程", BuyTest.text(root, R.id.commodity_name));
        View tags = detail.findViewById(R.id.specification_flowlayout);
        assertTrue(StandIn.shows(tags, "1万里程") && StandIn.shows(tags, "2万里程"));
        assertEquals("60.0", BuyTest.text(root, R.id.sell_price));
        PointsTest.textView(tags, "2万里程").performClick();
        assertEquals("120.0", BuyTest.text(root, R.id.sell_price));
        assertEquals("2万里程", BuyTest.text(root, R.id.specification_tv));
        PointsTest.textView(tags, "1万里程").performClick();
        detail.findViewById(R.id.release).performClick();
        intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(WantSellDetail2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1011, ((SellGoodsBean.ResultBean.GoodsInfoIntegralListBean) intent.getSerializableExtra("data")).getId());
        assertEquals("航空里程", intent.getStringExtra("goodsname"));

        WantSellDetail2Activity form = Robolectric.buildActivity(WantSellDetail2Activity.class, intent).setup().get();
        View page = form.getWindow().getDecorView();
        assertEquals("航空里程", BuyTest.text(page, R.id.commodity_name));
        assertEquals("1万里程", BuyTest.text(page, R.id.specification_tv));
        // The labels come from the spec's code names. Spec 1011 is a code spec, so the picture
        // section stays hidden.
        assertEquals("兑换码", BuyTest.text(page, R.id.tv_redeem));
        assertEquals("卡号", BuyTest.text(page, R.id.tv_card));
        assertFalse(form.findViewById(R.id.ll_qrcode).isShown());
        ((EditText) form.findViewById(R.id.tv_redeem_code)).setText("LC2030");
        ((EditText) form.findViewById(R.id.tv_card_number)).setText("6200-1111");
        // The expiry is picked two months ahead and formatted as yyyy-MM-dd, the same form the
        // screen and the stored order use.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 2);
        PointsTest.pickDate(form.findViewById(R.id.ll_endtime), day);
        String endTime = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(endTime, BuyTest.text(page, R.id.tv_endtime));
        form.findViewById(R.id.release).performClick();
        assertFalse(form.findViewById(R.id.release).isEnabled());   // no second order while the first is on its way
        intent = next(form);
        assertEquals(ContinueUploadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sell", intent.getStringExtra("from"));
        // The new order is this user's only one. It carries the typed codes, the picked date and
        // spec 1011's price of 60.0, and it is on sale (status 1).
        JsonObject order = PointsTest.items("sellOrders", "userId", user.get("userId").getAsString()).get(0);
        assertEquals(1011, order.get("specId").getAsInt());
        assertEquals("航空里程", order.get("goodsName").getAsString());
        assertEquals("LC2030", order.get("code1").getAsString());
        assertEquals("6200-1111", order.get("code2").getAsString());
        assertEquals(endTime, order.get("productEndtime").getAsString());
        assertEquals(60.0, order.get("price").getAsDouble(), 0);
        assertEquals(1, order.get("orderStatus").getAsInt());

        // the upload page: back to the goods for sale, or on to the user's sales
        ContinueUploadActivity done = Robolectric.buildActivity(ContinueUploadActivity.class, intent).setup().get();
        done.findViewById(R.id.back).performClick();
        assertEquals(WantSellActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
        done = Robolectric.buildActivity(ContinueUploadActivity.class, intent).setup().get();
        done.findViewById(R.id.submit).performClick();
        intent = shadowOf(done).getNextStartedActivity();
        assertEquals(UserSellActivity.class.getName(), intent.getComponent().getClassName());
        // Submit opens the sales list with from 1 and type "pay", the same extras the sales-list
        // test builds its screen with.
        assertEquals(1, intent.getIntExtra("from", 0));
        assertEquals("pay", intent.getStringExtra("type"));
    }

    @Test
    public void theSaleFormWantsItsCodesOrPictureAndAnExpiryDate() throws Exception {
        JsonObject user = seller(true);
        StandIn.logIn(user);
        // Each failed case builds a new form so that nothing typed before carries over.
        WantSellDetail2Activity form = saleForm(101, "1万里程");
        ((EditText) form.findViewById(R.id.tv_redeem_code)).setText("LC2031");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        PointsTest.pickDate(form.findViewById(R.id.ll_endtime), day);
        form.findViewById(R.id.release).performClick();
        assertEquals("请完善信息", PointsTest.toast());   // no card number
        // The toast record is reset so the next toast check sees only the next message.
        ShadowToast.reset();
        form = saleForm(101, "1万里程");
        ((EditText) form.findViewById(R.id.tv_redeem_code)).setText("LC2031");
        ((EditText) form.findViewById(R.id.tv_card_number)).setText("6200-2222");
        form.findViewById(R.id.release).performClick();
        assertEquals("请完善信息", PointsTest.toast());   // no expiry date

        // a picture spec: the gallery has nothing to give, so no picture is there
        ShadowToast.reset();
        // Goods 121's "电子券" spec is a picture spec: the picture section shows and the redeem code
        // row is hidden.
        form = saleForm(121, "电子券");
        assertTrue(form.findViewById(R.id.ll_qrcode).isShown());
        assertFalse(form.findViewById(R.id.ll_redeem_code).isShown());
        form.findViewById(R.id.ll_upload_qrcode).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.second_tv).performClick();
        StandIn.idleFor(50);
        // The upload status keeps its prompt text because no picture came back. Releasing with
        // only a date still toasts.
        assertEquals("请上传二维码或条形码图片", BuyTest.text(form.getWindow().getDecorView(), R.id.upload_success));
        PointsTest.pickDate(form.findViewById(R.id.ll_endtime), day);
        form.findViewById(R.id.release).performClick();
        assertEquals("请完善信息", PointsTest.toast());
        StandIn.idleFor(200);
        // After a short wait there is no next screen and the server holds no order for this user,
        // so nothing was sent.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(0, PointsTest.items("sellOrders", "userId", user.get("userId").getAsString()).size());
    }

    // ---- my sales, withdraw and cooperation ----

    @Test
    public void mySalesListEachTabPageByPageAndTakeAnOrderDown() throws Exception {
        JsonObject user = seller(true);
        // Worked counts: eleven on-sale orders of 1011, one sold order of 1012, one order of 1021
        // at status 4 and one of 1031 at status 6. These give the row counts checked in each tab.
        for (int i = 0; i < 11; i++) saleOrder(user, 1011, 1);
        JsonObject sold = saleOrder(user, 1012, 3);
        saleOrder(user, 1021, 4);
        saleOrder(user, 1031, 6);
        StandIn.logIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSellActivity.class).putExtra("from", 1).putExtra("type", "pay");
        UserSellActivity sales = Robolectric.buildActivity(UserSellActivity.class, intent).setup().get();
        assertEquals("出售订单", BuyTest.text(sales.getWindow().getDecorView(), R.id.activity_title));
        RecyclerView list = sales.findViewById(R.id.recyclerview);
        // Ten rows are the first page; pulling up brings in the eleventh on-sale order.
        StandIn.idleUntil(() -> PointsTest.rows(list) == 10, 10_000);
        assertTrue(StandIn.shows(list, "规格：1万里程"));
        assertTrue(StandIn.shows(list, "￥60.0"));
        PointsTest.pullUp((SmartRefreshLayout) sales.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> PointsTest.rows(list) == 11, 10_000);

        // take the newest down
        list.scrollToPosition(0);
        // Scrolling to the top and idling lets the holder at position 0 be bound, so
        // findViewHolderForAdapterPosition does not return null.
        StandIn.idleFor(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.down).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof WalletCommomDialog && StandIn.shows(question.getWindow().getDecorView(), "确认下架该商品吗？"));
        PointsTest.textView(question.getWindow().getDecorView(), "确认下架").performClick();
        StandIn.idleUntil(() -> "下架成功".equals(PointsTest.toast()), 10_000);
        // The eleventh 1011 order is the last one added to the server's array, at index 10, and is
        // the newest. Taking it down sets its status to 4 and leaves ten rows.
        assertEquals(10, PointsTest.rows(list));
        List<JsonObject> down = PointsTest.items("sellOrders", "userId", user.get("userId").getAsString());
        assertEquals(4, down.get(10).get("orderStatus").getAsInt());

        // The income tab lists only the sold order, spec 1012. Tapping it opens that order's
        // detail by its id.
        sales.findViewById(R.id.rl_income).performClick();
        StandIn.idleUntil(() -> PointsTest.rows(list) == 1 && StandIn.shows(list, "规格：2万里程"), 10_000);
        PointsTest.tapRow(list, 0);
        intent = shadowOf(sales).getNextStartedActivity();
        assertEquals(UserSellDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sold.get("id").getAsInt(), intent.getIntExtra("id", 0));
        // The expenditure tab holds two rows: the 1021 order made at status 4, plus the order just
        // taken down. The after-sale tab holds only the 1031 order at status 6.
        sales.findViewById(R.id.rl_expenditure).performClick();
        StandIn.idleUntil(() -> PointsTest.rows(list) == 2 && StandIn.shows(list, "商旅里程"), 10_000);
        sales.findViewById(R.id.rl_after_sell).performClick();
        StandIn.idleUntil(() -> PointsTest.rows(list) == 1 && StandIn.shows(list, "周末里程"), 10_000);

        // opened from the upload page, back goes to the main screen
        sales.findViewById(R.id.activity_back).performClick();
        intent = shadowOf(sales).getNextStartedActivity();
        // Because this screen was opened with from 1, back starts the main screen with type
        // "usersell" and finishes itself.
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("usersell", intent.getStringExtra("type"));
        assertTrue(sales.isFinishing());
    }

    @Test
    public void aSoldOrderShowsItsCodesAndPaymentAndCopiesItsNumber() throws Exception {
        JsonObject user = seller(true);
        // A paid order of spec 1011, so the detail shows both codes (DH1011, KH1011), the seller's
        // Alipay account as payee and "P" plus the order number as the trade number.
        JsonObject sold = saleOrder(user, 1011, 3);
        StandIn.logIn(user);
        UserSellDetailActivity detail = saleDetail(sold, "航空里程");
        View page = detail.getWindow().getDecorView();
        // The page is filled by a request, so the test waits for the goods name before reading
        // anything else.
        StandIn.idleUntil(() -> "航空里程".equals(BuyTest.text(page, R.id.commodity_name)), 10_000);
        assertEquals("订单详情", BuyTest.text(page, R.id.activity_title));
        assertEquals("订单编号：" + sold.get("orderno").getAsString(), BuyTest.text(page, R.id.attention_time));
        assertEquals("已选规格：1万里程", BuyTest.text(page, R.id.spe));
        assertEquals("2030-01-31", BuyTest.text(page, R.id.term_of_validity));
        assertEquals("60.0", BuyTest.text(page, R.id.price));
        assertEquals("兑换码", BuyTest.text(page, R.id.tv_redeem_code));
        assertEquals("DH1011", BuyTest.text(page, R.id.redeem_code));
        assertEquals("卡号", BuyTest.text(page, R.id.tv_card_number));
        assertEquals("KH1011", BuyTest.text(page, R.id.card_number));
        assertFalse(detail.findViewById(R.id.ll_qrcode).isShown());
        assertEquals("收款账号：" + user.getAsJsonObject("payAccount").get("account").getAsString(), BuyTest.text(page, R.id.collection_account));
        assertEquals("支付宝交易号：P" + sold.get("orderno").getAsString(), BuyTest.text(page, R.id.alipay_account));

        // Copying puts the bare order number, without its label, on the clipboard.
        detail.findViewById(R.id.copy_order_no).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(sold.get("orderno").getAsString(), clipboard.getText().toString());
        assertEquals("复制成功", PointsTest.toast());

        // contact: copy the service number or dial
        detail.findViewById(R.id.submit).performClick();
        PopupWindow contact = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // copy_qq puts a fixed service number on the clipboard. Confirm then dials and closes the
        // popup.
        contact.getContentView().findViewById(R.id.copy_qq).performClick();
        assertEquals("123456789", clipboard.getText().toString());
        contact.getContentView().findViewById(R.id.confirm).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:13000000000", intent.getDataString());
        assertFalse(contact.isShowing());
    }

    @Test
    public void aSaleOfTheCardNumberAloneShowsItUnderItsName() throws Exception {
        JsonObject user = seller(true);
        StandIn.logIn(user);
        // Goods 111's "3万里程" spec has no redeem code row, so only the card number is typed before
        // releasing.
        WantSellDetail2Activity form = saleForm(111, "3万里程");
        assertFalse(form.findViewById(R.id.ll_redeem_code).isShown());
        ((EditText) form.findViewById(R.id.tv_card_number)).setText("6200-3333");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        PointsTest.pickDate(form.findViewById(R.id.ll_endtime), day);
        form.findViewById(R.id.release).performClick();
        next(form);
        // The order the form created is read back from the server and opened under a different
        // display name. The card number shows under its "卡号" label with the redeem row hidden.
        JsonObject order = PointsTest.items("sellOrders", "userId", user.get("userId").getAsString()).get(0);
        UserSellDetailActivity detail = saleDetail(order, "远途里程");
        View page = detail.getWindow().getDecorView();
        StandIn.idleUntil(() -> "6200-3333".equals(BuyTest.text(page, R.id.card_number)), 10_000);
        assertEquals("卡号", BuyTest.text(page, R.id.tv_card_number));
        assertTrue(detail.findViewById(R.id.ll_card_number).isShown());
        assertFalse(detail.findViewById(R.id.ll_redeem_code).isShown());
    }

    @Test
    public void anOrderSoldByItsPictureShowsThePictureInAPopup() throws Exception {
        JsonObject user = seller(true);
        // Spec 1211 is a picture spec, so saleOrder stores its image as imgStr. At status 1 the
        // order has no payment yet, so the collection info stays hidden.
        JsonObject order = saleOrder(user, 1211, 1);
        StandIn.logIn(user);
        UserSellDetailActivity detail = saleDetail(order, "银行积分券");
        View qrcode = detail.findViewById(R.id.ll_qrcode);
        StandIn.idleUntil(qrcode::isShown, 10_000);
        assertFalse(detail.findViewById(R.id.ll_redeem_code).isShown());
        assertFalse(detail.findViewById(R.id.ll_collection_info).isShown());
        qrcode.performClick();
        // The picture popup appears only after a wait, so the condition checks that a popup
        // exists, is showing and holds the image view.
        StandIn.idleUntil(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.iv_qrcode) != null;
        }, 10_000);
        android.widget.ImageView picture = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_qrcode);
        // The popup's image must be a BitmapDrawable with a real bitmap, which shows the stored
        // picture was decoded.
        assertTrue(picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap() != null);
    }


    @Test
    public void businessCooperationOpensFromTheMyTab() throws Exception {
        StandIn.resetTabs();
        // Nobody is logged in here; the My tab's cooperation entry opens its page without a login.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = PointsTest.fromTab(main.rl_personal_center, com.melmera.reward.fragment.MyFragment.class, R.id.ll_business_cooperation);
        assertEquals(BusinessCooperationActivity.class.getName(), intent.getComponent().getClassName());
        BusinessCooperationActivity page = Robolectric.buildActivity(BusinessCooperationActivity.class, intent).setup().get();
        assertEquals("业务合作", BuyTest.text(page.getWindow().getDecorView(), R.id.activity_title));
        // The page shows the cooperation phone and finishes on back.
        assertTrue(StandIn.shows(page.getWindow().getDecorView(), "合作电话：13000000000"));
        page.findViewById(R.id.activity_back).performClick();
        assertTrue(page.isFinishing());
    }
}
