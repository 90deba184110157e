/*
 * Drives the app's buying screens under Robolectric against the StandIn server, whose JSON state
 * in StandIn.server().data the tests seed before a screen is built and read after it acts. Helpers
 * add goods, coupons, wallets, users and orders by appending JsonObjects to that state. Gson's
 * JsonArray keeps the very objects added, so a test can later edit one (a price, a status, a
 * deadline) or read it (stock, gold, orderStatus) and see the effect of the app's requests.
 * Screens are built with Robolectric.buildActivity and tapped with performClick. Outcomes are read
 * from started intents, dialogs, popups, toasts, the clipboard and that server state, with
 * asynchronous replies awaited through StandIn.idleUntil and a timeout.
 */
package com.melmera.reward.activity;

import static com.melmera.reward.StandIn.next;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmera.reward.R;
import com.melmera.reward.bean.OrderBean;
import com.melmera.reward.pay.SelectPayActivity;
import com.melmera.reward.utils.EncryptUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.melmera.reward.StandIn;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.fragment.WantBuyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import java.util.ArrayList;
import java.util.List;

/** The jobs of the buy area against the stand-in server: want-buy tab, buying and coupons; purchases, orders and gifts. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /**
     * Runs before each test. The same StandIn.resetTabs call is repeated inside
     * theInviteAdAsksForALoginFirstThenOpensTheInvitePage before the main screen is built a second
     * time in one test.
     */
    @Before
    public void startServer() throws Exception {
        StandIn.server();
        StandIn.resetTabs();
    }


    // ---- want-buy tab, buying and coupons ----

    /** The main screen on its first tab, with the first category's goods shown; returns the tab's view. */
    static View buyTab() throws Exception {
        // setup() takes the activity through create, start and resume, so the fragments exist when
        // this returns; their goods arrive only later from the server, which is why the next line
        // waits.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String goods = StandIn.server().firstGoodsName();
        // Waits up to 10 seconds until the first goods' name is on screen; after this the tab's
        // lists are bound, so callers can read rows and tap them at once.
        StandIn.idleUntil(() -> StandIn.shows(main.getWindow().getDecorView(), goods), 10_000);
        // The fragment is found by its class name used as tag; a missing fragment would fail here
        // with a NullPointerException rather than return null.
        return main.getSupportFragmentManager().findFragmentByTag(WantBuyFragment.class.getName()).getView();
    }

    /** Adds buy goods (type 3) of the test's own to a category, in stock or not (removeGoods takes them away again). */
    static List<JsonObject> addGoods(String category, int count, String name, int stock) throws Exception {
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each goods starts from the same template: type "3", one image, buy price 9.0, market
            // price 12.0 and an empty batch list, which means no stock until a batch is added
            // below.
            JsonObject goods = new com.google.gson.JsonParser().parse("{\"goodsType\": \"3\", \"goodsImage\": \"/img/goods1.png\", "
                    + "\"buyPrice\": 9.0, \"marketPrice\": 12.0, \"volume\": 0, \"casePencent\": 0, \"goodsStockBatchList\": []}").getAsJsonObject();
            // The id starts at 9000 and rises past the largest goods id already on the server.
            // With seeded ids below 9000, the first added goods gets 9000 and the next 9001. The
            // scan is repeated on each pass because the previous goods has already been added.
            int id = 9000;
            for (JsonElement e : StandIn.server().data.getAsJsonArray("goods")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            goods.addProperty("id", id);
            goods.addProperty("goodsCategory", category);
            // With count 1 the name is used as given; with count 10 and "加页商品" the names run from
            // "加页商品 1" to "加页商品 10", so every row can be told apart.
            goods.addProperty("goodsName", name + (count > 1 ? " " + (i + 1) : ""));
            // A stock of zero or less leaves goodsStockBatchList empty, which is how these helpers
            // make an out-of-stock goods.
            if (stock > 0) {
                JsonObject batch = new JsonObject();
                // The batch id is derived from the goods id, so goods 9000 gets batch 90001;
                // twoBatchGoods gives its second batch the next number.
                batch.addProperty("id", id * 10 + 1);
                batch.addProperty("specialname", "标准");
                batch.addProperty("sellPrice", 9.0);
                batch.addProperty("marketPrice", 12.0);
                batch.addProperty("stockNum", stock);
                batch.addProperty("usedInfo", "到店出示券码");
                goods.getAsJsonArray("goodsStockBatchList").add(batch);
            }
            // The same object goes both into the server's array and into the returned list. A
            // caller's later edits (orderGoods) therefore change what the server serves, and reads
            // such as stock() see the server's own changes.
            StandIn.server().data.getAsJsonArray("goods").add(goods);
            added.add(goods);
        }
        return added;
    }

    static void removeGoods(List<JsonObject> goods) throws Exception {
        // Meant for finally blocks, so the added goods come off the server's list even when an
        // assertion fails. JsonArray.remove drops the first element equal to each given object.
        for (JsonObject g : goods) StandIn.server().data.getAsJsonArray("goods").remove(g);
    }

    /** The items of a list of the server's state whose field has the value (none when the list isn't there yet). */
    static List<JsonObject> where(String list, String field, String value) {
        try {
            // A list missing from the state gives an empty result instead of an error, so a count
            // taken before the app first writes that list starts at zero. The matching itself is
            // left to PointsTest.items.
            return StandIn.server().data.has(list) ? PointsTest.items(list, field, value) : new ArrayList<>();
        } catch (Exception e) {
            // The checked exception is rethrown unchecked, so this helper can be called inside the
            // lambdas passed to StandIn.idleUntil.
            throw new AssertionError(e);
        }
    }

    /** The row of the list at the position, scrolled into view. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView has holders only for laid-out rows. Scrolling first and idling 100 ms
        // binds the row at a far position; without that, findViewHolderForAdapterPosition returns
        // null and the next line throws.
        list.scrollToPosition(position);
        StandIn.idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that isn't a TextView, and
        // NullPointerException if the row lacks the id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // Counts the adapter's items, not the laid-out children, so rows off screen count too.
        // Before the first reply sets an adapter the result is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Position 1 is the second category. The test passes only if that category's goods replace the
     * first category's goods, not if they are added beneath them.
     */
    @Test
    public void tappingACategoryListsItsGoods() throws Exception {
        View tab = buyTab();
        RecyclerView categories = tab.findViewById(R.id.classify_recyclerview);
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.classify_text).performClick();
        // Waits for a goods of the tapped category before checking that the first category's goods
        // has gone.
        StandIn.idleUntil(() -> StandIn.shows(tab, "咖啡中杯券"), 10_000);
        assertFalse(StandIn.shows(tab, StandIn.server().firstGoodsName()));
    }

    @Test
    public void pullingTheGoodsTabDownReloadsItsGoods() throws Exception {
        View tab = buyTab();
        // The goods is added after the tab has loaded, so only a reload can bring it. Category
        // "31" has to be the one the tab shows first, since no category is tapped here.
        List<JsonObject> added = addGoods("31", 1, "新到的电影票", 5);
        try {
            RecyclerView list = tab.findViewById(R.id.recyclerview);
            int before = rows(tab);
            PointsTest.pullDown((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout));
            // The new goods is expected at index before, the end of the list: with 4 rows shown it
            // must come back as the fifth row, at index 4.
            StandIn.idleUntil(() -> rows(tab) == before + 1, 10_000);
            assertEquals("新到的电影票", text(row(list, before), R.id.commodity_name));
        } finally {
            removeGoods(added);
        }
    }

    @Test
    public void pullingTheGoodsTabUpLoadsTheNextPage() throws Exception {
        // The ten goods are added before the tab is built, so category 31 already holds more than
        // one page when the tab first loads.
        List<JsonObject> added = addGoods("31", 10, "加页商品", 5);
        try {
            View tab = buyTab();
            // total counts the seeded goods of category 31 plus the ten added ones. The first load
            // must show exactly 10 rows; with 2 seeded goods, total is 12 and pulling up must take
            // the list from 10 rows to 12.
            int total = where("goods", "goodsCategory", "31").size();
            assertEquals(10, rows(tab));
            PointsTest.pullUp((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout));
            StandIn.idleUntil(() -> rows(tab) == total, 10_000);
        } finally {
            removeGoods(added);
        }
    }

    @Test
    public void tappingTheBannersOpensTheirGoodsOrTheirPromotion() throws Exception {
        View tab = buyTab();
        ViewPager banners = tab.findViewById(R.id.viewpager);
        // Waits for the pager's adapter and at least two pages, since both a goods banner and a
        // promotion banner are expected below.
        StandIn.idleUntil(() -> banners.getAdapter() != null && banners.getChildCount() > 1, 10_000);
        Activity main = (Activity) tab.getContext();
        Intent goods = null, promotion = null;
        // Each banner is tapped once and its intent sorted by target class. An intent for the
        // detail screen counts as the goods banner and any other as the promotion; a later banner
        // of the same kind overwrites the earlier one.
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each tap's intent is read
            // exactly once.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent.getComponent().getClassName().equals(WantBuyDetailActivity.class.getName())) goods = intent;
            else promotion = intent;
        }
        assertEquals("视频月卡会员", ((SellGoodsBean.ResultBean) goods.getSerializableExtra("data")).getGoodsName());
        assertEquals(PromotionalActivity.class.getName(), promotion.getComponent().getClassName());
        // The promotion's URL is the server's base URL plus the banner's page path, with a userId
        // query appended; only the prefix is checked, since the id depends on who is logged in.
        assertTrue(promotion.getStringExtra("url").startsWith(StandIn.server().baseUrl() + "/page/newyear.html?userId="));
        assertEquals("新年活动", promotion.getStringExtra("shareFirstTitle"));
        assertEquals(2, promotion.getIntExtra("id", 0));
    }

    @Test
    public void tappingAGoodsOpensItsDetailAndCountsTheTap() throws Exception {
        View tab = buyTab();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // The clicks of category "4" are counted before the tap, since the server may already hold
        // some; the tap must add exactly one more.
        int clicks = where("userClicks", "category", "4").size();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_commodity).performClick();
        Intent intent = next((Activity) tab.getContext());
        assertEquals(WantBuyDetailActivity.class.getName(), intent.getComponent().getClassName());
        SellGoodsBean.ResultBean goods = (SellGoodsBean.ResultBean) intent.getSerializableExtra("data");
        assertEquals(StandIn.server().firstGoodsName(), goods.getGoodsName());
        // The click is reported asynchronously after the detail screen is started, so it is
        // awaited rather than checked at once.
        StandIn.idleUntil(() -> where("userClicks", "category", "4").size() == clicks + 1, 10_000);
        JsonArray all = StandIn.server().data.getAsJsonArray("userClicks");
        // The newest click is the last entry of userClicks, and its referenceId must be the tapped
        // goods' id written as a string.
        assertEquals(String.valueOf(goods.getId()), all.get(all.size() - 1).getAsJsonObject().get("referenceId").getAsString());
    }

    @Test
    public void askingToBeToldOfAnOutOfStockGoodsIsKeptForTheUser() throws Exception {
        // A logged-in new user is needed so the reminder is stored under a userId that has no
        // reminders yet.
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        View tab = buyTab();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        View outOfStock = null;
        // Every row is scanned and the last one whose buy button shows "到货通知" is kept. row() is
        // called again so the kept view is the one bound after scrolling, and a goods in stock is
        // never picked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.btn_buy).equals("到货通知")) outOfStock = row(list, i);
        }
        assertEquals("音乐季卡会员", text(outOfStock, R.id.commodity_name));
        outOfStock.findViewById(R.id.btn_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "到货通知"));
        // Submitting the dialog sends the reminder. The wait below is met once exactly one
        // reminder exists for this user, so a second reminder would also fail it.
        dialog.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> where("messageReminds", "userId", user.get("userId").getAsString()).size() == 1, 10_000);
        JsonObject remind = where("messageReminds", "userId", user.get("userId").getAsString()).get(0);
        assertEquals(302, remind.get("messageId").getAsInt());
        // The dialog must close itself after the submit, with no further tap.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theInviteAdAsksForALoginFirstThenOpensTheInvitePage() throws Exception {
        View tab = buyTab();
        Activity main = (Activity) tab.getContext();
        // With no one logged in, the ad sends the user to the login screen with "from" set to the
        // value checked below.
        tab.findViewById(R.id.ad_iv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("newpersonalcenter", intent.getStringExtra("from"));

        // The tabs are reset and a new user logged in before the main screen is built a second
        // time, so the second ad tap runs with a login and opens the invite page.
        StandIn.resetTabs();
        StandIn.logIn(PointsTest.newUser());
        View loggedIn = buyTab();
        loggedIn.findViewById(R.id.ad_iv).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf((Activity) loggedIn.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSearchBarOpensTheGoodsSearch() throws Exception {
        View tab = buyTab();
        tab.findViewById(R.id.ll_search).performClick();
        assertEquals(BuySearchActivity.class.getName(), shadowOf((Activity) tab.getContext()).getNextStartedActivity().getComponent().getClassName());
    }



    /** The tag of a flow layout that shows the text. */
    static View tag(View flow, String text) {
        // Children are searched in order and the first one showing the text wins. A missing tag
        // fails the test with an AssertionError that names the text.
        ViewGroup group = (ViewGroup) flow;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (StandIn.shows(group.getChildAt(i), text)) return group.getChildAt(i);
        }
        throw new AssertionError("no tag " + text);
    }

    /** Types the words into the goods search and taps its search button. */
    static void search(BuySearchActivity search, String words) {
        ((EditText) search.findViewById(R.id.search_content)).setText(words);
        search.findViewById(R.id.search).performClick();
    }

    @Test
    public void goodsSearchByHotWordAndTypedWordsKeepsAHistory() throws Exception {
        // The hot words come from the server, so the test waits for two of them before tapping
        // one.
        BuySearchActivity search = Robolectric.buildActivity(BuySearchActivity.class).setup().get();
        View hot = search.findViewById(R.id.hot_search_flowlayout);
        StandIn.idleUntil(() -> StandIn.shows(hot, "会员") && StandIn.shows(hot, "机票"), 10_000);
        RecyclerView list = search.findViewById(R.id.recyclerview_commodity);
        // Tapping a hot word both runs its search and records it in the search history, checked on
        // the next lines.
        tag(hot, "咖啡").performClick();
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "咖啡中杯券"), 10_000);
        assertTrue(StandIn.shows(search.findViewById(R.id.history_search_flowlayout), "咖啡"));

        search(search, "会员");
        StandIn.idleUntil(() -> StandIn.shows(list, "视频月卡会员") && StandIn.shows(list, "音乐季卡会员"), 10_000);
        // The second search replaces the first one's results rather than adding to them.
        assertFalse(StandIn.shows(list, "咖啡中杯券"));
        // a history tag searches the word it shows
        tag(search.findViewById(R.id.history_search_flowlayout), "咖啡").performClick();
        StandIn.idleUntil(() -> StandIn.shows(list, "咖啡中杯券"), 10_000);
        assertEquals("咖啡", ((EditText) search.findViewById(R.id.search_content)).getText().toString());
        // the history is kept for the next search, newest first
        BuySearchActivity again = Robolectric.buildActivity(BuySearchActivity.class).setup().get();
        ViewGroup history = again.findViewById(R.id.history_search_flowlayout);
        assertEquals("会员", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("咖啡", ((TextView) history.getChildAt(1)).getText().toString());
        // The kept history tag must still run its search on the new screen.
        tag(history, "咖啡").performClick();
        RecyclerView againList = again.findViewById(R.id.recyclerview_commodity);
        StandIn.idleUntil(() -> againList.getAdapter() != null && StandIn.shows(againList, "咖啡中杯券"), 10_000);
    }

    @Test
    public void goodsSearchWithoutGoodsShowsProductsToFollowOrNothing() throws Exception {
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        BuySearchActivity search = Robolectric.buildActivity(BuySearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerview_commodity);
        search(search, "机票");
        // "机票" names no goods but does match a product. The product list shows while ll_no_data
        // stays visible, which is the state this test calls products to follow.
        StandIn.idleUntil(() -> list.getAdapter() != null && StandIn.shows(list, "经济舱单程机票"), 10_000);
        assertTrue(search.findViewById(R.id.ll_no_data).isShown());
        PointsTest.tapsLongAgo();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.star).performClick();
        // The follow is stored for this user with referenceType 1 and referenceId 1, the values
        // the first product's row must send.
        StandIn.idleUntil(() -> where("userAttentions", "userId", user.get("userId").getAsString()).size() == 1, 10_000);
        JsonObject attention = where("userAttentions", "userId", user.get("userId").getAsString()).get(0);
        assertEquals(1, attention.get("referenceType").getAsInt());
        assertEquals(1, attention.get("referenceId").getAsInt());
        // After 100 ms the rebound row must show the selected star. The drawable is checked by the
        // resource it was created from, not by its pixels.
        StandIn.idleFor(100);
        ImageView star = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.star);
        assertEquals(R.drawable.selected_star, shadowOf(star.getDrawable()).getCreatedFromResId());

        // words that name neither goods nor products: the empty page
        BuySearchActivity nothing = Robolectric.buildActivity(BuySearchActivity.class).setup().get();
        // Words that match neither goods nor products bring up ll_data_bg, while ll_no_data, shown
        // in the case above, stays hidden.
        search(nothing, "没有这种东西");
        StandIn.idleUntil(() -> nothing.findViewById(R.id.ll_data_bg).isShown(), 10_000);
        assertFalse(nothing.findViewById(R.id.ll_no_data).isShown());
    }

    /** A goods of the test's own on the server with two batches (stock 3 and 1), as the lists send it to its detail. */
    static SellGoodsBean.ResultBean twoBatchGoods() throws Exception {
        // addGoods with stock 3 gives the first batch "标准" at 9.0. Its deep copy becomes the
        // second batch, so editing the copy leaves the first batch untouched.
        JsonObject goods = addGoods("32", 1, "双规格礼品卡", 3).get(0);
        JsonObject second = goods.getAsJsonArray("goodsStockBatchList").get(0).getAsJsonObject().deepCopy();
        // The copy's id is the first batch's id plus one, for example 90001 becoming 90002.
        second.addProperty("id", second.get("id").getAsInt() + 1);
        second.addProperty("specialname", "大额");
        second.addProperty("sellPrice", 45.0);
        second.addProperty("marketPrice", 60.0);
        second.addProperty("stockNum", 1);
        second.addProperty("usedInfo", "大额卡在收银台使用");
        goods.getAsJsonArray("goodsStockBatchList").add(second);
        // The bean is made from the JSON at this moment, and the detail screen receives only this
        // bean. Later edits to the server's goods don't reach it.
        return new com.google.gson.Gson().fromJson(goods, SellGoodsBean.ResultBean.class);
    }

    static WantBuyDetailActivity detail(SellGoodsBean.ResultBean goods) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WantBuyDetailActivity.class).putExtra("data", goods);
        return Robolectric.buildActivity(WantBuyDetailActivity.class, intent).setup().get();
    }

    @Test
    public void goodsDetailPicksABatchAndAQuantityAndBuys() throws Exception {
        StandIn.logIn(PointsTest.newUser());
        WantBuyDetailActivity detail = detail(twoBatchGoods());
        View root = detail.getWindow().getDecorView();
        assertTrue(StandIn.shows(root, "双规格礼品卡"));
        // Before any tag is tapped, the price shows the first batch "标准" at 9.0.
        assertEquals("9.0", text(root, R.id.rabbit_price));
        tag(detail.findViewById(R.id.specification_flowlayout), "大额").performClick();
        assertEquals("45.0", text(root, R.id.rabbit_price));
        // The "大额" batch was given stock 1, and the detail line must say so.
        assertTrue(text(root, R.id.deal_detail).contains("在售：1个"));
        assertEquals("大额卡在收银台使用", text(root, R.id.use_desc));
        // Back on "标准", whose stock of 3 leaves room: the count starts at 1, two pluses give 3 and
        // the minus brings it to 2.
        tag(detail.findViewById(R.id.specification_flowlayout), "标准").performClick();
        detail.findViewById(R.id.plus_sign).performClick();
        detail.findViewById(R.id.plus_sign).performClick();
        detail.findViewById(R.id.minus_sign).performClick();
        assertEquals("2", text(root, R.id.num));

        detail.findViewById(R.id.buy_now).performClick();
        // The order screen gets the chosen batch as a serializable extra, the count as a string,
        // and the goods' name and picture.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("标准", ((SellGoodsBean.ResultBean.GoodsStockBatchListBean) intent.getSerializableExtra("data")).getSpecialname());
        assertEquals("2", intent.getStringExtra("num"));
        assertEquals("双规格礼品卡", intent.getStringExtra("goodsname"));
        assertEquals("/img/goods1.png", intent.getStringExtra("picurl"));
    }

    @Test
    public void goodsDetailStopsAtTheStockAndAsksForALoginToBuyOrShare() throws Exception {
        // No one is logged in here, so buying and sharing must both lead to the login screen.
        WantBuyDetailActivity detail = detail(twoBatchGoods());
        View root = detail.getWindow().getDecorView();
        tag(detail.findViewById(R.id.specification_flowlayout), "大额").performClick();
        // The "大额" batch holds 1 and the count starts at 1, so the plus leaves the count at 1 and
        // shows the stock toast instead.
        detail.findViewById(R.id.plus_sign).performClick();
        assertEquals("1", text(root, R.id.num));
        assertEquals("库存不足", PointsTest.toast());
        detail.findViewById(R.id.buy_now).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.share).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingAGoodsShowsItsCardAndTheShareServiceReportsCancel() throws Exception {
        StandIn.logIn(PointsTest.newUser());
        WantBuyDetailActivity detail = detail(twoBatchGoods());
        // With a logged-in user the share tap opens a sheet rather than the login screen.
        detail.findViewById(R.id.share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idles 100 ms so the sheet's QR code and picture can be set before they are checked.
        StandIn.idleFor(100);
        assertTrue(sheet.isShowing());
        assertNotNull(((ImageView) sheet.findViewById(R.id.iv_qrcode)).getDrawable());
        assertNotNull(((ImageView) sheet.findViewById(R.id.iv_cut)).getDrawable());
        // The share service ends with a cancel, so the sheet closes and the cancel toast is shown.
        sheet.findViewById(R.id.view_share_qq).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("分享取消", PointsTest.toast());
    }

    /** The promotion page as the goods tab's promotion banner opens it. */
    static PromotionalActivity promotion() throws Exception {
        // The promotion banner is the first banner with operTag "0". Its page path, id, status and
        // share titles are put into the extras that the goods tab passes, with userId -1 in the
        // URL.
        JsonObject banner = where("banners", "operTag", "0").get(0);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PromotionalActivity.class)
                .putExtra("url", StandIn.server().baseUrl() + banner.get("referenceUrl").getAsString() + "?userId=-1")
                .putExtra("id", banner.get("id").getAsInt())
                .putExtra("operStatus", banner.get("operStatus").getAsInt())
                .putExtra("shareFirstTitle", banner.get("shareFirstTitle").getAsString())
                .putExtra("shareSecondTitle", banner.get("shareSecondTitle").getAsString());
        return Robolectric.buildActivity(PromotionalActivity.class, intent).setup().get();
    }

    /** Follows a link of the promotion page, as a tap on it in the page does. */
    static Intent followLink(PromotionalActivity page, String path) throws Exception {
        android.webkit.WebView web = page.findViewById(R.id.webview);
        // Calls the page's WebViewClient directly with a full server URL, as the web view does
        // when a link is tapped. The result is whatever activity that started, or null if none.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandIn.server().baseUrl() + path);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aPromotionsGoodsLinkOpensItsDetailToBuy() throws Exception {
        StandIn.logIn(PointsTest.newUser());
        PromotionalActivity page = promotion();
        // The page loads the very URL it was given in its extras.
        assertEquals(StandIn.server().baseUrl() + "/page/newyear.html?userId=-1", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // A link carrying goodId=303 must open the promotion detail screen, which is then built
        // from that same intent.
        Intent intent = followLink(page, "/page/newyear.html?goodId=303");
        assertEquals(PromotionalDetailActivity.class.getName(), intent.getComponent().getClassName());

        PromotionalDetailActivity detail = Robolectric.buildActivity(PromotionalDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail fetches its goods from the server by id, so the test waits for its name to
        // appear.
        StandIn.idleUntil(() -> StandIn.shows(root, "咖啡中杯券"), 10_000);
        assertEquals("12.0", text(root, R.id.rabbit_price));
        // One plus from the starting count of 1 gives 2, checked in the order screen's "num" extra
        // below.
        detail.findViewById(R.id.plus_sign).performClick();
        detail.findViewById(R.id.buy_now).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("中杯", ((SellGoodsBean.ResultBean.GoodsStockBatchListBean) buy.getSerializableExtra("data")).getSpecialname());
        assertEquals("2", buy.getStringExtra("num"));
        assertEquals("咖啡中杯券", buy.getStringExtra("goodsname"));
    }

    @Test
    public void aPromotionsOutOfStockGoodsIsNotOpenedAndSharingReportsCancel() throws Exception {
        // The page is built with no login, and the share tap below must show no toast.
        PromotionalActivity page = promotion();
        // the share board is closed by the share service with a cancel (for WeChat, its first platform): no toast, no reward
        page.findViewById(R.id.share).performClick();
        assertNull(PointsTest.toast());
        // goodId=302 is a goods the detail screen refuses. It shows the out-of-stock toast and
        // then finishes itself, which is awaited for up to 5 seconds.
        PromotionalDetailActivity detail = Robolectric.buildActivity(PromotionalDetailActivity.class, followLink(page, "/page/newyear.html?goodId=302")).setup().get();
        StandIn.idleUntil(() -> "商品太火爆了，小兔正在拼命备货中...".equals(PointsTest.toast()), 10_000);
        StandIn.idleUntil(detail::isFinishing, 5_000);
    }

    /** A logged-in new user with this much gold and the catalogue's coupons (ids) to spend. */
    static JsonObject buyer(int gold, int... couponIds) throws Exception {
        JsonObject user = PointsTest.newUser();
        // The wallet gives the user gold to spend, none of it frozen.
        JsonObject wallet = new JsonObject();
        wallet.add("userId", user.get("userId"));
        wallet.addProperty("canUsePoint", gold);
        wallet.addProperty("frozenPoint", 0);
        StandIn.server().data.getAsJsonArray("goldWallets").add(wallet);
        JsonArray userCoupons = StandIn.server().data.getAsJsonArray("userCoupons");
        // Each coupon id becomes a user coupon with status 1. Its userCouponId is one above the
        // largest existing id, recomputed after each add, so buyer(500, 1, 2) gives two
        // consecutive ids.
        for (int couponId : couponIds) {
            int id = 1;
            for (JsonElement e : userCoupons) id = Math.max(id, e.getAsJsonObject().get("userCouponId").getAsInt() + 1);
            JsonObject own = new JsonObject();
            own.addProperty("userCouponId", id);
            own.add("userId", user.get("userId"));
            own.addProperty("couponId", couponId);
            own.addProperty("userCouponStatus", 1);
            userCoupons.add(own);
        }
        // The login comes last, after the wallet and coupons are in place, so the first screen
        // built afterwards sees them.
        StandIn.logIn(user);
        return user;
    }

    /** A buy goods of the test's own: 25.0 a piece, gold for up to 20% of the price, stock 5. */
    static JsonObject orderGoods() throws Exception {
        JsonObject goods = addGoods("32", 1, "下单测试券", 5).get(0);
        // casePencent 20 lets gold pay for up to 20% of the price. Since the object is the
        // server's own, this and the price below change what the server serves.
        goods.addProperty("casePencent", 20);
        // The first batch's price becomes 25.0, so one piece costs ￥25.00 in the order tests.
        goods.getAsJsonArray("goodsStockBatchList").get(0).getAsJsonObject().addProperty("sellPrice", 25.0);
        return goods;
    }

    /** The order screen as the goods detail opens it, for num of the goods' batch. */
    static ConfirmOrderActivity confirmOrder(JsonObject goods, String num) {
        // The bean is made from the goods' JSON at this moment, and only its first batch is sent,
        // as the detail screen sends the chosen batch.
        SellGoodsBean.ResultBean bean = new com.google.gson.Gson().fromJson(goods, SellGoodsBean.ResultBean.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("data", bean.getGoodsStockBatchList().get(0))
                .putExtra("picurl", bean.getGoodsImage())
                .putExtra("goodsname", bean.getGoodsName())
                .putExtra("num", num);
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    static int stock(JsonObject goods) {
        // Reads the first batch's stock from the server's own object, so it shows what an order
        // has taken.
        return goods.getAsJsonArray("goodsStockBatchList").get(0).getAsJsonObject().get("stockNum").getAsInt();
    }

    static int gold(JsonObject user) {
        // Reads the user's spendable gold from the server, taking the first wallet found for that
        // userId.
        return where("goldWallets", "userId", user.get("userId").getAsString()).get(0).get("canUsePoint").getAsInt();
    }

    @Test
    public void confirmingAnOrderWithACouponAndGoldPlacesItToPay() throws Exception {
        // The buyer has 500 gold and the catalogue's coupons 1 and 2, of which only one is usable
        // for this goods.
        JsonObject user = buyer(500, 1, 2);
        JsonObject goods = orderGoods();
        ConfirmOrderActivity confirm = confirmOrder(goods, "2");
        View root = confirm.getWindow().getDecorView();
        assertEquals("×2", text(root, R.id.buy_num));
        // Two pieces at 25.0 each give ￥50.0 before any discount.
        assertEquals("￥50.0", text(root, R.id.total_price));
        // The expected texts pair 500 gold with 5.00 yuan, which stays below the 20% cap of 10.00
        // on 50.0, and report one usable coupon.
        StandIn.idleUntil(() -> StandIn.shows(root, "可用500金币抵扣5.00元") && text(root, R.id.discount_price).equals("1张可用"), 10_000);
        assertEquals("￥50.00", text(root, R.id.actual_payment));
        ((android.widget.CheckBox) confirm.findViewById(R.id.ckeckbox)).performClick();
        // Ticking the gold box takes the 5.00 off: 50.00 − 5.00 = 45.00.
        assertEquals("￥45.00", text(root, R.id.actual_payment));

        // the coupon list: the 3 yuan coupon is usable (the one for other goods is not)
        pickCoupon(confirm, coupons -> {
            // Only the row named "无门槛3元券" is tapped. The coupon list then finishes, and pickCoupon
            // hands its result back.
            RecyclerView list = coupons.findViewById(R.id.recyclerview);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                if (text(row, R.id.commodity_name).equals("无门槛3元券")) row.findViewById(R.id.rl_commodity).performClick();
            }
        });
        assertEquals("无门槛3元券", text(root, R.id.discount_price));
        // The 3-yuan coupon comes on top of the gold: 45.00 − 3.00 = 42.00, awaited because the
        // order screen recalculates after the result.
        StandIn.idleUntil(() -> text(root, R.id.actual_payment).equals("￥42.00"), 10_000);

        // Placing the order opens the pay screen with the final amount and the gold deduction, and
        // the order screen finishes itself.
        confirm.findViewById(R.id.buy_now).performClick();
        Intent pay = next(confirm);
        assertEquals(com.melmera.reward.pay.SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("￥42.00", pay.getStringExtra("paymoney"));
        assertEquals("使用500分抵扣-￥5.00", pay.getStringExtra("deduction"));
        assertTrue(confirm.isFinishing());
        // the server took the stock, the coupon and the gold, and keeps the order to pay
        JsonObject order = where("buyOrders", "orderNo", pay.getStringExtra("orderNo")).get(0);
        assertEquals(user.get("userId").getAsInt(), order.get("userId").getAsInt());
        // The new order is kept with orderStatus 1, the status the later tests treat as waiting
        // for payment.
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertEquals(pay.getIntExtra("orderid", 0), order.get("id").getAsInt());
        assertEquals(2, order.get("num").getAsInt());
        assertEquals("下单测试券", order.get("goodsName").getAsString());
        // The server took the two pieces: 5 − 2 = 3 left in the batch.
        assertEquals(3, stock(goods));
        // All 500 gold was spent on the 5.00 deduction, so none is left.
        assertEquals(0, gold(user));
        JsonObject used = null;
        for (JsonObject own : where("userCoupons", "userId", user.get("userId").getAsString())) {
            if (own.get("couponId").getAsInt() == 2) used = own;
        }
        // Coupon 2, the one picked, has moved from status 1 to 2; the user's other coupon is not
        // checked.
        assertEquals(2, used.get("userCouponStatus").getAsInt());
    }

    /** Opens the order's coupon list, lets the action pick in it, and hands its answer back to the order screen. */
    static void pickCoupon(ConfirmOrderActivity confirm, java.util.function.Consumer<GoodsDiscountCouponActivity> pick) {
        // The coupon list is built from the very intent the order screen started, so it gets the
        // extras the order screen passed.
        confirm.findViewById(R.id.ll_discount_coupon).performClick();
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        GoodsDiscountCouponActivity coupons = Robolectric.buildActivity(GoodsDiscountCouponActivity.class, intent).setup().get();
        pick.accept(coupons);
        // Picking or declining must finish the coupon list, or no result would be delivered.
        assertTrue(coupons.isFinishing());
        // receiveResult hands the list's result code and intent to the order screen through its
        // onActivityResult, matched by the same intent. The two activities are built separately,
        // so nothing passes the result between them otherwise.
        shadowOf(confirm).receiveResult(intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    public void choosingNoCouponGivesTheFullPriceBack() throws Exception {
        // No gold and only coupon 2, so the price changes only with that coupon.
        buyer(0, 2);
        ConfirmOrderActivity confirm = confirmOrder(orderGoods(), "1");
        View root = confirm.getWindow().getDecorView();
        StandIn.idleUntil(() -> text(root, R.id.discount_price).equals("1张可用"), 10_000);
        // Row 0 is the one usable coupon.
        pickCoupon(confirm, coupons -> ((RecyclerView) coupons.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.rl_commodity).performClick());
        // One piece at 25.00 less the 3.00 coupon gives 22.00.
        StandIn.idleUntil(() -> text(root, R.id.actual_payment).equals("￥22.00"), 10_000);
        // Declining every coupon brings back the count of usable coupons and the full 25.00.
        pickCoupon(confirm, coupons -> coupons.findViewById(R.id.ll_no_use).performClick());
        assertEquals("1张可用", text(root, R.id.discount_price));
        StandIn.idleUntil(() -> text(root, R.id.actual_payment).equals("￥25.00"), 10_000);
    }

    @Test
    public void anOrderAboveTheStockIsRefused() throws Exception {
        // No gold and no coupons, so the order screen has nothing to offer but the full price.
        JsonObject user = buyer(0);
        JsonObject goods = orderGoods();
        // Six pieces are asked for while the batch holds 5.
        ConfirmOrderActivity confirm = confirmOrder(goods, "6");
        View root = confirm.getWindow().getDecorView();
        // The gold row appears once the screen's replies are in, so buying before it would race
        // them.
        StandIn.idleUntil(() -> confirm.findViewById(R.id.ll_total_Integral).isShown(), 10_000);
        assertEquals("暂无可用", text(root, R.id.discount_price));
        confirm.findViewById(R.id.buy_now).performClick();
        // The server refuses the order. The screen stays open, the stock stays at 5 and no order
        // exists for the user.
        StandIn.idleUntil(() -> "库存不足".equals(PointsTest.toast()), 10_000);
        assertFalse(confirm.isFinishing());
        assertEquals(5, stock(goods));
        assertTrue(where("buyOrders", "userId", user.get("userId").getAsString()).isEmpty());
    }

    /** Places an order of one of the goods from the order screen, and returns the pay screen it opens. */
    static com.melmera.reward.pay.SelectPayActivity placeOrder(JsonObject goods) throws Exception {
        ConfirmOrderActivity confirm = confirmOrder(goods, "1");
        // Waits for the screen's replies before buying, as anOrderAboveTheStockIsRefused does.
        StandIn.idleUntil(() -> confirm.findViewById(R.id.ll_total_Integral).isShown(), 10_000);
        confirm.findViewById(R.id.buy_now).performClick();
        // The intent the order screen started builds the pay screen, so it carries the order
        // number, id and amount.
        return Robolectric.buildActivity(com.melmera.reward.pay.SelectPayActivity.class, next(confirm)).setup().get();
    }

    @Test
    public void payingLeavesTheOrderToPayUntilThePaymentIsMadeThenItIsToUse() throws Exception {
        // Without gold or coupons the single piece costs the full 25.0.
        buyer(0);
        com.melmera.reward.pay.SelectPayActivity pay = placeOrder(orderGoods());
        View root = pay.getWindow().getDecorView();
        assertEquals("￥25.0", text(root, R.id.pay_money));
        // The countdown starts from the order's deadline, so only its leading text is checked.
        assertTrue(text(root, R.id.count_down).startsWith("剩余支付时间 1"));
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        // This is the server's own order object, so its status can be read again after each
        // attempt.
        JsonObject order = where("buyOrders", "orderNo", orderNo).get(0);

        // Alipay: the pay order is made, but no payment service here pays it
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        StandIn.idleUntil(() -> "支付未完成".equals(PointsTest.toast()), 10_000);
        // The first attempt leaves exactly one pay order for the order number.
        assertEquals(1, where("payOrders", "orderNo", orderNo).size());
        // WeChat: made too, and the query finds it unpaid
        org.robolectric.shadows.ShadowToast.reset();
        pay.findViewById(R.id.rl_wxpay).performClick();
        pay.findViewById(R.id.pay).performClick();
        StandIn.idleUntil(() -> "支付未完成".equals(PointsTest.toast()), 10_000);
        // After two unpaid attempts the order is still at status 1.
        assertEquals(1, order.get("orderStatus").getAsInt());

        // the WeChat payment made (by the test, in the payment service's place): paying again finds it paid
        for (JsonObject payment : where("payOrders", "orderNo", orderNo)) {
            // Only the pay order of payType 1 is marked paid, the one made by the second attempt.
            if (payment.get("payType").getAsInt() == 1) payment.addProperty("paid", true);
        }
        org.robolectric.shadows.ShadowToast.reset();
        PointsTest.tapsLongAgo();
        // Waits for the pay button to be enabled again before the third tap.
        StandIn.idleUntil(() -> pay.findViewById(R.id.pay).isEnabled(), 10_000);
        pay.findViewById(R.id.pay).performClick();
        // Finding the payment paid, the pay screen opens the purchases list with "from" 2 and
        // "type" "pay". The order moves to status 2 with a payTime set.
        Intent orders = next(pay);
        assertEquals("支付成功", PointsTest.toast());
        assertEquals(UserBuyActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("from", 0));
        assertEquals("pay", orders.getStringExtra("type"));
        assertEquals(2, order.get("orderStatus").getAsInt());
        assertTrue(order.get("payTime").getAsLong() > 0);

        // its detail shows each code under its caption
        View screen = purchase(order).getWindow().getDecorView();
        StandIn.idleUntil(() -> text(screen, R.id.redeem_code).startsWith("RC"), 10_000);
        // The order's goodsValue must equal the redeem code and the card number joined by a comma,
        // so each code shows under its own caption.
        assertEquals(order.get("goodsValue").getAsString(), text(screen, R.id.redeem_code) + "," + text(screen, R.id.card_number));
        assertEquals("兑换码", text(screen, R.id.tv_redeem_code));
        assertEquals("卡号", text(screen, R.id.tv_card_number));
    }

    @Test
    public void anExpiredOrderCanNotBePaid() throws Exception {
        buyer(0);
        com.melmera.reward.pay.SelectPayActivity pay = placeOrder(orderGoods());
        // the order's time runs out on the server while the screen is open
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        where("buyOrders", "orderNo", orderNo).get(0).addProperty("warningTime", System.currentTimeMillis() - 1000);
        pay.findViewById(R.id.pay).performClick();
        StandIn.idleUntil(() -> "订单已过期".equals(PointsTest.toast()), 10_000);
        // The expired order is refused before any pay order is made.
        assertTrue(where("payOrders", "orderNo", orderNo).isEmpty());

        // opened after its time: the screen says so and offers no payment
        Intent late = new Intent(pay.getIntent()).putExtra("time", System.currentTimeMillis() - 1000);
        com.melmera.reward.pay.SelectPayActivity expired = Robolectric.buildActivity(com.melmera.reward.pay.SelectPayActivity.class, late).setup().get();
        assertEquals("订单已过期，请重新下单", text(expired.getWindow().getDecorView(), R.id.count_down));
        // An expired pay screen shows the expiry text in its countdown and disables its pay
        // button.
        assertFalse(expired.findViewById(R.id.pay).isEnabled());
    }

    @Test
    public void aCouponsGoodsListOpensFromTheCouponsAndLeadsToTheirDetail() throws Exception {
        // The buyer owns only coupon 1, the one listed on the coupons screen.
        buyer(0, 1);
        RedPacketActivity coupons = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        RecyclerView couponList = coupons.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> couponList.getAdapter() != null && StandIn.shows(couponList, "满20减5元券"), 10_000);
        // The first coupon's use button opens the list of goods that coupon applies to.
        row(couponList, 0).findViewById(R.id.go_use).performClick();
        Intent intent = shadowOf(coupons).getNextStartedActivity();
        assertEquals(Coupons2GoodsActivity.class.getName(), intent.getComponent().getClassName());

        Coupons2GoodsActivity goods = Robolectric.buildActivity(Coupons2GoodsActivity.class, intent).setup().get();
        RecyclerView list = goods.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> list.getAdapter() != null, 10_000);
        // Exactly the coupon's two goods are listed, in this order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("视频月卡会员", text(row(list, 0), R.id.commodity_name));
        assertEquals("咖啡中杯券", text(row(list, 1), R.id.commodity_name));
        // Tapping the second goods opens its detail with that goods as the "data" extra.
        row(list, 1).findViewById(R.id.rl_commodity).performClick();
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(WantBuyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("咖啡中杯券", ((SellGoodsBean.ResultBean) detail.getSerializableExtra("data")).getGoodsName());
    }

    @Test
    public void theCouponHistoryListsUsedAndExpiredCouponsOrSaysThereAreNone() throws Exception {
        JsonObject user = buyer(0, 2, 3);
        where("userCoupons", "userId", user.get("userId").getAsString()).get(0).addProperty("userCouponStatus", 2);
        RedPacketActivity coupons = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        // With one coupon used and the other one not usable, the coupons screen shows its
        // no-coupons text.
        StandIn.idleUntil(() -> StandIn.shows(coupons.getWindow().getDecorView(), "暂无优惠券"), 10_000);
        coupons.findViewById(R.id.check_history_coupon).performClick();
        Intent intent = shadowOf(coupons).getNextStartedActivity();
        assertEquals(HistoryCouponsActivity.class.getName(), intent.getComponent().getClassName());

        HistoryCouponsActivity history = Robolectric.buildActivity(HistoryCouponsActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> list.getAdapter() != null, 10_000);
        // Both coupons appear in the history: the used one with the used icon and the other with
        // the expired icon, each checked by its resource.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("无门槛3元券", text(row(list, 0), R.id.commodity_name));
        ImageView used = row(list, 0).findViewById(R.id.status);
        assertEquals(R.drawable.have_used_icon, shadowOf(used.getDrawable()).getCreatedFromResId());
        assertEquals("秋季5元券", text(row(list, 1), R.id.commodity_name));
        ImageView expired = row(list, 1).findViewById(R.id.status);
        assertEquals(R.drawable.have_expired_icon, shadowOf(expired.getDrawable()).getCreatedFromResId());

        // buyer(0, 1) logs in another new user who owns only usable coupon 1. The same intent then
        // builds a history screen that must show its no-history text.
        buyer(0, 1);
        HistoryCouponsActivity none = Robolectric.buildActivity(HistoryCouponsActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> StandIn.shows(none.getWindow().getDecorView(), "暂无历史优惠券"), 10_000);
    }

    // ---- purchases, orders and gifts ----

    /** A new user of the server with a phone of its own, logged in. */
    static JsonObject buyer() throws Exception {
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        int id = 1;
        // The new userId is one above the largest one on the server, starting at 1.
        for (JsonElement u : users) id = Math.max(id, u.getAsJsonObject().get("userId").getAsInt() + 1);
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        // "139" plus eight zero-padded digits gives 11 characters, so 42 becomes "13900000042".
        // The gift tests take substring(7), the last four digits.
        user.addProperty("phone", "139" + String.format("%08d", new Random().nextInt(100_000_000)));
        user.addProperty("password", "pw" + id);
        user.addProperty("token", "token-" + id);
        user.addProperty("chName", "买家" + id);
        users.add(user);
        // The new user is logged in at once, so each call switches the app to a fresh user.
        StandIn.logIn(user);
        return user;
    }

    /** A buy order of the user on the server, made like the seed order with that id. */
    static JsonObject buyOrder(JsonObject user, int seedId) throws Exception {
        JsonArray orders = StandIn.server().data.getAsJsonArray("buyOrders");
        JsonObject order = null;
        int id = 1;
        // One pass finds both the next free id and the seed to copy. If no order has seedId, order
        // stays null and the next line throws a NullPointerException.
        for (JsonElement o : orders) {
            id = Math.max(id, o.getAsJsonObject().get("id").getAsInt() + 1);
            if (o.getAsJsonObject().get("id").getAsInt() == seedId) order = o.getAsJsonObject().deepCopy();
        }
        order.addProperty("id", id);
        // The copy gets its own id and order number, for example id 9010 and "T9010", and the new
        // owner, so the seed order stays as it was.
        order.addProperty("orderNo", "T" + id);
        order.add("userId", user.get("userId"));
        orders.add(order);
        return order;
    }

    /** The user's purchases screen opened from the my tab's row with that tab number ("from"). */
    static UserBuyActivity purchases(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBuyActivity.class);
        // "from" picks which list the purchases screen opens on, as the my tab's rows pass it.
        intent.putExtra("from", from);
        return Robolectric.buildActivity(UserBuyActivity.class, intent).setup().get();
    }

    /** Idles until the list shows a row with the text, and returns that row. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        // Waits up to 10 seconds for the text, then PointsTest.row picks the row showing it.
        StandIn.idleUntil(() -> StandIn.shows(list, text), 10_000);
        return PointsTest.row(list, text);
    }

    /** Whether a toast (the app's own toast layout or a plain one) showed the text. */
    static boolean toast(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The app's own toast layout keeps its text in R.id.toast_tv. A toast without a view,
            // or one lacking that id, is skipped here.
            TextView view = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_tv);
            if (view != null && text.equals(view.getText().toString())) return true;
        }
        // Falls back to the toasts Robolectric records with plain text.
        return ShadowToast.showedToast(text);
    }

    @Test
    public void theToUseAndUsedTilesListOnlyWhatTheirLabelsSay() throws Exception {
        JsonObject user = buyer();
        // Orders copied from four seeds. The one from 9003 is opened in its detail and marked
        // used, so it moves from the to-use list to the used list.
        buyOrder(user, 9001);
        buyOrder(user, 9004);
        buyOrder(user, 9006);
        UserBuyDetailActivity detail = purchase(buyOrder(user, 9003));
        StandIn.idleUntil(() -> StandIn.shows(detail.getWindow().getDecorView(), "未使用"), 10_000);
        PointsTest.tapsLongAgo();
        detail.findViewById(R.id.rl_confirm_used).performClick();
        StandIn.idleUntil(() -> toast("确认订单已使用"), 10_000);

        View my = MyTest.myTab(user);
        TextView toUseBadge = MyTest.badge(my, R.id.iv_usable);
        // The my tab's to-use badge appears once its count arrives.
        StandIn.idleUntil(toUseBadge::isShown, 10_000);
        my.findViewById(R.id.ll_usable).performClick();
        // The tile's intent builds the purchases screen, so it opens on the tab that tile passes.
        UserBuyActivity toUse = Robolectric.buildActivity(UserBuyActivity.class, next((Activity) my.getContext())).setup().get();
        assertEquals("可使用", ((TextView) toUse.findViewById(R.id.all)).getText().toString());
        // The to-use label heads the first tab and its underline is visible, which shows that tab
        // is selected.
        assertEquals(View.VISIBLE, toUse.findViewById(R.id.all_line).getVisibility());
        RecyclerView list = toUse.findViewById(R.id.recyclerview);
        // Only the coffee coupon order is left to use, one row in all.
        assertTrue(StandIn.shows(row(list, "去使用"), "咖啡兑换券"));
        assertEquals(1, list.getAdapter().getItemCount());
        // the used order is no longer counted on the badge either
        assertEquals(String.valueOf(list.getAdapter().getItemCount()), toUseBadge.getText().toString());

        my.findViewById(R.id.ll_already_used).performClick();
        // The used tile opens the same screen on its second tab.
        UserBuyActivity used = Robolectric.buildActivity(UserBuyActivity.class, next((Activity) my.getContext())).setup().get();
        assertEquals("已使用", ((TextView) used.findViewById(R.id.income)).getText().toString());
        assertEquals(View.VISIBLE, used.findViewById(R.id.income_line).getVisibility());
        RecyclerView usedList = used.findViewById(R.id.recyclerview);
        // The order marked used in its detail is the only used row and carries the used flag.
        assertTrue(row(usedList, "视频月卡会员").findViewById(R.id.used_flag).isShown());
        assertEquals(1, usedList.getAdapter().getItemCount());

        // The after-sale tab replaces the used list: the video card leaves and the coffee coupon
        // shows its after-sale state and reason.
        used.findViewById(R.id.rl_after_sale).performClick();
        StandIn.idleUntil(() -> !StandIn.shows(usedList, "视频月卡会员"), 10_000);
        assertTrue(StandIn.shows(row(usedList, "咖啡兑换券"), "售后审核中：买错了/买多了"));

        // The to-pay tab shows the unpaid video card order with its cancel button and no coffee
        // coupon.
        used.findViewById(R.id.rl_paying).performClick();
        StandIn.idleUntil(() -> StandIn.shows(usedList, "视频月卡会员"), 10_000);
        assertTrue(StandIn.shows(row(usedList, "视频月卡会员"), "取消支付"));
        assertFalse(StandIn.shows(usedList, "咖啡兑换券"));
    }

    @Test
    public void pullingUpThePurchasesLoadsTheNextPage() throws Exception {
        JsonObject user = buyer();
        // Eleven copies of the same order, one more than the first page shows.
        for (int i = 0; i < 11; i++) buyOrder(user, 9003);
        UserBuyActivity screen = purchases(2);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        row(list, "视频月卡会员");
        assertEquals(10, list.getAdapter().getItemCount());
        PointsTest.pullUp((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout));
        // Pulling up loads the eleventh row.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 11, 10_000);
    }

    @Test
    public void cancellingAnUnpaidPurchaseRemovesItOnTheServerToo() throws Exception {
        JsonObject order = buyOrder(buyer(), 9001);
        UserBuyActivity screen = purchases(1);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The unpaid order's left button asks for confirmation before cancelling.
        row(list, "取消支付").findViewById(R.id.down).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "若三次取消支付，当天将无法再下单，确认取消吗？"));
        // dialog_cancel is the button that goes ahead with the cancelling here, as the toast and
        // the status below show.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        StandIn.idleUntil(() -> toast("取消成功"), 10_000);
        StandIn.idleUntil(() -> !StandIn.shows(list, "视频月卡会员"), 10_000);
        // The server's order is set to status 0, and its row leaves the to-pay list.
        assertEquals(0, order.get("orderStatus").getAsInt());
    }

    @Test
    public void cancellingAPurchasePaidMeanwhileIsRefused() throws Exception {
        JsonObject order = buyOrder(buyer(), 9001);
        UserBuyActivity screen = purchases(1);
        // The row is read while the order is still unpaid.
        View unpaid = row(screen.findViewById(R.id.recyclerview), "取消支付");
        order.addProperty("orderStatus", 2); // paid on another phone
        unpaid.findViewById(R.id.down).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // The server refuses to cancel a paid order. The failure toast shows, no success toast
        // does, and the status stays 2.
        StandIn.idleUntil(() -> toast("请求失败"), 10_000);
        assertFalse(toast("取消成功"));
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    @Test
    public void payingAPurchaseOpensThePaymentScreenWithWhatIsLeftToPay() throws Exception {
        JsonObject order = buyOrder(buyer(), 9001);
        UserBuyActivity screen = purchases(1);
        // Paying from the list opens the pay screen with the order's number, id, amount and gold
        // deduction, and "from" set to "unpay".
        row(screen.findViewById(R.id.recyclerview), "去支付").findViewById(R.id.buy_detail).performClick();
        Intent pay = next(screen);
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("orderNo").getAsString(), pay.getStringExtra("orderNo"));
        assertEquals("使用200分抵扣-￥2.0", pay.getStringExtra("deduction"));
        assertEquals("￥13.0", pay.getStringExtra("paymoney"));
        assertEquals("unpay", pay.getStringExtra("from"));
        assertEquals(order.get("id").getAsInt(), pay.getIntExtra("orderid", 0));
        // The purchases screen finishes itself once the pay screen is started.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnpaidPurchasePastItsDeadlineIsNotPaid() throws Exception {
        // The copy of seed 9002 is past its deadline, and paying it is refused on the list itself.
        buyOrder(buyer(), 9002);
        UserBuyActivity screen = purchases(1);
        row(screen.findViewById(R.id.recyclerview), "去支付").findViewById(R.id.buy_detail).performClick();
        StandIn.idleUntil(() -> toast("订单已过期，请重新下单"), 10_000);
        // No activity was started and the list stays open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void goingToUseAPurchaseShowsItsCodesOrItsQrCode() throws Exception {
        JsonObject user = buyer();
        buyOrder(user, 9003);
        JsonObject qr = buyOrder(user, 9004);
        UserBuyActivity screen = purchases(2);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        PointsTest.tapsLongAgo();
        // The video card's use button opens a popup with its codes and usage note.
        row(list, "视频月卡会员").findViewById(R.id.buy_detail).performClick();
        StandIn.idleUntil(() -> shadowOf(screen.getApplication()).getLatestPopupWindow() != null, 10_000);
        View codes = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StandIn.shows(codes, "VIP8K2M4Q"));
        assertTrue(StandIn.shows(codes, "6200123412341234"));
        assertTrue(StandIn.shows(codes, "兑换后在会员中心输入兑换码"));
        // Copying puts the redeem code on the clipboard and shows the copied toast.
        codes.findViewById(R.id.copy_redeem_code).performClick();
        assertEquals("VIP8K2M4Q", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(toast("复制成功"));
        codes.findViewById(R.id.close).performClick();

        PointsTest.tapsLongAgo();
        row(list, "咖啡兑换券").findViewById(R.id.buy_detail).performClick();
        // Waits for a popup whose content view differs from the first one, so the next checks
        // can't read the closed code popup.
        StandIn.idleUntil(() -> shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView() != codes, 10_000);
        View popup = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        // The QR order's popup shows its own order number.
        assertTrue(StandIn.shows(popup, "订单编号：" + qr.get("orderNo").getAsString()));
        ImageView code = popup.findViewById(R.id.iv_qrcode);
        StandIn.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable, 10_000);
        // The QR bitmap is set asynchronously and must be 200 pixels wide.
        assertEquals(200, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void askingForAfterSaleWithAReasonAndWithdrawingIt() throws Exception {
        JsonObject order = buyOrder(buyer(), 9003);
        UserBuyActivity screen = purchases(2);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The after-sale button opens the request screen with this order.
        row(list, "申请售后").findViewById(R.id.down).performClick();
        Intent ask = next(screen);
        assertEquals(AfterBuyActivity.class.getName(), ask.getComponent().getClassName());

        AfterBuyActivity afterBuy = Robolectric.buildActivity(AfterBuyActivity.class, ask).setup().get();
        assertTrue(StandIn.shows(afterBuy.getWindow().getDecorView(), "视频月卡会员"));
        RecyclerView reasons = afterBuy.findViewById(R.id.recyclerview);
        // A reason and a remark are given, so the submit is accepted.
        row(reasons, "买错了/买多了").findViewById(R.id.ll_reason).performClick();
        ((EditText) afterBuy.findViewById(R.id.et_remark)).setText("提示兑换码已被使用");
        afterBuy.findViewById(R.id.submit).performClick();
        StandIn.idleUntil(afterBuy::isFinishing, 10_000);
        // The request screen finishes with result code 1. The server's order moves to status 5 and
        // keeps the remark.
        assertEquals(1, shadowOf(afterBuy).getResultCode());
        assertEquals(5, order.get("orderStatus").getAsInt());
        assertEquals("提示兑换码已被使用", order.get("afterSaleRemark").getAsString());

        // Hands result code 1 back to the purchases screen, as if the request screen had returned
        // it.
        shadowOf(screen).receiveResult(ask, 1, null);
        StandIn.idleUntil(() -> toast("申请成功"), 10_000);
        View asked = row(list, "售后审核中：买错了/买多了");
        // On an order under review the same button withdraws the request after a confirmation.
        asked.findViewById(R.id.down).performClick();
        Dialog withdraw = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(withdraw.getWindow().getDecorView(), "确认撤销申请？"));
        withdraw.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> toast("撤销成功"), 10_000);
        // The withdrawn order is back on the to-use tab, which is selected again, and its status
        // returns to 2.
        assertTrue(StandIn.shows(row(list, "去使用"), "视频月卡会员"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_line).getVisibility());
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    @Test
    public void afterSaleIsNotAskedWithoutAReason() throws Exception {
        JsonObject order = buyOrder(buyer(), 9003);
        UserBuyActivity screen = purchases(2);
        row(screen.findViewById(R.id.recyclerview), "申请售后").findViewById(R.id.down).performClick();
        AfterBuyActivity afterBuy = Robolectric.buildActivity(AfterBuyActivity.class, next(screen)).setup().get();
        // Submitting without a reason only shows a toast.
        afterBuy.findViewById(R.id.submit).performClick();
        assertTrue(toast("请选择售后原因"));
        // After half a second the screen is still open and the server's order unchanged.
        StandIn.idleFor(500);
        assertFalse(afterBuy.isFinishing());
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    @Test
    public void sharingAFinishedPurchaseForItsRewardIsCancelledByTheShareService() throws Exception {
        JsonObject order = buyOrder(buyer(), 9005);
        UserBuyActivity screen = purchases(3);
        // The share button of a finished order is tapped, and the share service cancels.
        row(screen.findViewById(R.id.recyclerview), "分享得金币").findViewById(R.id.down).performClick();
        StandIn.idleFor(500);
        // A cancelled share shows no toast. The order can still be shared, and its row still
        // offers the reward.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, order.get("canShare").getAsInt());
        assertTrue(StandIn.shows(row(screen.findViewById(R.id.recyclerview), "音乐年卡会员"), "分享得金币"));
    }

    /** The purchase's detail screen as the purchases list opens it. */
    static UserBuyDetailActivity purchase(JsonObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBuyDetailActivity.class);
        // The detail gets only the order's id and loads the rest from the server.
        intent.putExtra("id", order.get("id").getAsInt());
        return Robolectric.buildActivity(UserBuyDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aPurchasesDetailShowsItsCodesToCopyAndMarksItUsed() throws Exception {
        JsonObject order = buyOrder(buyer(), 9003);
        UserBuyDetailActivity detail = purchase(order);
        View screen = detail.getWindow().getDecorView();
        // The codes arrive with the server's reply, so they are awaited.
        StandIn.idleUntil(() -> StandIn.shows(screen, "VIP8K2M4Q"), 10_000);
        assertTrue(StandIn.shows(screen, "6200123412341234"));
        assertTrue(StandIn.shows(screen, "订单编号：" + order.get("orderNo").getAsString()));
        assertTrue(StandIn.shows(screen, "未使用"));
        // Copying puts the card number on the clipboard, unchanged.
        detail.findViewById(R.id.copy_card_number).performClick();
        assertEquals("6200123412341234", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(toast("复制成功"));

        PointsTest.tapsLongAgo();
        // Marking the order used changes the label, hides the give-gift button and sets hasUsed to
        // 1 on the server.
        detail.findViewById(R.id.rl_confirm_used).performClick();
        StandIn.idleUntil(() -> toast("确认订单已使用"), 10_000);
        assertEquals("已使用", ((TextView) detail.findViewById(R.id.confirm_used)).getText().toString());
        assertFalse(detail.findViewById(R.id.tv_give_gift).isShown());
        assertEquals(1, order.get("hasUsed").getAsInt());

        // back before the detail came: its late reply loads no picture into the closed screen
        Intent again = new Intent(RuntimeEnvironment.getApplication(), UserBuyDetailActivity.class).putExtra("id", order.get("id").getAsInt());
        // This screen is created, paused, stopped and destroyed before any reply arrives, and then
        // 1 second is left for the reply to land.
        UserBuyDetailActivity closed = Robolectric.buildActivity(UserBuyDetailActivity.class, again).setup().pause().stop().destroy().get();
        StandIn.idleFor(1000);
        // The late reply must not make the content layout visible on the destroyed screen.
        assertFalse(closed.findViewById(R.id.ll_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aQrPurchasesDetailShowsItsQrCode() throws Exception {
        JsonObject order = buyOrder(buyer(), 9004);
        UserBuyDetailActivity detail = purchase(order);
        // The QR entry appears only after the QR order's detail has loaded.
        StandIn.idleUntil(() -> detail.findViewById(R.id.ll_qrcode).isShown(), 10_000);
        detail.findViewById(R.id.ll_qrcode).performClick();
        StandIn.idleUntil(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() != null, 10_000);
        ImageView code = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_qrcode);
        StandIn.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable, 10_000);
        // The QR bitmap is 200 pixels wide, as in the purchases list's popup.
        assertEquals(200, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aPurchaseOfferedAsAGiftIsTakenBack() throws Exception {
        JsonObject order = buyOrder(buyer(), 9003);
        UserBuyDetailActivity detail = purchase(order);
        TextView give = detail.findViewById(R.id.tv_give_gift);
        // Waits for the give-gift button with its offer label, shown once the order has loaded.
        StandIn.idleUntil(() -> give.isShown() && give.getText().toString().equals("赠送礼物"), 10_000);
        give.performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        StandIn.idleUntil(() -> StandIn.shows(gift.getWindow().getDecorView(), "视频月卡会员"), 10_000);
        // Waits until the gift dialog's share view has been laid out with a nonzero width before
        // tapping share.
        StandIn.idleUntil(() -> gift.findViewById(R.id.rl_share_view).getWidth() > 0, 10_000);
        gift.findViewById(R.id.view_share_qq).performClick();
        // Even with the share cancelled, the button turns to take back. The server's order has
        // giftstatus 3 and a giveSign.
        StandIn.idleUntil(() -> "撤回赠送".equals(give.getText().toString()), 10_000);
        assertEquals(3, order.get("giftstatus").getAsInt());
        assertTrue(order.has("giveSign"));

        give.performClick();
        Dialog takeBack = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(takeBack.getWindow().getDecorView(), "确定撤回赠送？"));
        // Confirming the take back restores the offer label and sets giftstatus to 2.
        takeBack.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> toast("礼物已撤回"), 10_000);
        assertEquals("赠送礼物", give.getText().toString());
        assertEquals(2, order.get("giftstatus").getAsInt());
    }

    /** The receiver opens the gift link of the order's QR code (as UserBuyDetailActivity signs it) and gives their phone. */
    static String receive(JsonObject order, String phone) throws Exception {
        String giver = order.get("userId").getAsString();
        // The sign is EncryptUtils.encrypt over the giver's id, the order id and giveSign joined
        // with no separator, lower-cased. Giver "12" and order "9010" give the input "129010"
        // followed by giveSign.
        String sign = EncryptUtils.encrypt(giver + order.get("id").getAsString() + order.get("giveSign").getAsString()).toLowerCase();
        HttpURLConnection link = (HttpURLConnection) new URL(StandIn.server().baseUrl() + "/goods/goodsgiftReceive").openConnection();
        // setDoOutput(true) together with a written body makes HttpURLConnection send a POST.
        link.setDoOutput(true);
        try (OutputStream out = link.getOutputStream()) {
            // The form body's values are not URL-escaped; the ids, the sign and the phone contain
            // only digits and letters.
            out.write(("userId=" + giver + "&orderId=" + order.get("id").getAsString() + "&sign=" + sign + "&phone=" + phone).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request. For an error status getInputStream throws an
        // IOException, so a refused receipt fails the test.
        try (InputStream in = link.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void giftsReceivedAndGivenShowInMyGifts() throws Exception {
        JsonObject giver = buyer();
        JsonObject order = buyOrder(giver, 9003);
        // The order is left as an offered gift, with the status and giveSign that
        // aPurchaseOfferedAsAGiftIsTakenBack finds after an offer.
        order.addProperty("giftstatus", 3);
        order.addProperty("giveSign", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        // buyer() logs in the receiver, so the gift screen below is the receiver's.
        JsonObject receiver = buyer();
        receive(order, receiver.get("phone").getAsString());

        MyGiftActivity received = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        String giverPhone = giver.get("phone").getAsString();
        // substring(7) of the 11-character phone is its last four digits, the ones the gift row
        // names.
        View gift = row(received.findViewById(R.id.recyclerview), "尾号为" + giverPhone.substring(7) + "的用户送给我的礼物");
        assertTrue(StandIn.shows(gift, "视频月卡会员"));
        PointsTest.tapsLongAgo();
        gift.findViewById(R.id.buy_detail).performClick();
        StandIn.idleUntil(() -> shadowOf(received.getApplication()).getLatestPopupWindow() != null, 10_000);
        View popup = shadowOf(received.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StandIn.shows(popup, "VIP8K2M4Q"));
        assertTrue(StandIn.shows(popup, "收取时间："));
        PointsTest.tapsLongAgo();
        // Marking the gift used from the popup sets hasUsed on the giver's order, whose receiverId
        // is now the receiver.
        popup.findViewById(R.id.rl_confirm_used).performClick();
        StandIn.idleUntil(() -> toast("确认订单已使用"), 10_000);
        assertEquals(1, order.get("hasUsed").getAsInt());
        assertEquals(receiver.get("userId").getAsString(), order.get("receiverId").getAsString());

        // Logging in the giver again shows the other side: the gift given and received.
        StandIn.logIn(giver);
        MyGiftActivity given = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        StandIn.idleUntil(() -> ((RecyclerView) given.findViewById(R.id.recyclerview)).getChildCount() > 0, 10_000);
        given.findViewById(R.id.ll_give_gift).performClick();
        String receiverPhone = receiver.get("phone").getAsString();
        assertTrue(StandIn.shows(row(given.findViewById(R.id.recyclerview), "尾号为" + receiverPhone.substring(7) + "的用户领取了我的礼物"), "视频月卡会员"));
        // In the giver's own purchases the given order carries the used flag.
        View flagged = row(purchases(3).findViewById(R.id.recyclerview), "视频月卡会员");
        assertTrue(flagged.findViewById(R.id.used_flag).isShown());
    }

    /** A card order (the older kind) of the user on the server, made like the seed order with that number. */
    static JsonObject cardOrder(JsonObject user, String seedNo) throws Exception {
        JsonArray orders = StandIn.server().data.getAsJsonArray("cardOrders");
        JsonObject order = null;
        // Each order is compared by ownOrderNo, and the last seed matching seedNo is copied. With
        // none, order stays null and the next line throws a NullPointerException.
        for (JsonElement o : orders) {
            if (o.getAsJsonObject().get("ownOrderNo").getAsString().equals(seedNo)) order = o.getAsJsonObject().deepCopy();
        }
        // The number uses the list's size before the add, so user 12 with 7 card orders on the
        // server gets "C12-7".
        order.addProperty("ownOrderNo", "C" + user.get("userId").getAsString() + "-" + orders.size());
        order.add("userId", user.get("userId"));
        orders.add(order);
        return order;
    }

    static OrderBean.ResultBean bean(JsonObject order) {
        // Converts the JSON as it is now into the bean the card order screens receive as an extra.
        return new Gson().fromJson(order, OrderBean.ResultBean.class);
    }

    @Test
    public void myOrdersCancelsAnUnpaidOrderAndOpensGivingAndDetails() throws Exception {
        JsonObject user = buyer();
        JsonObject unpaid = cardOrder(user, "C2026120300001");
        JsonObject toGive = cardOrder(user, "C2026120200002");
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The fuel card order's left button cancels after a confirmation, and its row then shows
        // the cancelled state.
        row(list, "加油卡100元").findViewById(R.id.left_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "确定取消？"));
        dialog.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> toast("取消成功"), 10_000);
        StandIn.idleUntil(() -> StandIn.shows(list, "已取消"), 10_000);
        assertTrue(StandIn.shows(row(list, "加油卡100元"), "已取消"));
        // The server's copy moves to status 0.
        assertEquals(0, unpaid.get("orderStatus").getAsInt());

        // The right button of the order to give opens the gift screen with that order as "data".
        row(list, "去赠送").findViewById(R.id.right_btn).performClick();
        Intent give = next(screen);
        assertEquals(GiftActivity.class.getName(), give.getComponent().getClassName());
        assertEquals(toGive.get("ownOrderNo").getAsString(), ((OrderBean.ResultBean) give.getSerializableExtra("data")).getOwnOrderNo());
        // Tapping a row opens the order's detail with "from" set to "my_order".
        row(list, "超市购物卡50元").findViewById(R.id.rl_commodity).performClick();
        Intent detail = next(screen);
        assertEquals(ReciveGiftOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("my_order", detail.getStringExtra("from"));
    }

    @Test
    public void givingACardOrderRegistersTheMessageAndTheShareIsCancelled() throws Exception {
        JsonObject order = cardOrder(buyer(), "C2026120200002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class);
        intent.putExtra("data", bean(order));
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(gift.getWindow().getDecorView(), "超市购物卡50元"));
        ((EditText) gift.findViewById(R.id.et_leave_message)).setText("生日快乐");
        gift.findViewById(R.id.give).performClick();
        StandIn.idleUntil(() -> toast("分享取消"), 10_000);
        assertEquals("生日快乐", order.get("leaveMessage").getAsString());
        // The gift screen stays open after the cancel.
        assertFalse(gift.isFinishing());
    }

    @Test
    public void aCardOrderGivenWithoutAMessageGoesWithTheUsualOne() throws Exception {
        JsonObject order = cardOrder(buyer(), "C2026120200002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class);
        intent.putExtra("data", bean(order));
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        gift.findViewById(R.id.give).performClick();
        StandIn.idleUntil(() -> toast("分享取消"), 10_000);
        // With the field left empty, the fixed default message is stored instead.
        assertEquals("承蒙关照，小小礼品，聊表心意！", order.get("leaveMessage").getAsString());
    }

    @Test
    public void aDoneCardOrdersDetailCopiesItsCardCodeAndDeletesIt() throws Exception {
        JsonObject order = cardOrder(buyer(), "C2026112500003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciveGiftOrderDetailActivity.class);
        intent.putExtra("from", "my_order");
        // The detail gets the order as its "result" extra and "from" "my_order", as My Orders
        // opens it.
        intent.putExtra("result", bean(order));
        ReciveGiftOrderDetailActivity detail = Robolectric.buildActivity(ReciveGiftOrderDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(StandIn.shows(screen, "已完成"));
        assertTrue(StandIn.shows(screen, "6600998877"));
        detail.findViewById(R.id.copy).performClick();
        // Copying puts the card code on the clipboard, not the card number shown above it.
        assertEquals("VQ3-88AB", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        detail.findViewById(R.id.left_btn).performClick();
        // Deleting after confirmation marks the server's order deleted and closes the detail.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> toast("删除成功"), 10_000);
        assertTrue(detail.isFinishing());
        assertTrue(order.get("deleted").getAsBoolean());
    }

    @Test
    public void giftOrdersListTheGiftsSentByStatusAndThoseReceived() throws Exception {
        JsonObject user = buyer();
        cardOrder(user, "C2026120200002");
        cardOrder(user, "C2026120300001");
        // A card order owned by user "1" with this user as receiver makes up the received list.
        JsonObject received = cardOrder(StandIn.server().user("1"), "C2026112000004");
        received.add("receiverId", user.get("userId"));
        MyGiftOrderActivity screen = Robolectric.buildActivity(MyGiftOrderActivity.class).setup().get();
        RecyclerView sent = screen.findViewById(R.id.send_out_recycleview);
        // The sent list shows the order to give with its status and not the unpaid fuel card
        // order.
        assertTrue(StandIn.shows(row(sent, "超市购物卡50元"), "待赠送"));
        assertFalse(StandIn.shows(sent, "加油卡100元"));

        // The receive tab shows the received gift with its sender's name, and its row opens the
        // detail with "from" "recive".
        screen.findViewById(R.id.recive).performClick();
        View gift = row(screen.findViewById(R.id.recive_recycleview), "咖啡兑换卡");
        assertTrue(StandIn.shows(gift, "积分达人"));
        gift.findViewById(R.id.rl_commodity).performClick();
        Intent detail = next(screen);
        assertEquals("recive", detail.getStringExtra("from"));

        // opened from a gift notice it shows the received gifts; the sent ones, once chosen, stay after a detail screen
        ActivityController<MyGiftOrderActivity> notice = Robolectric.buildActivity(MyGiftOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGiftOrderActivity.class).putExtra("from", "giftNotice")).setup();
        // Opened from a gift notice, the screen starts on the received list.
        assertTrue(notice.get().findViewById(R.id.recive_refreshLayout).isShown());
        notice.get().findViewById(R.id.send_out).performClick();
        // Pausing and resuming, as on return from a detail screen, must keep the sent list chosen
        // with the tap.
        notice.pause().resume();
        assertFalse(notice.get().findViewById(R.id.recive_refreshLayout).isShown());
    }

    @Test
    public void anOrderPageGoesBackToMyOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderWebViewActivity.class);
        intent.putExtra("url", StandIn.server().baseUrl() + "/page/buy.html");
        OrderWebViewActivity page = Robolectric.buildActivity(OrderWebViewActivity.class, intent).setup().get();
        // The page loads the URL given in its extras.
        assertEquals(StandIn.server().baseUrl() + "/page/buy.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The back key is sent straight to onKeyDown. The page opens My Orders and finishes
        // itself.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MyOrderActivity.class.getName(), next(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
