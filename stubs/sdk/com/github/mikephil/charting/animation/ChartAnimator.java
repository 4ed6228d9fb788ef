// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.animation;

/**
 * The share of the data an animation has shown so far; charts here are not animated, so all of it.
 */
public class ChartAnimator {

    public float getPhaseX() {
        return 1f;
    }
}
