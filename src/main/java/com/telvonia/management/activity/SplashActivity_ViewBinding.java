/*
 * Binds six SplashActivity views by id from a root view, and connects the Enter button, agreement
 * row and agreement radio button to onViewClicked through debouncing click listeners. It keeps
 * those three views in fields so that unbind can remove their listeners. unbind clears every bound
 * field and listener, and it may run only once.
 */
package com.telvonia.management.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.management.R;

public class SplashActivity_ViewBinding implements Unbinder {

    private SplashActivity target;

    private View btnEnterView;
    private View argumentLyView;
    private View enterSelectorView;

    public SplashActivity_ViewBinding(SplashActivity target) {
        // Searches from the window's decor view, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_container, "field 'llDotContainer'", LinearLayout.class);
        target.ivDotRed = Utils.findRequiredViewAsType(source, R.id.iv_dot_red, "field 'ivDotRed'", ImageView.class);
        // The same view serves as both the bound field and the click source; the description
        // string only appears in the error raised when the id is missing or has the wrong type.
        View view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'onViewClicked'");
        target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
        btnEnterView = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a quick double tap cannot start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.argument_ly, "field 'mArgumentLy' and method 'onViewClicked'");
        target.mArgumentLy = Utils.castView(view, R.id.argument_ly, "field 'mArgumentLy'", LinearLayout.class);
        argumentLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.enter_selector, "field 'enter_selector' and method 'onViewClicked'");
        target.enter_selector = Utils.castView(view, R.id.enter_selector, "field 'enter_selector'", RadioButton.class);
        enterSelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // target is nulled on the first call, so a repeated unbind fails here rather than clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp = null;
        target.llDotContainer = null;
        target.ivDotRed = null;
        target.btnEnter = null;
        target.mArgumentLy = null;
        target.enter_selector = null;

        // Removing the listeners drops their reference to the activity, so the kept views no
        // longer hold it.
        btnEnterView.setOnClickListener(null);
        btnEnterView = null;
        argumentLyView.setOnClickListener(null);
        argumentLyView = null;
        enterSelectorView.setOnClickListener(null);
        enterSelectorView = null;
    }
}
