package com.oushangfeng.marqueelayout;

public final class R {
    private R() {}

    public static final class attr {
        private attr () {}

        public static final int enableAlphaAnim = 2130968776;
        public static final int enableScaleAnim = 2130968777;
        public static final int orientation = 2130968985;
        public static final int scrollTime = 2130969020;
        public static final int switchTime = 2130969127;

      }

    public static final class styleable {
        private styleable() {}
        public static final int MarqueeLayout_enableAlphaAnim = 0;
        public static final int MarqueeLayout_enableScaleAnim = 1;
        public static final int MarqueeLayout_orientation = 2;
        public static final int MarqueeLayout_scrollTime = 3;
        public static final int MarqueeLayout_switchTime = 4;

        public static final int[] MarqueeLayout = {
                attr.enableAlphaAnim, attr.enableScaleAnim, attr.orientation, attr.scrollTime, attr.switchTime
        };
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131623986;
    }

    public static final class id {
        private id() {}

        public static final int down = 2131296489;
        public static final int left = 2131296623;
        public static final int right = 2131296813;
        public static final int up = 2131297042;
    }
}
