package com.telvonia.management.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup dialog built from a layout. The caller finds its views through getView, shows it over a
 * parent view with showDialog and closes it with dismiss; a tap outside or Back closes it too.
 */
public class MyDialog1 extends PopupWindow {

    public MyDialog1(Context context, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景后点击外部和返回键可关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public View getView() {
        return getContentView();
    }

    public void showDialog(View parent, int gravity) {
        showAtLocation(parent, gravity, 0, 0);
    }
}
