/*
 * Horizontal tab that shows a line-type label, an optional small icon and a background that
 * depends on whether it is selected. The XML constructors read the styled attributes and then
 * build a weighted text view followed by a fixed-size icon. The fourth constructor only wraps a
 * child view and a text view supplied by the caller. Each dispatchDraw picks the background and
 * text colour from isSelected and theme colours. When selected, the background is a drawable built
 * once that adds a strip on the bottom edge in portrait or the right edge in landscape. Icons are
 * loaded through a per-instance weak cache.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.util.DeviceUtil;

import java.lang.ref.WeakReference;

public class LineTypeTab extends LinearLayout {
    /**
     * Sizes in dp, shared by all tabs because they are static; tjMarginTop is reassigned by
     * initView, so the value used by changeIconMarginsAndTextGravity is the one set by the most
     * recently built tab.
     */
    private static int tjWidth = 12;
    private static int tjHeight = 12;
    private static int tjMarginTop = 4;
    private static int textSizeSp = 14;
    private static int iconWidth = 10;
    TextView textView;
    private String lineType;
    private String lineTypeShow;
    /**
     * -1 means no icon; initView, setLineTypeIcon and hideIcon all test for it.
     */
    private int lineTypeIcon = -1;
    private static final int tjIcon = R.drawable.tj_background;
    private static final int qkIcon = R.drawable.qk_background;
    private static final int ykIcon = R.drawable.yk_background;
    private ImageView icon;
    private Drawable background;
    private Drawable selectedBackground;
    private SparseArray<WeakReference<Drawable>> drawableCache = new SparseArray<>();

    public LineTypeTab(Context context) {
        super(context);
        init(null, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Skips init: the caller's text view is used as the label and icon stays null, so
     * setLineTypeIcon and hideIcon leave the icon alone.
     */
    public LineTypeTab(Context context, View childView, TextView textView) {
        super(context);
        LayoutParams childLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(childView, childLp);
        this.textView = textView;
    }

    private void init(AttributeSet attrs, int defStyle) {
        initAttrs(attrs, defStyle);
        initView();
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineTypeTab, defStyle, 0);
        try {
            lineType = a.getString(R.styleable.LineTypeTab_lineType);
            // Fills only values not already set; during construction both fields are still at
            // their defaults, so the attributes are always read.
            if (lineTypeShow == null) {
                lineTypeShow = a.getString(R.styleable.LineTypeTab_lineTypeShow);
            }
            if (lineTypeIcon == -1) {
                lineTypeIcon = a.getResourceId(R.styleable.LineTypeTab_lineTypeIcon, -1);
            }
        } finally {
            a.recycle();
        }
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setLineTypeShow(String lineTypeShow) {
        this.lineTypeShow = lineTypeShow;
        // A null text is ignored, and before initView there is no text view to update.
        if (textView != null && lineTypeShow != null) {
            textView.setText(lineTypeShow);
        }
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        LayoutParams tjParams = new LayoutParams((int)DeviceUtil.dp2px(getResources(), tjWidth),
                (int)DeviceUtil.dp2px(getResources(), tjHeight));
        tjParams.setMargins(0, (int)DeviceUtil.dp2px(getResources(), tjMarginTop), 0, 0);
        tjParams.gravity = Gravity.CENTER;

        // Landscape uses 8dp and portrait 4dp; any other orientation keeps the previous shared
        // value.
        int screenOrientation = getContext().getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            tjMarginTop = 8;
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            tjMarginTop = 4;
        }
        tjParams.setMargins(0, (int)DeviceUtil.dp2px(getResources(), tjMarginTop), 0, 0);
        tjParams.gravity = Gravity.CENTER;

        textView = new TextView(getContext());
        LinearLayout.LayoutParams tv = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tv.weight = 1;
        // With an icon the label is right-aligned so it sits next to the icon; without one it is
        // centred in the weighted space.
        if (lineTypeIcon != -1) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
        textView.setLayoutParams(tv);
        textView.setText(lineTypeShow);
        // setTextSize(float) takes sp, so the label is 14sp.
        textView.setTextSize(textSizeSp);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(textView);
        // The icon is a 10dp square, 6dp below the top, placed after the text so it appears to its
        // right.
        LinearLayout.LayoutParams iconparams = new LayoutParams((int)DeviceUtil.dp2px(getResources(), iconWidth),
                (int)DeviceUtil.dp2px(getResources(), iconWidth));
        iconparams.topMargin = (int)DeviceUtil.dp2px(getResources(), 6);
        icon = new ImageView(getContext());
        icon.setLayoutParams(iconparams);
        if (lineTypeIcon != -1) {
            icon.setImageDrawable(getIcon(lineTypeIcon));
            icon.setVisibility(VISIBLE);
        } else {
            icon.setVisibility(GONE);
        }
        addView(icon);
        int px12 = (int)DeviceUtil.dp2px(getResources(), 12);
        this.setPadding(px12, 0, px12, 0);
    }

    public void setLineTypeIcon(int lineTypeIcon) {
        this.lineTypeIcon = lineTypeIcon;
        // Passing -1 leaves the current icon as it is; it does not hide it.
        if (icon != null && lineTypeIcon != -1) {
            icon.setImageDrawable(getIcon(lineTypeIcon));
            icon.setVisibility(VISIBLE);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Selection styling is applied after the children are drawn on every draw, so no separate hook
     * for selection changes is needed.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        switchBackground();
        switchTextColor();
    }

    private void switchTextColor() {
        if (isSelected()) {
            textView.setTextColor(ThemeConfig.themeConfig.lineType.selected_text_color);
        } else {
            textView.setTextColor(ThemeConfig.themeConfig.lineType.text_color);
        }
    }

    private void switchBackground() {
        if (isSelected()) {
            // Built from the tab's bounds on the first selected draw and reused afterwards, so
            // later changes of size or orientation do not rebuild it.
            if (selectedBackground == null) {
                final boolean isPortrait = isPortrait();
                MyShape s = new MyShape(getLeft(), getTop(), getRight(), getBottom(),
                        DeviceUtil.dp2px(getResources(), 3));
                s.setBackgroundColor(ThemeConfig.themeConfig.lineType.background);
                s.setSelectBackgroundColor(ThemeConfig.themeConfig.lineType.selected_background);
                s.setIsPortrait(isPortrait);
                selectedBackground = new ShapeDrawable(s);
            }
            setBackgroundDrawable(selectedBackground);
        } else {
            if (background == null) {
                // Reads getRight and getBottom when it draws, so the fill follows the tab's
                // current bounds.
                background = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.themeConfig.lineType.background);
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                    }
                });
            }
            setBackgroundDrawable(background);
        }
    }

    /**
     * Draws the selected background: a full theme-background fill, then a selectOffset-thick strip
     * in the selected colour. For example, with right 200, bottom 40 and a 3dp offset at density 2
     * (6px), portrait fills y 34..40 and landscape fills x 194..200.
     */
    static class MyShape extends Shape {
        float left;
        float top;
        float right;
        float bottom;
        float selectOffset;
        int selectBackgroundColor;
        int backgroundColor;
        boolean isPortrait;

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setSelectBackgroundColor(int selectBackgroundColor) {
            this.selectBackgroundColor = selectBackgroundColor;
        }

        public void setIsPortrait(boolean isPortrait) {
            this.isPortrait = isPortrait;
        }

        public MyShape(float left, float top, float right, float bottom, float selectOffset) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.selectOffset = selectOffset;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // Both colours come from ThemeConfig at draw time; the colour fields set through the
            // setters are not read here.
            paint.setColor(ThemeConfig.themeConfig.lineType.background);
            canvas.drawRect(0, 0, right, bottom, paint);
            paint.setColor(ThemeConfig.themeConfig.lineType.selected_background);

            if (isPortrait) {
                float top = bottom - selectOffset;
                canvas.drawRect(0, top, right, bottom, paint);
            } else {
                float left = right - selectOffset;
                canvas.drawRect(left, 0, right, bottom, paint);
            }
        }
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public String getLineType() {
        return lineType;
    }

    /**
     * Hides the icon only when no icon id has been set.
     */
    public void hideIcon() {
        if (icon != null && lineTypeIcon == -1) {
            icon.setVisibility(GONE);
        }
    }

    /**
     * Used by the show methods: sets the icon's top margin to the shared tjMarginTop and moves the
     * label to the top.
     */
    private void changeIconMarginsAndTextGravity() {
        LayoutParams layoutParams = (LayoutParams)icon.getLayoutParams();
        layoutParams.setMargins(0, (int)DeviceUtil.dp2px(getResources(), tjMarginTop), 0, 0);
        icon.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.TOP);
    }

    /**
     * Each show method swaps in a fixed drawable and makes the icon visible, whatever lineTypeIcon
     * says.
     */
    public void showTj() {
        icon.setImageDrawable(getIcon(tjIcon));
        icon.setVisibility(VISIBLE);
        changeIconMarginsAndTextGravity();
    }

    public void showQk() {
        icon.setImageDrawable(getIcon(qkIcon));
        icon.setVisibility(VISIBLE);
        changeIconMarginsAndTextGravity();
    }

    public void showYk() {
        icon.setImageDrawable(getIcon(ykIcon));
        icon.setVisibility(VISIBLE);
        changeIconMarginsAndTextGravity();
    }

    public void showBy() {
    }

    /**
     * Returns the cached drawable while it is still alive; otherwise loads it from resources and
     * caches a weak reference to it in this tab's own cache.
     */
    private Drawable getIcon(int resId) {
        Drawable topIcon = null;
        if (drawableCache.get(resId) != null && drawableCache.get(resId).get() != null) {
            topIcon = drawableCache.get(resId).get();
        } else {
            topIcon = getResources().getDrawable(resId);
            drawableCache.put(resId, new WeakReference<Drawable>(topIcon));
        }
        return topIcon;
    }
}
