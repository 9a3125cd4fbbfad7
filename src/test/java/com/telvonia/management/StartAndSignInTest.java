/*
 * Drives the app through Robolectric-hosted activities from the splash screen to the home screen,
 * and checks that the login form refuses bad input. Each step starts the activity that the
 * previous one launched, reading the intent it started, so the order of screens is part of what is
 * tested.
 */
package com.telvonia.management;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvonia.management.activity.LoginActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.SplashActivity;
import com.telvonia.management.activity.SplashActivity1;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The app starts on a fresh install, reaches the guide, and a user signs in. */
public class StartAndSignInTest extends AppTestBase {

    @Test
    public void firstLaunchGuideThenSignInShowsHome() {
        // The splash must finish its enter animation before it launches the guide, which is then
        // started from that intent.
        start(SplashActivity1.class).onEnterAnimationComplete();
        SplashActivity guide = start(SplashActivity.class, nextStarted(SplashActivity.class));
        ((ViewPager) guide.findViewById(R.id.vp)).setCurrentItem(2);
        click(guide, R.id.enter_selector);
        click(guide, R.id.btn_enter);
        LoginActivity login = start(LoginActivity.class, nextStarted(LoginActivity.class));

        type(login, R.id.ed_phone, "13800000001");
        type(login, R.id.ed_pwd, "abc12345");
        click(login, R.id.tv_login);
        // Sign-in counts as done once the login screen finishes, and the main screen's intent is
        // read only after that.
        waitFor(login::isFinishing);
        Intent main = nextStarted(MainActivity.class);
        MainActivity home = start(MainActivity.class, main);
        TextView orders = home.findViewById(R.id.tv_total_order);
        waitFor(() -> orders.getText().toString().equals("4"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.ed_phone, "13800000001");
        type(login, R.id.ed_pwd, "wrong1234");
        click(login, R.id.tv_login);
        expectToast("密码错误");
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.ed_phone, "13800000001");
        click(login, R.id.tv_login);
        expectToast("账号或密码不能为空");
        // A refused login must start no other screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }
}
