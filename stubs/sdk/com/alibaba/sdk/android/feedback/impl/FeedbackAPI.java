// Stand-in for Alibaba's feedback SDK (no registry serves it): its feedback screen can't be
// rebuilt, so opening it only counts the request, for the app's tests to read.
package com.alibaba.sdk.android.feedback.impl;

public final class FeedbackAPI {

    private static int openCount;

    private FeedbackAPI() {
    }

    public static void openFeedbackActivity() {
        openCount++;
    }

    /** How often the feedback screen was asked for. */
    public static int getOpenCount() {
        return openCount;
    }
}
