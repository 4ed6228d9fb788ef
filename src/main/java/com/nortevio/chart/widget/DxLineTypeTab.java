/*
 * Provides a selectable tab that shows a centred text label, with the text and line type read from
 * XML attributes. Whenever its children are drawn, it first sets a pill-shaped background: grey
 * when selected, transparent otherwise. Each background drawable is built at first need from the
 * tab's current size and then cached.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.view.RoundShape;

/**
 * 线型切换标签，选中时绘制圆角背景。
 */
public class DxLineTypeTab extends FrameLayout {
    private String lineType; // 线型
    private String LineTypeShow; // 线型展示文字
    private Drawable selectIcon; // 被选时背景
    private Drawable normalIcon; // 默认背景

    public DxLineTypeTab(Context context) {
        super(context);
        init(null, 0);
    }

    public DxLineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DxLineTypeTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        initAttrs(attrs, defStyle);

        initView();
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // Reads the line type and display text, and recycles the TypedArray in finally even if a
        // read throws.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineTypeTab, defStyle, 0);

        try {
            lineType = a.getString(R.styleable.LineTypeTab_lineType);
            LineTypeShow = a.getString(R.styleable.LineTypeTab_lineTypeShow);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    private void initView() {
        TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(LineTypeShow);
        // The size is in raw pixels, so it does not scale with the user's font setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        textView.setTextColor(Color.rgb(0x2b, 0x2f, 0x33));
        addView(textView);
    }

    public String getLineType() {
        return lineType;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background is chosen here, before the children draw, so it follows the current
        // selected state.
        drawBg();

        super.dispatchDraw(canvas);
    }

    public void drawBg() {
        if (isSelected()) {
            if (selectIcon == null) {
                // Built once from the size at first use and then reused.
                selectIcon = creatRoundDrawable(Color.rgb(0xc8, 0xc8, 0xc8));
            }
            setBackgroundDrawable(selectIcon);
        } else {
            if (normalIcon == null) {
                normalIcon = creatRoundDrawable(Color.TRANSPARENT);
            }
            setBackgroundDrawable(normalIcon);
        }
    }

    private Drawable creatRoundDrawable(int color) {
        // A corner radius of half the height gives fully rounded ends. For example, a 60 px tall
        // tab gets a radius of 30.
        RoundShape roundShape = new RoundShape(color, new RectF(0, 0, getWidth(), getHeight()), getHeight() / 2, getHeight() / 2);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundShape);
        return shapeDrawable;
    }
}
