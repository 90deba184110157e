package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.application.TestRewardApplication;
import com.melmera.reward.fragment.HomeFragment;
import com.melmera.reward.fragment.WantSellFragment;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** The account jobs against the stand-in server: visitor, log in, registration, passwords, settings, profile, Alipay binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context app = RuntimeEnvironment.getApplication();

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

    // ---- the start ----


    @Test
    public void aFirstStartRegistersTheDeviceAsAVisitor() throws Exception {
        Robolectric.buildActivity(FragmentActivity.class).setup();
        StandIn.idleUntil(() -> !SharedPrefsUtil.getLoginBoolean(app, "first_enter", true), 10_000);
        String userId = SharedPrefsUtil.getLoginString(app, "userId", "-1");
        JsonObject visitor = StandIn.server().user(userId);
        assertEquals(TestRewardApplication.ANDROID_ID, visitor.get("mobCode").getAsString());
        StandIn.idleUntil(() -> visitor.has("appId"), 10_000);
        assertEquals(TestRewardApplication.ANDROID_ID, visitor.get("appId").getAsString());
    }

    // ---- log in, registration and passwords ----


    // ---- settings, profile and third-party bindings ----


    // ---- the Alipay binding ----

    @Test
    public void withdrawWithoutAlipayBindsOneWithTheCodeSentToThePhone() throws Exception {
        JsonObject user = alipayUser(null);
        StandIn.logIn(user);
        Intent intent = withdraw();
        assertEquals(BindAlipayActivity.class.getName(), intent.getComponent().getClassName());

        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class, intent).setup().get();
        bind.name.setText("张三");
        bind.ID_number.setText("11010519491231002X");
        bind.alipay_account.setText("zhangsan@example.com");
        bind.tv_get_verification_code.performClick();
        String phone = user.get("phone").getAsString();
        StandIn.idleUntil(() -> ("已向注册手机" + phone + "发送了验证码").equals(latestToast()), 10_000);
        bind.et_verification_code.setText(StandIn.server().data.getAsJsonObject("verificationCodes").get(phone).getAsString());
        bind.tv_submit.performClick();

        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertEquals("支付宝账号：zhangsan@example.com",
                ((TextView) confirm.getContentView().findViewById(R.id.alipay_account)).getText().toString());
        confirm.getContentView().findViewById(R.id.confirm).performClick();
        intent = next(bind);
        assertEquals(ExamineStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(bind.isFinishing());
        ExamineStatusActivity examine = Robolectric.buildActivity(ExamineStatusActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(examine.getWindow().getDecorView(), "请耐心等待审核结果"));
        JsonObject binding = user.getAsJsonObject("payAccount");
        assertEquals("张三", binding.get("idName").getAsString());
        assertEquals("11010519491231002X", binding.get("idNumber").getAsString());
        assertEquals("zhangsan@example.com", binding.get("account").getAsString());
    }

    @Test
    public void withdrawWithAlipayShowsTheAccountAndChangeOpensTheFilledForm() throws Exception {
        JsonObject binding = new JsonObject();
        binding.addProperty("idName", "李四");
        binding.addProperty("idNumber", "110105194912310021");
        binding.addProperty("account", "13912345678");
        StandIn.logIn(alipayUser(binding));
        Intent intent = withdraw();
        assertEquals(ChangeAlipayAccountActivity.class.getName(), intent.getComponent().getClassName());

        ChangeAlipayAccountActivity change = Robolectric.buildActivity(ChangeAlipayAccountActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(change.getWindow().getDecorView(), "13912345678"));
        change.tv_change.performClick();
        intent = shadowOf(change).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(change.isFinishing());

        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> "13912345678".equals(bind.alipay_account.getText().toString()), 10_000);
        assertEquals("李四", bind.name.getText().toString());
        assertEquals("110105194912310021", bind.ID_number.getText().toString());
    }

    @Test
    public void theBindingFormNamesTheFirstMalformedFieldAndAWrongCode() throws Exception {
        JsonObject user = alipayUser(null);
        StandIn.logIn(user);
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        bind.tv_submit.performClick();
        assertEquals("姓名格式有误", latestToast());
        bind.name.setText("王A");
        bind.tv_submit.performClick();
        assertEquals("姓名格式有误", latestToast());
        bind.name.setText("王五");
        bind.ID_number.setText("1101051949");
        bind.tv_submit.performClick();
        assertEquals("身份证号格式有误", latestToast());
        bind.ID_number.setText("1101051949123100219");
        bind.tv_submit.performClick();
        assertEquals("身份证号格式有误", latestToast());
        bind.ID_number.setText("110105194912310021");
        bind.alipay_account.setText("wangwu");
        bind.tv_submit.performClick();
        assertEquals("支付宝账号格式有误", latestToast());
        bind.alipay_account.setText("13900000000");
        bind.et_verification_code.setText("12ab");
        bind.tv_submit.performClick();
        assertEquals("验证码格式有误", latestToast());

        String phone = user.get("phone").getAsString();
        bind.tv_get_verification_code.performClick();
        JsonObject codes = StandIn.server().data.getAsJsonObject("verificationCodes");
        StandIn.idleUntil(() -> codes.has(phone), 10_000);
        String sent = codes.get(phone).getAsString();
        bind.et_verification_code.setText(sent.equals("000000") ? "111111" : "000000");
        bind.tv_submit.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        StandIn.idleUntil(() -> "验证码不匹配".equals(latestToast()), 10_000);
        assertFalse(bind.isFinishing());
        assertTrue(user.get("payAccount").isJsonNull());
    }

    /** A new registered user with a phone of its own and the given Alipay binding (null: none). */
    private static JsonObject alipayUser(JsonObject binding) throws Exception {
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        long id = 900_000 + new java.util.Random().nextInt(100_000);
        user.addProperty("userId", id);
        user.addProperty("phone", "139" + String.format("%08d", id % 100_000_000));
        user.addProperty("password", "abc12345");
        user.addProperty("token", "token-" + id);
        user.addProperty("chName", "用户" + id);
        user.add("payAccount", binding == null ? JsonNull.INSTANCE : binding);
        users.add(user);
        return user;
    }

    /** Taps withdraw on the want-sell tab of a new main screen and returns the screen it opens. */
    private static Intent withdraw() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_commodity.performClick();
        StandIn.idleFor(200);
        FastClickUtils.isRepeatedWithin(0, 0); // another key last: a withdraw tap of an earlier test doesn't make this one a repeat
        main.getSupportFragmentManager().findFragmentByTag(WantSellFragment.class.getName()).getView()
                .findViewById(R.id.withdraw).performClick();
        return next(main);
    }

    /** The text of the last toast (ToastUtil's own view), or null. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    // ---- the main screen's own jobs ----

    @Test
    public void thePointsTabAsksAVisitorToLogIn() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_home.performClick();
        StandIn.idleFor(200);
        Intent intent = next(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("setting", intent.getStringExtra("from"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
    }

    @Test
    public void eachTutorialShowsUntilItsButtonIsTapped() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_commodity.performClick();
        assertTrue(main.rl_tutorial1.isShown());
        main.know_button1.performClick();
        assertFalse(main.rl_tutorial1.isShown());
        assertFalse(SharedPrefsUtil.getConfigBoolean(app, "show_sell_tutorial", true));
        main.rl_home.performClick();
        assertTrue(main.rl_tutorial.isShown());
        main.know_button.performClick();
        assertFalse(main.rl_tutorial.isShown());
        assertFalse(SharedPrefsUtil.getConfigBoolean(app, "show_home_tutorial", true));

        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        again.rl_commodity.performClick();
        again.rl_home.performClick();
        assertFalse(again.rl_tutorial1.isShown());
        assertFalse(again.rl_tutorial.isShown());
    }

    /**
     * The second press within 2 s finishes every screen, kills the process and calls System.exit(0);
     * a security manager of this test alone turns that exit into an exception, so the test JVM lives on.
     */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出", latestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_100));
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", latestToast());
        assertFalse(main.isFinishing());

        int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    exitStatus[0] = status;
                    throw new SecurityException("exit refused in a test");
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            return; // a JDK that refuses security managers: the exit could not be held off, so no second press
        }
        try {
            main.dispatchKeyEvent(back);
        } catch (SecurityException refused) {
            // System.exit, the last thing the second press does
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

}
