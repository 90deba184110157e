package com.melmera.reward.activity;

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

import com.melmera.reward.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** The jobs of the buy area against the stand-in server: want-buy tab, buying and coupons; purchases, orders and gifts. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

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

    // ---- want-buy tab, buying and coupons ----


    // ---- purchases, orders and gifts ----

    /** A new user of the server with a phone of its own, logged in. */
    static JsonObject buyer() throws Exception {
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        int id = 1;
        for (JsonElement u : users) id = Math.max(id, u.getAsJsonObject().get("userId").getAsInt() + 1);
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("phone", "139" + String.format("%08d", new Random().nextInt(100_000_000)));
        user.addProperty("password", "pw" + id);
        user.addProperty("token", "token-" + id);
        user.addProperty("chName", "买家" + id);
        users.add(user);
        StandIn.logIn(user);
        return user;
    }

    /** A buy order of the user on the server, made like the seed order with that id. */
    static JsonObject buyOrder(JsonObject user, int seedId) throws Exception {
        JsonArray orders = StandIn.server().data.getAsJsonArray("buyOrders");
        JsonObject order = null;
        int id = 1;
        for (JsonElement o : orders) {
            id = Math.max(id, o.getAsJsonObject().get("id").getAsInt() + 1);
            if (o.getAsJsonObject().get("id").getAsInt() == seedId) order = o.getAsJsonObject().deepCopy();
        }
        order.addProperty("id", id);
        order.addProperty("orderNo", "T" + id);
        order.add("userId", user.get("userId"));
        orders.add(order);
        return order;
    }

    /** The user's purchases screen opened from the my tab's row with that tab number ("from"). */
    static UserBuyActivity purchases(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBuyActivity.class);
        intent.putExtra("from", from);
        return Robolectric.buildActivity(UserBuyActivity.class, intent).setup().get();
    }

    /** Idles until the list shows a row with the text, and returns that row. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        StandIn.idleUntil(() -> StandIn.shows(list, text), 10_000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    /** Whether a toast (the app's own toast layout or a plain one) showed the text. */
    static boolean toast(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView view = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_tv);
            if (view != null && text.equals(view.getText().toString())) return true;
        }
        return ShadowToast.showedToast(text);
    }

    @Test
    public void purchasesShowInTheirStatusTabs() throws Exception {
        JsonObject user = buyer();
        buyOrder(user, 9001);
        buyOrder(user, 9006);
        UserBuyActivity screen = purchases(2);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertTrue(StandIn.shows(row(list, "视频月卡会员"), "去支付"));
        assertTrue(StandIn.shows(row(list, "咖啡兑换券"), "撤销申请"));

        screen.findViewById(R.id.rl_after_sale).performClick();
        StandIn.idleUntil(() -> !StandIn.shows(list, "视频月卡会员"), 10_000);
        assertTrue(StandIn.shows(row(list, "咖啡兑换券"), "售后审核中：买错了/买多了"));

        screen.findViewById(R.id.rl_paying).performClick();
        StandIn.idleUntil(() -> StandIn.shows(list, "视频月卡会员"), 10_000);
        assertTrue(StandIn.shows(row(list, "视频月卡会员"), "取消支付"));
        assertFalse(StandIn.shows(list, "咖啡兑换券"));
    }

    @Test
    public void pullingUpThePurchasesLoadsTheNextPage() throws Exception {
        JsonObject user = buyer();
        for (int i = 0; i < 11; i++) buyOrder(user, 9003);
        UserBuyActivity screen = purchases(3);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        row(list, "视频月卡会员");
        assertEquals(10, list.getAdapter().getItemCount());
        PointsTest.pullUp((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 11, 10_000);
    }

    @Test
    public void cancellingAnUnpaidPurchaseRemovesItOnTheServerToo() throws Exception {
        JsonObject order = buyOrder(buyer(), 9001);
        UserBuyActivity screen = purchases(1);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        row(list, "取消支付").findViewById(R.id.down).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "若三次取消支付，当天将无法再下单，确认取消吗？"));
        dialog.findViewById(R.id.dialog_cancel).performClick();
        StandIn.idleUntil(() -> toast("取消成功"), 10_000);
        StandIn.idleUntil(() -> !StandIn.shows(list, "视频月卡会员"), 10_000);
        assertEquals(0, order.get("orderStatus").getAsInt());
    }

    @Test
    public void cancellingAPurchasePaidMeanwhileIsRefused() throws Exception {
        JsonObject order = buyOrder(buyer(), 9001);
        UserBuyActivity screen = purchases(1);
        View unpaid = row(screen.findViewById(R.id.recyclerview), "取消支付");
        order.addProperty("orderStatus", 2); // paid on another phone
        unpaid.findViewById(R.id.down).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        StandIn.idleUntil(() -> toast("请求失败"), 10_000);
        assertFalse(toast("取消成功"));
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    @Test
    public void payingAPurchaseOpensThePaymentScreenWithWhatIsLeftToPay() throws Exception {
        JsonObject order = buyOrder(buyer(), 9001);
        UserBuyActivity screen = purchases(1);
        row(screen.findViewById(R.id.recyclerview), "去支付").findViewById(R.id.buy_detail).performClick();
        Intent pay = next(screen);
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("orderNo").getAsString(), pay.getStringExtra("orderNo"));
        assertEquals("使用200分抵扣-￥2.0", pay.getStringExtra("deduction"));
        assertEquals("￥13.0", pay.getStringExtra("paymoney"));
        assertEquals("unpay", pay.getStringExtra("from"));
        assertEquals(order.get("id").getAsInt(), pay.getIntExtra("orderid", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnpaidPurchasePastItsDeadlineIsNotPaid() throws Exception {
        buyOrder(buyer(), 9002);
        UserBuyActivity screen = purchases(1);
        row(screen.findViewById(R.id.recyclerview), "去支付").findViewById(R.id.buy_detail).performClick();
        StandIn.idleUntil(() -> toast("订单已过期，请重新下单"), 10_000);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void goingToUseAPurchaseShowsItsCodesOrItsQrCode() throws Exception {
        JsonObject user = buyer();
        buyOrder(user, 9003);
        JsonObject qr = buyOrder(user, 9004);
        UserBuyActivity screen = purchases(3);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        PointsTest.tapsLongAgo();
        row(list, "视频月卡会员").findViewById(R.id.buy_detail).performClick();
        StandIn.idleUntil(() -> shadowOf(screen.getApplication()).getLatestPopupWindow() != null, 10_000);
        View codes = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StandIn.shows(codes, "VIP8K2M4Q"));
        assertTrue(StandIn.shows(codes, "6200123412341234"));
        assertTrue(StandIn.shows(codes, "兑换后在会员中心输入兑换码"));
        codes.findViewById(R.id.copy_redeem_code).performClick();
        assertEquals("VIP8K2M4Q", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(toast("复制成功"));
        codes.findViewById(R.id.close).performClick();

        PointsTest.tapsLongAgo();
        row(list, "咖啡兑换券").findViewById(R.id.buy_detail).performClick();
        StandIn.idleUntil(() -> shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView() != codes, 10_000);
        View popup = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StandIn.shows(popup, "订单编号：" + qr.get("orderNo").getAsString()));
        ImageView code = popup.findViewById(R.id.iv_qrcode);
        StandIn.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable, 10_000);
        assertEquals(200, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void askingForAfterSaleWithAReasonAndWithdrawingIt() throws Exception {
        JsonObject order = buyOrder(buyer(), 9003);
        UserBuyActivity screen = purchases(3);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        row(list, "申请售后").findViewById(R.id.down).performClick();
        Intent ask = next(screen);
        assertEquals(AfterBuyActivity.class.getName(), ask.getComponent().getClassName());

        AfterBuyActivity afterBuy = Robolectric.buildActivity(AfterBuyActivity.class, ask).setup().get();
        assertTrue(StandIn.shows(afterBuy.getWindow().getDecorView(), "视频月卡会员"));
        RecyclerView reasons = afterBuy.findViewById(R.id.recyclerview);
        row(reasons, "买错了/买多了").findViewById(R.id.ll_reason).performClick();
        ((EditText) afterBuy.findViewById(R.id.et_remark)).setText("提示兑换码已被使用");
        afterBuy.findViewById(R.id.submit).performClick();
        StandIn.idleUntil(afterBuy::isFinishing, 10_000);
        assertEquals(1, shadowOf(afterBuy).getResultCode());
        assertEquals(5, order.get("orderStatus").getAsInt());
        assertEquals("提示兑换码已被使用", order.get("afterSaleRemark").getAsString());

        shadowOf(screen).receiveResult(ask, 1, null);
        StandIn.idleUntil(() -> toast("申请成功"), 10_000);
        View asked = row(list, "售后审核中：买错了/买多了");
        asked.findViewById(R.id.down).performClick();
        Dialog withdraw = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(withdraw.getWindow().getDecorView(), "确认撤销申请？"));
        withdraw.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> toast("撤销成功"), 10_000);
        assertTrue(StandIn.shows(row(list, "去使用"), "视频月卡会员"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.income_line).getVisibility());
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    @Test
    public void afterSaleIsNotAskedWithoutAReason() throws Exception {
        JsonObject order = buyOrder(buyer(), 9003);
        UserBuyActivity screen = purchases(3);
        row(screen.findViewById(R.id.recyclerview), "申请售后").findViewById(R.id.down).performClick();
        AfterBuyActivity afterBuy = Robolectric.buildActivity(AfterBuyActivity.class, next(screen)).setup().get();
        afterBuy.findViewById(R.id.submit).performClick();
        assertTrue(toast("请选择售后原因"));
        StandIn.idleFor(500);
        assertFalse(afterBuy.isFinishing());
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    @Test
    public void sharingAFinishedPurchaseForItsRewardIsCancelledByTheShareService() throws Exception {
        JsonObject order = buyOrder(buyer(), 9005);
        UserBuyActivity screen = purchases(2);
        row(screen.findViewById(R.id.recyclerview), "分享得金币").findViewById(R.id.down).performClick();
        StandIn.idleFor(500);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, order.get("canShare").getAsInt());
        assertTrue(StandIn.shows(row(screen.findViewById(R.id.recyclerview), "音乐年卡会员"), "分享得金币"));
    }

    /** The purchase's detail screen as the purchases list opens it. */
    static UserBuyDetailActivity purchase(JsonObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBuyDetailActivity.class);
        intent.putExtra("id", order.get("id").getAsInt());
        return Robolectric.buildActivity(UserBuyDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aPurchasesDetailShowsItsCodesToCopyAndMarksItUsed() throws Exception {
        JsonObject order = buyOrder(buyer(), 9003);
        UserBuyDetailActivity detail = purchase(order);
        View screen = detail.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shows(screen, "VIP8K2M4Q"), 10_000);
        assertTrue(StandIn.shows(screen, "6200123412341234"));
        assertTrue(StandIn.shows(screen, "订单编号：" + order.get("orderNo").getAsString()));
        assertTrue(StandIn.shows(screen, "未使用"));
        detail.findViewById(R.id.copy_card_number).performClick();
        assertEquals("6200123412341234", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(toast("复制成功"));

        PointsTest.tapsLongAgo();
        detail.findViewById(R.id.rl_confirm_used).performClick();
        StandIn.idleUntil(() -> toast("确认订单已使用"), 10_000);
        assertEquals("已使用", ((TextView) detail.findViewById(R.id.confirm_used)).getText().toString());
        assertFalse(detail.findViewById(R.id.tv_give_gift).isShown());
        assertEquals(1, order.get("hasUsed").getAsInt());
    }

    @Test
    public void aQrPurchasesDetailShowsItsQrCode() throws Exception {
        JsonObject order = buyOrder(buyer(), 9004);
        UserBuyDetailActivity detail = purchase(order);
        StandIn.idleUntil(() -> detail.findViewById(R.id.ll_qrcode).isShown(), 10_000);
        detail.findViewById(R.id.ll_qrcode).performClick();
        StandIn.idleUntil(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() != null, 10_000);
        ImageView code = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_qrcode);
        StandIn.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable, 10_000);
        assertEquals(200, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aPurchaseOfferedAsAGiftIsTakenBack() throws Exception {
        JsonObject order = buyOrder(buyer(), 9003);
        UserBuyDetailActivity detail = purchase(order);
        TextView give = detail.findViewById(R.id.tv_give_gift);
        StandIn.idleUntil(() -> give.isShown() && give.getText().toString().equals("赠送礼物"), 10_000);
        give.performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        StandIn.idleUntil(() -> StandIn.shows(gift.getWindow().getDecorView(), "视频月卡会员"), 10_000);
        StandIn.idleUntil(() -> gift.findViewById(R.id.rl_share_view).getWidth() > 0, 10_000);
        gift.findViewById(R.id.view_share_qq).performClick();
        StandIn.idleUntil(() -> "撤回赠送".equals(give.getText().toString()), 10_000);
        assertEquals(3, order.get("giftstatus").getAsInt());
        assertTrue(order.has("giveSign"));

        give.performClick();
        Dialog takeBack = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(takeBack.getWindow().getDecorView(), "确定撤回赠送？"));
        takeBack.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> toast("礼物已撤回"), 10_000);
        assertEquals("赠送礼物", give.getText().toString());
        assertEquals(2, order.get("giftstatus").getAsInt());
    }

    /** The receiver opens the gift link of the order's QR code (as UserBuyDetailActivity signs it) and gives their phone. */
    static String receive(JsonObject order, String phone) throws Exception {
        String giver = order.get("userId").getAsString();
        String sign = EncryptUtils.encrypt(giver + order.get("id").getAsString() + order.get("giveSign").getAsString()).toLowerCase();
        HttpURLConnection link = (HttpURLConnection) new URL(StandIn.server().baseUrl() + "/goods/goodsgiftReceive").openConnection();
        link.setDoOutput(true);
        try (OutputStream out = link.getOutputStream()) {
            out.write(("userId=" + giver + "&orderId=" + order.get("id").getAsString() + "&sign=" + sign + "&phone=" + phone).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = link.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void giftsReceivedAndGivenShowInMyGifts() throws Exception {
        JsonObject giver = buyer();
        JsonObject order = buyOrder(giver, 9003);
        order.addProperty("giftstatus", 3);
        order.addProperty("giveSign", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        JsonObject receiver = buyer();
        receive(order, receiver.get("phone").getAsString());

        MyGiftActivity received = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        String giverPhone = giver.get("phone").getAsString();
        View gift = row(received.findViewById(R.id.recyclerview), "尾号为" + giverPhone.substring(7) + "的用户送给我的礼物");
        assertTrue(StandIn.shows(gift, "视频月卡会员"));
        PointsTest.tapsLongAgo();
        gift.findViewById(R.id.buy_detail).performClick();
        StandIn.idleUntil(() -> shadowOf(received.getApplication()).getLatestPopupWindow() != null, 10_000);
        View popup = shadowOf(received.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StandIn.shows(popup, "VIP8K2M4Q"));
        assertTrue(StandIn.shows(popup, "收取时间："));
        PointsTest.tapsLongAgo();
        popup.findViewById(R.id.rl_confirm_used).performClick();
        StandIn.idleUntil(() -> toast("确认订单已使用"), 10_000);
        assertEquals(1, order.get("hasUsed").getAsInt());
        assertEquals(receiver.get("userId").getAsString(), order.get("receiverId").getAsString());

        StandIn.logIn(giver);
        MyGiftActivity given = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        StandIn.idleUntil(() -> ((RecyclerView) given.findViewById(R.id.recyclerview)).getChildCount() > 0, 10_000);
        given.findViewById(R.id.ll_give_gift).performClick();
        String receiverPhone = receiver.get("phone").getAsString();
        assertTrue(StandIn.shows(row(given.findViewById(R.id.recyclerview), "尾号为" + receiverPhone.substring(7) + "的用户领取了我的礼物"), "视频月卡会员"));
        View flagged = row(purchases(2).findViewById(R.id.recyclerview), "视频月卡会员");
        assertTrue(flagged.findViewById(R.id.used_flag).isShown());
    }

    /** A card order (the older kind) of the user on the server, made like the seed order with that number. */
    static JsonObject cardOrder(JsonObject user, String seedNo) throws Exception {
        JsonArray orders = StandIn.server().data.getAsJsonArray("cardOrders");
        JsonObject order = null;
        for (JsonElement o : orders) {
            if (o.getAsJsonObject().get("ownOrderNo").getAsString().equals(seedNo)) order = o.getAsJsonObject().deepCopy();
        }
        order.addProperty("ownOrderNo", "C" + user.get("userId").getAsString() + "-" + orders.size());
        order.add("userId", user.get("userId"));
        orders.add(order);
        return order;
    }

    static OrderBean.ResultBean bean(JsonObject order) {
        return new Gson().fromJson(order, OrderBean.ResultBean.class);
    }

    @Test
    public void myOrdersCancelsAnUnpaidOrderAndOpensGivingAndDetails() throws Exception {
        JsonObject user = buyer();
        JsonObject unpaid = cardOrder(user, "C2026120300001");
        JsonObject toGive = cardOrder(user, "C2026120200002");
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        row(list, "加油卡100元").findViewById(R.id.left_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "确定取消？"));
        dialog.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> toast("取消成功"), 10_000);
        StandIn.idleUntil(() -> StandIn.shows(list, "已取消"), 10_000);
        assertTrue(StandIn.shows(row(list, "加油卡100元"), "已取消"));
        assertEquals(0, unpaid.get("orderStatus").getAsInt());

        row(list, "去赠送").findViewById(R.id.right_btn).performClick();
        Intent give = next(screen);
        assertEquals(GiftActivity.class.getName(), give.getComponent().getClassName());
        assertEquals(toGive.get("ownOrderNo").getAsString(), ((OrderBean.ResultBean) give.getSerializableExtra("data")).getOwnOrderNo());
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
        assertEquals("承蒙关照，小小礼品，聊表心意！", order.get("leaveMessage").getAsString());
    }

    @Test
    public void aDoneCardOrdersDetailCopiesItsCardCodeAndDeletesIt() throws Exception {
        JsonObject order = cardOrder(buyer(), "C2026112500003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciveGiftOrderDetailActivity.class);
        intent.putExtra("from", "my_order");
        intent.putExtra("result", bean(order));
        ReciveGiftOrderDetailActivity detail = Robolectric.buildActivity(ReciveGiftOrderDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(StandIn.shows(screen, "已完成"));
        assertTrue(StandIn.shows(screen, "6600998877"));
        detail.findViewById(R.id.copy).performClick();
        assertEquals("VQ3-88AB", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        detail.findViewById(R.id.left_btn).performClick();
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
        JsonObject received = cardOrder(StandIn.server().user("1"), "C2026112000004");
        received.add("receiverId", user.get("userId"));
        MyGiftOrderActivity screen = Robolectric.buildActivity(MyGiftOrderActivity.class).setup().get();
        RecyclerView sent = screen.findViewById(R.id.send_out_recycleview);
        assertTrue(StandIn.shows(row(sent, "超市购物卡50元"), "待赠送"));
        assertFalse(StandIn.shows(sent, "加油卡100元"));

        screen.findViewById(R.id.recive).performClick();
        View gift = row(screen.findViewById(R.id.recive_recycleview), "咖啡兑换卡");
        assertTrue(StandIn.shows(gift, "积分达人"));
        gift.findViewById(R.id.rl_commodity).performClick();
        Intent detail = next(screen);
        assertEquals("recive", detail.getStringExtra("from"));
    }

    @Test
    public void anOrderPageGoesBackToMyOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderWebViewActivity.class);
        intent.putExtra("url", StandIn.server().baseUrl() + "/page/buy.html");
        OrderWebViewActivity page = Robolectric.buildActivity(OrderWebViewActivity.class, intent).setup().get();
        assertEquals(StandIn.server().baseUrl() + "/page/buy.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MyOrderActivity.class.getName(), next(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
