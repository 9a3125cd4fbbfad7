package com.telvonia.management.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvonia.management.R;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.ToolUtils;

/**
 * Launch screen: shows the version label and routes to MainActivity, the sign-in screen or the
 * first-run guide once the window's enter animation finishes.
 */
public class SplashActivity1 extends AppCompatActivity {
    private static final int REQUEST_CODE_PERMISSION_SD = 100;
    Handler handler = new Handler();
    private final long SPLASH_LENGTH = 5 * 1000;

    @BindView(R.id.iv_logo)
    ImageView imageView;
    @BindView(R.id.version)
    TextView version;
    String versionName = "";
    Boolean isFrist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity1);
        ButterKnife.bind(this);
        versionName = ToolUtils.getVersionName(this);
        version.setText("版本号: " + versionName);

        initView();

    }

    protected void initView() {
        ScreenUtil.showFullScreen(this, true);
        ScreenUtil.hideBottomUIMenu(this);
        // Starts the logo fade after SPLASH_LENGTH, 5 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animatio = AnimationUtils.loadAnimation(SplashActivity1.this, R.anim.alpha_animation);
                imageView.startAnimation(animatio);
            }
        }, SPLASH_LENGTH);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        final Intent it = new Intent();
       // Reads the flag SplashActivity writes on creation; if it is missing this is a first
       // launch, so the guide is shown. After the guide, a signed-in user goes to MainActivity and
       // anyone else to the sign-in screen. finish() keeps this screen out of the back stack.
       isFrist = (boolean) SPUtils.get(SplashActivity1.this, "isFrist", false);
        if (isFrist && (boolean) SPUtils.get(SplashActivity1.this, "isLogin", false)) {
            it.setClass(SplashActivity1.this, MainActivity.class);
        } else if (isFrist) {
            it.setClass(SplashActivity1.this, LoginActivity.class);
        } else {
            it.setClass(SplashActivity1.this, SplashActivity.class);
        }
        startActivity(it);
        finish();
    }

}
