/*
 * Draws a short white label horizontally centred on a point, either above it for the high value or
 * below it for the low value. Both share one paint whose text size is 7dp converted to pixels.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.github.mikephil.charting.utils.Utils;

public class HighAndLowValueRender {

    private static final int HIGH_LIGHT_VALUE_TEXTSIZE = 7;

    protected Paint mValuePaint;

    public HighAndLowValueRender() {

        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setTextSize(Utils.convertDpToPixel(HIGH_LIGHT_VALUE_TEXTSIZE));
        mValuePaint.setColor(Color.WHITE);
    }

    public void drawHighValue(Canvas canvas, String value, float px, float py){

        // Null or empty text draws nothing.
        if(!TextUtils.isEmpty(value)){
            float msw = mValuePaint.measureText(value);

            float x = 0;
            float y = 0;

            // This centres the text on px: with px=100 and a width of 20, x=90. The
            // baseline is py itself.
            x = px - msw / 2;
            y =  py;

            canvas.drawText(value, x, y, mValuePaint);
        }
    }

    public void drawLowValue(Canvas canvas, String value, float px, float py){

        if(!TextUtils.isEmpty(value) ){

            float msw = mValuePaint.measureText(value);
            float x = px - msw / 2;
            // Subtracting the negated text height adds it. The baseline therefore sits one text
            // height below py, so the label hangs under the point instead of sitting above it as
            // in drawHighValue.
            float y = py - Utils.calcTextHeight(mValuePaint, value) * (-1);

            canvas.drawText(value, x, y, mValuePaint);
        }
    }

}
