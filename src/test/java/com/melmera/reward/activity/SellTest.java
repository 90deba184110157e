package com.melmera.reward.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melmera.reward.StandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the sell area against the stand-in server: want-sell tab, goods for sale and the sale form; my sales, withdraw and cooperation. */
@RunWith(RobolectricTestRunner.class)
public class SellTest {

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

    // ---- want-sell tab, goods for sale and the sale form ----


    // ---- my sales, withdraw and cooperation ----

}
