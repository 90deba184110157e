/*
 * Runs the app's launcher activity under Robolectric from a main method and follows the chain of
 * activities it starts. main picks a free loopback port, puts its address in the reward.server
 * property and runs only the launch test through JUnit. launch builds each started activity in
 * turn, waits a set time on each and taps through GuideActivity's last page. It stops at the first
 * screen that starts nothing, prints that screen's visible texts and saves a PNG of it.
 */
package com.melmera.reward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmera.reward.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Starts the app with Robolectric as its host and the stand-in server behind it (on a free port
 * that the app is pointed at through reward.server): launches the
 * MAIN/LAUNCHER activity, follows each screen it starts (tapping through the guide as a first-run
 * user does), then prints the texts of the screen it lands on and writes a PNG of it.
 * Not a unit test; run with `mvn -q test-compile exec:java` (-Dapp.seconds=3 -Dapp.screenshot=target/app.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    public static void main(String[] args) throws Exception {
        // Makes Robolectric instrument the Android classes at runtime instead of loading
        // preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Port 0 lets the system choose a free port. The socket closes at once, and only the port
        // number is kept.
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            System.setProperty("reward.server", "http://127.0.0.1:" + free.getLocalPort());
        }
        // Running through Request.method keeps the RobolectricTestRunner and the class-level
        // @Config, so launch gets an Android environment.
        Result result = new JUnitCore().run(Request.method(RunApp.class, "launch"));
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.out.println(result.wasSuccessful() ? "app ran OK" : "app FAILED");
        // Exit status is 0 on success and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        System.out.println("stand-in server at " + StandIn.server().baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Finds the activity this package declares as MAIN/LAUNCHER. Setting it as the explicit
        // component lets the loop read the class name from the intent.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        // Wait per screen in seconds, read from the app.seconds property, default 3.
        long seconds = Long.getLong("app.seconds", 3);
        Activity activity = null;
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("screen: " + cls.getSimpleName());
            // setup drives the activity through create, start and resume, so it is showing before
            // the wait.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            StandIn.idleFor(seconds * 1000);
            if (activity instanceof GuideActivity) {
                ViewPager pager = activity.findViewById(R.id.main_viewpager);
                // Jumps to the last page without animation. The loop then clicks every attached
                // page's iv view that has a click listener. ViewPager keeps neighbouring pages as
                // children, so more than one may be clicked.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                StandIn.idleFor(300);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i).findViewById(R.id.iv);
                    if (page.hasOnClickListeners()) page.performClick();
                }
            }
            // Null when the screen started nothing, which ends the loop with activity holding the
            // last screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
        dump(activity.getWindow().getDecorView(), "");
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; at the xhdpi qualifier each dp is 2 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("app.screenshot", "target/app.png"));
        // Creates the parent directories of the absolute path, so a relative path such as the
        // default target/app.png works.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints visible TextViews depth-first, adding one space of indent per level.
     */
    private static void dump(View v, String indent) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Subclasses such as Button count as TextView; empty texts are not printed.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ");
        }
    }
}
