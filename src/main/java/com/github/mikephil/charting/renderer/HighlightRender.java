/*
 * Draws highlight lines and a cursor label, which is text on a filled box whose top-left corner is
 * the given point. Colours and box height can be changed after construction through the setters.
 * The line width is read only in the constructor, so later writes to mHighLightLineWidth do not
 * reach the line paint. getIndexBgWidth gives callers the box width before they draw.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.github.mikephil.charting.utils.Utils;

public class HighlightRender {

    private static final int HIGH_LIGHT_INDEX_TEXTSIZE = 7;
    private static final int HIGH_LIGHT_INDEX_RECT_H = 10;
    private static final int PADDING = 3;
    private static final int INDEX_BG_COLOR = 0xffb3cc0c; //ARGB
    public float mHighLightLineWidth = 2; //高亮线的宽度
    /**
     * This is the minimum box height in pixels; the box grows to the text height when that is
     * taller.
     */
    public float mHighLightIndexRectHight = Utils.convertDpToPixel(HIGH_LIGHT_INDEX_RECT_H); //格线上面的游标高度

    private float mPadding = Utils.convertDpToPixel(PADDING);

    protected Paint mHighlightLinePaint; //画高亮尺的paint
    protected Paint mHighlightIndexBgPaint; //画游标背景矩形paint
    protected Paint mHighlightIndexTextPaint; //画游标文字paint

    public HighlightRender() {

        mHighlightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightLinePaint.setStyle(Paint.Style.STROKE);
        mHighlightLinePaint.setStrokeWidth(mHighLightLineWidth);
        mHighlightLinePaint.setColor(Color.rgb(0xff, 0xbb, 0x73));

        mHighlightIndexBgPaint = new Paint();
        mHighlightIndexBgPaint.setAntiAlias(true);
        mHighlightIndexBgPaint.setColor(INDEX_BG_COLOR);

        mHighlightIndexTextPaint = new Paint();
        mHighlightIndexTextPaint.setAntiAlias(true);
        mHighlightIndexTextPaint.setTextSize(Utils.convertDpToPixel(HIGH_LIGHT_INDEX_TEXTSIZE));
        mHighlightIndexTextPaint.setColor(Color.WHITE);

    }

    public void setLineColor(int color){

        mHighlightLinePaint.setColor(color);
    }

    public void setIndexTextColor(int color){

        mHighlightIndexTextPaint.setColor(color);
    }

    public void setIndextBgColor(int color){

        mHighlightIndexBgPaint.setColor(color);
    }

    public void setHighLightIndexRectHight(float h) {
        this.mHighLightIndexRectHight = h;
    }

    /**
     * Canvas.drawLines reads the array as groups of four floats (x0, y0, x1, y1), drawing one
     * segment per group.
     */
    public void drawLines(Canvas c, float[] mHighlightBuffer){

        c.drawLines(mHighlightBuffer, mHighlightLinePaint);
    }

    /**
     * 绘制带背景的游标文字
     * @param c
     * @param mHighlightBuffer
     */
    public void drawIndex(Canvas c, String mHighlightBuffer, float px, float py){

        drawTextWidthBg(c, mHighlightBuffer, px, py);
    }

    public float getIndexBgWidth(String text){

        // The width is the text width plus padding on both sides. With 3dp padding at density 2
        // (6px) and text 40px wide, it is 52px. Empty or null text yields 0.
        return TextUtils.isEmpty(text) ? 0 : (mPadding * 2 + mHighlightIndexTextPaint.measureText(text));
    }

    private void drawTextWidthBg(Canvas canvas, String text, float px, float py) {

        if(!TextUtils.isEmpty(text)) {

            float w = Utils.calcTextHeight(mHighlightIndexTextPaint,text);
            float bgW = getIndexBgWidth(text);
            // The larger of the text height w and the configured height is used, so the box always
            // covers the text height.
            float h = mHighLightIndexRectHight < w ? w : mHighLightIndexRectHight;

            canvas.drawRect(px , py , px  + bgW , py + h, mHighlightIndexBgPaint);
            // The horizontal offset (bgW minus text width) / 2 equals the padding, which centres
            // the text. The baseline comes from calcTextAlignVerticalPosition for box height h.
            canvas.drawText(text,px + (bgW - Utils.calcTextWidth(mHighlightIndexTextPaint,text))/2, py + Utils.calcTextAlignVerticalPosition((int) h, mHighlightIndexTextPaint), mHighlightIndexTextPaint);
        }
    }
}
