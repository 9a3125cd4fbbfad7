/*
 * Binds SplashActivity1's logo and version views by id from a root view and clears them again on
 * unbind; a second unbind throws because target is already null.
 */
package com.telvonia.management.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.management.R;

public class SplashActivity1_ViewBinding implements Unbinder {

    private SplashActivity1 target;

    public SplashActivity1_ViewBinding(SplashActivity1 target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity1_ViewBinding(SplashActivity1 target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'imageView'", ImageView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashActivity1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.version = null;
    }
}
