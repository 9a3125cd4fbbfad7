package com.telvonia.management.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages turn slightly about their bottom centre while they are swiped.
 */
public class RotatePageTransformer implements ViewPager.PageTransformer {
    //最大旋转角度
    private static final float ROT_MAX = 20.0f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotation(0);
        } else {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight());
            page.setRotation(ROT_MAX * position);
        }
    }
}
