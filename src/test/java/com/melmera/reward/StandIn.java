package com.melmera.reward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melmera.reward.fragment.HomeFragment;
import com.melmera.reward.fragment.MyFragment;
import com.melmera.reward.fragment.WantBuyFragment;
import com.melmera.reward.fragment.WantSellFragment;
import com.melmera.reward.utils.SharedPrefsUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The stand-in server at the address the build gives the app (-Dreward.server), and the main-looper idling. */
public final class StandIn {
    private static StandInServer server;

    public static synchronized StandInServer server() throws IOException {
        if (server == null) server = new StandInServer(URI.create(System.getProperty("reward.server")).getPort());
        return server;
    }

    /** Forgets the four tab fragments, process-wide singletons, so that a test's new main screen makes its own. */
    public static void resetTabs() throws ReflectiveOperationException {
        for (Class<?> tab : new Class<?>[]{HomeFragment.class, MyFragment.class, WantBuyFragment.class, WantSellFragment.class}) {
            Field instance = tab.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Stores a server user's login as LoginActivity does after a password login. */
    public static void logIn(JsonObject user) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putLoginBoolean(app, "first_enter", false);
        SharedPrefsUtil.putLoginString(app, "phoneNumber", user.get("phone").getAsString());
        SharedPrefsUtil.putLoginString(app, "password", user.get("password").getAsString());
        SharedPrefsUtil.putLoginString(app, "userId", user.get("userId").getAsString());
        SharedPrefsUtil.putLoginString(app, "token", user.get("token").getAsString());
        SharedPrefsUtil.putLoginBoolean(app, "islogin", true);
        SharedPrefsUtil.putConfigString(app, "user_name", user.get("chName").getAsString());
    }

    /** Idles until the activity starts another one, and returns that intent. */
    public static Intent next(Activity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10_000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the paused main looper, its clock keeping pace, until done (Volley and Glide deliver through it). */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!holds(done)) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out after " + timeoutMs + " ms");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Evaluates the condition while the server (when one runs) doesn't change its state: it answers on its own thread. */
    private static boolean holds(BooleanSupplier done) {
        synchronized (server != null ? server.data : StandIn.class) {
            return done.getAsBoolean();
        }
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The result that the camera or gallery would hand a TakePhoto screen for the picture file (the stand-in hands none). */
    public static com.jph.takephoto.model.TResult picked(String file) throws ReflectiveOperationException {
        com.jph.takephoto.model.TImage image = new com.jph.takephoto.model.TImage();
        Field path = com.jph.takephoto.model.TImage.class.getDeclaredField("compressPath");
        path.setAccessible(true);
        path.set(image, file);
        com.jph.takephoto.model.TResult result = new com.jph.takephoto.model.TResult();
        Field picked = com.jph.takephoto.model.TResult.class.getDeclaredField("image");
        picked.setAccessible(true);
        picked.set(result, image);
        return result;
    }

    /** Runs the paused main looper for a while. */
    public static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
