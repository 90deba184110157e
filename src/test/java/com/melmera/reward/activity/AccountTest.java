package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.application.TestRewardApplication;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.CommomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** A fresh phone starting with 139 that no user has. */
    static String freshPhone() {
        return "139" + String.format("%08d", new java.util.Random().nextInt(100_000_000));
    }

    /** Whether the app showed a toast (ToastUtil's own view) with the text. */
    static boolean toasted(String text) {
        return ShadowToast.showedCustomToast(text, R.id.toast_tv);
    }

    /** Whether a server user has the phone. */
    static boolean registered(String phone) throws Exception {
        for (com.google.gson.JsonElement u : StandIn.server().data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().has("phone") && phone.equals(u.getAsJsonObject().get("phone").getAsString())) return true;
        }
        return false;
    }

    /** Asks the screen for a code to the phone and returns the code the server sent to it (the "SMS"). */
    static String codeSentTo(String phone, View send) throws Exception {
        send.performClick();
        JsonObject codes = StandIn.server().data.getAsJsonObject("verificationCodes");
        StandIn.idleUntil(() -> codes.has(phone), 10_000);
        return codes.get(phone).getAsString();
    }

    @Test
    public void logInWithPhoneAndPasswordFromTheMainScreenStoresTheLoginAndStartsTheMainScreen() throws Exception {
        JsonObject user = StandIn.server().user("1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "setting")).setup().get();
        login.et_phonenumber.setText(user.get("phone").getAsString());
        login.et_password.setText(user.get("password").getAsString());
        login.login.performClick();
        Intent intent = next(login);
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(user.get("phone").getAsString(), SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        assertEquals(user.get("userId").getAsString(), SharedPrefsUtil.getLoginString(app, "userId", ""));
        assertEquals(user.get("token").getAsString(), SharedPrefsUtil.getLoginString(app, "token", ""));
        assertEquals(user.get("chName").getAsString(), SharedPrefsUtil.getConfigString(app, "user_name", ""));
        assertEquals(user.get("password").getAsString(), SharedPrefsUtil.getLoginString(app, "password", ""));
        assertEquals("男", SharedPrefsUtil.getConfigString(app, "user_gender", ""));
        // no photo on the server: the default avatar is stored, as after a registration
        assertFalse(SharedPrefsUtil.getConfigString(app, "head_portrait", "").isEmpty());
    }

    @Test
    public void logInShowsWhatIsWrong() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        assertFalse(login.login.isEnabled());
        login.et_phonenumber.setText("1380000");
        login.et_password.setText("abc12345");
        login.login.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        login.et_phonenumber.setText("13800000001");
        login.et_password.setText("abc");
        login.login.performClick();
        assertTrue(toasted("请输入正确的密码"));
        login.et_password.setText("wrong123");
        login.login.performClick();
        StandIn.idleUntil(() -> toasted("密码错误"), 10_000);
        login.et_phonenumber.setText(freshPhone());
        login.login.performClick();
        StandIn.idleUntil(() -> toasted("用户未注册"), 10_000);
        assertFalse(login.isFinishing());
        assertEquals("", SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
    }

    @Test
    public void thirdPartySignInHasNothingToGiveAndTheLoginScreenSaysSo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        for (View platform : new View[]{login.wx_login, login.qq_login, login.sina_login}) {
            ShadowToast.reset();
            platform.performClick();
            StandIn.idleFor(50);
            assertTrue(toasted("登录失败"));
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerFromTheLoginScreenCreatesAUserThatThenLogsIn() throws Exception {
        String phone = freshPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        login.register.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("newpersonalcenter", forResult.intent.getStringExtra("from"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, forResult.intent).setup().get();
        register.et_phonenumber.setText(phone);
        String code = codeSentTo(phone, register.tv_get_verification_code);
        StandIn.idleUntil(() -> register.tv_get_verification_code.getText().toString().endsWith("S后重新发送"), 10_000);
        register.et_verification_code.setText(code);
        register.et_password.setText("pass_123");
        register.register.performClick();
        StandIn.idleUntil(register::isFinishing, 10_000);
        assertEquals(1, shadowOf(register).getResultCode());
        JsonObject user = StandIn.server().user(SharedPrefsUtil.getLoginString(app, "userId", ""));
        assertEquals(phone, user.get("phone").getAsString());
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        assertEquals(user.get("token").getAsString(), SharedPrefsUtil.getLoginString(app, "token", ""));
        assertEquals(user.get("chName").getAsString(), SharedPrefsUtil.getConfigString(app, "user_name", ""));
        // the login screen, called for the result, goes back to its caller
        shadowOf(login).receiveResult(forResult.intent, 1, new Intent());
        assertTrue(login.isFinishing());

        SharedPrefsUtil.putLoginString(app, "phoneNumber", "");
        shadowOf(login).clearNextStartedActivities();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        again.et_phonenumber.setText(phone);
        again.et_password.setText("pass_123");
        again.login.performClick();
        StandIn.idleUntil(again::isFinishing, 10_000);
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void registerShowsWhatIsWrong() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        register.et_phonenumber.setText("23800000001");
        register.tv_get_verification_code.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        register.et_phonenumber.setText("13800000001");
        register.tv_get_verification_code.performClick();
        StandIn.idleUntil(() -> toasted("用户已经注册"), 10_000);
        assertTrue(register.tv_get_verification_code.isEnabled());

        String phone = freshPhone();
        register.et_phonenumber.setText(phone);
        String code = codeSentTo(phone, register.tv_get_verification_code);
        register.et_verification_code.setText(code.equals("000000") ? "111111" : "000000");
        register.et_password.setText("pass_123");
        register.register.performClick();
        StandIn.idleUntil(() -> toasted("验证码不匹配"), 10_000);
        register.et_verification_code.setText("12");
        register.et_password.setText("p");
        register.register.performClick();
        assertTrue(toasted("请输入正确的验证码"));
        assertTrue(toasted("请输入正确的密码"));
        assertFalse(register.isFinishing());
        assertFalse(registered(phone));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndTheNewPasswordLogsIn() throws Exception {
        String phone = freshPhone();
        JsonObject user = new JsonObject();
        user.addProperty("userId", 1000 + new java.util.Random().nextInt(1_000_000));
        user.addProperty("phone", phone);
        user.addProperty("password", "old_pass1");
        user.addProperty("token", "token-reset");
        user.addProperty("chName", "改密用户");
        StandIn.server().data.getAsJsonArray("users").add(user);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        login.forget_password.performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        forget.et_phonenumber.setText(phone);
        forget.et_verification_code.setText(codeSentTo(phone, forget.tv_get_verification_code));
        forget.next_step.performClick();
        intent = next(forget);
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(user.get("userId").getAsString(), intent.getStringExtra("userID"));
        assertTrue(forget.isFinishing());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        reset.et_password.setText("new_pass2");
        reset.et_confirm_password.setText("new_pass2");
        reset.reset_password_submit.performClick();
        StandIn.idleUntil(reset::isFinishing, 10_000);
        assertTrue(toasted("修改成功"));
        assertEquals("new_pass2", SharedPrefsUtil.getLoginString(app, "password", ""));
        assertEquals(user.get("token").getAsString(), SharedPrefsUtil.getLoginString(app, "token", ""));

        login.et_phonenumber.setText(phone);
        login.et_password.setText("old_pass1");
        login.login.performClick();
        StandIn.idleUntil(() -> toasted("密码错误"), 10_000);
        login.et_password.setText("new_pass2");
        login.login.performClick();
        StandIn.idleUntil(login::isFinishing, 10_000);
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
    }

    @Test
    public void forgottenPasswordScreensShowWhatIsWrong() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        forget.et_phonenumber.setText("1380000000");
        forget.tv_get_verification_code.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        forget.et_phonenumber.setText(freshPhone());
        forget.tv_get_verification_code.performClick();
        StandIn.idleUntil(() -> toasted("用户未注册"), 10_000);
        forget.et_phonenumber.setText("13800000001");
        String code = codeSentTo("13800000001", forget.tv_get_verification_code);
        forget.et_verification_code.setText(code.equals("000000") ? "111111" : "000000");
        forget.next_step.performClick();
        StandIn.idleUntil(() -> toasted("验证码不匹配"), 10_000);
        assertNull(shadowOf(forget).getNextStartedActivity());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent(app, ResetPasswordActivity.class)
                .putExtra("userID", "1").putExtra("phoneNumber", "13800000001")).setup().get();
        reset.et_password.setText("abc");
        reset.et_confirm_password.setText("abd");
        reset.reset_password_submit.performClick();
        assertTrue(toasted("请输入正确的密码"));
        assertTrue(toasted("密码不一致"));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void thirdLoginBindPhoneCreatesTheAccountWithTheThirdAccount() throws Exception {
        String phone = freshPhone();
        String otherId = "wx-" + phone;
        ThirdLoginBindPhoneActivity bind = Robolectric.buildActivity(ThirdLoginBindPhoneActivity.class,
                new Intent(app, ThirdLoginBindPhoneActivity.class).putExtra("iconurl", "").putExtra("otherId", otherId)
                        .putExtra("type", "1").putExtra("otherJson", "微信昵称").putExtra("userId", -1)).setup().get();
        assertEquals("微信昵称", bind.name.getText().toString());
        bind.et_phonenumber.setText(phone);
        bind.et_verification_code.setText(codeSentTo(phone, bind.tv_get_verification_code));
        bind.et_password.setText("bind_123");
        bind.register.performClick();
        StandIn.idleUntil(bind::isFinishing, 10_000);
        assertEquals(1, shadowOf(bind).getResultCode());
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        JsonObject user = StandIn.server().user(SharedPrefsUtil.getLoginString(app, "userId", ""));
        assertEquals(phone, user.get("phone").getAsString());
        JsonObject account = user.getAsJsonArray("thirdAccounts").get(0).getAsJsonObject();
        assertEquals(1, account.get("otherType").getAsInt());
        assertEquals(otherId, account.get("otherId").getAsString());
        assertEquals("微信昵称", account.get("otherJson").getAsString());
    }

    @Test
    public void thirdLoginBindPhoneShowsWhatIsWrong() throws Exception {
        ThirdLoginBindPhoneActivity bind = Robolectric.buildActivity(ThirdLoginBindPhoneActivity.class,
                new Intent(app, ThirdLoginBindPhoneActivity.class).putExtra("iconurl", "").putExtra("otherId", "qq-1")
                        .putExtra("type", "2").putExtra("otherJson", "QQ昵称").putExtra("userId", -1)).setup().get();
        bind.et_phonenumber.setText("13800000001");
        bind.tv_get_verification_code.performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog, 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "该手机号已注册，请先登录再绑定第三方账号"));
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals("", bind.et_phonenumber.getText().toString());

        String phone = freshPhone();
        bind.et_phonenumber.setText(phone);
        String code = codeSentTo(phone, bind.tv_get_verification_code);
        bind.et_verification_code.setText(code.equals("000000") ? "111111" : "000000");
        bind.et_password.setText("bind_123");
        bind.register.performClick();
        StandIn.idleUntil(() -> toasted("验证码不匹配"), 10_000);
        bind.et_phonenumber.setText("1390000");
        bind.register.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        assertFalse(bind.isFinishing());
        assertFalse(registered(phone));
    }

    @Test
    public void registerProtocolLinkShowsTheProtocolPageFromTheServer() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.protocol.performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(RewatdProtocolActivity.class.getName(), intent.getComponent().getClassName());
        RewatdProtocolActivity protocol = Robolectric.buildActivity(RewatdProtocolActivity.class, intent).setup().get();
        assertEquals("用户协议", protocol.activity_title.getText().toString());
        String url = shadowOf(protocol.webView).getLastLoadedUrl();
        assertEquals(StandIn.server().baseUrl() + "/rule/userProtocol.html", url);
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("用户协议"));
        protocol.activity_back.performClick();
        assertTrue(protocol.isFinishing());
    }


    // ---- settings, profile and third-party bindings ----


    // ---- the Alipay binding ----


    // ---- the main screen's own jobs ----

}
