/*
 * A RoundRectShape that passes its radii and inset unchanged to the parent.
 */
package com.nortevio.chart.view;

import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;

public class RoundShape extends RoundRectShape {
  public RoundShape(float[] outerRadii, RectF inset, float[] innerRadii) {
    super(outerRadii, inset, innerRadii);
  }

}
