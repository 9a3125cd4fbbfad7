/*
 * Template base activity. onCreate inflates the subclass layout, registers the activity with the
 * application and sets up the shared request queue and stored token. It then calls the subclass
 * hooks in a fixed order.
 */
package com.telvonia.management.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvonia.management.App.MyApplication;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.SPUtils;

public abstract class  BaseActivity extends AppCompatActivity {
    public CallServer mQueue;
    public String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 ends onCreate here, skipping registration, the queue, the token and
        // every hook.
        if (getLayoutId() != 0){
            setContentView(getLayoutId());
        }else {
            return;
        }

        MyApplication.getInstance().addActivity(BaseActivity.this);
        initTableBar();
        // The queue and token are assigned after initTableBar but before initView, so only
        // initView and the later hooks can rely on them.
        mQueue = CallServer.getRequestIntance();
        token = "" + SPUtils.get(BaseActivity.this, "ManagementMyToken", "");
        initView();
        setListener();
        initData();
    }

    /**
     *设置填充的布局
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * Toolbar 状态栏等设置
     */
    protected abstract void initTableBar();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    protected abstract void setListener();
    /**
     *请求数据
     */
    protected abstract void initData();
}
