package com.dx168.patchsdk;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296285;
        public static final int activity_vertical_margin = 2131296341;
    }
}
