/*
 * Drives the app's account screens end to end under Robolectric against the shared test server
 * from StandIn.server(), whose live JSON in `data` the tests both seed and read back. Because that
 * server and its data last for the whole JVM, most tests make their own users, through freshPhone,
 * newUserLike or alipayUser, instead of counting on a clean state. A typical test fills a screen's
 * fields, taps its button, then uses StandIn.idleUntil to run the paused main looper until the
 * reply lands. It then checks three places: the server's user object, the login and config
 * preferences, and the toasts or started intents. Small view helpers (find, popup, tapAndFollow,
 * open) reach dialogs, popups and the next screen's intent.
 */
package com.melmera.reward.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melmera.reward.StandIn.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmera.reward.R;
import com.melmera.reward.utils.EncryptUtils;
import com.google.gson.JsonNull;
import com.melmera.reward.StandIn;
import com.melmera.reward.application.TestRewardApplication;
import com.melmera.reward.fragment.HomeFragment;
import com.melmera.reward.fragment.WantSellFragment;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.CommomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;

/** The account jobs against the stand-in server: visitor, log in, registration, passwords, settings, profile, Alipay binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The Robolectric application; every SharedPrefsUtil read and write below goes through it, so
     * the assertions see the same preferences the screens wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test can use the server and a fresh set of tab fragments
     * without doing it itself.
     */
    @Before
    public void startServer() throws Exception {
        // Only the first call in the process starts the server; later calls return the same one,
        // so users and codes added by earlier tests are still there.
        StandIn.server();
        // Needed whenever a test builds a FragmentActivity: without it, the tab fragments held
        // from an earlier test would be reused by the new main screen.
        StandIn.resetTabs();
    }


    // ---- the start ----


    @Test
    public void aFirstStartRegistersTheDeviceAsAVisitor() throws Exception {
        // No login is stored here, so the main screen runs as on a first start and asks the server
        // to register the device.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        // The main screen sets first_enter to false once registration has come back, so waiting on
        // it means the visitor's userId is already stored.
        StandIn.idleUntil(() -> !SharedPrefsUtil.getLoginBoolean(app, "first_enter", true), 10_000);
        // The default "-1" is what a missing userId reads as; StandIn.server().user then has to
        // find the id the registration stored.
        String userId = SharedPrefsUtil.getLoginString(app, "userId", "-1");
        JsonObject visitor = StandIn.server().user(userId);
        assertEquals(TestRewardApplication.ANDROID_ID, visitor.get("mobCode").getAsString());
        // appId is added to the same server object later than mobCode, so the test waits for it.
        // idleUntil checks the lambda while holding the server's data lock, so it never reads a
        // half-written user.
        StandIn.idleUntil(() -> visitor.has("appId"), 10_000);
        assertEquals(TestRewardApplication.ANDROID_ID, visitor.get("appId").getAsString());
    }

    // ---- log in, registration and passwords ----

    /** A fresh phone starting with 139 that no user has. */
    static String freshPhone() {
        // nextInt(100_000_000) gives 0 to 99,999,999, and %08d pads it to eight digits, so the
        // result always has 11 digits: 42 gives "13900000042". The server's users are not checked
        // here.
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /** Whether the app showed a toast (ToastUtil's own view) with the text. */
    static boolean toasted(String text) {
        // The match is against the text of the toast's R.id.toast_tv view, among the custom-view
        // toasts shown so far in this test, not only the latest one.
        return ShadowToast.showedCustomToast(text, R.id.toast_tv);
    }

    /** Whether a server user has the phone. */
    static boolean registered(String phone) throws Exception {
        // Scans the server's live users array; users with no "phone" property are skipped rather
        // than read.
        for (com.google.gson.JsonElement u : StandIn.server().data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().has("phone") && phone.equals(u.getAsJsonObject().get("phone").getAsString())) return true;
        }
        return false;
    }

    /** Asks the screen for a code to the phone and returns the code the server sent to it (the "SMS"). */
    static String codeSentTo(String phone, View send) throws Exception {
        // The code request goes to the server on a background reply path, so the code is read from
        // the server's own map, not from the screen.
        send.performClick();
        // codes is the server's live object, so the lambda below sees entries the server adds
        // while the looper idles.
        JsonObject codes = StandIn.server().data.getAsJsonObject("verificationCodes");
        // If the map already holds an entry for this phone, the wait ends at once and that entry
        // is returned; fresh phones keep each test's code its own.
        StandIn.idleUntil(() -> codes.has(phone), 10_000);
        return codes.get(phone).getAsString();
    }

    @Test
    public void logInWithPhoneAndPasswordFromTheMainScreenStoresTheLoginAndStartsTheMainScreen() throws Exception {
        // User "1" is the seed user with phone, password, token and chName, which the assertions
        // below compare against.
        JsonObject user = StandIn.server().user("1");
        // With from = "setting", a successful login starts the main screen and finishes; the
        // "newpersonalcenter" logins later in the file only finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "setting")).setup().get();
        login.et_phonenumber.setText(user.get("phone").getAsString());
        login.et_password.setText(user.get("password").getAsString());
        // The login request is answered asynchronously, so next() idles until the activity has
        // started its follow-up screen.
        login.login.performClick();
        Intent intent = next(login);
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(user.get("phone").getAsString(), SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        assertEquals(user.get("userId").getAsString(), SharedPrefsUtil.getLoginString(app, "userId", ""));
        assertEquals(user.get("token").getAsString(), SharedPrefsUtil.getLoginString(app, "token", ""));
        assertEquals(user.get("chName").getAsString(), SharedPrefsUtil.getConfigString(app, "user_name", ""));
        // the password itself is not kept on the device
        assertEquals("", SharedPrefsUtil.getLoginString(app, "password", ""));
        // The gender is stored from the server's profile at login; the seed user's profile gives
        // "男".
        assertEquals("男", SharedPrefsUtil.getConfigString(app, "user_gender", ""));
        // no photo on the server: the default avatar is stored, as after a registration
        assertFalse(SharedPrefsUtil.getConfigString(app, "head_portrait", "").isEmpty());
    }

    @Test
    public void logInShowsWhatIsWrong() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        // The login button stays disabled while both fields are empty; setting text below enables
        // it, so performClick does reach the checks.
        assertFalse(login.login.isEnabled());
        // A seven-digit phone fails the local format check, so the toast shows at once with no
        // server round trip and no idling.
        login.et_phonenumber.setText("1380000");
        login.et_password.setText("abc12345");
        login.login.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        login.et_phonenumber.setText("13800000001");
        // Three characters fail the local password check; the phone is now well-formed, so this
        // toast comes from the password check alone.
        login.et_password.setText("abc");
        login.login.performClick();
        assertTrue(toasted("请输入正确的密码"));
        // A well-formed but wrong password passes the local checks, so the refusal comes from the
        // server and has to be waited for.
        login.et_password.setText("wrong123");
        login.login.performClick();
        StandIn.idleUntil(() -> toasted("密码错误"), 10_000);
        // A random phone the server has no user for; the password field still holds "wrong123", so
        // only the server's "not registered" answer can stop it.
        login.et_phonenumber.setText(freshPhone());
        login.login.performClick();
        StandIn.idleUntil(() -> toasted("用户未注册"), 10_000);
        assertFalse(login.isFinishing());
        // None of the refused attempts stored a login, so the phone preference is still empty.
        assertEquals("", SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
    }

    @Test
    public void thirdPartySignInHasNothingToGiveAndTheLoginScreenSaysSo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        // Each platform sign-in gets nothing back in this environment, so every tap should end in
        // the same failure toast.
        for (View platform : new View[]{login.wx_login, login.qq_login, login.sina_login}) {
            // Clears the toasts between platforms; otherwise the first platform's toast would also
            // satisfy the checks for the next two.
            ShadowToast.reset();
            platform.performClick();
            // Gives the main looper time to show the toast that the failed sign-in posts.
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
        // The login screen opens registration for a result, so the intent is read as a for-result
        // start; the "from" extra must be passed along unchanged.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("newpersonalcenter", forResult.intent.getStringExtra("from"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, forResult.intent).setup().get();
        register.et_phonenumber.setText(phone);
        String code = codeSentTo(phone, register.tv_get_verification_code);
        // The send button's label ending in "S后重新发送" shows that the resend countdown has started,
        // which follows a successful code request.
        StandIn.idleUntil(() -> register.tv_get_verification_code.getText().toString().endsWith("S后重新发送"), 10_000);
        register.et_verification_code.setText(code);
        register.et_password.setText("pass_123");
        register.register.performClick();
        StandIn.idleUntil(register::isFinishing, 10_000);
        // Result code 1 is what the login screen listens for below to close itself.
        assertEquals(1, shadowOf(register).getResultCode());
        // The new user's id is read from the preferences that registration stored, then looked up
        // on the server to prove the user exists there.
        JsonObject user = StandIn.server().user(SharedPrefsUtil.getLoginString(app, "userId", ""));
        assertEquals(phone, user.get("phone").getAsString());
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        assertEquals(user.get("token").getAsString(), SharedPrefsUtil.getLoginString(app, "token", ""));
        assertEquals(user.get("chName").getAsString(), SharedPrefsUtil.getConfigString(app, "user_name", ""));
        assertEquals("", SharedPrefsUtil.getLoginString(app, "password", ""));
        // the login screen, called for the result, goes back to its caller
        shadowOf(login).receiveResult(forResult.intent, 1, new Intent());
        assertTrue(login.isFinishing());

        // Blanks the stored phone so the later phoneNumber check can only pass because the second
        // login stored it again.
        SharedPrefsUtil.putLoginString(app, "phoneNumber", "");
        // Drops the registration intent still queued on the first login screen, so it cannot be
        // taken for a later start.
        shadowOf(login).clearNextStartedActivities();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        again.et_phonenumber.setText(phone);
        again.et_password.setText("pass_123");
        again.login.performClick();
        // From "newpersonalcenter" the login just finishes, which is why this waits on isFinishing
        // and then expects no started activity.
        StandIn.idleUntil(again::isFinishing, 10_000);
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void registerShowsWhatIsWrong() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        // Eleven digits but starting with 2: refused by the local format check before any request
        // is sent.
        register.et_phonenumber.setText("23800000001");
        register.tv_get_verification_code.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        // A phone the server already has, so the code request is refused by the server.
        register.et_phonenumber.setText("13800000001");
        register.tv_get_verification_code.performClick();
        StandIn.idleUntil(() -> toasted("用户已经注册"), 10_000);
        // The refused request starts no countdown, so the send button stays enabled for another
        // try.
        assertTrue(register.tv_get_verification_code.isEnabled());

        String phone = freshPhone();
        register.et_phonenumber.setText(phone);
        String code = codeSentTo(phone, register.tv_get_verification_code);
        // Picks a six-digit code that is sure to differ from the one sent: "111111" when the sent
        // code is "000000", otherwise "000000".
        register.et_verification_code.setText(code.equals("000000") ? "111111" : "000000");
        register.et_password.setText("pass_123");
        register.register.performClick();
        StandIn.idleUntil(() -> toasted("验证码不匹配"), 10_000);
        // A two-digit code and a one-letter password each fail a local check; both toasts are
        // expected, so neither check stops the other from showing its message.
        register.et_verification_code.setText("12");
        register.et_password.setText("p");
        register.register.performClick();
        assertTrue(toasted("请输入正确的验证码"));
        assertTrue(toasted("请输入正确的密码"));
        assertFalse(register.isFinishing());
        // None of the failed submits created the user on the server.
        assertFalse(registered(phone));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndTheNewPasswordLogsIn() throws Exception {
        String phone = freshPhone();
        // Builds the user by hand with a plain password. The random userId is 1000 to 1,000,999
        // and is not checked against existing ids.
        JsonObject user = new JsonObject();
        user.addProperty("userId", 1000 + new Random().nextInt(1_000_000));
        user.addProperty("phone", phone);
        user.addProperty("password", "old_pass1");
        user.addProperty("token", "token-reset");
        user.addProperty("chName", "改密用户");
        // Adding it to the server's live users array is enough for the server to know the user.
        StandIn.server().data.getAsJsonArray("users").add(user);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "newpersonalcenter")).setup().get();
        login.forget_password.performClick();
        // The forgotten-password screen is started normally, not for a result, so the login screen
        // stays open for the logins at the end.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        forget.et_phonenumber.setText(phone);
        forget.et_verification_code.setText(codeSentTo(phone, forget.tv_get_verification_code));
        forget.next_step.performClick();
        intent = next(forget);
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        // The reset screen is told which user to change through the "userID" extra, as a string
        // taken from the server's numeric id.
        assertEquals(user.get("userId").getAsString(), intent.getStringExtra("userID"));
        assertTrue(forget.isFinishing());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        reset.et_password.setText("new_pass2");
        reset.et_confirm_password.setText("new_pass2");
        reset.reset_password_submit.performClick();
        StandIn.idleUntil(reset::isFinishing, 10_000);
        assertTrue(toasted("修改成功"));
        assertEquals("", SharedPrefsUtil.getLoginString(app, "password", ""));
        // The reset also stores a login: the user's server token ends up in the preferences while
        // the password stays empty.
        assertEquals(user.get("token").getAsString(), SharedPrefsUtil.getLoginString(app, "token", ""));

        // Back on the first login screen: the old password must now be refused and the new one
        // accepted, which proves the server changed it.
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
        // Ten digits fail the local phone check.
        forget.et_phonenumber.setText("1380000000");
        forget.tv_get_verification_code.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        // A well-formed phone the server has no user for; a password reset needs an existing user,
        // so the server refuses the code request.
        forget.et_phonenumber.setText(freshPhone());
        forget.tv_get_verification_code.performClick();
        StandIn.idleUntil(() -> toasted("用户未注册"), 10_000);
        forget.et_phonenumber.setText("13800000001");
        // The seed user's phone gets a real code; the wrong code below then fails at the server,
        // and no reset screen is started.
        String code = codeSentTo("13800000001", forget.tv_get_verification_code);
        forget.et_verification_code.setText(code.equals("000000") ? "111111" : "000000");
        forget.next_step.performClick();
        StandIn.idleUntil(() -> toasted("验证码不匹配"), 10_000);
        assertNull(shadowOf(forget).getNextStartedActivity());

        // Opened directly with the extras the forgotten-password screen would pass, so its local
        // checks can be tried alone.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent(app, ResetPasswordActivity.class)
                .putExtra("userID", "1").putExtra("phoneNumber", "13800000001")).setup().get();
        // "abc" is too short and "abd" differs from it, so both the password toast and the
        // mismatch toast are expected from one tap.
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
        // The extras carry what a third-party sign-in would hand over: icon, the platform's id,
        // type "1" and the nickname in otherJson; userId -1 is an int, not a string.
        ThirdLoginBindPhoneActivity bind = Robolectric.buildActivity(ThirdLoginBindPhoneActivity.class,
                new Intent(app, ThirdLoginBindPhoneActivity.class).putExtra("iconurl", "").putExtra("otherId", otherId)
                        .putExtra("type", "1").putExtra("otherJson", "微信昵称").putExtra("userId", -1)).setup().get();
        // The nickname shown on the screen comes straight from the otherJson extra.
        assertEquals("微信昵称", bind.name.getText().toString());
        bind.et_phonenumber.setText(phone);
        bind.et_verification_code.setText(codeSentTo(phone, bind.tv_get_verification_code));
        bind.et_password.setText("bind_123");
        bind.register.performClick();
        StandIn.idleUntil(bind::isFinishing, 10_000);
        // Finishes with result code 1, like registration, so a calling login screen would close
        // too.
        assertEquals(1, shadowOf(bind).getResultCode());
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        JsonObject user = StandIn.server().user(SharedPrefsUtil.getLoginString(app, "userId", ""));
        assertEquals(phone, user.get("phone").getAsString());
        assertEquals("", SharedPrefsUtil.getLoginString(app, "password", ""));
        JsonObject account = user.getAsJsonArray("thirdAccounts").get(0).getAsJsonObject();
        // The type extra is sent as the string "1", and the server stores it as the number 1.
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
        // A phone the server already has is answered with a CommomDialog instead of a toast, so
        // the test waits for that dialog.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog, 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(dialog.getWindow().getDecorView(), "该手机号已注册，请先登录再绑定第三方账号"));
        // Cancelling the dialog clears the phone field, so the user has to type another number.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals("", bind.et_phonenumber.getText().toString());

        String phone = freshPhone();
        bind.et_phonenumber.setText(phone);
        String code = codeSentTo(phone, bind.tv_get_verification_code);
        // Same rule as in registration: a six-digit code sure to differ from the real one, so the
        // server refuses it.
        bind.et_verification_code.setText(code.equals("000000") ? "111111" : "000000");
        bind.et_password.setText("bind_123");
        bind.register.performClick();
        StandIn.idleUntil(() -> toasted("验证码不匹配"), 10_000);
        // A seven-digit phone is caught by the local check on the register tap, so the toast is
        // checked without idling.
        bind.et_phonenumber.setText("1390000");
        bind.register.performClick();
        assertTrue(toasted("请输入正确的手机号"));
        assertFalse(bind.isFinishing());
        // None of the failed binds created a user for the fresh phone.
        assertFalse(registered(phone));
    }

    @Test
    public void registerProtocolLinkShowsTheProtocolPageFromTheServer() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.protocol.performClick();
        // The protocol link starts its screen normally, so the intent is read as a plain start.
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(RewatdProtocolActivity.class.getName(), intent.getComponent().getClassName());
        RewatdProtocolActivity protocol = Robolectric.buildActivity(RewatdProtocolActivity.class, intent).setup().get();
        assertEquals("用户协议", protocol.activity_title.getText().toString());
        // The web view's last loaded URL must point at the server's protocol page built from its
        // baseUrl.
        String url = shadowOf(protocol.webView).getLastLoadedUrl();
        assertEquals(StandIn.server().baseUrl() + "/rule/userProtocol.html", url);
        // Fetches the page straight from the server to prove it serves it with status 200 and the
        // title text, which the web view under Robolectric does not load.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("用户协议"));
        protocol.activity_back.performClick();
        assertTrue(protocol.isFinishing());
    }


    // ---- settings, profile and third-party bindings ----

    /** A new server user like the seed user (its profile and third-party accounts), with an id, phone and token of its own. */
    private static JsonObject newUserLike(String seedId) throws Exception {
        // users is the server's live list; the copy added below becomes a real user the server
        // answers for.
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        // The deep copy keeps the seed's profile and third-party accounts while later edits leave
        // the seed itself unchanged; the password is copied as is.
        JsonObject user = StandIn.server().user(seedId).deepCopy();
        int id = 0;
        // The new id is one more than the largest in use, so it cannot clash: with ids 1, 2 and
        // 900123, the new user gets 900124.
        for (int i = 0; i < users.size(); i++) id = Math.max(id, users.get(i).getAsJsonObject().get("userId").getAsInt());
        user.addProperty("userId", id + 1);
        user.addProperty("phone", freshPhone());
        // user.get("userId") is a JSON number, and its string form is the plain digits, so the
        // token reads "token-900124" for id 900124.
        user.addProperty("token", "token-" + user.get("userId"));
        users.add(user);
        return user;
    }

    /** Logs the user in with the profile that a login stores as well (gender, mailbox, birthday). */
    private void logInWithProfile(JsonObject user) {
        // Stores the login, and the config strings below store what the login screen would store
        // from the profile.
        StandIn.logIn(user);
        // Only sex 1 maps to "男"; any other value, 0 included, maps to "女". sex, mail and birthday
        // must exist on the user, or get() gives null and the call fails.
        SharedPrefsUtil.putConfigString(app, "user_gender", user.get("sex").getAsInt() == 1 ? "男" : "女");
        SharedPrefsUtil.putConfigString(app, "mailbox", user.get("mail").getAsString());
        long birthday = user.get("birthday").getAsLong();
        // A birthday of 0 means none and is stored as an empty string; otherwise the milliseconds
        // are stored as their decimal digits.
        SharedPrefsUtil.putConfigString(app, "user_birthday", birthday == 0 ? "" : String.valueOf(birthday));
    }

    /** Taps the view, then idles until the activity starts another one, and returns that intent. */
    private static Intent tapAndFollow(Activity activity, View view) throws InterruptedException {
        // next() waits while idling, so screens that start their follow-up only after a server
        // reply work the same as ones that start it at once.
        view.performClick();
        return next(activity);
    }

    /** The first view of the type under the root (with the text, when given). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth first, the root before its children, returning the first match. When text
        // is given the match is cast to TextView, so only TextView types should be searched by
        // text; null means none found.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen opened as the app opens it: from the intent its caller starts (no extras for these). */
    private static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen from a bare intent to its own class, so any extras it reads come back
        // empty.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void theSettingsRowOfTheMyTabOpensSettingsWhoseRowsOpenTheirScreens() throws Exception {
        // User "1" is logged in so the my tab and the settings screen show a logged-in state with
        // a logout button.
        StandIn.logIn(StandIn.server().user("1"));
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // rl_personal_center switches the main screen to the my tab; the short idle lets the
        // fragment attach before its settings icon is looked up.
        main.rl_personal_center.performClick();
        StandIn.idleFor(200);
        Intent intent = tapAndFollow(main, main.findViewById(R.id.iv_setting));
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The expected label is built from the package's own versionName, so the test follows
        // whatever version the build has.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("当前版本:" + version, setting.current_version.getText().toString());
        assertTrue(setting.exit.isShown());

        // the server has no newer version
        StandIn.idleFor(300);
        // The tap is answered at once from what the screen already learned from the server, so the
        // toast is checked without waiting; the red dot stays hidden.
        setting.ll_update.performClick();
        assertEquals("已经是最新版本", PointsTest.toast());
        assertEquals(View.GONE, setting.red_dot.getVisibility());
        // the points reminder switch is kept
        setting.point_remind_switch.performClick();
        // The switch's setting defaults to true, so reading false proves the tap stored it.
        assertFalse(SharedPrefsUtil.getConfigBoolean(app, "point_remind", true));

        assertEquals(AboutUsActivity.class.getName(), tapAndFollow(setting, setting.rl_about_us).getComponent().getClassName());
        assertEquals(AccountSecurityActivity.class.getName(), tapAndFollow(setting, setting.rl_account_security).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), tapAndFollow(setting, setting.rl_feedback).getComponent().getClassName());
        Intent market = tapAndFollow(setting, setting.rl_give_good_comment);
        // The rate-the-app row opens the market with the app's own package name in the intent's
        // data.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCache() throws Exception {
        // Glide and its disk cache are process-wide singletons: let them start again in this test's application
        // (and its cache folder), once the loads that an earlier test left are done, and before any of them starts another
        StandIn.idleFor(500);
        // Glide.tearDown is not public, so reflection is used to drop the running instance.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // DiskLruCacheWrapper keeps its instance in the static field "wrapper"; clearing it lets
        // the next Glide build a disk cache in this application's cache folder.
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, null);
        // Builds Glide again, now bound to this test's application.
        Glide.get(app);
        File cache = new File(app.getCacheDir(), "image_cache");
        cache.mkdirs();
        // Writes exactly 2 × 1024 × 1024 bytes into the image cache folder, which the screen shows
        // as 2.00M.
        Files.write(new File(cache, "picture").toPath(), new byte[2 * 1024 * 1024]);
        SettingActivity setting = open(SettingActivity.class);
        assertEquals("2.00M", setting.cache_size.getText().toString());
        setting.clear_cache.performClick();
        // Clearing runs in the background and reports with a toast, so the size label is read only
        // after the toast shows.
        StandIn.idleUntil(() -> "清除成功".equals(PointsTest.toast()), 10_000);
        assertEquals("0.00M", setting.cache_size.getText().toString());
    }

    @Test
    public void loggingOutForgetsTheLoginAndOpensLogIn() throws Exception {
        StandIn.logIn(StandIn.server().user("1"));
        SettingActivity setting = open(SettingActivity.class);
        // The logout button clears the login and opens the login screen with from = "setting", so
        // a new login leads back to the main screen.
        Intent intent = tapAndFollow(setting, setting.exit);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("setting", intent.getStringExtra("from"));
        assertEquals("", SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
        // The userId preference is removed, not set to a value, so reading it gives back the
        // default "-1".
        assertEquals("-1", SharedPrefsUtil.getLoginString(app, "userId", "-1"));
        assertEquals("", SharedPrefsUtil.getConfigString(app, "user_name", ""));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheServiceProtocol() throws Exception {
        AboutUsActivity about = open(AboutUsActivity.class);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The about screen shows the package's versionName with a leading "V".
        assertEquals("V" + version, about.app_version.getText().toString());
        assertEquals(RewatdProtocolActivity.class.getName(), tapAndFollow(about, about.service_protocol).getComponent().getClassName());
    }

    @Test
    public void accountSecurityListsTheBindingsUnbindsAfterAskingAndCannotBindWithoutASignIn() throws Exception {
        // Copies seed user "2" for its QQ binding, so the unbind below changes only this copy's
        // thirdAccounts and leaves the seed's alone.
        JsonObject user = newUserLike("2");
        StandIn.logIn(user);
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        // The binding rows are filled from a server reply, so the test waits until the QQ button
        // reads "解绑".
        StandIn.idleUntil(() -> "解绑".equals(security.bind_QQ.getText().toString()), 10_000);
        assertEquals("（小积分）", security.qq_name.getText().toString());
        assertEquals("绑定", security.bind_wx.getText().toString());
        String phone = user.get("phone").getAsString();
        // Masks the 11-digit phone as its first three digits, four asterisks and its last four:
        // "13900000042" shows as "139****0042".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), security.phone_number.getText().toString());

        // no WeChat sign-in can be had here: the binding fails and nothing changes
        security.bind_wx.performClick();
        // With no WeChat sign-in available, the bind fails at once with a toast and the row keeps
        // its "绑定" label.
        assertEquals("失败了", PointsTest.toast());
        assertEquals("绑定", security.bind_wx.getText().toString());

        // Unbinding asks first; only the dialog's submit button sends the request.
        security.bind_QQ.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定解绑？", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_submit).performClick();
        StandIn.idleUntil(() -> "绑定".equals(security.bind_QQ.getText().toString()), 10_000);
        assertEquals("", security.qq_name.getText().toString());
        // The server removed the account from the same object this test holds, so the empty array
        // proves the unbind reached it.
        assertEquals(0, user.getAsJsonArray("thirdAccounts").size());
    }

    @Test
    public void changingThePhoneBindsTheNewPhoneWithItsCode() throws Exception {
        JsonObject user = newUserLike("1");
        StandIn.logIn(user);
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        Intent intent = tapAndFollow(security, security.phone_number_modify);
        // A user who already has a phone is sent to the phone screen with type "unbind", which the
        // screen titles as a phone change.
        assertEquals("unbind", intent.getStringExtra("type"));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        assertEquals("更换手机号", bind.activity_title.getText().toString());
        String phone = freshPhone();
        bind.et_phonenumber.setText(phone);
        bind.tv_get_verification_code.performClick();
        JsonObject codes = StandIn.server().data.getAsJsonObject("verificationCodes");
        // The new phone's code is read from the server's code map once it appears there.
        StandIn.idleUntil(() -> codes.has(phone), 10_000);
        bind.et_verification_code.setText(codes.get(phone).getAsString());
        bind.submit.performClick();
        StandIn.idleUntil(bind::isFinishing, 10_000);
        assertTrue(toasted("修改成功"));
        // The server changed the phone on this same user object, and the screen also stored it in
        // the login preferences.
        assertEquals(phone, user.get("phone").getAsString());
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
    }

    @Test
    public void aUserWithoutAPhoneBindsOne() throws Exception {
        JsonObject user = newUserLike("1");
        // An empty phone makes the account screen offer binding rather than changing, and hides
        // the change-password row.
        user.addProperty("phone", "");
        StandIn.logIn(user);
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        assertEquals("绑定", security.phone_number_modify.getText().toString());
        assertFalse(security.rl_change_password.isShown());
        Intent intent = tapAndFollow(security, security.phone_number_modify);
        // The type extra is "bind" this time, which sets the other title below.
        assertEquals("bind", intent.getStringExtra("type"));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        assertEquals("绑定手机号", bind.activity_title.getText().toString());
        String phone = freshPhone();
        bind.et_phonenumber.setText(phone);
        bind.tv_get_verification_code.performClick();
        JsonObject codes = StandIn.server().data.getAsJsonObject("verificationCodes");
        StandIn.idleUntil(() -> codes.has(phone), 10_000);
        bind.et_verification_code.setText(codes.get(phone).getAsString());
        bind.submit.performClick();
        StandIn.idleUntil(bind::isFinishing, 10_000);
        assertEquals(phone, user.get("phone").getAsString());
        assertEquals(phone, SharedPrefsUtil.getLoginString(app, "phoneNumber", ""));
    }

    @Test
    public void changingThePhoneRefusesABadPhoneARegisteredPhoneAndAWrongCode() throws Exception {
        JsonObject user = newUserLike("1");
        StandIn.logIn(user);
        Intent intent = new Intent(app, BindPhoneActivity.class).putExtra("type", "unbind");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        // Four digits fail the local phone check, so the toast shows without a request.
        bind.et_phonenumber.setText("1234");
        bind.tv_get_verification_code.performClick();
        assertEquals("请输入正确的手机号", PointsTest.toast());

        // The seed user's phone is taken, so the server refuses to send a code to it.
        bind.et_phonenumber.setText(StandIn.server().user("1").get("phone").getAsString());
        bind.tv_get_verification_code.performClick();
        StandIn.idleUntil(() -> "用户已经注册".equals(PointsTest.toast()), 10_000);

        String phone = freshPhone();
        bind.et_phonenumber.setText(phone);
        // A two-digit code fails the local code check before any request.
        bind.et_verification_code.setText("12");
        bind.submit.performClick();
        assertEquals("请输入正确的验证码", PointsTest.toast());
        // no code was sent to this phone
        bind.et_verification_code.setText("000000");
        bind.submit.performClick();
        StandIn.idleUntil(() -> "验证码不匹配".equals(PointsTest.toast()), 10_000);
        assertFalse(bind.isFinishing());
        // The phone is unchanged on the server and in the preferences, so both still hold the
        // value newUserLike gave.
        assertEquals(SharedPrefsUtil.getLoginString(app, "phoneNumber", ""), user.get("phone").getAsString());
    }

    @Test
    public void changingThePasswordWithTheCodeSentToThePhoneMakesItTheUsersPassword() throws Exception {
        JsonObject user = newUserLike("1");
        StandIn.logIn(user);
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        Intent intent = tapAndFollow(security, security.rl_change_password);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // No phone is typed: the code goes to the logged-in user's own phone, which is why the
        // test waits for that phone in the code map.
        change.tv_get_verification_code.performClick();
        JsonObject codes = StandIn.server().data.getAsJsonObject("verificationCodes");
        String phone = user.get("phone").getAsString();
        StandIn.idleUntil(() -> codes.has(phone), 10_000);
        change.et_password.setText("new_pass1");
        change.et_confirm_password.setText("new_pass1");
        change.et_verification_code.setText(codes.get(phone).getAsString());
        // The submit button is enabled only once password, confirmation and code are all filled.
        assertTrue(change.reset_password_submit.isEnabled());
        change.reset_password_submit.performClick();
        StandIn.idleUntil(change::isFinishing, 10_000);
        // The server stores what the app sends, and that matches EncryptUtils.encrypt of the new
        // password rather than the plain text.
        assertEquals(EncryptUtils.encrypt("new_pass1"), user.get("encryptedPassword").getAsString());
        assertEquals(user.get("token").getAsString(), SharedPrefsUtil.getLoginString(app, "token", ""));
    }

    @Test
    public void changingThePasswordRefusesABadPasswordTwoPasswordsAndAWrongCode() throws Exception {
        JsonObject user = newUserLike("1");
        StandIn.logIn(user);
        String password = user.get("password").getAsString();
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        // The code is well-formed but was never sent, so the local checks pass for it, while the
        // password checks run in order below.
        change.et_verification_code.setText("123456");
        // Three characters fail the password check.
        change.et_password.setText("abc");
        change.et_confirm_password.setText("abc");
        change.reset_password_submit.performClick();
        assertEquals("请输入正确的密码", PointsTest.toast());
        change.et_password.setText("new_pass1");
        // Two valid but different passwords give the mismatch toast.
        change.et_confirm_password.setText("new_pass2");
        change.reset_password_submit.performClick();
        assertEquals("密码不一致", PointsTest.toast());
        // no code was sent
        change.et_confirm_password.setText("new_pass1");
        change.reset_password_submit.performClick();
        StandIn.idleUntil(() -> "验证码不匹配".equals(PointsTest.toast()), 10_000);
        assertFalse(change.isFinishing());
        // The plain password is unchanged, and no encryptedPassword key was added.
        assertEquals(password, user.get("password").getAsString());
        assertFalse(user.has("encryptedPassword"));
    }

    @Test
    public void changingTheNicknameFromThePersonalInfoChangesItOnTheServer() throws Exception {
        JsonObject user = newUserLike("1");
        // A deep copy taken before the change, so the other profile fields can be compared
        // afterwards.
        JsonObject before = user.deepCopy();
        logInWithProfile(user);
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        Intent intent = tapAndFollow(info, info.rl_username);
        ChangeUserNameActivity change = Robolectric.buildActivity(ChangeUserNameActivity.class, intent).setup().get();
        // The name field starts with the stored user_name, which logIn set from the server's
        // chName.
        assertEquals(user.get("chName").getAsString(), change.et_username.getText().toString());
        change.et_username.setText("新昵称_01");
        change.submit.performClick();
        StandIn.idleUntil(change::isFinishing, 10_000);
        assertEquals("新昵称_01", user.get("chName").getAsString());
        // The new nickname is on the server's user object and in the config preferences.
        assertEquals("新昵称_01", SharedPrefsUtil.getConfigString(app, "user_name", ""));
        // the rest of the profile stays
        assertEquals(before.get("mail"), user.get("mail"));
        assertEquals(before.get("sex"), user.get("sex"));
    }

    @Test
    public void changingTheMailboxFromThePersonalInfoChangesItOnTheServer() throws Exception {
        JsonObject user = newUserLike("1");
        JsonObject before = user.deepCopy();
        logInWithProfile(user);
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        Intent intent = tapAndFollow(info, info.rl_mailbox);
        ChangeMailBoxActivity change = Robolectric.buildActivity(ChangeMailBoxActivity.class, intent).setup().get();
        assertEquals(user.get("mail").getAsString(), change.et_mailbox.getText().toString());
        change.et_mailbox.setText("new.mail@rewardapp.example");
        change.submit.performClick();
        StandIn.idleUntil(change::isFinishing, 10_000);
        assertEquals("new.mail@rewardapp.example", user.get("mail").getAsString());
        assertEquals("new.mail@rewardapp.example", SharedPrefsUtil.getConfigString(app, "mailbox", ""));
        assertEquals(before.get("chName"), user.get("chName"));
        assertEquals(before.get("sex"), user.get("sex"));
    }

    @Test
    public void aBadNicknameAndABadMailboxAreRefused() throws Exception {
        JsonObject user = newUserLike("1");
        JsonObject before = user.deepCopy();
        logInWithProfile(user);
        ChangeUserNameActivity name = open(ChangeUserNameActivity.class);
        // The space and the "!" make the nickname fail the screen's format check, and so does the
        // empty name next.
        name.et_username.setText("bad name!");
        name.submit.performClick();
        assertEquals("昵称格式错误", PointsTest.toast());
        name.et_username.setText("");
        name.submit.performClick();
        assertEquals("昵称格式错误", PointsTest.toast());
        ChangeMailBoxActivity mail = open(ChangeMailBoxActivity.class);
        // "mail@" with nothing after the @ fails the mailbox format check.
        mail.et_mailbox.setText("mail@");
        mail.submit.performClick();
        assertEquals("邮箱格式错误", PointsTest.toast());
        // Lets any request that might have gone out come back before the server's user is
        // compared.
        StandIn.idleFor(300);
        assertFalse(name.isFinishing() || mail.isFinishing());
        // JsonObject equality compares contents, so any server-side change to the user would fail
        // this.
        assertEquals(before, user);
    }

    /** The popup that PersonalInfoActivity shows for a row (its own field). */
    private static View popup(PersonalInfoActivity info) throws ReflectiveOperationException {
        // popupWindow is a private field of the screen, so it is read by reflection.
        Field field = PersonalInfoActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(info);
        // A popup that is not showing means the row tap did not open it.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void thePersonalInfoFromTheMyTabChangesGenderAndBirthdayAndKeepsAPhoneLikeNickname() throws Exception {
        JsonObject user = newUserLike("1");
        // a nickname that looks like a phone is shown masked, and sent unmasked
        user.addProperty("chName", user.get("phone").getAsString());
        // sex 0 maps to "女" in logInWithProfile, so the screen starts on that and the tap below
        // changes it.
        user.addProperty("sex", 0);
        logInWithProfile(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_personal_center.performClick();
        StandIn.idleFor(200);
        // On the my tab the avatar circle opens the personal info screen.
        Intent intent = tapAndFollow(main, main.findViewById(R.id.circle_image));
        assertEquals(PersonalInfoActivity.class.getName(), intent.getComponent().getClassName());
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        String phone = user.get("phone").getAsString();
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertEquals(masked, info.phone_number.getText().toString());
        assertEquals(masked, info.tv_user_name.getText().toString());
        assertEquals("女", info.tv_gender.getText().toString());

        info.rl_gender.performClick();
        // The gender popup holds its choices as TextViews, so the one whose text is "男" is found
        // by its text.
        find(popup(info), TextView.class, "男").performClick();
        StandIn.idleUntil(() -> "男".equals(info.tv_gender.getText().toString()), 10_000);
        // The server stores the choice as 1, and the preferences get the matching text.
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals("男", SharedPrefsUtil.getConfigString(app, "user_gender", ""));

        info.rl_birthday.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets the picker's date directly, then taps its "确定" button as a user would.
        find(picker.getWindow().getDecorView(), DatePicker.class, null).updateDate(1990, Calendar.MAY, 20);
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
        StandIn.idleUntil(() -> "1990年05月20日".equals(info.tv_birthday.getText().toString()), 10_000);
        // The stored birthday is local midnight of 20 May 1990 in the JVM's default time zone, in
        // milliseconds, as GregorianCalendar builds it.
        long birthday = new GregorianCalendar(1990, Calendar.MAY, 20).getTimeInMillis();
        assertEquals(birthday, user.get("birthday").getAsLong());
        assertEquals(String.valueOf(birthday), SharedPrefsUtil.getConfigString(app, "user_birthday", ""));
        // Saving the birthday sent the nickname unmasked, so the server still holds the plain
        // phone.
        assertEquals(phone, user.get("chName").getAsString());
    }

    @Test
    public void theAvatarPickIsCancelledHereAndAPictureHandedInIsUploadedAndShown() throws Exception {
        JsonObject user = newUserLike("1");
        logInWithProfile(user);
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        String avatar = SharedPrefsUtil.getConfigString(app, "head_portrait", "");
        assertFalse(avatar.isEmpty());
        // Both choices need a camera or gallery answer that never comes here, so each tap only
        // closes the popup.
        for (String pick : new String[]{"拍照", "从相册选择"}) {
            info.rl_head_portrait.performClick();
            View popup = popup(info);
            find(popup, TextView.class, pick).performClick();
            assertFalse(popup.isShown());
        }
        StandIn.idleFor(300);
        // No toast and no stored change: the cancelled picks sent nothing.
        assertNull(PointsTest.toast());
        assertEquals(avatar, SharedPrefsUtil.getConfigString(app, "head_portrait", ""));
        assertEquals("", user.get("photoPath").getAsString());

        // a picture handed in as the camera would: the server serves it at the user's photoPath, which the my tab loads
        String file = "stubs/server/files/img/card1.png";
        // takeSuccess is the callback the picker would call with a picked image; StandIn.picked
        // sets its compressPath to the file.
        info.takeSuccess(StandIn.picked(file));
        StandIn.idleUntil(() -> !user.get("photoPath").getAsString().isEmpty(), 10_000);
        String photoPath = user.get("photoPath").getAsString();
        // Fetches the uploaded picture from the server at the new photoPath and compares its bytes
        // with the file that was handed in.
        try (java.io.InputStream in = new java.net.URL(StandIn.server().baseUrl() + photoPath).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), in.readAllBytes());
        }
        View my = MyTest.myTab(user);
        // The pull-down refresh makes the my tab fetch the profile again, which stores the new
        // photoPath in the preferences.
        PointsTest.pullDown(my.findViewById(R.id.refreshLayout));
        StandIn.idleUntil(() -> photoPath.equals(SharedPrefsUtil.getConfigString(app, "photoPath", "")), 10_000);
        ImageView shown = my.findViewById(R.id.circle_image);
        // A Glide-loaded drawable in the avatar shows the picture was fetched and decoded rather
        // than left as the built-in image.
        StandIn.idleUntil(() -> shown.getDrawable() instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable, 10_000);   // loaded, not the error avatar
    }

    @Test
    public void aBirthdayInTheFutureIsRefused() throws Exception {
        JsonObject user = newUserLike("1");
        logInWithProfile(user);
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        info.rl_birthday.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        // One year from today, which is always in the future for the date check.
        next.add(Calendar.YEAR, 1);
        find(picker.getWindow().getDecorView(), DatePicker.class, null).updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
        // The refusal toast comes at once, with no request sent.
        assertEquals("所选时间无效", PointsTest.toast());
        assertEquals("", info.tv_birthday.getText().toString());
        // The server's birthday stays at 0.
        assertEquals(0, user.get("birthday").getAsLong());
    }


    // ---- the Alipay binding ----

    @Test
    public void withdrawWithoutAlipayBindsOneWithTheCodeSentToThePhone() throws Exception {
        // A user with payAccount set to JSON null, so withdraw leads to the binding form.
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
        // The code request's toast names the user's registered phone, so the expected text is
        // built from it.
        StandIn.idleUntil(() -> ("已向注册手机" + phone + "发送了验证码").equals(PointsTest.toast()), 10_000);
        // The code is taken from the server's code map, which already holds it once the toast has
        // shown.
        bind.et_verification_code.setText(StandIn.server().data.getAsJsonObject("verificationCodes").get(phone).getAsString());
        bind.tv_submit.performClick();

        // Submitting opens a confirmation popup; Robolectric's application shadow gives the latest
        // popup window.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertEquals("支付宝账号：zhangsan@example.com",
                ((TextView) confirm.getContentView().findViewById(R.id.alipay_account)).getText().toString());
        confirm.getContentView().findViewById(R.id.confirm).performClick();
        // The confirm tap sends the binding, and next() waits for the status screen that the reply
        // opens.
        intent = next(bind);
        assertEquals(ExamineStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(bind.isFinishing());
        ExamineStatusActivity examine = Robolectric.buildActivity(ExamineStatusActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(examine.getWindow().getDecorView(), "请耐心等待审核结果"));
        // The server stores the three form fields under the user's payAccount.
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
        // the main screen closed before the withdraw's reply came: it opens nothing
        ActivityController<FragmentActivity> closed = Robolectric.buildActivity(FragmentActivity.class).setup();
        closed.get().rl_commodity.performClick();
        StandIn.idleFor(200);
        // Same as in withdraw(): makes this withdraw tap count as a first tap.
        FastClickUtils.isRepeatedWithin(0, 0);
        closed.get().getSupportFragmentManager().findFragmentByTag(WantSellFragment.class.getName()).getView()
                .findViewById(R.id.withdraw).performClick();
        // Destroys the screen before the withdraw reply is delivered; the idle below then delivers
        // it.
        closed.pause().stop().destroy();
        StandIn.idleFor(1000);
        assertNull(shadowOf(closed.get()).getNextStartedActivity());

        Intent intent = withdraw();
        // A user who already has a binding is shown the change screen rather than the form.
        assertEquals(ChangeAlipayAccountActivity.class.getName(), intent.getComponent().getClassName());

        ChangeAlipayAccountActivity change = Robolectric.buildActivity(ChangeAlipayAccountActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(change.getWindow().getDecorView(), "13912345678"));
        change.tv_change.performClick();
        // The change button starts the form normally and finishes the change screen.
        intent = shadowOf(change).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(change.isFinishing());

        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class, intent).setup().get();
        // The form fills in from the server after it opens, so the test waits for the account
        // field and then reads the others.
        StandIn.idleUntil(() -> "13912345678".equals(bind.alipay_account.getText().toString()), 10_000);
        assertEquals("李四", bind.name.getText().toString());
        assertEquals("110105194912310021", bind.ID_number.getText().toString());
    }

    @Test
    public void theBindingFormNamesTheFirstMalformedFieldAndAWrongCode() throws Exception {
        JsonObject user = alipayUser(null);
        StandIn.logIn(user);
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        // With everything empty, the first field checked, the name, is the one reported.
        bind.tv_submit.performClick();
        assertEquals("姓名格式有误", PointsTest.toast());
        // A name that mixes a Chinese character and a Latin letter is refused too.
        bind.name.setText("王A");
        bind.tv_submit.performClick();
        assertEquals("姓名格式有误", PointsTest.toast());
        bind.name.setText("王五");
        // Ten characters and, next, nineteen are refused; the eighteen-character number then
        // passes.
        bind.ID_number.setText("1101051949");
        bind.tv_submit.performClick();
        assertEquals("身份证号格式有误", PointsTest.toast());
        bind.ID_number.setText("1101051949123100219");
        bind.tv_submit.performClick();
        assertEquals("身份证号格式有误", PointsTest.toast());
        bind.ID_number.setText("110105194912310021");
        // A plain word is not a valid account; an 11-digit phone number is accepted next.
        bind.alipay_account.setText("wangwu");
        bind.tv_submit.performClick();
        assertEquals("支付宝账号格式有误", PointsTest.toast());
        bind.alipay_account.setText("13900000000");
        // Letters in the code fail the code check, which comes after the three fields above.
        bind.et_verification_code.setText("12ab");
        bind.tv_submit.performClick();
        assertEquals("验证码格式有误", PointsTest.toast());

        String phone = user.get("phone").getAsString();
        bind.tv_get_verification_code.performClick();
        JsonObject codes = StandIn.server().data.getAsJsonObject("verificationCodes");
        StandIn.idleUntil(() -> codes.has(phone), 10_000);
        String sent = codes.get(phone).getAsString();
        // A six-digit code sure to differ from the one sent, so all local checks pass and the
        // server refuses it.
        bind.et_verification_code.setText(sent.equals("000000") ? "111111" : "000000");
        bind.tv_submit.performClick();
        // A wrong code still gets the confirmation popup; only confirming sends the request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        StandIn.idleUntil(() -> toasted("验证码不匹配"), 10_000);
        assertFalse(bind.isFinishing());
        // The refused bind left payAccount as JSON null on the server.
        assertTrue(user.get("payAccount").isJsonNull());
    }

    /** A new registered user with a phone of its own and the given Alipay binding (null: none). */
    private static JsonObject alipayUser(JsonObject binding) throws Exception {
        JsonArray users = StandIn.server().data.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        // The id is 900,000 to 999,999 and the phone is built from it, so distinct ids give
        // distinct phones: id 912345 gives "13900912345".
        long id = 900_000 + new Random().nextInt(100_000);
        user.addProperty("userId", id);
        user.addProperty("phone", "139" + String.format("%08d", id % 100_000_000));
        user.addProperty("password", "abc12345");
        user.addProperty("token", "token-" + id);
        user.addProperty("chName", "用户" + id);
        // JsonNull rather than a missing key, so the server's user always has payAccount, null or
        // not.
        user.add("payAccount", binding == null ? JsonNull.INSTANCE : binding);
        users.add(user);
        return user;
    }

    /** Taps withdraw on the want-sell tab of a new main screen and returns the screen it opens. */
    private static Intent withdraw() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // rl_commodity switches to the want-sell tab; the idle lets its fragment attach before its
        // view is searched.
        main.rl_commodity.performClick();
        StandIn.idleFor(200);
        FastClickUtils.isRepeatedWithin(0, 0); // another key last: a withdraw tap of an earlier test doesn't make this one a repeat
        // The fragment is found by its class name as tag, and its withdraw button by id.
        main.getSupportFragmentManager().findFragmentByTag(WantSellFragment.class.getName()).getView()
                .findViewById(R.id.withdraw).performClick();
        // The screen it opens depends on the server's answer about the binding, so next() idles
        // until it starts.
        return next(main);
    }

    // ---- the main screen's own jobs ----

    @Test
    public void thePointsTabAsksAVisitorToLogIn() throws Exception {
        // No login is stored, so the main screen runs as a visitor.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_home.performClick();
        StandIn.idleFor(200);
        // Showing the points tab to a visitor starts the login screen with from = "setting", while
        // the tab itself stays shown.
        Intent intent = next(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("setting", intent.getStringExtra("from"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
    }

    @Test
    public void eachTutorialShowsUntilItsButtonIsTapped() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.rl_commodity.performClick();
        // The sell tutorial shows the first time the want-sell tab opens.
        assertTrue(main.rl_tutorial1.isShown());
        main.rl_benefit.performClick();
        assertFalse(main.rl_tutorial1.isShown());   // another tab takes it away
        main.rl_commodity.performClick();
        // Tapping its button hides the tutorial and stores show_sell_tutorial = false; the home
        // tutorial below works the same way.
        main.know_button1.performClick();
        assertFalse(main.rl_tutorial1.isShown());
        assertFalse(SharedPrefsUtil.getConfigBoolean(app, "show_sell_tutorial", true));
        main.rl_home.performClick();
        assertTrue(main.rl_tutorial.isShown());
        main.know_button.performClick();
        assertFalse(main.rl_tutorial.isShown());
        assertFalse(SharedPrefsUtil.getConfigBoolean(app, "show_home_tutorial", true));

        // A new main screen reads both stored flags, so neither tutorial shows again.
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
        // The first back press is handled by the screen, which returns true and shows the toast
        // without finishing.
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出", PointsTest.toast());
        assertFalse(main.isFinishing());
        // Moves the looper clock past the 2 s window, so the next press again counts as a first
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_100));
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", PointsTest.toast());
        assertFalse(main.isFinishing());

        // An array so the anonymous security manager can record the exit status.
        int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        try {
            // Permits everything else through the empty checkPermission, and turns only checkExit
            // into a thrown exception.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    // Records the status before refusing, so the test can check the code passed to
                    // System.exit.
                    exitStatus[0] = status;
                    throw new SecurityException("exit refused in a test");
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            return; // a JDK that refuses security managers: the exit could not be held off, so no second press
        }
        try {
            // Falls within 2 s of the previous press, so it finishes the screens, kills the
            // process and calls System.exit.
            main.dispatchKeyEvent(back);
        } catch (SecurityException refused) {
            // System.exit, the last thing the second press does
        } finally {
            // Puts back the earlier security manager whether or not the exit was reached, so later
            // tests run as before.
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(main.isFinishing());
        // ShadowProcess records the kill of the test's own pid instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

}
