// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.components;

/**
 * The chart's legend; the app only switches it off, so no legend is ever drawn.
 */
public class Legend extends ComponentBase {
}
