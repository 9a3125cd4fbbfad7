package com.kevin.slidingtab;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static final int stl_leftPadding = 0x7f03022b;

        public static final int stl_rightPadding = 0x7f03022c;

        public static final int stl_smoothScroll = 0x7f03022d;

        public static final int stl_tabDividerColor = 0x7f03022e;

        public static final int stl_tabDividerPadding = 0x7f03022f;

        public static final int stl_tabDividerWidth = 0x7f030230;

        public static final int stl_tabGravity = 0x7f030231;

        public static final int stl_tabIndicator = 0x7f030232;

        public static final int stl_tabIndicatorColor = 0x7f030233;

        public static final int stl_tabIndicatorCornerRadius = 0x7f030234;

        public static final int stl_tabIndicatorCreep = 0x7f030235;

        public static final int stl_tabIndicatorGravity = 0x7f030236;

        public static final int stl_tabIndicatorHeight = 0x7f030237;

        public static final int stl_tabIndicatorMarginBottom = 0x7f030238;

        public static final int stl_tabIndicatorMarginTop = 0x7f030239;

        public static final int stl_tabIndicatorWidth = 0x7f03023a;

        public static final int stl_tabIndicatorWidthRatio = 0x7f03023b;

        public static final int stl_tabLayout = 0x7f03023c;

        public static final int stl_tabMode = 0x7f03023d;

        public static final int stl_tabPadding = 0x7f03023e;

        public static final int stl_tabPaddingBottom = 0x7f03023f;

        public static final int stl_tabPaddingEnd = 0x7f030240;

        public static final int stl_tabPaddingStart = 0x7f030241;

        public static final int stl_tabPaddingTop = 0x7f030242;

        public static final int stl_tabSelectedTextColor = 0x7f030243;

        public static final int stl_tabSelectedTextSize = 0x7f030244;

        public static final int stl_tabTextBold = 0x7f030245;

        public static final int stl_tabTextColor = 0x7f030246;

        public static final int stl_tabTextSelectedBold = 0x7f030247;

        public static final int stl_tabTextShowScaleAnim = 0x7f030248;

        public static final int stl_tabTextSize = 0x7f030249;
    }

    public static final class id {

        private id() {}

        public static final int bottom = 0x7f080033;

        public static final int center = 0x7f080040;

        public static final int fixed = 0x7f08009b;

        public static final int scrollable = 0x7f0801ad;

        public static final int sliding_tab_image = 0x7f0801c3;

        public static final int sliding_tab_text = 0x7f0801c4;

        public static final int top = 0x7f0801f9;
    }

    public static final class styleable {

        private styleable() {}

        public static final int SlidingTabLayout_stl_leftPadding = 0;

        public static final int SlidingTabLayout_stl_rightPadding = 1;

        public static final int SlidingTabLayout_stl_smoothScroll = 2;

        public static final int SlidingTabLayout_stl_tabDividerColor = 3;

        public static final int SlidingTabLayout_stl_tabDividerPadding = 4;

        public static final int SlidingTabLayout_stl_tabDividerWidth = 5;

        public static final int SlidingTabLayout_stl_tabGravity = 6;

        public static final int SlidingTabLayout_stl_tabIndicator = 7;

        public static final int SlidingTabLayout_stl_tabIndicatorColor = 8;

        public static final int SlidingTabLayout_stl_tabIndicatorCornerRadius = 9;

        public static final int SlidingTabLayout_stl_tabIndicatorCreep = 10;

        public static final int SlidingTabLayout_stl_tabIndicatorGravity = 11;

        public static final int SlidingTabLayout_stl_tabIndicatorHeight = 12;

        public static final int SlidingTabLayout_stl_tabIndicatorMarginBottom = 13;

        public static final int SlidingTabLayout_stl_tabIndicatorMarginTop = 14;

        public static final int SlidingTabLayout_stl_tabIndicatorWidth = 15;

        public static final int SlidingTabLayout_stl_tabIndicatorWidthRatio = 16;

        public static final int SlidingTabLayout_stl_tabLayout = 17;

        public static final int SlidingTabLayout_stl_tabMode = 18;

        public static final int SlidingTabLayout_stl_tabPadding = 19;

        public static final int SlidingTabLayout_stl_tabPaddingBottom = 20;

        public static final int SlidingTabLayout_stl_tabPaddingEnd = 21;

        public static final int SlidingTabLayout_stl_tabPaddingStart = 22;

        public static final int SlidingTabLayout_stl_tabPaddingTop = 23;

        public static final int SlidingTabLayout_stl_tabSelectedTextColor = 24;

        public static final int SlidingTabLayout_stl_tabSelectedTextSize = 25;

        public static final int SlidingTabLayout_stl_tabTextBold = 26;

        public static final int SlidingTabLayout_stl_tabTextColor = 27;

        public static final int SlidingTabLayout_stl_tabTextSelectedBold = 28;

        public static final int SlidingTabLayout_stl_tabTextShowScaleAnim = 29;

        public static final int SlidingTabLayout_stl_tabTextSize = 30;

        public static final int[] SlidingTabLayout = {
            0x7f03022b, 0x7f03022c, 0x7f03022d, 0x7f03022e, 0x7f03022f,
            0x7f030230, 0x7f030231, 0x7f030232, 0x7f030233, 0x7f030234,
            0x7f030235, 0x7f030236, 0x7f030237, 0x7f030238, 0x7f030239,
            0x7f03023a, 0x7f03023b, 0x7f03023c, 0x7f03023d, 0x7f03023e,
            0x7f03023f, 0x7f030240, 0x7f030241, 0x7f030242, 0x7f030243,
            0x7f030244, 0x7f030245, 0x7f030246, 0x7f030247, 0x7f030248,
            0x7f030249
        };
    }
}
