/*
 * Drives the account screens as a user would, through AppTestBase helpers: it types into fields
 * and clicks views, then checks toasts, the intents the app started, the "share_data" preferences
 * and the server's store. Requests are answered on worker threads, so every check that follows a
 * network call goes through waitFor, expectToast or settle. These keep running the main looper
 * until their condition holds. Each test gets a freshly started server, so accounts, passwords and
 * tokens begin from the same seed. The private helpers at the end find the visible tab, click
 * inside a fragment and hand a camera photo back.
 */
package com.telvonia.management;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.telvonia.management.activity.AuthenticationActivity;
import com.telvonia.management.activity.CashWithdrawalActivity;
import com.telvonia.management.activity.ChangePasswordActivity;
import com.telvonia.management.activity.FirstAgreementActivity;
import com.telvonia.management.activity.ForgetPasswordActivity;
import com.telvonia.management.activity.LoginActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.MyMiEActivity;
import com.telvonia.management.activity.MySteamActivity;
import com.telvonia.management.activity.ServiceFeeDetailsActivity;
import com.telvonia.management.activity.SplashActivity;
import com.telvonia.management.activity.SplashActivity1;
import com.telvonia.management.activity.TaskActivity;
import com.telvonia.management.activity.VisitActivity;
import com.telvonia.management.fragment.BarterCallPhoneDialogFragment;
import com.telvonia.management.fragment.ChangeDialogFragment;
import com.telvonia.management.fragment.DeleDialogFragment;
import com.telvonia.management.fragment.FirstFragment1;
import com.telvonia.management.fragment.FiveFragment;
import com.telvonia.management.fragment.FourthFragment;
import com.telvonia.management.fragment.IsFirstDialogFragment;
import com.telvonia.management.fragment.MoreFragment;
import com.telvonia.management.fragment.SixFragment;
import com.telvonia.management.fragment.TakePhotoDialogFragment;
import com.telvonia.management.fragment.TaskFragment;
import com.telvonia.management.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, first-run guide, sign-in, passwords, the main screen and the me tab. */
public class AccountTest extends AppTestBase {

    @Test
    public void launchOpensGuideFirstThenSignInOrMainOnLaterLaunches() {
        // The first launch has no saved session, so the splash must hand over to the guide screen.
        // That screen is then actually created from the captured intent before the next launch is
        // tried.
        SplashActivity1 splash = start(SplashActivity1.class);
        assertEquals("版本号: 1.0.0", text(splash, R.id.version));
        // The test fires onEnterAnimationComplete by hand. The splash is expected to finish from
        // that callback; without it, nextStarted would find no intent.
        splash.onEnterAnimationComplete();
        assertTrue(splash.isFinishing());
        start(SplashActivity.class, nextStarted(SplashActivity.class));

        start(SplashActivity1.class).onEnterAnimationComplete(); // closed at the login screen
        nextStarted(LoginActivity.class);
        // signIn saves a session in the preferences. That session is what turns the third launch
        // toward MainActivity instead of LoginActivity.
        signIn("13800000000");
        start(SplashActivity1.class).onEnterAnimationComplete();
        nextStarted(MainActivity.class);
    }

    @Test
    public void guideEntersOnlyWithAgreementAndShowsServedAgreement() throws IOException {
        SplashActivity guide = start(SplashActivity.class);
        ViewPager vp = guide.findViewById(R.id.vp);
        View enter = guide.findViewById(R.id.btn_enter);
        View dot = guide.findViewById(R.id.iv_dot_red);
        // The guide has three pages. Indices 1 and 2 are checked below, and the enter button
        // appears on the last one.
        assertEquals(3, vp.getAdapter().getCount());
        // Passing false for smoothScroll makes the page change immediate. Idling the looper then
        // lets the page listener move the dot and toggle the button before they are read.
        vp.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        // The red dot's left margin tracks the page: it is above zero on page 1 and larger still
        // on page 2.
        int margin = ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin;
        assertTrue(margin > 0);
        assertEquals(View.GONE, enter.getVisibility());
        vp.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertTrue(((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin > margin);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.argument_ly).getVisibility());

        // Without the agreement ticked, enter only shows the reminder toast and the guide stays
        // open.
        click(guide, R.id.btn_enter);
        expectToast("请阅读并同意用户协议");
        assertFalse(guide.isFinishing());

        click(guide, R.id.argument_ly);
        FirstAgreementActivity agreement = start(FirstAgreementActivity.class, nextStarted(FirstAgreementActivity.class));
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        // The WebView's last loaded URL must be exactly Constant.AGREEMENT.
        String page = shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(Constant.AGREEMENT, page);
        // The URL is really opened, so it must answer while the tests run. Its body has to contain
        // the agreement title; loading alone is not enough.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }

        // enter_selector ticks the agreement. Only after that does enter finish the guide and open
        // login.
        click(guide, R.id.enter_selector);
        click(guide, R.id.btn_enter);
        assertTrue(guide.isFinishing());
        nextStarted(LoginActivity.class);
    }

    @Test
    public void signInStoresSessionAndEyeShowsPassword() {
        LoginActivity login = start(LoginActivity.class);
        EditText pwd = login.findViewById(R.id.ed_pwd);
        type(login, R.id.ed_phone, "13800000002");
        type(login, R.id.ed_pwd, "abc12345");
        // Each tap on the eye flips the field: HideReturns shows the password and Password masks
        // it again.
        click(login, R.id.rl_eye);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.rl_eye);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(login, R.id.tv_login);
        // The login reply arrives on a worker thread, so the screen is polled until it finishes.
        waitFor(login::isFinishing);
        nextStarted(MainActivity.class);
        SharedPreferences sp = prefs();
        // The saved token must resolve on the server to user id 3, the same id stored locally.
        // Preference keys are matched exactly, including the lowercase u in ManagementMyuserId.
        assertEquals("3", server.store.userByToken(sp.getString("ManagementMyToken", "")).get("id").getAsString());
        assertEquals("NYH002", sp.getString("ManagementMyRoleId", null));
        assertEquals("3", sp.getString("ManagementMyuserId", null));
        assertEquals("1", sp.getString("myprovincecode", null));
        assertTrue(sp.getBoolean("isLogin", false));
    }

    @Test
    public void shopUserIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.ed_phone, "13900000000");
        type(login, R.id.ed_pwd, "abc12345");
        click(login, R.id.tv_login);
        expectToast("此账号无登录权限");
        // A refused account keeps the login screen open and writes no token.
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains("ManagementMyToken"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, nextStarted(ForgetPasswordActivity.class));
        type(forget, R.id.ed_phone, "13800000003");
        click(forget, R.id.get_code);
        expectToast("获取验证码成功");
        View getCode = forget.findViewById(R.id.get_code);
        // Reads the countdown right after the code was sent; a label of "30s" gives 30.
        int left = seconds(forget);
        // idleFor advances the paused main looper's clock, so five seconds of countdown pass at
        // once and the label must drop by exactly five.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left - 5, seconds(forget));
        // The get-code button stays unclickable while the countdown runs.
        assertFalse(getCode.isClickable());
        // After thirty more seconds the countdown has ended: the label reads 30s again and the
        // button takes clicks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", text(forget, R.id.tv_time));
        assertTrue(getCode.isClickable());

        // The code is read from the server's store under "pwd:" plus the phone number, so it is
        // the one actually issued for this reset.
        type(forget, R.id.code, server.store.smsCodes.get("pwd:13800000003"));
        type(forget, R.id.tv_password, "newpass123");
        type(forget, R.id.tv_password_tow, "newpass123");
        click(forget, R.id.tv_submission);
        expectToast("修改密码成功");
        assertTrue(forget.isFinishing());
        // The reset is checked on the server side: user 4 now holds the new password.
        assertEquals("newpass123", server.store.user("4").get("password").getAsString());

        LoginActivity again = start(LoginActivity.class, nextStarted(LoginActivity.class));
        type(again, R.id.ed_phone, "13800000003");
        type(again, R.id.ed_pwd, "abc12345");
        // The old password must now fail with the wrong-password toast, and the new one must sign
        // in.
        click(again, R.id.tv_login);
        expectToast("密码错误");
        type(again, R.id.ed_pwd, "newpass123");
        click(again, R.id.tv_login);
        waitFor(again::isFinishing);
        nextStarted(MainActivity.class);
    }

    @Test
    public void forgottenPasswordChecksAndServerRefusals() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        // Each click is answered by one toast, and their order pins the order of the checks. The
        // phone is checked before a code is sent. On submit the order is new password,
        // confirmation, format, code, match, and the phone last.
        click(forget, R.id.get_code);
        expectToast("手机号不能为空");
        type(forget, R.id.ed_phone, "13700000000");
        click(forget, R.id.get_code);
        expectToast("该手机号未注册");

        click(forget, R.id.tv_submission);
        expectToast("新密码不能为空");
        type(forget, R.id.tv_password, "newpass123");
        click(forget, R.id.tv_submission);
        expectToast("请输入确认密码");
        // "12345678" has eight characters but is all digits, so it fails the letter-and-digit rule
        // before the code is looked at.
        type(forget, R.id.tv_password, "12345678");
        type(forget, R.id.tv_password_tow, "12345678");
        click(forget, R.id.tv_submission);
        expectToast("密码为8-20位数字字母组合");
        type(forget, R.id.tv_password, "newpass123");
        click(forget, R.id.tv_submission);
        expectToast("验证码不能为空");
        type(forget, R.id.code, "000000");
        click(forget, R.id.tv_submission);
        expectToast("两次密码不同");
        type(forget, R.id.tv_password_tow, "newpass123");
        // Every other field is valid here, so clearing the phone shows that the phone is still
        // checked on submit.
        type(forget, R.id.ed_phone, "");
        click(forget, R.id.tv_submission);
        expectToast("手机号不能为空");

        type(forget, R.id.ed_phone, "13800000003");
        click(forget, R.id.get_code);
        expectToast("获取验证码成功");
        // wrong returns a code that differs from the issued one.
        type(forget, R.id.code, wrong(server.store.smsCodes.get("pwd:13800000003")));
        click(forget, R.id.tv_submission);
        expectToast("验证码错误");
        // A refused code leaves the stored password unchanged.
        assertEquals("abc12345", server.store.user("4").get("password").getAsString());
    }

    @Test
    public void changePasswordFromMeTabSendsUserToSignIn() {
        MainActivity main = signIn("13800000001");
        String token = prefs().getString("ManagementMyToken", "");
        clickIn(meTab(main), R.id.rl_setting);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, nextStarted(ChangePasswordActivity.class));
        type(change, R.id.ed_pwd, "abc12345");
        type(change, R.id.ed_new_pwd, "changed123");
        type(change, R.id.ed_new_pwd_two, "changed123");
        // The log is cleared first, so only lines written during the submission are scanned.
        ShadowLog.reset();
        click(change, R.id.tv_submission);
        // The confirmation dialog, tagged dialog_to_change, appears after the server accepts the
        // change.
        waitFor(() -> change.getSupportFragmentManager().findFragmentByTag("dialog_to_change") != null);
        // No log message may contain the session token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains(token)));
        assertEquals("changed123", server.store.user("2").get("password").getAsString());
        // The old token no longer resolves on the server, so changing the password also ended the
        // session.
        assertNull(server.store.userByToken(token));

        DialogFragment dialog = (DialogFragment) change.getSupportFragmentManager().findFragmentByTag("dialog_to_change");
        // The dialog cannot be cancelled, so the user has to press its confirm button, which opens
        // login.
        assertFalse(dialog.isCancelable());
        dialog.getView().findViewById(R.id.tv_queding).performClick();
        shadowOf(getMainLooper()).idle();
        nextStarted(LoginActivity.class);
        assertTrue(change.isFinishing());
        // Confirming clears the token to an empty string and sets isLogin to false, so the next
        // launch lands on login.
        assertEquals("", prefs().getString("ManagementMyToken", null));
        assertFalse(prefs().getBoolean("isLogin", true));
    }

    @Test
    public void changePasswordChecksAndServerRefusal() {
        signIn("13800000001");
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        // As in the reset flow, each click brings one toast. They pin the order: new password,
        // confirmation, format, old password, match, then the server's answer.
        click(change, R.id.tv_submission);
        expectToast("新密码不能为空");
        type(change, R.id.ed_new_pwd, "changed123");
        click(change, R.id.tv_submission);
        expectToast("请输入确认密码");
        // "changed" has seven letters and no digit, so it fails the rule.
        type(change, R.id.ed_new_pwd, "changed");
        type(change, R.id.ed_new_pwd_two, "changed");
        click(change, R.id.tv_submission);
        expectToast("密码为8-20位数字字母组合");
        type(change, R.id.ed_new_pwd, "changed123");
        click(change, R.id.tv_submission);
        expectToast("原密码不能为空");
        // A wrong old password combined with mismatching new ones brings the mismatch toast. So
        // matching is checked before the server is asked.
        type(change, R.id.ed_pwd, "wrong1234");
        click(change, R.id.tv_submission);
        expectToast("输入的新密码不一致");
        type(change, R.id.ed_new_pwd_two, "changed123");
        click(change, R.id.tv_submission);
        expectToast("原密码错误");
        // After the server refuses, user 2 still has the seeded password.
        assertEquals("abc12345", server.store.user("2").get("password").getAsString());
    }

    @Test
    public void mainTabsSwitchKeepStateAndBackTwiceExits() {
        MainActivity main = signIn("13800000000");
        // The version check runs when the main screen opens. With no newer version on the server
        // it shows the up-to-date toast and no update dialog.
        assertTrue(ShadowToast.showedToast("已是最新版本"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        Fragment home = visible(main);
        assertTrue(home instanceof FirstFragment1);
        // These are parallel arrays: index i gives a tab, the icon that tab shows when selected,
        // and the fragment class it must reveal.
        int[] tabs = {R.id.navigation_second, R.id.navigation_third, R.id.navigation_four, R.id.navigation_five};
        int[] icons = {R.mipmap.chanpin2, R.mipmap.renwu2, R.mipmap.wode2, R.mipmap.shangjia2};
        Class<?>[] screens = {SixFragment.class, TaskFragment.class, FourthFragment.class, FiveFragment.class};
        Fragment[] shown = new Fragment[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            shadowOf(getMainLooper()).idle();
            shown[i] = visible(main);
            assertTrue(screens[i].isInstance(shown[i]));
            // The selected tab shows its second icon while home falls back to first1. Home shows
            // first2 again once it is reselected.
            assertEquals(icons[i], shadowOf(nav.getMenu().findItem(tabs[i]).getIcon()).getCreatedFromResId());
            assertEquals(R.mipmap.first1, shadowOf(nav.getMenu().findItem(R.id.navigation_first).getIcon()).getCreatedFromResId());
        }
        // The second pass must show the very same fragment instances, so switching tabs hides and
        // shows fragments instead of recreating them.
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            shadowOf(getMainLooper()).idle();
            assertSame(shown[i], visible(main));
        }
        nav.setSelectedItemId(R.id.navigation_first);
        shadowOf(getMainLooper()).idle();
        assertSame(home, visible(main));
        assertEquals(R.mipmap.first2, shadowOf(nav.getMenu().findItem(R.id.navigation_first).getIcon()).getCreatedFromResId());

        // The two back presses have no clock advance between them. The first only toasts; the
        // second finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        expectToast("请在按一次返回退出");
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainTabsStillSwitchAfterTheScreenIsRecreated() {
        signIn("13800000000");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Switching to the me tab first puts more fragments in the manager before the screen is
        // recreated.
        meTab(c.get());
        settle();
        c.recreate(); // e.g. the device is turned
        settle();
        BottomNavigationView nav = c.get().findViewById(R.id.nav_view);
        // After recreation the selection is back on the first tab.
        assertEquals(R.id.navigation_first, nav.getSelectedItemId());
        nav.setSelectedItemId(R.id.navigation_second);
        shadowOf(getMainLooper()).idle();
        assertTrue(visible(c.get()) instanceof SixFragment);
        // There is exactly one FirstFragment1 after recreation, so restored fragments are not
        // joined by freshly added copies.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FirstFragment1).count());
    }

    @Test
    public void versionCheckOffersUpdateOnlyWhenStandInHoldsNewer() {
        JsonObject version = server.store.table("appVersion").get(0);
        // Writing a higher versionCode into the server's first appVersion row is what makes the
        // update dialog appear.
        version.addProperty("versionCode", "1.0.1");
        signIn("13800000000");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新的app版本，请及时更新", ((TextView) update.findViewById(android.R.id.message)).getText().toString());

        update.dismiss();
        // A lower versionCode must bring the up-to-date toast again. The toast record is reset
        // first, so the earlier toast cannot satisfy expectToast.
        version.addProperty("versionCode", "0.9.9");
        ShadowToast.reset();
        start(MainActivity.class);
        expectToast("已是最新版本");
        // The latest dialog is the same instance as before, so no second update dialog was shown.
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void confirmingTheOfferedUpdateDownloadsIt() {
        server.store.table("appVersion").get(0).addProperty("versionCode", "1.0.1");
        signIn("13800000000");
        // Confirming the update starts the download. The wait ends on a toast whose text starts
        // with the download-finished words.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成"));
    }

    @Test
    public void meTabShowsUserIncomeAndOpensEachRow() {
        MainActivity main = signIn("13800000002");
        Fragment me = meTab(main);
        View v = me.getView();
        // Name, leader and income all come from requests, so the labels are polled. 783.0 is the
        // income held in the seed data.
        waitFor(() -> text(v, R.id.tv_agent).equals("上级领导：李城   13800000001"));
        assertEquals("张行", text(v, R.id.tv_name));
        assertEquals("NYH002", text(v, R.id.tv_identity));
        waitFor(() -> text(v, R.id.tv_money).equals("783.0"));

        // rows and screens are parallel arrays. Each click must start exactly the matching
        // activity, and nextStarted consumes the intents in that order.
        int[] rows = {R.id.ll_steam, R.id.rl_customer, R.id.ll_visit, R.id.ll_task, R.id.ll_my_mie,
                R.id.ll_xieyi, R.id.rl_setting, R.id.tv_cashout, R.id.tv_detailed};
        Class<?>[] screens = {MySteamActivity.class, AuthenticationActivity.class, VisitActivity.class,
                TaskActivity.class, MyMiEActivity.class, FirstAgreementActivity.class,
                ChangePasswordActivity.class, CashWithdrawalActivity.class, ServiceFeeDetailsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            clickIn(me, rows[i]);
            nextStarted(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void avatarFromCameraIsUploadedAndStoredAndAFailedUploadIsShown() throws IOException {
        MainActivity main = signIn("13800000001");
        Fragment me = meTab(main);
        byte[] photo = "a photo from the camera".getBytes(StandardCharsets.UTF_8);
        // The photo's bytes are written into the file the app handed to the camera.
        takePhoto(main, me, photo);
        expectToast("头像修改成功");

        String portrait = server.store.user("2").get("portrait").getAsString();
        // The stored portrait is a URL under Constant.OBS_ENDPOINT + "/nyh/". Reading it back must
        // return the same bytes, so the upload really reached storage.
        assertTrue(portrait.startsWith(Constant.OBS_ENDPOINT + "/nyh/"));
        try (InputStream in = new URL(portrait).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        networkDown(); // the network is gone: the loading dialog closes and the failure is shown
        takePhoto(main, me, photo);
        // With the server stopped, the upload takes ToolUtils.putObject's failure path and shows
        // its toast.
        expectToast("上传图片错误");
        // settle also waits until no ProgressDialog is showing, so the loading dialog must have
        // been closed.
        settle();
    }

    @Test
    public void dialogsShowAgainWhenTheScreenTurns() {
        ActivityController<ChangePasswordActivity> screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        ChangePasswordActivity a = screen.get();
        // One instance of each dialog type is built with the activity and shown under the tag
        // "dialog" plus its index.
        DialogFragment[] dialogs = {new BarterCallPhoneDialogFragment(a, "13900000000"), new ChangeDialogFragment(a),
                new DeleDialogFragment(a), new IsFirstDialogFragment(a), new MoreFragment(a), new TakePhotoDialogFragment(a)};
        for (int i = 0; i < dialogs.length; i++) {
            dialogs[i].show(a.getSupportFragmentManager(), "dialog" + i);
        }
        shadowOf(getMainLooper()).idle();
        // recreate destroys and rebuilds the activity. Each dialog must come back showing under
        // its tag.
        screen.recreate();
        for (int i = 0; i < dialogs.length; i++) {
            assertTrue(((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog" + i)).getDialog().isShowing());
        }
        // The number given to the call dialog must survive recreation.
        assertEquals("13900000000", text(screen.get().getSupportFragmentManager().findFragmentByTag("dialog0").requireView(), R.id.content));
        // the call and the password dialogs can't be cancelled: without the screen's listener, their buttons close them
        for (int[] button : new int[][]{{0, R.id.cancel}, {1, R.id.tv_queding}}) {
            DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog" + button[0]);
            dialog.requireView().findViewById(button[1]).performClick();
            shadowOf(getMainLooper()).idle();
            // A null dialog means the button closed it.
            assertNull(dialog.getDialog());
        }
    }

    @Test
    public void cacheIsClearedAndLogoutEndsTheSession() throws IOException {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes are shown as 2.0kb, since 2048 / 1024 = 2.0.
            out.write(new byte[2048]);
        }
        MainActivity main = signIn("13800000001");
        String token = prefs().getString("ManagementMyToken", "");
        Fragment me = meTab(main);
        assertEquals("2.0kb", text(me.getView(), R.id.tv_cache));
        clickIn(me, R.id.tv_cache);
        // Tapping the label deletes the cached file and the label shows 0.0kb.
        assertEquals("0.0kb", text(me.getView(), R.id.tv_cache));
        assertFalse(cached.exists());

        // Signing out ends the session on the server too, so the old token resolves to nothing
        // afterwards.
        clickIn(me, R.id.tv_sign_out);
        waitFor(main::isFinishing);
        nextStarted(LoginActivity.class);
        assertNull(server.store.userByToken(token));
        assertEquals("", prefs().getString("ManagementMyToken", null));
        assertFalse(prefs().getBoolean("isLogin", true));
    }

    /** Taps the avatar, picks the camera and hands back a photo of these bytes. */
    private static void takePhoto(MainActivity main, Fragment me, byte[] photo) throws IOException {
        // Opens the avatar chooser, tagged dialog_to_take_photo, and picks the camera from it.
        clickIn(me, R.id.iv_head);
        DialogFragment chooser = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_to_take_photo");
        chooser.getView().findViewById(R.id.take_photo).performClick();
        shadowOf(getMainLooper()).idle();
        // The camera launch is captured rather than run. The test plays the camera's part by
        // filling the EXTRA_OUTPUT file.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File file = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        // Returns RESULT_OK with null data, so the app must read the photo from the output file
        // itself.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Selects navigation_four, the me tab, and returns the fragment shown after the looper
     * settles.
     */
    private static Fragment meTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_four);
        shadowOf(getMainLooper()).idle();
        return visible(main);
    }

    /**
     * The shown tab is the first fragment that is neither hidden nor without a view; null is
     * returned when none qualifies.
     */
    private static Fragment visible(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) return f;
        }
        return null;
    }

    private static void clickIn(Fragment f, int id) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // the test here.
        assertTrue(f.getView().findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // "share_data" opened with mode 0 (MODE_PRIVATE) is the file the session values above are
        // read from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0);
    }



    private static int seconds(Activity a) {
        // Strips the s from the countdown label, so "27s" becomes 27.
        return Integer.parseInt(text(a, R.id.tv_time).replace("s", ""));
    }

    private static String wrong(String code) {
        // Always returns a code different from the one given: 000000 becomes 111111, and anything
        // else becomes 000000.
        return code.equals("000000") ? "111111" : "000000";
    }
}
