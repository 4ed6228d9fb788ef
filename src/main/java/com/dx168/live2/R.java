package com.dx168.live2;

public final class R {

    public static final class drawable {
        public static final int bg_white_unknown_video = 2130837661;
        public static final int closebutton = 2130837767;
        public static final int playbutton = 2130838005;
        public static final int screenbutton = 2130838053;
        public static final int screenfullbutton = 2130838054;
        public static final int stopbutton = 2130838241;
    }

    public static final class id {
        public static final int buffering_progress = 2131691031;
        public static final int ib_close_no_support_view = 2131691023;
        public static final int ib_close_video = 2131691027;
        public static final int ib_play_pause = 2131691029;
        public static final int ib_play_screen = 2131691030;
        public static final int ib_unknown_video = 2131691028;
        public static final int live2_video_view = 2131691026;
        public static final int rl_video_container = 2131691025;
        public static final int tv_hint = 2131691032;
    }

    public static final class layout {
        public static final int view_cpu_not_support = 2130968969;
        public static final int view_dx_video = 2130968974;
    }
}
