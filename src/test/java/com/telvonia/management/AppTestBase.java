package com.telvonia.management;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvonia.management.activity.ClassifyItemActivity;
import com.telvonia.management.activity.LoginActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.ui.ProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Robolectric tests run the app's own classes against the stand-in server, started fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(StandInServer.defaultPort());
        // the user allows what the app asks for (location, storage, camera, phone)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The network drops: nothing reaches the server until networkBack. */
    protected void networkDown() {
        server.stop();
    }

    /** The network is back: the server answers again (from its seed data), its sessions still valid. */
    protected void networkBack() throws Exception {
        StandInServer before = server;
        server = StandInServer.start(StandInServer.defaultPort());
        server.store.tokens.putAll(before.store.tokens);
    }

    /** Runs the main looper (and the clock) until the condition holds: replies arrive on worker threads. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets pending requests finish: a while, and until no loading dialog of a request is showing. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Worker threads of the app's request queues now alive. */
    protected static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("nohttp-request")).count();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, checked against the expected class. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Waits for a toast with this text. */
    protected static void expectToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A list row as the adapter builds it. */
    protected static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** 餐饮美食's shops, with a partner's userId as PartnerActivity puts it (null: none). */
    protected static Intent classify(String userId) {
        return new Intent(RuntimeEnvironment.getApplication(), ClassifyItemActivity.class)
                .putExtra("categoryId", "1").putExtra("name", "餐饮美食").putExtra("userId", userId);
    }

    /** Opens the search field, types and presses the keyboard's search (Enter) key. */
    protected static void search(Activity a, String name) {
        if (a.findViewById(R.id.iv_seach).getVisibility() == View.VISIBLE) {
            click(a, R.id.iv_seach);
        }
        EditText field = a.findViewById(R.id.ed_seach);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        field.setText(name);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(getMainLooper()).idle();
    }

    /** The child screen has finished: hand its result to the screen that opened it, as the system does. */
    protected static void finishInto(Activity opener, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Signs in through the login screen, as a user does, and returns the main screen it opens. */
    protected static MainActivity signIn(String mobile) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.ed_phone, mobile);
        type(login, R.id.ed_pwd, "abc12345");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        MainActivity main = start(MainActivity.class, nextStarted(MainActivity.class));
        settle();
        return main;
    }
}
