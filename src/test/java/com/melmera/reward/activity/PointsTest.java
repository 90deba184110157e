package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Before
    public void startServer() throws Exception {
        StandIn.server();
        StandIn.resetTabs();
    }

    /** Idles until the activity starts another one, and returns that intent. */
    static Intent next(Activity activity) throws InterruptedException {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10_000);
        return shadowOf(activity).getNextStartedActivity();
    }

    // ---- home tab, cards, follows, point accounts and messages ----


    // ---- points-to-cash, gold wallet and records ----

    /** A new user of this section's own (Alipay bound or not), stored on the server, with a wallet of the given gold. */
    static JsonObject walletUser(boolean alipayBound, int gold) throws Exception {
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        user.addProperty("userId", users.size() + 1000 * (1 + new Random().nextInt(1_000_000)));
        user.addProperty("phone", "139" + String.format("%08d", new Random().nextInt(100_000_000)));
        user.addProperty("password", "abc12345");
        user.addProperty("token", "token-" + user.get("userId").getAsString());
        user.addProperty("chName", "金币用户");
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
        JsonObject wallet = new JsonObject();
        wallet.add("userId", user.get("userId"));
        wallet.addProperty("canUsePoint", gold);
        wallet.addProperty("frozenPoint", 0);
        StandIn.server().data.getAsJsonArray("goldWallets").add(wallet);
        return user;
    }

    /** Adds an item that belongs to the user to a list of the server's state. */
    static JsonObject own(JsonObject user, String list, String json) throws Exception {
        JsonObject item = new JsonParser().parse(json).getAsJsonObject();
        item.add("userId", user.get("userId"));
        StandIn.server().data.getAsJsonArray(list).add(item);
        return item;
    }

    /** The items of a list of the server's state whose field has the value. */
    static List<JsonObject> items(String list, String field, String value) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : StandIn.server().data.getAsJsonArray(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) found.add(item.getAsJsonObject());
        }
        return found;
    }

    /** The main screen: taps a bottom tab, then the view with the id on that tab, and returns the intent it starts. */
    static Intent fromTab(View tab, Class<? extends Fragment> fragment, int id) throws Exception {
        tab.performClick();
        StandIn.idleFor(200);
        FragmentActivity main = (FragmentActivity) tab.getContext();
        main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView().findViewById(id).performClick();
        return next(main);
    }

    /** Pulls the refresh layout's content up by a long way, as a finger does to load more. */
    static void pullUp(SmartRefreshLayout layout) {
        pull(layout, 800, 100);
    }

    /** Pulls the refresh layout's content down by a long way, as a finger does to refresh. */
    static void pullDown(SmartRefreshLayout layout) {
        pull(layout, 100, 800);
    }

    static void pull(SmartRefreshLayout layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** The text of the latest toast (ToastUtil shows its text in a view of its own). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        StandIn.idleFor(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The goods as the server lists it (the "data" extra that the points-to-cash list sends). */
    static Integral2cashBean.ResultBean pointsGoods(int id) throws Exception {
        JsonElement goods = items("goods", "id", String.valueOf(id)).get(0);
        return new Gson().fromJson(goods, Integral2cashBean.ResultBean.class);
    }

    /** Picks a day in the date picker dialog that the view opens and confirms it. */
    static void pickDate(View row, Calendar day) throws InterruptedException {
        row.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        textView(picker.getWindow().getDecorView(), "确定").performClick();
        StandIn.idleFor(50);
    }

    static <T extends View> T find(View view, Class<T> type) {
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
        StandIn.logIn(walletUser(true, 0));
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = fromTab(main.rl_commodity, WantSellFragment.class, R.id.point_to_realisation);
        Integral2PointActivity screen = Robolectric.buildActivity(Integral2PointActivity.class, intent).setup().get();
        RecyclerView goods = screen.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> StandIn.shows(goods, "话费积分1000分"), 10_000);
        assertTrue(StandIn.shows(screen.findViewById(R.id.classify_recyclerview), "商城积分"));
        assertEquals(10, rows(goods));
        pullUp(screen.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(goods) == 11, 10_000);
        pullDown(screen.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(goods) == 10, 10_000);

        RecyclerView categories = screen.findViewById(R.id.classify_recyclerview);
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.classify_text).performClick();
        StandIn.idleUntil(() -> StandIn.shows(goods, "商城积分5000分"), 10_000);
        assertEquals(1, rows(goods));
        StandIn.idleFor(1000);   // the Alipay binding's answer, asked for on resume
        tapRow(goods, 0);
        intent = next(screen);
        assertEquals(Integral2PointDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2201, ((Integral2cashBean.ResultBean) intent.getSerializableExtra("data")).getId());
    }

    @Test
    public void pointsToCashAsksToLogInOrToBindAlipayFirst() throws Exception {
        Integral2PointActivity screen = Robolectric.buildActivity(Integral2PointActivity.class).setup().get();
        RecyclerView goods = screen.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> rows(goods) == 10, 10_000);
        tapRow(goods, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("newpersonalcenter", intent.getStringExtra("from"));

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Integral2PointDetailActivity.class).putExtra("data", pointsGoods(2101));
        Integral2PointDetailActivity screen = Robolectric.buildActivity(Integral2PointDetailActivity.class, intent).setup().get();
        assertEquals("话费积分", ((TextView) screen.findViewById(R.id.activity_title)).getText().toString());
        assertEquals("卡号", ((TextView) screen.findViewById(R.id.tv_redeem)).getText().toString());
        ((EditText) screen.findViewById(R.id.tv_redeem_code)).setText("CZ0001");
        ((EditText) screen.findViewById(R.id.tv_card_number)).setText("5521-7788");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 3);
        pickDate(screen.findViewById(R.id.ll_endtime), day);
        String endTime = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(endTime, ((TextView) screen.findViewById(R.id.tv_endtime)).getText().toString());

        screen.findViewById(R.id.ll_release).performClick();
        intent = next(screen);
        assertEquals(ContinueUploadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("integral", intent.getStringExtra("from"));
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
        ShadowToast.reset();
        pickDate(screen.findViewById(R.id.ll_endtime), Calendar.getInstance());
        assertEquals("所选时间无效", toast());   // today is over before the order would be checked

        // a picture item: the gallery has nothing to give, so no picture is there and no date either
        intent = new Intent(RuntimeEnvironment.getApplication(), Integral2PointDetailActivity.class).putExtra("data", pointsGoods(2102));
        screen = Robolectric.buildActivity(Integral2PointDetailActivity.class, intent).setup().get();
        assertTrue(screen.findViewById(R.id.ll_qrcode).isShown());
        screen.findViewById(R.id.ll_upload_qrcode).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.second_tv).performClick();
        StandIn.idleFor(50);
        assertEquals("请上传二维码或条形码图片", ((TextView) screen.findViewById(R.id.upload_success)).getText().toString());
        ShadowToast.reset();
        screen.findViewById(R.id.ll_release).performClick();
        assertEquals("请完善信息", toast());
        StandIn.idleFor(200);
        assertEquals(0, items("sellOrders", "userId", user.get("userId").getAsString()).size());
    }

    @Test
    public void goldWalletShowsTheBalanceAndBothRecordTabsPageByPage() throws Exception {
        JsonObject user = walletUser(false, 2500);
        for (int i = 1; i <= 11; i++) {
            own(user, "goldRecords", "{type: '1', amountType: 1, orderId: 0, amountName: '出售商品收入" + i + "', insertTime: " + (1765000000000L + i * 60_000) + ", money: " + i * 10 + "}");
        }
        JsonObject buyBack = own(user, "goldWithdrawals", "{id: " + (StandIn.server().data.getAsJsonArray("goldWithdrawals").size() + 1)
                + ", insertTime: '2025-12-10 09:00:00', account: 'pay@rewardapp.example', transferNo: 'T20251211001', transferTime: '2025-12-11 10:00:00', money: 2.0, coin: 200}");
        own(user, "goldRecords", "{type: '2', amountType: 4, orderId: " + buyBack.get("id") + ", amountName: '金币回购', insertTime: 1765328400000, money: 200}");
        StandIn.logIn(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = fromTab(main.rl_personal_center, MyFragment.class, R.id.task_center);
        IntegralDetailActivity wallet = Robolectric.buildActivity(IntegralDetailActivity.class, intent).setup().get();
        RecyclerView records = wallet.findViewById(R.id.recyclerview);
        StandIn.idleUntil(() -> rows(records) == 10, 10_000);
        assertEquals("2500", ((TextView) wallet.findViewById(R.id.usable_point)).getText().toString());
        assertEquals("不可用：0", ((TextView) wallet.findViewById(R.id.already_used_point)).getText().toString());
        assertTrue(StandIn.shows(records, "出售商品收入11"));
        assertTrue(StandIn.shows(records, "+110"));
        pullUp(wallet.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(records) == 11, 10_000);
        // past the last page the footer goes away again
        StandIn.idleFor(100);
        pullUp(wallet.findViewById(R.id.refreshLayout));
        StandIn.idleFor(500);
        assertEquals(11, rows(records));
        assertTrue(!wallet.findViewById(R.id.footer).isShown());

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
        ActivityController<IntegralDetailActivity> controller = Robolectric.buildActivity(IntegralDetailActivity.class).setup();
        IntegralDetailActivity wallet = controller.get();
        StandIn.idleUntil(() -> "1000".equals(((TextView) wallet.findViewById(R.id.usable_point)).getText().toString()), 10_000);
        wallet.findViewById(R.id.submit).performClick();
        Intent intent = next(wallet);
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        String account = user.getAsJsonObject("payAccount").get("account").getAsString();
        assertEquals(account, intent.getStringExtra("alipay_account"));
        assertEquals(1000, intent.getIntExtra("available", 0));

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(withdraw.getWindow().getDecorView(), account));
        ((EditText) withdraw.findViewById(R.id.et_coin)).setText("300");
        withdraw.findViewById(R.id.tv_submit).performClick();
        assertEquals(WithDrawSuccessActivity.class.getName(), next(withdraw).getComponent().getClassName());
        JsonObject gold = items("goldWallets", "userId", user.get("userId").getAsString()).get(0).getAsJsonObject();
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
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WalletCommomDialog, 10_000);
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您尚未绑定支付宝账号"));
        assertNull(shadowOf(wallet).getNextStartedActivity());

        JsonObject user = walletUser(true, 100);
        StandIn.logIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)
                .putExtra("alipay_account", user.getAsJsonObject("payAccount").get("account").getAsString()).putExtra("available", 100);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        withdraw.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入转出金币数", toast());
        Thread.sleep(1100);   // the button takes one tap a second
        ((EditText) withdraw.findViewById(R.id.et_coin)).setText("101");
        withdraw.findViewById(R.id.tv_submit).performClick();
        assertEquals("可转出金币不足", toast());
        StandIn.idleFor(200);
        assertNull(shadowOf(withdraw).getNextStartedActivity());
    }

    @Test
    public void goldBuyBackDetailShowsTheServersRecord() throws Exception {
        JsonObject user = walletUser(true, 0);
        JsonObject buyBack = own(user, "goldWithdrawals", "{id: " + (StandIn.server().data.getAsJsonArray("goldWithdrawals").size() + 1)
                + ", insertTime: '2025-12-10 09:00:00', account: 'pay@rewardapp.example', transferNo: 'T20251211002', transferTime: '2025-12-11 10:00:00', money: 4.5, coin: 450}");
        StandIn.logIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldRecycleDetailActivity.class).putExtra("id", buyBack.get("id").getAsInt());
        GoldRecycleDetailActivity detail = Robolectric.buildActivity(GoldRecycleDetailActivity.class, intent).setup().get();
        TextView payNumber = detail.findViewById(R.id.pay_number);
        StandIn.idleUntil(() -> "T20251211002".equals(payNumber.getText().toString()), 10_000);
        assertEquals(buyBack.get("id").getAsString(), ((TextView) detail.findViewById(R.id.order_number)).getText().toString());
        assertEquals("pay@rewardapp.example", ((TextView) detail.findViewById(R.id.account)).getText().toString());
        assertEquals("￥4.5", ((TextView) detail.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("450", ((TextView) detail.findViewById(R.id.reduce_amount)).getText().toString());
    }

    @Test
    public void goldUseExplanationOpensFromTheWallet() throws Exception {
        StandIn.logIn(walletUser(false, 0));
        IntegralDetailActivity wallet = Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
        wallet.findViewById(R.id.ll_integral_detail).performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals("gold_use_plain", intent.getStringExtra("from"));
        GoldUseExplainActivity explain = Robolectric.buildActivity(GoldUseExplainActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(explain.getWindow().getDecorView(), "金币可在购买商品时抵扣部分金额"));
    }

    @Test
    public void exchangeRecordsListTheUsersOrdersPageByPage() throws Exception {
        JsonObject user = walletUser(false, 0);
        for (int i = 1; i <= 11; i++) {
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
        assertTrue(StandIn.shows(list, "100胡萝卜"));
        pullUp(records.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> rows(list) == 11, 10_000);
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeRecordDetailActivity.class)
                .putExtra("result", new Gson().fromJson(order, OrderBean.ResultBean.class));
        ChangeRecordDetailActivity detail = Robolectric.buildActivity(ChangeRecordDetailActivity.class, intent).setup().get();
        assertEquals("1200胡萝卜", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        assertEquals("CF0900", ((TextView) detail.findViewById(R.id.card_number)).getText().toString());
        detail.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("7731-0045", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }

    @Test
    public void rewardDetailListsTheReferralRewardsPageByPage() throws Exception {
        JsonObject user = walletUser(false, 0);
        for (int i = 1; i <= 11; i++) {
            own(user, "bounties", "{money: " + i + ".5, amountName: '邀请好友奖励" + i + "', insertTime: " + (1765000000000L + i * 60_000) + "}");
        }
        StandIn.logIn(user);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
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
