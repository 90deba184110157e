package com.melmera.reward.utils;

import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Run by the pom in a JVM of its own, with reward.server pointing where no server listens. */
@RunWith(RobolectricTestRunner.class)
public class WrongServerSettingTest {

    @Test
    public void aWrongServerSettingMakesTheRequestFail() throws Exception {
        assertTrue(ApiUrls.STARTUP_PICTURE_URL.startsWith(System.getProperty("reward.server")));
        assertTrue(StartupRequestTest.requestStartupPicture()[0] instanceof VolleyError);
    }
}
