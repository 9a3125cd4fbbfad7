/*
 * Runs a three-page first-run guide in a ViewPager and asks for location, storage and camera
 * permissions when it opens. As the user swipes, a red dot slides under the pages. On the last
 * page an Enter button and an agreement row appear. The layoutIds array is shared by the adapter
 * and the page listener. The enter flag is shared by the agreement radio button and the Enter
 * button, so Enter does nothing useful until the user ticks agreement. After that, Enter opens
 * MainActivity or LoginActivity according to the stored isLogin flag.
 */
package com.telvonia.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.management.R;
import com.telvonia.management.ui.RotatePageTransformer;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class SplashActivity extends Activity {

    /**
     * Request code given to AndPermission and matched in both permissionListener callbacks, so
     * those callbacks react only to this request.
     */
    private static final int REQUEST_CODE_PERMISSION_SD = 100;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.ll_dot_container)
    LinearLayout llDotContainer;
    @BindView(R.id.iv_dot_red)
    ImageView ivDotRed;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.argument_ly)
    LinearLayout mArgumentLy;
    @BindView(R.id.enter_selector)
    RadioButton enter_selector;

    private int width;
    private int[] layoutIds;
    /**
     * Agreement consent: only enter_selector clicks change it and only the Enter button reads it,
     * so starting false makes Enter refuse until the user ticks agreement.
     */
    boolean enter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
        // The permission prompt starts before the pager exists, but its callbacks only show toasts
        // or dialogs, so they never depend on the pager being ready.
        getDynamicPermissions();
        // Must come before initViewPager, because the adapter's getCount and onPageSelected read
        // layoutIds and would fail on a null array.
        initData();
        initViewPager();

        // This is stored as soon as this screen is created, not when the user enters.
        // SplashActivity1 reads this key and skips the guide on later launches.
        SPUtils.put(this, "isFrist", true);
    }

    private void initViewPager() {
        MyPagerAdapter adapter = new MyPagerAdapter();
        vp.setAdapter(adapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the dot one slot (its width + 10 px) per page and follows the drag. E.g. width
                // 20, position 1, offset 0.5 gives 30 * 1.5 = 45 px.
                width = ivDotRed.getWidth();
                int marginLeft = (int) ((width + 10) * (positionOffset + position));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = marginLeft;
                ivDotRed.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Only the last index shows the Enter button and agreement row; with three layouts
                // that is index 2, and swiping back to 0 or 1 hides them again.
                if (position == layoutIds.length - 1) {
                    btnEnter.setVisibility(View.VISIBLE);
                    mArgumentLy.setVisibility(View.VISIBLE);
                } else {
                    btnEnter.setVisibility(View.GONE);
                    mArgumentLy.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置ViewPager切换的动画
        vp.setPageTransformer(true, new RotatePageTransformer());
    }

    private void initData() {
        // The array order is the page order, and its length sets both the page count and which
        // index counts as last.
        layoutIds = new int[]{R.layout.view_splash, R.layout.view_splash2, R.layout.view_splash3};
    }

    /**
     * Each page's key object is its own view: instantiateItem returns the inflated view,
     * isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    class MyPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then added to the container by hand, since
            // the ViewPager needs the view attached before instantiateItem returns it.
            ViewGroup views = (ViewGroup) LayoutInflater.from(SplashActivity.this).inflate(layoutIds[position], null);
            container.addView(views);
            return views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @OnClick({R.id.btn_enter, R.id.argument_ly, R.id.enter_selector})
    public void onViewClicked(View view) {


        // One handler serves all three clickable ids, telling them apart by view id.
        switch (view.getId()) {
            case R.id.argument_ly:
                startActivity(new Intent(this, FirstAgreementActivity.class));
                break;
            case R.id.btn_enter:
                // Without consent only a toast appears. With it, isLogin chooses the next screen,
                // and finish() keeps the guide out of the back stack.
                if (enter) {
                    boolean isLogin = (boolean) SPUtils.get(SplashActivity.this, "isLogin", false);
                    if (isLogin) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                } else {
                    ToastUtil.showShortToast("请阅读并同意用户协议");
                }

                break;
            case R.id.enter_selector:
                // The checked state is set by hand because clicking an already checked RadioButton
                // does not uncheck it; this keeps the check mark and enter in step.
                if (enter) {
                    enter_selector.setChecked(false);
                    enter = false;
                } else {
                    enter_selector.setChecked(true);
                    enter = true;
                }
                break;
        }
    }

    /**
     * 权限申请
     */
    private void getDynamicPermissions() {
        // All five permissions go in one request. If the system says an explanation is due, the
        // library's rationale dialog is shown before asking again.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_SD)
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(SplashActivity.this, rationale).show();
                    }
                })
                .callback(permissionListener)
                .start();

    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_SD: {
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_SD: {
                    Toast.makeText(SplashActivity.this, "获取手机状态权限失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            // When any denied permission is marked as never to be asked again, a dialog offers to
            // open settings; otherwise the user only sees the toast above.
            if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(SplashActivity.this, 400)
                        .setTitle("权限申请失败")
                        .setMessage("您拒绝了我们必要的一些权限，请在设置中授权！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
}
