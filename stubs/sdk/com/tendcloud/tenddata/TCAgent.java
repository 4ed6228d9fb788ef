// Stand-in for TalkingData's analytics agent (no registry serves it): every call records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public final class TCAgent {
    private TCAgent() {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> attributes) {
    }
}
