// Stand-in for SlidingTabLayout (com.kevin:slidingtab, not served by any registry): a scrollable tab strip on
// material's TabLayout; setupWithViewPager(ViewPager) is TabLayout's own (tabs from the adapter's page titles).
package com.kevin.slidingtab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }
}
