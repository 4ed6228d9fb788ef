/*
 * A text tab for one indicator type that restyles itself from the global theme on every draw.
 * Selected tabs get the selected text color and a filled bar 3dp tall along the bottom; other tabs
 * get the normal text color and background color. The type string and the enableSetting flag are
 * read from XML attributes in every constructor and can be replaced through setters. This class
 * itself only stores enableSetting.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.util.DeviceUtil;

public class IndexTab extends TextView {

    private Drawable background;
    private Drawable selectedBackground;
    private String indexType;
    /**
     * Defaults to true, the same default initAttrs uses when the attribute is absent from XML.
     */
    private boolean enableSetting = true;

    public IndexTab(Context context) {
        super(context);
        init(null, 0);
    }

    public IndexTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IndexTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public boolean isEnableSetting() {
        return enableSetting;
    }

    public void setEnableSetting(boolean enableSetting) {
        this.enableSetting = enableSetting;
    }

    private void init(AttributeSet attrs, int defStyle) {
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.IndexTab, defStyle, 0);
        // Recycling in finally releases the TypedArray even if reading an attribute throws.
        try {
            indexType = a.getString(R.styleable.IndexTab_indexType);
            enableSetting = a.getBoolean(R.styleable.IndexTab_enableSetting, true);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Text color and background are chosen again after each child dispatch, so a change in
        // selection or theme shows on the next draw without any other call.
        super.dispatchDraw(canvas);
        switchTextColor();
        switchBackground();
    }

    private void switchBackground() {
        if (isSelected()) {
            // Each drawable is built lazily, once per tab, and then reused. Its color is read from
            // ThemeConfig inside draw, so theme changes apply without rebuilding it.
            if (selectedBackground == null) {
                selectedBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.themeConfig.indexType.selected_background);
                        // The selected bar runs from x 7 to the right edge and covers the last 3dp
                        // above the bottom edge.
                        float py = IndexTab.this.getBottom() - DeviceUtil.dp2px(getResources(), 3);
                        canvas.drawRect(7, py, IndexTab.this.getRight(), IndexTab.this.getBottom(), paint);
                    }
                });
            }
            setBackgroundDrawable(selectedBackground);
        } else {
            if (background == null) {
                background = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.themeConfig.indexType.background);
                        float py = IndexTab.this.getBottom() - DeviceUtil.dp2px(getResources(), 3);
                        canvas.drawRect(7, py, IndexTab.this.getRight(), IndexTab.this.getBottom() - DeviceUtil.dp2px(getResources(), 3), paint);
                    }
                });
            }
            setBackgroundDrawable(background);
        }
    }

    private void switchTextColor() {
        if (isSelected()) {
            setTextColor(ThemeConfig.themeConfig.indexType.text_selected_color);
        } else {
            setTextColor(ThemeConfig.themeConfig.indexType.text_color);
        }
    }
}
