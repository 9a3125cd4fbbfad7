/*
 * Base activity for screens with a bound toolbar. onCreate inflates the subclass layout, binds
 * annotated views for the runtime class, registers with the application, runs initView and adds a
 * top margin to the toolbar on notched screens. onStart installs a back arrow that acts like the
 * back key, and onDestroy releases the bindings. Subclasses set the title and subtitle through the
 * returned views.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.util.ToolUtils;

/**
 * 描述：父类基础类
 */
public abstract class BaseNyhActivity extends AppCompatActivity {
    /**
     * log
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Holds the binding created in onCreate; unbinding it in onDestroy nulls the bound view
     * fields.
     */
    private Unbinder bind;

    @BindView(R.id.toolbar_subtitle)
    TextView mToolbarSubTitle;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.back_im)
    TextView mBack;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both branches of the condition pass null, so the framework never restores saved state
        // for these screens.
        super.onCreate(savedInstanceState != null ? null : savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views are looked up in the inflated
        // window. It must also come before initView, which uses those views.
        bind = ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        initView();
        boolean hasNotchScreen = ToolUtils.hasNotchScreen(this);//判断是否刘海屏
        int statusBarHeight = ToolUtils.getStatusBarHeight(this);//获取状态栏高度
        // Only a notched screen with a positive status bar height gets new toolbar layout params:
        // full width, content height and a 5dp top margin.
        if (hasNotchScreen && statusBarHeight > 0) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, ToolUtils.dip2px(this, 5), 0, 0);
            mToolbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * 返回布局资源
     *
     * @return
     */
    protected abstract int getLayoutId();

    @Override
    protected void onStart() {
        super.onStart();
        // A toolbar in the layout with backing enabled gets the navigation arrow; otherwise the
        // separate back view is made visible.
        if (getToolbar() != null && isShowBacking()) {
            showBack();
        } else {
            mBack.setVisibility(View.VISIBLE);
        }
    }

    //子页面的标题

    public TextView setToolbarTitle() {
        return mToolbarTitle;
    }

    public Toolbar setToolbar() {
        return mToolbar;
    }

    //子标题

    public TextView setSubTitle() {
        return mToolbarSubTitle;
    }

    //是否显示返回键

    protected boolean isShowBacking() {
        return true;
    }

    /**
     * Looks the toolbar up in the view tree on each call instead of using the bound field.
     */
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    public void showBack() {
        getToolbar().setNavigationIcon(R.mipmap.arrow);//左侧添加一个默认的返回图标
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy...");
        // Unbinding a second time would throw, so this must stay the only unbind call.
        bind.unbind();
    }

    /**
     * 初始化view对象
     */
    protected abstract void initView();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
