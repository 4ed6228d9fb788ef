/*
 * Draws each badge as a filled circle with centred text at a row y given by the caller. Its x
 * comes from the shared AxisRenderer's time-to-pixel mapping, so that renderer must already be
 * calculated. The circle color depends on the badge's highlighted flag.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nortevio.chart.model.Badge;
import com.github.mikephil.charting.utils.Utils;
import com.google.common.collect.ImmutableMap;

import java.util.List;

/**
 * 消息文字
 */

public class BadgeRenderer {
  private Paint circlePaint, textPaint;
  private float textSize = 17f;
  private float circleRadius = 11f;
  private AxisRenderer axisRenderer;
  /**
   * Half the height of "1", added to the circle's centre y so the text baseline sits with the
   * digit centred in the circle.
   */
  private float offsetY; // 文字基线相对圆心的偏移

  /**
   * Keyed by badge.highlighted; only the two boolean keys exist.
   */
  private static ImmutableMap<Boolean, Integer> CIRCLE_COLORS = new ImmutableMap.Builder<Boolean, Integer>()
    .put(true, Color.parseColor("#ff6600"))
    // 未高亮的badge灰掉
    .put(false, Color.parseColor("#757575"))
    .build();

  public BadgeRenderer(AxisRenderer axisRenderer) {
    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setStyle(Paint.Style.FILL);

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(textSize);
    textPaint.setColor(Color.BLACK);
    textPaint.setStrokeWidth(1f);
    textPaint.setTextAlign(Paint.Align.CENTER);
    offsetY = Utils.calcTextHeight(textPaint, "1") / 2;
    this.axisRenderer = axisRenderer;
  }

  /**
   * 标注flags
   *
   * @param canvas canvas
   */
  public void drawBadge(Canvas canvas, List<Badge> badges, float y) {
    float cy = y;
    float ty = cy + offsetY;

    float cx;
    for (Badge badge : badges) {
      cx = axisRenderer.computeXPositionOfDateTime(badge.dateTime);
      circlePaint.setColor(CIRCLE_COLORS.get(badge.highlighted));
      canvas.drawCircle(cx, cy, circleRadius, circlePaint);
      canvas.drawText(badge.text, cx, ty, textPaint);
    }
  }
}
