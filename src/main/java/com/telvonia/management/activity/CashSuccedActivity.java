/*
 * Shows the withdrawal-success screen and closes it when either of its two controls is tapped.
 */
package com.telvonia.management.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvonia.management.R;

/**
 * 提现成功: shown after a withdrawal was submitted. The back icon and 完成 both close it.
 */
public class CashSuccedActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBlack;
    private TextView mWancheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_succed);
        // Runs after setContentView, since findViewById only finds views of an inflated layout.
        initView();
    }

    private void initView() {
        mIvBlack = findViewById(R.id.iv_black);
        mWancheng = findViewById(R.id.wancheng);
        mIvBlack.setOnClickListener(this);
        mWancheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both cases share one finish call; no other view registers this listener.
        switch (v.getId()) {
            case R.id.iv_black:
            case R.id.wancheng:
                finish();
                break;
        }
    }
}
