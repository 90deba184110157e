package com.melmera.reward.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.content.Intent;

import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.bean.ChatMessageBean;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.CommomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the my area against the stand-in server: my tab, wallet and invite; feedback, messages, help and web pages. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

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

    // ---- my tab, wallet and invite ----


    // ---- feedback, messages, help and web pages ----

    /** A new user of the server, logged in on the device, with this feedback conversation (type 2: a reply). */
    static JsonObject feedbackUser(String... typeAndContent) throws Exception {
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        for (String line : typeAndContent) {
            JsonObject feedback = new JsonObject();
            feedback.add("userId", user.get("userId"));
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
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StandIn.server().data.getAsJsonArray("feedbacks")) {
            if (e.getAsJsonObject().get("userId").equals(user.get("userId"))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The contents of the chat's rows, top to bottom. */
    static List<String> chat(FeedBackActivity screen) {
        List<String> contents = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerview_feedback);
        if (list.getAdapter() == null) return contents;
        for (Object item : (List<?>) field(list.getAdapter(), "messages")) contents.add(((ChatMessageBean.ResultBean) item).getContent());
        return contents;
    }

    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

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
        assertEquals("第3条意见", chat(screen).get(0));
        assertEquals(10, chat(screen).size());

        PointsTest.pullDown((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> chat(screen).size() == 12, 10_000);
        assertEquals("第1条意见", chat(screen).get(0));
        assertEquals("客服回复：已经收到", chat(screen).get(11));
    }

    @Test
    public void writtenFeedbackWithoutAPictureIsStoredAndJoinsTheChat() throws Exception {
        JsonObject user = feedbackUser("1 积分没有到账", "2 请稍等，正在核对");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        StandIn.idleUntil(() -> chat(screen).size() == 2, 10_000);
        screen.tv_enter_feedback.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FeedBack2Activity.class.getName(), forResult.intent.getComponent().getClassName());

        FeedBack2Activity write = Robolectric.buildActivity(FeedBack2Activity.class, forResult.intent).setup().get();
        assertFalse(write.tv_submit.isEnabled());
        write.edit_feedback.setText("已经到账了，谢谢");
        write.ed_contact_method.setText("13900000000");
        assertTrue(write.tv_submit.isEnabled());
        // the gallery has no picture to give: the pick ends as cancelled and the picture box stays as it was
        write.ll_choose_pic.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.first_tv)).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, write.choose_pic.getVisibility());
        assertEquals(View.VISIBLE, write.tv_upload_pic.getVisibility());

        PointsTest.tapsLongAgo();
        write.tv_submit.performClick();
        StandIn.idleUntil(write::isFinishing, 10_000);
        assertEquals(1, shadowOf(write).getResultCode());
        List<JsonObject> stored = feedbacks(user);
        JsonObject last = stored.get(stored.size() - 1);
        assertEquals("已经到账了，谢谢", last.get("content").getAsString());
        assertEquals("13900000000", last.get("contactWay").getAsString());
        assertFalse(last.has("picBytes"));

        shadowOf(screen).receiveResult(forResult.intent, 1, shadowOf(write).getResultIntent());
        StandIn.idleUntil(() -> chat(screen).size() == 3, 10_000);
        assertEquals("已经到账了，谢谢", chat(screen).get(2));
        StandIn.idleUntil(() -> StandIn.shows(screen.getWindow().getDecorView(), "已经到账了，谢谢"), 10_000);
    }

    @Test
    public void feedbackOfOnlySpacesIsNotSent() throws Exception {
        JsonObject user = feedbackUser();
        FeedBack2Activity write = Robolectric.buildActivity(FeedBack2Activity.class).setup().get();
        write.edit_feedback.setText("      ");
        assertTrue(write.tv_submit.isEnabled());
        PointsTest.tapsLongAgo();
        write.tv_submit.performClick();
        assertEquals("反馈内容不能为空", PointsTest.toast());
        StandIn.idleFor(300);
        assertFalse(write.isFinishing());
        assertEquals(0, feedbacks(user).size());
    }

    @Test
    public void theOlderPersonalCentresFeedbackShowsTheSameChat() throws Exception {
        feedbackUser("1 能加一个夜间模式吗", "2 好的，已记录您的建议");
        FeedBackActivity screen = Robolectric.buildActivity(NewFeedBackActivity.class).setup().get();
        StandIn.idleUntil(() -> StandIn.shows(screen.getWindow().getDecorView(), "好的，已记录您的建议"), 10_000);
        assertEquals("意见反馈", screen.activity_title.getText().toString());
        assertEquals(2, chat(screen).size());
    }

    /** The row of the list whose title is the text. */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    /** Gives the user a message on the server. */
    static JsonObject addMessage(JsonObject user, int type, String title, boolean read) throws Exception {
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

    @Test
    public void theMessageCentreShowsUnreadTypesAndReadingThemClearsTheDot() throws Exception {
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        JsonObject first = addMessage(user, 5, "里程兑换八折", false);
        JsonObject second = addMessage(user, 5, "周末双倍里程", false);
        addMessage(user, 4, "你收到一份礼品", true);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity screen = controller.get();
        StandIn.idleUntil(() -> row(screen.recyclerview, "蓝天航空里程") != null && row(screen.recyclerview, "礼品通知") != null, 10_000);
        View cards = row(screen.recyclerview, "蓝天航空里程");
        assertTrue(StandIn.shows(cards, "周末双倍里程"));
        assertTrue(cards.findViewById(R.id.preferential_remind_msg).isShown());
        assertFalse(row(screen.recyclerview, "礼品通知").findViewById(R.id.preferential_remind_msg).isShown());

        cards.findViewById(R.id.ll).performClick();
        Intent intent = next(screen);
        assertEquals(PreferentialRemindActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("messagetype", 0));
        PreferentialRemindActivity remind = Robolectric.buildActivity(PreferentialRemindActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> StandIn.shows(remind.getWindow().getDecorView(), "里程兑换八折"), 10_000);
        assertTrue(first.get("read").getAsBoolean() && second.get("read").getAsBoolean());

        controller.pause().resume();
        StandIn.idleUntil(() -> row(screen.recyclerview, "蓝天航空里程") != null
                && !row(screen.recyclerview, "蓝天航空里程").findViewById(R.id.preferential_remind_msg).isShown(), 10_000);
    }

    @Test
    public void theHelpCentreOpensOneAnswerAtATime() throws Exception {
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        StandIn.idleFor(100);
        assertEquals("帮助中心", screen.activity_title.getText().toString());
        View coupons = row(screen.recyclerview, "优惠券如何使用？");
        assertFalse(coupons.findViewById(R.id.contact_us_detail).isShown());

        coupons.findViewById(R.id.ll_contact_us).performClick();
        StandIn.idleFor(100);
        assertTrue(StandIn.shows(row(screen.recyclerview, "优惠券如何使用？"), "选择适用的商品下单即可抵扣"));
        row(screen.recyclerview, "如何查询我的积分？").findViewById(R.id.ll_contact_us).performClick();
        StandIn.idleFor(100);
        assertTrue(row(screen.recyclerview, "如何查询我的积分？").findViewById(R.id.contact_us_detail).isShown());
        assertFalse(row(screen.recyclerview, "优惠券如何使用？").findViewById(R.id.contact_us_detail).isShown());
        row(screen.recyclerview, "如何查询我的积分？").findViewById(R.id.ll_contact_us).performClick();
        StandIn.idleFor(100);
        assertFalse(row(screen.recyclerview, "如何查询我的积分？").findViewById(R.id.contact_us_detail).isShown());
    }

    /** The page at the address, as the server serves it. */
    static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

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
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

        // a link followed inside the page: back goes back in the page
        shadowOf(web).setCanGoBack(true);
        screen.activity_back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theStartupPicturesLinkGoesOnToTheMainScreenOnBack() throws Exception {
        SharedPrefsUtil.putConfigBoolean(RuntimeEnvironment.getApplication(), "show_new_guide_page", false);
        PointsTest.tapsLongAgo();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = splash.findViewById(R.id.iv_ad);
        StandIn.idleUntil(ad::isShown, 10_000);
        ad.performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        LinkWebViewActivity screen = Robolectric.buildActivity(LinkWebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(StandIn.server().data.getAsJsonArray("startupPictures").get(0).getAsJsonObject().get("visitUrl").getAsString(),
                shadowOf(web).getLastLoadedUrl());
        screen.activity_back.performClick();
        assertEquals(FragmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFollowedOnlineExchangeOpensItsPageWhoseOrderButtonOpensMyOrders() throws Exception {
        JsonObject user = PointsTest.newUser();
        StandIn.logIn(user);
        JsonObject attention = new JsonObject();
        attention.add("userId", user.get("userId"));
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
        String url = StandIn.server().baseUrl() + "/page/coupon.html?userId=" + user.get("userId").getAsString() + "&productId=4";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String html = page(url);
        assertTrue(html.contains("<title>咖啡兑换券</title>"));
        assertTrue(html.contains("window.myObj.goToOrderGoods('1')"));
        shadowOf(web).setCanGoBack(true);
        screen.activity_back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // the page's "查看订单" button
        ((WebViewTestActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("myObj")).goToOrderGoods("1");
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserBuyActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("from", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCardLoginPageReadsThePointsFromThePageAndBindsThem() throws Exception {
        JsonObject user = PointsTest.newUser();
        JsonObject card = PointsTest.addUserCard(user, 1, 2, "13900001111", 500);
        View home = PointsTest.homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "蓝天航空里程"), 10_000);
        Activity main = (Activity) home.getContext();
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
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        StandIn.idleUntil(() -> shadowOf(web).getLastLoadedUrl().equals("javascript:window.myObj.getPersonInfo(user);"), 10_000);
        String html = page(url);
        GetPointWebViewActivity.JavascriptBridge bridge = (GetPointWebViewActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("myObj");
        bridge.getPoint(html.replaceAll("(?s).*var point = '([^']*)'.*", "$1"));
        bridge.getPersonInfo(html.replaceAll("(?s).*var user = '([^']*)'.*", "$1"));
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "查询成功，您的积分为：3600"));
        StandIn.idleUntil(() -> card.get("cardAccountPoint").getAsDouble() == 3600, 10_000);
        assertEquals("13912345678", card.get("cardAccountName").getAsString());
        // one answer, one dialog (the polls of page start and page finish both stop)
        StandIn.idleFor(2500);
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof CommomDialog && d.isShowing()) shown++;
        assertEquals(1, shown);

        dialog.findViewById(R.id.dialog_submit).performClick();
        assertEquals(FragmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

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
        assertFalse(screen.use_reward.isEnabled());
        screen.ll_select.performClick();
        assertTrue(screen.use_reward.isEnabled());
        screen.ll_select.performClick();
        assertFalse(screen.use_reward.isEnabled());

        screen.ll_select.performClick();
        screen.use_reward.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GetPointWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(intent.getStringExtra("url"), next.getStringExtra("url"));
        assertEquals("point", next.getStringExtra("point"));
        assertEquals(7, next.getIntExtra("usercardId", 0));
        assertEquals("白云航空里程", next.getStringExtra("cardName"));
        assertFalse(SharedPrefsUtil.getConfigBoolean(RuntimeEnvironment.getApplication(), "show_agreement", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPointAccountsMemberRightsOpenTheCardsRightsPage() throws Exception {
        JsonObject user = PointsTest.newUser();
        PointsTest.addUserCard(user, 2, 2, "13900002222", 800);
        View home = PointsTest.homeTab(user);
        StandIn.idleUntil(() -> StandIn.shows(home, "白云航空里程"), 10_000);
        PointsTest.row((RecyclerView) home.findViewById(R.id.recyclerview), "白云航空里程").findViewById(R.id.ll_point_account_item).performClick();
        PointAccountDetailActivity detail = Robolectric.buildActivity(PointAccountDetailActivity.class, next((Activity) home.getContext())).setup().get();
        assertTrue(detail.findViewById(R.id.vip_power).isShown());
        detail.findViewById(R.id.vip_power).performClick();
        Intent intent = next(detail);
        assertEquals(VipPowerWebViewActivity.class.getName(), intent.getComponent().getClassName());

        VipPowerWebViewActivity screen = Robolectric.buildActivity(VipPowerWebViewActivity.class, intent).setup().get();
        assertEquals("白云航空里程会员权益", screen.activity_title.getText().toString());
        WebView web = screen.findViewById(R.id.webview);
        String url = StandIn.server().baseUrl() + "/page/vip2.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(page(url).contains("金卡会员"));
        screen.activity_back.performClick();
        assertTrue(screen.isFinishing());
    }
}
