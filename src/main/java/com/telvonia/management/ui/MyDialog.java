package com.telvonia.management.ui;

import android.app.Activity;

/**
 * The same popup dialog as MyDialog1, created from an Activity.
 */
public class MyDialog extends MyDialog1 {

    public MyDialog(Activity activity, int layoutRes) {
        super(activity, layoutRes);
    }
}
