/*
 * Wraps View.postOnAnimation, added in API 16, to run a Runnable on the next animation frame.
 */
package com.dx168.chat2.ui.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
