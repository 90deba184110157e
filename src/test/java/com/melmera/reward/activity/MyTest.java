package com.melmera.reward.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melmera.reward.StandIn;

import org.junit.Before;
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

}
