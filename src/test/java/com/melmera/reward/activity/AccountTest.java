package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melmera.reward.StandIn;
import com.melmera.reward.application.TestRewardApplication;
import com.melmera.reward.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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


    // ---- the main screen's own jobs ----

}
