/*
 * Shows the user agreement page from Constant.AGREEMENT in a WebView under the title 用户协议, with a
 * back bar that closes the screen. All setup happens in initView, and the other lifecycle hooks
 * are left empty.
 */
package com.telvonia.management.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.util.Constant;

public class FirstAgreementActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private TextView mTvTitle;

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webview);

        rl_back = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);



        // JavaScript is on for the page while file access and built-in zoom controls are off; the
        // settings are applied before loadUrl so the first load uses them.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        mWebView.loadUrl(Constant.AGREEMENT);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mTvTitle.setText("用户协议");

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstAgreementActivity.this.finish();
            }
        });
    }

    WebView mWebView;

    @Override
    protected void initTableBar() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.agreement_activity;
    }
}
