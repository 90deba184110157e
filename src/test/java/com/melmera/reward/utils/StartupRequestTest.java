/*
 * Sends requests through the app's own VolleySingleton to the URLs in ApiUrls and waits on the
 * looper for the answer. requestStartupPicture is shared with WrongServerSettingTest: it returns a
 * one-slot array that holds either the parsed StartupBean or the VolleyError, so each test decides
 * which one it expects.
 */
package com.melmera.reward.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.StandIn;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.StartupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** The app's own request path (VolleySingleton, ApiUrls from the setting, JsonUtils) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartupRequestTest {

    /** POSTs pictureType=1 to the startup picture URL as SplashActivity does; the answer or the error lands in out[0]. */
    static Object[] requestStartupPicture() throws Exception {
        // The array is a holder the listener lambdas can write to; the wait below ends once either
        // listener has filled it.
        final Object[] out = new Object[1];
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.STARTUP_PICTURE_URL,
                s -> out[0] = JsonUtils.fromJson(s, StartupBean.class), e -> out[0] = e) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these parameters as the form body of the POST.
                return Collections.singletonMap("pictureType", "1");
            }
        };
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(request);
        StandIn.idleUntil(() -> out[0] != null, 10_000);
        return out;
    }

    @Test
    public void startupPictureComesFromTheStandInServer() throws Exception {
        // Starts the server before the first request is queued.
        StandIn.server();
        StartupBean bean = (StartupBean) requestStartupPicture()[0];
        assertTrue(bean.isSuccess());
        assertEquals("/img/startup.png", bean.getResult().get(0).getPictureUrl());

        final Bitmap[] picture = new Bitmap[1];
        RewardApplication.getInstance().getVolleySingleton().addToRequestQueue(new ImageRequest(
                ApiUrls.IMAGE_BASE_URL + bean.getResult().get(0).getPictureUrl(),
                b -> picture[0] = b, 0, 0, null, Bitmap.Config.ARGB_8888, null));
        StandIn.idleUntil(() -> picture[0] != null, 10_000);
        assertEquals(360, picture[0].getWidth());
    }
}
