package com.melmera.reward.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.bean.ChatMessageBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
}
