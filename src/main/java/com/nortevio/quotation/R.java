package com.nortevio.quotation;

public final class R {
    public static final class anim {
        public static final int notice_hide=0x7f05001b;
        public static final int notice_show=0x7f05001c;
    }
    public static final class drawable {
        public static final int line_divider=0x7f0201be;
        public static final int notice_bottom=0x7f0201e7;
        public static final int notice_btn_close=0x7f0201e8;
    }
    public static final class id {
        public static final int btn_notice_close=0x7f0f065c;
        public static final int fl_notice_container=0x7f0f065a;
        public static final int iv_notice_bottom_bg=0x7f0f065b;
        public static final int top=0x7f0f0013;
    }
    public static final class layout {
        public static final int view_notice=0x7f0401a0;
    }
    public static final class string {
        public static final int app_name=0x7f0800ec;
    }
    public static final class style {
        public static final int NoticeAnim=0x7f0a0042;
    }
}
