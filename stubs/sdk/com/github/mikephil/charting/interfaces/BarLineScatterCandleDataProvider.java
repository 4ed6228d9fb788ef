// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.interfaces;

import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

/**
 * A chart with x/y axes, as its renderers see it: the content rect and the value-to-pixel
 * transformer of an axis.
 */
public interface BarLineScatterCandleDataProvider {

    Transformer getTransformer(YAxis.AxisDependency axis);

    RectF getContentRect();
}
