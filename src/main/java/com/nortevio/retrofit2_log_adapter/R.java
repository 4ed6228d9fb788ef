package com.nortevio.retrofit2_log_adapter;

public final class R {
    public static final class string {
        public static final int app_name = 2131230956;
    }
}
