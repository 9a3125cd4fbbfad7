/*
 * A simple static screen whose back icon and completion button both close the activity and return
 * to the caller.
 */
package com.telvonia.management.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvonia.management.R;

public class RenZhengActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBlack;
    private TextView mWancheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_zheng);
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
        // The two buttons behave the same way: neither saves anything before finishing.
        switch (v.getId()) {
            case R.id.iv_black:
                finish();
                break;
            case R.id.wancheng:
                finish();
                break;
        }
    }
}
