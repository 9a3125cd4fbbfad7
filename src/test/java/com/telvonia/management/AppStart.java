/*
 * Walks the app from its launcher through each screen it opens on its own and prints the visible
 * texts of each. start brings up the server and grants every requested permission, then shows
 * SplashActivity1. It polls for the next started activity, builds that activity from the intent,
 * and repeats. The walk stops after ten screens or when nothing new starts. show sets each
 * activity up, fires its enter-animation callback, idles the looper, and gathers texts through
 * collect.
 */
package com.telvonia.management;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvonia.management.activity.SplashActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (the Android host here) as a device does: the stand-in server up, the launcher
 * activity created with a fresh install's data, the main looper run so the app moves on by itself, and each screen
 * it reaches printed. Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.defaultPort());
        // the user allows what the app asks for (location, storage, camera, phone)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
        try {
            Activity a = show(Robolectric.buildActivity(SplashActivity1.class));
            for (int screens = 0; screens < 10; screens++) {
                Intent next = null;
                // The wait is up to 50 rounds, each advancing looper time by 200ms plus 20ms of
                // real sleep: about ten simulated seconds for a screen to move on.
                for (int i = 0; i < 50 && next == null; i++) {
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
                    // The real sleep gives worker threads time to deliver replies that the next
                    // idle then runs.
                    Thread.sleep(20);
                    next = Shadows.shadowOf(a.getApplication()).getNextStartedActivity();
                    // An intent without a component, such as one meant for another app, cannot be
                    // built as an activity here. It is printed and the wait goes on.
                    if (next != null && next.getComponent() == null) {
                        System.out.println("[intent] " + next);
                        next = null;
                    }
                }
                // Nothing started within the wait, so the walk ends at this screen.
                if (next == null) break;
                a = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next));
            }
        } finally {
            // The server is stopped even when a screen throws.
            server.stop();
        }
    }

    private static Activity show(ActivityController<? extends Activity> c) {
        Activity a = c.setup().get();
        // Fired by hand because screens such as the splash move on from this callback.
        a.onEnterAnimationComplete();
        shadowOf(getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + a.getClass().getSimpleName() + " " + texts);
        return a;
    }

    private static void collect(View v, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out of the printed list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
