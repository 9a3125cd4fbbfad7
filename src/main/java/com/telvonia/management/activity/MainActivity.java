/*
 * Hosts the app's main screen: a bottom navigation bar that swaps five fragments inside one
 * container, plus some start-up work. onCreate checks for an app update over HTTP, adds the first
 * fragment, and asks for location and storage permissions. Tab taps go through the navigation
 * listener, which resets every icon, sets the chosen one and calls switchContent_keep. That method
 * hides the fragment held in mContent and shows or adds the new one, so every tab visited so far
 * stays alive. Pressing back twice within two seconds finishes the activity and calls the
 * application's exit.
 */
package com.telvonia.management.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.fragment.FirstFragment1;
import com.telvonia.management.fragment.FiveFragment;
import com.telvonia.management.fragment.FourthFragment;
import com.telvonia.management.fragment.SecondFragment;
import com.telvonia.management.fragment.SixFragment;
import com.telvonia.management.fragment.TaskFragment;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.telvonia.management.util.ToolUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * The fragment now on screen; switchContent_keep hides it on the next switch and then replaces
     * it with the target.
     */
    private Fragment mContent;
    private LinearLayout mContainer;
    private FrameLayout mNavHostFragment;
    private CallServer mQueue;
    private String token;
    private BottomNavigationView mNavView;
    /**
     * Created in setDefaultFragment; the other tab fragments below stay null until their tab is
     * first tapped, and are reused after that.
     */
    private FirstFragment1 firstFragment;
    private SecondFragment secondFragment;
    private TaskFragment thirdFragment;
    private FourthFragment fourthFragment;
    private FiveFragment fiveFragment;
    private SixFragment sixFragment;
    /**
     * Holds the version-check request built in upDataApk.
     */
    private Request<JSONObject> request;
    /**
     * Request code passed to the permission request and checked again in its failure callback.
     */
    private static final int REQUEST_CODE_PERMISSION_SD = 100;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always finds more than 2000 ms elapsed and shows the hint.
     */
    private long mTemptime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的fragment：setDefaultFragment() 每次都重新添加第一个tab
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // The queue must exist before upDataApk, which adds its request to it.
        mQueue = CallServer.getRequestIntance();
        upDataApk();
        StatusBarCompat.setStatusBar(0xffffffff, this);//白色
        MyApplication.getInstance().addActivity(this);
        initView();
        // Set after initView, where setDefaultFragment created firstFragment; until this line
        // mContent is null, and the first tab switch needs it to hide the first tab.
        mContent = firstFragment;
    }

    private void initView() {
        mNavHostFragment = findViewById(R.id.nav_host_fragment);
        mNavView = findViewById(R.id.nav_view);
        mContainer = findViewById(R.id.container);
        mNavView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        mNavView.setItemIconTintList(null);
        mNavView.setSaveEnabled(false); // 重建后显示第一个tab，选中项也不恢复
        // Adds the first fragment directly rather than through a tab selection, so the navigation
        // listener does not run for it.
        setDefaultFragment();
        getDynamicPermissions();
    }

    /**
     * 版本升级
     */
    private void upDataApk() {
        String versionName = ToolUtils.getVersionName(this);
        request = NoHttp.createJsonObjectRequest(Constant.COMPAREVERSION, RequestMethod.POST);
        // The stored token is read with an empty default, and appending "" turns the returned
        // value into a String for the header.
        token = SPUtils.get(this, "ManagementMyToken", "")+"";
        request.addHeader("JWTToken", token);//请求头
        // The installed version name is sent under the key versionCode, together with the channel.
        request.add("versionCode", versionName);
        request.add("channel", "android");
        // The 0 here comes back as what in httpListener.onSucceed, which handles only that value.
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        // In this reply code 0 means an update is available, with its download URL
                        // in data; any other code only shows the server's message.
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        switch (code) {
                            case 0:
                                String downloadUrl = response.get().getString("data");
                                // Hands the URL to the version-check library, which shows an
                                // update dialog with this title and text and handles the download.
                                AllenVersionChecker.getInstance()
                                        .downloadOnly(
                                                UIData.create().setDownloadUrl(downloadUrl).setTitle("版本更新").setContent("发现新的app版本，请及时更新")
                                        ).excuteMission(MainActivity.this);
                                break;
                            default:
                                ToastUtil.showShortToast(message);
                                break;
                        }
                    } catch (JSONException e) {
                        // A reply without code, message or data is logged and otherwise ignored,
                        // so no update prompt appears.
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // A failed version check is silent; the app carries on without an update prompt.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }
    };

    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        firstFragment = new FirstFragment1();
        // The fragment is added but not passed through switchContent_keep; it becomes the from
        // side of the first tab switch once onCreate stores it in mContent.
        transaction.add(R.id.nav_host_fragment, firstFragment).commit();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // All five items are first reset to their plain icons, then the matching case sets its
            // selected icon, so only the chosen item keeps a selected icon.
            refreshItemIcon();  //更新item的图标
            //判断当前的Fragment
            switch (item.getItemId()) {
                case R.id.navigation_first:
                    StatusBarCompat.setStatusBar(0xffffffff, MainActivity.this);//白色
                    if (firstFragment == null) {
                        firstFragment = new FirstFragment1();
                    }
                    item.setIcon(R.mipmap.first2);//设置选中图标
                    switchContent_keep(mContent, firstFragment, 0);
                    return true;
                case R.id.navigation_second:
                    StatusBarCompat.setStatusBar(0xffffffff, MainActivity.this);//白色
                    // The second item opens SixFragment and the fifth opens FiveFragment; each
                    // fragment is built on first use and reused afterwards.
                    if (sixFragment == null) {
                        sixFragment = new SixFragment();
                    }
                    item.setIcon(R.mipmap.chanpin2);
                    switchContent_keep(mContent, sixFragment, 2);
                    return true;
                case R.id.navigation_third:
                    StatusBarCompat.setStatusBar(0xffffffff, MainActivity.this);//白色
                    if (thirdFragment == null) {
                        thirdFragment = new TaskFragment();
                    }
                    item.setIcon(R.mipmap.renwu2);
                    switchContent_keep(mContent, thirdFragment, 3);
                    return true;
                case R.id.navigation_four:
                    StatusBarCompat.setStatusBar(0xffffffff, MainActivity.this);//白色
                    if (fourthFragment == null) {
                        fourthFragment = new FourthFragment();
                    }
                    item.setIcon(R.mipmap.wode2);
                    switchContent_keep(mContent, fourthFragment, 4);
                    return true;
                case R.id.navigation_five:
                    StatusBarCompat.setStatusBar(0xffffffff, MainActivity.this);//白色
                    if (fiveFragment == null) {
                        fiveFragment = new FiveFragment();
                    }
                    item.setIcon(R.mipmap.shangjia2);
                    switchContent_keep(mContent, fiveFragment, 1);
                    return true;
            }
            // An unknown item id returns false, so the navigation view does not mark it as
            // selected; the icons have already been reset above.
            return false;
        }
    };

    /**
     * 隐藏fragment切换
     */
    public void switchContent_keep(Fragment from, Fragment to, int postion) {
        // Reselecting the tab already shown does nothing, because from and to are the same object.
        if (from != to) {
            // mContent is updated before the transaction commits, so the next call hides this
            // fragment.
            mContent = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // A fragment is added only once; later visits just show it again with its views and
            // state kept, since adding an already-added fragment is rejected by the fragment
            // manager.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.nav_host_fragment, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 更新item图标
     */
    public void refreshItemIcon() {
        // Every item gets its plain icon; the navigation listener then sets the selected one.
        mNavView.getMenu().findItem(R.id.navigation_first).setIcon(R.mipmap.first1);
        mNavView.getMenu().findItem(R.id.navigation_second).setIcon(R.mipmap.chanpin1);
        mNavView.getMenu().findItem(R.id.navigation_third).setIcon(R.mipmap.renwu1);
        mNavView.getMenu().findItem(R.id.navigation_four).setIcon(R.mipmap.wode1);
        mNavView.getMenu().findItem(R.id.navigation_five).setIcon(R.mipmap.shangjia1);
    }

    /**
     * 获取动态权限
     */
    private void getDynamicPermissions() {
        // Asks for coarse and fine location plus read and write storage under
        // REQUEST_CODE_PERMISSION_SD; the result arrives in permissionListener.
        AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION_SD).permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后无法申请权限。
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Shows the library's default rationale dialog for the pending request.
                        AndPermission.rationaleDialog(MainActivity.this, rationale).show();
                    }
                }).callback(permissionListener).start();
    }

    /**
     * Granting needs no action; only a denial is handled.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。
        }

        // A plain refusal only shows the toast; the settings dialog, opened with request code 400,
        // is added when at least one permission was refused with no further prompting.
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == REQUEST_CODE_PERMISSION_SD) {
                // Any denial of the request above carries this code, so it shows the toast.
                Toast.makeText(MainActivity.this, "获取手机状态权限失败", Toast.LENGTH_SHORT).show();
            }
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(MainActivity.this, 400).setTitle("权限申请失败").setMessage("您拒绝了我们必要的一些权限，请在设置中授权！").setPositiveButton("好，去设置").show();
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press-down of the back key is handled here; other keys fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms finds 10000 − 0 > 2000, shows the hint and stores
            // 10000; a second press at 11500 finds 1500 and exits, while one at 12600 would find
            // 2600, show the hint again and restart the window.
            if ((System.currentTimeMillis() - mTemptime) > 2000) {
                ToastUtil.showShortToast("请在按一次返回退出");
                mTemptime = System.currentTimeMillis();
            } else {
                finish();
                // finish closes this activity, and the application object's exit is called too;
                // this activity registered itself with it in onCreate.
                MyApplication.getInstance().exit();
            }
            // Returning true consumes the back press, so the default handling never closes the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
