/*
 * Shows a welcome screen for two seconds, then opens the next screen according to a stored flag.
 * When the delay ends it reads the boolean "isFrist" from SPUtils, which defaults to false. True
 * opens MainActivity and false opens SplashActivity. The welcome activity then finishes, so Back
 * does not return to it.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;

public class WelcomeActivity extends AppCompatActivity {
    private boolean isFrist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Registers this screen in the application's activity list.
        MyApplication.getInstance().addActivity(this);

        /**
         * 设置状态栏颜色
         */
        StatusBarCompat.compat(this, 0xFFFCE203);
        StatusBarCompat.setStatusBar(0xFFFCE203, this);

        // Created in onCreate on the main thread, so the delayed runnable also runs on the main
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {


            @Override
            public void run() {

                Intent intent = new Intent();
                // The flag is read when the delay ends, not when the screen is created.
                isFrist = (Boolean) SPUtils.get(WelcomeActivity.this, "isFrist", false);
                if (isFrist) {
                    intent = new Intent(WelcomeActivity.this, MainActivity.class);
                }else {
                    intent = new Intent(WelcomeActivity.this, SplashActivity.class);
                }
                startActivity(intent);
                // Finishing here removes the welcome screen from the back stack once the next
                // screen has started.
                finish();
            }
        }, 2000);
    }
}
