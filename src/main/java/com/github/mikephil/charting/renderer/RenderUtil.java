/*
 * Fills a path with a colour at a given alpha. On API 18 and above it clips the canvas to the
 * path; below that it draws the path with the paint the caller passes in.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;

public class RenderUtil {

    public static void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha, Paint paint) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            drawFilledPathByClipPath(c, filledPath, fillColor, fillAlpha);

        } else {

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            paint.setAlpha(fillAlpha);
            c.drawPath(filledPath, paint);
            // Only alpha is restored; the caller's paint keeps the FILL style and fillColor
            // afterwards.
            paint.setAlpha(255); //一定要记得还原
        }
    }

    private static void drawFilledPathByClipPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        // Save
        c.save();

        c.clipPath(filledPath);

        // This replaces the colour's alpha byte with fillAlpha: alpha 0x80 and colour 0xFF336699
        // give 0x80336699.
        int color = (fillAlpha << 24) | (fillColor & 0xffffff);
        c.drawColor(color); //clipPath在低版本不好使 所以只有在4.3以上才用
        // Restore
        c.restore();
    }
}
